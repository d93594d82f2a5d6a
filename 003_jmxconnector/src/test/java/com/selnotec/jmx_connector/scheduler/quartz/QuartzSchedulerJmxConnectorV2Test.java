/*
 * Drives the connector that QuartzSchedulerJmxConnectorFactory returns against live Quartz
 * schedulers running in this JVM, reached over RMI through JmxRmiHost. startHost brings up the
 * host and one shared scheduler, "F-main", before any test, and every test but the lifecycle one
 * works on that scheduler through one shared connector. Tests therefore keep job, trigger and
 * group names apart, and some assertions only look at their own names. Quartz runs jobs on its own
 * threads, so RecordingJob and BlockingJob report through static blocking queues that tests poll
 * with a timeout. stopHost releases the connector first, then shuts the scheduler down, then
 * closes the host.
 */
package com.selnotec.jmx_connector.scheduler.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.common.Version;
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
import com.selnotec.jmx_connector.scheduler.quartz.v2.QuartzSchedulerJmxConnectorV2;

import java.lang.management.ManagementFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.InterruptableJob;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.core.QuartzSchedulerResources;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.calendar.WeeklyCalendar;

/**
 * The standard-MBean route of {@link QuartzSchedulerJmxConnectorV2}, reached through
 * {@link QuartzSchedulerJmxConnectorFactory} as a caller does, against a real Quartz 2.3.2 scheduler that exports
 * its MBean over an RMI connector server on localhost; no agent is registered.
 */
class QuartzSchedulerJmxConnectorV2Test
{
  /**
   * Connection timeout in milliseconds handed to the factory: 10000 ms is 10 s.
   */
  private static final long TIMEOUT = 10000L;
  private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

  /**
   * Set once by startHost and shared by all tests.
   */
  private static JmxRmiHost host;
  private static Scheduler scheduler;
  private static IQuartzSchedulerJmxConnector connector;

  @BeforeAll
  static void startHost() throws Exception
  {
    // The host serves the platform MBean server, and the scheduler registers its MBean there when
    // it is created with jmx.export on. The connectors are looked up only after both steps.
    host = JmxRmiHost.start();
    scheduler = newScheduler( "F-main" );
    scheduler.start();

    // Other schedulers may be registered on the same MBean server, so the connector is chosen by
    // this scheduler's own object name. If none matches, orElseThrow fails the setup.
    ObjectName name = objectName( scheduler );
    connector = QuartzSchedulerJmxConnectorFactory.createConnectors( host.remoteJmxService(), TIMEOUT ).stream()
      .filter( c -> c.getSchedulerObjectName().equals( name ) )
      .findFirst().orElseThrow();
  }

  @AfterAll
  static void stopHost() throws Exception
  {
    // The connector is released while the MBean still exists; shutdown unregisters it, as
    // statusFollowsStartPauseAndStop checks.
    connector.release();
    scheduler.shutdown( false );
    host.close();
  }

  /**
   * A RAM-store scheduler with three threads and its MBean exported to the platform MBean server.
   */
  static Scheduler newScheduler( String name ) throws Exception
  {
    Properties props = new Properties();
    props.setProperty( "org.quartz.scheduler.instanceName", name );
    props.setProperty( "org.quartz.scheduler.instanceId", name + "-id" );
    // Export puts the scheduler MBean on the platform MBean server that JmxRmiHost serves.
    props.setProperty( "org.quartz.scheduler.jmx.export", "true" );
    props.setProperty( "org.quartz.scheduler.skipUpdateCheck", "true" );
    props.setProperty( "org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool" );
    props.setProperty( "org.quartz.threadPool.threadCount", "3" );
    props.setProperty( "org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore" );
    // A factory built from its own Properties creates the scheduler under the given instance name,
    // so "F-main" and "F-lifecycle" exist side by side.
    return new StdSchedulerFactory( props ).getScheduler();
  }

  /**
   * Quartz's own generator builds the name from scheduler name and instance id, so it equals the
   * name under which the MBean was registered.
   */
  static ObjectName objectName( Scheduler s ) throws Exception
  {
    return new ObjectName( QuartzSchedulerResources.generateJMXObjectName( s.getSchedulerName(), s.getSchedulerInstanceId() ) );
  }

  @Test
  void factoryPicksV2AndReadsSchedulerInfo() throws Exception
  {
    // For a Quartz 2.3.2 MBean the factory hands back the V2 connector.
    assertInstanceOf( QuartzSchedulerJmxConnectorV2.class, connector );

    // The second route gives the object name as a string in a SchedulerConnection; that connector
    // is released once its name is checked.
    IQuartzSchedulerJmxConnector byConnection = QuartzSchedulerJmxConnectorFactory.createConnector(
      host.schedulerConnection( objectName( scheduler ).toString() ), TIMEOUT );
    assertInstanceOf( QuartzSchedulerJmxConnectorV2.class, byConnection );
    assertEquals( "F-main", byConnection.getName() );
    byConnection.release();

    QuartzScheduler info = connector.getScheduler();
    assertEquals( "F-main-id", info.getInstanceId() );
    Version version = info.getVersion();
    // The version arrives as three parts; joined with dots they must read 2.3.2.
    assertEquals( "2.3.2", version.getMajor() + "." + version.getMinor() + "." + version.getMaintenance() );
    assertEquals( SchedulerStatus.STARTED, info.getStatus() );
    assertEquals( "org.quartz.simpl.SimpleThreadPool", info.getThreadPoolClassName() );
    assertEquals( 3, info.getThreadPoolSize() );
    assertEquals( "org.quartz.simpl.RAMJobStore", info.getJobStoreClassName() );

    // "no object name" has no domain separator, so it is not a valid ObjectName, and the factory
    // must report a JmxConnectorException.
    assertThrows( JmxConnectorException.class, () -> QuartzSchedulerJmxConnectorFactory.createConnector(
      host.schedulerConnection( "no object name" ), TIMEOUT ) );
  }

  @Test
  void statusFollowsStartPauseAndStop() throws Exception
  {
    // A second scheduler that is never started, so its first status is PAUSED; stopping it leaves
    // F-main running for the other tests.
    Scheduler other = newScheduler( "F-lifecycle" );
    IQuartzSchedulerJmxConnector c = QuartzSchedulerJmxConnectorFactory.createConnector(
      host.schedulerConnection( objectName( other ).toString() ), TIMEOUT );

    assertEquals( SchedulerStatus.PAUSED, c.getStatus() );
    c.start();
    assertEquals( SchedulerStatus.STARTED, c.getStatus() );
    c.pause();
    assertEquals( SchedulerStatus.PAUSED, c.getStatus() );

    // a Quartz 2.3.2 scheduler that shuts down takes its MBean away, so STOPPED cannot be read back
    c.stop();
    // These checks go to the Quartz object and the MBean server directly, not through the
    // connector.
    assertTrue( other.isShutdown() );
    assertFalse( ManagementFactory.getPlatformMBeanServer().isRegistered( objectName( other ) ) );
    // Release must still succeed after the MBean is gone.
    c.release();
  }

  @Test
  void jobsAreAddedReadUpdatedTriggeredAndDeleted() throws Exception
  {
    // The job is durable because it is stored with no trigger.
    QuartzJobDetail job = new QuartzJobDetail().withGroup( new QuartzJobGroup().withName( "jobs" ) ).withName( "report" )
      .withDescription( "first" ).withJobClass( RecordingJob.class.getName() ).withDurability( true )
      .withJobDataMap( dataMap( "a", "1", "who", "job" ) );
    connector.addJob( job );
    // A second job added through Quartz itself in group "more", so the group read must leave it
    // out and the read over all groups must include it.
    scheduler.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "other", "more" ).storeDurably().build(), false );

    assertTrue( connector.getJobGroups().stream().anyMatch( g -> "jobs".equals( g.getName() ) ) );
    QuartzJobDetail read = connector.getJobDetail( "jobs", "report", UTC );
    assertEquals( "report", read.getName() );
    assertEquals( "jobs", read.getGroup().getName() );
    assertEquals( "first", read.getDescription() );
    assertEquals( RecordingJob.class.getName(), read.getJobClass() );
    assertTrue( read.getDurability() );
    assertFalse( read.getShouldRecover() );
    // The job data map is turned into a plain map, so entry order does not matter.
    assertEquals( Map.of( "a", "1", "who", "job" ), map( read.getJobDataMap() ) );
    assertNull( connector.getJobDetail( "jobs", "missing", UTC ) );

    // A null group and a null name filter mean all groups and no filtering.
    assertEquals( List.of( "report" ), names( connector.getJobDetails( "jobs", null, UTC ) ) );
    assertTrue( names( connector.getJobDetails( null, null, UTC ) ).containsAll( List.of( "report", "other" ) ) );

    assertTrue( connector.updateJob( job.withDescription( "second" ) ) );
    assertEquals( "second", connector.getJobDetail( "jobs", "report", UTC ).getDescription() );
    assertFalse( connector.updateJob( new QuartzJobDetail().withGroup( new QuartzJobGroup().withName( "jobs" ) )
                                        .withName( "missing" ).withJobClass( RecordingJob.class.getName() ) ) );
    assertNull( connector.getJobDetail( "jobs", "missing", UTC ) );

    // Emptied first, so a run left over from an earlier test is not taken for this one.
    RecordingJob.RUNS.clear();
    // Trigger data overrides job data by key: who=caller replaces who=job, b=2 is added and a=1
    // stays, giving {a=1, who=caller, b=2}.
    connector.triggerJob( "jobs", "report", dataMap( "who", "caller", "b", "2" ) );
    // poll waits up to 10 s and returns null on timeout, which then fails the equality.
    assertEquals( Map.of( "a", "1", "who", "caller", "b", "2" ), RecordingJob.RUNS.poll( 10, TimeUnit.SECONDS ) );

    // The first delete finds the job and answers true; the second finds nothing and answers false.
    assertTrue( connector.deleteJob( "more", "other" ) );
    assertNull( connector.getJobDetail( "more", "other", UTC ) );
    assertFalse( connector.deleteJob( "more", "other" ) );
  }

  @Test
  void jobsAndJobGroupsArePausedAndResumed() throws Exception
  {
    // The trigger starts an hour ahead, so it does not fire while its state is checked.
    scheduleLater( "pj", "pjobs", "pt", "ptriggers", Map.of() );

    // Pausing a job is seen through its trigger's state, since Quartz pauses a job by pausing its
    // triggers.
    connector.pauseJob( "pjobs", "pj" );
    assertEquals( QuartzTriggerState.PAUSED, connector.getTrigger( "ptriggers", "pt", Locale.ENGLISH, UTC ).getState() );
    connector.resumeJob( "pjobs", "pj" );
    assertEquals( QuartzTriggerState.NORMAL, connector.getTrigger( "ptriggers", "pt", Locale.ENGLISH, UTC ).getState() );

    // The same check as above, this time through the whole job group.
    connector.pauseJobGroup( "pjobs" );
    assertEquals( QuartzTriggerState.PAUSED, connector.getTrigger( "ptriggers", "pt", Locale.ENGLISH, UTC ).getState() );
    connector.resumeJobGroup( "pjobs" );
    assertEquals( QuartzTriggerState.NORMAL, connector.getTrigger( "ptriggers", "pt", Locale.ENGLISH, UTC ).getState() );
  }

  @Test
  void triggersAndTriggerGroupsAreReadPausedResumedAndDeleted() throws Exception
  {
    // The calendar is stored as "weekdays" and attached only to t2, so t1 reads no calendar.
    scheduler.addCalendar( "weekdays", new WeeklyCalendar(), false, false );
    // t1 carries who=trigger, and scheduleLater gives the job x=1. So the trigger's own map is
    // {who} and the merged map is {who, x}.
    Trigger t1 = scheduleLater( "tj", "tjobs", "t1", "tg1", Map.of( "who", "trigger" ) );
    scheduler.scheduleJob( TriggerBuilder.newTrigger().withIdentity( "t2", "tg2" ).forJob( "tj", "tjobs" )
                             .modifiedByCalendar( "weekdays" ).startAt( new Date( System.currentTimeMillis() + 3600000L ) ).build() );

    QuartzTrigger read = connector.getTrigger( "tg1", "t1", Locale.ENGLISH, UTC );
    assertEquals( "t1", read.getName() );
    assertEquals( "tj", read.getJobName() );
    assertEquals( "tjobs", read.getJobGroup().getName() );
    assertEquals( QuartzTriggerState.NORMAL, read.getState() );
    assertEquals( QuartzTriggerGroupState.NORMAL, read.getGroup().getState() );
    // The connector's next fire time must equal the one Quartz stored, to the millisecond, and be
    // given in the requested zone.
    assertEquals( t1.getNextFireTime().getTime(), read.getNextFireTime().getTimeInMillis() );
    assertEquals( UTC, read.getNextFireTime().getTimeZone() );
    assertNull( read.getCalendar() );
    assertEquals( Map.of( "who", "trigger" ), map( read.getJobDataMap() ) );
    assertEquals( Map.of( "who", "trigger", "x", "1" ), map( read.getMergedJobDataMap() ) );
    assertEquals( "weekdays", connector.getTrigger( "tg2", "t2", Locale.ENGLISH, UTC ).getCalendar().getId() );
    assertNull( connector.getTrigger( "tg1", "missing", Locale.ENGLISH, UTC ) );
    assertTrue( connector.triggerExists( "tg1", "t1" ) );
    assertFalse( connector.triggerExists( "tg1", "missing" ) );

    // triggerNames sorts, so these comparisons do not depend on the order returned.
    assertEquals( List.of( "t1" ), triggerNames( connector.getTriggers( "tg1", null, Locale.ENGLISH, UTC ) ) );
    assertTrue( triggerNames( connector.getTriggers( null, null, Locale.ENGLISH, UTC ) ).containsAll( List.of( "t1", "t2" ) ) );
    // With a null third argument, both triggers of tj are listed even though they sit in groups
    // tg1 and tg2.
    assertEquals( List.of( "t1", "t2" ), triggerNames( connector.getTriggersOfJob( "tjobs", "tj", null, Locale.ENGLISH, UTC ) ) );
    // Expects exactly one calendar, so no other test on F-main may add one.
    assertEquals( List.of( "weekdays" ), connector.getCalendars().stream().map( c -> c.getId() ).collect( Collectors.toList() ) );

    connector.pauseTrigger( "tg1", "t1" );
    assertEquals( QuartzTriggerState.PAUSED, connector.getTrigger( "tg1", "t1", Locale.ENGLISH, UTC ).getState() );
    connector.resumeTrigger( "tg1", "t1" );
    assertEquals( QuartzTriggerState.NORMAL, connector.getTrigger( "tg1", "t1", Locale.ENGLISH, UTC ).getState() );

    // A paused group shows in three places: the group state, the paused-group list and the state
    // of its trigger.
    connector.pauseTriggerGroup( "tg2" );
    // groupStates keeps only groups named tg*, in a TreeMap, so other tests' trigger groups do not
    // enter the comparison.
    assertEquals( Map.of( "tg1", QuartzTriggerGroupState.NORMAL, "tg2", QuartzTriggerGroupState.PAUSED ), groupStates() );
    assertEquals( List.of( "tg2" ), connector.getPausedTriggerGroups().stream().map( QuartzTriggerGroup::getName ).collect( Collectors.toList() ) );
    QuartzTrigger inPausedGroup = connector.getTrigger( "tg2", "t2", Locale.ENGLISH, UTC );
    assertEquals( QuartzTriggerState.PAUSED, inPausedGroup.getState() );
    assertEquals( QuartzTriggerGroupState.PAUSED, inPausedGroup.getGroup().getState() );
    connector.resumeTriggerGroup( "tg2" );
    assertEquals( QuartzTriggerState.NORMAL, connector.getTrigger( "tg2", "t2", Locale.ENGLISH, UTC ).getState() );

    // Only tj's triggers are checked, since triggers of other tests are paused and resumed as
    // well.
    connector.pauseAllTriggers();
    assertTrue( connector.getTriggersOfJob( "tjobs", "tj", null, Locale.ENGLISH, UTC ).stream()
                  .allMatch( t -> t.getState() == QuartzTriggerState.PAUSED ) );
    connector.resumeAllTriggers();
    assertTrue( connector.getTriggersOfJob( "tjobs", "tj", null, Locale.ENGLISH, UTC ).stream()
                  .allMatch( t -> t.getState() == QuartzTriggerState.NORMAL ) );

    // The first delete finds the trigger and answers true; the second answers false.
    assertTrue( connector.deleteTrigger( "tg2", "t2" ) );
    assertFalse( connector.triggerExists( "tg2", "t2" ) );
    assertFalse( connector.deleteTrigger( "tg2", "t2" ) );
  }

  @Test
  void runningJobIsListedFoundAndInterrupted() throws Exception
  {
    // A durable job of BlockingJob, which keeps running until interrupted, so it can be seen while
    // executing.
    connector.addJob( new QuartzJobDetail().withGroup( new QuartzJobGroup().withName( "long" ) ).withName( "blocker" )
                        .withJobClass( BlockingJob.class.getName() ).withDurability( true ) );
    connector.triggerJob( "long", "blocker", dataMap( "run", "1" ) );
    // STARTED is filled from inside execute, so after this poll the job is running when the
    // executing jobs are queried.
    JobExecutionContext running = BlockingJob.STARTED.poll( 10, TimeUnit.SECONDS );
    assertNotNull( running );

    // a job that another test ran may still be finishing
    QuartzExecutingJob job = connector.getCurrentlyExecutingJobs( "long", Locale.ENGLISH, UTC ).stream()
      .filter( j -> "blocker".equals( j.getJobDetail().getName() ) ).findFirst().orElseThrow();
    // run=1 comes from the trigger data given to triggerJob.
    assertEquals( "1", map( job.getJobDataMap() ).get( "run" ) );
    // The first argument is a group, and no job of group "other" is running.
    assertTrue( connector.getCurrentlyExecutingJobs( "other", Locale.ENGLISH, UTC ).isEmpty() );

    // A lookup by execution id finds the same run that Quartz handed to the job.
    assertEquals( running.getFireInstanceId(),
                  connector.getCurrentlyExecutingJob( job.getJobExecutionId(), Locale.ENGLISH, UTC ).getFireInstanceId() );
    // The id with "0" appended must match no running job, and the lookup answers null rather than
    // throwing.
    assertNull( connector.getCurrentlyExecutingJob( job.getJobExecutionId() + "0", Locale.ENGLISH, UTC ) );

    // The interrupt reaches BlockingJob.interrupt, which releases its latch, so execute queues
    // true; a 30 s timeout would queue false.
    assertTrue( connector.interruptJob( job.getJobExecutionId() ) );
    assertEquals( Boolean.TRUE, BlockingJob.INTERRUPTED.poll( 10, TimeUnit.SECONDS ) );
  }

  @Test
  void withoutAgentSchedulerIsPlainAndAgentOperationsFail() throws Exception
  {
    // With no agent in the JVM, the scheduler is reported as not instrumented and its public API
    // as neither detected nor ready.
    QuartzScheduler plain = connector.getScheduler();
    assertEquals( "F-main", plain.getName() );
    assertFalse( plain.isInstrumented() );
    assertFalse( plain.getPublicApiInfo().getDetected() );
    assertFalse( plain.getPublicApiInfo().isReady() );

    // Three jobs of two classes, added with replace, so a rerun does not fail. The expected list
    // names each class once, BlockingJob before RecordingJob, whatever other tests have added.
    scheduler.addJob( JobBuilder.newJob( BlockingJob.class ).withIdentity( "classes", "a" ).storeDurably().build(), true );
    scheduler.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "classes", "b" ).storeDurably().build(), true );
    scheduler.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "classes", "c" ).storeDurably().build(), true );
    List<String> classes = connector.getAvailableJobClasses().stream().map( ClassDesc::getClassName ).collect( Collectors.toList() );
    assertEquals( List.of( BlockingJob.class.getName(), RecordingJob.class.getName() ), classes );

    // getJobCount is an agent operation, so it fails with exactly this message.
    JmxConnectorException e = assertThrows( JmxConnectorException.class, () -> connector.getJobCount() );
    assertEquals( "SelnoTec JVM Agent not ready.", e.getMessage() );
  }

  /**
   * Stores a durable RecordingJob with data x=1, replacing any job of that key. It then schedules
   * a trigger that starts an hour from now and repeats hourly forever. It returns the trigger as
   * the scheduler holds it, with its computed next fire time.
   */
  private static Trigger scheduleLater( String job, String jobGroup, String trigger, String triggerGroup,
                                        Map<String, String> triggerData ) throws Exception
  {
    scheduler.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( job, jobGroup ).usingJobData( "x", "1" )
                        .storeDurably().build(), true );
    Trigger t = TriggerBuilder.newTrigger().withIdentity( trigger, triggerGroup ).forJob( job, jobGroup )
      .usingJobData( new org.quartz.JobDataMap( triggerData ) )
      .startAt( new Date( System.currentTimeMillis() + 3600000L ) )
      .withSchedule( SimpleScheduleBuilder.repeatHourlyForever() ).build();
    scheduler.scheduleJob( t );
    return scheduler.getTrigger( t.getKey() );
  }

  /**
   * Group names mapped to their states, limited to the tg groups of the trigger test and sorted by
   * the TreeMap.
   */
  private static Map<String, QuartzTriggerGroupState> groupStates()
  {
    Map<String, QuartzTriggerGroupState> states = new TreeMap<>();
    for ( QuartzTriggerGroup group : connector.getTriggerGroups() )
    {
      if ( group.getName().startsWith( "tg" ) )
      {
        states.put( group.getName(), group.getState() );
      }
    }
    return states;
  }

  /**
   * Reads the arguments as key, value pairs: ("a","1","who","job") gives two entries. An odd count
   * fails on the missing value at i + 1.
   */
  private static QuartzJobDataMap dataMap( String... keysAndValues )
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

  /**
   * Keeps the returned order, unlike triggerNames, which sorts.
   */
  private static List<String> names( List<QuartzJobDetail> jobs )
  {
    return jobs.stream().map( QuartzJobDetail::getName ).collect( Collectors.toList() );
  }

  private static List<String> triggerNames( List<QuartzTrigger> triggers )
  {
    return triggers.stream().map( QuartzTrigger::getName ).sorted().collect( Collectors.toList() );
  }

  /**
   * Hands over the merged job data map of each run.
   */
  public static class RecordingJob
    implements Job
  {
    /**
     * Static because Quartz makes a new job instance for each run. The merged map is copied into a
     * HashMap before the run ends.
     */
    static final BlockingQueue<Map<String, Object>> RUNS = new LinkedBlockingQueue<>();

    @Override
    public void execute( JobExecutionContext context )
    {
      RUNS.add( new HashMap<>( context.getMergedJobDataMap() ) );
    }
  }

  /**
   * Runs until it is interrupted (at most 30 s), and tells whether it was.
   */
  public static class BlockingJob
    implements InterruptableJob
  {
    /**
     * Shared across runs, while the latch below belongs to the one instance Quartz made for a run.
     */
    static final BlockingQueue<JobExecutionContext> STARTED = new LinkedBlockingQueue<>();
    static final BlockingQueue<Boolean> INTERRUPTED = new LinkedBlockingQueue<>();

    private final CountDownLatch interrupted = new CountDownLatch( 1 );

    @Override
    public void execute( JobExecutionContext context )
    {
      STARTED.add( context );
      try
      {
        // await answers true when interrupt counted the latch down, and false after 30 s.
        INTERRUPTED.add( interrupted.await( 30, TimeUnit.SECONDS ) );
      }
      catch ( InterruptedException e )
      {
        // Restores the interrupt flag so the worker thread still sees it; nothing is queued in
        // that case.
        Thread.currentThread().interrupt();
      }
    }

    @Override
    public void interrupt()
    {
      // Releases the await in execute of this same instance.
      interrupted.countDown();
    }
  }
}
