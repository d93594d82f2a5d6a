package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.JobChainTargetType;

/**
 * Converts the type of a job chain target to and from its text in open MBean data: the
 * constant's name.
 */
public final class JobChainTargetTypeConverter
{
  public static final JobChainTargetTypeConverter INSTANCE = new JobChainTargetTypeConverter();

  private JobChainTargetTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public JobChainTargetType fromString( String value )
  {
    return value == null ? null : JobChainTargetType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( JobChainTargetType value )
  {
    return value == null ? null : value.name();
  }
}
