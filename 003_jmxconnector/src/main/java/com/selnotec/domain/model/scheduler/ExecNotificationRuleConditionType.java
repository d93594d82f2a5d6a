package com.selnotec.domain.model.scheduler;

/**
 * The condition that makes an execution notification rule fire.
 */
public enum ExecNotificationRuleConditionType
{
  EXEC_STATUS,
  MAX_DURATION,
  EXPRESSION
}
