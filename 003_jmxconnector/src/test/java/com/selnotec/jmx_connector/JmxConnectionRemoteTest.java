/*
 * Starts four JMX connector servers on localhost (RMI over SSL, plain JMXMP, JMXMP over TLS with
 * SASL and plain JBoss Remoting), each backed by its own MBean server that holds one Probe
 * labelled with that server's name. The tests then read the Label attribute through JmxConnection,
 * so each read proves which server answered. Before any server starts, startServers saves the
 * javax.net.ssl properties and the default SSLContext, makes a self-signed PKCS12 store with
 * keytool, and points both the properties and a new default context at it. Client and server
 * therefore share one key and trust store. Each started resource registers a closer in cleanups,
 * and stopServers runs these closers and then restores the saved state.
 */
package com.selnotec.jmx_connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.jmx.Authentication;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.jmxmp.JMXMPConnectorServer;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.AuthorizeCallback;

import org.jboss.remoting3.Endpoint;
import org.jboss.remoting3.spi.NetworkServerProvider;
import org.jboss.remotingjmx.RemotingConnectorServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.wildfly.security.WildFlyElytronProvider;
import org.wildfly.security.auth.permission.LoginPermission;
import org.wildfly.security.auth.realm.SimpleMapBackedSecurityRealm;
import org.wildfly.security.auth.server.MechanismConfiguration;
import org.wildfly.security.auth.server.MechanismConfigurationSelector;
import org.wildfly.security.auth.server.SaslAuthenticationFactory;
import org.wildfly.security.auth.server.SecurityDomain;
import org.wildfly.security.authz.PermissionMapper;
import org.wildfly.security.password.interfaces.ClearPassword;
import org.wildfly.security.permission.PermissionVerifier;
import org.wildfly.security.sasl.plain.PlainSaslServerFactory;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.StreamConnection;
import org.xnio.channels.AcceptingChannel;

/**
 * Remote connections over every protocol, plain and secure, against connector servers started on localhost.
 */
class JmxConnectionRemoteTest
{
  private static final String USER = "admin";
  private static final String PASSWORD = "secret";
  private static final String STORE_PASSWORD = "changeit";
  /**
   * The order matters: startServers assigns values[i % 3], so the three key store entries and the
   * three trust store entries line up with store path, password and type in that order.
   */
  private static final String[] SSL_PROPERTIES = { "keyStore", "keyStorePassword", "keyStoreType", "trustStore", "trustStorePassword", "trustStoreType" };
  /**
   * Every server registers its Probe under this one name, so the same ObjectName reads a different
   * label depending on the server reached.
   */
  private static final ObjectName PROBE = JmxConnectionTest.objectName( "test:type=Probe" );

  /**
   * Keeps the previous value of each javax.net.ssl property, with null for one that was unset, so
   * stopServers can clear it again rather than set it.
   */
  private static final Map<String,String> savedProperties = new HashMap<>();
  /**
   * Closers in start order; stopServers reverses the list so each server stops before the
   * registry, channel or endpoint it was started on.
   */
  private static final List<AutoCloseable> cleanups = new ArrayList<>();
  /**
   * Restored in stopServers because SSLContext.setDefault changes the whole JVM, not just this
   * class.
   */
  private static SSLContext savedDefaultContext;
  private static Path storeDir;
  private static SSLContext serverContext;

  private static int rmiSecurePort;
  private static int jmxmpPlainPort;
  private static int jmxmpSecurePort;
  private static int remotingPlainPort;

  /**
   * The test MBean interface: one read-only attribute naming the server it lives in.
   */
  public interface ProbeMBean
  {
    /**
     * Under standard MBean naming, this getter exposes a read-only attribute called "Label", which
     * is the name assertReadsLabel reads.
     */
    String getLabel();
  }

  /**
   * The test MBean.
   */
  public static class Probe implements ProbeMBean
  {
    private final String label;

    public Probe( String label )
    {
      this.label = label;
    }

    @Override
    public String getLabel()
    {
      return label;
    }
  }

  /**
   * The JMXMP server's TLS profile asks the session for the peer's javax.security.cert chain, which JDK 15+ no
   * longer gives (UnsupportedOperationException) where older JDKs said the peer was unverified. This server-side
   * factory hands out sockets whose session answers as the older JDKs did; the client side is untouched.
   */
  private static class JmxmpServerSocketFactory extends SSLSocketFactory
  {
    /**
     * Supplies the real TLS sockets; this class only wraps them.
     */
    private final SSLSocketFactory factory;

    JmxmpServerSocketFactory( SSLSocketFactory factory )
    {
      this.factory = factory;
    }

    @Override
    public Socket createSocket( Socket s, String host, int port, boolean autoClose ) throws IOException
    {
      // Layers TLS over the socket the JMXMP server has already accepted, then wraps the result so
      // that its session can be intercepted.
      return new ServerTlsSocket( (SSLSocket) factory.createSocket( s, host, port, autoClose ) );
    }

    @Override public String[] getDefaultCipherSuites() { return factory.getDefaultCipherSuites(); }
    @Override public String[] getSupportedCipherSuites() { return factory.getSupportedCipherSuites(); }
    /**
     * Only the layering createSocket overload is implemented; the connect-style overloads throw.
     */
    @Override public Socket createSocket( String host, int port ) { throw new UnsupportedOperationException(); }
    @Override public Socket createSocket( String host, int port, InetAddress local, int localPort ) { throw new UnsupportedOperationException(); }
    @Override public Socket createSocket( InetAddress host, int port ) { throw new UnsupportedOperationException(); }
    @Override public Socket createSocket( InetAddress host, int port, InetAddress local, int localPort ) { throw new UnsupportedOperationException(); }
  }

  /**
   * An SSL socket passing every call the JMXMP server makes to the real one, except the peer chain of its session.
   */
  private static class ServerTlsSocket extends SSLSocket
  {
    /**
     * Receives every call the JMXMP server makes on this socket; the wrapper keeps no socket state
     * of its own for those calls.
     */
    private final SSLSocket s;

    ServerTlsSocket( SSLSocket s )
    {
      this.s = s;
    }

    @Override
    public SSLSession getSession()
    {
      SSLSession session = s.getSession();
      // A dynamic proxy implements SSLSession on top of the real session, so every method except
      // the intercepted one behaves as before.
      return (SSLSession) Proxy.newProxyInstance( SSLSession.class.getClassLoader(), new Class<?>[] { SSLSession.class },
              ( proxy, method, args ) -> {
                if ( method.getName().equals( "getPeerCertificateChain" ) )
                {
                  // Throwing this checked exception tells the JMXMP TLS profile that the client
                  // sent no certificate, which it can handle.
                  throw new SSLPeerUnverifiedException( "peer not authenticated" );
                }
                try
                {
                  return method.invoke( session, args );
                }
                catch ( InvocationTargetException e )
                {
                  // Rethrows the real session's own exception rather than the reflective wrapper,
                  // so callers see the same exception type as a direct call.
                  throw e.getCause();
                }
              } );
    }

    @Override public String[] getSupportedCipherSuites() { return s.getSupportedCipherSuites(); }
    @Override public String[] getEnabledCipherSuites() { return s.getEnabledCipherSuites(); }
    @Override public void setEnabledCipherSuites( String[] suites ) { s.setEnabledCipherSuites( suites ); }
    @Override public String[] getSupportedProtocols() { return s.getSupportedProtocols(); }
    @Override public String[] getEnabledProtocols() { return s.getEnabledProtocols(); }
    @Override public void setEnabledProtocols( String[] protocols ) { s.setEnabledProtocols( protocols ); }
    @Override public void addHandshakeCompletedListener( HandshakeCompletedListener l ) { s.addHandshakeCompletedListener( l ); }
    @Override public void removeHandshakeCompletedListener( HandshakeCompletedListener l ) { s.removeHandshakeCompletedListener( l ); }
    @Override public void startHandshake() throws IOException { s.startHandshake(); }
    @Override public void setUseClientMode( boolean mode ) { s.setUseClientMode( mode ); }
    @Override public boolean getUseClientMode() { return s.getUseClientMode(); }
    @Override public void setNeedClientAuth( boolean need ) { s.setNeedClientAuth( need ); }
    @Override public boolean getNeedClientAuth() { return s.getNeedClientAuth(); }
    @Override public void setWantClientAuth( boolean want ) { s.setWantClientAuth( want ); }
    @Override public boolean getWantClientAuth() { return s.getWantClientAuth(); }
    @Override public void setEnableSessionCreation( boolean flag ) { s.setEnableSessionCreation( flag ); }
    @Override public boolean getEnableSessionCreation() { return s.getEnableSessionCreation(); }
    @Override public InputStream getInputStream() throws IOException { return s.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return s.getOutputStream(); }
    @Override public InetAddress getInetAddress() { return s.getInetAddress(); }
    @Override public InetAddress getLocalAddress() { return s.getLocalAddress(); }
    @Override public int getPort() { return s.getPort(); }
    @Override public boolean isClosed() { return s.isClosed(); }
    @Override public void close() throws IOException { s.close(); }
  }

  @BeforeAll
  static void startServers() throws Exception
  {
    // Captured before setDefault below replaces it.
    savedDefaultContext = SSLContext.getDefault();
    for ( String name : SSL_PROPERTIES )
    {
      // System.getProperty returns null for an unset property, and that null is stored so
      // stopServers knows to clear the property.
      savedProperties.put( "javax.net.ssl." + name, System.getProperty( "javax.net.ssl." + name ) );
    }

    // one PKCS12 store holds the key pair; its certificate is also what the trust store trusts
    storeDir = Files.createTempDirectory( "jmx-ssl" );
    String store = storeDir.resolve( "store.p12" ).toString();
    Process keytool = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "keytool",
            "-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
            "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", store, "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD )
            .inheritIO().start();
    // A non-zero exit code means no store was written, and every secure server below would then
    // fail.
    assertEquals( 0, keytool.waitFor() );
    String[] values = { store, STORE_PASSWORD, "PKCS12" };
    for ( int i = 0; i < SSL_PROPERTIES.length; i++ )
    {
      // Worked through for i = 0 to 5: keyStore gets store, keyStorePassword gets STORE_PASSWORD,
      // keyStoreType gets "PKCS12", then trustStore, trustStorePassword and trustStoreType get the
      // same three values again.
      System.setProperty( "javax.net.ssl." + SSL_PROPERTIES[i], values[i % 3] );
    }

    // This KeyStore.getInstance overload works out the store type from the file itself.
    KeyStore keyStore = KeyStore.getInstance( new File( store ), STORE_PASSWORD.toCharArray() );
    KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
    kmf.init( keyStore, STORE_PASSWORD.toCharArray() );
    TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
    // Trusts the certificates in the same store, so the self-signed certificate trusts itself and
    // clients accept the servers it identifies.
    tmf.init( keyStore );
    serverContext = SSLContext.getInstance( "TLS" );
    // A null SecureRandom makes init use the default source of randomness.
    serverContext.init( kmf.getKeyManagers(), tmf.getTrustManagers(), null );
    // what a JVM started with these javax.net.ssl.* properties would have as its default context
    SSLContext.setDefault( serverContext );

    // The servers must start after setDefault, because the JMXMP and RMI client sides build their
    // SSL sockets from the default context and the properties.
    rmiSecurePort = startSecureRmi();
    jmxmpPlainPort = startJmxmp( false );
    jmxmpSecurePort = startJmxmp( true );
    remotingPlainPort = startRemoting();
  }

  @AfterAll
  static void stopServers() throws Exception
  {
    // Reversing undoes resources in the opposite order to their creation: for example, the RMI
    // connector stops before its registry is unexported.
    Collections.reverse( cleanups );
    for ( AutoCloseable cleanup : cleanups )
    {
      cleanup.close();
    }
    for ( Map.Entry<String,String> e : savedProperties.entrySet() )
    {
      if ( e.getValue() == null )
      {
        System.clearProperty( e.getKey() );
      }
      else
      {
        System.setProperty( e.getKey(), e.getValue() );
      }
    }
    // Put back only after every server is closed.
    SSLContext.setDefault( savedDefaultContext );
    // The directory can only be deleted once it is empty, so the store file goes first.
    Files.deleteIfExists( storeDir.resolve( "store.p12" ) );
    Files.deleteIfExists( storeDir );
  }

  private static MBeanServer mbeanServer( String label ) throws Exception
  {
    // A fresh MBean server rather than the platform one, so each connector exposes only its own
    // Probe.
    MBeanServer mbs = MBeanServerFactory.newMBeanServer();
    mbs.registerMBean( new Probe( label ), PROBE );
    return mbs;
  }

  private static int startSecureRmi() throws Exception
  {
    int port;
    // Binding port 0 lets the operating system choose a free port. The socket is closed again at
    // once so that the registry can bind that port itself.
    try ( ServerSocket s = new ServerSocket( 0 ) )
    {
      port = s.getLocalPort();
    }
    SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
    // No cipher suite or protocol lists means the context's defaults apply, and false means
    // clients don't need a certificate.
    SslRMIServerSocketFactory ssf = new SslRMIServerSocketFactory( serverContext, null, null, false );
    // Because the registry speaks SSL, a client can only look up the connector stub if it also
    // connects to the registry with SSL.
    Registry registry = LocateRegistry.createRegistry( port, csf, ssf );
    // The true argument forces the unexport even while calls are still in progress.
    cleanups.add( () -> UnicastRemoteObject.unexportObject( registry, true ) );

    Map<String,Object> env = new HashMap<>();
    // These two factories make the exported RMI connector object itself use SSL, not just the
    // registry.
    env.put( "jmx.remote.rmi.client.socket.factory", csf );
    env.put( "jmx.remote.rmi.server.socket.factory", ssf );
    // Makes the server's own JNDI bind of the stub into the registry go through the SSL client
    // factory.
    env.put( "com.sun.jndi.rmi.factory.socket", csf );
    env.put( JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
      // JMX remote clients send credentials as a String array holding the user name and then the
      // password.
      String[] pair = (String[]) credentials;
      if ( pair == null || !USER.equals( pair[0] ) || !PASSWORD.equals( pair[1] ) )
      {
        throw new SecurityException( "bad credentials" );
      }
      // A read-only Subject that carries just the JMX principal for the user.
      return new Subject( true, Collections.singleton( new JMXPrincipal( USER ) ), Collections.emptySet(), Collections.emptySet() );
    } );
    // The long-form URL names the registry port and the "jmxrmi" binding, and
    // serviceUrlIsUsedAsGivenAndDecidesProtocol uses the same form to reach this server.
    JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ), env, mbeanServer( "rmi-secure" ) );
    server.start();
    cleanups.add( server::stop );
    return port;
  }

  private static int startJmxmp( boolean secure ) throws Exception
  {
    Map<String,Object> env = new HashMap<>();
    // listen on the URL's host only, not on every interface
    env.put( "jmx.remote.server.address.wildcard", "false" );
    if ( secure )
    {
      // TLS is negotiated first and protects the CRAM-MD5 exchange that follows it.
      env.put( "jmx.remote.profiles", "TLS SASL/CRAM-MD5" );
      env.put( "jmx.remote.tls.socket.factory", new JmxmpServerSocketFactory( serverContext.getSocketFactory() ) );
      // the SASL server asks for the stored password of the name the client gave, then for authorization
      env.put( "jmx.remote.sasl.callback.handler", (CallbackHandler) callbacks -> {
        // The name is remembered across the callbacks, so a NameCallback has to come before the
        // PasswordCallback in the array for the stored password to be found.
        String name = null;
        for ( Callback callback : callbacks )
        {
          if ( callback instanceof NameCallback )
          {
            // The SASL server puts the user name the client sent in as the default name.
            name = ( (NameCallback) callback ).getDefaultName();
          }
          else if ( callback instanceof PasswordCallback )
          {
            ( (PasswordCallback) callback ).setPassword( USER.equals( name ) ? PASSWORD.toCharArray() : null );
          }
          else if ( callback instanceof AuthorizeCallback )
          {
            AuthorizeCallback authorize = (AuthorizeCallback) callback;
            // Allows a login only when the client asks to act as the identity it authenticated
            // with.
            authorize.setAuthorized( authorize.getAuthenticationID().equals( authorize.getAuthorizationID() ) );
          }
        }
      } );
    }
    // Port 0 here lets the server choose a free port when it starts.
    JMXConnectorServer server = new JMXMPConnectorServer( new JMXServiceURL( "jmxmp", "localhost", 0 ), env,
            mbeanServer( secure ? "jmxmp-secure" : "jmxmp-plain" ) );
    server.start();
    cleanups.add( server::stop );
    // Read after start, because that is the only point at which the bound port is known.
    return server.getAddress().getPort();
  }

  private static int startRemoting() throws Exception
  {
    // the realm checks a guessed password through the clear-password factory of the library's own provider
    SimpleMapBackedSecurityRealm realm = new SimpleMapBackedSecurityRealm( () -> new Provider[] { new WildFlyElytronProvider() } );
    // Stores admin's password in clear form, which the PLAIN mechanism compares against what the
    // client sends.
    realm.setPasswordMap( USER, ClearPassword.createRaw( ClearPassword.ALGORITHM_CLEAR, PASSWORD.toCharArray() ) );
    SecurityDomain.Builder domain = SecurityDomain.builder().setDefaultRealmName( "test" );
    // This build() finishes adding the realm; the domain itself is built later inside the factory
    // builder.
    domain.addRealm( "test", realm ).build();
    // Grants LoginPermission to every identity, without which an authenticated user would still be
    // refused a login.
    domain.setPermissionMapper( PermissionMapper.createConstant( PermissionVerifier.from( new LoginPermission() ) ) );
    // Offers only the PLAIN mechanism, with no extra mechanism settings.
    SaslAuthenticationFactory sasl = SaslAuthenticationFactory.builder()
            .setSecurityDomain( domain.build() )
            .setFactory( new PlainSaslServerFactory() )
            .setMechanismConfigurationSelector( MechanismConfigurationSelector.constantSelector( MechanismConfiguration.EMPTY ) )
            .build();

    Endpoint endpoint = Endpoint.builder().setEndpointName( "test-server" ).build();
    cleanups.add( endpoint );
    // Listens on the loopback address at a port chosen by the operating system, with SSL switched
    // off and the SASL factory above doing the authentication.
    AcceptingChannel<StreamConnection> channel = endpoint.getConnectionProviderInterface( "remote", NetworkServerProvider.class )
            .createServer( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ),
                           OptionMap.create( Options.SSL_ENABLED, false ),
                           sasl, null );
    cleanups.add( channel );
    // Serves the MBean server over the endpoint's connections, which includes the channel opened
    // above.
    RemotingConnectorServer server = new RemotingConnectorServer( mbeanServer( "remoting-plain" ), endpoint );
    server.start();
    cleanups.add( server::stop );
    // The channel reports the port it actually bound to.
    return channel.getLocalAddress( InetSocketAddress.class ).getPort();
  }

  private static RemoteJmxService service( JmxProtocol protocol, int port, boolean secure, String password )
  {
    // A null password means the service carries no Authentication at all, which is how the plain
    // JMXMP test connects without credentials.
    return new RemoteJmxService()
            .withProtocol( protocol )
            .withHost( "localhost" )
            .withPort( port )
            .withSecure( secure )
            .withAuthentication( password == null ? null : new Authentication().withUsername( USER ).withPassword( password ) );
  }

  private static void assertReadsLabel( String expected, RemoteJmxService service ) throws Exception
  {
    // The 20000 ms timeout is the limit on connecting, passed to the connection.
    JmxConnection connection = JmxConnection.forRemoteService( service, 20000L );
    try
    {
      // getConnection opens the connection on first use; getting the expected label back shows
      // that the right server answered.
      assertEquals( expected, connection.getConnection().getAttribute( PROBE, "Label" ) );
      assertFalse( connection.isClosed() );
    }
    finally
    {
      // Closes the connection even after a failed assertion, so that later tests don't inherit
      // open connections.
      connection.close();
    }
  }

  @Test
  void rmiOverSslWithCredentials() throws Exception
  {
    assertReadsLabel( "rmi-secure", service( JmxProtocol.RMI, rmiSecurePort, true, PASSWORD ) );
  }

  @Test
  void jmxmpPlain() throws Exception
  {
    assertReadsLabel( "jmxmp-plain", service( JmxProtocol.JMXMP, jmxmpPlainPort, false, null ) );
  }

  @Test
  void jmxmpOverTlsWithCramMd5Credentials() throws Exception
  {
    assertReadsLabel( "jmxmp-secure", service( JmxProtocol.JMXMP, jmxmpSecurePort, true, PASSWORD ) );
  }

  @Test
  void remotingJmxPlainWithCredentials() throws Exception
  {
    assertReadsLabel( "remoting-plain", service( JmxProtocol.REMOTING_JMX, remotingPlainPort, false, PASSWORD ) );
  }

  @Test
  void serviceUrlIsUsedAsGivenAndDecidesProtocol() throws Exception
  {
    // protocol, host and port point elsewhere: only the long-form RMI URL can reach the SSL registry
    RemoteJmxService service = service( JmxProtocol.JMXMP, 1, true, PASSWORD )
            .withHost( "unused.invalid" )
            .withServiceUrl( "service:jmx:rmi://localhost/jndi/rmi://localhost:" + rmiSecurePort + "/jmxrmi" );
    // A "rmi-secure" label can only come from the RMI server, so the URL alone decided both the
    // protocol and the target.
    assertReadsLabel( "rmi-secure", service );
  }

  @Test
  void refusesWrongPassword()
  {
    // Both secure mechanisms that check passwords are tried: SASL CRAM-MD5 over TLS and PLAIN over
    // Remoting.
    for ( RemoteJmxService service : new RemoteJmxService[] {
            service( JmxProtocol.JMXMP, jmxmpSecurePort, true, "wrong" ),
            service( JmxProtocol.REMOTING_JMX, remotingPlainPort, false, "wrong" ) } )
    {
      JmxConnection connection = JmxConnection.forRemoteService( service, 20000L );
      // The protocol name is used as the failure message, to show which of the two cases failed.
      assertThrows( JmxException.class, connection::getConnection, service.getProtocol().name() );
      // A failed connect must leave the connection in the closed state rather than half open.
      assertTrue( connection.isClosed() );
    }
  }

  @Test
  void connectTimeoutEndsAWaitForAServerThatNeverAnswers() throws Exception
  {
    // the backlog accepts the connection; nothing ever reads or answers
    try ( ServerSocket silent = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() ) )
    {
      // A timeout of 500 ms, used with a port where the connection is accepted but nothing ever
      // replies.
      JmxConnection connection = JmxConnection.forRemoteService( service( JmxProtocol.RMI, silent.getLocalPort(), false, null ), 500L );
      long start = System.nanoTime();
      JmxException e = assertThrows( JmxException.class, connection::getConnection );
      long elapsedMillis = ( System.nanoTime() - start ) / 1000000L;
      // For example, a 500 ms timeout passes anywhere from 450 ms (allowing for timer granularity)
      // up to just under 3000 ms, and a wait that never ends would fail the upper bound.
      assertTrue( elapsedMillis >= 450 && elapsedMillis < 3000, "took " + elapsedMillis + " ms" );
      // Checks the cause, not the JmxException itself, because the message about the timeout is on
      // the cause.
      assertTrue( e.getCause().getMessage().startsWith( "Timeout" ), e.getCause().getMessage() );
    }
  }

  @Test
  void secureJmxmpNeedsConfiguredExistingStores()
  {
    RemoteJmxService service = service( JmxProtocol.JMXMP, jmxmpSecurePort, true, PASSWORD );
    // Saved before the test changes them, because the other tests depend on these JVM-wide
    // properties.
    String keyStore = System.getProperty( "javax.net.ssl.keyStore" );
    String trustStore = System.getProperty( "javax.net.ssl.trustStore" );
    try
    {
      System.clearProperty( "javax.net.ssl.keyStore" );
      // With no javax.net.ssl.keyStore set, the connection fails before it dials the server.
      JmxException e = assertThrows( JmxException.class, () -> JmxConnection.forRemoteService( service, 20000L ).getConnection() );
      assertTrue( e.getCause().getMessage().startsWith( "No key store is configured" ), e.getCause().getMessage() );

      System.setProperty( "javax.net.ssl.keyStore", keyStore );
      // The key store is set again, so only the missing trust store file can cause this second
      // failure.
      System.setProperty( "javax.net.ssl.trustStore", storeDir.resolve( "missing.p12" ).toString() );
      e = assertThrows( JmxException.class, () -> JmxConnection.forRemoteService( service, 20000L ).getConnection() );
      assertTrue( e.getCause().getMessage().endsWith( "missing.p12 does not exist." ), e.getCause().getMessage() );
    }
    finally
    {
      // Restored in finally so that a failed assertion doesn't leave the JVM without its stores.
      System.setProperty( "javax.net.ssl.keyStore", keyStore );
      System.setProperty( "javax.net.ssl.trustStore", trustStore );
    }
  }
}
