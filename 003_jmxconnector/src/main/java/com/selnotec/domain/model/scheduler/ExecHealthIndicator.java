/*
 * Wraps a list of execution health entries; the list is created empty on first read while null and
 * returned as the same stored object.
 */
package com.selnotec.domain.model.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * An exec health indicator.
 */
public class ExecHealthIndicator
{
  private List<ExecHealthIndicatorEntry> entry;

  public List<ExecHealthIndicatorEntry> getEntry()
  {
    if ( entry == null )
    {
      entry = new ArrayList<>();
    }
    return entry;
  }

  public void setEntry( List<ExecHealthIndicatorEntry> entry )
  {
    this.entry = entry;
  }
}
