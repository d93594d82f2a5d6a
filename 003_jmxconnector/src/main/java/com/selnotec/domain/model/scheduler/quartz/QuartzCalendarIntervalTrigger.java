/*
 * Adds the settings of a calendar-interval schedule to QuartzTrigger: an interval count and its
 * unit, a time zone, and two daylight-saving flags. Each with-method assigns one field and returns
 * this, so an instance can be built in one chained expression. Every field is boxed, so null means
 * the value was never set.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.TimeZone;

/**
 * A Quartz calendar interval trigger.
 */
public class QuartzCalendarIntervalTrigger extends QuartzTrigger
{
  /**
   * Counted in units of repeatIntervalUnit. No range check is made, so zero, negative or null
   * values are kept as given.
   */
  private Integer repeatInterval;
  private QuartzRepeatIntervalUnit repeatIntervalUnit;
  private TimeZone timeZone;
  /**
   * Both daylight-saving flags are Boolean rather than boolean, so readers must handle null as
   * well as true and false.
   */
  private Boolean preserveHourOfDayAcrossDaylightSavings;
  private Boolean skipDayIfHourDoesNotExist;

  public Integer getRepeatInterval()
  {
    return repeatInterval;
  }

  public QuartzCalendarIntervalTrigger withRepeatInterval( Integer repeatInterval )
  {
    this.repeatInterval = repeatInterval;
    return this;
  }

  public QuartzRepeatIntervalUnit getRepeatIntervalUnit()
  {
    return repeatIntervalUnit;
  }

  public QuartzCalendarIntervalTrigger withRepeatIntervalUnit( QuartzRepeatIntervalUnit repeatIntervalUnit )
  {
    this.repeatIntervalUnit = repeatIntervalUnit;
    return this;
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }

  public QuartzCalendarIntervalTrigger withTimeZone( TimeZone timeZone )
  {
    this.timeZone = timeZone;
    return this;
  }

  public Boolean getPreserveHourOfDayAcrossDaylightSavings()
  {
    return preserveHourOfDayAcrossDaylightSavings;
  }

  public QuartzCalendarIntervalTrigger withPreserveHourOfDayAcrossDaylightSavings( Boolean preserveHourOfDayAcrossDaylightSavings )
  {
    this.preserveHourOfDayAcrossDaylightSavings = preserveHourOfDayAcrossDaylightSavings;
    return this;
  }

  public Boolean getSkipDayIfHourDoesNotExist()
  {
    return skipDayIfHourDoesNotExist;
  }

  public QuartzCalendarIntervalTrigger withSkipDayIfHourDoesNotExist( Boolean skipDayIfHourDoesNotExist )
  {
    this.skipDayIfHourDoesNotExist = skipDayIfHourDoesNotExist;
    return this;
  }
}
