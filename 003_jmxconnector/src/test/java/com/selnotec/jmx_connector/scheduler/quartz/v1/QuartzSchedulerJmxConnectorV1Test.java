/*
 * One host and one connector are made in startHost and shared by every test, so each test sees the
 * changes made by the tests before it. The changes are these: job "added" is created and removed
 * again in the second test; trigger "once" is deleted in the fifth and never comes back; job
 * "sleeper" is fired in the sixth; the seventh stops the scheduler. The private helpers turn data
 * maps, trigger groups and trigger lists into maps, sorted names or distinct states, so the
 * assertions do not depend on the order the connector returns.
 */
package com.selnotec.jmx_connector.scheduler.quartz.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecutingJob;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroupState;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.jmx_connector.JmxConnectorException;
import com.selnotec.jmx_connector.scheduler.quartz.IQuartzSchedulerJmxConnector;
import com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * QuartzSchedulerJmxConnectorV1, made by the factory as a caller does, against a real Quartz 1.8.6
 * scheduler without an agent, started by {@link Quartz1Host} (its jobs, triggers and calendars are
 * told in src/test/quartz-1.8.6/Quartz1SchedulerHost.java). The tests run in order: the last one
 * shuts the scheduler down.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class QuartzSchedulerJmxConnectorV1Test
{
  /**
   * Every read gets this zone, and the nightly trigger test checks that its fire time comes back
   * in it.
   */
  private static final TimeZone TZ = TimeZone.getTimeZone( "Europe/Prague" );
  private static final Locale LOCALE = Locale.ENGLISH;
  /**
   * The binary name of the host's nested job class, which is reported as the job class of the
   * host's jobs.
   */
  private static final String SLEEP_JOB = "Quartz1SchedulerHost$SleepJob";

  /**
   * These two are set once before all tests and released after them.
   */
  private static Quartz1Host host;
  private static IQuartzSchedulerJmxConnector connector;

  @BeforeAll
  static void startHost() throws Exception
  {
    // No extra class path entries and no host arguments, so the host runs only its own scheduler
    // setup.
    host = Quartz1Host.start( List.of() );

    Collection<IQuartzSchedulerJmxConnector> connectors =
        QuartzSchedulerJmxConnectorFactory.createConnectors( host.getRemoteJmxService(), 10000L );
    // Exactly one connector must be found for the host's JMX service.
    assertEquals( 1, connectors.size() );
    connector = connectors.iterator().next();
  }

  @AfterAll
  static void stopHost() throws Exception
  {
    // The connector is released before the host process is destroyed.
    connector.release();
    host.close();
  }

  @Test
  @Order( 1 )
  void factoryPicksV1AndSchedulerIsReadWithoutAgent()
  {
    assertInstanceOf( QuartzSchedulerJmxConnectorV1.class, connector );

    // Builds a second connector through the other factory route: a scheduler connection that
    // carries the object name found by the first connector. It must also be a V1 connector, and it
    // is released at once.
    SchedulerConnection schedulerConnection = new SchedulerConnection().withRemoteJmxService( host.getRemoteJmxService() );
    schedulerConnection.setSchedulerObjectName( connector.getSchedulerObjectName().toString() );
    IQuartzSchedulerJmxConnector byConnection = QuartzSchedulerJmxConnectorFactory.createConnector( schedulerConnection, 10000L );
    assertInstanceOf( QuartzSchedulerJmxConnectorV1.class, byConnection );
    assertEquals( "Quartz1TestScheduler", byConnection.getName() );
    byConnection.release();

    assertFalse( connector.isXMBeanAvailable() );

    QuartzScheduler scheduler = connector.getScheduler();
    assertEquals( "Quartz1TestScheduler", scheduler.getName() );
    assertEquals( "host-1", scheduler.getInstanceId() );
    Version version = scheduler.getVersion();
    // The version parts are joined as major.minor.maintenance, for example 1.8.6.
    assertEquals( "1.8.6", version.getMajor() + "." + version.getMinor() + "." + version.getMaintenance() );
    assertEquals( "org.quartz.simpl.SimpleThreadPool", scheduler.getThreadPoolClassName() );
    assertEquals( 3, scheduler.getThreadPoolSize() );
    assertEquals( "org.quartz.simpl.RAMJobStore", scheduler.getJobStoreClassName() );
    assertFalse( scheduler.isInstrumented() );
    // The public API is reported as neither detected nor ready.
    assertFalse( scheduler.getPublicApiInfo().getDetected() );
    assertFalse( scheduler.getPublicApiInfo().isReady() );

    // no agent: the job classes come from the job details
    assertEquals( List.of( SLEEP_JOB ),
                  connector.getAvailableJobClasses().stream().map( ClassDesc::getClassName ).collect( Collectors.toList() ) );
    // The job count cannot be read without an agent and is reported as a JmxConnectorException.
    assertThrows( JmxConnectorException.class, () -> connector.getJobCount() );

    // The calendar ids are compared in the order the connector returns them, not sorted.
    assertEquals( List.of( "holidays", "weekdays" ),
                  connector.getCalendars().stream().map( c -> c.getId() ).collect( Collectors.toList() ) );
  }

  @Test
  @Order( 2 )
  void jobDetailsAreReadAddedUpdatedAndDeleted()
  {
    // Group names are sorted before comparing, because the order the connector returns is not
    // fixed here.
    assertEquals( List.of( "maintenance", "reports", "work" ),
                  connector.getJobGroups().stream().map( QuartzJobGroup::getName ).sorted().collect( Collectors.toList() ) );
    // A null group and a null name select all three job details.
    assertEquals( 3, connector.getJobDetails( null, null, TZ ).size() );

    List<QuartzJobDetail> reports = connector.getJobDetails( "reports", null, TZ );
    assertEquals( 1, reports.size() );
    QuartzJobDetail report = reports.get( 0 );
    assertEquals( "report", report.getName() );
    assertEquals( "reports", report.getGroup().getName() );
    assertEquals( "Builds the reports", report.getDescription() );
    assertEquals( SLEEP_JOB, report.getJobClass() );
    assertEquals( Map.of( "owner", "ann" ), map( report.getJobDataMap() ) );
    // The flags are compared together as a list, in the order durability, shouldRecover,
    // volatility.
    assertEquals( List.of( true, false, false ), List.of( report.getDurability(), report.getShouldRecover(), report.getVolatility() ) );

    assertEquals( "sleeper", connector.getJobDetail( "work", "sleeper", TZ ).getName() );
    // An unknown job gives null rather than an exception.
    assertNull( connector.getJobDetail( "work", "missing", TZ ) );

    // added with a class of Quartz's own: the scheduler must load it
    QuartzJobDetail added = new QuartzJobDetail()
        .withName( "added" )
        .withGroup( new QuartzJobGroup().withName( "extra" ) )
        .withJobClass( "org.quartz.jobs.NoOpJob" )
        .withDurability( true )
        .withJobDataMap( dataMap( "a", "1" ) );
    connector.addJob( added );
    QuartzJobDetail read = connector.getJobDetail( "extra", "added", TZ );
    assertEquals( "org.quartz.jobs.NoOpJob", read.getJobClass() );
    assertEquals( Map.of( "a", "1" ), map( read.getJobDataMap() ) );
    // No description was given when the job was added, and it reads back as null.
    assertNull( read.getDescription() );

    // updateJob returns true for an existing job. Passing a null job data map gives an empty map
    // on the next read, as the next checks show.
    assertTrue( connector.updateJob( added.withDescription( "now described" ).withJobDataMap( null ) ) );
    read = connector.getJobDetail( "extra", "added", TZ );
    assertEquals( "now described", read.getDescription() );
    assertEquals( Map.of(), map( read.getJobDataMap() ) );
    // Updating a job that does not exist returns false instead of throwing.
    assertFalse( connector.updateJob( new QuartzJobDetail().withName( "missing" ).withGroup( new QuartzJobGroup().withName( "extra" ) ) ) );

    // Deleting returns true the first time and false once the job is gone.
    assertTrue( connector.deleteJob( "extra", "added" ) );
    assertNull( connector.getJobDetail( "extra", "added", TZ ) );
    assertFalse( connector.deleteJob( "extra", "added" ) );
  }

  @Test
  @Order( 3 )
  void triggersAndTriggerGroupsAreRead()
  {
    // The group states are compared as a map, so the order of the groups does not matter.
    assertEquals( Map.of( "reportTriggers", QuartzTriggerGroupState.NORMAL, "maintenanceTriggers", QuartzTriggerGroupState.NORMAL ),
                  groupStates( connector.getTriggerGroups() ) );
    assertTrue( connector.getPausedTriggerGroups().isEmpty() );

    // triggerNames sorts the names, so these lists are in alphabetical order.
    assertEquals( List.of( "hourly", "nightly", "once", "weekly" ), triggerNames( connector.getTriggers( null, null, LOCALE, TZ ) ) );
    assertEquals( List.of( "hourly", "nightly" ), triggerNames( connector.getTriggers( "reportTriggers", null, LOCALE, TZ ) ) );
    // Only the two triggers of job maintenance.cleanup are returned.
    assertEquals( List.of( "once", "weekly" ), triggerNames( connector.getTriggersOfJob( "maintenance", "cleanup", null, LOCALE, TZ ) ) );

    QuartzTrigger nightly = trigger( "reportTriggers", "nightly" );
    assertEquals( "reportTriggers", nightly.getGroup().getName() );
    assertEquals( QuartzTriggerGroupState.NORMAL, nightly.getGroup().getState() );
    assertEquals( QuartzTriggerState.NORMAL, nightly.getState() );
    assertEquals( "report", nightly.getJobName() );
    assertEquals( "reports", nightly.getJobGroup().getName() );
    assertEquals( "Every night", nightly.getDescription() );
    assertEquals( "holidays", nightly.getCalendar().getId() );
    assertEquals( 7, nightly.getPriority() );
    assertEquals( 0, nightly.getMisfireInstruction() );
    assertEquals( Map.of( "format", "pdf" ), map( nightly.getJobDataMap() ) );
    // The merged map combines the trigger's own entry with the job's entry, for example format=pdf
    // from the trigger and owner=ann from the job.
    assertEquals( Map.of( "format", "pdf", "owner", "ann" ), map( nightly.getMergedJobDataMap() ) );
    Calendar next = nightly.getNextFireTime();
    assertEquals( TZ, next.getTimeZone() );
    // Calendar.MONTH counts from zero, so the expected list means 1 January 2099 at 04:00 in
    // Europe/Prague.
    assertEquals( List.of( 2099, 0, 1, 4 ), List.of( next.get( Calendar.YEAR ), next.get( Calendar.MONTH ),
                                                     next.get( Calendar.DAY_OF_MONTH ), next.get( Calendar.HOUR_OF_DAY ) ) );
    assertNull( nightly.getPreviousFireTime() );
    assertNull( trigger( "reportTriggers", "hourly" ).getCalendar() );

    assertTrue( connector.triggerExists( "reportTriggers", "nightly" ) );
    // The weekly trigger exists, but in maintenanceTriggers, so looking it up under another group
    // gives false.
    assertFalse( connector.triggerExists( "reportTriggers", "weekly" ) );
    assertFalse( connector.triggerExists( "noGroup", "nightly" ) );
    assertNull( trigger( "reportTriggers", "missing" ) );
  }

  @Test
  @Order( 4 )
  void jobsAndJobGroupsArePausedAndResumed()
  {
    connector.pauseJob( "reports", "report" );
    // jobTriggerStates keeps only distinct states, so a one-element list means all the job's
    // triggers share that state; the other job's triggers stay NORMAL.
    assertEquals( List.of( QuartzTriggerState.PAUSED ), jobTriggerStates( "reports", "report" ) );
    assertEquals( List.of( QuartzTriggerState.NORMAL ), jobTriggerStates( "maintenance", "cleanup" ) );
    connector.resumeJob( "reports", "report" );
    assertEquals( List.of( QuartzTriggerState.NORMAL ), jobTriggerStates( "reports", "report" ) );

    connector.pauseJobGroup( "maintenance" );
    assertEquals( List.of( QuartzTriggerState.PAUSED ), jobTriggerStates( "maintenance", "cleanup" ) );
    assertEquals( List.of( QuartzTriggerState.NORMAL ), jobTriggerStates( "reports", "report" ) );
    connector.resumeJobGroup( "maintenance" );
    assertEquals( List.of( QuartzTriggerState.NORMAL ), jobTriggerStates( "maintenance", "cleanup" ) );
  }

  @Test
  @Order( 5 )
  void triggersArePausedResumedAndDeleted()
  {
    connector.pauseTrigger( "reportTriggers", "nightly" );
    assertEquals( QuartzTriggerState.PAUSED, trigger( "reportTriggers", "nightly" ).getState() );
    assertEquals( QuartzTriggerState.NORMAL, trigger( "reportTriggers", "hourly" ).getState() );
    connector.resumeTrigger( "reportTriggers", "nightly" );
    assertEquals( QuartzTriggerState.NORMAL, trigger( "reportTriggers", "nightly" ).getState() );

    // Pausing a trigger group has to show in three places: the paused group list, the group's
    // state and the state of its triggers.
    connector.pauseTriggerGroup( "maintenanceTriggers" );
    assertEquals( List.of( "maintenanceTriggers" ),
                  connector.getPausedTriggerGroups().stream().map( QuartzTriggerGroup::getName ).collect( Collectors.toList() ) );
    assertEquals( Map.of( "reportTriggers", QuartzTriggerGroupState.NORMAL, "maintenanceTriggers", QuartzTriggerGroupState.PAUSED ),
                  groupStates( connector.getTriggerGroups() ) );
    QuartzTrigger weekly = trigger( "maintenanceTriggers", "weekly" );
    assertEquals( QuartzTriggerState.PAUSED, weekly.getState() );
    assertEquals( QuartzTriggerGroupState.PAUSED, weekly.getGroup().getState() );
    connector.resumeTriggerGroup( "maintenanceTriggers" );
    assertTrue( connector.getPausedTriggerGroups().isEmpty() );

    connector.pauseAllTriggers();
    // triggerStates reduces all triggers to their distinct states, so a single PAUSED means every
    // trigger is paused.
    assertEquals( List.of( QuartzTriggerState.PAUSED ), triggerStates( connector.getTriggers( null, null, LOCALE, TZ ) ) );
    connector.resumeAllTriggers();
    assertEquals( List.of( QuartzTriggerState.NORMAL ), triggerStates( connector.getTriggers( null, null, LOCALE, TZ ) ) );

    // Trigger once is deleted for good, and no later test uses it.
    assertTrue( connector.deleteTrigger( "maintenanceTriggers", "once" ) );
    assertFalse( connector.triggerExists( "maintenanceTriggers", "once" ) );
    assertFalse( connector.deleteTrigger( "maintenanceTriggers", "once" ) );
  }

  @Test
  @Order( 6 )
  void triggeredJobRunsWithItsDataAndIsListedAsExecuting() throws Exception
  {
    // The data map given to triggerJob should appear on the running job, which is checked through
    // the marker value.
    connector.triggerJob( "work", "sleeper", dataMap( "sleepMillis", "3000", "marker", "m1" ) );

    List<QuartzExecutingJob> executing = new ArrayList<>();
    // Polls up to 100 times at 50 ms intervals, about five seconds in all, and stops at the first
    // non-empty list of running jobs.
    for ( int i = 0; i < 100 && executing.isEmpty(); i++ )
    {
      Thread.sleep( 50 );
      executing = connector.getCurrentlyExecutingJobs( null, LOCALE, TZ );
    }

    assertEquals( 1, executing.size() );
    QuartzExecutingJob job = executing.get( 0 );
    assertEquals( "sleeper", job.getJobDetail().getName() );
    assertEquals( "work", job.getJobDetail().getGroup().getName() );
    assertEquals( "m1", map( job.getJobDataMap() ).get( "marker" ) );
    // Filtering by group name finds nothing under reports and finds the job under work.
    assertEquals( List.of(), connector.getCurrentlyExecutingJobs( "reports", LOCALE, TZ ) );
    assertEquals( 1, connector.getCurrentlyExecutingJobs( "work", LOCALE, TZ ).size() );

    // Quartz 1.8 sends no fire instance id, so a running job has no execution id to be found by
    assertNull( job.getJobExecutionId() );
    assertNull( connector.getCurrentlyExecutingJob( "work.sleeper", LOCALE, TZ ) );

    // Operations this version cannot do fail with a JmxConnectorException whose message names the
    // operation and the Quartz version.
    assertEquals( "Operation interruptJob not supported for Quartz 1.8.6",
                  assertThrows( JmxConnectorException.class, () -> connector.interruptJob( "work.sleeper" ) ).getMessage() );
    assertEquals( "Operation getCurrentlyExecutingJobThreadInfo not supported for Quartz 1.8.6",
                  assertThrows( JmxConnectorException.class, () -> connector.getCurrentlyExecutingJobThreadInfo( "work.sleeper" ) ).getMessage() );
  }

  @Test
  @Order( 7 )
  void statusFollowsPauseStartAndStop()
  {
    // The status must follow each call: STARTED, then PAUSED after pause, and STARTED again after
    // start.
    assertEquals( SchedulerStatus.STARTED, connector.getStatus() );
    connector.pause();
    assertEquals( SchedulerStatus.PAUSED, connector.getStatus() );
    connector.start();
    assertEquals( SchedulerStatus.STARTED, connector.getStatus() );

    // a stopped Quartz 1.8 scheduler takes its MBean away
    connector.stop();
    assertTrue( QuartzSchedulerJmxConnectorFactory.createConnectors( host.getRemoteJmxService(), 10000L ).isEmpty() );
  }

  /**
   * Reads the arguments as name and value pairs, for example "a", "1" gives a=1. It needs an even
   * count; with an odd count, index i + 1 runs past the end of the array.
   */
  private static QuartzJobDataMap dataMap( String... namesAndValues )
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    for ( int i = 0; i < namesAndValues.length; i += 2 )
    {
      jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( namesAndValues[i] ).withValue( namesAndValues[i + 1] ) );
    }
    return jobDataMap;
  }

  private static Map<String, String> map( QuartzJobDataMap jobDataMap )
  {
    // Collectors.toMap throws on a duplicate name or a null value, and the data map itself must
    // not be null.
    return jobDataMap.getEntry().stream().collect( Collectors.toMap( QuartzJobDataMapEntry::getName, QuartzJobDataMapEntry::getValue ) );
  }

  private static Map<String, QuartzTriggerGroupState> groupStates( List<QuartzTriggerGroup> groups )
  {
    // Two groups with the same name would make toMap throw.
    return groups.stream().collect( Collectors.toMap( QuartzTriggerGroup::getName, QuartzTriggerGroup::getState ) );
  }

  private static List<String> triggerNames( List<QuartzTrigger> triggers )
  {
    return triggers.stream().map( QuartzTrigger::getName ).sorted().collect( Collectors.toList() );
  }

  private static QuartzTrigger trigger( String triggerGroupName, String triggerName )
  {
    return connector.getTrigger( triggerGroupName, triggerName, LOCALE, TZ );
  }

  private static List<QuartzTriggerState> triggerStates( List<QuartzTrigger> triggers )
  {
    // distinct keeps the order in which states first appear.
    return triggers.stream().map( QuartzTrigger::getState ).distinct().collect( Collectors.toList() );
  }

  private static List<QuartzTriggerState> jobTriggerStates( String jobGroupName, String jobName )
  {
    // The explicit type argument fixes the element type of the generic getTriggersOfJob to
    // QuartzTrigger.
    return triggerStates( connector.<QuartzTrigger>getTriggersOfJob( jobGroupName, jobName, null, LOCALE, TZ ) );
  }
}
