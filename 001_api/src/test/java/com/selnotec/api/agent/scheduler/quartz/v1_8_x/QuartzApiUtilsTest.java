/*
 * Starts one real Quartz scheduler for the whole class and shares it through static fields, so the
 * tests see each other's registrations and must not rely on a fresh scheduler. The factory's
 * instantiate hook captures the core QuartzScheduler, which is what every QuartzApiUtils call
 * receives, while the wrapping Scheduler is kept only to read the instance ID and to shut down.
 * The MBean tests look the scheduler up in the platform MBean server. The last test builds a
 * second, bare scheduler, checks that each QuartzApiUtils entry point fails, and shuts that
 * scheduler down itself.
 */
package com.selnotec.api.agent.scheduler.quartz.v1_8_x;

import static org.junit.jupiter.api.Assertions.*;

import com.selnotec.agent.api.AgentException;
import com.selnotec.agent.api.scheduler.quartz.QuartzEvent;
import com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener.QuartzJobListener;
import com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener.QuartzSchedulerListener;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.core.QuartzScheduler;
import org.quartz.core.QuartzSchedulerResources;
import org.quartz.core.SchedulingContext;
import org.quartz.impl.DefaultThreadExecutor;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.ZeroSizeThreadPool;

/**
 * Tests of {@link QuartzApiUtils} against a real Quartz 1.8.6 scheduler exported to the platform MBean server.
 */
class QuartzApiUtilsTest
{
  /**
   * The random suffix keeps the instance name unique in the JVM-wide platform MBean server, so the
   * MBean found by name belongs to this scheduler.
   */
  private static final String NAME = "test-" + UUID.randomUUID();

  private static Scheduler scheduler;
  private static QuartzScheduler quartzScheduler;

  @BeforeAll
  static void createScheduler()
    throws Exception
  {
    Properties props = new Properties();
    props.setProperty( "org.quartz.scheduler.instanceName", NAME );
    // With JMX export on, the scheduler registers its MBean in the platform MBean server, which
    // the name and event tests query.
    props.setProperty( "org.quartz.scheduler.jmx.export", "true" );
    // Skipping the update check keeps scheduler creation from making a network call.
    props.setProperty( "org.quartz.scheduler.skipUpdateCheck", "true" );
    props.setProperty( "org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool" );
    // One worker thread is enough, because start() is never called and no job runs.
    props.setProperty( "org.quartz.threadPool.threadCount", "1" );
    props.setProperty( "org.quartz.jobStore.class", RAMJobStore.class.getName() );
    // the factory builds the QuartzScheduler the agent would be handed
    scheduler = new StdSchedulerFactory( props )
    {
      // This hook receives the core QuartzScheduler before the factory wraps it in the Scheduler
      // that getScheduler returns.
      @Override
      protected Scheduler instantiate( QuartzSchedulerResources rsrcs, QuartzScheduler qs )
      {
        quartzScheduler = qs;
        return super.instantiate( rsrcs, qs );
      }
    }.getScheduler();
  }

  @AfterAll
  static void shutdownScheduler()
    throws Exception
  {
    // Ends the shared scheduler's threads so that they don't outlive the test class.
    scheduler.shutdown();
  }

  @Test
  void registerInternalListenersAddsOneSchedulerAndOneGlobalJobListener()
  {
    // Snapshots taken before the call, so listeners added by other tests on the shared scheduler
    // drop out of the removeAll difference below.
    List<?> schedulerListeners = new ArrayList<Object>( quartzScheduler.getSchedulerListeners() );
    List<?> jobListeners = new ArrayList<Object>( quartzScheduler.getGlobalJobListeners() );

    QuartzApiUtils.registerInternalListeners( quartzScheduler );

    List<?> addedSchedulerListeners = new ArrayList<Object>( quartzScheduler.getSchedulerListeners() );
    addedSchedulerListeners.removeAll( schedulerListeners );
    assertEquals( 1, addedSchedulerListeners.size() );
    assertInstanceOf( QuartzSchedulerListener.class, addedSchedulerListeners.get( 0 ) );

    List<?> addedJobListeners = new ArrayList<Object>( quartzScheduler.getGlobalJobListeners() );
    addedJobListeners.removeAll( jobListeners );
    assertEquals( 1, addedJobListeners.size() );
    // assertSame against the lookup by QuartzJobListener.NAME shows that the new listener is
    // registered as a global job listener under that name.
    assertSame( addedJobListeners.get( 0 ), quartzScheduler.getGlobalJobListener( QuartzJobListener.NAME ) );
  }

  @Test
  void getSchedulerObjectNameNamesTheRegisteredSchedulerMBean()
    throws Exception
  {
    ObjectName name = QuartzApiUtils.getSchedulerObjectName( quartzScheduler );

    // Reading an attribute through the returned name proves that it names a registered MBean, and
    // the unique NAME proves it is this scheduler's.
    assertEquals( NAME, ManagementFactory.getPlatformMBeanServer().getAttribute( name, "SchedulerName" ) );
  }

  @Test
  void prepareEventFillsEveryFieldFromTheScheduler()
    throws Exception
  {
    QuartzEvent event = QuartzApiUtils.prepareEvent( QuartzEvent.class, quartzScheduler );

    assertSame( quartzScheduler, event.getScheduler() );
    assertTrue( ManagementFactory.getPlatformMBeanServer().isRegistered( event.getSchedulerObjectName() ) );
    assertEquals( QuartzApiUtils.getSchedulerObjectName( quartzScheduler ), event.getSchedulerObjectName() );
    // The static version getters return strings, so they are parsed to compare with the event's
    // int parts; the iteration is expected as maintenance.
    assertEquals( Integer.parseInt( QuartzScheduler.getVersionMajor() ), event.getSchedulerVersion().getMajor() );
    assertEquals( Integer.parseInt( QuartzScheduler.getVersionMinor() ), event.getSchedulerVersion().getMinor() );
    assertEquals( Integer.parseInt( QuartzScheduler.getVersionIteration() ),
        event.getSchedulerVersion().getMaintenance() );
    assertEquals( NAME, event.getSchedulerName() );
    assertEquals( scheduler.getSchedulerInstanceId(), event.getSchedulerInstanceId() );
  }

  @Test
  void eventTypeWithoutNoArgConstructorFails()
  {
    AgentException e = assertThrows( AgentException.class,
        () -> QuartzApiUtils.prepareEvent( NoDefaultConstructorEvent.class, quartzScheduler ) );
    // The cause is InstantiationException, the exception Class.newInstance throws for a class
    // without a no-arg constructor.
    assertInstanceOf( InstantiationException.class, e.getCause() );
  }

  @Test
  void subclassOfQuartzSchedulerFailsWithAgentException()
    throws Exception
  {
    // A bare scheduler with no worker threads and an in-memory store, built by hand so that an
    // anonymous subclass can be used.
    QuartzSchedulerResources resources = new QuartzSchedulerResources();
    resources.setName( NAME + "-sub" );
    resources.setInstanceId( "sub" );
    resources.setThreadName( NAME + "-sub" );
    resources.setThreadExecutor( new DefaultThreadExecutor() );
    resources.setThreadPool( new ZeroSizeThreadPool() );
    resources.setJobStore( new RAMJobStore() );
    resources.setRunUpdateCheck( false );
    // The empty anonymous body gives the object a runtime class other than QuartzScheduler, which
    // is the case these asserts exercise.
    QuartzScheduler subclass = new QuartzScheduler( resources, new SchedulingContext(), 0, 0 )
    {
    };
    try
    {
      AgentException e = assertThrows( AgentException.class,
          () -> QuartzApiUtils.getSchedulerObjectName( subclass ) );
      assertInstanceOf( NoSuchFieldException.class, e.getCause() );

      // prepareEvent wraps the AgentException of getSchedulerObjectName in a second one
      e = assertThrows( AgentException.class, () -> QuartzApiUtils.prepareEvent( QuartzEvent.class, subclass ) );
      assertInstanceOf( AgentException.class, e.getCause() );
      assertInstanceOf( NoSuchFieldException.class, e.getCause().getCause() );

      // the name is resolved first, so no listener gets registered
      int schedulerListeners = subclass.getSchedulerListeners().size();
      // Counts are taken before the failing call and compared after it, to show that the failure
      // leaves no listener behind.
      int jobListeners = subclass.getGlobalJobListeners().size();
      assertThrows( AgentException.class, () -> QuartzApiUtils.registerInternalListeners( subclass ) );
      assertEquals( schedulerListeners, subclass.getSchedulerListeners().size() );
      assertEquals( jobListeners, subclass.getGlobalJobListeners().size() );
    }
    finally
    {
      // The finally block shuts this second scheduler down even when an assertion fails.
      subclass.shutdown();
    }
  }

  /** An event type that Class.newInstance() cannot create. */
  public static class NoDefaultConstructorEvent
      extends QuartzEvent
  {
    /**
     * A declared constructor with a parameter removes the implicit no-arg one, so reflective
     * creation fails.
     */
    public NoDefaultConstructorEvent( String unused )
    {
    }
  }
}
