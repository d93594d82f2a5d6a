// Stand-in for the scheduler agent's class com.selnotec.agent.api.domain.convert.VersionConverter, which the agent
// hands in at run time.
package com.selnotec.agent.api.domain.convert;

import com.selnotec.agent.api.domain.Version;

/**
 * Converts version strings such as "1.8.6" (major.minor.maintenance) to {@link Version} values.
 */
public final class VersionConverter
{
  /** Singleton instance. */
  public static final VersionConverter INSTANCE = new VersionConverter();

  private VersionConverter()
  {
  }

  /**
   * Parses a version string of the form major.minor.maintenance.
   *
   * @param version version string.
   * @return parsed version.
   */
  public Version fromString( String version )
  {
    String[] parts = version.split( "\\." );
    return new Version( Integer.parseInt( parts[ 0 ] ), Integer.parseInt( parts[ 1 ] ), Integer.parseInt( parts[ 2 ] ) );
  }
}
