package com.selnotec.domain.convert.scheduler.quartz;

import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;

/**
 * Converts the state of a Quartz trigger to and from its text in open MBean data: the
 * constant's name.
 */
public final class QuartzTriggerStateConverter
{
  public static final QuartzTriggerStateConverter INSTANCE = new QuartzTriggerStateConverter();

  private QuartzTriggerStateConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public QuartzTriggerState fromString( String value )
  {
    return value == null ? null : QuartzTriggerState.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( QuartzTriggerState value )
  {
    return value == null ? null : value.name();
  }
}
