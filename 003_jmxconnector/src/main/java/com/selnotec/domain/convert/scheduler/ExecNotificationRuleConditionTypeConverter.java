package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.ExecNotificationRuleConditionType;

/**
 * Converts the condition type of an execution notification rule to and from its text in open MBean data: the
 * constant's name.
 */
public final class ExecNotificationRuleConditionTypeConverter
{
  public static final ExecNotificationRuleConditionTypeConverter INSTANCE = new ExecNotificationRuleConditionTypeConverter();

  private ExecNotificationRuleConditionTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public ExecNotificationRuleConditionType fromString( String value )
  {
    return value == null ? null : ExecNotificationRuleConditionType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( ExecNotificationRuleConditionType value )
  {
    return value == null ? null : value.name();
  }
}
