package com.selnotec.domain.model.scheduler.quartz;

/**
 * The units of a trigger's repeat interval.
 */
public enum QuartzRepeatIntervalUnit
{
  MILLISECOND,
  SECOND,
  MINUTE,
  HOUR,
  DAY,
  WEEK,
  MONTH,
  YEAR;

  /**
   * The value this constant travels with; equal to its name, so valueOf reads it back.
   */
  public String value()
  {
    return name();
  }
}
