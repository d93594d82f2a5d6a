/*
 * Records whether a scheduler's public API was detected, loaded correctly, has a compatible
 * version and is ready, plus its version and class loader text. Each flag is a nullable Boolean
 * with no rule linking them, so ready can be true while the others are null.
 */
package com.selnotec.domain.model.scheduler;

import com.selnotec.domain.model.common.Version;

/**
 * A public api info.
 */
public class PublicApiInfo
{
  private Boolean detected;
  private Boolean loadedCorrectly;
  private Boolean compatibleVersion;
  private Boolean ready;
  private Version version;
  private String classLoaderInfo;

  public Boolean getDetected()
  {
    return detected;
  }

  public void setDetected( Boolean detected )
  {
    this.detected = detected;
  }

  /**
   * The with-methods write the same field as the matching setter but return this, so new
   * PublicApiInfo().withDetected(true).withReady(false) builds in one chain.
   */
  public PublicApiInfo withDetected( Boolean detected )
  {
    this.detected = detected;
    return this;
  }

  public Boolean getLoadedCorrectly()
  {
    return loadedCorrectly;
  }

  public void setLoadedCorrectly( Boolean loadedCorrectly )
  {
    this.loadedCorrectly = loadedCorrectly;
  }

  public Boolean getCompatibleVersion()
  {
    return compatibleVersion;
  }

  public void setCompatibleVersion( Boolean compatibleVersion )
  {
    this.compatibleVersion = compatibleVersion;
  }

  public Boolean getReady()
  {
    return ready;
  }

  /**
   * Maps null to false: with ready null, getReady returns null and isReady returns false.
   */
  public boolean isReady()
  {
    return Boolean.TRUE.equals( ready );
  }

  public void setReady( Boolean ready )
  {
    this.ready = ready;
  }

  public PublicApiInfo withReady( Boolean ready )
  {
    this.ready = ready;
    return this;
  }

  public Version getVersion()
  {
    return version;
  }

  public void setVersion( Version version )
  {
    this.version = version;
  }

  public String getClassLoaderInfo()
  {
    return classLoaderInfo;
  }

  public void setClassLoaderInfo( String classLoaderInfo )
  {
    this.classLoaderInfo = classLoaderInfo;
  }
}
