package com.selnotec.domain.type;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * An instant together with the ID of the time zone it was taken in. The zone ID is null for
 * timestamps that carry no zone of their own.
 */
public class TimestampWithTZ
{
  private final long time;
  private final String timeZoneId;

  public TimestampWithTZ( long time, String timeZoneId )
  {
    this.time = time;
    this.timeZoneId = timeZoneId;
  }

  /**
   * Returns the instant and zone of the calendar, or {@code null} for a {@code null} calendar.
   */
  public static TimestampWithTZ forCalendar( Calendar calendar )
  {
    if ( calendar == null )
    {
      return null;
    }

    return new TimestampWithTZ( calendar.getTimeInMillis(), calendar.getTimeZone().getID() );
  }

  /**
   * Milliseconds since the epoch.
   */
  public long getTime()
  {
    return time;
  }

  public String getTimeZoneId()
  {
    return timeZoneId;
  }

  /**
   * Returns a calendar set to this instant in this zone, or in the default zone when this
   * timestamp has none.
   */
  public Calendar toCalendar()
  {
    Calendar calendar = Calendar.getInstance( timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone( timeZoneId ) );
    calendar.setTimeInMillis( time );
    return calendar;
  }
}
