/*
 * Checks the extended-MBean route of the version 1 connector against a live Quartz host that runs
 * with the project's compiled and test classes on its class path. One host and one connector are
 * set up before any test and shared by all of them; they are released and closed after the last
 * test. The method order matters: the timing test stops the scheduler, so it carries the highest
 * order and runs after the tests that need a running scheduler. The other tests hand the shared
 * connector to the shared route checks with the names they expect.
 */
package com.selnotec.jmx_connector.scheduler.quartz.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.agent.stub.XQuartzSchedulerStub;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.jmx_connector.scheduler.quartz.IQuartzSchedulerJmxConnector;
import com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorFactory;
import com.selnotec.jmx_connector.scheduler.quartz.XMBeanRouteChecks;

import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The extended-MBean route of {@link QuartzSchedulerJmxConnectorV1} against the real Quartz 1.8.6 scheduler of
 * {@link Quartz1Host}, which the agent stand-in (stubs/agent, on the host's class path with the project's classes)
 * serves: {@link XQuartzSchedulerStub#main} registers its extended MBean and the agent once the scheduler is up.
 */
@TestMethodOrder( MethodOrderer.OrderAnnotation.class )
class XMBeanRouteV1Test
{
  /**
   * Timestamps are read in UTC; the assertions compare only millisecond instants, so the chosen
   * zone does not change the outcome.
   */
  private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

  private static Quartz1Host host;
  private static IQuartzSchedulerJmxConnector connector;
  private static XMBeanRouteChecks checks;

  @BeforeAll
  static void startHost() throws Exception
  {
    // The host gets the project's compiled classes and the stub's main class, so the stub can
    // register its extended MBean and the agent inside the host.
    host = Quartz1Host.start( List.of( "target/classes", "target/test-classes" ), XQuartzSchedulerStub.class.getName(),
                              "org.quartz.jobs.NoOpJob", "org.quartz.jobs.NativeJob", String.class.getName() );
    // Only the first connector the factory returns for the host's remote JMX service is used by
    // every test.
    connector = QuartzSchedulerJmxConnectorFactory.createConnectors( host.getRemoteJmxService(), 10000L ).iterator().next();
    checks = new XMBeanRouteChecks( connector );
  }

  @AfterAll
  static void stopHost() throws Exception
  {
    // The connector is released before the host is closed, so its connection is dropped while the
    // far end still exists.
    connector.release();
    host.close();
  }

  @Test
  void instrumentedSchedulerWithListenersClassLoaderAndAvailableJobClasses()
  {
    // Confirms that the factory picked the version 1 connector for this Quartz 1 host before the
    // route is checked.
    assertInstanceOf( QuartzSchedulerJmxConnectorV1.class, connector );
    // The arguments are the expected listener, class and job-class names; the expected
    // class-loader text stops at the "@", so the identity part after it is left out.
    checks.instrumentedScheduler( List.of( "QuartzSchedulerMBeanImpl.listener", "org.quartz.core.ExecutingJobsManager" ), List.of(),
                                  List.of( "org.quartz.core.ErrorLogger", "org.quartz.core.QuartzSchedulerMBeanImpl" ),
                                  "jdk.internal.loader.ClassLoaders$AppClassLoader@", List.of( "org.quartz.jobs.NativeJob", "org.quartz.jobs.NoOpJob" ) );
  }

  /**
   * Runs last: it stops the scheduler.
   */
  @Test
  @Order( Integer.MAX_VALUE )
  void startedPausedAndStoppedTimes()
  {
    // The time is taken before pausing, so a correct pause time cannot be earlier than it.
    long before = System.currentTimeMillis();
    connector.pause();
    long paused = connector.getPausedAt( UTC ).getTimeInMillis();
    assertTrue( paused >= before );
    connector.start();
    // Restarting after the pause must report a start time no earlier than the pause time.
    assertTrue( connector.getStartedAt( UTC ).getTimeInMillis() >= paused );
    // While the scheduler runs, no stop time is reported.
    assertNull( connector.getStoppedAt( UTC ) );
    connector.stop();
    // After stop, the stop time is set and is no earlier than the pause, and the status reads
    // STOPPED; no later test can use a running scheduler.
    assertTrue( connector.getStoppedAt( UTC ).getTimeInMillis() >= paused );
    assertEquals( SchedulerStatus.STOPPED, connector.getStatus() );
  }

  @Test
  void jobsThroughTheExtendedMBean()
  {
    // The sleep job from the host and Quartz's no-op job are the job class names the checks expect
    // to find.
    checks.jobs( "Quartz1SchedulerHost$SleepJob", "org.quartz.jobs.NoOpJob" );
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
}
