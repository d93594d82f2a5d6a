package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

/**
 * Open MBean type definitions for a time period.
 *
 * @see com.selnotec.domain.type.TimePeriod
 */
public final class TimePeriodMBeanType
{
  public static final String FROM = "from";
  public static final String TO = "to";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    FROM,
    TO
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Start of the period.",
    "End of the period."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    TimestampWithTZMBeanType.COMPOSITE_TYPE,
    TimestampWithTZMBeanType.COMPOSITE_TYPE
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "timePeriod", "Time period composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private TimePeriodMBeanType()
  {
  }
}
