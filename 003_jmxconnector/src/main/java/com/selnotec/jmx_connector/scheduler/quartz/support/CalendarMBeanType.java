package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Holds the open MBean composite type used to pass calendars over JMX. The item name, description
 * and type arrays are parallel and must keep the same length and order.
 */
public class CalendarMBeanType
{
  /**
   * The name of the <code>id</code> item in the composite type.
   */
  public static final String ID = "id";

  /**
   * The name of the <code>displayName</code> item in the composite type.
   */
  public static final String DISPLAY_NAME = "displayName";

  /**
   * The names of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
      {
          ID,
          DISPLAY_NAME
      };

  /**
   * The descriptions of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
      {
          "Calendar ID.",
          "Calendar display name."
      };

  /**
   * The types of all items exposed by the composite type.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType[]
      {
          SimpleType.STRING,
          SimpleType.STRING
      };

  /**
   * The composite type description.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /*
  * Static block to initialise the composite type.
  */
  static
  {
    try
    {
      // CompositeType rejects arrays of unequal length and empty or duplicate item names. A
      // failure here surfaces as a class initialization error on first use.
      COMPOSITE_TYPE =
          new CompositeType("calendar",
              "Calendar composite type.",
              COMPOSITE_ITEM_NAMES,
              COMPOSITE_ITEM_DESC,
              COMPOSITE_ITEM_TYPES);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  private CalendarMBeanType()
  {
  }
}
