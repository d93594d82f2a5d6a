/*
 * Holds assertions for a connector to a scheduler that exposes the extended MBean; a test builds
 * it with its connector and calls the check methods. jobs adds "added.job", and triggers adds
 * "cron" and "simple" in group "addedTriggers", and these stay on the scheduler for later calls.
 * instrumentedScheduler compares counts against whatever the full listings hold when it runs.
 * Expected times come from local(), which uses the JVM's default zone, while the connector is
 * asked for UTC Calendars, so times are compared as epoch millis.
 */
package com.selnotec.jmx_connector.scheduler.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.scheduler.quartz.QuartzCronTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzSimpleTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.domain.type.TimePeriod;
import com.selnotec.domain.type.TimestampWithTZ;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Checks of the extended-MBean route that V1 and V2 share, through a connector to a scheduler served by the agent
 * stand-in. The scheduler holds what the Quartz 1.8.6 test host (src/test/quartz-1.8.6) schedules: jobs
 * "reports.report" (data owner=ann; cron trigger "reportTriggers.nightly", "0 0 3 * * ? 2099", calendar
 * "holidays", priority 7, data format=pdf; trigger "reportTriggers.hourly" hourly from a day after the start),
 * "maintenance.cleanup" (triggers "maintenanceTriggers.weekly" and "once") and the durable "work.sleeper".
 */
public final class XMBeanRouteChecks
{
  /**
   * The zone in which every read asks for its Calendars.
   */
  public static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );
  /**
   * One hour in milliseconds, the repeat interval of the hourly trigger.
   */
  private static final long HOUR = 3600000L;

  /**
   * One connector for all checks; what one check adds is seen by the next.
   */
  private final IQuartzSchedulerJmxConnector connector;

  public XMBeanRouteChecks( IQuartzSchedulerJmxConnector connector )
  {
    this.connector = connector;
  }

  /**
   * The scheduler is instrumented, with counts and listeners (names of the job and trigger listeners, classes of
   * the scheduler listeners, each sorted); class loader and available job classes come from the extended MBean.
   */
  public void instrumentedScheduler( List<String> jobListeners, List<String> triggerListeners, List<String> schedulerListeners,
                                     String classLoaderInfo, List<String> availableJobClasses )
  {
    // The extended MBean must be present before anything else is read.
    assertTrue( connector.isXMBeanAvailable() );
    QuartzScheduler scheduler = connector.getScheduler();
    assertTrue( scheduler.isInstrumented() );
    assertTrue( scheduler.getPublicApiInfo().isReady() );
    // The counts in the scheduler info must equal the sizes of the unfiltered listings.
    assertEquals( connector.getJobDetails( null, null, UTC ).size(), scheduler.getJobCount() );
    assertEquals( connector.getTriggers( null, null, Locale.ENGLISH, UTC ).size(), scheduler.getTriggerCount() );
    // At least the four host triggers: nightly, hourly, weekly and once.
    assertTrue( scheduler.getTriggerCount() >= 4 );
    // The actual names are sorted before comparing, so callers must pass their expected lists
    // sorted.
    assertEquals( jobListeners, scheduler.getJobListener().stream().map( QuartzJobListener::getName ).sorted().collect( Collectors.toList() ) );
    assertEquals( triggerListeners, scheduler.getTriggerListener().stream().map( QuartzTriggerListener::getName ).sorted().collect( Collectors.toList() ) );
    assertEquals( schedulerListeners, scheduler.getSchedulerListener().stream().map( QuartzSchedulerListener::getClassName ).sorted()
      .collect( Collectors.toList() ) );

    // Only a prefix is given, and the connector's own read must return the same string as the
    // scheduler info.
    assertTrue( scheduler.getClassLoaderInfo().startsWith( classLoaderInfo ) );
    assertEquals( scheduler.getClassLoaderInfo(), connector.getClassLoaderInfo() );
    assertEquals( availableJobClasses, connector.getAvailableJobClasses().stream().map( ClassDesc::getClassName ).collect( Collectors.toList() ) );
  }

  /**
   * Job details (all, of a group, filtered, one), added and updated; a job's next fire time is its triggers'
   * earliest.
   */
  public void jobs( String hostJobClass, String addedJobClass )
  {
    // The filter "REPORTS" finds the job in group "reports", so the match ignores case.
    assertEquals( List.of( "report" ), jobNames( connector.getJobDetails( null, "REPORTS", UTC ) ) );
    assertEquals( List.of( "cleanup" ), jobNames( connector.getJobDetails( "maintenance", null, UTC ) ) );
    assertTrue( jobNames( connector.getJobDetails( null, null, UTC ) ).containsAll( List.of( "cleanup", "report", "sleeper" ) ) );

    QuartzJobDetail report = connector.getJobDetail( "reports", "report", UTC );
    assertEquals( "Builds the reports", report.getDescription() );
    assertEquals( hostJobClass, report.getJobClass() );
    assertEquals( Map.of( "owner", "ann" ), map( report.getJobDataMap() ) );
    // report has two triggers, and its next fire time equals the hourly one's, the earlier of the
    // two; nightly first fires in 2099.
    assertEquals( connector.getTrigger( "reportTriggers", "hourly", Locale.ENGLISH, UTC ).getNextFireTime().getTimeInMillis(),
                  report.getNextFireTime().getTimeInMillis() );
    assertNull( connector.getJobDetail( "reports", "missing", UTC ) );

    QuartzJobDetail added = new QuartzJobDetail().withGroup( new QuartzJobGroup().withName( "added" ) ).withName( "job" )
      .withDescription( "first" ).withJobClass( addedJobClass ).withDurability( true ).withJobDataMap( dataMap( "k", "v" ) );
    connector.addJob( added );
    QuartzJobDetail read = connector.getJobDetail( "added", "job", UTC );
    assertEquals( "first", read.getDescription() );
    assertEquals( Map.of( "k", "v" ), map( read.getJobDataMap() ) );
    // A new job with no trigger has no next fire time.
    assertNull( read.getNextFireTime() );

    assertTrue( connector.updateJob( added.withDescription( "second" ) ) );
    assertEquals( "second", connector.getJobDetail( "added", "job", UTC ).getDescription() );
    // Updating a job that does not exist answers false.
    assertFalse( connector.updateJob( new QuartzJobDetail().withGroup( new QuartzJobGroup().withName( "added" ) ).withName( "missing" )
                                        .withJobClass( addedJobClass ).withDurability( true ) ) );
  }

  /**
   * Triggers (one, of a job, all, filtered) of both kinds with their state and merged job data map; cron and
   * simple triggers added and updated.
   */
  public void triggers()
  {
    QuartzCronTrigger nightly = connector.getTrigger( "reportTriggers", "nightly", Locale.ENGLISH, UTC );
    assertEquals( "0 0 3 * * ? 2099", nightly.getCronExpression() );
    // Zones are compared by rules, not by id, and the nightly trigger runs in the JVM's default
    // zone.
    assertTrue( TimeZone.getTimeZone( nightly.getTimeZone().getId() ).hasSameRules( TimeZone.getDefault() ) );
    assertEquals( "holidays", nightly.getCalendar().getId() );
    assertEquals( 7, nightly.getPriority() );
    assertEquals( QuartzTriggerState.NORMAL, nightly.getState() );
    // The merged map is the job's owner=ann plus the trigger's format=pdf.
    assertEquals( Map.of( "owner", "ann", "format", "pdf" ), map( nightly.getMergedJobDataMap() ) );
    QuartzSimpleTrigger hourly = connector.getTrigger( "reportTriggers", "hourly", Locale.ENGLISH, UTC );
    // A repeat count of -1 is Quartz's value for repeating without end.
    assertEquals( -1, hourly.getRepeatCount() );
    assertEquals( HOUR, hourly.getRepeatInterval() );
    assertNull( connector.getTrigger( "reportTriggers", "missing", Locale.ENGLISH, UTC ) );

    assertEquals( List.of( "hourly", "nightly" ), triggerNames( connector.getTriggersOfJob( "reports", "report", null, Locale.ENGLISH, UTC ) ) );
    // The filter "Night" matches "nightly" regardless of case.
    assertEquals( List.of( "nightly" ), triggerNames( connector.getTriggersOfJob( "reports", "report", "Night", Locale.ENGLISH, UTC ) ) );
    assertEquals( List.of( "once", "weekly" ), triggerNames( connector.getTriggers( null, "maintenanceTriggers", Locale.ENGLISH, UTC ) ) );
    assertEquals( List.of( "hourly", "nightly" ), triggerNames( connector.getTriggers( "reportTriggers", null, Locale.ENGLISH, UTC ) ) );

    // The trigger helper points both new triggers at job "work.sleeper" in group "addedTriggers".
    QuartzCronTrigger cron = trigger( new QuartzCronTrigger().withCronExpression( "0 30 4 * * ? 2099" ), "cron" );
    QuartzSimpleTrigger simple = trigger( new QuartzSimpleTrigger().withRepeatCount( 2 ).withRepeatInterval( 60000L ), "simple" );
    // Starts at 2099-02-01 00:00 in the default zone, with the trigger's own data k=trigger.
    simple.withStartTime( calendar( 2099, 2, 1, 0 ) ).withJobDataMap( dataMap( "k", "trigger" ) );
    connector.addTrigger( cron );
    connector.addTrigger( simple );
    assertEquals( List.of( "cron", "simple" ), triggerNames( connector.getTriggersOfJob( "work", "sleeper", null, Locale.ENGLISH, UTC ) ) );
    QuartzSimpleTrigger added = connector.getTrigger( "addedTriggers", "simple", Locale.ENGLISH, UTC );
    // With nothing before its start, the first fire is the start time itself.
    assertEquals( simple.getStartTime().getTimeInMillis(), added.getNextFireTime().getTimeInMillis() );
    // The merged map holds only k, so the sleeper job adds no entries of its own.
    assertEquals( Map.of( "k", "trigger" ), map( added.getMergedJobDataMap() ) );

    // The same objects are changed and sent again; updates find existing triggers by name and
    // group.
    assertTrue( connector.updateTrigger( cron.withCronExpression( "0 45 5 * * ? 2099" ) ) );
    assertEquals( "0 45 5 * * ? 2099", connector.<QuartzCronTrigger>getTrigger( "addedTriggers", "cron", Locale.ENGLISH, UTC ).getCronExpression() );
    assertTrue( connector.updateTrigger( simple.withRepeatInterval( 120000L ) ) );
    assertEquals( 120000L, connector.<QuartzSimpleTrigger>getTrigger( "addedTriggers", "simple", Locale.ENGLISH, UTC ).getRepeatInterval() );
    // Updating a trigger that does not exist answers false.
    assertFalse( connector.updateTrigger( trigger( new QuartzSimpleTrigger().withRepeatCount( 0 ).withRepeatInterval( 0L ), "missing" ) ) );
  }

  /**
   * Next fire times of a job, of a trigger by name and of a trigger definition, fire times within a time period
   * and the planned job executions of a period, all computed by Quartz.
   */
  public void fireTimes()
  {
    // The cron expression fires at 3:00 each day of 2099, so the first three fires are 3:00 on
    // January 1, 2 and 3.
    assertEquals( List.of( local( 2099, 1, 1, 3 ), local( 2099, 1, 2, 3 ), local( 2099, 1, 3, 3 ) ),
                  millis( connector.getTriggerNextFireTimes( "reportTriggers", "nightly", 3, UTC ) ) );
    long hourly = connector.getTrigger( "reportTriggers", "hourly", Locale.ENGLISH, UTC ).getNextFireTime().getTimeInMillis();
    // The job's next fires merge both triggers. The hourly one fires long before 2099, so the
    // three earliest are hourly, hourly + 1 h and hourly + 2 h.
    assertEquals( List.of( hourly, hourly + HOUR, hourly + 2 * HOUR ), millis( connector.getJobNextFireTimes( "reports", "report", 3, UTC ) ) );

    // This definition is never stored, so its fire times are computed from the object alone. It
    // starts 2098-06-01 00:00 and repeats every 600000 ms (10 min), so two fires give start and
    // start + 600000.
    QuartzSimpleTrigger definition = trigger( new QuartzSimpleTrigger().withRepeatCount( 5 ).withRepeatInterval( 600000L ), "definition" );
    definition.withStartTime( calendar( 2098, 6, 1, 0 ) );
    long start = definition.getStartTime().getTimeInMillis();
    assertEquals( List.of( start, start + 600000L ), millis( connector.getTriggerNextFireTimes( definition, 2, UTC ) ) );

    // The period runs from hourly + 0.5 h to hourly + 3.5 h, so it holds the fires at +1 h, +2 h
    // and +3 h; a limit of 2 keeps only the first two.
    TimePeriod period = new TimePeriod( new TimestampWithTZ( hourly + HOUR / 2, "UTC" ), new TimestampWithTZ( hourly + 3 * HOUR + HOUR / 2, "UTC" ) );
    assertEquals( List.of( hourly + HOUR, hourly + 2 * HOUR, hourly + 3 * HOUR ),
                  millis( connector.getTriggerFireTimes( "reportTriggers", "hourly", period, 10, UTC ) ) );
    assertEquals( List.of( hourly + HOUR, hourly + 2 * HOUR ), millis( connector.getTriggerFireTimes( "reportTriggers", "hourly", period, 2, UTC ) ) );

    // the night of 2099-01-01: the nightly trigger fires at 3:00, the hourly one once between 2:30 and 3:30
    TimePeriod night = new TimePeriod( new TimestampWithTZ( local( 2099, 1, 1, 2 ) + HOUR / 2, "UTC" ),
                                      new TimestampWithTZ( local( 2099, 1, 1, 3 ) + HOUR / 2, "UTC" ) );
    // A limit of 10 is above the two executions found, so the result is complete.
    QuartzPlannedJobExecutions planned = connector.getPlannedJobExecutions( "reports", "report", night, 10, Locale.ENGLISH, UTC );
    assertTrue( planned.getComplete() );
    assertEquals( 2, planned.getExecution().size() );
    QuartzPlannedJobExecution nightly = planned.getExecution().stream().filter( e -> "nightly".equals( e.getTriggerName() ) ).findFirst().orElseThrow();
    assertEquals( local( 2099, 1, 1, 3 ), nightly.getFireTime().getTimeInMillis() );
    assertEquals( "report", nightly.getJobDetail().getName() );
    assertEquals( Map.of( "owner", "ann", "format", "pdf" ), map( nightly.getMergedJobDataMap() ) );
    // Executions come ordered by fire time.
    assertTrue( planned.getExecution().get( 0 ).getFireTime().before( planned.getExecution().get( 1 ).getFireTime() ) );

    // A null job name covers every job of group reports. A limit of 1 keeps only the earliest
    // execution and marks the result incomplete.
    QuartzPlannedJobExecutions first = connector.getPlannedJobExecutions( "reports", null, night, 1, Locale.ENGLISH, UTC );
    assertFalse( first.getComplete() );
    assertEquals( List.of( planned.getExecution().get( 0 ).getTriggerName() ),
                  first.getExecution().stream().map( QuartzPlannedJobExecution::getTriggerName ).collect( Collectors.toList() ) );
    // An unknown job name gives an empty execution list.
    assertTrue( connector.getPlannedJobExecutions( "reports", "nothing", night, 10, Locale.ENGLISH, UTC ).getExecution().isEmpty() );
  }

  /**
   * A trigger of "work.sleeper" in the group "addedTriggers".
   */
  private static <T extends QuartzTrigger> T trigger( T trigger, String name )
  {
    // Sets name, group "addedTriggers" and job "work.sleeper" on the given trigger and returns it
    // for chaining.
    trigger.withName( name ).withGroup( new QuartzTriggerGroup().withName( "addedTriggers" ) ).withJobName( "sleeper" )
      .withJobGroup( new QuartzJobGroup().withName( "work" ) );
    return trigger;
  }

  private static long local( int year, int month, int day, int hour )
  {
    // Turns a wall-clock hour in the JVM's default zone into epoch millis; in a UTC JVM,
    // local(2099, 1, 1, 3) is 2099-01-01T03:00Z.
    return LocalDateTime.of( year, month, day, hour, 0 ).atZone( ZoneId.systemDefault() ).toInstant().toEpochMilli();
  }

  private static Calendar calendar( int year, int month, int day, int hour )
  {
    // The instant comes from the default zone, while the Calendar itself is set in UTC.
    Calendar calendar = Calendar.getInstance( UTC );
    calendar.setTimeInMillis( local( year, month, day, hour ) );
    return calendar;
  }

  private static List<Long> millis( List<Calendar> calendars )
  {
    // Calendars become epoch millis, so lists compare by instant alone.
    return calendars.stream().map( Calendar::getTimeInMillis ).collect( Collectors.toList() );
  }

  /**
   * Reads its arguments as key, value pairs; an odd count fails on the missing value.
   */
  static QuartzJobDataMap dataMap( String... keysAndValues )
  {
    QuartzJobDataMap map = new QuartzJobDataMap();
    for ( int i = 0; i < keysAndValues.length; i += 2 )
    {
      map.getEntry().add( new QuartzJobDataMapEntry().withName( keysAndValues[ i ] ).withValue( keysAndValues[ i + 1 ] ) );
    }
    return map;
  }

  /**
   * A later entry with the same name overwrites an earlier one.
   */
  private static Map<String, String> map( QuartzJobDataMap dataMap )
  {
    Map<String, String> map = new HashMap<>();
    dataMap.getEntry().forEach( e -> map.put( e.getName(), e.getValue() ) );
    return map;
  }

  private static List<String> jobNames( List<QuartzJobDetail> jobs )
  {
    // Sorted, so job comparisons do not depend on the order the connector returns.
    return jobs.stream().map( QuartzJobDetail::getName ).sorted().collect( Collectors.toList() );
  }

  private static List<String> triggerNames( List<QuartzTrigger> triggers )
  {
    // Sorted for the same reason as the job names.
    return triggers.stream().map( QuartzTrigger::getName ).sorted().collect( Collectors.toList() );
  }
}
