/*
 * Maps LoggingEvent objects to CompositeData of LoggingEventMBeanType and back, singly and as
 * lists or arrays. The priority travels as text: it is written with value() and read back through
 * LoggingEventPriority.valueOf. The list and array methods delegate to the single-item methods,
 * one element at a time.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import com.selnotec.domain.model.log.LoggingEvent;
import com.selnotec.domain.model.log.LoggingEventPriority;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public final class LoggingEventMBeanTypeSupport
{
  private LoggingEventMBeanTypeSupport() {
    // no-op constructor
  }

  public static LoggingEvent fromCompositeData( CompositeData compositeData )
  {
    LoggingEvent loggingEvent = new LoggingEvent();

    try {
      // Any exception from the get, the cast or valueOf, including a string that valueOf does not
      // accept, is wrapped with the input data in the message.
      loggingEvent.setPriority( LoggingEventPriority.valueOf( (String)compositeData.get( LoggingEventMBeanType.PRIORITY ) ) );
      loggingEvent.setMessage( (String)compositeData.get( LoggingEventMBeanType.MESSAGE ) );
    } catch( Exception e ) {
      throw new RuntimeException(
        "Error converting composite data: " + compositeData + " to " + LoggingEvent.class.getName(), e
      );
    }

    return loggingEvent;
  }

  /**
   * Keeps the array order, and an empty array gives an empty list. The first element that fails to
   * convert aborts the whole call.
   */
  public static List<LoggingEvent> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    List<LoggingEvent> loggingEventList = new ArrayList<>();

    for( CompositeData compositeLoggingEvent : compositeDataArray ) {
      loggingEventList.add( fromCompositeData( compositeLoggingEvent ) );
    }

    return loggingEventList;
  }

  public static CompositeData toCompositeData( LoggingEvent loggingEvent )
  {
    // A null priority fails here with NullPointerException before the try, so it is not wrapped.
    Object[] values = new Object[]{
      loggingEvent.getPriority().value(),
      loggingEvent.getMessage()
    };

    try {
      return new CompositeDataSupport(
        LoggingEventMBeanType.COMPOSITE_TYPE,
        LoggingEventMBeanType.COMPOSITE_ITEM_NAMES,
        values
      );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }

  /**
   * The result array has the list's order and size; a null list fails on size().
   */
  public static CompositeData[] toCompositeDataArray( List<LoggingEvent> loggingEvents )
  {
    List<CompositeData> compositeDataList = new ArrayList<>( loggingEvents.size() );

    for( LoggingEvent loggingEvent : loggingEvents ) {
      compositeDataList.add( toCompositeData( loggingEvent ) );
    }

    return compositeDataList.toArray( new CompositeData[ compositeDataList.size() ] );
  }
}
