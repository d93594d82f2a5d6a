/*
 * Describes when and how to send a notification about Quartz job runs. It holds which scheduler,
 * job and trigger it watches, a condition, a severity, the weekdays and time-of-day window in
 * which it applies, and the message address, templates and attachment flags. It is a mutable bean
 * with void setters, except for the weekday list, which is filled through its getter or replaced
 * with a chained with-method. It also records when it was created and updated, and its last error.
 * No field has a default or a check, so every getter except getEnabledOnWeekday may return null.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.model.scheduler.ExecNotificationRuleConditionType;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.NotificationSeverity;
import com.selnotec.domain.type.DayTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A Quartz exec notification rule.
 */
public class QuartzExecNotificationRule
{
  private Long id;
  /**
   * Id of the message channel profile, held as a number rather than as an object.
   */
  private Long messageChannelProfileId;
  private Calendar createdAt;
  private Calendar updatedAt;
  /**
   * lastErrorAt and lastErrorDesc are set apart from the other fields, and nothing here clears
   * them when the rule changes.
   */
  private Calendar lastErrorAt;
  private String name;
  private String description;
  /**
   * Match fields naming the scheduler, job and trigger. Each is free text and may be null, and no
   * check ties the job to the trigger.
   */
  private String schedulerObjectName;
  private String jobGroupName;
  private String jobName;
  private String triggerGroupName;
  private String triggerName;
  private String messageToAddr;
  /**
   * Subject and body templates are stored as raw text. No substitution happens in this class.
   */
  private String messageSubjectTemplate;
  private String messageBodyTemplate;
  private String lastErrorDesc;
  /**
   * Boxed, so null is distinct from false.
   */
  private Boolean enabled;
  /**
   * Four separate attach flags. They are boxed, so each may be null as well as true or false.
   */
  private Boolean messageAttachLog;
  private Boolean messageAttachError;
  private Boolean messageAttachResult;
  private Boolean messageAttachUserData;
  private List<Weekday> enabledOnWeekday;
  /**
   * The from and to times of day are set separately. Nothing here checks that from comes before
   * to.
   */
  private DayTime enabledFromTime;
  private DayTime enabledToTime;
  private NotificationSeverity severity;
  /**
   * Which condition field applies is not enforced here: conditionExecStatus, conditionMaxDuration
   * and conditionExpression can each be set or null whatever conditionType holds.
   */
  private ExecNotificationRuleConditionType conditionType;
  private ExecStatus conditionExecStatus;
  /**
   * A plain Integer whose unit is not fixed by this class.
   */
  private Integer conditionMaxDuration;
  private Expression conditionExpression;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Long getMessageChannelProfileId()
  {
    return messageChannelProfileId;
  }

  public void setMessageChannelProfileId( Long messageChannelProfileId )
  {
    this.messageChannelProfileId = messageChannelProfileId;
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

  public Calendar getLastErrorAt()
  {
    return lastErrorAt;
  }

  public void setLastErrorAt( Calendar lastErrorAt )
  {
    this.lastErrorAt = lastErrorAt;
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

  public String getMessageToAddr()
  {
    return messageToAddr;
  }

  public void setMessageToAddr( String messageToAddr )
  {
    this.messageToAddr = messageToAddr;
  }

  public String getMessageSubjectTemplate()
  {
    return messageSubjectTemplate;
  }

  public void setMessageSubjectTemplate( String messageSubjectTemplate )
  {
    this.messageSubjectTemplate = messageSubjectTemplate;
  }

  public String getMessageBodyTemplate()
  {
    return messageBodyTemplate;
  }

  public void setMessageBodyTemplate( String messageBodyTemplate )
  {
    this.messageBodyTemplate = messageBodyTemplate;
  }

  public String getLastErrorDesc()
  {
    return lastErrorDesc;
  }

  public void setLastErrorDesc( String lastErrorDesc )
  {
    this.lastErrorDesc = lastErrorDesc;
  }

  public Boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled( Boolean enabled )
  {
    this.enabled = enabled;
  }

  public Boolean getMessageAttachLog()
  {
    return messageAttachLog;
  }

  public void setMessageAttachLog( Boolean messageAttachLog )
  {
    this.messageAttachLog = messageAttachLog;
  }

  public Boolean getMessageAttachError()
  {
    return messageAttachError;
  }

  public void setMessageAttachError( Boolean messageAttachError )
  {
    this.messageAttachError = messageAttachError;
  }

  public Boolean getMessageAttachResult()
  {
    return messageAttachResult;
  }

  public void setMessageAttachResult( Boolean messageAttachResult )
  {
    this.messageAttachResult = messageAttachResult;
  }

  public Boolean getMessageAttachUserData()
  {
    return messageAttachUserData;
  }

  public void setMessageAttachUserData( Boolean messageAttachUserData )
  {
    this.messageAttachUserData = messageAttachUserData;
  }

  /**
   * Creates and keeps an empty list the first time it finds none, so callers can add weekdays to
   * the returned list and never receive null. Later calls return that same list.
   */
  public List<Weekday> getEnabledOnWeekday()
  {
    if ( enabledOnWeekday == null )
    {
      enabledOnWeekday = new ArrayList<>();
    }
    return enabledOnWeekday;
  }

  /**
   * The only list property here without a setX method, so tools that follow JavaBeans setter
   * naming see it as read-only and fill it through the getter. This method stores the given list
   * by reference and returns this.
   */
  public QuartzExecNotificationRule withEnabledOnWeekday( List<Weekday> enabledOnWeekday )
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

  public NotificationSeverity getSeverity()
  {
    return severity;
  }

  public void setSeverity( NotificationSeverity severity )
  {
    this.severity = severity;
  }

  public ExecNotificationRuleConditionType getConditionType()
  {
    return conditionType;
  }

  public void setConditionType( ExecNotificationRuleConditionType conditionType )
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
}
