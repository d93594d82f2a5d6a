/*
 * Describes one execution planned for a fire time: the time, the job detail, the trigger's group
 * name and name, and two job data maps. Every field is set through a with-method that returns this
 * object.
 */
package com.selnotec.domain.model.scheduler.quartz;

import java.util.Calendar;

/**
 * A Quartz planned job execution.
 */
public class QuartzPlannedJobExecution
{
  private Calendar fireTime;
  private QuartzJobDetail jobDetail;
  private String triggerGroupName;
  private String triggerName;
  /**
   * The trigger's own map and the merged map are held separately; nothing here derives the merged
   * map from the trigger map and the job detail's map, so the caller must supply both and keep
   * them consistent.
   */
  private QuartzJobDataMap triggerJobDataMap;
  private QuartzJobDataMap mergedJobDataMap;

  public Calendar getFireTime()
  {
    return fireTime;
  }

  public QuartzPlannedJobExecution withFireTime( Calendar fireTime )
  {
    this.fireTime = fireTime;
    return this;
  }

  public QuartzJobDetail getJobDetail()
  {
    return jobDetail;
  }

  public QuartzPlannedJobExecution withJobDetail( QuartzJobDetail jobDetail )
  {
    this.jobDetail = jobDetail;
    return this;
  }

  public String getTriggerGroupName()
  {
    return triggerGroupName;
  }

  public QuartzPlannedJobExecution withTriggerGroupName( String triggerGroupName )
  {
    this.triggerGroupName = triggerGroupName;
    return this;
  }

  public String getTriggerName()
  {
    return triggerName;
  }

  public QuartzPlannedJobExecution withTriggerName( String triggerName )
  {
    this.triggerName = triggerName;
    return this;
  }

  public QuartzJobDataMap getTriggerJobDataMap()
  {
    return triggerJobDataMap;
  }

  public QuartzPlannedJobExecution withTriggerJobDataMap( QuartzJobDataMap triggerJobDataMap )
  {
    this.triggerJobDataMap = triggerJobDataMap;
    return this;
  }

  public QuartzJobDataMap getMergedJobDataMap()
  {
    return mergedJobDataMap;
  }

  public QuartzPlannedJobExecution withMergedJobDataMap( QuartzJobDataMap mergedJobDataMap )
  {
    this.mergedJobDataMap = mergedJobDataMap;
    return this;
  }
}
