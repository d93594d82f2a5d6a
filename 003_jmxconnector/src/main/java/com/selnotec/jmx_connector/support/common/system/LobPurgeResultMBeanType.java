/*
 * Defines the JMX composite type that carries a LOB purge result, made of an integer count of
 * purged rows and a long size of purged data in bytes. The names, descriptions and types are
 * parallel arrays read by index, and the static block builds COMPOSITE_TYPE from them once, when
 * the class loads. LobPurgeResultMBeanTypeSupport uses the same names and type for its
 * conversions.
 */
package com.selnotec.jmx_connector.support.common.system;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Type descriptor for {@link com.selnotec.domain.model.system.LobPurgeResult}.
 */
public final class LobPurgeResultMBeanType
{
  /**
   * Purged row count.
   */
  public static final String PURGED_ROW_COUNT = "purgedRowCount";

  /**
   * Purged data size.
   */
  public static final String PURGED_DATA_SIZE = "purgedDataSize";


  public static final String[] COMPOSITE_ITEM_NAMES = {PURGED_ROW_COUNT, PURGED_DATA_SIZE};

  public static final String[] COMPOSITE_ITEM_DESC = {"Purged row count (affected row count).",           // purgedRowCount
                                                      "Purged data size in bytes."};                     // purgedDataSize

  /**
   * The two items differ in type, with the row count an Integer and the size a Long, and readers
   * must cast to exactly these wrappers.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {SimpleType.INTEGER,                          // purgedRowCount
                                                            SimpleType.LONG};                            // purgedDataSize

  public static final CompositeType COMPOSITE_TYPE;
  
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("lobPurgeResult",
                                         "Lob purge result composite type.",
                                         COMPOSITE_ITEM_NAMES,
                                         COMPOSITE_ITEM_DESC,
                                         COMPOSITE_ITEM_TYPES);
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException(e);
    }
  }
  
  private LobPurgeResultMBeanType()
  {
    // prevent instantiation.
  }
}
