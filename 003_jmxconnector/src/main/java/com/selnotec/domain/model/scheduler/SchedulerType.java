package com.selnotec.domain.model.scheduler;

/**
 * The types of scheduler.
 */
public enum SchedulerType
{
  QUARTZ
}
