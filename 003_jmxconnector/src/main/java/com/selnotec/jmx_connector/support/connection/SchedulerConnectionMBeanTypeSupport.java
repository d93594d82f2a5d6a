/*
 * Converts scheduler connections between the domain model and the CompositeData of
 * SchedulerConnectionMBeanType. The domain object nests its endpoint in a RemoteJmxService with an
 * optional Authentication, while the composite holds those as flat items. Reading rebuilds the
 * nested objects, and writing flattens them. Protocol and scheduler type travel as strings through
 * their converters, and timestamps go through TimestampWithTZMBeanTypeSupport, using the caller's
 * application time zone on the way in. ClusterConnectionMBeanTypeSupport calls these methods for
 * each cluster member.
 */
package com.selnotec.jmx_connector.support.connection;

import com.selnotec.domain.convert.jmx.JmxProtocolConverter;
import com.selnotec.domain.convert.scheduler.SchedulerTypeConverter;
import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.domain.model.jmx.Authentication;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public final class SchedulerConnectionMBeanTypeSupport {

  private SchedulerConnectionMBeanTypeSupport() {
  }

  /**
   * Any lookup, cast or conversion failure, including a null composite, is wrapped in a
   * RuntimeException naming the composite and the target class.
   */
  public static SchedulerConnection fromCompositeData(CompositeData compositeData, TimeZone appTimeZone) {
    try {
      SchedulerConnection connection = new SchedulerConnection();

      connection.setId((Long) compositeData.get(SchedulerConnectionMBeanType.ID));
      connection.setCreatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get(SchedulerConnectionMBeanType.CREATED_AT), appTimeZone));
      connection.setUpdatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get(SchedulerConnectionMBeanType.UPDATED_AT), appTimeZone));
      connection.setName((String) compositeData.get(SchedulerConnectionMBeanType.NAME));

      // A RemoteJmxService is always created here, even when every endpoint item is null.
      connection.withRemoteJmxService(
          new RemoteJmxService()
              .withProtocol(JmxProtocolConverter.INSTANCE.fromString((String) compositeData.get(SchedulerConnectionMBeanType.JMX_PROTOCOL)))
              .withHost((String) compositeData.get(SchedulerConnectionMBeanType.JMX_HOST))
              .withPort((Integer) compositeData.get(SchedulerConnectionMBeanType.JMX_PORT))
              .withServiceUrl((String) compositeData.get(SchedulerConnectionMBeanType.JMX_SERVICE_URL))
              .withSecure((Boolean) compositeData.get(SchedulerConnectionMBeanType.JMX_IS_SECURE))
      );

      String jmxAuthUsername = (String) compositeData.get(SchedulerConnectionMBeanType.JMX_AUTH_USERNAME);
      String jmxAuthPassword = (String) compositeData.get(SchedulerConnectionMBeanType.JMX_AUTH_PASSWORD);

      // Authentication is attached only when at least one credential is present. A username of
      // "ops" with a null password gives an Authentication holding only the username, while two
      // nulls leave the service without one. toCompositeData writes two nulls for an
      // Authentication whose fields are both null, so such an object reads back as having no
      // authentication.
      if (jmxAuthUsername != null || jmxAuthPassword != null) {
        connection.getRemoteJmxService().withAuthentication(
            new Authentication()
                .withUsername(jmxAuthUsername)
                .withPassword(jmxAuthPassword)
        );
      }

      connection.setSchedulerObjectName((String) compositeData.get(SchedulerConnectionMBeanType.SCHEDULER_OBJECT_NAME));
      connection.setSchedulerType(SchedulerTypeConverter.INSTANCE.fromString((String) compositeData.get(SchedulerConnectionMBeanType.SCHEDULER_TYPE)));

      return connection;
    }
    catch (Exception e) {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + SchedulerConnection.class.getName(), e);
    }
  }

  /**
   * A null array throws NullPointerException at the loop. Order is kept, and an empty array gives
   * an empty list.
   */
  public static List<SchedulerConnection> fromCompositeDataArray(CompositeData[] compositeData, TimeZone appTimeZone) {
    List<SchedulerConnection> connections = new ArrayList<>();

    for (CompositeData compositeConnection : compositeData) {
      connections.add(SchedulerConnectionMBeanTypeSupport.fromCompositeData(compositeConnection, appTimeZone));
    }

    return connections;
  }

  public static CompositeData toCompositeData(SchedulerConnection connection) {
    // Both the connection and its remote JMX service must be non-null, because they are
    // dereferenced here outside any try. A missing Authentication is written as null username and
    // null password.
    RemoteJmxService remoteJmxService = connection.getRemoteJmxService();
    Authentication authentication = remoteJmxService.getAuthentication();

    // The order must match COMPOSITE_ITEM_NAMES. jmxIsSecure therefore comes after the
    // credentials, not beside the other endpoint values as in fromCompositeData.
    Object[] values = new Object[]{
        connection.getId(),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(connection.getCreatedAt()),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(connection.getUpdatedAt()),
        connection.getName(),
        JmxProtocolConverter.INSTANCE.toString(remoteJmxService.getProtocol()),
        remoteJmxService.getHost(),
        remoteJmxService.getPort(),
        remoteJmxService.getServiceUrl(),
        authentication == null ? null : authentication.getUsername(),
        authentication == null ? null : authentication.getPassword(),
        remoteJmxService.getSecure(),
        connection.getSchedulerObjectName(),
        SchedulerTypeConverter.INSTANCE.toString(connection.getSchedulerType())
    };

    try {
      // Throws OpenDataException when a value does not fit its item type, for example a port that
      // is not an Integer, and it is rethrown unchecked.
      return new CompositeDataSupport(SchedulerConnectionMBeanType.COMPOSITE_TYPE, SchedulerConnectionMBeanType.COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }

  public static CompositeData[] toCompositeDataArray(List<SchedulerConnection> connections) {
    // A null list throws NullPointerException at size(), and the output array keeps list order.
    List<CompositeData> compositeConnections = new ArrayList<>(connections.size());

    for (SchedulerConnection connection : connections) {
      compositeConnections.add(toCompositeData(connection));
    }

    return compositeConnections.toArray(new CompositeData[compositeConnections.size()]);
  }
}
