package com.selnotec.jmx_connector;

import com.selnotec.domain.model.jmx.Authentication;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.jmx_connector.security.SecurityUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.management.ManagementFactory;
import java.net.ConnectException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;

/**
 * A lazily opened connection to either the local platform MBean server or a remote one. The closed
 * flag decides whether getConnection reopens.
 */
public final class JmxConnection
{
  // ----------------------------------------------------------------------------------------------------------- Fields

  private static final ThreadFactory DAEMON_THREAD_FACTORY = new DaemonThreadFactory();

  /**
   * The SASL profiles used by JMXMP for establishing secure connection.
   */
  private static final String SASL_PROFILES = "TLS SASL/CRAM-MD5";

  /**
   * The TLS protocol used by secure JMXMP connections.
   */
  private static final String SASL_PROTOCOL = "TLSv1.2";

  /**
   * The {@code com.sun.security.sasl.Provider} security provider class name.
   */
  private static final String SASL_PROVIDER_CLASS_NAME = "com.sun.security.sasl.Provider";

  /**
   * The SASL realms used for SASL callback handlers.
   */
  private static final String SASL_REALMS = "SELNOTEC";

  /**
   * The cipher suites enabled for SSL/TLS JMXMP connections. If not set, the option is not passed to the connector.
   */
  private static final String SASL_TLS_ENABLED_CIPHER_SUITES = null;

  /**
   * The protocols enabled for SSL/TLS JMXMP connections.
   */
  private static final String SASL_TLS_ENABLED_PROTOCOLS = "TLSv1 TLSv1.1 TLSv1.2";

  /**
   * Flag that specifies if the JMX connection is closed.
   */
  private volatile boolean closed = true;

  private MBeanServerConnection connection;
  private RemoteJmxService remoteJmxService;
  /**
   * Connect timeout in milliseconds. A negative value waits without limit. Zero makes the wait
   * return at once.
   */
  private long remoteJmxServiceConnectTimeout = -1L;
  /**
   * Set only for remote connections. It is the object whose close() releases remote resources.
   */
  private JMXConnector remoteServiceConnector;


  // ----------------------------------------------------------------------------------- Constructors and Initializers

  /**
   * Creates new JMX connection that will interact with a local MBean server running in the current JVM.
   */
  private JmxConnection()
  {
  }

  private JmxConnection( RemoteJmxService remoteJmxService,
                         long remoteJmxServiceConnectTimeout )
  {
    this.remoteJmxService = remoteJmxService;
    this.remoteJmxServiceConnectTimeout = remoteJmxServiceConnectTimeout;
  }


  // ------------------------------------------------------------------------------------------------- Public Methods

  /**
   * Creates new JMX connection that will interact with a local MBean server running in the current JVM.
   *
   * @return new JMX connection that will interact with a local MBean server running in the current JVM.
   */
  public static JmxConnection forLocalService()
  {
    return ( new JmxConnection() );
  }

  /**
   * Creates new JMX connection that will interact with a remote MBean server.
   *
   * @param remoteJmxService        the remote JMX service connection settings.
   * @param connectTimeout          the JMX connect timeout in milliseconds.
   *
   * @return new JMX connection that will interact with the remote MBean server.
   */
  public static JmxConnection forRemoteService( RemoteJmxService remoteJmxService,
                                                long connectTimeout )
  {
    return ( new JmxConnection( remoteJmxService, connectTimeout ) );
  }

  /**
   * Closes this JMX connection and releases its resources.
   */
  public void close()
  {
    // Only a remote connection owns a connector. The local platform server is never closed; only
    // the reference is dropped.
    if ( remoteJmxService != null )
    {
      try
      {
        // close the JMX connector to clean up its housekeeping threads
        if ( remoteServiceConnector != null )
        {
          remoteServiceConnector.close();
        }
      }
      catch ( IOException e )
      {
        // ignore
      }
    }

    // release JMX connection resources
    connection = null;
    // Marking closed makes the next getConnection open a fresh connection instead of reusing the
    // old one.
    closed = true;
  }

  /**
   * Obtains a <code>MBeanServerConnection</code> instance that can be used to interact with JMX MBeans.
   * If the connection is closed, this method will also open the JMX connection.
   *
   * @return a <code>MBeanServerConnection</code> instance that can be used
   * to interact with JMX MBeans exposed by the MBean server.
   *
   * @throws JmxException  if the deferred opening of this connection failed.
   */
  public MBeanServerConnection getConnection()
  {
    // Both open methods return the cached connection unless closed is set, so calling this
    // repeatedly is cheap once connected.
    if ( remoteJmxService != null )
    {
      // a remote service connection settings were provided -> open remote connection
      this.connection = openRemoteConnection();
    }
    else
    {
      // no remote service connection settings were provided -> open local connection
      this.connection = openLocalConnection();
    }

    return ( this.connection );
  }

  /**
   * Determines if the JMX connection for this handler is already closed. Note that
   * a new JMX connection is opened on demand when {@link #getConnection()} is called, therefore this method
   * may return <tt>true</tt> indicating that the connection is closed, but then returning a live connection
   * from the {@link #getConnection()} method.
   *
   * @return <tt>true</tt> if the handler for this JMX connection is CLOSED, <tt>false</tt> otherwise.
   */
  public boolean isClosed()
  {
    return ( closed );
  }

  /**
   * Returns the string representation of this JMX connection.
   *
   * @return the string representation of this JMX connection.
   */
  @Override
  public String toString()
  {
    // The password is never written out; only the username is shown.
    StringBuilder sb = new StringBuilder( JmxConnection.class.getName() )
            .append( '[' );

    if ( remoteJmxService == null )
    {
      sb
              .append( "type=" )
              .append( "local" )
              .append( ", closed=" ).append( closed );

    }
    else
    {
      String username = null;

      Authentication authentication = remoteJmxService.getAuthentication();
      if ( authentication != null )
      {
        username = authentication.getUsername();
      }

      sb
              .append( "type=" ).append( "remote" )
              .append( ", closed=" ).append( closed )
              .append( ", protocol=" ).append( remoteJmxService.getProtocol() )
              .append( ", host=" ).append( remoteJmxService.getHost() )
              .append( ", port=" ).append( remoteJmxService.getPort() )
              .append( ", serviceUrl=" ).append( remoteJmxService.getServiceUrl() )
              .append( ", secure=" ).append( remoteJmxService.isSecure() )
              .append( ", username=" ).append( username )
              .append( ", password=<hidden>" );
    }

    sb.append( ']' );

    return ( sb.toString() );
  }


  // ----------------------------------------------------------------------------------------------- Private Methods

  /**
   * Builds a package list from the supplied package and the packages specified in the {@code "jmx.remote.protocol.provider.pkgs"} system property.
   * If no {@code "jmx.remote.protocol.provider.pkgs"} system property is specified, the supplied package is returned.
   *
   * @param appendPackage   the package to append to an existing {@code "jmx.remote.protocol.provider.pkgs"} system property.
   *
   * @return the packages specified in the {@code "jmx.remote.protocol.provider.pkgs"} system property with the supplied package appended.
   * If no {@code "jmx.remote.protocol.provider.pkgs"} system property is specified, the supplied package is returned.
   */
  private String getProtocolProviderPackages( String appendPackage )
  {
    // Examples: with no property, the result is "com.sun.jmx.remote.protocol". With "a.b" or
    // "a.b|", it is "a.b|com.sun.jmx.remote.protocol". Trimming first keeps trailing spaces from
    // hiding a final "|".
    String packages = System.getProperty( "jmx.remote.protocol.provider.pkgs" );
    if ( packages == null )
    {
      packages = appendPackage;
    }
    else
    {
      // make sure we don't add two consecutive | to the packages string
      packages = packages.trim();

      if ( packages.endsWith( "|" ) )
      {
        packages += appendPackage;
      }
      else
      {
        packages += '|' + appendPackage;
      }
    }

    return ( packages );
  }

  /**
   * Opens a local JMX connection to the platform MBean server.
   *
   * @return JMX connection handle.
   *
   * @throws JmxException
   *    if the local JMX connection cannot be provided.
   */
  private MBeanServerConnection openLocalConnection()
  {
    // The platform MBean server is one per JVM, so reopening simply fetches the same instance
    // again.
    if ( isClosed() )
    {
      try
      {
        connection = ManagementFactory.getPlatformMBeanServer();
        closed = false;
      }
      catch ( SecurityException e )
      {
        throw ( new JmxException( "Error opening local JMX connection.", e ) );
      }
    }

    return ( connection );
  }

  /**
   * Opens a remote JMX connection to the specified JMX service URL using the provided connection environment.
   *
   * @param url       the JMX service URL to open the connection to.
   * @param environment the connection environment to use.
   *
   * @return the JMX connector to the remote JMX server.
   *
   * @throws IOException if there was a communication or authentication problem.
   */
  private JMXConnector openRemoteConnection( final JMXServiceURL url,
                                             final Map<String,Object> environment )
          throws IOException, SecurityException
  {
    // A capacity-one queue serves as a handoff. Whichever side offers first owns the slot, which
    // decides whether a late result is used or discarded.
    final BlockingQueue<Object> mailbox = new ArrayBlockingQueue<Object>( 1 );

    ExecutorService executor = Executors.newSingleThreadExecutor( DAEMON_THREAD_FACTORY );
    executor.submit( new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          final JMXConnector connector = JMXConnectorFactory.connect( url, environment );
          // A failed offer means the caller timed out and filled the slot. The late connector is
          // closed here so its threads and sockets do not leak.
          if ( !mailbox.offer( connector ) )
          {
            connector.close();
          }
        }
        catch ( Throwable t )
        {
          // A failure is passed back as the Throwable itself. If the caller already gave up, the
          // offer fails and the error is dropped.
          mailbox.offer( t );
        }
      }
    } );

    Object result;

    try
    {
      // A negative timeout becomes Long.MAX_VALUE milliseconds, which is effectively unbounded.
      result = mailbox.poll( remoteJmxServiceConnectTimeout < 0 ? Long.MAX_VALUE : remoteJmxServiceConnectTimeout, TimeUnit.MILLISECONDS );
      // After a timeout, offering "" claims the slot so a late connector gets closed by the
      // worker. If that offer fails, the worker filled the slot between poll and offer, so its
      // result is taken rather than lost.
      if ( ( result == null ) && !mailbox.offer( "" ) )
      {
        // This does not block, because the slot is known to be full.
        result = mailbox.take();
      }
    }
    catch ( InterruptedException e )
    {
      // Claims the slot as after a timeout, so a late connector gets closed by the worker. One that
      // is already there is closed here.
      try
      {
        if ( !mailbox.offer( "" ) && ( mailbox.peek() instanceof JMXConnector ) )
        {
          ( (JMXConnector) mailbox.peek() ).close();
        }
      }
      catch ( IOException ignored )
      {
        // ignore
      }
      // Interruption is reported as InterruptedIOException so it fits the declared IOException,
      // with the original kept as the cause.
      InterruptedIOException ioe = new InterruptedIOException( e.getMessage() );
      ioe.initCause( e );
      throw ioe;
    }
    finally
    {
      // shutdown does not cancel a connect still in progress. The daemon worker finishes on its
      // own and then the thread ends.
      executor.shutdown();
    }

    // A null result is possible only after a timeout. The "" marker is never returned to the
    // caller.
    if ( result == null )
    {
      throw new ConnectException( "Timeout while opening remote JMX connection to: " + url );
    }

    if ( result instanceof JMXConnector )
    {
      return ( (JMXConnector) result );
    }

    // Anything other than a connector must be the Throwable the worker reported.
    Throwable cause = (Throwable) result;
    throw new IOException( "Error opening remote JMX connection to: " + url, cause );
  }

  private MBeanServerConnection openRemoteConnection()
  {
    if ( isClosed() )
    {
      JMXServiceURL serviceUrl;
      JmxProtocol serviceProtocol;

      // An explicit service URL takes precedence over protocol, host and port. The protocol is
      // then read from the URL.
      if ( remoteJmxService.getServiceUrl() == null )
      {
        // no service URL specified, build it from the protocol, host and port
        serviceUrl = JmxServiceUrlUtils.createServiceUrl(
                remoteJmxService.getProtocol(),
                remoteJmxService.getHost(),
                remoteJmxService.getPort() );

        serviceProtocol = remoteJmxService.getProtocol();
      }
      else
      {
        // create a JMX service URL from the provided raw service URL string
        serviceUrl = JmxServiceUrlUtils.createServiceUrl( remoteJmxService.getServiceUrl() );
        serviceProtocol = JmxServiceUrlUtils.getProtocolFromServiceUrl( remoteJmxService.getServiceUrl() );
      }

      try
      {
        final Map<String,Object> environment = new HashMap<>();

        // disable the JMX client-side connection check
        environment.put(
                "jmx.remote.x.client.connection.check.period",
                Long.valueOf( 0L ) );

        // use this class's classloader (or the context classloader) as the protocol provider classloader
        ClassLoader loader = JmxConnection.class.getClassLoader();
        // getClassLoader returns null for classes loaded by the bootstrap loader, hence the
        // fallback.
        if ( loader == null )
        {
          loader = Thread.currentThread().getContextClassLoader();
        }

        environment.put( JMXConnectorFactory.PROTOCOL_PROVIDER_CLASS_LOADER, loader );

        // add JMX protocol specific options to the connection environment
        switch ( serviceProtocol )
        {
          case RMI:
          {
            // for RMI connections no special protocol-related options are necessary
            break;
          }
          case JMXMP:
          {
            // add JMX protocol provider packages
            environment.put( JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, getProtocolProviderPackages( "com.sun.jmx.remote.protocol" ) );

            break;
          }
          case REMOTING_JMX:
          {
            break;
          }
          default:
            // Thrown inside the try, so the catch below wraps it with the service URL in the
            // message.
            throw new JmxException( "Unsupported JMX protocol: " + serviceProtocol );
        }

        // set connect timeout if a positive value specified
        if ( remoteJmxServiceConnectTimeout > 0 )
        {
          switch ( serviceProtocol )
          {
            case RMI:
            case JMXMP:
              // connect timeout is implemented manually in openRemoteConnection(url, environment)
              break;
            case REMOTING_JMX:
              // This key takes seconds as an Integer (a Long is ignored), so milliseconds are
              // divided with integer division. For example, 2500 ms becomes 2.
              environment.put( "org.jboss.remoting-jmx.timeout", (int) ( remoteJmxServiceConnectTimeout / 1000L ) );
              break;
            default:
              throw new JmxException( "Unsupported JMX protocol: " + serviceProtocol );
          }
        }

        // set username/password credentials if specified
        Authentication authentication = remoteJmxService.getAuthentication();
        String username = null;
        String password = null;

        if ( authentication != null )
        {
          username = authentication.getUsername();
          password = authentication.getPassword();
        }

        // Credentials are used only when both username and password are present. A username alone
        // sends none.
        if ( ( username != null ) && ( password != null ) )
        {
          switch ( serviceProtocol )
          {
            case RMI:
            case REMOTING_JMX:
              // The pair is always username first, then password.
              String[] credentials = {username, password};
              environment.put( JMXConnector.CREDENTIALS, credentials );
              break;
            // For JMXMP, credentials reach the server only through the SASL handler that the
            // secure branch below registers.
            case JMXMP:
              // JMXMP uses SASL for authentication and authorization. Credentials are exchanged through a SASL authentication callback handler.
              break;
            default:
              throw new JmxException( "Unsupported JMX protocol: " + serviceProtocol );
          }
        }

        if ( remoteJmxService.isSecure() )
        {
          // for the secure connection we set up the following:
          //
          // - for RMI we use secure JDK SSL factories
          //
          // - for JMXMP we set up a JVM's SSLContext socket factory and a SaslCallbackHandler with
          // @jmx.remote.profiles, @jmx.remote.tls.socket.factory and @jmx.remote.tls.enabled.protocols.
          // JMXMP uses SASL for authentication and authorization. Credentials are exchanged through a SASL authentication callback handler.
          switch ( serviceProtocol )
          {
            case RMI:
            {
              // One client factory serves both the RMI connection and the registry lookup, so both
              // use SSL.
              SslRMIClientSocketFactory sslRmiClientSocketFactory = new SslRMIClientSocketFactory();
              SslRMIServerSocketFactory sslRmiServerSocketFactory = new SslRMIServerSocketFactory();

              // client socket factory
              environment.put( "jmx.remote.rmi.client.socket.factory", sslRmiClientSocketFactory );

              // server socket factory
              environment.put( "jmx.remote.rmi.server.socket.factory", sslRmiServerSocketFactory );

              // RMI registry socket factory
              environment.put( "com.sun.jndi.rmi.factory.socket", sslRmiClientSocketFactory );

              break;
            }
            case JMXMP:
            {
              // Setup the KeyManager to use for the certificate.
              KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
              KeyStore keyStore = SecurityUtils.getJvmKeyStore();
              keyManagerFactory.init( keyStore, SecurityUtils.getJvmKeyStorePassword() );

              // Setup TrustManager to use for the trusted certificates.
              TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
              KeyStore trustStore = SecurityUtils.getJvmTrustStore();
              trustManagerFactory.init( trustStore );

              // Make sure SUN Sasl client provider is available
              SecurityUtils.maybeAddProvider( SASL_PROVIDER_CLASS_NAME );

              // Create an SSLContext.
              SSLContext sslContext = SSLContext.getInstance( SASL_PROTOCOL );
              // The key and trust managers come from the JVM stores. SASL_PROTOCOL selects the
              // SSLContext.
              sslContext.init( keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom() );
              SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

              String supportedCipherSuites[] = sslSocketFactory.getSupportedCipherSuites();
              Arrays.sort( supportedCipherSuites );
              System.out.println("XXX Supported cipher suites: " + Arrays.toString( supportedCipherSuites ) );

              // The "TLS" SASL profile: TLS + SASL/CRAM-MD5
              environment.put( "jmx.remote.profiles", SASL_PROFILES );
              // Factory that JMXMP uses for the TLS layer of the SASL profile.
              environment.put( "jmx.remote.tls.socket.factory", sslSocketFactory );

              // TLS enabled protocols
              environment.put( "jmx.remote.tls.enabled.protocols", SASL_TLS_ENABLED_PROTOCOLS );

              // TLS enabled cipher suites
              if ( ( SASL_TLS_ENABLED_CIPHER_SUITES != null ) && ( !SASL_TLS_ENABLED_CIPHER_SUITES.isEmpty() ) )
              {
                // Set only when the constant is non-empty. Otherwise the connector keeps its own
                // default cipher suites.
                environment.put( "jmx.remote.tls.enabled.cipher.suites", SASL_TLS_ENABLED_CIPHER_SUITES );
              }

              // SASL callback handler
              environment.put( "jmx.remote.sasl.callback.handler", new SaslUsernamePasswordCallbackHandler( username, password ) );

              break;
            }
            case REMOTING_JMX:
              break;
            default:
              throw new JmxException( "Unsupported JMX protocol: " + serviceProtocol );
          }
        }

        // create JMX connector
        remoteServiceConnector = openRemoteConnection( serviceUrl, environment );

        // register connection notification listener
        remoteServiceConnector.addConnectionNotificationListener(
                new NotificationListener()
                {
                  // Marking closed lets the next getConnection reconnect after the server drops
                  // the link.
                  @Override
                  public void handleNotification(Notification n, Object handback)
                  {
                    // connection closed notification received, mark the connection closed.
                    closed = true;
                  }
                },
                new NotificationFilter()
                {
                  @Override
                  public boolean isNotificationEnabled(Notification notification)
                  {
                    String type = notification.getType();
                    // Only CLOSED notifications are passed; any other notification type leaves the
                    // connection marked open.
                    return ( JMXConnectionNotification.CLOSED.equals( type ) );
                  }
                },
                this );

        // open JMX connection
        connection = remoteServiceConnector.getMBeanServerConnection();

        // connection successfully open
        closed = false;
      }
      catch ( Exception e )
      {
        // Any failure, including an unsupported protocol, is wrapped here. closed stays true, so
        // the next call tries to connect again. A connector this attempt opened is closed first,
        // since the retry replaces it.
        close();
        throw ( new JmxException( "Error opening remote JMX connection to: " + serviceUrl, e ) );
      }
    }

    return ( connection );
  }

  // -------------------------------------------------------------------------------------------------- Inner Classes

  /**
   * Thread factory that makes the JMX connection timeout threads daemons, so they do not prevent the JVM from
   * shutting down, and gives each of them a unique name.
   */
  private static class DaemonThreadFactory
          implements ThreadFactory
  {
    @Override
    public Thread newThread(Runnable r) {

      Thread t = Executors.defaultThreadFactory().newThread( r );
      // The thread id keeps each name unique across connection attempts.
      t.setName( JmxConnection.class.getSimpleName() + "-timeout-thread-" + t.getId() );
      t.setDaemon( true );
      // Gives the connect thread this class's loader, so protocol providers resolve the same way
      // as in the environment map.
      t.setContextClassLoader( JmxConnection.class.getClassLoader() );

      return ( t );
    }
  }

  /**
   * Implements SASL username password callback handler.
   */
  private static class SaslUsernamePasswordCallbackHandler
          implements CallbackHandler
  {
    private String password;
    private String username;

    private SaslUsernamePasswordCallbackHandler( String username, String password )
    {
      this.username = username;
      this.password = password;
    }

    @Override
    public void handle( Callback[] callbacks )
            throws UnsupportedCallbackException
    {
      for ( Callback callback : callbacks )
      {
        if ( callback instanceof NameCallback )
        {
          NameCallback nameCallback = (NameCallback) callback;
          nameCallback.setName( username );
        }
        else if ( callback instanceof PasswordCallback )
        {
          PasswordCallback passwordCallback = (PasswordCallback) callback;
          // A null password is passed as a null char array, not an empty one.
          passwordCallback.setPassword( password == null ? null : password.toCharArray() );
        }
        else if ( callback instanceof RealmCallback )
        {
          RealmCallback realmCallback = (RealmCallback) callback;
          // The realm is always the fixed SASL_REALMS value, whatever the server offers.
          realmCallback.setText( SASL_REALMS );
        }
        else
        {
          // Any other callback aborts the SASL negotiation.
          throw new UnsupportedCallbackException( callback );
        }
      }
    }
  }
}
