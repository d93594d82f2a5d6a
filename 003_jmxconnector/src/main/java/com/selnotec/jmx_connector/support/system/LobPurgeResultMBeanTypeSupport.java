/*
 * Converts LobPurgeResult to and from CompositeData of LobPurgeResultMBeanType.COMPOSITE_TYPE.
 * Null passes through, and the row count and data size are copied by item name.
 */
package com.selnotec.jmx_connector.support.system;

import com.selnotec.domain.model.system.LobPurgeResult;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Converts {@link com.selnotec.domain.model.system.LobPurgeResult} objects from/to {@link CompositeData}.
 */
public final class LobPurgeResultMBeanTypeSupport
{
  private LobPurgeResultMBeanTypeSupport()
  {
  }


  public static LobPurgeResult fromCompositeData(CompositeData compositeData)
  {
    if (compositeData == null)
    {
      return null;
    }

    LobPurgeResult result = new LobPurgeResult();

    try
    {
      // The casts follow the declared open types: Integer for the row count and Long for the size.
      // A missing key or a value of another class throws, and the exception is wrapped below.
      result.setPurgedRowCount((Integer) compositeData.get(LobPurgeResultMBeanType.PURGED_ROW_COUNT));
      result.setPurgedDataSize((Long) compositeData.get(LobPurgeResultMBeanType.PURGED_DATA_SIZE));
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " +
          LobPurgeResult.class.getName(), e);
    }

    return result;
  }


  public static CompositeData toCompositeData(LobPurgeResult lobPurgeResult)
  {
    if (lobPurgeResult == null)
    {
      return null;
    }

    // Row count comes first, then data size, because CompositeDataSupport pairs these values with
    // COMPOSITE_ITEM_NAMES by index.
    Object [] compositeDataItemValues = new Object[]
    {
      lobPurgeResult.getPurgedRowCount(),
      lobPurgeResult.getPurgedDataSize()
    };

    try
    {
      return new CompositeDataSupport(LobPurgeResultMBeanType.COMPOSITE_TYPE,
          LobPurgeResultMBeanType.COMPOSITE_ITEM_NAMES, compositeDataItemValues);
    }
    catch (OpenDataException e)
    {
      // An OpenDataException, for example from a value that is not valid for its item type, is
      // rethrown unchecked.
      throw new RuntimeException(e);
    }
  }
}
