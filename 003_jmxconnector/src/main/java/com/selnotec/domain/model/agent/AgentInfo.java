/*
 * Describes a running agent: its name and version text, edition, class loader text, parsed
 * version, locale, current time zone, the time zones it offers and its configuration. Every field
 * starts null and is filled through setters; only the list of available time zones is created on
 * demand.
 */
package com.selnotec.domain.model.agent;

import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Version;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An agent info.
 */
public class AgentInfo
{
  private String nameAndVersion;
  private String edition;
  private String classLoaderInfo;
  private Version version;
  private Locale locale;
  private TimeZone timeZone;
  private List<TimeZone> availableTimeZone;
  private AgentConfiguration configuration;

  public String getNameAndVersion()
  {
    return nameAndVersion;
  }

  public void setNameAndVersion( String nameAndVersion )
  {
    this.nameAndVersion = nameAndVersion;
  }

  public String getEdition()
  {
    return edition;
  }

  public void setEdition( String edition )
  {
    this.edition = edition;
  }

  public String getClassLoaderInfo()
  {
    return classLoaderInfo;
  }

  public void setClassLoaderInfo( String classLoaderInfo )
  {
    this.classLoaderInfo = classLoaderInfo;
  }

  public Version getVersion()
  {
    return version;
  }

  public void setVersion( Version version )
  {
    this.version = version;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public void setLocale( Locale locale )
  {
    this.locale = locale;
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }

  public void setTimeZone( TimeZone timeZone )
  {
    this.timeZone = timeZone;
  }

  public List<TimeZone> getAvailableTimeZone()
  {
    // A null list, whether never set or set to null, is replaced here by a new empty list that is
    // stored, so zones added to the returned list are seen on later reads.
    if ( availableTimeZone == null )
    {
      availableTimeZone = new ArrayList<>();
    }
    return availableTimeZone;
  }

  public void setAvailableTimeZone( List<TimeZone> availableTimeZone )
  {
    this.availableTimeZone = availableTimeZone;
  }

  public AgentConfiguration getConfiguration()
  {
    return configuration;
  }

  public void setConfiguration( AgentConfiguration configuration )
  {
    this.configuration = configuration;
  }
}
