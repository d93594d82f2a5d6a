/*
 * Adds to QuartzTrigger a schedule that repeats inside a daily window: an interval and its unit, a
 * repeat count, a start and end time of day, and the weekdays it applies to. Scalar fields are
 * boxed and may stay null. Each with-method sets one field and returns this for chaining.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.type.DayTime;
import java.util.ArrayList;
import java.util.List;

/**
 * A Quartz daily time interval trigger.
 */
public class QuartzDailyTimeIntervalTrigger extends QuartzTrigger
{
  private Integer repeatInterval;
  private Integer repeatCount;
  private QuartzRepeatIntervalUnit repeatIntervalUnit;
  private DayTime startTimeOfDay;
  private DayTime endTimeOfDay;
  private List<Weekday> daysOfWeek;

  public Integer getRepeatInterval()
  {
    return repeatInterval;
  }

  public QuartzDailyTimeIntervalTrigger withRepeatInterval( Integer repeatInterval )
  {
    this.repeatInterval = repeatInterval;
    return this;
  }

  public Integer getRepeatCount()
  {
    return repeatCount;
  }

  public QuartzDailyTimeIntervalTrigger withRepeatCount( Integer repeatCount )
  {
    this.repeatCount = repeatCount;
    return this;
  }

  public QuartzRepeatIntervalUnit getRepeatIntervalUnit()
  {
    return repeatIntervalUnit;
  }

  public QuartzDailyTimeIntervalTrigger withRepeatIntervalUnit( QuartzRepeatIntervalUnit repeatIntervalUnit )
  {
    this.repeatIntervalUnit = repeatIntervalUnit;
    return this;
  }

  public DayTime getStartTimeOfDay()
  {
    return startTimeOfDay;
  }

  public QuartzDailyTimeIntervalTrigger withStartTimeOfDay( DayTime startTimeOfDay )
  {
    this.startTimeOfDay = startTimeOfDay;
    return this;
  }

  public DayTime getEndTimeOfDay()
  {
    return endTimeOfDay;
  }

  public QuartzDailyTimeIntervalTrigger withEndTimeOfDay( DayTime endTimeOfDay )
  {
    this.endTimeOfDay = endTimeOfDay;
    return this;
  }

  /**
   * Creates and keeps an empty list the first time it finds none, so callers can add weekdays to
   * the returned list and never get null. Later calls hand back that same list.
   */
  public List<Weekday> getDaysOfWeek()
  {
    if ( daysOfWeek == null )
    {
      daysOfWeek = new ArrayList<>();
    }
    return daysOfWeek;
  }

  public QuartzDailyTimeIntervalTrigger withDaysOfWeek( List<Weekday> daysOfWeek )
  {
    // Keeps the caller's list itself rather than a copy, so later changes to that list show here.
    // Null makes the next getDaysOfWeek call start a fresh empty list.
    this.daysOfWeek = daysOfWeek;
    return this;
  }
}
