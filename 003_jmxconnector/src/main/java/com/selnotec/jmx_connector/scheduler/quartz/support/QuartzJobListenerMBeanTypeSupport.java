/*
 * Converts Quartz job listeners to and from JMX CompositeData of the jobListener composite type,
 * one at a time or as arrays and lists. The list and array methods loop over the single-item
 * methods and keep element order. A null container becomes null, and a null element becomes a null
 * entry.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Support class providing static utility methods for converting {@link QuartzJobListener}
 * instances to {@link CompositeData} instances and vice versa.
 */
public final class QuartzJobListenerMBeanTypeSupport
{
  //-----------------------------------------------------------------------------
  private QuartzJobListenerMBeanTypeSupport()
  {
  }

  //-----------------------------------------------------------------------------
  public static QuartzJobListener fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // Items are fetched by key, so a composite of another type without these keys raises
      // InvalidKeyException and a non-String value raises ClassCastException; both are rewrapped
      // with the composite's text.
      return new QuartzJobListener()
        .withName( (String)compositeData.get( QuartzJobListenerMBeanType.NAME ) )
        .withClassName( (String)compositeData.get( QuartzJobListenerMBeanType.CLASS_NAME ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzJobListener.class.getName(), e );
    }
  }

  //-----------------------------------------------------------------------------
  public static List<QuartzJobListener> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    if ( compositeDataArray == null )
    {
      return null;
    }

    List<QuartzJobListener> jobListeners = new ArrayList<QuartzJobListener>();

    // Each element goes through fromCompositeData, so one bad element aborts the whole conversion
    // with its RuntimeException instead of being skipped.
    for ( CompositeData compositeJobListener : compositeDataArray )
    {
      jobListeners.add( QuartzJobListenerMBeanTypeSupport.fromCompositeData( compositeJobListener ) );
    }

    return jobListeners;
  }

  //-----------------------------------------------------------------------------
  public static CompositeData toCompositeData( QuartzJobListener jobListener )
  {
    if ( jobListener == null )
    {
      return null;
    }

    try
    {
      // The name goes at index 0 and the class name at index 1, the order of COMPOSITE_ITEM_NAMES;
      // null values are accepted by CompositeDataSupport.
      Object[] values = new Object[2];
      values[0] = jobListener.getName();
      values[1] = jobListener.getClassName();

      return new CompositeDataSupport( QuartzJobListenerMBeanType.COMPOSITE_TYPE, QuartzJobListenerMBeanType.COMPOSITE_ITEM_NAMES, values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  public static CompositeData[] toCompositeDataArray( List<QuartzJobListener> jobListeners )
  {
    if ( jobListeners == null )
    {
      return null;
    }

    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( jobListeners.size() );

    for ( QuartzJobListener jobListener : jobListeners )
    {
      compositeDataList.add( QuartzJobListenerMBeanTypeSupport.toCompositeData( jobListener ) );
    }

    // toArray with an array of the exact size fills and returns that same array, in list order.
    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
