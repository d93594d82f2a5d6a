package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for an instant with the ID of its time zone.
 *
 * @see com.selnotec.domain.type.TimestampWithTZ
 */
public final class TimestampWithTZMBeanType
{
  public static final String TIMESTAMP = "timestamp";
  public static final String TIME_ZONE_ID = "timeZoneId";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    TIMESTAMP,
    TIME_ZONE_ID
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Milliseconds since the epoch.",
    "Time zone ID, null if the timestamp has no time zone of its own."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.LONG,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "timestampWithTZ", "Timestamp with time zone composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );

      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private TimestampWithTZMBeanType()
  {
  }
}
