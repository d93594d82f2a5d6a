/*
 * Describes the JMX open type that carries a data synchronization result as CompositeData, made of
 * three integer counts for inserted, updated and deleted records. The name, description and type
 * arrays are parallel, so the entry at index i in each describes the same item. The static block
 * builds COMPOSITE_TYPE from them once, when the class loads, and the support class uses these
 * names and this type for both conversions.
 */
package com.selnotec.jmx_connector.support.common.system;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Type descriptor for {@link com.selnotec.domain.model.system.DataSynchronizationResult}.
 */
public final class DataSynchronizationResultMBeanType
{
  /**
   * Inserted records.
   */
  public static final String INSERTED_RECORDS = "insertedRecords";

  /**
   * Updated records.
   */
  public static final String UPDATED_RECORDS = "updatedRecords";

  /**
   * Deleted records.
   */
  public static final String DELETED_RECORDS = "deletedRecords";


  /**
   * This order fixes each value's position in toCompositeData, so a new item needs a matching
   * entry in all three arrays.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {INSERTED_RECORDS, UPDATED_RECORDS, DELETED_RECORDS};

  public static final String[] COMPOSITE_ITEM_DESC = {"Number of inserted records.",                     // insertedRecords
                                                      "Number of updated records.",                      // updatedRecords
                                                      "Number of deleted records."};                     // deletedRecords

  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {SimpleType.INTEGER,                          // insertedRecords
                                                            SimpleType.INTEGER,                          // updatedRecords
                                                            SimpleType.INTEGER};                         // deletedRecords

  public static final CompositeType COMPOSITE_TYPE;
  
  static
  {
    try
    {
      // An OpenDataException here, such as one caused by duplicate item names, is rethrown
      // unchecked, so the class fails to initialize instead of leaving COMPOSITE_TYPE unset.
      COMPOSITE_TYPE = new CompositeType("synchronizationResult",
                                         "Synchronization result composite type.",
                                         COMPOSITE_ITEM_NAMES,
                                         COMPOSITE_ITEM_DESC,
                                         COMPOSITE_ITEM_TYPES);
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException(e);
    }
  }
  

  private DataSynchronizationResultMBeanType()
  {
    // prevent instantiation.
  }
}
