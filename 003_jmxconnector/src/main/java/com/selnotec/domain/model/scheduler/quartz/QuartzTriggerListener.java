/*
 * Holds a trigger listener's name and class name, set through with-methods that change this object
 * and return it for chaining.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz trigger listener.
 */
public class QuartzTriggerListener
{
  private String name;
  private String className;

  public String getName()
  {
    return name;
  }

  public QuartzTriggerListener withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getClassName()
  {
    return className;
  }

  public QuartzTriggerListener withClassName( String className )
  {
    this.className = className;
    return this;
  }
}
