/*
 * Declares the open-MBean schema of a cluster connection. Five items have index-aligned name,
 * description and type arrays, which the static block combines into a CompositeType and its array
 * type. The two timestamps reuse the timestamp-with-zone composite type, and the members item is
 * an array of scheduler connection composites, so those schema classes are initialized first. The
 * three arrays must always be changed together.
 */
package com.selnotec.jmx_connector.support.connection;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class ClusterConnectionMBeanType {

  private ClusterConnectionMBeanType() {
  }

  public static final String ID = "id";
  public static final String CREATED_AT = "createdAt";
  public static final String UPDATED_AT = "updatedAt";
  public static final String NAME = "name";
  public static final String MEMBERS = "members";

  public static final String[] COMPOSITE_ITEM_NAMES = new String[]{
      ID,
      CREATED_AT,
      UPDATED_AT,
      NAME,
      MEMBERS
  };

  public static final String[] COMPOSITE_ITEM_DESC = new String[]{
      "Connection ID.",
      "Timestamp when the connection was created.",
      "Timestamp when the connection was last updated.",
      "Name.",
      "Cluster scheduler connection members."
  };

  /**
   * members is typed as SchedulerConnectionMBeanType.ARRAY_TYPE, so its value is a CompositeData[]
   * whose elements follow the scheduler connection schema.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]{
      SimpleType.LONG,                             // id
      TimestampWithTZMBeanType.COMPOSITE_TYPE,     // createdAt
      TimestampWithTZMBeanType.COMPOSITE_TYPE,     // updatedAt
      SimpleType.STRING,                           // name
      SchedulerConnectionMBeanType.ARRAY_TYPE      // members
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    // Duplicate names raise OpenDataException, which is rethrown unchecked. After such a class
    // initialization failure, every later use of the class fails.
    try {
      COMPOSITE_TYPE = new CompositeType("clusterConnection",
          "Cluster connection composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }
}
