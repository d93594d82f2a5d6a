/*
 * Describes a Quartz job while it runs: its job detail and the trigger that fired it, its job data
 * map and calendar name, the fire, scheduled, next and previous fire times, its recovery and
 * refire state, and its job-chain links. The trigger is held as the QuartzTrigger base type, so it
 * may be any trigger subclass. Each with-method assigns one field and returns this, so an instance
 * can be built in one chained expression. Nothing is checked, and any field may stay null.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.scheduler.ExecType;
import java.util.Calendar;

/**
 * A Quartz executing job.
 */
public class QuartzExecutingJob
{
  private QuartzJobDetail jobDetail;
  private QuartzTrigger trigger;
  private ExecType execType;
  /**
   * A data map held apart from jobDetail. This class does not merge or compare the two.
   */
  private QuartzJobDataMap jobDataMap;
  private String calendarName;
  private String fireInstanceId;
  private String jobChainFlowId;
  /**
   * The four fire times are separate Calendar references. Nothing here orders them or derives one
   * from another, and a Calendar changed after being passed in changes this object too.
   */
  private Calendar fireTime;
  private Calendar scheduledFireTime;
  private Calendar nextFireTime;
  private Calendar previousFireTime;
  /**
   * The recovery flag and the refire count are boxed, so null is possible. No range check applies
   * to refireCount.
   */
  private Boolean recovering;
  private Integer refireCount;
  /**
   * jobExecutionId, jobChainId and jobChainSrcExecHistoryId have the same names and types as
   * fields of QuartzExecHistory. This class only holds them.
   */
  private String jobExecutionId;
  private Long jobChainId;
  private Long jobChainSrcExecHistoryId;

  public QuartzJobDetail getJobDetail()
  {
    return jobDetail;
  }

  public QuartzExecutingJob withJobDetail( QuartzJobDetail jobDetail )
  {
    this.jobDetail = jobDetail;
    return this;
  }

  public QuartzTrigger getTrigger()
  {
    return trigger;
  }

  /**
   * Accepts any QuartzTrigger subclass. Callers that need fields of a subtype must check the
   * runtime type.
   */
  public QuartzExecutingJob withTrigger( QuartzTrigger trigger )
  {
    this.trigger = trigger;
    return this;
  }

  public ExecType getExecType()
  {
    return execType;
  }

  public QuartzExecutingJob withExecType( ExecType execType )
  {
    this.execType = execType;
    return this;
  }

  public QuartzJobDataMap getJobDataMap()
  {
    return jobDataMap;
  }

  public QuartzExecutingJob withJobDataMap( QuartzJobDataMap jobDataMap )
  {
    this.jobDataMap = jobDataMap;
    return this;
  }

  public String getCalendarName()
  {
    return calendarName;
  }

  public QuartzExecutingJob withCalendarName( String calendarName )
  {
    this.calendarName = calendarName;
    return this;
  }

  public String getFireInstanceId()
  {
    return fireInstanceId;
  }

  public QuartzExecutingJob withFireInstanceId( String fireInstanceId )
  {
    this.fireInstanceId = fireInstanceId;
    return this;
  }

  public String getJobChainFlowId()
  {
    return jobChainFlowId;
  }

  public QuartzExecutingJob withJobChainFlowId( String jobChainFlowId )
  {
    this.jobChainFlowId = jobChainFlowId;
    return this;
  }

  public Calendar getFireTime()
  {
    return fireTime;
  }

  public QuartzExecutingJob withFireTime( Calendar fireTime )
  {
    this.fireTime = fireTime;
    return this;
  }

  public Calendar getScheduledFireTime()
  {
    return scheduledFireTime;
  }

  public QuartzExecutingJob withScheduledFireTime( Calendar scheduledFireTime )
  {
    this.scheduledFireTime = scheduledFireTime;
    return this;
  }

  public Calendar getNextFireTime()
  {
    return nextFireTime;
  }

  public QuartzExecutingJob withNextFireTime( Calendar nextFireTime )
  {
    this.nextFireTime = nextFireTime;
    return this;
  }

  public Calendar getPreviousFireTime()
  {
    return previousFireTime;
  }

  public QuartzExecutingJob withPreviousFireTime( Calendar previousFireTime )
  {
    this.previousFireTime = previousFireTime;
    return this;
  }

  public Boolean getRecovering()
  {
    return recovering;
  }

  public QuartzExecutingJob withRecovering( Boolean recovering )
  {
    this.recovering = recovering;
    return this;
  }

  public Integer getRefireCount()
  {
    return refireCount;
  }

  public QuartzExecutingJob withRefireCount( Integer refireCount )
  {
    this.refireCount = refireCount;
    return this;
  }

  public String getJobExecutionId()
  {
    return jobExecutionId;
  }

  public QuartzExecutingJob withJobExecutionId( String jobExecutionId )
  {
    this.jobExecutionId = jobExecutionId;
    return this;
  }

  public Long getJobChainId()
  {
    return jobChainId;
  }

  public QuartzExecutingJob withJobChainId( Long jobChainId )
  {
    this.jobChainId = jobChainId;
    return this;
  }

  public Long getJobChainSrcExecHistoryId()
  {
    return jobChainSrcExecHistoryId;
  }

  public QuartzExecutingJob withJobChainSrcExecHistoryId( Long jobChainSrcExecHistoryId )
  {
    this.jobChainSrcExecHistoryId = jobChainSrcExecHistoryId;
    return this;
  }
}
