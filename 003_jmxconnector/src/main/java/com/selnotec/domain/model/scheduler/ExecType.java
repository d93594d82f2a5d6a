package com.selnotec.domain.model.scheduler;

/**
 * How a job execution was started: fired by hand or by its schedule.
 */
public enum ExecType
{
  MANUAL,
  SCHEDULED
}
