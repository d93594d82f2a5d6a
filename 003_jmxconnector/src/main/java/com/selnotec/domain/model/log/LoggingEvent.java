/*
 * One logging event: a message and its priority, one of TRACE, DEBUG, INFO, WARN or ERROR; either
 * may be null.
 */
package com.selnotec.domain.model.log;

/**
 * A logging event.
 */
public class LoggingEvent
{
  private LoggingEventPriority priority;
  private String message;

  public LoggingEventPriority getPriority()
  {
    return priority;
  }

  public void setPriority( LoggingEventPriority priority )
  {
    this.priority = priority;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage( String message )
  {
    this.message = message;
  }
}
