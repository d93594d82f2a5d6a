package com.selnotec.domain.model.scheduler;

/**
 * The outcome of a job execution.
 */
public enum ExecStatus
{
  SUCCESS,
  VETO,
  ERROR;

  /**
   * The value this constant travels with; equal to its name, so valueOf reads it back.
   */
  public String value()
  {
    return name();
  }
}
