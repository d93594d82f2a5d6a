package com.selnotec.domain.model.scheduler;

/**
 * Where the job of a job chain target runs.
 */
public enum JobChainTargetType
{
  LOCAL,
  REMOTE
}
