/*
 * Declares the open-MBean schema of a single scheduler connection. Its thirteen items cover
 * identity, timestamps, remote JMX endpoint settings, credentials, the scheduler object name and
 * the scheduler type. The name, description and type arrays are index-aligned, and the static
 * block combines them into a CompositeType and the array type that ClusterConnectionMBeanType uses
 * for its members. Protocol and scheduler type are declared as plain strings, and the support
 * class converts them to and from the domain values.
 */
package com.selnotec.jmx_connector.support.connection;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class SchedulerConnectionMBeanType {

  private SchedulerConnectionMBeanType() {
  }

  public static final String ID = "id";
  public static final String CREATED_AT = "createdAt";
  public static final String UPDATED_AT = "updatedAt";
  public static final String NAME = "name";
  /**
   * These seven items are flat, top-level entries rather than a nested composite. The support
   * class gathers them from, and spreads them back into, the remote JMX service and its
   * authentication object.
   */
  public static final String JMX_PROTOCOL = "jmxProtocol";
  public static final String JMX_HOST = "jmxHost";
  public static final String JMX_PORT = "jmxPort";
  public static final String JMX_SERVICE_URL = "jmxServiceUrl";
  public static final String JMX_AUTH_USERNAME = "jmxAuthUsername";
  public static final String JMX_AUTH_PASSWORD = "jmxAuthPassword";
  public static final String JMX_IS_SECURE = "jmxIsSecure";
  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";
  public static final String SCHEDULER_TYPE = "schedulerType";

  public static final String[] COMPOSITE_ITEM_NAMES = new String[]{
      ID,
      CREATED_AT,
      UPDATED_AT,
      NAME,
      JMX_PROTOCOL,
      JMX_HOST,
      JMX_PORT,
      JMX_SERVICE_URL,
      JMX_AUTH_USERNAME,
      JMX_AUTH_PASSWORD,
      JMX_IS_SECURE,
      SCHEDULER_OBJECT_NAME,
      SCHEDULER_TYPE
  };

  public static final String[] COMPOSITE_ITEM_DESC = new String[]{
      "Connection ID.",
      "Timestamp when the connection was created.",
      "Timestamp when the connection was last updated.",
      "Name.",
      "JMX protocol.",
      "JMX host.",
      "JMX port.",
      "JMX service URL.",
      "JMX authentication username.",
      "JMX authentication password.",
      "JMX security flag.",
      "Scheduler object name.",
      "Scheduler type (see SchedulerType enum)."
  };

  /**
   * Port is INTEGER and the secure flag is BOOLEAN, so the support class must supply Integer and
   * Boolean values, or null, for CompositeDataSupport to accept them.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]{
      SimpleType.LONG,                             // id
      TimestampWithTZMBeanType.COMPOSITE_TYPE,     // createdAt
      TimestampWithTZMBeanType.COMPOSITE_TYPE,     // updatedAt
      SimpleType.STRING,                           // name
      SimpleType.STRING,                           // jmxProtocol
      SimpleType.STRING,                           // jmxHost
      SimpleType.INTEGER,                          // jmxPort
      SimpleType.STRING,                           // jmxServiceUrl
      SimpleType.STRING,                           // jmxAuthUsername
      SimpleType.STRING,                           // jmxAuthPassword
      SimpleType.BOOLEAN,                          // jmxIsSecure
      SimpleType.STRING,                           // schedulerObjectName
      SimpleType.STRING                            // schedulerType
  };

  /**
   * ClusterConnectionMBeanType builds its members item from ARRAY_TYPE, so this class must
   * initialize successfully before the cluster schema can exist.
   */
  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    try {
      COMPOSITE_TYPE = new CompositeType("schedulerConnection",
          "Scheduler connection composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      // Duplicate names raise OpenDataException, which is rethrown unchecked and makes class
      // initialization fail.
      throw new RuntimeException(e);
    }
  }
}
