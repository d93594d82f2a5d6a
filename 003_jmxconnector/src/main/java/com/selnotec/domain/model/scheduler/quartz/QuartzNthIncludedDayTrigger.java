/*
 * Extends the base trigger with a day number, a next-fire cutoff interval, an interval type, a
 * time of day and a time zone. Its own with-methods return this subtype, but the inherited ones
 * return QuartzTrigger, so a chain should set these fields before it calls any base with-method.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.type.DayTime;

/**
 * A Quartz nth included day trigger.
 */
public class QuartzNthIncludedDayTrigger extends QuartzTrigger
{
  /**
   * Boxed and unchecked, so a zero, negative or null day number is stored exactly as given.
   */
  private Integer nthDay;
  private Integer nextFireCutoffInterval;
  private QuartzIntervalType intervalType;
  private DayTime fireAt;
  private TimeZone timeZone;

  public Integer getNthDay()
  {
    return nthDay;
  }

  public QuartzNthIncludedDayTrigger withNthDay( Integer nthDay )
  {
    this.nthDay = nthDay;
    return this;
  }

  public Integer getNextFireCutoffInterval()
  {
    return nextFireCutoffInterval;
  }

  public QuartzNthIncludedDayTrigger withNextFireCutoffInterval( Integer nextFireCutoffInterval )
  {
    this.nextFireCutoffInterval = nextFireCutoffInterval;
    return this;
  }

  public QuartzIntervalType getIntervalType()
  {
    return intervalType;
  }

  public QuartzNthIncludedDayTrigger withIntervalType( QuartzIntervalType intervalType )
  {
    this.intervalType = intervalType;
    return this;
  }

  public DayTime getFireAt()
  {
    return fireAt;
  }

  public QuartzNthIncludedDayTrigger withFireAt( DayTime fireAt )
  {
    this.fireAt = fireAt;
    return this;
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }

  public QuartzNthIncludedDayTrigger withTimeZone( TimeZone timeZone )
  {
    this.timeZone = timeZone;
    return this;
  }
}
