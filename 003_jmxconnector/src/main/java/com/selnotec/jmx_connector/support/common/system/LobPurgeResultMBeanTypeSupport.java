/*
 * Converts LobPurgeResult objects to and from the CompositeData form defined by
 * LobPurgeResultMBeanType, and a null input gives null either way.
 */
package com.selnotec.jmx_connector.support.common.system;

import com.selnotec.domain.model.system.LobPurgeResult;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Support methods for {@link LobPurgeResultMBeanType}.
 */
public final class LobPurgeResultMBeanTypeSupport
{
  private LobPurgeResultMBeanTypeSupport()
  {
  }

  public static LobPurgeResult fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    LobPurgeResult result = new LobPurgeResult();

    try
    {
      // The casts follow the declared open types, Integer for the row count and Long for the size.
      // A wrong type or an absent key is caught below and rethrown with the composite in the
      // message.
      result.setPurgedRowCount( ( Integer ) compositeData.get(LobPurgeResultMBeanType.PURGED_ROW_COUNT) );
      result.setPurgedDataSize( ( Long ) compositeData.get(LobPurgeResultMBeanType.PURGED_DATA_SIZE) );

      return result;
    }
    catch ( Exception e )
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + LobPurgeResult.class.getName(), e);
    }
  }


  public static CompositeData toCompositeData( LobPurgeResult lobPurgeResult )
  {
    if( lobPurgeResult == null )
    {
      return null;
    }

    // The order must match COMPOSITE_ITEM_NAMES, because CompositeDataSupport pairs each name with
    // the value at the same index and rejects a value whose type differs from the declared one.
    Object[] values = new Object[]
      {
        lobPurgeResult.getPurgedRowCount(),
        lobPurgeResult.getPurgedDataSize()
      };

    try
    {
      return new CompositeDataSupport(LobPurgeResultMBeanType.COMPOSITE_TYPE,
                                      LobPurgeResultMBeanType.COMPOSITE_ITEM_NAMES,
                                      values);
    }
    catch( OpenDataException ode )
    {
      throw new RuntimeException(ode);
    }
  }
}
