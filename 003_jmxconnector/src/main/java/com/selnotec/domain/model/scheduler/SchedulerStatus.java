package com.selnotec.domain.model.scheduler;

/**
 * The status of a scheduler.
 */
public enum SchedulerStatus
{
  STARTED,
  STOPPED,
  PAUSED
}
