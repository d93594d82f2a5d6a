/*
 * Defines the open MBean type for a time zone, with three items whose names, descriptions and open
 * types sit in three parallel arrays at matching positions, so those arrays must stay the same
 * length and order. A static initializer builds the composite type from those arrays, then an
 * array type from that composite type.
 */
package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for a time zone.
 *
 * @see com.selnotec.domain.model.common.TimeZone
 */
public class TimeZoneMBeanType
{
  /**
   * Item keys that also serve to read values out of CompositeData by name.
   */
  public static final String ID = "id";
  public static final String DISPLAY_NAME = "displayName";
  public static final String OFFSET = "offset";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    ID,
    DISPLAY_NAME,
    OFFSET
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Time zone ID.",
    "Time zone display name.",
    "Time zone offset in seconds."
  };

  /**
   * Item open types.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.STRING,
    SimpleType.STRING,
    SimpleType.INTEGER
  };

  /**
   * Time zone composite type.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * Time zone array type of the composite type.
   */
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "timeZone", "Time zone composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );

      // Has to follow the composite type's construction, because the one-dimensional array type
      // wraps it.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // A static initializer cannot throw a checked exception, so wrapping it makes class
      // initialization fail instead.
      throw new RuntimeException( e );
    }
  }

  private TimeZoneMBeanType()
  {
  }
}
