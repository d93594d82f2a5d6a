package com.selnotec.domain.model.common;

/**
 * The kinds of expression that can be validated.
 */
public enum ExpressionType
{
  CRON
}
