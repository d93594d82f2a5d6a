package com.selnotec.domain.convert.common.jvm;

/**
 * Converts a {@link Thread.State} to its constant name and back.
 */
public final class ThreadStateConverter
{
  public static final ThreadStateConverter INSTANCE = new ThreadStateConverter();

  private ThreadStateConverter()
  {
  }

  public Thread.State fromString( String value )
  {
    return value == null ? null : Thread.State.valueOf( value );
  }

  public String toString( Thread.State value )
  {
    return value == null ? null : value.name();
  }
}
