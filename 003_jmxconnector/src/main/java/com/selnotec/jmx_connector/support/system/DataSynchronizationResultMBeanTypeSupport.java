/*
 * Converts between DataSynchronizationResult and CompositeData of
 * DataSynchronizationResultMBeanType.COMPOSITE_TYPE. Each direction gives null for a null input,
 * and the three counters are copied by item name.
 */
package com.selnotec.jmx_connector.support.system;

import com.selnotec.domain.model.system.DataSynchronizationResult;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Converts {@link com.selnotec.domain.model.system.DataSynchronizationResult} objects from/to {@link CompositeData}.
 */
public final class DataSynchronizationResultMBeanTypeSupport
{
  private DataSynchronizationResultMBeanTypeSupport()
  {
  }


  public static DataSynchronizationResult fromCompositeData(CompositeData compositeData)
  {
    if (compositeData == null)
    {
      return null;
    }

    DataSynchronizationResult result = new DataSynchronizationResult();

    try
    {
      // Each counter is read as an Integer to match SimpleType.INTEGER. A missing key or a value
      // of another class throws, and the exception is wrapped below together with the composite's
      // string form.
      result.setInsertedRecords((Integer) compositeData.get(DataSynchronizationResultMBeanType.INSERTED_RECORDS));
      result.setUpdatedRecords((Integer) compositeData.get(DataSynchronizationResultMBeanType.UPDATED_RECORDS));
      result.setDeletedRecords((Integer) compositeData.get(DataSynchronizationResultMBeanType.DELETED_RECORDS));
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " +
          DataSynchronizationResult.class.getName(), e);
    }

    return result;
  }


  public static CompositeData toCompositeData(DataSynchronizationResult result)
  {
    if (result == null)
    {
      return null;
    }

    // Listed in COMPOSITE_ITEM_NAMES order: inserted, updated, deleted. CompositeDataSupport pairs
    // names with values by index.
    Object [] compositeDataItemValues = new Object[]
    {
      result.getInsertedRecords(),
      result.getUpdatedRecords(),
      result.getDeletedRecords()
    };

    try
    {
      // CompositeDataSupport rejects any value that is not valid for its item's open type with
      // OpenDataException, which is rethrown below as an unchecked exception.
      return new CompositeDataSupport(DataSynchronizationResultMBeanType.COMPOSITE_TYPE,
          DataSynchronizationResultMBeanType.COMPOSITE_ITEM_NAMES, compositeDataItemValues);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
