package com.selnotec.domain.model.scheduler;

/**
 * The condition that makes a job chain fire.
 */
public enum JobChainConditionType
{
  EXEC_STATUS,
  MAX_DURATION,
  EXPRESSION
}
