/*
 * Maps scheduler listener model objects to and from CompositeData of the type defined in
 * QuartzSchedulerListenerMBeanType, either singly or as list/array pairs. The list and array
 * methods loop over their input and call the single-item conversions. A null input gives null
 * output at both levels. A null element becomes a null entry rather than being skipped.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

public final class QuartzSchedulerListenerMBeanTypeSupport
{
  private QuartzSchedulerListenerMBeanTypeSupport()
  {
  }

  public static List<QuartzSchedulerListener> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    if ( compositeDataArray == null )
    {
      return null;
    }

    // Element order is kept, so element i of the array becomes element i of the list.
    List<QuartzSchedulerListener> schedulerListeners = new ArrayList<QuartzSchedulerListener>();
    for ( CompositeData compositeSchedulerListener : compositeDataArray )
    {
      schedulerListeners.add( fromCompositeData( compositeSchedulerListener ) );
    }

    return schedulerListeners;
  }

  public static CompositeData[] toCompositeDataArray( List<QuartzSchedulerListener> schedulerListeners )
  {
    if ( schedulerListeners == null )
    {
      return null;
    }

    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( schedulerListeners.size() );
    for ( QuartzSchedulerListener schedulerListener : schedulerListeners )
    {
      compositeDataList.add( toCompositeData( schedulerListener ) );
    }

    // Copies into an array of exactly the list's size. An empty list yields an empty array, not
    // null.
    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }

  public static QuartzSchedulerListener fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // Only the class name item is read. A missing key or a non-String value is rethrown as a
      // RuntimeException that names the offending composite.
      return new QuartzSchedulerListener()
        .withClassName( (String) compositeData.get( QuartzSchedulerListenerMBeanType.CLASS_NAME ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzSchedulerListener.class.getName(), e );
    }
  }

  public static CompositeData toCompositeData( QuartzSchedulerListener schedulerListener )
  {
    if ( schedulerListener == null )
    {
      return null;
    }

    try
    {
      // A single value matching the single item name. CompositeDataSupport rejects it if its type
      // does not fit the declared STRING item.
      Object[] values = {schedulerListener.getClassName()};

      return new CompositeDataSupport(
        QuartzSchedulerListenerMBeanType.COMPOSITE_TYPE,
        QuartzSchedulerListenerMBeanType.COMPOSITE_ITEM_NAMES,
        values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }
}
