package com.selnotec.domain.convert.scheduler.quartz;

import com.selnotec.domain.model.scheduler.quartz.QuartzMisfiredTriggerRefireStatus;

/**
 * Converts the refire status of a misfired trigger to and from its text in open MBean data: the
 * constant's name.
 */
public final class QuartzMisfiredTriggerRefireStatusConverter
{
  public static final QuartzMisfiredTriggerRefireStatusConverter INSTANCE = new QuartzMisfiredTriggerRefireStatusConverter();

  private QuartzMisfiredTriggerRefireStatusConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public QuartzMisfiredTriggerRefireStatus fromString( String value )
  {
    return value == null ? null : QuartzMisfiredTriggerRefireStatus.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( QuartzMisfiredTriggerRefireStatus value )
  {
    return value == null ? null : value.name();
  }
}
