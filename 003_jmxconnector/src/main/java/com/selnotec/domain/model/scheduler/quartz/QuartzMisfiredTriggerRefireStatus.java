package com.selnotec.domain.model.scheduler.quartz;

/**
 * Whether a misfired trigger was fired again.
 */
public enum QuartzMisfiredTriggerRefireStatus
{
  PENDING,
  REFIRED,
  NOT_REFIRED
}
