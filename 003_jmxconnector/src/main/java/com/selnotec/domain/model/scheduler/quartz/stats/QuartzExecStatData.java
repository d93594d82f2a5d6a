/*
 * Carries one row of Quartz execution statistics: a time period, the job and trigger the figures
 * belong to, and counts, total times and averages per outcome. It only stores values: each setter
 * assigns its field and each getter returns it, with no checks or calculation. Every field is a
 * boxed type, so any of them may be null until its setter runs.
 */
package com.selnotec.domain.model.scheduler.quartz.stats;

import com.selnotec.domain.type.TimePeriodLength;
import java.util.Calendar;

/**
 * A Quartz exec stat data.
 */
public class QuartzExecStatData
{
  /**
   * The calendars are stored and returned as the same objects, so a caller that changes one
   * afterwards changes this record too.
   */
  private Calendar periodStart;
  private Calendar periodEnd;
  /**
   * Kept apart from the two calendars; nothing here checks that start and end lie this length
   * apart.
   */
  private TimePeriodLength periodLength;
  /**
   * Boxed, so null means never set; unboxing the result of getComplete() in that case throws
   * NullPointerException.
   */
  private Boolean complete;
  /**
   * The four names identify the job and trigger the figures belong to; any of them may be null.
   */
  private String jobGroupName;
  private String jobName;
  private String triggerGroupName;
  private String triggerName;
  private Long countSuccess;
  private Long countVeto;
  private Long countError;
  /**
   * A separate stored value: nothing here derives it from countSuccess and countError or keeps it
   * equal to their sum.
   */
  private Long countSuccessAndError;
  private Long timeSuccess;
  private Long timeVeto;
  private Long timeError;
  /**
   * Likewise stored as given, not summed from timeSuccess and timeError.
   */
  private Long timeSuccessAndError;
  /**
   * The averages are stored as given; nothing here divides a time by its count, so a zero count
   * cannot fail here.
   */
  private Double avgTimeSuccess;
  private Double avgTimeVeto;
  private Double avgTimeError;
  private Double avgTimeSuccessAndError;

  public Calendar getPeriodStart()
  {
    return periodStart;
  }

  public void setPeriodStart( Calendar periodStart )
  {
    this.periodStart = periodStart;
  }

  public Calendar getPeriodEnd()
  {
    return periodEnd;
  }

  public void setPeriodEnd( Calendar periodEnd )
  {
    this.periodEnd = periodEnd;
  }

  public TimePeriodLength getPeriodLength()
  {
    return periodLength;
  }

  public void setPeriodLength( TimePeriodLength periodLength )
  {
    this.periodLength = periodLength;
  }

  public Boolean getComplete()
  {
    return complete;
  }

  public void setComplete( Boolean complete )
  {
    this.complete = complete;
  }

  public String getJobGroupName()
  {
    return jobGroupName;
  }

  public void setJobGroupName( String jobGroupName )
  {
    this.jobGroupName = jobGroupName;
  }

  public String getJobName()
  {
    return jobName;
  }

  public void setJobName( String jobName )
  {
    this.jobName = jobName;
  }

  public String getTriggerGroupName()
  {
    return triggerGroupName;
  }

  public void setTriggerGroupName( String triggerGroupName )
  {
    this.triggerGroupName = triggerGroupName;
  }

  public String getTriggerName()
  {
    return triggerName;
  }

  public void setTriggerName( String triggerName )
  {
    this.triggerName = triggerName;
  }

  public Long getCountSuccess()
  {
    return countSuccess;
  }

  public void setCountSuccess( Long countSuccess )
  {
    this.countSuccess = countSuccess;
  }

  public Long getCountVeto()
  {
    return countVeto;
  }

  public void setCountVeto( Long countVeto )
  {
    this.countVeto = countVeto;
  }

  public Long getCountError()
  {
    return countError;
  }

  public void setCountError( Long countError )
  {
    this.countError = countError;
  }

  public Long getCountSuccessAndError()
  {
    return countSuccessAndError;
  }

  public void setCountSuccessAndError( Long countSuccessAndError )
  {
    this.countSuccessAndError = countSuccessAndError;
  }

  public Long getTimeSuccess()
  {
    return timeSuccess;
  }

  public void setTimeSuccess( Long timeSuccess )
  {
    this.timeSuccess = timeSuccess;
  }

  public Long getTimeVeto()
  {
    return timeVeto;
  }

  public void setTimeVeto( Long timeVeto )
  {
    this.timeVeto = timeVeto;
  }

  public Long getTimeError()
  {
    return timeError;
  }

  public void setTimeError( Long timeError )
  {
    this.timeError = timeError;
  }

  public Long getTimeSuccessAndError()
  {
    return timeSuccessAndError;
  }

  public void setTimeSuccessAndError( Long timeSuccessAndError )
  {
    this.timeSuccessAndError = timeSuccessAndError;
  }

  public Double getAvgTimeSuccess()
  {
    return avgTimeSuccess;
  }

  public void setAvgTimeSuccess( Double avgTimeSuccess )
  {
    this.avgTimeSuccess = avgTimeSuccess;
  }

  public Double getAvgTimeVeto()
  {
    return avgTimeVeto;
  }

  public void setAvgTimeVeto( Double avgTimeVeto )
  {
    this.avgTimeVeto = avgTimeVeto;
  }

  public Double getAvgTimeError()
  {
    return avgTimeError;
  }

  public void setAvgTimeError( Double avgTimeError )
  {
    this.avgTimeError = avgTimeError;
  }

  public Double getAvgTimeSuccessAndError()
  {
    return avgTimeSuccessAndError;
  }

  public void setAvgTimeSuccessAndError( Double avgTimeSuccessAndError )
  {
    this.avgTimeSuccessAndError = avgTimeSuccessAndError;
  }
}
