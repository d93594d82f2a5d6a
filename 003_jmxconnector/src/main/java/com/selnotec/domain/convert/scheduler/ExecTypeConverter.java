package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.ExecType;

/**
 * Converts the way a job execution was started to and from its text in open MBean data: the
 * constant's name.
 */
public final class ExecTypeConverter
{
  public static final ExecTypeConverter INSTANCE = new ExecTypeConverter();

  private ExecTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public ExecType fromString( String value )
  {
    return value == null ? null : ExecType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( ExecType value )
  {
    return value == null ? null : value.name();
  }
}
