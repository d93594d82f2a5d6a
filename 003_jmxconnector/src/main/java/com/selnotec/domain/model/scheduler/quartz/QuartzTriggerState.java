package com.selnotec.domain.model.scheduler.quartz;

/**
 * The state of a trigger.
 */
public enum QuartzTriggerState
{
  NONE,
  NORMAL,
  PAUSED,
  COMPLETE,
  ERROR,
  BLOCKED
}
