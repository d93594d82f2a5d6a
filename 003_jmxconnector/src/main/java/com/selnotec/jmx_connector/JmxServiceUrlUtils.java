/*
 * Builds and parses JMX service URL strings for the RMI, JMXMP and remoting-jmx protocols.
 * Building joins a fixed prefix, host and port, then the string overload turns the text into a
 * JMXServiceURL and reports MalformedURLException as JmxException. The getters match the same
 * prefix constants, strip the prefix, cut the rest at the first '/', and split host from port at
 * the first ':'. A change to a prefix therefore affects both building and parsing.
 */
package com.selnotec.jmx_connector;

import com.selnotec.domain.model.jmx.JmxProtocol;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

/**
 * Utility methods operating on JMX service URL.
 */
public final class JmxServiceUrlUtils
{
  private static final String RMI_PREFIX_LONG = "service:jmx:rmi://";
  private static final String RMI_PREFIX_SHORT = "service:jmx:rmi:///jndi/rmi://";
  private static final String JMXMP_PREFIX = "service:jmx:jmxmp://";
  private static final String REMOTING_JMX_PREFIX = "service:jmx:remoting-jmx://";

  private JmxServiceUrlUtils() {
    // not used
  }

  public static JMXServiceURL createServiceUrl( JmxProtocol protocol, String host, int port ) throws JmxException
  {
    StringBuilder rawServiceUrl = new StringBuilder();

    switch( protocol ) {
      case RMI:
        // The following formats are recognized when parsing:
        // service:jmx:rmi://<host>:<port>/jndi/rmi://<host>:<port>/jmxrmi
        // service:jmx:rmi:///jndi/rmi://<host>:<port>/jmxrmi
        // The short format is the one created here.

        rawServiceUrl.append( RMI_PREFIX_SHORT )
          .append( host )
          .append( ':' )
          .append( port )
          .append( "/jmxrmi" );
        break;

      case JMXMP:
        rawServiceUrl.append( JMXMP_PREFIX )
          .append( host )
          .append( ':' )
          .append( port );
        break;

      case REMOTING_JMX:
        rawServiceUrl.append( REMOTING_JMX_PREFIX )
          .append( host )
          .append( ':' )
          .append( port );
        break;

      default:
        throw new JmxException( "Unsupported JMX protocol: " + protocol );
    }

    return createServiceUrl( rawServiceUrl.toString() );
  }

  public static JMXServiceURL createServiceUrl( String serviceUrl )
  {
    try {
      return new JMXServiceURL( serviceUrl );
    } catch( MalformedURLException e ) {
      throw new JmxException( "Invalid format of JMX service URL: " + serviceUrl, e );
    }
  }

  public static String getHostFromServiceUrl( String serviceUrl )
  {
    String matchedPrefix;

    if( serviceUrl.startsWith( RMI_PREFIX_SHORT ) ) {
      matchedPrefix = RMI_PREFIX_SHORT;
    } else if( serviceUrl.startsWith( RMI_PREFIX_LONG ) ) {
      int i = serviceUrl.indexOf( "/jndi/rmi://" );
      if( i <= 0 ) {
        throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
      } else {
        matchedPrefix = serviceUrl.substring( 0, i + "/jndi/rmi://".length() );
      }
    } else if( serviceUrl.startsWith( JMXMP_PREFIX ) ) {
      matchedPrefix = JMXMP_PREFIX;
    } else if( serviceUrl.startsWith( REMOTING_JMX_PREFIX ) ) {
      matchedPrefix = REMOTING_JMX_PREFIX;
    } else {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }

    String hostAndPort = serviceUrl.substring( matchedPrefix.length() );

    // Drops any path such as "/jmxrmi"; with no '/', the whole remainder is kept.
    int i = hostAndPort.indexOf( '/' );
    if( i == -1 ) {
      i = hostAndPort.length();
    }

    hostAndPort = hostAndPort.substring( 0, i );

    // Without ':' there is no port separator and the URL is rejected; an empty host passes, since
    // ":9" returns "".
    int j = hostAndPort.indexOf( ':' );
    if( j == -1 ) {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }

    return hostAndPort.substring( 0, j );
  }

  public static Integer getPortFromServiceUrl( String serviceUrl )
  {
    String matchedPrefix;

    if( serviceUrl.startsWith( RMI_PREFIX_SHORT ) ) {
      matchedPrefix = RMI_PREFIX_SHORT;
    } else if( serviceUrl.startsWith( RMI_PREFIX_LONG ) ) {
      int i = serviceUrl.indexOf( "/jndi/rmi://" );
      if( i <= 0 ) {
        throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
      } else {
        matchedPrefix = serviceUrl.substring( 0, i + "/jndi/rmi://".length() );
      }
    } else if( serviceUrl.startsWith( JMXMP_PREFIX ) ) {
      matchedPrefix = JMXMP_PREFIX;
    } else if( serviceUrl.startsWith( REMOTING_JMX_PREFIX ) ) {
      matchedPrefix = REMOTING_JMX_PREFIX;
    } else {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }

    String hostAndPort = serviceUrl.substring( matchedPrefix.length() );

    int i = hostAndPort.indexOf( '/' );
    if( i == -1 ) {
      i = hostAndPort.length();
    }

    hostAndPort = hostAndPort.substring( 0, i );

    int j = hostAndPort.indexOf( ':' );
    // Also rejects a trailing colon such as "node1:", which would leave an empty port string.
    if( j == -1 || j == hostAndPort.length() - 1 ) {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }

    String portStr = hostAndPort.substring( j + 1 );

    // Non-numeric text such as "node1:abc" is reported as a format error; the
    // NumberFormatException is not kept as the cause.
    try {
      return Integer.parseInt( portStr );
    } catch( NumberFormatException e ) {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }
  }

  /**
   * Checks the prefix only, so a URL accepted here can still fail in the host or port getters.
   */
  public static JmxProtocol getProtocolFromServiceUrl( String serviceUrl )
  {
    if( serviceUrl.startsWith( RMI_PREFIX_SHORT ) ||
      serviceUrl.startsWith( RMI_PREFIX_LONG ) ) {
      return JmxProtocol.RMI;
    } else if( serviceUrl.startsWith( JMXMP_PREFIX ) ) {
      return JmxProtocol.JMXMP;
    } else if( serviceUrl.startsWith( REMOTING_JMX_PREFIX ) ) {
      return JmxProtocol.REMOTING_JMX;
    } else {
      throw new JmxException( "Unrecognized format of JMX service URL: " + serviceUrl );
    }
  }
}
