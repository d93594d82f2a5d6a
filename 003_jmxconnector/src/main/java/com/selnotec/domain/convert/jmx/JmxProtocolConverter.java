/*
 * A stateless singleton whose two methods are inverses: toString yields name(), fromString maps it
 * back with valueOf, and null stays null both ways.
 */
package com.selnotec.domain.convert.jmx;

import com.selnotec.domain.model.jmx.JmxProtocol;

/**
 * Converts a {@link JmxProtocol} to its constant name and back.
 */
public final class JmxProtocolConverter
{
  public static final JmxProtocolConverter INSTANCE = new JmxProtocolConverter();

  private JmxProtocolConverter()
  {
  }

  /**
   * Only the exact, case-sensitive constant name is accepted; other text throws
   * IllegalArgumentException.
   */
  public JmxProtocol fromString( String value )
  {
    return value == null ? null : JmxProtocol.valueOf( value );
  }

  public String toString( JmxProtocol value )
  {
    return value == null ? null : value.name();
  }
}
