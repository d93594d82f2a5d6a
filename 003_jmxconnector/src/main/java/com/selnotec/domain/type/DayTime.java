/*
 * Holds a fixed hour, minute and second of a day. The constructor stores them unchecked, so
 * out-of-range values such as 25 are kept.
 */
package com.selnotec.domain.type;

/**
 * A time of day: hour, minute and second.
 */
public class DayTime
{
  private final int hour;
  private final int minute;
  private final int second;

  public DayTime( int hour, int minute, int second )
  {
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  public int getHour()
  {
    return hour;
  }

  public int getMinute()
  {
    return minute;
  }

  public int getSecond()
  {
    return second;
  }
}
