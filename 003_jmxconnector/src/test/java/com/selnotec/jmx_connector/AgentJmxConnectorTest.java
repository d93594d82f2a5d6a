/*
 * Runs AgentJmxConnector against a real RMI JMX connector server in the same JVM, backed by a
 * private MBean server rather than the platform one. Before each test, an AgentStub registers an
 * agent that serves one Quartz scheduler, and a fresh connector is pointed at localhost and the
 * chosen port. After each test, the connector is released and the agent is removed if it is still
 * registered. The tests cover detection, edition, version, agent info, localized time zones,
 * per-scheduler info and cron validation. They also cover how the connector answers when the
 * registered MBean has none of the agent's members.
 */
package com.selnotec.jmx_connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.agent.stub.AgentStub;
import com.selnotec.domain.model.agent.AgentInfo;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.ExpressionType;
import com.selnotec.domain.model.common.ExpressionValidationOperationResult;
import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerType;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AgentJmxConnectorTest
{
  private static final String SCHEDULER = "quartz:type=QuartzScheduler,name=Main,instance=NON_CLUSTERED";

  private static MBeanServer mbeanServer;
  private static Registry registry;
  private static JMXConnectorServer server;
  private static int port;

  private AgentJmxConnector connector;

  @BeforeAll
  static void startRmiServer() throws Exception
  {
    // Port 0 makes the system pick a free port; the socket closes at once so the RMI registry can
    // bind the same number.
    try ( ServerSocket s = new ServerSocket( 0 ) )
    {
      port = s.getLocalPort();
    }
    registry = LocateRegistry.createRegistry( port );
    mbeanServer = MBeanServerFactory.newMBeanServer();
    // The JNDI URL names the registry just created, so the connector reaches the server through
    // it; null passes no environment.
    server = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ), null, mbeanServer );
    server.start();
  }

  @AfterAll
  static void stopRmiServer() throws Exception
  {
    server.stop();
    // Forcing the unexport removes the registry even if calls are still pending.
    UnicastRemoteObject.unexportObject( registry, true );
  }

  @BeforeEach
  void registerAgent() throws Exception
  {
    // LinkedHashMap keeps the two properties in insertion order; readsEditionInfoAndVersion
    // expects exactly these two.
    Map<String, String> configuration = new LinkedHashMap<>();
    configuration.put( "license", "trial" );
    configuration.put( "port", "4567" );

    RegisteredSchedulerInfo served = new RegisteredSchedulerInfo();
    served.setSchedulerObjectName( SCHEDULER );
    served.setSchedulerType( SchedulerType.QUARTZ );
    served.setSchedulerVersion( new Version( 2, 3, 2 ) );
    served.setSchedulerAvailableJobClassName( Arrays.asList( "com.example.ReportJob", "com.example.PurgeJob" ) );
    served.setSchedulerClassLoaderInfo( "app loader" );
    served.setPublicApiInfo( new PublicApiInfo().withDetected( true ).withReady( true ) );

    // The stub registers itself in the private MBean server. The cleanup and several tests reach
    // it through connector.getTargetObjectName(), so the two names must agree.
    new AgentStub( "Standard", new Version( 1, 4, 7 ), configuration ).serve( served ).register( mbeanServer );

    connector = new AgentJmxConnector( JmxConnection.forRemoteService(
            new RemoteJmxService().withProtocol( JmxProtocol.RMI ).withHost( "localhost" ).withPort( port ), 10000L ) );
  }

  @AfterEach
  void releaseAndUnregister() throws Exception
  {
    // Some tests have already removed or replaced the agent, so unregistering is guarded by the
    // check.
    connector.release();
    if ( mbeanServer.isRegistered( connector.getTargetObjectName() ) )
    {
      mbeanServer.unregisterMBean( connector.getTargetObjectName() );
    }
  }

  @Test
  void agentDetectedOnlyWhileRegistered() throws Exception
  {
    assertTrue( connector.isAgentDetected() );

    // The same connector must report false once the MBean is gone, without being rebuilt.
    mbeanServer.unregisterMBean( connector.getTargetObjectName() );
    assertFalse( connector.isAgentDetected() );
  }

  @Test
  void readsEditionInfoAndVersion()
  {
    assertEquals( "Standard", connector.getAgentEdition() );

    Version version = connector.getAgentVersion();
    // Comparing lists checks all three parts in one assertion against the 1, 4 and 7 given to the
    // stub.
    assertEquals( Arrays.asList( 1, 4, 7 ), Arrays.asList( version.getMajor(), version.getMinor(), version.getMaintenance() ) );

    AgentInfo info = connector.getAgentInfo();
    assertEquals( "Standard", info.getEdition() );
    assertEquals( 4, info.getVersion().getMinor() );
    // Stub and connector share this JVM, so the agent's locale, default zone and full zone list
    // equal the local defaults.
    assertEquals( Locale.getDefault(), info.getLocale() );
    assertEquals( java.util.TimeZone.getDefault().getID(), info.getTimeZone().getId() );
    assertEquals( java.util.TimeZone.getAvailableIDs().length, info.getAvailableTimeZone().size() );
    assertEquals( 2, info.getConfiguration().getProperty().size() );
    // The configuration arrives as name and value properties; port 4567 must come back as the
    // string it was given.
    assertTrue( info.getConfiguration().getProperty().stream()
                    .anyMatch( p -> "port".equals( p.getName() ) && "4567".equals( p.getValue() ) ) );
  }

  @Test
  void timeZonesAreNamedInTheGivenLocale()
  {
    TimeZone english = berlin( connector.getAvailableTimeZones( Locale.ENGLISH ) );
    TimeZone german = berlin( connector.getAvailableTimeZones( Locale.GERMAN ) );

    assertEquals( java.util.TimeZone.getTimeZone( "Europe/Berlin" ).getDisplayName( Locale.ENGLISH ), english.getDisplayName() );
    assertEquals( java.util.TimeZone.getTimeZone( "Europe/Berlin" ).getDisplayName( Locale.GERMAN ), german.getDisplayName() );
    assertNotEquals( english.getDisplayName(), german.getDisplayName() );
    // Berlin's standard offset of one hour is expected in seconds, whatever the locale of the
    // names.
    assertEquals( 3600, german.getOffset() );
  }

  @Test
  void registeredSchedulerInfoOfServedSchedulerOnly() throws Exception
  {
    RegisteredSchedulerInfo info = connector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ, new ObjectName( SCHEDULER ) );
    assertEquals( SCHEDULER, info.getSchedulerObjectName() );
    assertEquals( SchedulerType.QUARTZ, info.getSchedulerType() );
    assertEquals( 2, info.getSchedulerVersion().getMajor() );
    assertEquals( Arrays.asList( "com.example.ReportJob", "com.example.PurgeJob" ), info.getSchedulerAvailableJobClass() );
    assertEquals( "app loader", info.getSchedulerClassLoaderInfo() );
    assertTrue( info.getPublicApiInfo().isReady() );

    // A scheduler the agent does not serve gives null rather than an exception.
    assertNull( connector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ,
                                                      new ObjectName( "quartz:type=QuartzScheduler,name=Other,instance=NON_CLUSTERED" ) ) );
  }

  @Test
  void validatesCronExpressions() throws Exception
  {
    ObjectName scheduler = new ObjectName( SCHEDULER );

    // Quartz fields run second, minute, hour, so this means 10:15:00 on weekdays; the invalid case
    // asks for hour 25.
    ExpressionValidationOperationResult valid = connector.validateExpression(
            SchedulerType.QUARTZ, scheduler, ExpressionType.CRON, new Expression().withText( "0 15 10 ? * MON-FRI" ) );
    assertTrue( valid.getValid() );
    assertNull( valid.getErrorMessage() );

    ExpressionValidationOperationResult invalid = connector.validateExpression(
            SchedulerType.QUARTZ, scheduler, ExpressionType.CRON, new Expression().withText( "0 15 25 ? * MON-FRI" ) );
    assertFalse( invalid.getValid() );
    // Passing the message as the failure text shows the actual error if Hour is missing from it.
    assertTrue( invalid.getErrorMessage().contains( "Hour" ), invalid.getErrorMessage() );
  }

  @Test
  void agentWithoutTheProbedMembersGivesNullsButFailsToValidate() throws Exception
  {
    mbeanServer.unregisterMBean( connector.getTargetObjectName() );
    // A StandardMBean over Runnable exposes only a run operation, so the agent's name is taken but
    // offers none of its attributes or operations.
    mbeanServer.registerMBean( new StandardMBean( (Runnable) () -> {}, Runnable.class ), connector.getTargetObjectName() );

    // Detection still reports true here; the getters fall back to null, while validation throws
    // JmxException.
    assertTrue( connector.isAgentDetected() );
    assertNull( connector.getAgentEdition() );
    assertNull( connector.getAgentInfo() );
    assertNull( connector.getAgentVersion() );
    assertNull( connector.getAvailableTimeZones( Locale.ENGLISH ) );
    assertNull( connector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ, new ObjectName( SCHEDULER ) ) );
    assertThrows( JmxException.class, () -> connector.validateExpression(
            SchedulerType.QUARTZ, new ObjectName( SCHEDULER ), ExpressionType.CRON, new Expression().withText( "* * * * * ?" ) ) );
  }

  private static TimeZone berlin( List<TimeZone> timeZones )
  {
    // orElseThrow fails the test if the list lacks Europe/Berlin.
    return timeZones.stream().filter( t -> "Europe/Berlin".equals( t.getId() ) ).findFirst().orElseThrow();
  }
}
