package com.selnotec.jmx_connector.scheduler.quartz.v2.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobExecutionContext;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

/**
 * Provides methods to convert the Quartz 2 job execution contexts, as the scheduler MBean sends them (attribute
 * {@code CurrentlyExecutingJobs}), to Java domain model objects. Unlike Quartz 1, the trigger and job groups and
 * the fire instance ID come as items of their own.
 */
public class QuartzJobExecutionContextSupport
{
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
    jobExecutionContext.setTriggerName( (String) cData.get( "triggerName" ) );
    jobExecutionContext.setTriggerGroupName( (String) cData.get( "triggerGroup" ) );
    jobExecutionContext.setJobName( (String) cData.get( "jobName" ) );
    jobExecutionContext.setJobGroupName( (String) cData.get( "jobGroup" ) );

    jobExecutionContext.setJobDataMap( QuartzJobDataMapSupport.fromTabularData( (TabularData) cData.get( "jobDataMap" ) ) );

    jobExecutionContext.setCalendarName( (String) cData.get( "calendarName" ) );
    jobExecutionContext.setRecovering( (Boolean) cData.get( "recovering" ) );
    jobExecutionContext.setRefireCount( (Integer) cData.get( "refireCount" ) );

    jobExecutionContext.setFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "fireTime" ), timeZone ) );
    jobExecutionContext.setScheduledFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "scheduledFireTime" ), timeZone ) );
    jobExecutionContext.setPreviousFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "previousFireTime" ), timeZone ) );
    jobExecutionContext.setNextFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "nextFireTime" ), timeZone ) );

    jobExecutionContext.setJobRunTime( (Long) cData.get( "jobRunTime" ) );
    jobExecutionContext.setFireInstanceId( (String) cData.get( "fireInstanceId" ) );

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
    List<QuartzJobExecutionContext> jobExecutionContexts = new ArrayList<QuartzJobExecutionContext>( tData.size() );

    for ( CompositeData cData : (Collection<CompositeData>) tData.values() )
    {
      jobExecutionContexts.add( fromCompositeData( cData, timeZone ) );
    }

    return jobExecutionContexts;
  }
}
