/*
 * A named group of scheduler connections with an id and creation and update times. The member list
 * has no setter, so members are added by changing the list that getMember returns; it is created
 * empty on the first call and that same list is returned afterwards.
 */
package com.selnotec.domain.model.connection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A cluster connection.
 */
public class ClusterConnection
{
  private Long id;
  private Calendar createdAt;
  private Calendar updatedAt;
  private String name;
  private List<SchedulerConnection> member;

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

  public List<SchedulerConnection> getMember()
  {
    if ( member == null )
    {
      member = new ArrayList<>();
    }
    return member;
  }
}
