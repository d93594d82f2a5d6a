/*
 * Stores one name-value pair of a job data map, both strings; each field has a plain setter and a
 * with-method that sets it and returns this entry for chaining.
 */
package com.selnotec.domain.model.scheduler.quartz;

/**
 * A Quartz job data map entry.
 */
public class QuartzJobDataMapEntry
{
  private String name;
  private String value;

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public QuartzJobDataMapEntry withName( String name )
  {
    this.name = name;
    return this;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue( String value )
  {
    this.value = value;
  }

  public QuartzJobDataMapEntry withValue( String value )
  {
    this.value = value;
    return this;
  }
}
