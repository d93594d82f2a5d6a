package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for a day of the week.
 *
 * @see com.selnotec.domain.model.common.Weekday
 */
public final class WeekdayMBeanType
{
  public static final String WEEKDAY = "weekday";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    WEEKDAY
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Weekday name (MONDAY to SUNDAY)."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "weekday", "Weekday composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );

      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private WeekdayMBeanType()
  {
  }
}
