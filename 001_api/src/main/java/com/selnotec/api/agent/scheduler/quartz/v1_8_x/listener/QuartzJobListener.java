package com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.core.QuartzScheduler;

/**
 * SelnoTec Quartz job listener, registered as a global job listener with a Quartz v1.8.x scheduler.
 */
public class QuartzJobListener
    implements JobListener
{
  /** Name of the listener, unique among the global job listeners of a scheduler. */
  public static final String NAME = QuartzJobListener.class.getName();

  /** Quartz scheduler this listener is registered with. */
  private final QuartzScheduler quartzScheduler;

  /**
   * Creates a new listener for the specified scheduler.
   *
   * @param quartzScheduler Quartz scheduler instance the listener is registered with.
   */
  public QuartzJobListener( QuartzScheduler quartzScheduler )
  {
    this.quartzScheduler = quartzScheduler;
  }

  public String getName()
  {
    return NAME;
  }

  public void jobToBeExecuted( JobExecutionContext context )
  {
  }

  public void jobExecutionVetoed( JobExecutionContext context )
  {
  }

  public void jobWasExecuted( JobExecutionContext context, JobExecutionException jobException )
  {
  }
}
