/*
 * Checks that JmxServiceUrlUtils builds a JMX service URL string from protocol, host and port, and
 * reads those three values back out of such a string. It also checks that an unrecognised URL, or
 * one with no port, is rejected with JmxException.
 */
package com.selnotec.jmx_connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnotec.domain.model.jmx.JmxProtocol;

import org.junit.jupiter.api.Test;

class JmxServiceUrlUtilsTest
{
  @Test
  void buildsUrlForEachProtocol()
  {
    // The RMI form carries host and port inside the JNDI path after an empty connector address,
    // while JMXMP and remoting-jmx put them straight after the protocol.
    assertEquals( "service:jmx:rmi:///jndi/rmi://h1:1099/jmxrmi",
                  JmxServiceUrlUtils.createServiceUrl( JmxProtocol.RMI, "h1", 1099 ).toString() );
    assertEquals( "service:jmx:jmxmp://h2:9875",
                  JmxServiceUrlUtils.createServiceUrl( JmxProtocol.JMXMP, "h2", 9875 ).toString() );
    assertEquals( "service:jmx:remoting-jmx://h3:9999",
                  JmxServiceUrlUtils.createServiceUrl( JmxProtocol.REMOTING_JMX, "h3", 9999 ).toString() );
  }

  @Test
  void readsHostPortAndProtocolBack()
  {
    // Each row holds the URL, expected host, expected port and JmxProtocol constant name. The
    // second RMI row also carries a stub host and port before /jndi, and the expected values show
    // that host and port are taken from the JNDI part.
    String[][] cases = {
      { "service:jmx:rmi:///jndi/rmi://short-host:1099/jmxrmi", "short-host", "1099", "RMI" },
      { "service:jmx:rmi://stub-host:44444/jndi/rmi://long-host:2099/jmxrmi", "long-host", "2099", "RMI" },
      { "service:jmx:jmxmp://mp-host:9875", "mp-host", "9875", "JMXMP" },
      { "service:jmx:remoting-jmx://rj-host:9999", "rj-host", "9999", "REMOTING_JMX" } };

    for ( String[] c : cases )
    {
      // The URL is the assertion message, so a failing row names itself.
      assertEquals( c[1], JmxServiceUrlUtils.getHostFromServiceUrl( c[0] ), c[0] );
      assertEquals( Integer.valueOf( c[2] ), JmxServiceUrlUtils.getPortFromServiceUrl( c[0] ), c[0] );
      assertEquals( JmxProtocol.valueOf( c[3] ), JmxServiceUrlUtils.getProtocolFromServiceUrl( c[0] ), c[0] );
    }
  }

  @Test
  void rejectsUnrecognisedUrlAndUrlWithoutPort()
  {
    // No JmxProtocol matches iiop, so every getter fails on it.
    String unknown = "service:jmx:iiop://host:1050";
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getHostFromServiceUrl( unknown ) );
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getPortFromServiceUrl( unknown ) );
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getProtocolFromServiceUrl( unknown ) );

    // A missing port and an empty port after the colon both fail; the host getter also fails when
    // no port follows the host.
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getPortFromServiceUrl( "service:jmx:jmxmp://host" ) );
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getPortFromServiceUrl( "service:jmx:jmxmp://host:" ) );
    assertThrows( JmxException.class, () -> JmxServiceUrlUtils.getHostFromServiceUrl( "service:jmx:jmxmp://host" ) );
  }
}
