/*
 * Records a scheduler listener's class name, which is set only through a with-method that returns
 * this listener.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz scheduler listener.
 */
public class QuartzSchedulerListener
{
  private String className;

  public String getClassName()
  {
    return className;
  }

  public QuartzSchedulerListener withClassName( String className )
  {
    this.className = className;
    return this;
  }
}
