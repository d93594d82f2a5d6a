package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.JobChainTargetExecType;

/**
 * Converts the execution type of a job chain target to and from its text in open MBean data: the
 * constant's name.
 */
public final class JobChainTargetExecTypeConverter
{
  public static final JobChainTargetExecTypeConverter INSTANCE = new JobChainTargetExecTypeConverter();

  private JobChainTargetExecTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public JobChainTargetExecType fromString( String value )
  {
    return value == null ? null : JobChainTargetExecType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( JobChainTargetExecType value )
  {
    return value == null ? null : value.name();
  }
}
