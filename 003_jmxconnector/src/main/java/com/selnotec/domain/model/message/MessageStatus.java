package com.selnotec.domain.model.message;

/**
 * The processing status of a message.
 */
public enum MessageStatus
{
  NEW,
  POSTPONED,
  PROCESSING,
  PROCESSED,
  ERROR
}
