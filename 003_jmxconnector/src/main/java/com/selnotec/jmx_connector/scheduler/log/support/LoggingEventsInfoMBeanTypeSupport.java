/*
 * Converts LoggingEventsInfo to and from the nested composite of LoggingEventsInfoMBeanType. The
 * three flags are copied directly. The event list goes through the array methods of
 * LoggingEventMBeanTypeSupport, so each direction converts all events in one pass.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import com.selnotec.domain.model.log.LoggingEventsInfo;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public final class LoggingEventsInfoMBeanTypeSupport
{
  private LoggingEventsInfoMBeanTypeSupport() {
    // no-op constructor
  }

  public static LoggingEventsInfo fromCompositeData( CompositeData compositeData )
  {
    LoggingEventsInfo loggingEventsInfo = new LoggingEventsInfo();

    try {
      loggingEventsInfo.setJobStarted( (Boolean)compositeData.get( LoggingEventsInfoMBeanType.JOB_STARTED ) );
      loggingEventsInfo.setJobStillExecuting( (Boolean)compositeData.get( LoggingEventsInfoMBeanType.JOB_STILL_EXECUTING ) );
      loggingEventsInfo.setLoggingInterceptionEnabled( (Boolean)compositeData.get( LoggingEventsInfoMBeanType.LOGGING_INTERCEPTION_ENABLED ) );

      // A failure inside event conversion is already a RuntimeException; the catch below wraps it
      // again, so the outer message shows this composite and the cause shows the event.
      CompositeData[] compositeDataArray = (CompositeData[])compositeData.get( LoggingEventsInfoMBeanType.LOGGING_EVENTS );
      loggingEventsInfo.setLoggingEvent( LoggingEventMBeanTypeSupport.fromCompositeDataArray( compositeDataArray ) );
    } catch( Exception e ) {
      throw new RuntimeException(
        "Error converting composite data: " + compositeData + " to " + LoggingEventsInfo.class.getName(), e
      );
    }

    return loggingEventsInfo;
  }

  public static CompositeData toCompositeData( LoggingEventsInfo loggingEventsInfo )
  {
    // The values are built before the try, so errors from converting the events, such as a null
    // list, escape unwrapped; only the OpenDataException from CompositeDataSupport is caught.
    Object[] values = new Object[]{
      loggingEventsInfo.getJobStarted(),
      loggingEventsInfo.getJobStillExecuting(),
      loggingEventsInfo.getLoggingInterceptionEnabled(),
      LoggingEventMBeanTypeSupport.toCompositeDataArray( loggingEventsInfo.getLoggingEvent() )
    };

    try {
      return new CompositeDataSupport(
        LoggingEventsInfoMBeanType.COMPOSITE_TYPE,
        LoggingEventsInfoMBeanType.COMPOSITE_ITEM_NAMES,
        values
      );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }
}
