package com.selnotec.domain.model.scheduler.quartz;

/**
 * The state of a trigger group.
 */
public enum QuartzTriggerGroupState
{
  NORMAL,
  PAUSED
}
