/*
 * Describes one job: its group object and name, a description, the job class as a string, four
 * boolean flags, a job data map, the next fire time and a health indicator. Values are set only
 * through with-methods that assign one field and return this object, so a detail is built in one
 * chained expression. There are no plain setters and no validation. Every field starts null, the
 * flags included, since they are boxed Booleans.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.scheduler.ExecHealthIndicator;
import java.util.Calendar;

/**
 * A Quartz job detail.
 */
public class QuartzJobDetail
{
  /**
   * The group is held as an object rather than as its name, so reading the group's name goes
   * through this object, which may itself be null.
   */
  private QuartzJobGroup group;
  private String name;
  private String description;
  private String jobClass;
  /**
   * Boxed so that null can mean the value was never given, which differs from false; unboxing a
   * null flag into a boolean throws NullPointerException.
   */
  private Boolean durability;
  private Boolean shouldRecover;
  private Boolean volatility;
  private Boolean concurrentExecutionDisallowed;
  private Boolean persistJobDataAfterExecution;
  /**
   * May be null; unlike the map's own entry list, nothing creates this map when it is read.
   */
  private QuartzJobDataMap jobDataMap;
  /**
   * Kept as the Calendar passed in, not a copy, so later changes the caller makes to that object
   * show through this detail.
   */
  private Calendar nextFireTime;
  private ExecHealthIndicator execHealthIndicator;

  public QuartzJobGroup getGroup()
  {
    return group;
  }

  public QuartzJobDetail withGroup( QuartzJobGroup group )
  {
    this.group = group;
    return this;
  }

  public String getName()
  {
    return name;
  }

  public QuartzJobDetail withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getDescription()
  {
    return description;
  }

  public QuartzJobDetail withDescription( String description )
  {
    this.description = description;
    return this;
  }

  public String getJobClass()
  {
    return jobClass;
  }

  public QuartzJobDetail withJobClass( String jobClass )
  {
    this.jobClass = jobClass;
    return this;
  }

  public Boolean getDurability()
  {
    return durability;
  }

  public QuartzJobDetail withDurability( Boolean durability )
  {
    this.durability = durability;
    return this;
  }

  public Boolean getShouldRecover()
  {
    return shouldRecover;
  }

  public QuartzJobDetail withShouldRecover( Boolean shouldRecover )
  {
    this.shouldRecover = shouldRecover;
    return this;
  }

  public Boolean getVolatility()
  {
    return volatility;
  }

  public QuartzJobDetail withVolatility( Boolean volatility )
  {
    this.volatility = volatility;
    return this;
  }

  public Boolean getConcurrentExecutionDisallowed()
  {
    return concurrentExecutionDisallowed;
  }

  public QuartzJobDetail withConcurrentExecutionDisallowed( Boolean concurrentExecutionDisallowed )
  {
    this.concurrentExecutionDisallowed = concurrentExecutionDisallowed;
    return this;
  }

  public Boolean getPersistJobDataAfterExecution()
  {
    return persistJobDataAfterExecution;
  }

  public QuartzJobDetail withPersistJobDataAfterExecution( Boolean persistJobDataAfterExecution )
  {
    this.persistJobDataAfterExecution = persistJobDataAfterExecution;
    return this;
  }

  public QuartzJobDataMap getJobDataMap()
  {
    return jobDataMap;
  }

  public QuartzJobDetail withJobDataMap( QuartzJobDataMap jobDataMap )
  {
    this.jobDataMap = jobDataMap;
    return this;
  }

  public Calendar getNextFireTime()
  {
    return nextFireTime;
  }

  public QuartzJobDetail withNextFireTime( Calendar nextFireTime )
  {
    this.nextFireTime = nextFireTime;
    return this;
  }

  public ExecHealthIndicator getExecHealthIndicator()
  {
    return execHealthIndicator;
  }

  public QuartzJobDetail withExecHealthIndicator( ExecHealthIndicator execHealthIndicator )
  {
    this.execHealthIndicator = execHealthIndicator;
    return this;
  }
}
