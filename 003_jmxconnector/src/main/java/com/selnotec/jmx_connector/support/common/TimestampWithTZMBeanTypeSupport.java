package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.type.TimestampWithTZ;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a timestamp with time zone: converts {@link TimestampWithTZ} objects
 * and calendars from and to {@link TimestampWithTZMBeanType#COMPOSITE_TYPE} composite data.
 *
 * @see com.selnotec.domain.type.TimestampWithTZ
 */
public final class TimestampWithTZMBeanTypeSupport
{
  private TimestampWithTZMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type gives a RuntimeException that
   * names the data.
   */
  public static TimestampWithTZ fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new TimestampWithTZ( ( Long ) cd.get( TimestampWithTZMBeanType.TIMESTAMP ),
                                  ( String ) cd.get( TimestampWithTZMBeanType.TIME_ZONE_ID ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + TimestampWithTZ.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( TimestampWithTZ timestamp )
  {
    if ( timestamp == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]{ timestamp.getTime(), timestamp.getTimeZoneId() };

    try
    {
      return new CompositeDataSupport( TimestampWithTZMBeanType.COMPOSITE_TYPE, TimestampWithTZMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts the composite data to a calendar with the same instant, in the timestamp's own time
   * zone or, for a timestamp without one (i.e. one of a DB data type), in {@code timeZone}.
   *
   * @param cd       a timestamp composite, may be {@code null}.
   * @param timeZone the time zone of timestamps that have none.
   * @return the calendar, or {@code null} if {@code cd} is {@code null}.
   */
  public static Calendar fromCompositeData2Calendar( CompositeData cd, TimeZone timeZone )
  {
    TimestampWithTZ timestamp = fromCompositeData( cd );
    if ( timestamp == null )
    {
      return null;
    }

    if ( timestamp.getTimeZoneId() == null )
    {
      Calendar calendar = Calendar.getInstance( timeZone );
      calendar.setTimeInMillis( timestamp.getTime() );
      return calendar;
    }

    return timestamp.toCalendar();
  }

  /**
   * Converts the calendar's instant and time zone to composite data; {@code null} gives
   * {@code null}.
   */
  public static CompositeData fromCalendar2CompositeData( Calendar calendar )
  {
    return toCompositeData( TimestampWithTZ.forCalendar( calendar ) );
  }

  /**
   * Converts each element as {@link #fromCompositeData2Calendar(CompositeData, TimeZone)} does,
   * keeping the order; {@code null} gives {@code null}.
   */
  public static List<Calendar> fromCompositeDataArray2Calendars( CompositeData[] cdArr, TimeZone timeZone )
  {
    if ( cdArr == null )
    {
      return null;
    }

    List<Calendar> calendars = new ArrayList<Calendar>( cdArr.length );

    for ( CompositeData cd : cdArr )
    {
      calendars.add( fromCompositeData2Calendar( cd, timeZone ) );
    }

    return calendars;
  }
}
