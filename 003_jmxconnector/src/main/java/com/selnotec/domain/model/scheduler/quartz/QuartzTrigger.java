/*
 * Holds the fields shared by the simple and nth-included-day triggers, which extend it. These are
 * the trigger's name and the name of the job it fires, a description, the trigger and job groups,
 * a calendar, the state, priority and misfire instruction, five fire times, two job data maps and
 * a health indicator. Every field is set by a with-method that returns this trigger, and the state
 * alone also has a plain setter, so it can change after the trigger is built. Nothing checks that
 * the times are in order or that the job name and job group match.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.scheduler.ExecHealthIndicator;
import java.util.Calendar;

/**
 * A Quartz trigger.
 */
public class QuartzTrigger
{
  private String name;
  /**
   * The fired job is named by this string together with jobGroup, so both are needed to identify
   * it.
   */
  private String jobName;
  private String description;
  private QuartzTriggerGroup group;
  private QuartzJobGroup jobGroup;
  /**
   * A QuartzCalendar, which is distinct from the java.util.Calendar used for the fire times below.
   */
  private QuartzCalendar calendar;
  private QuartzTriggerState state;
  /**
   * Priority and misfire instruction are boxed Integers stored raw; no range is checked and null
   * stays null.
   */
  private Integer priority;
  private Integer misfireInstruction;
  /**
   * startTime and endTime are separate from the previous, next and final fire times below; any of
   * the five may be null, and none is copied.
   */
  private Calendar startTime;
  private Calendar endTime;
  private Calendar previousFireTime;
  private Calendar nextFireTime;
  private Calendar finalFireTime;
  /**
   * jobDataMap is the trigger's own map and mergedJobDataMap is a separately supplied one; nothing
   * here merges them.
   */
  private QuartzJobDataMap jobDataMap;
  private QuartzJobDataMap mergedJobDataMap;
  private ExecHealthIndicator execHealthIndicator;

  public String getName()
  {
    return name;
  }

  /**
   * With-methods return QuartzTrigger even when called on a subclass, so a chain that passes
   * through them loses the subclass's own with-methods.
   */
  public QuartzTrigger withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getJobName()
  {
    return jobName;
  }

  public QuartzTrigger withJobName( String jobName )
  {
    this.jobName = jobName;
    return this;
  }

  public String getDescription()
  {
    return description;
  }

  public QuartzTrigger withDescription( String description )
  {
    this.description = description;
    return this;
  }

  public QuartzTriggerGroup getGroup()
  {
    return group;
  }

  public QuartzTrigger withGroup( QuartzTriggerGroup group )
  {
    this.group = group;
    return this;
  }

  public QuartzJobGroup getJobGroup()
  {
    return jobGroup;
  }

  public QuartzTrigger withJobGroup( QuartzJobGroup jobGroup )
  {
    this.jobGroup = jobGroup;
    return this;
  }

  public QuartzCalendar getCalendar()
  {
    return calendar;
  }

  public QuartzTrigger withCalendar( QuartzCalendar calendar )
  {
    this.calendar = calendar;
    return this;
  }

  public QuartzTriggerState getState()
  {
    return state;
  }

  /**
   * The only plain setter on this type, it lets the state be updated in place after the chain that
   * built the trigger.
   */
  public void setState( QuartzTriggerState state )
  {
    this.state = state;
  }

  public QuartzTrigger withState( QuartzTriggerState state )
  {
    this.state = state;
    return this;
  }

  public Integer getPriority()
  {
    return priority;
  }

  public QuartzTrigger withPriority( Integer priority )
  {
    this.priority = priority;
    return this;
  }

  public Integer getMisfireInstruction()
  {
    return misfireInstruction;
  }

  public QuartzTrigger withMisfireInstruction( Integer misfireInstruction )
  {
    this.misfireInstruction = misfireInstruction;
    return this;
  }

  public Calendar getStartTime()
  {
    return startTime;
  }

  public QuartzTrigger withStartTime( Calendar startTime )
  {
    this.startTime = startTime;
    return this;
  }

  public Calendar getEndTime()
  {
    return endTime;
  }

  public QuartzTrigger withEndTime( Calendar endTime )
  {
    this.endTime = endTime;
    return this;
  }

  public Calendar getPreviousFireTime()
  {
    return previousFireTime;
  }

  public QuartzTrigger withPreviousFireTime( Calendar previousFireTime )
  {
    this.previousFireTime = previousFireTime;
    return this;
  }

  public Calendar getNextFireTime()
  {
    return nextFireTime;
  }

  public QuartzTrigger withNextFireTime( Calendar nextFireTime )
  {
    this.nextFireTime = nextFireTime;
    return this;
  }

  public Calendar getFinalFireTime()
  {
    return finalFireTime;
  }

  public QuartzTrigger withFinalFireTime( Calendar finalFireTime )
  {
    this.finalFireTime = finalFireTime;
    return this;
  }

  public QuartzJobDataMap getJobDataMap()
  {
    return jobDataMap;
  }

  public QuartzTrigger withJobDataMap( QuartzJobDataMap jobDataMap )
  {
    this.jobDataMap = jobDataMap;
    return this;
  }

  public QuartzJobDataMap getMergedJobDataMap()
  {
    return mergedJobDataMap;
  }

  public QuartzTrigger withMergedJobDataMap( QuartzJobDataMap mergedJobDataMap )
  {
    this.mergedJobDataMap = mergedJobDataMap;
    return this;
  }

  public ExecHealthIndicator getExecHealthIndicator()
  {
    return execHealthIndicator;
  }

  public QuartzTrigger withExecHealthIndicator( ExecHealthIndicator execHealthIndicator )
  {
    this.execHealthIndicator = execHealthIndicator;
    return this;
  }
}
