package com.selnotec.jmx_connector.scheduler.quartz.support.history;

import com.selnotec.domain.model.log.LoggingEvent;
import com.selnotec.domain.model.log.LoggingEventPriority;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Utility methods for converting between {@link LoggingEvent} and the corresponding
 * composite MBean type.
 *
 */
@SuppressWarnings( value = {"deprecation", "unchecked"} )
public final class QuartzLoggingEventMBeanTypeSupport
{
  //------------------------------------------------------------< Constructors >
  private QuartzLoggingEventMBeanTypeSupport()
  {
  }

  //---------------------------------------------------------< Static Methods >

  /**
   * Converts the given composite data array representing logging event items to a list of
   * {@link LoggingEvent} instances.
   *
   * @param compositeDataArray the logging event composite data array to be converted.
   *
   * @return the list of {@code LoggingEvent} instances.
   */
  public static List<LoggingEvent> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    // Order is kept. A null array throws NullPointerException, an empty one gives an empty list,
    // and one bad element fails the whole conversion.
    List<LoggingEvent> loggingEventList = new ArrayList<LoggingEvent>();

    for ( CompositeData compositeLoggingEvent : compositeDataArray )
    {
      LoggingEvent loggingEvent = fromCompositeData( compositeLoggingEvent );
      loggingEventList.add( loggingEvent );
    }

    return loggingEventList;
  }

  /**
   * Converts the given list of {@link LoggingEvent} instances to an array of
   * composite data instances.
   *
   * @param loggingEvents the list of {@code LoggingEvent} instances to be converted.
   *
   * @return the composite data array.
   */
  public static CompositeData[] toCompositeDataArray( List<LoggingEvent> loggingEvents )
  {
    // A null list throws NullPointerException here, and the new list is presized to the event
    // count.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( loggingEvents.size() );

    for ( LoggingEvent loggingEvent : loggingEvents )
    {
      CompositeData compositeData = toCompositeData( loggingEvent );
      compositeDataList.add( compositeData );
    }

    // The array passed in has the exact size, so it is filled and returned as is.
    return compositeDataList.toArray( new CompositeData[ compositeDataList.size() ] );
  }

  /**
   * Converts the given {@link LoggingEvent} instance to a composite data instance.
   *
   * @param loggingEvent the {@code LoggingEvent} instance.
   *
   * @return the composite data instance.
   */
  public static CompositeData toCompositeData( LoggingEvent loggingEvent )
  {
    // The priority is stored as name() so that fromCompositeData can restore it with valueOf, and
    // a null priority throws NullPointerException.
    String priority = loggingEvent.getPriority().name();
    // A null message is allowed and is stored as a null item.
    String message = loggingEvent.getMessage();

    Object[] itemValues =
        new Object[] {
                        priority,
                        message
        };

    CompositeData compositeData;

    try
    {
      compositeData =
          new CompositeDataSupport( QuartzLoggingEventMBeanType.COMPOSITE_TYPE,
                                    QuartzLoggingEventMBeanType.COMPOSITE_ITEM_NAMES,
                                    itemValues );
    }
    catch ( OpenDataException e )
    {
      // should not happen
      throw new RuntimeException( e );
    }

    return compositeData;
  }

  /**
   * Converts the given composite data instance representing a single logging event item
   * to the corresponding {@link LoggingEvent} instance.
   *
   * @param compositeData the composite data instance.
   *
   * @return the {@code LoggingEvent} instance.
   */
  public static LoggingEvent fromCompositeData( CompositeData compositeData )
  {
    LoggingEvent loggingEvent = new LoggingEvent();

    try
    {
      // valueOf needs an exact constant name. An unknown name or a null priority throws, and the
      // error is rethrown below with the composite's text.
      loggingEvent.setPriority( LoggingEventPriority.valueOf( (String) compositeData.get( QuartzLoggingEventMBeanType.PRIORITY )) );
      loggingEvent.setMessage( (String) compositeData.get( QuartzLoggingEventMBeanType.MESSAGE ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + LoggingEvent.class.getName(), e );
    }

    return loggingEvent;
  }
}
