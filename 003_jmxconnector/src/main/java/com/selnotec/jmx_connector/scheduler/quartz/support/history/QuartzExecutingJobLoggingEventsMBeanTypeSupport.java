package com.selnotec.jmx_connector.scheduler.quartz.support.history;

import com.selnotec.domain.model.log.ExecutingJobLoggingEvents;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Utility methods for converting between {@link ExecutingJobLoggingEvents} and the corresponding
 * composite MBean type.
 *
 */
@SuppressWarnings( value = {"deprecation", "unchecked"} )
public final class QuartzExecutingJobLoggingEventsMBeanTypeSupport
{
  //------------------------------------------------------------< Constructors >
  private QuartzExecutingJobLoggingEventsMBeanTypeSupport()
  {
  }

  //---------------------------------------------------------< Static Methods >

  /**
   * Converts the given {@link ExecutingJobLoggingEvents} instance to a composite data instance.
   *
   * @param executingJobLoggingEvents the {@code ExecutingJobLoggingEvents} instance.
   *
   * @return the composite data instance.
   */
  public static CompositeData toCompositeData( ExecutingJobLoggingEvents executingJobLoggingEvents )
  {
    // The flags are passed as Boolean objects, and CompositeDataSupport accepts null values, so
    // unset flags stay null.
    Boolean jobStarted = executingJobLoggingEvents.getJobStarted();
    Boolean jobStillExecuting = executingJobLoggingEvents.getJobStillExecuting();
    Boolean loggingInterceptionEnabled = executingJobLoggingEvents.getLoggingInterceptionEnabled();

    // A null event list throws NullPointerException, and an empty list yields an empty array.
    CompositeData loggingEvents[] = QuartzLoggingEventMBeanTypeSupport.toCompositeDataArray( executingJobLoggingEvents.getLoggingEvent() );

    // CompositeDataSupport matches values to COMPOSITE_ITEM_NAMES by position, so this order must
    // follow that array.
    Object[] itemValues =
        new Object[] {
                        jobStarted,
                        jobStillExecuting,
                        loggingInterceptionEnabled,
                        loggingEvents
        };

    CompositeData compositeData;

    try
    {
      // Each value is checked against its item's open type here, and a mismatch throws
      // OpenDataException.
      compositeData =
          new CompositeDataSupport( QuartzExecutingJobLoggingEventsMBeanType.COMPOSITE_TYPE,
                                    QuartzExecutingJobLoggingEventsMBeanType.COMPOSITE_ITEM_NAMES,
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
   * Converts the given composite data instance representing an executing job's logging events
   * to the corresponding {@link ExecutingJobLoggingEvents} instance.
   *
   * @param compositeData the composite data instance.
   *
   * @return the {@code ExecutingJobLoggingEvents} instance.
   */
  public static ExecutingJobLoggingEvents fromCompositeData( CompositeData compositeData )
  {
    ExecutingJobLoggingEvents executingJobLoggingEvents = new ExecutingJobLoggingEvents();

    try
    {
      // Any failure below is rethrown with the composite's text, including a missing item, a wrong
      // cast or a failing nested event conversion.
      executingJobLoggingEvents.setJobStarted( (Boolean) compositeData.get( QuartzExecutingJobLoggingEventsMBeanType.JOB_STARTED ) );
      executingJobLoggingEvents.setJobStillExecuting( (Boolean) compositeData.get( QuartzExecutingJobLoggingEventsMBeanType.JOB_STILL_EXECUTING ) );
      executingJobLoggingEvents.setLoggingInterceptionEnabled((Boolean) compositeData.get( QuartzExecutingJobLoggingEventsMBeanType.LOGGING_INTERCEPTION_ENABLED ) );
      // A null event array fails here, though toCompositeData always stores an array.
      executingJobLoggingEvents.setLoggingEvent( QuartzLoggingEventMBeanTypeSupport.fromCompositeDataArray( (CompositeData[]) compositeData.get( QuartzExecutingJobLoggingEventsMBeanType.LOGGING_EVENTS ) ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + ExecutingJobLoggingEvents.class.getName(), e );
    }

    return executingJobLoggingEvents;
  }
}
