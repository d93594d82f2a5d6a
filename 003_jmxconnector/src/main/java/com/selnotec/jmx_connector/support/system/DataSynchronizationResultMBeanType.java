/*
 * Declares the JMX composite type for a data synchronization result: three integer counters for
 * inserted, updated and deleted records. Their names, descriptions and open types sit in parallel
 * arrays that a static initializer turns into COMPOSITE_TYPE.
 */
package com.selnotec.jmx_connector.support.system;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Represents a {@link com.selnotec.domain.model.system.DataSynchronizationResult} object in management interface.
 */
public final class DataSynchronizationResultMBeanType
{
  public static final String INSERTED_RECORDS = "insertedRecords";
  public static final String UPDATED_RECORDS = "updatedRecords";
  public static final String DELETED_RECORDS = "deletedRecords";

  /**
   * Element order ties this array to the descriptions, to the types and to the value array built
   * in DataSynchronizationResultMBeanTypeSupport.
   */
  public static final String [] COMPOSITE_ITEM_NAMES = new String[]
  {
    INSERTED_RECORDS,
    UPDATED_RECORDS,
    DELETED_RECORDS
  };

  public static final String [] COMPOSITE_ITEM_DESC = new String[]
  {
    "Number of inserted records.",
    "Number of updated records.",
    "Number of deleted records."
  };

  public static final OpenType [] COMPOSITE_ITEM_TYPES = new OpenType[]
  {
    SimpleType.INTEGER,
    SimpleType.INTEGER,
    SimpleType.INTEGER
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("synchronizationResult", "Synchronization result composite type.",
          COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);
    }
    catch (OpenDataException e)
    {
      // An OpenDataException from the CompositeType constructor fails class initialization instead
      // of leaving COMPOSITE_TYPE unassigned.
      throw new RuntimeException(e);
    }
  }


  private DataSynchronizationResultMBeanType()
  {
  }
}
