package com.selnotec.domain.convert.scheduler.quartz;

import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerType;

/**
 * Converts the kind of a Quartz trigger to and from its text in open MBean data: the
 * constant's name.
 */
public final class QuartzTriggerTypeConverter
{
  public static final QuartzTriggerTypeConverter INSTANCE = new QuartzTriggerTypeConverter();

  private QuartzTriggerTypeConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public QuartzTriggerType fromString( String value )
  {
    return value == null ? null : QuartzTriggerType.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( QuartzTriggerType value )
  {
    return value == null ? null : value.name();
  }
}
