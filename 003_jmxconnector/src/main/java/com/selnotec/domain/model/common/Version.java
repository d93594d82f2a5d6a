/*
 * An immutable version triple set once in the constructor; any int is accepted, so new Version(2,
 * 1, 0) and negative parts alike are stored as given.
 */
package com.selnotec.domain.model.common;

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
