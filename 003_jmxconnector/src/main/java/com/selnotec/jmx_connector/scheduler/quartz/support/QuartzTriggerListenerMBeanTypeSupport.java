/*
 * Maps trigger listener model objects to and from CompositeData built on
 * QuartzTriggerListenerMBeanType, either one at a time or for whole lists. The list and array
 * methods delegate each element to the single conversions and keep element order. They pass null
 * through, so a null collection or element stays null instead of raising an error.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

public final class QuartzTriggerListenerMBeanTypeSupport
{
  private QuartzTriggerListenerMBeanTypeSupport()
  {
  }

  public static List<QuartzTriggerListener> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    if ( compositeDataArray == null )
    {
      return null;
    }

    List<QuartzTriggerListener> triggerListeners = new ArrayList<QuartzTriggerListener>();
    for ( CompositeData compositeTriggerListener : compositeDataArray )
    {
      triggerListeners.add( fromCompositeData( compositeTriggerListener ) );
    }

    return triggerListeners;
  }

  public static CompositeData[] toCompositeDataArray( List<QuartzTriggerListener> triggerListeners )
  {
    if ( triggerListeners == null )
    {
      return null;
    }

    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( triggerListeners.size() );
    for ( QuartzTriggerListener triggerListener : triggerListeners )
    {
      compositeDataList.add( toCompositeData( triggerListener ) );
    }

    // An empty list yields an empty array, not null; only a null list gives null.
    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }

  public static QuartzTriggerListener fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // Both items are read through the shared key constants. An absent key or a non-String value
      // surfaces as a RuntimeException whose message includes the composite.
      return new QuartzTriggerListener()
        .withName( (String) compositeData.get( QuartzTriggerListenerMBeanType.NAME ) )
        .withClassName( (String) compositeData.get( QuartzTriggerListenerMBeanType.CLASS_NAME ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzTriggerListener.class.getName(), e );
    }
  }

  public static CompositeData toCompositeData( QuartzTriggerListener triggerListener )
  {
    if ( triggerListener == null )
    {
      return null;
    }

    try
    {
      // Name comes before class name to line up with COMPOSITE_ITEM_NAMES. Both items are strings,
      // so swapping these values would pass the type check and silently store each value under the
      // other key.
      Object[] values = {
        triggerListener.getName(),
        triggerListener.getClassName()
      };

      return new CompositeDataSupport(
        QuartzTriggerListenerMBeanType.COMPOSITE_TYPE,
        QuartzTriggerListenerMBeanType.COMPOSITE_ITEM_NAMES,
        values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }
}
