/*
 * Holds a job data map as a list of name-value entries, which the getter creates empty the first
 * time it is read.
 */
package com.selnotec.domain.model.scheduler.quartz;

import java.util.ArrayList;
import java.util.List;

/**
 * A Quartz job data map.
 */
public class QuartzJobDataMap
{
  private List<QuartzJobDataMapEntry> entry;

  public List<QuartzJobDataMapEntry> getEntry()
  {
    if ( entry == null )
    {
      entry = new ArrayList<>();
    }
    return entry;
  }
}
