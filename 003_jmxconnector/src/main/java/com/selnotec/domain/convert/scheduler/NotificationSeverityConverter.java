package com.selnotec.domain.convert.scheduler;

import com.selnotec.domain.model.scheduler.NotificationSeverity;

/**
 * Converts the severity of a notification to and from its text in open MBean data: the
 * constant's name.
 */
public final class NotificationSeverityConverter
{
  public static final NotificationSeverityConverter INSTANCE = new NotificationSeverityConverter();

  private NotificationSeverityConverter()
  {
  }

  /**
   * Returns the constant with the given name, or null for null. An unknown name throws
   * IllegalArgumentException.
   */
  public NotificationSeverity fromString( String value )
  {
    return value == null ? null : NotificationSeverity.valueOf( value );
  }

  /**
   * Returns the name of the given constant, or null for null.
   */
  public String toString( NotificationSeverity value )
  {
    return value == null ? null : value.name();
  }
}
