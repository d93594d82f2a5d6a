/*
 * Records one execution of a Quartz job as a flat, mutable bean: when it ran and how it ended,
 * which scheduler, job, trigger and calendar were involved, the thread, host, JVM and OS it ran
 * on, its output texts and its job-chain links. Unlike the trigger types, it uses plain void
 * setters rather than chained with-methods. No field has a default or a check, so any getter may
 * return null. The job data map is held as an object and can also be read as XML through the
 * shared converter.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.ExecType;
import java.util.Calendar;

/**
 * A Quartz exec history.
 */
public class QuartzExecHistory
{
  /**
   * Record identity as a boxed Long. It stays null until set, since nothing in this class assigns
   * it.
   */
  private Long id;
  /**
   * The two job-chain ids are nullable Longs, so callers must check them before unboxing. Nothing
   * here checks that they refer to existing records.
   */
  private Long jobChainId;
  private Long jobChainSrcExecHistoryId;
  /**
   * Held by reference. Calendar is mutable, so changing a passed-in Calendar afterwards also
   * changes this record.
   */
  private Calendar startedAt;
  private Calendar finishedAt;
  /**
   * Stored on its own and not computed from startedAt and finishedAt, so it can disagree with
   * them. Its unit is not fixed by this class.
   */
  private Integer duration;
  /**
   * Thread details of the run: the priority is a nullable Integer, and the thread group and thread
   * name are held as text further down.
   */
  private Integer threadPriority;
  /**
   * A nullable Integer, so a record without a known process id can still be represented.
   */
  private Integer jvmPid;
  private ExecStatus execStatus;
  private ExecType execType;
  /**
   * Three separate scheduler identifiers. They are set one by one, and no link between them is
   * enforced.
   */
  private String schedulerName;
  private String schedulerInstanceId;
  private String schedulerObjectName;
  private String jobGroupName;
  private String jobName;
  private String jobClassName;
  private String jobClassLocation;
  /**
   * A String id of the run, separate from the numeric record id above.
   */
  private String jobExecutionId;
  private String triggerGroupName;
  private String triggerName;
  private String calendarName;
  /**
   * Run outputs are kept as plain text, and any of them may be null or empty. The resultNull,
   * userDataNull and logNull flags below are held apart from these fields.
   */
  private String result;
  private String error;
  private String userData;
  /**
   * The log is kept in two forms, logText and logXml, each set by its own setter. Neither is
   * derived from the other here.
   */
  private String logText;
  private String logXml;
  private String threadGroupName;
  private String threadName;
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
   * The version of the scheduler, held as the domain Version type rather than as a string.
   */
  private Version schedulerVersion;
  /**
   * The job data map as an object. getJobDataMapXml turns it into text on demand, so only this
   * field has to be kept up to date.
   */
  private QuartzJobDataMap jobDataMap;
  /**
   * These flags are set independently of result, userData and the log texts. No setter here
   * updates one when the other changes, so callers must keep them consistent.
   */
  private Boolean resultNull;
  private Boolean userDataNull;
  private Boolean logNull;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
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

  public Calendar getStartedAt()
  {
    return startedAt;
  }

  public void setStartedAt( Calendar startedAt )
  {
    this.startedAt = startedAt;
  }

  public Calendar getFinishedAt()
  {
    return finishedAt;
  }

  public void setFinishedAt( Calendar finishedAt )
  {
    this.finishedAt = finishedAt;
  }

  public Integer getDuration()
  {
    return duration;
  }

  public void setDuration( Integer duration )
  {
    this.duration = duration;
  }

  public Integer getThreadPriority()
  {
    return threadPriority;
  }

  public void setThreadPriority( Integer threadPriority )
  {
    this.threadPriority = threadPriority;
  }

  public Integer getJvmPid()
  {
    return jvmPid;
  }

  public void setJvmPid( Integer jvmPid )
  {
    this.jvmPid = jvmPid;
  }

  public ExecStatus getExecStatus()
  {
    return execStatus;
  }

  public void setExecStatus( ExecStatus execStatus )
  {
    this.execStatus = execStatus;
  }

  public ExecType getExecType()
  {
    return execType;
  }

  public void setExecType( ExecType execType )
  {
    this.execType = execType;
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

  public String getJobClassName()
  {
    return jobClassName;
  }

  public void setJobClassName( String jobClassName )
  {
    this.jobClassName = jobClassName;
  }

  public String getJobClassLocation()
  {
    return jobClassLocation;
  }

  public void setJobClassLocation( String jobClassLocation )
  {
    this.jobClassLocation = jobClassLocation;
  }

  public String getJobExecutionId()
  {
    return jobExecutionId;
  }

  public void setJobExecutionId( String jobExecutionId )
  {
    this.jobExecutionId = jobExecutionId;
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

  public String getCalendarName()
  {
    return calendarName;
  }

  public void setCalendarName( String calendarName )
  {
    this.calendarName = calendarName;
  }

  public String getResult()
  {
    return result;
  }

  public void setResult( String result )
  {
    this.result = result;
  }

  public String getError()
  {
    return error;
  }

  public void setError( String error )
  {
    this.error = error;
  }

  public String getUserData()
  {
    return userData;
  }

  public void setUserData( String userData )
  {
    this.userData = userData;
  }

  public String getLogText()
  {
    return logText;
  }

  public void setLogText( String logText )
  {
    this.logText = logText;
  }

  public String getLogXml()
  {
    return logXml;
  }

  public void setLogXml( String logXml )
  {
    this.logXml = logXml;
  }

  public String getThreadGroupName()
  {
    return threadGroupName;
  }

  public void setThreadGroupName( String threadGroupName )
  {
    this.threadGroupName = threadGroupName;
  }

  public String getThreadName()
  {
    return threadName;
  }

  public void setThreadName( String threadName )
  {
    this.threadName = threadName;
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

  /**
   * The job data map as the XML text in which it travels; null when there is no map.
   */
  public String getJobDataMapXml()
  {
    // Converts on every call rather than caching, so the XML always follows the map currently set.
    // A large map is converted again on each call.
    return QuartzJobDataMapConverter.INSTANCE.toXml( jobDataMap );
  }

  public QuartzJobDataMap getJobDataMap()
  {
    return jobDataMap;
  }

  /**
   * Replaces the map by reference. The next getJobDataMapXml call picks up the new map.
   */
  public void setJobDataMap( QuartzJobDataMap jobDataMap )
  {
    this.jobDataMap = jobDataMap;
  }

  public Boolean getResultNull()
  {
    return resultNull;
  }

  public void setResultNull( Boolean resultNull )
  {
    this.resultNull = resultNull;
  }

  public Boolean getUserDataNull()
  {
    return userDataNull;
  }

  public void setUserDataNull( Boolean userDataNull )
  {
    this.userDataNull = userDataNull;
  }

  public Boolean getLogNull()
  {
    return logNull;
  }

  public void setLogNull( Boolean logNull )
  {
    this.logNull = logNull;
  }
}
