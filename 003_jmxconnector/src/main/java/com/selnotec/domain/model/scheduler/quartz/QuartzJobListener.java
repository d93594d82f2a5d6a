/*
 * Records a job listener's name and class name as strings; both are set only through with-methods
 * that return this listener, so it is built in one chain.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz job listener.
 */
public class QuartzJobListener
{
  private String name;
  private String className;

  public String getName()
  {
    return name;
  }

  public QuartzJobListener withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getClassName()
  {
    return className;
  }

  public QuartzJobListener withClassName( String className )
  {
    this.className = className;
    return this;
  }
}
