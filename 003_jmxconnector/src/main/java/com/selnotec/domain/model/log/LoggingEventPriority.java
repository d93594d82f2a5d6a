package com.selnotec.domain.model.log;

/**
 * The priority of a logging event.
 */
public enum LoggingEventPriority
{
  TRACE,
  DEBUG,
  INFO,
  WARN,
  ERROR;

  /**
   * The value this constant travels with; equal to its name, so valueOf reads it back.
   */
  public String value()
  {
    return name();
  }
}
