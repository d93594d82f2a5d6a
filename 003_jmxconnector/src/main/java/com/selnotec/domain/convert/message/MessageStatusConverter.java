/*
 * A stateless singleton whose two methods are inverses: toString yields name(), fromString maps it
 * back with valueOf, and null stays null both ways.
 */
package com.selnotec.domain.convert.message;

import com.selnotec.domain.model.message.MessageStatus;

/**
 * Converts a {@link MessageStatus} to its constant name and back.
 */
public final class MessageStatusConverter
{
  public static final MessageStatusConverter INSTANCE = new MessageStatusConverter();

  private MessageStatusConverter()
  {
  }

  /**
   * Only the exact, case-sensitive constant name is accepted; other text throws
   * IllegalArgumentException.
   */
  public MessageStatus fromString( String value )
  {
    return value == null ? null : MessageStatus.valueOf( value );
  }

  public String toString( MessageStatus value )
  {
    return value == null ? null : value.name();
  }
}
