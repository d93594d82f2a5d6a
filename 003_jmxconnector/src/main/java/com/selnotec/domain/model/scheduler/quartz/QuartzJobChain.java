/*
 * Describes a job chain: the scheduler, job and trigger it refers to by name, an on/off flag with
 * enabled weekdays and a time-of-day window, a condition, and a list of QuartzJobChainTarget
 * entries. It is a mutable bean with void setters, except for its two lists, which are filled
 * through their getters or replaced with chained with-methods. Both list getters create an empty
 * list when none is set, so they never return null, while every other getter may. Nothing in the
 * class checks values or ties fields together.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.JobChainConditionType;
import com.selnotec.domain.type.DayTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A Quartz job chain.
 */
public class QuartzJobChain
{
  private Long id;
  private Calendar createdAt;
  private Calendar updatedAt;
  /**
   * Scheduler, job and trigger are named as free text rather than by object, so nothing here
   * confirms that they exist.
   */
  private String schedulerObjectName;
  private String jobGroupName;
  private String jobName;
  private String triggerGroupName;
  private String triggerName;
  private String name;
  private String description;
  /**
   * Boxed, so null is distinct from false.
   */
  private Boolean enabled;
  private List<Weekday> enabledOnWeekday;
  /**
   * The from and to times are set independently. Nothing checks that from comes before to.
   */
  private DayTime enabledFromTime;
  private DayTime enabledToTime;
  /**
   * Which of conditionExecStatus, conditionMaxDuration and conditionExpression applies is not
   * enforced here. Each can be set or null whatever conditionType holds.
   */
  private JobChainConditionType conditionType;
  private ExecStatus conditionExecStatus;
  private Integer conditionMaxDuration;
  private Expression conditionExpression;
  private List<QuartzJobChainTarget> target;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Calendar getCreatedAt()
  {
    return createdAt;
  }

  public void setCreatedAt( Calendar createdAt )
  {
    this.createdAt = createdAt;
  }

  public Calendar getUpdatedAt()
  {
    return updatedAt;
  }

  public void setUpdatedAt( Calendar updatedAt )
  {
    this.updatedAt = updatedAt;
  }

  public String getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( String schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
  }

  public String getJobGroupName()
  {
    return jobGroupName;
  }

  public void setJobGroupName( String jobGroupName )
  {
    this.jobGroupName = jobGroupName;
  }

  public String getJobName()
  {
    return jobName;
  }

  public void setJobName( String jobName )
  {
    this.jobName = jobName;
  }

  public String getTriggerGroupName()
  {
    return triggerGroupName;
  }

  public void setTriggerGroupName( String triggerGroupName )
  {
    this.triggerGroupName = triggerGroupName;
  }

  public String getTriggerName()
  {
    return triggerName;
  }

  public void setTriggerName( String triggerName )
  {
    this.triggerName = triggerName;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription( String description )
  {
    this.description = description;
  }

  public Boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled( Boolean enabled )
  {
    this.enabled = enabled;
  }

  /**
   * Uses the same lazy creation as getTarget: an unset weekday list becomes an empty list on first
   * call, and that list is kept.
   */
  public List<Weekday> getEnabledOnWeekday()
  {
    if ( enabledOnWeekday == null )
    {
      enabledOnWeekday = new ArrayList<>();
    }
    return enabledOnWeekday;
  }

  public QuartzJobChain withEnabledOnWeekday( List<Weekday> enabledOnWeekday )
  {
    this.enabledOnWeekday = enabledOnWeekday;
    return this;
  }

  public DayTime getEnabledFromTime()
  {
    return enabledFromTime;
  }

  public void setEnabledFromTime( DayTime enabledFromTime )
  {
    this.enabledFromTime = enabledFromTime;
  }

  public DayTime getEnabledToTime()
  {
    return enabledToTime;
  }

  public void setEnabledToTime( DayTime enabledToTime )
  {
    this.enabledToTime = enabledToTime;
  }

  public JobChainConditionType getConditionType()
  {
    return conditionType;
  }

  public void setConditionType( JobChainConditionType conditionType )
  {
    this.conditionType = conditionType;
  }

  public ExecStatus getConditionExecStatus()
  {
    return conditionExecStatus;
  }

  public void setConditionExecStatus( ExecStatus conditionExecStatus )
  {
    this.conditionExecStatus = conditionExecStatus;
  }

  public Integer getConditionMaxDuration()
  {
    return conditionMaxDuration;
  }

  public void setConditionMaxDuration( Integer conditionMaxDuration )
  {
    this.conditionMaxDuration = conditionMaxDuration;
  }

  public Expression getConditionExpression()
  {
    return conditionExpression;
  }

  public void setConditionExpression( Expression conditionExpression )
  {
    this.conditionExpression = conditionExpression;
  }

  /**
   * Creates and keeps an empty list on first call when none was set, so callers can add targets to
   * the returned list. The list itself is handed out, not a copy.
   */
  public List<QuartzJobChainTarget> getTarget()
  {
    if ( target == null )
    {
      target = new ArrayList<>();
    }
    return target;
  }

  /**
   * Stores the given list by reference and returns this. Passing null makes the next getTarget
   * call start a new empty list.
   */
  public QuartzJobChain withTarget( List<QuartzJobChainTarget> target )
  {
    this.target = target;
    return this;
  }
}
