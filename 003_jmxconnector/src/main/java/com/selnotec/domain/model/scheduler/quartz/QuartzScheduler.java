/*
 * Describes one scheduler: its object name, instance id and name, pool and store class names,
 * type, version and status, thread pool size, instrumentation flag, class loader details,
 * available job classes, four dates, public API info, job and trigger counts, and three kinds of
 * listener. The first eight fields are set through with-methods that return this scheduler, while
 * the rest use plain setters. Because a setter returns nothing, any with-chain must end before the
 * setters are called.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.SchedulerType;
import java.util.Calendar;
import java.util.List;

/**
 * A Quartz scheduler.
 */
public class QuartzScheduler
{
  /**
   * The object name is kept as a plain string and is neither parsed nor checked.
   */
  private String objectName;
  private String instanceId;
  private String name;
  private String threadPoolClassName;
  private String jobStoreClassName;
  /**
   * Type and status are stored as set; the status is not updated from the dates held below.
   */
  private SchedulerType type;
  private Version version;
  private SchedulerStatus status;
  /**
   * threadPoolSize and instrumented are primitives, so they read 0 and false when never set and
   * cannot show an unset state, unlike the boxed counts below.
   */
  private int threadPoolSize;
  private boolean instrumented;
  private String classLoaderInfo;
  /**
   * The list fields are stored and returned as given, with no lazy creation, so each one reads
   * null until it is set; callers iterating them must check for null, unlike
   * QuartzJobDataMap.getEntry.
   */
  private List<String> availableJobClass;
  /**
   * Each of the four dates is independent and may be null; nothing checks that they occur in order
   * or that they match the status.
   */
  private Calendar dateInitialized;
  private Calendar dateStarted;
  private Calendar datePaused;
  private Calendar dateStopped;
  private PublicApiInfo publicApiInfo;
  /**
   * The counts are boxed and read null when not set; they are not derived from any list held here.
   */
  private Integer jobCount;
  private Integer triggerCount;
  /**
   * The three listener lists are separate fields; a job listener carries a name and a class name,
   * while a scheduler listener carries only a class name.
   */
  private List<QuartzJobListener> jobListener;
  private List<QuartzTriggerListener> triggerListener;
  private List<QuartzSchedulerListener> schedulerListener;

  public String getObjectName()
  {
    return objectName;
  }

  public QuartzScheduler withObjectName( String objectName )
  {
    this.objectName = objectName;
    return this;
  }

  public String getInstanceId()
  {
    return instanceId;
  }

  public QuartzScheduler withInstanceId( String instanceId )
  {
    this.instanceId = instanceId;
    return this;
  }

  public String getName()
  {
    return name;
  }

  public QuartzScheduler withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getThreadPoolClassName()
  {
    return threadPoolClassName;
  }

  public QuartzScheduler withThreadPoolClassName( String threadPoolClassName )
  {
    this.threadPoolClassName = threadPoolClassName;
    return this;
  }

  public String getJobStoreClassName()
  {
    return jobStoreClassName;
  }

  public QuartzScheduler withJobStoreClassName( String jobStoreClassName )
  {
    this.jobStoreClassName = jobStoreClassName;
    return this;
  }

  public SchedulerType getType()
  {
    return type;
  }

  public QuartzScheduler withType( SchedulerType type )
  {
    this.type = type;
    return this;
  }

  public Version getVersion()
  {
    return version;
  }

  public QuartzScheduler withVersion( Version version )
  {
    this.version = version;
    return this;
  }

  public SchedulerStatus getStatus()
  {
    return status;
  }

  public QuartzScheduler withStatus( SchedulerStatus status )
  {
    this.status = status;
    return this;
  }

  public int getThreadPoolSize()
  {
    return threadPoolSize;
  }

  public QuartzScheduler withThreadPoolSize( int threadPoolSize )
  {
    this.threadPoolSize = threadPoolSize;
    return this;
  }

  public boolean isInstrumented()
  {
    return instrumented;
  }

  /**
   * This is a setter, not a with-method, so it cannot sit inside a with-chain.
   */
  public void setInstrumented( boolean instrumented )
  {
    this.instrumented = instrumented;
  }

  public String getClassLoaderInfo()
  {
    return classLoaderInfo;
  }

  public void setClassLoaderInfo( String classLoaderInfo )
  {
    this.classLoaderInfo = classLoaderInfo;
  }

  /**
   * Returns the held list itself, so changes the caller makes to it change this scheduler.
   */
  public List<String> getAvailableJobClass()
  {
    return availableJobClass;
  }

  public void setAvailableJobClass( List<String> availableJobClass )
  {
    this.availableJobClass = availableJobClass;
  }

  public Calendar getDateInitialized()
  {
    return dateInitialized;
  }

  public void setDateInitialized( Calendar dateInitialized )
  {
    this.dateInitialized = dateInitialized;
  }

  public Calendar getDateStarted()
  {
    return dateStarted;
  }

  public void setDateStarted( Calendar dateStarted )
  {
    this.dateStarted = dateStarted;
  }

  public Calendar getDatePaused()
  {
    return datePaused;
  }

  public void setDatePaused( Calendar datePaused )
  {
    this.datePaused = datePaused;
  }

  public Calendar getDateStopped()
  {
    return dateStopped;
  }

  public void setDateStopped( Calendar dateStopped )
  {
    this.dateStopped = dateStopped;
  }

  public PublicApiInfo getPublicApiInfo()
  {
    return publicApiInfo;
  }

  public void setPublicApiInfo( PublicApiInfo publicApiInfo )
  {
    this.publicApiInfo = publicApiInfo;
  }

  public Integer getJobCount()
  {
    return jobCount;
  }

  public void setJobCount( Integer jobCount )
  {
    this.jobCount = jobCount;
  }

  public Integer getTriggerCount()
  {
    return triggerCount;
  }

  public void setTriggerCount( Integer triggerCount )
  {
    this.triggerCount = triggerCount;
  }

  public List<QuartzJobListener> getJobListener()
  {
    return jobListener;
  }

  public void setJobListener( List<QuartzJobListener> jobListener )
  {
    this.jobListener = jobListener;
  }

  public List<QuartzTriggerListener> getTriggerListener()
  {
    return triggerListener;
  }

  public void setTriggerListener( List<QuartzTriggerListener> triggerListener )
  {
    this.triggerListener = triggerListener;
  }

  public List<QuartzSchedulerListener> getSchedulerListener()
  {
    return schedulerListener;
  }

  public void setSchedulerListener( List<QuartzSchedulerListener> schedulerListener )
  {
    this.schedulerListener = schedulerListener;
  }
}
