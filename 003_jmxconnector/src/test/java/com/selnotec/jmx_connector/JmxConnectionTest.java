/*
 * Checks JmxConnection against the local platform MBean server and against one plain RMI connector
 * server that this class starts on a free port with a user-name and password check. The tests
 * cover the connection opening lazily, closing and then reopening when used again, refusing wrong
 * credentials, and toString hiding the password. The static objectName helper is shared with the
 * remote test class.
 */
package com.selnotec.jmx_connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.jmx.Authentication;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JmxConnectionTest
{
  /**
   * The runtime MXBean's Name attribute names the running JVM, so a remote read can be compared
   * with the local value.
   */
  private static final ObjectName RUNTIME = objectName( ManagementFactory.RUNTIME_MXBEAN_NAME );

  private static Registry registry;
  private static JMXConnectorServer server;
  private static int port;

  @BeforeAll
  static void startRmiServer() throws Exception
  {
    // Finds a port that is free now, then releases it for the registry to bind.
    try ( ServerSocket s = new ServerSocket( 0 ) )
    {
      port = s.getLocalPort();
    }
    // A registry without socket factories, so lookups use plain sockets.
    registry = LocateRegistry.createRegistry( port );

    Map<String,Object> env = new HashMap<>();
    env.put( JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
      String[] pair = (String[]) credentials;
      // Only admin with the password secret is accepted; anything else, including null
      // credentials, throws and so refuses the connection.
      if ( pair == null || !"admin".equals( pair[0] ) || !"secret".equals( pair[1] ) )
      {
        throw new SecurityException( "bad credentials" );
      }
      Subject subject = new Subject();
      subject.getPrincipals().add( new JMXPrincipal( pair[0] ) );
      return subject;
    } );
    server = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ),
            env, ManagementFactory.getPlatformMBeanServer() );
    server.start();
  }

  @AfterAll
  static void stopRmiServer() throws Exception
  {
    server.stop();
    // Unexported only after the connector has stopped.
    UnicastRemoteObject.unexportObject( registry, true );
  }

  private static RemoteJmxService service( String username, String password )
  {
    return new RemoteJmxService()
            .withProtocol( JmxProtocol.RMI )
            .withHost( "localhost" )
            .withPort( port )
            .withAuthentication( new Authentication().withUsername( username ).withPassword( password ) );
  }

  @Test
  void localServiceReachesPlatformMBeanServer()
  {
    JmxConnection connection = JmxConnection.forLocalService();
    // A new local connection counts as closed until getConnection is first called.
    assertTrue( connection.isClosed() );
    // For a local service the connection handed back is the platform server object itself, not a
    // proxy for it.
    assertSame( ManagementFactory.getPlatformMBeanServer(), connection.getConnection() );
    assertFalse( connection.isClosed() );
  }

  @Test
  void remoteRmiConnectsWithRightCredentialsAndReopensAfterClose() throws Exception
  {
    JmxConnection connection = JmxConnection.forRemoteService( service( "admin", "secret" ), 10000L );

    MBeanServerConnection mbsc = connection.getConnection();
    assertEquals( ManagementFactory.getRuntimeMXBean().getName(), mbsc.getAttribute( RUNTIME, "Name" ) );

    connection.close();
    assertTrue( connection.isClosed() );
    // Calling getConnection after close opens a new connection, so the read works again.
    assertNotNull( connection.getConnection().getAttribute( RUNTIME, "Name" ) );
    assertFalse( connection.isClosed() );
    // Closes the reopened connection so the test leaves nothing open.
    connection.close();
  }

  @Test
  void remoteRmiRefusesWrongCredentials()
  {
    JmxConnection connection = JmxConnection.forRemoteService( service( "admin", "wrong" ), 10000L );
    assertThrows( JmxException.class, connection::getConnection );
    assertTrue( connection.isClosed() );
  }

  @Test
  void toStringNeverShowsPassword()
  {
    // Building the string doesn't connect, which is why the 1000 ms timeout never comes into play
    // here.
    String text = JmxConnection.forRemoteService( service( "admin", "secret" ), 1000L ).toString();
    assertTrue( text.contains( "username=admin" ), text );
    assertFalse( text.contains( "secret" ), text );
  }

  /**
   * Turns the checked exception from the ObjectName constructor into an unchecked one, so a static
   * field can be initialised with this call.
   */
  static ObjectName objectName( String name )
  {
    try
    {
      return new ObjectName( name );
    }
    catch ( Exception e )
    {
      throw new IllegalStateException( e );
    }
  }
}
