/*
 * Records one missed trigger firing: when it was detected and which fire time was missed, the
 * scheduler, trigger and job it belonged to, and the host, JVM and operating system it ran on. It
 * also records what became of the attempt to fire it again. Fields prefixed refireEh describe the
 * refire execution: its id, start and finish times, trigger names, status, type and job data map.
 * The refireStatus field holds the pending, refired or not-refired outcome. Each field has a
 * getter and a setter, and the only derived value is the XML form of the refire map, which the
 * converter builds on demand.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.ExecType;
import java.util.Calendar;

/**
 * A Quartz misfired trigger.
 */
public class QuartzMisfiredTrigger
{
  /**
   * Identifiers are boxed Longs that stay null until set; refireEhId may be null while id is set,
   * because nothing ties the two together.
   */
  private Long id;
  private Long refireEhId;
  /**
   * The three job chain fields (this id, the source id below and jobChainFlowId further down) are
   * independent and each may be null; nothing here keeps them consistent.
   */
  private Long jobChainId;
  private Long jobChainSrcExecHistoryId;
  /**
   * detectedAt and missedFireTime are separate times that nothing orders, so code comparing them
   * must handle either one being null.
   */
  private Calendar detectedAt;
  private Calendar missedFireTime;
  /**
   * These are the start and finish of the refire execution; either may be null, and nothing checks
   * that the finish comes after the start.
   */
  private Calendar refireEhStartedAt;
  private Calendar refireEhFinishedAt;
  /**
   * The scheduler is identified three ways, by name, instance id and object name, all as plain
   * strings with no cross-check between them.
   */
  private String schedulerName;
  private String schedulerInstanceId;
  private String schedulerObjectName;
  /**
   * The misfired trigger and its job are each named by a group name and a name; the refire
   * execution's trigger has its own pair below, which may differ from these.
   */
  private String triggerGroupName;
  private String triggerName;
  private String jobGroupName;
  private String jobName;
  private String refireEhTriggerGroupName;
  private String refireEhTriggerName;
  /**
   * The host, JVM and operating system fields are plain strings stored as given, with the JVM
   * process id kept separately as a boxed Integer.
   */
  private String hostName;
  private String jvmName;
  private String jvmVendor;
  private String jvmVersion;
  private String jvmRuntimeVersion;
  private String osName;
  private String osVersion;
  private String osArch;
  private String jobChainFlowId;
  /**
   * Held as a Version object, unlike the JVM and operating system versions, which are plain
   * strings.
   */
  private Version schedulerVersion;
  private QuartzTriggerType triggerType;
  /**
   * Kept as a raw boxed Integer rather than an enum, so any value, including null, passes through
   * unchanged.
   */
  private Integer triggerMisfireInstruction;
  private Integer jvmPid;
  /**
   * Holds PENDING, REFIRED, NOT_REFIRED or null when never set; changing it neither clears nor
   * fills any refireEh field.
   */
  private QuartzMisfiredTriggerRefireStatus refireStatus;
  /**
   * The status and type of the refire execution are stored independently of refireStatus, so the
   * two can disagree.
   */
  private ExecStatus refireEhExecStatus;
  private ExecType refireEhExecType;
  /**
   * Held as an object; the XML getter renders it to text on each call and stores no text.
   */
  private QuartzJobDataMap refireEhJobDataMap;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Long getRefireEhId()
  {
    return refireEhId;
  }

  public void setRefireEhId( Long refireEhId )
  {
    this.refireEhId = refireEhId;
  }

  public Long getJobChainId()
  {
    return jobChainId;
  }

  public void setJobChainId( Long jobChainId )
  {
    this.jobChainId = jobChainId;
  }

  public Long getJobChainSrcExecHistoryId()
  {
    return jobChainSrcExecHistoryId;
  }

  public void setJobChainSrcExecHistoryId( Long jobChainSrcExecHistoryId )
  {
    this.jobChainSrcExecHistoryId = jobChainSrcExecHistoryId;
  }

  public Calendar getDetectedAt()
  {
    return detectedAt;
  }

  public void setDetectedAt( Calendar detectedAt )
  {
    this.detectedAt = detectedAt;
  }

  public Calendar getMissedFireTime()
  {
    return missedFireTime;
  }

  public void setMissedFireTime( Calendar missedFireTime )
  {
    this.missedFireTime = missedFireTime;
  }

  public Calendar getRefireEhStartedAt()
  {
    return refireEhStartedAt;
  }

  public void setRefireEhStartedAt( Calendar refireEhStartedAt )
  {
    this.refireEhStartedAt = refireEhStartedAt;
  }

  public Calendar getRefireEhFinishedAt()
  {
    return refireEhFinishedAt;
  }

  public void setRefireEhFinishedAt( Calendar refireEhFinishedAt )
  {
    this.refireEhFinishedAt = refireEhFinishedAt;
  }

  public String getSchedulerName()
  {
    return schedulerName;
  }

  public void setSchedulerName( String schedulerName )
  {
    this.schedulerName = schedulerName;
  }

  public String getSchedulerInstanceId()
  {
    return schedulerInstanceId;
  }

  public void setSchedulerInstanceId( String schedulerInstanceId )
  {
    this.schedulerInstanceId = schedulerInstanceId;
  }

  public String getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( String schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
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

  public String getRefireEhTriggerGroupName()
  {
    return refireEhTriggerGroupName;
  }

  public void setRefireEhTriggerGroupName( String refireEhTriggerGroupName )
  {
    this.refireEhTriggerGroupName = refireEhTriggerGroupName;
  }

  public String getRefireEhTriggerName()
  {
    return refireEhTriggerName;
  }

  public void setRefireEhTriggerName( String refireEhTriggerName )
  {
    this.refireEhTriggerName = refireEhTriggerName;
  }

  public String getHostName()
  {
    return hostName;
  }

  public void setHostName( String hostName )
  {
    this.hostName = hostName;
  }

  public String getJvmName()
  {
    return jvmName;
  }

  public void setJvmName( String jvmName )
  {
    this.jvmName = jvmName;
  }

  public String getJvmVendor()
  {
    return jvmVendor;
  }

  public void setJvmVendor( String jvmVendor )
  {
    this.jvmVendor = jvmVendor;
  }

  public String getJvmVersion()
  {
    return jvmVersion;
  }

  public void setJvmVersion( String jvmVersion )
  {
    this.jvmVersion = jvmVersion;
  }

  public String getJvmRuntimeVersion()
  {
    return jvmRuntimeVersion;
  }

  public void setJvmRuntimeVersion( String jvmRuntimeVersion )
  {
    this.jvmRuntimeVersion = jvmRuntimeVersion;
  }

  public String getOsName()
  {
    return osName;
  }

  public void setOsName( String osName )
  {
    this.osName = osName;
  }

  public String getOsVersion()
  {
    return osVersion;
  }

  public void setOsVersion( String osVersion )
  {
    this.osVersion = osVersion;
  }

  public String getOsArch()
  {
    return osArch;
  }

  public void setOsArch( String osArch )
  {
    this.osArch = osArch;
  }

  public String getJobChainFlowId()
  {
    return jobChainFlowId;
  }

  public void setJobChainFlowId( String jobChainFlowId )
  {
    this.jobChainFlowId = jobChainFlowId;
  }

  public Version getSchedulerVersion()
  {
    return schedulerVersion;
  }

  public void setSchedulerVersion( Version schedulerVersion )
  {
    this.schedulerVersion = schedulerVersion;
  }

  public QuartzTriggerType getTriggerType()
  {
    return triggerType;
  }

  public void setTriggerType( QuartzTriggerType triggerType )
  {
    this.triggerType = triggerType;
  }

  public Integer getTriggerMisfireInstruction()
  {
    return triggerMisfireInstruction;
  }

  public void setTriggerMisfireInstruction( Integer triggerMisfireInstruction )
  {
    this.triggerMisfireInstruction = triggerMisfireInstruction;
  }

  public Integer getJvmPid()
  {
    return jvmPid;
  }

  public void setJvmPid( Integer jvmPid )
  {
    this.jvmPid = jvmPid;
  }

  public QuartzMisfiredTriggerRefireStatus getRefireStatus()
  {
    return refireStatus;
  }

  public void setRefireStatus( QuartzMisfiredTriggerRefireStatus refireStatus )
  {
    this.refireStatus = refireStatus;
  }

  public ExecStatus getRefireEhExecStatus()
  {
    return refireEhExecStatus;
  }

  public void setRefireEhExecStatus( ExecStatus refireEhExecStatus )
  {
    this.refireEhExecStatus = refireEhExecStatus;
  }

  public ExecType getRefireEhExecType()
  {
    return refireEhExecType;
  }

  public void setRefireEhExecType( ExecType refireEhExecType )
  {
    this.refireEhExecType = refireEhExecType;
  }

  /**
   * The job data map of the refire execution, as the XML text in which it travels; null when there is no map.
   */
  public String getRefireEhJobDataMapXml()
  {
    // Converts the current map through the shared converter instance on every call with nothing
    // cached, so after a new map is set, the next call returns that map's text.
    return QuartzJobDataMapConverter.INSTANCE.toXml( refireEhJobDataMap );
  }

  public QuartzJobDataMap getRefireEhJobDataMap()
  {
    return refireEhJobDataMap;
  }

  public void setRefireEhJobDataMap( QuartzJobDataMap refireEhJobDataMap )
  {
    this.refireEhJobDataMap = refireEhJobDataMap;
  }
}
