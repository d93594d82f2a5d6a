/*
 * Lists planned executions with a flag saying whether the list is complete. The getter creates an
 * empty list when none is held, so setExecution(null) only makes the next read build a fresh one,
 * while a non-null list is kept and returned as given, not copied.
 */
package com.selnotec.domain.model.scheduler.quartz;

import java.util.ArrayList;
import java.util.List;

/**
 * A Quartz planned job executions.
 */
public class QuartzPlannedJobExecutions
{
  private Boolean complete;
  private List<QuartzPlannedJobExecution> execution;

  public Boolean getComplete()
  {
    return complete;
  }

  public void setComplete( Boolean complete )
  {
    this.complete = complete;
  }

  public List<QuartzPlannedJobExecution> getExecution()
  {
    if ( execution == null )
    {
      execution = new ArrayList<>();
    }
    return execution;
  }

  public void setExecution( List<QuartzPlannedJobExecution> execution )
  {
    this.execution = execution;
  }
}
