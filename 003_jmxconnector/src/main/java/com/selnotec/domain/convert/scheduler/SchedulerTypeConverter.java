/*
 * A stateless singleton whose two methods are inverses: toString yields name() and fromString maps
 * it back with valueOf, and null passes through both as null.
 */
package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.SchedulerType;

/**
 * Converts a {@link SchedulerType} to its constant name and back.
 */
public final class SchedulerTypeConverter
{
  public static final SchedulerTypeConverter INSTANCE = new SchedulerTypeConverter();

  private SchedulerTypeConverter()
  {
  }

  /**
   * valueOf needs the exact, case-sensitive constant name; any other text throws
   * IllegalArgumentException.
   */
  public SchedulerType fromString( String value )
  {
    return value == null ? null : SchedulerType.valueOf( value );
  }

  public String toString( SchedulerType value )
  {
    return value == null ? null : value.name();
  }
}
