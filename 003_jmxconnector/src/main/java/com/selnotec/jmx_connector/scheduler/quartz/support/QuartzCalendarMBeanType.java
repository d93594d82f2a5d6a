/*
 * Defines the JMX open type for a Quartz calendar: a composite named calendar with two String
 * items, id and displayName. The names, descriptions and types arrays are parallel, with index 0
 * for the id and index 1 for the display name. The static block builds COMPOSITE_TYPE from these
 * arrays once, when the class is initialized.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public class QuartzCalendarMBeanType
{
  //-----------------------------------------------------------------------------
  public static final String ID = "id";
  public static final String DISPLAY_NAME = "displayName";

  //-----------------------------------------------------------------------------
  public static final CompositeType COMPOSITE_TYPE;

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_NAMES = {
    ID,
    DISPLAY_NAME
  };

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_DESC = {
    "Calendar ID.",
    "Calendar display name."
  };

  //-----------------------------------------------------------------------------
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.STRING,
    SimpleType.STRING
  };

  //-----------------------------------------------------------------------------
  static
  {
    try
    {
      // Duplicate item names raise OpenDataException, rethrown here as unchecked; arrays of
      // unequal length or null entries raise IllegalArgumentException directly. Either way, class
      // initialization fails.
      COMPOSITE_TYPE = new CompositeType(
        "calendar",
        "Calendar composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES
      );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  private QuartzCalendarMBeanType()
  {
  }
}
