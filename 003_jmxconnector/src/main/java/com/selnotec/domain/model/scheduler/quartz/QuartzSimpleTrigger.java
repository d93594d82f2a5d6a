/*
 * Adds a repeat count and a repeat interval to the base trigger, both boxed and unchecked.
 * Inherited with-methods return QuartzTrigger, so these two should be set first in a chain.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz simple trigger.
 */
public class QuartzSimpleTrigger extends QuartzTrigger
{
  private Integer repeatCount;
  private Long repeatInterval;

  public Integer getRepeatCount()
  {
    return repeatCount;
  }

  public QuartzSimpleTrigger withRepeatCount( Integer repeatCount )
  {
    this.repeatCount = repeatCount;
    return this;
  }

  public Long getRepeatInterval()
  {
    return repeatInterval;
  }

  public QuartzSimpleTrigger withRepeatInterval( Long repeatInterval )
  {
    this.repeatInterval = repeatInterval;
    return this;
  }
}
