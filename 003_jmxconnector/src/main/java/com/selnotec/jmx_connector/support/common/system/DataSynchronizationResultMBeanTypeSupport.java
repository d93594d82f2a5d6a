/*
 * Converts DataSynchronizationResult objects to and from the CompositeData form defined by
 * DataSynchronizationResultMBeanType. A null input gives null in both directions, and any
 * conversion failure is rethrown as an unchecked exception.
 */
package com.selnotec.jmx_connector.support.common.system;

import com.selnotec.domain.model.system.DataSynchronizationResult;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Support methods for {@link DataSynchronizationResultMBeanType}.
 */
public final class DataSynchronizationResultMBeanTypeSupport
{
  private DataSynchronizationResultMBeanTypeSupport()
  {
  }


  public static DataSynchronizationResult fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    DataSynchronizationResult result = new DataSynchronizationResult();

    try
    {
      // Each item is cast to Integer to match its declared SimpleType.INTEGER. An absent key or a
      // value of another type ends in the catch below, whose message includes the whole composite.
      result.setInsertedRecords( ( Integer ) compositeData.get(DataSynchronizationResultMBeanType.INSERTED_RECORDS) );
      result.setUpdatedRecords( ( Integer ) compositeData.get(DataSynchronizationResultMBeanType.UPDATED_RECORDS) );
      result.setDeletedRecords( ( Integer ) compositeData.get(DataSynchronizationResultMBeanType.DELETED_RECORDS) );

      return result;
    }
    catch ( Exception e )
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + DataSynchronizationResult.class.getName(), e);
    }
  }


  public static CompositeData toCompositeData( DataSynchronizationResult result )
  {
    if( result== null )
    {
      return null;
    }

    // The values must follow the order of COMPOSITE_ITEM_NAMES, because CompositeDataSupport pairs
    // names and values by index and checks each value against that item's open type.
    Object[] values = new Object[]
      {
        result.getInsertedRecords(),
        result.getUpdatedRecords(),
        result.getDeletedRecords()
      };

    try
    {
      return new CompositeDataSupport(DataSynchronizationResultMBeanType.COMPOSITE_TYPE,
                                      DataSynchronizationResultMBeanType.COMPOSITE_ITEM_NAMES,
                                      values);
    }
    catch( OpenDataException ode )
    {
      throw new RuntimeException(ode);
    }
  }
}
