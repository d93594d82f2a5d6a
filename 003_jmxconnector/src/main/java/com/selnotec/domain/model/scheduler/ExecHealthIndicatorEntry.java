/*
 * One execution in a health indicator: the id of its history record, when it started and finished,
 * its duration, and its status of SUCCESS, VETO or ERROR.
 */
package com.selnotec.domain.model.scheduler;

import java.util.Calendar;

/**
 * An exec health indicator entry.
 */
public class ExecHealthIndicatorEntry
{
  private Long execHistoryId;
  private Calendar startedAt;
  private Calendar finishedAt;
  /**
   * The duration is stored as given and is not computed from the two times here; this class fixes
   * no unit for it, and null means unset.
   */
  private Integer duration;
  private ExecStatus execStatus;

  public Long getExecHistoryId()
  {
    return execHistoryId;
  }

  public void setExecHistoryId( Long execHistoryId )
  {
    this.execHistoryId = execHistoryId;
  }

  public Calendar getStartedAt()
  {
    return startedAt;
  }

  public void setStartedAt( Calendar startedAt )
  {
    this.startedAt = startedAt;
  }

  public Calendar getFinishedAt()
  {
    return finishedAt;
  }

  public void setFinishedAt( Calendar finishedAt )
  {
    this.finishedAt = finishedAt;
  }

  public Integer getDuration()
  {
    return duration;
  }

  public void setDuration( Integer duration )
  {
    this.duration = duration;
  }

  public ExecStatus getExecStatus()
  {
    return execStatus;
  }

  public void setExecStatus( ExecStatus execStatus )
  {
    this.execStatus = execStatus;
  }
}
