/*
 * Declares the JMX composite type for full-text index info: an enabled flag, the index size in
 * bytes as a long, and the current and expected record counts as integers. Names, descriptions and
 * open types sit in parallel arrays that a static initializer combines into COMPOSITE_TYPE for
 * FullTextIndexInfoMBeanTypeSupport.
 */
package com.selnotec.jmx_connector.support.system;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Represents {@link com.selnotec.domain.model.system.FullTextIndexInfo} data in management interface.
 */
public final class FullTextIndexInfoMBeanType
{
  public static final String ENABLED = "enabled";
  public static final String SIZE = "size";
  public static final String RECORD_COUNT = "recordCount";
  public static final String EXPECTED_RECORD_COUNT = "expectedRecordCount";


  public static final String [] COMPOSITE_ITEM_NAMES = new String[]
  {
    ENABLED,
    SIZE,
    RECORD_COUNT,
    EXPECTED_RECORD_COUNT
  };


  public static final String [] COMPOSITE_ITEM_DESC = new String[]
  {
    "Flag indicating if the index is enabled.",
    "Size of the index in bytes.",
    "Number of records in the index.",
    "Expected number of records in the index."
  };


  /**
   * SIZE is LONG while the two counts are INTEGER, so the support class must cast to and supply
   * exactly those wrapper classes.
   */
  public static final OpenType [] COMPOSITE_ITEM_TYPES = new OpenType[]
  {
    SimpleType.BOOLEAN,
    SimpleType.LONG,
    SimpleType.INTEGER,
    SimpleType.INTEGER
  };


  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("fullTextIndexInfo", "Full-text index info composite type.",
          COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);
    }
    catch (OpenDataException e)
    {
      // Class initialization fails on OpenDataException, so COMPOSITE_TYPE is never left
      // unassigned.
      throw new RuntimeException(e);
    }
  }

  private FullTextIndexInfoMBeanType()
  {
  }
}
