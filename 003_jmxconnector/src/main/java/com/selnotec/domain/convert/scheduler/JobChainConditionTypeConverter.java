package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.JobChainConditionType;

/**
 * Converts the condition type of a job chain to and from its text in open MBean data: the
 * constant's name.
 */
public final class JobChainConditionTypeConverter
{
  public static final JobChainConditionTypeConverter INSTANCE = new JobChainConditionTypeConverter();

  private JobChainConditionTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public JobChainConditionType fromString( String value )
  {
    return value == null ? null : JobChainConditionType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( JobChainConditionType value )
  {
    return value == null ? null : value.name();
  }
}
