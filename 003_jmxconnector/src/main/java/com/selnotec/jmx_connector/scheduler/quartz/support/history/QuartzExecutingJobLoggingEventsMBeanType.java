/*
 * Builds, once at class load, the open MBean composite type that describes an executing job's
 * logging state: three boolean flags plus an array of logging event items whose type comes from
 * QuartzLoggingEventMBeanType. The name, description and type arrays are parallel, so index i of
 * each describes the same item. QuartzExecutingJobLoggingEventsMBeanTypeSupport supplies its
 * values in that same order when it builds composite data, and reads them back by these item
 * names.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.history;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Defines the Quartz Scheduler's {@code executingJobLoggingEvents} composite MBean type.
 *
 */
@SuppressWarnings( value = {"unchecked", "deprecation"} )
public final class QuartzExecutingJobLoggingEventsMBeanType
{
  //---------------------------------------------------------------< Constants >
  public static final String JOB_STARTED = "jobStarted";
  public static final String JOB_STILL_EXECUTING = "jobStillExecuting";
  public static final String LOGGING_INTERCEPTION_ENABLED = "loggingInterceptionEnabled";
  // The item key is singular ("loggingEvent"), so lookups should go through this constant rather
  // than a typed literal.
  public static final String LOGGING_EVENTS = "loggingEvent";


  // Order matters: the support class pairs its values array with this array by position, and index
  // 3 must line up with the array type in COMPOSITE_ITEM_TYPES.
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


  // The last entry reads QuartzLoggingEventMBeanType, so initializing this class also initializes
  // that one, and a failure there fails this class too.
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,
      QuartzLoggingEventMBeanType.ARRAY_TYPE
  };

  /**
   * Executing job's logging event composite MBean type.
   */
  public static final CompositeType COMPOSITE_TYPE;

  // Any exception escaping this block aborts class initialization, so later uses of the class fail
  // with ExceptionInInitializerError or NoClassDefFoundError.
  static
  {
    // create the composite type once during the class' initialization
    try
    {
      COMPOSITE_TYPE = new CompositeType( "executingJobLoggingEvents",
                                          "Executing job logging events composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // should not happen
      throw new RuntimeException( e );
    }
  }


  //------------------------------------------------------------< Constructors >
  private QuartzExecutingJobLoggingEventsMBeanType()
  {
  }
}
