// Stand-in for the scheduler agent's class com.selnotec.agent.api.scheduler.quartz.QuartzEvent, which the agent hands
// in at run time.
package com.selnotec.agent.api.scheduler.quartz;

import com.selnotec.agent.api.domain.Version;

import javax.management.ObjectName;

import org.quartz.core.QuartzScheduler;

/**
 * An event of a Quartz scheduler, carrying the scheduler and its identity.
 */
public class QuartzEvent
{
  private QuartzScheduler scheduler;
  private ObjectName schedulerObjectName;
  private Version schedulerVersion;
  private String schedulerName;
  private String schedulerInstanceId;

  public QuartzScheduler getScheduler()
  {
    return scheduler;
  }

  public void setScheduler( QuartzScheduler scheduler )
  {
    this.scheduler = scheduler;
  }

  public ObjectName getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( ObjectName schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
  }

  public Version getSchedulerVersion()
  {
    return schedulerVersion;
  }

  public void setSchedulerVersion( Version schedulerVersion )
  {
    this.schedulerVersion = schedulerVersion;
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
}
