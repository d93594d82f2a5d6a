package com.selnotec.domain.convert.common;

import com.selnotec.domain.model.common.Version;

/**
 * Converts a {@link Version} from and to its text form "major.minor.maintenance" (e.g. "2.3.2").
 */
public final class VersionConverter
{
  public static final VersionConverter INSTANCE = new VersionConverter();

  private VersionConverter()
  {
  }

  /**
   * Returns {@code null} for {@code null}. Text that is not three dot-separated numbers gives an
   * {@link IllegalArgumentException}.
   */
  public Version fromString( String value )
  {
    if ( value == null )
    {
      return null;
    }

    String[] parts = value.split( "\\." );
    if ( parts.length != 3 )
    {
      throw new IllegalArgumentException( "Invalid version: " + value );
    }

    return new Version( Integer.parseInt( parts[ 0 ] ), Integer.parseInt( parts[ 1 ] ), Integer.parseInt( parts[ 2 ] ) );
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public String toString( Version version )
  {
    if ( version == null )
    {
      return null;
    }

    return version.getMajor() + "." + version.getMinor() + "." + version.getMaintenance();
  }
}
