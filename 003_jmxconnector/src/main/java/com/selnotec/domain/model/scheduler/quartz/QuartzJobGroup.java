/*
 * Wraps a job group's name, which can be set either by a plain setter or by a with-method that
 * returns this group.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz job group.
 */
public class QuartzJobGroup
{
  private String name;

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public QuartzJobGroup withName( String name )
  {
    this.name = name;
    return this;
  }
}
