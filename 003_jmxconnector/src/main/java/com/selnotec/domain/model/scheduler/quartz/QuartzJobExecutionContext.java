/*
 * Holds the details of one job run as a mutable bean: the scheduler, trigger, job and calendar
 * names, the job data map, the recovery flag, the refire count, four fire times, the run time and
 * the fire instance id. Each field has only a plain getter and setter, so, unlike the detail and
 * trigger types, it is filled field by field rather than in a with-chain. Nothing checks that the
 * names or times agree with one another.
 */
package com.selnotec.domain.model.scheduler.quartz;

import java.util.Calendar;

/**
 * A Quartz job execution context.
 */
public class QuartzJobExecutionContext
{
  private String schedulerName;
  /**
   * Trigger and job are each named by a pair of plain strings, a name plus a group name, rather
   * than by the group objects that the detail and trigger types use.
   */
  private String triggerName;
  private String triggerGroupName;
  private String jobName;
  private String jobGroupName;
  private String calendarName;
  private QuartzJobDataMap jobDataMap;
  /**
   * The boxed Boolean, Integer and Long fields start null, so callers must check them before
   * unboxing; a null refire count is not the same as a refire count of zero.
   */
  private Boolean recovering;
  private Integer refireCount;
  /**
   * The four Calendar values are stored as passed, not copied, and nothing orders them against
   * each other.
   */
  private Calendar fireTime;
  private Calendar scheduledFireTime;
  private Calendar previousFireTime;
  private Calendar nextFireTime;
  private Long jobRunTime;
  private String fireInstanceId;

  public String getSchedulerName()
  {
    return schedulerName;
  }

  public void setSchedulerName( String schedulerName )
  {
    this.schedulerName = schedulerName;
  }

  public String getTriggerName()
  {
    return triggerName;
  }

  public void setTriggerName( String triggerName )
  {
    this.triggerName = triggerName;
  }

  public String getTriggerGroupName()
  {
    return triggerGroupName;
  }

  public void setTriggerGroupName( String triggerGroupName )
  {
    this.triggerGroupName = triggerGroupName;
  }

  public String getJobName()
  {
    return jobName;
  }

  public void setJobName( String jobName )
  {
    this.jobName = jobName;
  }

  public String getJobGroupName()
  {
    return jobGroupName;
  }

  public void setJobGroupName( String jobGroupName )
  {
    this.jobGroupName = jobGroupName;
  }

  public String getCalendarName()
  {
    return calendarName;
  }

  public void setCalendarName( String calendarName )
  {
    this.calendarName = calendarName;
  }

  public QuartzJobDataMap getJobDataMap()
  {
    return jobDataMap;
  }

  public void setJobDataMap( QuartzJobDataMap jobDataMap )
  {
    this.jobDataMap = jobDataMap;
  }

  public Boolean getRecovering()
  {
    return recovering;
  }

  public void setRecovering( Boolean recovering )
  {
    this.recovering = recovering;
  }

  public Integer getRefireCount()
  {
    return refireCount;
  }

  public void setRefireCount( Integer refireCount )
  {
    this.refireCount = refireCount;
  }

  public Calendar getFireTime()
  {
    return fireTime;
  }

  public void setFireTime( Calendar fireTime )
  {
    this.fireTime = fireTime;
  }

  public Calendar getScheduledFireTime()
  {
    return scheduledFireTime;
  }

  public void setScheduledFireTime( Calendar scheduledFireTime )
  {
    this.scheduledFireTime = scheduledFireTime;
  }

  public Calendar getPreviousFireTime()
  {
    return previousFireTime;
  }

  public void setPreviousFireTime( Calendar previousFireTime )
  {
    this.previousFireTime = previousFireTime;
  }

  public Calendar getNextFireTime()
  {
    return nextFireTime;
  }

  public void setNextFireTime( Calendar nextFireTime )
  {
    this.nextFireTime = nextFireTime;
  }

  public Long getJobRunTime()
  {
    return jobRunTime;
  }

  public void setJobRunTime( Long jobRunTime )
  {
    this.jobRunTime = jobRunTime;
  }

  public String getFireInstanceId()
  {
    return fireInstanceId;
  }

  public void setFireInstanceId( String fireInstanceId )
  {
    this.fireInstanceId = fireInstanceId;
  }
}
