/*
 * A saved connection to one scheduler: an id, creation and update times, a name, the scheduler's
 * object name and type, and the remote JMX service settings used to reach it.
 */
package com.selnotec.domain.model.connection;

import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.domain.model.scheduler.SchedulerType;
import java.util.Calendar;

/**
 * A scheduler connection.
 */
public class SchedulerConnection
{
  private Long id;
  private Calendar createdAt;
  private Calendar updatedAt;
  private String name;
  private String schedulerObjectName;
  /**
   * Held by reference; changing the returned RemoteJmxService changes this connection's settings
   * too.
   */
  private RemoteJmxService remoteJmxService;
  private SchedulerType schedulerType;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Calendar getCreatedAt()
  {
    return createdAt;
  }

  public void setCreatedAt( Calendar createdAt )
  {
    this.createdAt = createdAt;
  }

  public Calendar getUpdatedAt()
  {
    return updatedAt;
  }

  public void setUpdatedAt( Calendar updatedAt )
  {
    this.updatedAt = updatedAt;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public String getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( String schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
  }

  public RemoteJmxService getRemoteJmxService()
  {
    return remoteJmxService;
  }

  /**
   * Unlike the other members, the JMX settings are written through a chained with-method that
   * returns this instance, so new SchedulerConnection().withRemoteJmxService(service) works
   * inline; no setter exists for this field.
   */
  public SchedulerConnection withRemoteJmxService( RemoteJmxService remoteJmxService )
  {
    this.remoteJmxService = remoteJmxService;
    return this;
  }

  public SchedulerType getSchedulerType()
  {
    return schedulerType;
  }

  public void setSchedulerType( SchedulerType schedulerType )
  {
    this.schedulerType = schedulerType;
  }
}
