package com.selnotec.jmx_connector.scheduler.quartz.v1.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;

import java.util.Date;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

/**
 * Reads the trigger composite of the Quartz 1.8 scheduler MBean. The composite does not tell the
 * kind of trigger, so a plain {@link QuartzTrigger} is built; its state is not part of the
 * composite either and is left to the caller.
 */
public class QuartzTriggerSupport
{
  /**
   * Converts a trigger composite to a {@link QuartzTrigger}.
   *
   * @param cData    the {@code CompositeData} to convert.
   * @param timeZone the time zone to use when converting date/time values.
   * @return the converted object.
   */
  public static QuartzTrigger fromCompositeData( CompositeData cData, TimeZone timeZone )
  {
    QuartzTrigger trigger = new QuartzTrigger()
        .withName( (String) cData.get( "name" ) )
        .withGroup( new QuartzTriggerGroup().withName( (String) cData.get( "group" ) ) )
        .withJobName( (String) cData.get( "jobName" ) )
        .withJobGroup( new QuartzJobGroup().withName( (String) cData.get( "jobGroup" ) ) )
        .withDescription( (String) cData.get( "description" ) )
        .withJobDataMap( QuartzJobDataMapSupport.fromTabularData( (TabularData) cData.get( "jobDataMap" ) ) )
        .withMisfireInstruction( (Integer) cData.get( "misfireInstruction" ) )
        .withPriority( (Integer) cData.get( "priority" ) )
        .withStartTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "startTime" ), timeZone ) )
        .withEndTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "endTime" ), timeZone ) )
        .withNextFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "nextFireTime" ), timeZone ) )
        .withPreviousFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "previousFireTime" ), timeZone ) )
        .withFinalFireTime( MBeanTypeSupportUtils.date2Calendar( (Date) cData.get( "finalFireTime" ), timeZone ) );

    // Only the calendar's name is known, so it serves as both id and display name.
    String calendarName = (String) cData.get( "calendarName" );

    if ( calendarName != null )
    {
      trigger.withCalendar( new QuartzCalendar()
                                .withId( calendarName )
                                .withDisplayName( calendarName ) );
    }

    return trigger;
  }
}
