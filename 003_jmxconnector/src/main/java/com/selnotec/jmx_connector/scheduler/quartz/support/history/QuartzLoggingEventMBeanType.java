/*
 * Defines the open type for a single logging event, made of two string items (priority and
 * message), and the array type of such items that the executing job type embeds as its list item.
 * Both are created once in the static block. The support class writes the priority as the enum
 * constant's name() and restores it with valueOf.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.history;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Defines the Quartz Scheduler's {@code loggingEventItem} composite MBean type.
 *
 */
@SuppressWarnings( value = {"unchecked", "deprecation"} )
public final class QuartzLoggingEventMBeanType
{
  //---------------------------------------------------------------< Constants >
  public static final String PRIORITY = "priority";
  public static final String MESSAGE = "message";


  // Must stay parallel with COMPOSITE_ITEM_DESC and COMPOSITE_ITEM_TYPES; the support class also
  // passes its two values in this order.
  public static final String[] COMPOSITE_ITEM_NAMES = {
      PRIORITY,
      MESSAGE
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Logging event priority.",
      "Logging event message."
  };

  // Priority is a string because open types have no enum type, so an unknown name in incoming data
  // fails in LoggingEventPriority.valueOf during conversion.
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.STRING
  };

  /**
   * Logging event composite MBean type.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * Logging event array MBean type.
   */
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    // create the composite type once during the class' initialization
    try
    {
      COMPOSITE_TYPE = new CompositeType( "loggingEventItem",
                                          "Logging event item composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      // Must follow the composite type creation, since it wraps it; it yields a one-dimensional
      // array type matching the CompositeData[] that toCompositeDataArray returns.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // should not happen
      throw new RuntimeException( e );
    }
  }


  //------------------------------------------------------------< Constructors >
  private QuartzLoggingEventMBeanType()
  {
  }
}
