/*
 * Defines the composite type "loggingEventsInfo": three boolean flags about a job plus an array of
 * logging event composites. Its static block reads LoggingEventMBeanType.ARRAY_TYPE, so loading
 * this class first initializes that one.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class LoggingEventsInfoMBeanType
{
  private LoggingEventsInfoMBeanType() {
    // no op
  }

  public static final String JOB_STARTED = "jobStarted";
  public static final String JOB_STILL_EXECUTING = "jobStillExecuting";
  public static final String LOGGING_INTERCEPTION_ENABLED = "loggingInterceptionEnabled";
  public static final String LOGGING_EVENTS = "loggingEvent";

  public static final String[] COMPOSITE_ITEM_NAMES = {
    JOB_STARTED,
    JOB_STILL_EXECUTING,
    LOGGING_INTERCEPTION_ENABLED,
    LOGGING_EVENTS
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
    "Flag indicating the job was started.",
    "Flag indicating the job is still executing.",
    "Flag indicating if the logging interception is enabled.",
    "List of logging events."
  };

  /**
   * These types line up by index with COMPOSITE_ITEM_NAMES; the fourth item nests an array of
   * "loggingEventItem" composites, not a list.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    LoggingEventMBeanType.ARRAY_TYPE
  };

  public static final CompositeType COMPOSITE_TYPE;

  static {
    // OpenDataException is rethrown unchecked, so a bad definition makes class initialization
    // fail.
    try {
      COMPOSITE_TYPE = new CompositeType(
        "loggingEventsInfo",
        "Logging events info composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES
      );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }
}
