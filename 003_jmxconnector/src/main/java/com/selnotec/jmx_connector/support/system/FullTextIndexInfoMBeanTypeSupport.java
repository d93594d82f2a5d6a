/*
 * Converts FullTextIndexInfo to and from CompositeData of
 * FullTextIndexInfoMBeanType.COMPOSITE_TYPE. Both directions return null for a null input and map
 * the four items by name, and any conversion error is rethrown as a RuntimeException.
 */
package com.selnotec.jmx_connector.support.system;

import com.selnotec.domain.model.system.FullTextIndexInfo;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Converts {@link FullTextIndexInfo} objects from/to {@link CompositeData}.
 */
public final class FullTextIndexInfoMBeanTypeSupport
{
  private FullTextIndexInfoMBeanTypeSupport()
  {
  }


  public static FullTextIndexInfo fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    FullTextIndexInfo fullTextIndexInfo = new FullTextIndexInfo();

    try
    {
      fullTextIndexInfo.setEnabled( ( Boolean ) compositeData.get( FullTextIndexInfoMBeanType.ENABLED ) );
      // Size is read as a Long to match SimpleType.LONG. An Integer stored under this key would
      // throw ClassCastException, which is caught and wrapped below.
      fullTextIndexInfo.setSize( ( Long ) compositeData.get( FullTextIndexInfoMBeanType.SIZE ) );
      fullTextIndexInfo.setRecordCount( ( Integer ) compositeData.get( FullTextIndexInfoMBeanType.RECORD_COUNT ) );
      fullTextIndexInfo.setExpectedRecordCount( ( Integer ) compositeData.get( FullTextIndexInfoMBeanType.EXPECTED_RECORD_COUNT ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " +
          FullTextIndexInfo.class.getName(), e );
    }

    return fullTextIndexInfo;
  }


  public static CompositeData toCompositeData( FullTextIndexInfo fullTextIndexInfo )
  {
    if ( fullTextIndexInfo == null )
    {
      return null;
    }

    // The order must match COMPOSITE_ITEM_NAMES: enabled, size, record count, expected record
    // count. The flag is read through isEnabled rather than a get accessor.
    Object[] compositeDataItemValues = new Object[]
        {
            fullTextIndexInfo.isEnabled(),
            fullTextIndexInfo.getSize(),
            fullTextIndexInfo.getRecordCount(),
            fullTextIndexInfo.getExpectedRecordCount()
        };

    try
    {
      // Each value must be valid for its open type, so size must arrive boxed as a Long. A
      // mismatch raises OpenDataException, which is rethrown unchecked.
      return new CompositeDataSupport( FullTextIndexInfoMBeanType.COMPOSITE_TYPE,
          FullTextIndexInfoMBeanType.COMPOSITE_ITEM_NAMES, compositeDataItemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
