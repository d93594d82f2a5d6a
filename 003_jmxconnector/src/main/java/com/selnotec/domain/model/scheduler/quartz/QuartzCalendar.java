/*
 * Holds a Quartz calendar's id and display name as a mutable value. Each with-method sets one
 * field and returns this, so calls can chain.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz calendar.
 */
public class QuartzCalendar
{
  private String id;
  private String displayName;

  public String getId()
  {
    return id;
  }

  public QuartzCalendar withId( String id )
  {
    this.id = id;
    return this;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public QuartzCalendar withDisplayName( String displayName )
  {
    this.displayName = displayName;
    return this;
  }
}
