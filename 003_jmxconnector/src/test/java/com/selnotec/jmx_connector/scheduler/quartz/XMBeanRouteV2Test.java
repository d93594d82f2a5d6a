/*
 * Tests the connector's extended-MBean route end to end against a live Quartz scheduler. The
 * static setup starts an RMI host and builds a scheduler with calendars, jobs, triggers and three
 * listeners, then starts it. It then registers the extended scheduler MBean and an agent MBean
 * that serves it, and creates one connector that most tests hand to a shared XMBeanRouteChecks.
 * All tests share that static state, so the ones that change the agent registration or the served
 * info restore it in finally blocks. Teardown releases the connector before it unregisters both
 * MBeans, shuts the scheduler down and closes the host.
 */
package com.selnotec.jmx_connector.scheduler.quartz;

import static com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorV2Test.newScheduler;
import static com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorV2Test.objectName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.agent.stub.AgentStub;
import com.selnotec.agent.stub.XQuartzSchedulerStub;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.jvm.ThreadInfo;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecutingJob;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.jmx_connector.JmxConnectorException;
import com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorV2Test.BlockingJob;
import com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorV2Test.RecordingJob;

import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.calendar.HolidayCalendar;
import org.quartz.impl.calendar.WeeklyCalendar;
import org.quartz.listeners.JobListenerSupport;
import org.quartz.listeners.SchedulerListenerSupport;
import org.quartz.listeners.TriggerListenerSupport;

/**
 * The extended-MBean route of {@link com.selnotec.jmx_connector.scheduler.quartz.v2.QuartzSchedulerJmxConnectorV2}
 * against a real Quartz 2.3.2 scheduler served by the agent stand-in (stubs/agent), over RMI on localhost. The
 * checks of the data the route carries are in {@link XMBeanRouteChecks}, shared with the V1 route.
 */
class XMBeanRouteV2Test
{
  /**
   * The scheduler stub and the agent both register on this server, and teardown and the tests
   * unregister from it by object name.
   */
  private static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();

  private static JmxRmiHost host;
  private static Scheduler scheduler;
  private static RegisteredSchedulerInfo served;
  private static IQuartzSchedulerJmxConnector connector;
  private static XMBeanRouteChecks checks;

  /**
   * The order matters here: the scheduler must exist before the stub can take its object name, and
   * the agent must serve that info before the connector is created and checked.
   */
  @BeforeAll
  static void startHost() throws Exception
  {
    host = JmxRmiHost.start();
    scheduler = newScheduler( "H-main" );
    // Every trigger scheduled here starts a day ahead or uses a cron that fires only in the year
    // 2099, so nothing fires on its own while the tests run.
    scheduleAsTheQuartz1Host( scheduler );
    scheduler.getListenerManager().addJobListener( new JobListenerSupport()
    {
      public String getName()
      {
        return "h-job-listener";
      }
    } );
    scheduler.getListenerManager().addTriggerListener( new TriggerListenerSupport()
    {
      public String getName()
      {
        return "h-trigger-listener";
      }
    } );
    // This listener overrides nothing, and it is the third anonymous class in the file ($1 job
    // listener, $2 trigger listener, $3 this one). That is why the instrumented-scheduler test
    // expects the scheduler listener XMBeanRouteV2Test$3.
    scheduler.getListenerManager().addSchedulerListener( new SchedulerListenerSupport()
    {
    } );
    scheduler.start();

    // String is offered as an available job class, but the expectation in
    // instrumentedSchedulerWithListenersClassLoaderAndAvailableJobClasses names only BlockingJob
    // and RecordingJob.
    served = new XQuartzSchedulerStub( SERVER, objectName( scheduler ),
                                       List.of( RecordingJob.class.getName(), BlockingJob.class.getName(), String.class.getName() ) )
      .register().getRegisteredSchedulerInfo();
    registerAgent( served );

    connector = QuartzSchedulerJmxConnectorFactory.createConnector( host.schedulerConnection( objectName( scheduler ).toString() ), 10000L );
    checks = new XMBeanRouteChecks( connector );
  }

  @AfterAll
  static void stopHost() throws Exception
  {
    // The connector is released first, and its target object name is still read afterwards to
    // unregister the stub's MBean.
    connector.release();
    SERVER.unregisterMBean( new ObjectName( AgentStub.OBJECT_NAME ) );
    SERVER.unregisterMBean( connector.getTargetObjectName() );
    scheduler.shutdown( false );
    host.close();
  }

  /**
   * Schedules what the Quartz 1.8.6 test host does (see {@link XMBeanRouteChecks}), with the Quartz 2 API.
   */
  private static void scheduleAsTheQuartz1Host( Scheduler s ) throws Exception
  {
    // The holidays calendar has to be stored before the nightly trigger, which refers to it
    // through modifiedByCalendar.
    s.addCalendar( "weekdays", new WeeklyCalendar(), false, false );
    s.addCalendar( "holidays", new HolidayCalendar(), false, false );
    // The value is now plus 24 × 3600 × 1000 = 86,400,000 ms.
    Date inADay = new Date( System.currentTimeMillis() + 24L * 3600 * 1000 );

    // The job is stored durably because it is added with no trigger, and Quartz refuses a
    // non-durable job stored that way. Its two triggers are scheduled against it afterwards.
    s.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "report", "reports" ).withDescription( "Builds the reports" )
                .usingJobData( "owner", "ann" ).storeDurably().build(), false );
    s.scheduleJob( TriggerBuilder.newTrigger().withIdentity( "nightly", "reportTriggers" ).forJob( "report", "reports" )
                     .withDescription( "Every night" ).modifiedByCalendar( "holidays" ).withPriority( 7 ).usingJobData( "format", "pdf" )
                     .withSchedule( CronScheduleBuilder.cronSchedule( "0 0 3 * * ? 2099" ) ).build() );
    s.scheduleJob( TriggerBuilder.newTrigger().withIdentity( "hourly", "reportTriggers" ).forJob( "report", "reports" ).startAt( inADay )
                     .withSchedule( SimpleScheduleBuilder.repeatHourlyForever() ).build() );

    // The weekly trigger repeats every 7 × 24 = 168 hours. It is scheduled together with its job,
    // so the job needs no durability.
    s.scheduleJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "cleanup", "maintenance" ).build(),
                   TriggerBuilder.newTrigger().withIdentity( "weekly", "maintenanceTriggers" ).startAt( inADay )
                     .withSchedule( SimpleScheduleBuilder.repeatHourlyForever( 7 * 24 ) ).build() );
    // This trigger has no schedule, so it fires once, and it gives cleanup a second trigger.
    s.scheduleJob( TriggerBuilder.newTrigger().withIdentity( "once", "maintenanceTriggers" ).forJob( "cleanup", "maintenance" )
                     .startAt( inADay ).build() );

    s.addJob( JobBuilder.newJob( RecordingJob.class ).withIdentity( "sleeper", "work" ).storeDurably().build(), false );
  }

  /**
   * Any agent already registered is removed first, since JMX refuses a second registration under
   * the same name. With no arguments the agent serves no scheduler at all.
   */
  private static void registerAgent( RegisteredSchedulerInfo... schedulers ) throws Exception
  {
    ObjectName agentName = new ObjectName( AgentStub.OBJECT_NAME );
    if ( SERVER.isRegistered( agentName ) )
    {
      SERVER.unregisterMBean( agentName );
    }
    AgentStub agent = new AgentStub( "Standard", new Version( 1, 0, 0 ), Collections.emptyMap() );
    for ( RegisteredSchedulerInfo schedulerInfo : schedulers )
    {
      agent.serve( schedulerInfo );
    }
    agent.register( SERVER );
  }

  @Test
  void instrumentedSchedulerWithListenersClassLoaderAndAvailableJobClasses()
  {
    // The expected job listeners include the stub's own class name next to h-job-listener. The
    // class loader is compared as its String.valueOf text.
    checks.instrumentedScheduler( List.of( XQuartzSchedulerStub.class.getName(), "h-job-listener" ), List.of( "h-trigger-listener" ),
                                  List.of( XMBeanRouteV2Test.class.getName() + "$3" ), String.valueOf( Scheduler.class.getClassLoader() ),
                                  List.of( BlockingJob.class.getName(), RecordingJob.class.getName() ) );
  }

  @Test
  void initializedStartedPausedAndStoppedTimes() throws Exception
  {
    // The time is taken before the scheduler is created, so its initialization time must not be
    // earlier.
    long before = System.currentTimeMillis();
    Scheduler other = newScheduler( "H-lifecycle" );
    // The agent is re-registered to serve both schedulers, because otherwise the agent check would
    // fail for the second one.
    registerAgent( served, new XQuartzSchedulerStub( SERVER, objectName( other ), List.of() ).register().getRegisteredSchedulerInfo() );
    IQuartzSchedulerJmxConnector c = QuartzSchedulerJmxConnectorFactory.createConnector(
      host.schedulerConnection( objectName( other ).toString() ), 10000L );
    try
    {
      assertTrue( c.getInitializedAt( XMBeanRouteChecks.UTC ).getTimeInMillis() >= before );
      // Each timestamp is null until its transition happens, and the times must then be
      // non-decreasing: initialized ≤ started ≤ paused ≤ stopped.
      assertNull( c.getStartedAt( XMBeanRouteChecks.UTC ) );
      c.start();
      long started = c.getStartedAt( XMBeanRouteChecks.UTC ).getTimeInMillis();
      assertTrue( started >= c.getInitializedAt( XMBeanRouteChecks.UTC ).getTimeInMillis() );
      assertNull( c.getPausedAt( XMBeanRouteChecks.UTC ) );
      c.pause();
      long paused = c.getPausedAt( XMBeanRouteChecks.UTC ).getTimeInMillis();
      assertTrue( paused >= started );
      assertNull( c.getStoppedAt( XMBeanRouteChecks.UTC ) );
      c.stop();
      assertTrue( c.getStoppedAt( XMBeanRouteChecks.UTC ).getTimeInMillis() >= paused );
      assertEquals( SchedulerStatus.STOPPED, c.getStatus() );
    }
    finally
    {
      // The connector is released, the second stub is unregistered and the agent is restored to
      // serve only the main scheduler, so later tests see the shared setup.
      c.release();
      SERVER.unregisterMBean( c.getTargetObjectName() );
      registerAgent( served );
    }
  }

  @Test
  void jobsThroughTheExtendedMBean()
  {
    checks.jobs( RecordingJob.class.getName(), RecordingJob.class.getName() );
  }

  @Test
  void triggersThroughTheExtendedMBean()
  {
    checks.triggers();
  }

  @Test
  void fireTimesAndPlannedJobExecutions()
  {
    checks.fireTimes();
  }

  @Test
  void threadInfoOfARunningJob() throws Exception
  {
    // The job is added with replace=true, so re-adding it does not fail.
    scheduler.addJob( JobBuilder.newJob( BlockingJob.class ).withIdentity( "blocker", "long" ).storeDurably().build(), true );
    // STARTED is cleared so that the poll below can only see this run. poll returns null after 10
    // seconds, which fails the assertion.
    BlockingJob.STARTED.clear();
    connector.triggerJob( "long", "blocker", XMBeanRouteChecks.dataMap() );
    assertNotNull( BlockingJob.STARTED.poll( 10, TimeUnit.SECONDS ) );

    // Only this run executes in group long, so the first entry is the blocked job.
    QuartzExecutingJob running = connector.getCurrentlyExecutingJobs( "long", Locale.ENGLISH, XMBeanRouteChecks.UTC ).get( 0 );
    ThreadInfo threadInfo = connector.getCurrentlyExecutingJobThreadInfo( running.getJobExecutionId() );
    // The thread name is expected to carry the scheduler name H-main, and its stack must show the
    // BlockingJob frame.
    assertTrue( threadInfo.getThreadName().startsWith( "H-main_Worker-" ) );
    assertTrue( threadInfo.getStackTrace().stream().anyMatch( e -> e.getClassName().equals( BlockingJob.class.getName() ) ) );

    // Interrupting the job frees the blocked worker, and the job reports TRUE on INTERRUPTED.
    assertTrue( connector.interruptJob( running.getJobExecutionId() ) );
    assertEquals( Boolean.TRUE, BlockingJob.INTERRUPTED.poll( 10, TimeUnit.SECONDS ) );
  }

  /**
   * Each failure of the agent check has its own message; getScheduler() tells them apart too.
   */
  @Test
  void agentCheckFailsWithoutAgentForAnUnservedSchedulerAndWithoutReadyPublicApi() throws Exception
  {
    try
    {
      SERVER.unregisterMBean( new ObjectName( AgentStub.OBJECT_NAME ) );
      assertFails( "JVM Agent not ready." );
      // getScheduler does not throw here; instead it reports the public API as not detected.
      assertFalse( connector.getScheduler().getPublicApiInfo().getDetected() );

      registerAgent();
      assertFails( "Quartz scheduler: " + objectName( scheduler ) + " has not been instrumented." );
      assertFalse( connector.getScheduler().isInstrumented() );

      served.setPublicApiInfo( new PublicApiInfo().withDetected( true ).withReady( false ) );
      registerAgent( served );
      assertFails( "Public API Library not ready for Quartz scheduler: " + objectName( scheduler ) );
      QuartzScheduler notReady = connector.getScheduler();
      assertTrue( notReady.isInstrumented() );
      // The scheduler reports as instrumented, but the job count stays null while the public API
      // is not ready.
      assertNull( notReady.getJobCount() );
    }
    finally
    {
      // The ready state is restored even when an assertion fails, because the served info is
      // shared by all tests.
      served.setPublicApiInfo( new PublicApiInfo().withDetected( true ).withReady( true ) );
      registerAgent( served );
    }
  }

  /**
   * The XMBean must still look available while each of the three calls throws a
   * JmxConnectorException whose message ends with the given text. The actual message is used as
   * the assertion message.
   */
  private static void assertFails( String message )
  {
    assertTrue( connector.isXMBeanAvailable() );
    for ( Consumer<IQuartzSchedulerJmxConnector> call : List.<Consumer<IQuartzSchedulerJmxConnector>>of(
      c -> c.getJobCount(), c -> c.getClassLoaderInfo(), c -> c.getStartedAt( XMBeanRouteChecks.UTC ) ) )
    {
      JmxConnectorException e = assertThrows( JmxConnectorException.class, () -> call.accept( connector ) );
      assertTrue( e.getMessage().endsWith( message ), e.getMessage() );
    }
  }
}
