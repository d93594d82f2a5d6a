/*
 * Defines the composite type for one logging event, a priority and a message, plus an array type
 * of such composites so they can be nested in other composite types.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class LoggingEventMBeanType
{
  private LoggingEventMBeanType() {
    // no op
  }

  public static final String PRIORITY = "priority";
  public static final String MESSAGE = "message";

  public static final String[] COMPOSITE_ITEM_NAMES = {
    PRIORITY,
    MESSAGE
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
    "Logging event priority.",
    "Logging event message."
  };

  /**
   * Both items are strings; the priority's conversion to and from text happens in
   * LoggingEventMBeanTypeSupport.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.STRING,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    try {
      COMPOSITE_TYPE = new CompositeType(
        "loggingEventItem",
        "Logging event item composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES
      );

      // Must follow the creation of COMPOSITE_TYPE, since it derives a one-dimensional
      // CompositeData[] array type from it; LoggingEventsInfoMBeanType reads this field for its
      // nested item.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }
}
