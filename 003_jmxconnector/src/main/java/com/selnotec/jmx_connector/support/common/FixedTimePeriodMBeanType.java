package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for a time period of a fixed length.
 *
 * @see com.selnotec.domain.type.FixedTimePeriod
 */
public final class FixedTimePeriodMBeanType
{
  public static final String FROM = "from";
  public static final String TO = "to";
  public static final String LENGTH = "length";
  public static final String FIRST_DAY_OF_WEEK = "firstDayOfWeek";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    FROM,
    TO,
    LENGTH,
    FIRST_DAY_OF_WEEK
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Start of the period.",
    "End of the period.",
    "Period length (HOUR, DAY, WEEK, MONTH or YEAR).",
    "First day of the week."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    TimestampWithTZMBeanType.COMPOSITE_TYPE,
    TimestampWithTZMBeanType.COMPOSITE_TYPE,
    SimpleType.STRING,
    WeekdayMBeanType.COMPOSITE_TYPE
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "fixedTimePeriod", "Fixed time period composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private FixedTimePeriodMBeanType()
  {
  }
}
