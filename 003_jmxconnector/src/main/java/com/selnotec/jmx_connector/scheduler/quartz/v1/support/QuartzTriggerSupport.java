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
 * Reads the trigger composite of the Quartz 1 scheduler MBean. The composite has the same items for every kind
 * of trigger, so the result is a plain {@link QuartzTrigger}; its state is read separately by the connector. The
 * trigger's volatility and fire instance ID have no place in it and are not read.
 */
public class QuartzTriggerSupport
{
  /**
   * Converts a {@link CompositeData} to a {@link QuartzTrigger}.
   *
   * @param cData    the {@code CompositeData} to convert; may be {@code null}.
   * @param timeZone the time zone to use when converting date/time values.
   * @return the converted object, {@code null} for {@code null}.
   */
  public static QuartzTrigger fromCompositeData( CompositeData cData,
                                                 TimeZone timeZone )
  {
    if ( cData == null )
    {
      return null;
    }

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

    // Only the calendar name is sent, so it serves as both ID and display name, as in the connectors.
    String calendarName = (String) cData.get( "calendarName" );
    if ( calendarName != null )
    {
      trigger.withCalendar( new QuartzCalendar().withId( calendarName ).withDisplayName( calendarName ) );
    }

    return trigger;
  }
}
