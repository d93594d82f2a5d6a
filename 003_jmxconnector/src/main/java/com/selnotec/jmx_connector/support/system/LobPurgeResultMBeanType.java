/*
 * Declares the JMX composite type for a LOB purge result: the purged row count as an integer and
 * the purged data size in bytes as a long. These sit in parallel name, description and type arrays
 * that a static initializer combines into COMPOSITE_TYPE.
 */
package com.selnotec.jmx_connector.support.system;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Represents a {@link com.selnotec.domain.model.system.LobPurgeResult} object in management interface.
 */
public final class LobPurgeResultMBeanType
{
  public static final String PURGED_ROW_COUNT = "purgedRowCount";
  public static final String PURGED_DATA_SIZE = "purgedDataSize";

  public static final String [] COMPOSITE_ITEM_NAMES = new String[]
  {
    PURGED_ROW_COUNT,
    PURGED_DATA_SIZE
  };

  public static final String [] COMPOSITE_ITEM_DESC = new String[]
  {
    "Purged row count (affected row count).",
    "Purged data size in bytes."
  };

  /**
   * Index 0 is INTEGER and index 1 is LONG, matching COMPOSITE_ITEM_NAMES, and
   * LobPurgeResultMBeanTypeSupport casts to Integer and Long accordingly.
   */
  public static final OpenType [] COMPOSITE_ITEM_TYPES = new OpenType[]
  {
    SimpleType.INTEGER,
    SimpleType.LONG
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("lobPurgeResult", "Lob purge result composite type.",
          COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }


  private LobPurgeResultMBeanType()
  {
  }
}
