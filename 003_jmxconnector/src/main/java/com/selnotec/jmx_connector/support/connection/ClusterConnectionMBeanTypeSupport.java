/*
 * Converts cluster connections between the domain model and the CompositeData of
 * ClusterConnectionMBeanType. Each member is handed to SchedulerConnectionMBeanTypeSupport and
 * both timestamps to TimestampWithTZMBeanTypeSupport. Reading takes an application time zone that
 * is passed to the timestamp and member conversions, while writing needs none. None of these
 * methods checks for null input.
 */
package com.selnotec.jmx_connector.support.connection;

import com.selnotec.domain.model.connection.ClusterConnection;
import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public final class ClusterConnectionMBeanTypeSupport {

  private ClusterConnectionMBeanTypeSupport() {
  }

  /**
   * A null composite, a missing key or a null members array fails inside the try and comes back as
   * a RuntimeException naming the composite. The same appTimeZone is used for this connection's
   * timestamps and for every member.
   */
  public static ClusterConnection fromCompositeData(CompositeData compositeData, TimeZone appTimeZone) {
    try {
      ClusterConnection connection = new ClusterConnection();

      connection.setId((Long) compositeData.get(ClusterConnectionMBeanType.ID));
      connection.setCreatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get(ClusterConnectionMBeanType.CREATED_AT), appTimeZone));
      connection.setUpdatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get(ClusterConnectionMBeanType.UPDATED_AT), appTimeZone));
      connection.setName((String) compositeData.get(ClusterConnectionMBeanType.NAME));

      // Members are appended, in array order, to the collection returned by getMember().
      for (CompositeData compositeMember : (CompositeData[]) compositeData.get(ClusterConnectionMBeanType.MEMBERS)) {
        connection.getMember().add(SchedulerConnectionMBeanTypeSupport.fromCompositeData(compositeMember, appTimeZone));
      }

      return connection;
    }
    catch (Exception e) {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + ClusterConnection.class.getName(), e);
    }
  }

  /**
   * A null array throws NullPointerException at the loop, and an empty array gives an empty list.
   */
  public static List<ClusterConnection> fromCompositeDataArray(CompositeData[] compositeData, TimeZone appTimeZone) {
    List<ClusterConnection> connections = new ArrayList<>();

    for (CompositeData compositeConnection : compositeData) {
      connections.add(fromCompositeData(compositeConnection, appTimeZone));
    }

    return connections;
  }

  public static CompositeData toCompositeData(ClusterConnection connection) {
    // Converting members first means the members item is always a non-null array, which is empty
    // when the connection has none.
    List<CompositeData> compositeMembers = new ArrayList<>();

    for (SchedulerConnection member : connection.getMember()) {
      compositeMembers.add(SchedulerConnectionMBeanTypeSupport.toCompositeData(member));
    }

    Object[] values = new Object[]{
        connection.getId(),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(connection.getCreatedAt()),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(connection.getUpdatedAt()),
        connection.getName(),
        compositeMembers.toArray(new CompositeData[compositeMembers.size()])
    };

    try {
      // Values are paired with COMPOSITE_ITEM_NAMES by index. A value that does not fit its item's
      // type raises OpenDataException, which is rethrown unchecked.
      return new CompositeDataSupport(ClusterConnectionMBeanType.COMPOSITE_TYPE, ClusterConnectionMBeanType.COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }

  public static CompositeData[] toCompositeDataArray(List<ClusterConnection> connections) {
    // A null list throws NullPointerException at size(), and the output keeps list order.
    List<CompositeData> compositeConnections = new ArrayList<>(connections.size());

    for (ClusterConnection connection : connections) {
      compositeConnections.add(toCompositeData(connection));
    }

    return compositeConnections.toArray(new CompositeData[compositeConnections.size()]);
  }
}
