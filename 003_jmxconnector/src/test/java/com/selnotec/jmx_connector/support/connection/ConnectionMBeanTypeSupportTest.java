/*
 * Tests the converters for scheduler and cluster connections by round-tripping beans through
 * composite data and comparing them with the deep value assertion. A helper derives every field of
 * a connection from its id, so each connection in a list is distinct. UTC is passed as the default
 * zone while creation times are in Europe/Paris, which shows whether the zone survives. Unlike the
 * common value readers, these readers treat null input and data of the wrong type as errors.
 */
package com.selnotec.jmx_connector.support.connection;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.connection.ClusterConnection;
import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.domain.model.jmx.Authentication;
import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.domain.model.scheduler.SchedulerType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class ConnectionMBeanTypeSupportTest
{
  private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

  /**
   * For id 1 this gives host "host1", port 9001, secure false and a creation time of 10,000 ms; an
   * even id gives a secure connection.
   */
  private static SchedulerConnection connection( long id, JmxProtocol protocol, Authentication authentication )
  {
    Calendar created = Calendar.getInstance( TimeZone.getTimeZone( "Europe/Paris" ) );
    created.setTimeInMillis( 10_000L * id );

    SchedulerConnection c = new SchedulerConnection().withRemoteJmxService(
        new RemoteJmxService().withProtocol( protocol ).withHost( "host" + id ).withPort( 9000 + ( int ) id )
                              .withServiceUrl( "service:jmx:jmxmp://host" + id + ":" + ( 9000 + id ) ).withSecure( id % 2 == 0 )
                              .withAuthentication( authentication ) );
    c.setId( id );
    c.setCreatedAt( created );
    // The update time is left null to check that a missing timestamp comes back as null.
    c.setUpdatedAt( null );
    c.setName( "connection " + id );
    c.setSchedulerObjectName( "quartz:type=QuartzScheduler,name=S" + id );
    c.setSchedulerType( SchedulerType.QUARTZ );
    return c;
  }

  @Test
  void schedulerConnectionRoundTrips()
  {
    SchedulerConnection sent = connection( 1L, JmxProtocol.REMOTING_JMX, new Authentication().withUsername( "admin" ).withPassword( "secret" ) );

    // The Paris creation time must come back despite the UTC default.
    assertSameValues( sent, SchedulerConnectionMBeanTypeSupport.fromCompositeData( SchedulerConnectionMBeanTypeSupport.toCompositeData( sent ), UTC ) );

    // Without credentials no authentication comes back.
    SchedulerConnection anonymous = connection( 2L, JmxProtocol.RMI, null );
    List<SchedulerConnection> back = SchedulerConnectionMBeanTypeSupport.fromCompositeDataArray(
        SchedulerConnectionMBeanTypeSupport.toCompositeDataArray( Arrays.asList( anonymous, sent ) ), UTC );
    assertSameValues( Arrays.asList( anonymous, sent ), back );
    // A connection sent without credentials comes back with no authentication object.
    assertNull( back.get( 0 ).getRemoteJmxService().getAuthentication() );
  }

  @Test
  void clusterConnectionRoundTripsWithItsMembers()
  {
    ClusterConnection cluster = new ClusterConnection();
    cluster.setId( 50L );
    cluster.setName( "cluster" );
    // Only the creation time is borrowed from the helper connection; the cluster has its own id
    // and name.
    cluster.setCreatedAt( connection( 3L, JmxProtocol.RMI, null ).getCreatedAt() );
    cluster.getMember().add( connection( 4L, JmxProtocol.JMXMP, null ) );
    cluster.getMember().add( connection( 5L, JmxProtocol.RMI, new Authentication().withUsername( "u5" ) ) );

    // An empty cluster follows a full one in the same array, so member lists must not leak between
    // clusters.
    List<ClusterConnection> back = ClusterConnectionMBeanTypeSupport.fromCompositeDataArray(
        ClusterConnectionMBeanTypeSupport.toCompositeDataArray( Arrays.asList( cluster, new ClusterConnection() ) ), UTC );

    assertEquals( 2, back.size() );
    assertSameValues( cluster, back.get( 0 ) );
    assertTrue( back.get( 1 ).getMember().isEmpty() );
  }

  @Test
  void badDataNamesTheInput()
  {
    CompositeData member = SchedulerConnectionMBeanTypeSupport.toCompositeData( connection( 6L, JmxProtocol.RMI, null ) );
    // Scheduler connection data read as a cluster must fail and name the connection, here
    // "connection 6".
    RuntimeException e = assertThrows( RuntimeException.class, () -> ClusterConnectionMBeanTypeSupport.fromCompositeData( member, UTC ) );
    assertTrue( e.getMessage().contains( "connection 6" ), e.getMessage() );

    // Null is rejected here instead of being passed through as null.
    assertThrows( RuntimeException.class, () -> SchedulerConnectionMBeanTypeSupport.fromCompositeData( null, UTC ) );
    assertThrows( RuntimeException.class, () -> ClusterConnectionMBeanTypeSupport.fromCompositeData( null, UTC ) );
  }
}
