/*
 * Holds a fixed pair of start and end timestamps, stored unchecked, so either may be null or out
 * of order.
 */
package com.selnotec.domain.type;

/**
 * A period of time between two timestamps.
 */
public class TimePeriod
{
  private final TimestampWithTZ from;
  private final TimestampWithTZ to;

  public TimePeriod( TimestampWithTZ from, TimestampWithTZ to )
  {
    this.from = from;
    this.to = to;
  }

  public TimestampWithTZ getFrom()
  {
    return from;
  }

  public TimestampWithTZ getTo()
  {
    return to;
  }
}
