package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.ExecStatus;

/**
 * Converts the outcome of a job execution to and from its text in open MBean data: the
 * constant's name.
 */
public final class ExecStatusConverter
{
  public static final ExecStatusConverter INSTANCE = new ExecStatusConverter();

  private ExecStatusConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public ExecStatus fromString( String value )
  {
    return value == null ? null : ExecStatus.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( ExecStatus value )
  {
    return value == null ? null : value.name();
  }
}
