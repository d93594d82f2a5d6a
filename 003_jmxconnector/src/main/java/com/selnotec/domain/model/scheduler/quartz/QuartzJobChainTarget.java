/*
 * Describes one target of a job chain: its type, a job named by group and name, an optional remote
 * connection given by id and by name, an enabled flag, and an exec type with a delay and a date
 * expression. It is a mutable bean with void setters and no defaults, so every getter may return
 * null.
 */
package com.selnotec.domain.model.scheduler.quartz;

import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.scheduler.JobChainTargetExecType;
import com.selnotec.domain.model.scheduler.JobChainTargetType;

/**
 * A Quartz job chain target.
 */
public class QuartzJobChainTarget
{
  private Long id;
  /**
   * The remote connection is kept both as an id and as a name. They are set separately, and
   * nothing here keeps them in step.
   */
  private Long remoteConnectionId;
  private Boolean enabled;
  private JobChainTargetType type;
  private String remoteConnectionName;
  private String jobGroupName;
  private String jobName;
  /**
   * Neither execTypeDelay nor execTypeDateExpression is tied to execType here. Both may be set or
   * null whatever type is chosen, and the delay's unit is not fixed by this class.
   */
  private JobChainTargetExecType execType;
  private Integer execTypeDelay;
  private Expression execTypeDateExpression;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Long getRemoteConnectionId()
  {
    return remoteConnectionId;
  }

  public void setRemoteConnectionId( Long remoteConnectionId )
  {
    this.remoteConnectionId = remoteConnectionId;
  }

  public Boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled( Boolean enabled )
  {
    this.enabled = enabled;
  }

  public JobChainTargetType getType()
  {
    return type;
  }

  public void setType( JobChainTargetType type )
  {
    this.type = type;
  }

  public String getRemoteConnectionName()
  {
    return remoteConnectionName;
  }

  public void setRemoteConnectionName( String remoteConnectionName )
  {
    this.remoteConnectionName = remoteConnectionName;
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

  public JobChainTargetExecType getExecType()
  {
    return execType;
  }

  public void setExecType( JobChainTargetExecType execType )
  {
    this.execType = execType;
  }

  public Integer getExecTypeDelay()
  {
    return execTypeDelay;
  }

  public void setExecTypeDelay( Integer execTypeDelay )
  {
    this.execTypeDelay = execTypeDelay;
  }

  public Expression getExecTypeDateExpression()
  {
    return execTypeDateExpression;
  }

  public void setExecTypeDateExpression( Expression execTypeDateExpression )
  {
    this.execTypeDateExpression = execTypeDateExpression;
  }
}
