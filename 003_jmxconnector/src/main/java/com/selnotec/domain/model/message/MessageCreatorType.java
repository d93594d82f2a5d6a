package com.selnotec.domain.model.message;

/**
 * What created a message.
 */
public enum MessageCreatorType
{
  EXEC_NOTIFICATION_RULE
}
