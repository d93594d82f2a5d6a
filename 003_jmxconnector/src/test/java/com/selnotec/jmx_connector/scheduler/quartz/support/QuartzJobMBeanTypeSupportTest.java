/*
 * Checks that the Quartz job, listener, calendar and planned-execution MBean type support classes
 * turn domain objects into open MBean composite data and read them back. Each round trip starts
 * from objects whose fields are all set by the helpers at the bottom, so conversions of nested
 * values can be checked as well: job details, job data maps and health indicator entries. Null
 * input gives null output in both directions. Composite data of another type is refused with an
 * error that quotes it.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import static com.selnotec.jmx_connector.scheduler.RoundTrip.UTC;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertEveryItemSet;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertRoundTrip;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.calendar;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.scheduler.ExecHealthIndicator;
import com.selnotec.domain.model.scheduler.ExecHealthIndicatorEntry;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;
import com.selnotec.jmx_connector.scheduler.support.ExecHealthIndicatorMBeanTypeSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class QuartzJobMBeanTypeSupportTest
{
  @Test
  void plannedJobExecutionsRoundTripWithTheirJobDetails()
  {
    // The executions object is marked as not complete, and its single execution nests a job detail
    // and a trigger job data map, so conversion has to go two levels deep.
    QuartzPlannedJobExecutions executions = new QuartzPlannedJobExecutions();
    executions.setComplete( false );
    executions.getExecution().add( new QuartzPlannedJobExecution()
                                     .withFireTime( calendar( "Europe/Prague", 120000 ) )
                                     .withJobDetail( jobDetail() )
                                     .withTriggerGroupName( "tg1" )
                                     .withTriggerName( "t1" )
                                     .withTriggerJobDataMap( jobDataMap( "tk", "tv" ) ) );

    CompositeData written = QuartzPlannedJobExecutionsMBeanTypeSupport.toCompositeData( executions );
    // The executions item holds an array of composites, one per planned execution; only the first
    // is inspected here.
    CompositeData execution = ( (CompositeData[]) written.get( "executions" ) )[0];
    // The planned execution and its nested job detail are both passed to assertEveryItemSet,
    // because the builders here set a value on every field.
    assertEveryItemSet( execution );
    assertEveryItemSet( (CompositeData) execution.get( "jobDetail" ) );

    // The reader is given UTC as its zone argument, while the fire time was written in
    // Europe/Prague and the job detail's next fire time in Asia/Tokyo.
    QuartzPlannedJobExecutions read = assertRoundTrip( written, cd -> QuartzPlannedJobExecutionsMBeanTypeSupport.fromCompositeData( cd, UTC ),
                                                       QuartzPlannedJobExecutionsMBeanTypeSupport::toCompositeData );
    // These two reads follow the nested path execution, then job detail or trigger data map, then
    // entry, so a value lost at any level would fail here.
    assertEquals( "com.example.ReportJob", read.getExecution().get( 0 ).getJobDetail().getJobClass() );
    assertEquals( "tv", read.getExecution().get( 0 ).getTriggerJobDataMap().getEntry().get( 0 ).getValue() );
  }

  @Test
  void listenersAndCalendarsRoundTrip()
  {
    CompositeData[] jobListeners = QuartzJobListenerMBeanTypeSupport.toCompositeDataArray(
      Arrays.asList( new QuartzJobListener().withName( "jl" ).withClassName( "com.example.JL" ) ) );
    assertEveryItemSet( jobListeners[0] );
    // Writing back what was read must give an array equal to the first one, compared element by
    // element with CompositeData equality.
    assertArrayEquals( jobListeners, QuartzJobListenerMBeanTypeSupport.toCompositeDataArray(
      QuartzJobListenerMBeanTypeSupport.fromCompositeDataArray( jobListeners ) ) );

    CompositeData[] triggerListeners = QuartzTriggerListenerMBeanTypeSupport.toCompositeDataArray(
      Arrays.asList( new QuartzTriggerListener().withName( "tl" ).withClassName( "com.example.TL" ) ) );
    assertEveryItemSet( triggerListeners[0] );
    assertArrayEquals( triggerListeners, QuartzTriggerListenerMBeanTypeSupport.toCompositeDataArray(
      QuartzTriggerListenerMBeanTypeSupport.fromCompositeDataArray( triggerListeners ) ) );

    CompositeData[] schedulerListeners = QuartzSchedulerListenerMBeanTypeSupport.toCompositeDataArray(
      Arrays.asList( new QuartzSchedulerListener().withClassName( "com.example.SL" ) ) );
    // The scheduler listener sets only a class name, so just that value is compared after reading
    // back.
    assertEquals( "com.example.SL", QuartzSchedulerListenerMBeanTypeSupport.fromCompositeDataArray( schedulerListeners ).get( 0 ).getClassName() );

    // The null element checks that an empty slot keeps its place instead of being dropped or
    // failing the conversion.
    Collection<QuartzCalendar> calendars = Arrays.asList( new QuartzCalendar().withId( "c1" ).withDisplayName( "Holidays" ), null );
    CompositeData[] calendarData = QuartzCalendarMBeanTypeSupport.toCompositeDataArray( calendars );
    assertEveryItemSet( calendarData[0] );
    assertNull( calendarData[1] );
    // The read result is copied into an ArrayList so that its elements can be fetched by index.
    List<QuartzCalendar> readCalendars = new ArrayList<>( QuartzCalendarMBeanTypeSupport.fromCompositeDataArray( calendarData ) );
    assertEquals( "Holidays", readCalendars.get( 0 ).getDisplayName() );
    assertNull( readCalendars.get( 1 ) );
  }

  @Test
  void nullsAndForeignComposites()
  {
    // Each support class maps a null input to null rather than throwing, in both the write and the
    // read direction.
    assertNull( QuartzJobDetailMBeanTypeSupport.toCompositeData( null ) );
    assertNull( QuartzJobDetailMBeanTypeSupport.fromCompositeData( null, UTC ) );
    assertNull( QuartzJobDataMapMBeanTypeSupport.toTabularData( null ) );
    assertNull( QuartzJobDataMapMBeanTypeSupport.fromTabularData( null ) );
    assertNull( ExecHealthIndicatorMBeanTypeSupport.toCompositeData( null ) );
    assertNull( QuartzJobListenerMBeanTypeSupport.fromCompositeDataArray( null ) );

    CompositeData calendar = QuartzCalendarMBeanTypeSupport.toCompositeData( new QuartzCalendar().withId( "c1" ) );
    // A calendar composite has a different composite type from a job detail, so reading it as one
    // must fail.
    RuntimeException e = assertThrows( RuntimeException.class, () -> QuartzJobDetailMBeanTypeSupport.fromCompositeData( calendar, UTC ) );
    // The message starts with a fixed prefix followed by the composite's own string form, so the
    // faulty data can be seen in the error.
    assertTrue( e.getMessage().startsWith( "Error converting composite data: " + calendar ) );
  }

  /**
   * Builds one health indicator entry for every ExecStatus constant, so every status value passes
   * through conversion. Times are derived from the ordinal: for ordinal 2 the id is 2, the start
   * is 2000 ms, the finish 2500 ms and the duration 500. Every job detail field is set, with both
   * true and false among the flags.
   */
  private static QuartzJobDetail jobDetail()
  {
    ExecHealthIndicator healthIndicator = new ExecHealthIndicator();
    for ( ExecStatus status : ExecStatus.values() )
    {
      ExecHealthIndicatorEntry entry = new ExecHealthIndicatorEntry();
      entry.setExecHistoryId( (long) status.ordinal() );
      entry.setStartedAt( calendar( "UTC", 1000 * status.ordinal() ) );
      entry.setFinishedAt( calendar( "UTC", 1000 * status.ordinal() + 500 ) );
      entry.setDuration( 500 );
      entry.setExecStatus( status );
      healthIndicator.getEntry().add( entry );
    }

    return new QuartzJobDetail()
      .withGroup( new QuartzJobGroup().withName( "jg1" ) )
      .withName( "j1" )
      .withDescription( "nightly report" )
      .withJobClass( "com.example.ReportJob" )
      .withDurability( true )
      .withShouldRecover( false )
      .withVolatility( false )
      .withJobDataMap( jobDataMap( "k", "v" ) )
      .withConcurrentExecutionDisallowed( true )
      .withPersistJobDataAfterExecution( false )
      .withNextFireTime( calendar( "Asia/Tokyo", 99000 ) )
      .withExecHealthIndicator( healthIndicator );
  }

  /**
   * Returns a job data map with exactly one name and value entry.
   */
  private static QuartzJobDataMap jobDataMap( String name, String value )
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( name ).withValue( value ) );
    return jobDataMap;
  }
}
