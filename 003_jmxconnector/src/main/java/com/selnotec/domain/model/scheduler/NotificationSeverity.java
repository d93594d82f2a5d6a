package com.selnotec.domain.model.scheduler;

/**
 * The severity of a notification.
 */
public enum NotificationSeverity
{
  INFO,
  WARNING,
  ERROR
}
