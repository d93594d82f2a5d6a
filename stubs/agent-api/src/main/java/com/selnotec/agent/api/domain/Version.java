// Stand-in for the scheduler agent's version value type, which the agent hands in at run time.
package com.selnotec.agent.api.domain;

/**
 * A version number: major, minor and maintenance.
 */
public class Version
{
  private final int major;
  private final int minor;
  private final int maintenance;

  public Version( int major, int minor, int maintenance )
  {
    this.major = major;
    this.minor = minor;
    this.maintenance = maintenance;
  }

  public int getMajor()
  {
    return major;
  }

  public int getMinor()
  {
    return minor;
  }

  public int getMaintenance()
  {
    return maintenance;
  }
}
