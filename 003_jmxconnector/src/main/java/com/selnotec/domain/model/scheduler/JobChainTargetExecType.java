package com.selnotec.domain.model.scheduler;

/**
 * When the job of a job chain target is executed.
 */
public enum JobChainTargetExecType
{
  IMMEDIATE,
  DELAY,
  DATE
}
