/*
 * Adds a cron expression and the time zone it is read in to QuartzTrigger. Both are stored as
 * given, with no parsing or check, and each with-method returns this for chaining.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.TimeZone;

/**
 * A Quartz cron trigger.
 */
public class QuartzCronTrigger extends QuartzTrigger
{
  private String cronExpression;
  private TimeZone timeZone;

  public String getCronExpression()
  {
    return cronExpression;
  }

  public QuartzCronTrigger withCronExpression( String cronExpression )
  {
    this.cronExpression = cronExpression;
    return this;
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }

  public QuartzCronTrigger withTimeZone( TimeZone timeZone )
  {
    this.timeZone = timeZone;
    return this;
  }
}
