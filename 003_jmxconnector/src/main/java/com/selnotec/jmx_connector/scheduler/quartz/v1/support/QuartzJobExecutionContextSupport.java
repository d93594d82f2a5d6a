/*
 * Decodes Quartz job execution contexts received over JMX as Open MBean data into
 * QuartzJobExecutionContext domain objects. Static fields describe a 12-item composite row and a
 * table of such rows keyed by scheduler, trigger and job name; the static block builds both types
 * once at class load. fromTabularData walks each row of a table and hands it to fromCompositeData.
 * That method reads items by name, splits combined "group.name" strings, delegates the job data
 * map to QuartzJobDataMapSupport and turns dates into calendars in the caller's time zone.
 */
package com.selnotec.jmx_connector.scheduler.quartz.v1.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobExecutionContext;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

/**
 * Provides methods to convert between Java domain model objects and their Java Open MBean representation such as
 * {@link CompositeData} and {@link TabularData}.
 */
public class QuartzJobExecutionContextSupport
{
  private static final String COMPOSITE_TYPE_NAME = "JobExecutionContext";
  private static final String COMPOSITE_TYPE_DESCRIPTION = "Job Execution Instance Details";
  /**
   * These names are also the keys fromCompositeData reads; entry i lines up with
   * ITEM_DESCRIPTIONS[i] and ITEM_TYPES[i], so the three arrays must keep the same order and
   * length of 12.
   */
  private static final String[] ITEM_NAMES = {
      "schedulerName",
      "triggerName",
      "jobName",
      "jobDataMap",
      "calendarName",
      "recovering",
      "refireCount",
      "fireTime",
      "scheduledFireTime",
      "previousFireTime",
      "nextFireTime",
      "jobRunTime"
  };

  /**
   * The descriptions repeat the item names.
   */
  private static final String[] ITEM_DESCRIPTIONS = {
      "schedulerName",
      "triggerName",
      "jobName",
      "jobDataMap",
      "calendarName",
      "recovering",
      "refireCount",
      "fireTime",
      "scheduledFireTime",
      "previousFireTime",
      "nextFireTime",
      "jobRunTime"
  };

  /**
   * The jobDataMap item nests the table type from QuartzJobDataMapSupport, which is loaded while
   * this array is initialized, before the static block runs.
   */
  private static final OpenType[] ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      QuartzJobDataMapSupport.TABULAR_TYPE,
      SimpleType.STRING,
      SimpleType.BOOLEAN,
      SimpleType.INTEGER,
      SimpleType.DATE,
      SimpleType.DATE,
      SimpleType.DATE,
      SimpleType.DATE,
      SimpleType.LONG
  };

  private static final CompositeType COMPOSITE_TYPE;

  /**
   * Together these three items form the row key, so a table of this type cannot hold two rows with
   * the same scheduler, trigger and job name.
   */
  private static final String[] INDEX_NAMES = {
      "schedulerName",
      "triggerName",
      "jobName"
  };

  private static final String TABULAR_TYPE_NAME = "JobExecutionContextArray";
  private static final String TABULAR_TYPE_DESCRIPTION = "Array of composite JobExecutionContext";

  private static final TabularType TABULAR_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType(
          COMPOSITE_TYPE_NAME,
          COMPOSITE_TYPE_DESCRIPTION,
          ITEM_NAMES,
          ITEM_DESCRIPTIONS,
          ITEM_TYPES
      );

      // TabularType requires every index name to be an item of COMPOSITE_TYPE; an
      // OpenDataException here is rethrown unchecked and fails class initialization.
      TABULAR_TYPE = new TabularType(
          TABULAR_TYPE_NAME,
          TABULAR_TYPE_DESCRIPTION,
          COMPOSITE_TYPE,
          INDEX_NAMES
      );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a {@link CompositeData} to a {@link QuartzJobExecutionContext}.
   *
   * @param cData    the {@code CompositeData} to convert.
   * @param timeZone the time zone to use when converting date/time values.
   * @return the converted object.
   */
  public static QuartzJobExecutionContext fromCompositeData( CompositeData cData,
                                                             TimeZone timeZone )
  {
    QuartzJobExecutionContext jobExecutionContext = new QuartzJobExecutionContext();

    jobExecutionContext.setSchedulerName( (String) cData.get( "schedulerName" ) );

    // trigger and job names come as "group.name"; split at the last dot
    String triggerGroupAndName = (String) cData.get( "triggerName" );
    // Example: "DEFAULT.nightly" gives group "DEFAULT" and name "nightly"; "a.b.c" gives group
    // "a.b" and name "c". With no dot, lastIndexOf yields -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    int separatorIndex = triggerGroupAndName.lastIndexOf( '.' );
    jobExecutionContext.setTriggerGroupName( triggerGroupAndName.substring( 0, separatorIndex ) );
    jobExecutionContext.setTriggerName( triggerGroupAndName.substring( separatorIndex + 1 ) );

    String jobGroupAndName = (String) cData.get( "jobName" );
    separatorIndex = jobGroupAndName.lastIndexOf( '.' );
    jobExecutionContext.setJobGroupName( jobGroupAndName.substring( 0, separatorIndex ) );
    jobExecutionContext.setJobName( jobGroupAndName.substring( separatorIndex + 1 ) );

    // The rows of the nested table are converted by QuartzJobDataMapSupport, not here.
    jobExecutionContext.setJobDataMap( QuartzJobDataMapSupport.fromTabularData( (TabularData) cData.get( "jobDataMap" ) ) );

    jobExecutionContext.setCalendarName( (String) cData.get( "calendarName" ) );
    jobExecutionContext.setRecovering( (Boolean) cData.get( "recovering" ) );
    jobExecutionContext.setRefireCount( (Integer) cData.get( "refireCount" ) );

    // All four timestamps are converted with the one time zone the caller passes in.
    jobExecutionContext.setFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "fireTime" ), timeZone ) );
    jobExecutionContext.setScheduledFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "scheduledFireTime" ), timeZone ) );
    jobExecutionContext.setPreviousFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "previousFireTime" ), timeZone ) );
    jobExecutionContext.setNextFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "nextFireTime" ), timeZone ) );

    jobExecutionContext.setJobRunTime( (Long) cData.get( "jobRunTime" ) );

    return jobExecutionContext;
  }

  /**
   * Converts a {@link TabularData} to a list of {@link QuartzJobExecutionContext}.
   *
   * @param tData    the {@code TabularData} to convert.
   * @param timeZone the time zone to use when converting date/time values.
   * @return the converted object.
   */
  public static List<QuartzJobExecutionContext> fromTabularData( TabularData tData,
                                                                 TimeZone timeZone )
  {
    // Sized to the row count; rows are added in the iteration order of tData.values().
    List<QuartzJobExecutionContext> jobExecutionContexts = new ArrayList<QuartzJobExecutionContext>( tData.size() );

    // The cast is unchecked; it holds because TabularData rows are CompositeData.
    for ( CompositeData cData : (Collection<CompositeData>) tData.values() )
    {
      jobExecutionContexts.add( fromCompositeData( cData, timeZone ) );
    }

    return jobExecutionContexts;
  }
}
