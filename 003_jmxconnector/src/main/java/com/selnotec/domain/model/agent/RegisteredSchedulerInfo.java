/*
 * Describes one scheduler known to an agent: its object name, class loader text, type, version,
 * the job class names it offers, the state of its public API and the dates it was initialised,
 * started, paused and stopped. Most fields have a getter and a setter; the four dates have getters
 * only, so nothing in this class assigns them and they read as null unless filled by other means.
 */
package com.selnotec.domain.model.agent;

import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A registered scheduler info.
 */
public class RegisteredSchedulerInfo
{
  private String schedulerObjectName;
  private String schedulerClassLoaderInfo;
  private SchedulerType schedulerType;
  private Version schedulerVersion;
  private List<String> schedulerAvailableJobClassName;
  private PublicApiInfo publicApiInfo;
  /**
   * Each date is a Calendar held by reference, so changing a returned object changes what this
   * instance reports.
   */
  private Calendar schedulerDateInitialized;
  private Calendar schedulerDateStarted;
  private Calendar schedulerDatePaused;
  private Calendar schedulerDateStopped;

  public String getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( String schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
  }

  public String getSchedulerClassLoaderInfo()
  {
    return schedulerClassLoaderInfo;
  }

  public void setSchedulerClassLoaderInfo( String schedulerClassLoaderInfo )
  {
    this.schedulerClassLoaderInfo = schedulerClassLoaderInfo;
  }

  public SchedulerType getSchedulerType()
  {
    return schedulerType;
  }

  public void setSchedulerType( SchedulerType schedulerType )
  {
    this.schedulerType = schedulerType;
  }

  public Version getSchedulerVersion()
  {
    return schedulerVersion;
  }

  public void setSchedulerVersion( Version schedulerVersion )
  {
    this.schedulerVersion = schedulerVersion;
  }

  public List<String> getSchedulerAvailableJobClassName()
  {
    // A null list is swapped for a new empty one that is kept, so this getter and
    // getSchedulerAvailableJobClass hand out the same list object and additions through either
    // show up in the other.
    if ( schedulerAvailableJobClassName == null )
    {
      schedulerAvailableJobClassName = new ArrayList<>();
    }
    return schedulerAvailableJobClassName;
  }

  public void setSchedulerAvailableJobClassName( List<String> schedulerAvailableJobClassName )
  {
    this.schedulerAvailableJobClassName = schedulerAvailableJobClassName;
  }

  public PublicApiInfo getPublicApiInfo()
  {
    return publicApiInfo;
  }

  public void setPublicApiInfo( PublicApiInfo publicApiInfo )
  {
    this.publicApiInfo = publicApiInfo;
  }

  /**
   * The same list as {@link #getSchedulerAvailableJobClassName()}: one datum read under two names.
   */
  public List<String> getSchedulerAvailableJobClass()
  {
    return getSchedulerAvailableJobClassName();
  }

  public Calendar getSchedulerDateInitialized()
  {
    return schedulerDateInitialized;
  }

  public Calendar getSchedulerDateStarted()
  {
    return schedulerDateStarted;
  }

  public Calendar getSchedulerDatePaused()
  {
    return schedulerDatePaused;
  }

  public Calendar getSchedulerDateStopped()
  {
    return schedulerDateStopped;
  }
}
