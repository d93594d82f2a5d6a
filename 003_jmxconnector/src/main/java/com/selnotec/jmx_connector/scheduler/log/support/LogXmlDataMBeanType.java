/*
 * Defines the open MBean composite type "logXmlData", holding two integer counts and an XML
 * string, built once when the class loads.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class LogXmlDataMBeanType
{
  private LogXmlDataMBeanType() {
    // no op
  }

  public static final String STORED_COUNT = "storedCount";
  public static final String TOTAL_COUNT = "totalCount";
  public static final String LOG_XML = "logXml";

  /**
   * Names, descriptions and types are parallel arrays: index i of each describes one item, so all
   * three must keep the same length and order.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {
    STORED_COUNT,
    TOTAL_COUNT,
    LOG_XML
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
    "Number of stored executed job's logging events.",
    "Total number of intercepted executed job's logging events.",
    "Logging events in the XML format."
  };

  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.INTEGER,
    SimpleType.INTEGER,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  static {
    // CompositeType rejects mismatched or invalid arrays with OpenDataException; rethrowing it
    // unchecked from the static block makes class initialization fail.
    try {
      COMPOSITE_TYPE = new CompositeType(
        "logXmlData",
        "Log XML data composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES
      );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }
}
