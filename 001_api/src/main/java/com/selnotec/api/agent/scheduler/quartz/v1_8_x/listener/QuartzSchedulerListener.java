package com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.Trigger;
import org.quartz.core.QuartzScheduler;

/**
 * SelnoTec Quartz scheduler listener, registered with a Quartz v1.8.x scheduler.
 */
public class QuartzSchedulerListener
    implements SchedulerListener
{
  /** Quartz scheduler this listener is registered with. */
  private final QuartzScheduler quartzScheduler;

  /**
   * Creates a new listener for the specified scheduler.
   *
   * @param quartzScheduler Quartz scheduler instance the listener is registered with.
   */
  public QuartzSchedulerListener( QuartzScheduler quartzScheduler )
  {
    this.quartzScheduler = quartzScheduler;
  }

  public void jobScheduled( Trigger trigger )
  {
  }

  public void jobUnscheduled( String triggerName, String triggerGroup )
  {
  }

  public void triggerFinalized( Trigger trigger )
  {
  }

  public void triggersPaused( String triggerName, String triggerGroup )
  {
  }

  public void triggersResumed( String triggerName, String triggerGroup )
  {
  }

  public void jobAdded( JobDetail jobDetail )
  {
  }

  public void jobDeleted( String jobName, String groupName )
  {
  }

  public void jobsPaused( String jobName, String jobGroup )
  {
  }

  public void jobsResumed( String jobName, String jobGroup )
  {
  }

  public void schedulerError( String msg, SchedulerException cause )
  {
  }

  public void schedulerInStandbyMode()
  {
  }

  public void schedulerStarted()
  {
  }

  public void schedulerShutdown()
  {
  }

  public void schedulerShuttingdown()
  {
  }
}
