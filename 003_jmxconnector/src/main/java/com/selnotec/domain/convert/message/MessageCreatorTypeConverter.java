/*
 * A stateless singleton whose two methods are inverses: toString yields name(), fromString maps it
 * back with valueOf, and null stays null in both directions.
 */
package com.selnotec.domain.convert.message;

import com.selnotec.domain.model.message.MessageCreatorType;

/**
 * Converts a {@link MessageCreatorType} to its constant name and back.
 */
public final class MessageCreatorTypeConverter
{
  public static final MessageCreatorTypeConverter INSTANCE = new MessageCreatorTypeConverter();

  private MessageCreatorTypeConverter()
  {
  }

  /**
   * valueOf needs the exact, case-sensitive constant name; any other text throws
   * IllegalArgumentException.
   */
  public MessageCreatorType fromString( String value )
  {
    return value == null ? null : MessageCreatorType.valueOf( value );
  }

  public String toString( MessageCreatorType value )
  {
    return value == null ? null : value.name();
  }
}
