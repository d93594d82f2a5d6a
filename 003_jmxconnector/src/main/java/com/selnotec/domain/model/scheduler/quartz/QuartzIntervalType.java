package com.selnotec.domain.model.scheduler.quartz;

/**
 * The interval types of an nth-included-day trigger.
 */
public enum QuartzIntervalType
{
  WEEKLY,
  MONTHLY,
  YEARLY;

  /**
   * The value this constant travels with; equal to its name, so valueOf reads it back.
   */
  public String value()
  {
    return name();
  }
}
