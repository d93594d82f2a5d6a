package com.selnotec.domain.type;

import com.selnotec.domain.model.common.Weekday;

/**
 * A time period of a fixed length (an hour, a day, a week...). Weeks start on the given first day
 * of the week.
 */
public class FixedTimePeriod
    extends TimePeriod
{
  private final TimePeriodLength length;
  private final Weekday firstDayOfWeek;

  public FixedTimePeriod( TimestampWithTZ from, TimestampWithTZ to, TimePeriodLength length, Weekday firstDayOfWeek )
  {
    super( from, to );
    this.length = length;
    this.firstDayOfWeek = firstDayOfWeek;
  }

  public TimePeriodLength getLength()
  {
    return length;
  }

  public Weekday getFirstDayOfWeek()
  {
    return firstDayOfWeek;
  }
}
