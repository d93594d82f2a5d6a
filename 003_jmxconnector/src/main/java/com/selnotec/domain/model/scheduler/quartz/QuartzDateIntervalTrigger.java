/*
 * Adds only an interval and its unit to QuartzTrigger, both boxed and nullable. Each with-method
 * assigns one field and returns this, so calls can chain.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz date interval trigger.
 */
public class QuartzDateIntervalTrigger extends QuartzTrigger
{
  /**
   * A bare number that means something only together with repeatIntervalUnit.
   */
  private Integer repeatInterval;
  private QuartzRepeatIntervalUnit repeatIntervalUnit;

  public Integer getRepeatInterval()
  {
    return repeatInterval;
  }

  public QuartzDateIntervalTrigger withRepeatInterval( Integer repeatInterval )
  {
    this.repeatInterval = repeatInterval;
    return this;
  }

  public QuartzRepeatIntervalUnit getRepeatIntervalUnit()
  {
    return repeatIntervalUnit;
  }

  public QuartzDateIntervalTrigger withRepeatIntervalUnit( QuartzRepeatIntervalUnit repeatIntervalUnit )
  {
    this.repeatIntervalUnit = repeatIntervalUnit;
    return this;
  }
}
