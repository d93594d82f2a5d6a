/*
 * A stateless singleton whose two methods are inverses: toString yields name() and fromString maps
 * it back with valueOf, and null passes through both as null.
 */
package com.selnotec.domain.convert.common;

import com.selnotec.domain.model.common.ExpressionType;

/**
 * Converts an {@link ExpressionType} to its constant name and back.
 */
public final class ExpressionTypeConverter
{
  public static final ExpressionTypeConverter INSTANCE = new ExpressionTypeConverter();

  private ExpressionTypeConverter()
  {
  }

  /**
   * valueOf needs the exact, case-sensitive constant name; any other text throws
   * IllegalArgumentException.
   */
  public ExpressionType fromString( String value )
  {
    return value == null ? null : ExpressionType.valueOf( value );
  }

  public String toString( ExpressionType value )
  {
    return value == null ? null : value.name();
  }
}
