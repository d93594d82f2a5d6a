/*
 * Holds a trigger group's name and state. Each with-method sets its field and returns this same
 * object, so a group can be built in one chained expression.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz trigger group.
 */
public class QuartzTriggerGroup
{
  private String name;
  /**
   * Null until set.
   */
  private QuartzTriggerGroupState state;

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public QuartzTriggerGroup withName( String name )
  {
    this.name = name;
    return this;
  }

  public QuartzTriggerGroupState getState()
  {
    return state;
  }

  public void setState( QuartzTriggerGroupState state )
  {
    this.state = state;
  }

  public QuartzTriggerGroup withState( QuartzTriggerGroupState state )
  {
    this.state = state;
    return this;
  }
}
