package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;

import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Test host: an RMI registry and JMX connector server over the platform MBean server (where Quartz exports its
 * scheduler MBeans), bound to the loopback address on a free port. It needs nothing but the JDK, so any test JVM
 * that runs a scheduler can serve it the same way.
 */
final class JmxRmiHost
  implements AutoCloseable
{
  private final Registry registry;
  private final JMXConnectorServer server;
  private final int port;

  private JmxRmiHost( Registry registry, JMXConnectorServer server, int port )
  {
    this.registry = registry;
    this.server = server;
    this.port = port;
  }

  static JmxRmiHost start() throws IOException
  {
    RMIServerSocketFactory ssf = new LoopbackServerSocketFactory();
    RMIClientSocketFactory csf = new LoopbackClientSocketFactory();

    // a free port may be taken by another process before the registry binds it: try again then
    for ( int attempt = 1; ; attempt++ )
    {
      int port;
      try ( ServerSocket probe = new ServerSocket( 0, 0, InetAddress.getLoopbackAddress() ) )
      {
        port = probe.getLocalPort();
      }

      try
      {
        Registry registry = LocateRegistry.createRegistry( port, null, ssf );

        Map<String, Object> env = new HashMap<>();
        env.put( RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf );
        env.put( RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf );
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
          new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ),
          env, ManagementFactory.getPlatformMBeanServer() );
        server.start();

        return new JmxRmiHost( registry, server, port );
      }
      catch ( IOException e )
      {
        if ( attempt == 5 )
        {
          throw e;
        }
      }
    }
  }

  /**
   * @return the remote JMX service a caller configures to reach this host.
   */
  RemoteJmxService remoteJmxService()
  {
    return new RemoteJmxService().withProtocol( JmxProtocol.RMI ).withHost( "localhost" ).withPort( port );
  }

  /**
   * @return a scheduler connection to the scheduler MBean of the given object name on this host.
   */
  SchedulerConnection schedulerConnection( String schedulerObjectName )
  {
    SchedulerConnection connection = new SchedulerConnection().withRemoteJmxService( remoteJmxService() );
    connection.setSchedulerObjectName( schedulerObjectName );
    return connection;
  }

  @Override
  public void close() throws IOException
  {
    server.stop();
    UnicastRemoteObject.unexportObject( registry, true );
  }

  /**
   * Listens on the loopback address only.
   */
  private static final class LoopbackServerSocketFactory
    implements RMIServerSocketFactory
  {
    @Override
    public ServerSocket createServerSocket( int port ) throws IOException
    {
      return new ServerSocket( port, 0, InetAddress.getLoopbackAddress() );
    }
  }

  /**
   * Travels in the connector server's stubs, so that the client dials the loopback address whatever host name
   * RMI writes into them.
   */
  private static final class LoopbackClientSocketFactory
    implements RMIClientSocketFactory, Serializable
  {
    private static final long serialVersionUID = 1L;

    @Override
    public Socket createSocket( String host, int port ) throws IOException
    {
      return new Socket( InetAddress.getLoopbackAddress(), port );
    }
  }
}
