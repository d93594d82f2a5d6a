/*
 * Reports the logging of an executing job: whether it has started, whether it is still running,
 * whether log interception is on, and the logging events gathered. The three flags are boxed and
 * may be null; the event list is created empty on first read and kept, so events added to it stay
 * with this object.
 */
package com.selnotec.domain.model.log;

import java.util.ArrayList;
import java.util.List;

/**
 * An executing job logging events.
 */
public class ExecutingJobLoggingEvents
{
  private Boolean jobStarted;
  private Boolean jobStillExecuting;
  private Boolean loggingInterceptionEnabled;
  private List<LoggingEvent> loggingEvent;

  public Boolean getJobStarted()
  {
    return jobStarted;
  }

  public void setJobStarted( Boolean jobStarted )
  {
    this.jobStarted = jobStarted;
  }

  public Boolean getJobStillExecuting()
  {
    return jobStillExecuting;
  }

  public void setJobStillExecuting( Boolean jobStillExecuting )
  {
    this.jobStillExecuting = jobStillExecuting;
  }

  public Boolean getLoggingInterceptionEnabled()
  {
    return loggingInterceptionEnabled;
  }

  public void setLoggingInterceptionEnabled( Boolean loggingInterceptionEnabled )
  {
    this.loggingInterceptionEnabled = loggingInterceptionEnabled;
  }

  public List<LoggingEvent> getLoggingEvent()
  {
    if ( loggingEvent == null )
    {
      loggingEvent = new ArrayList<>();
    }
    return loggingEvent;
  }

  public void setLoggingEvent( List<LoggingEvent> loggingEvent )
  {
    this.loggingEvent = loggingEvent;
  }
}
