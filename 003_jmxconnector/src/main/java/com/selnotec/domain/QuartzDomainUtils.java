package com.selnotec.domain;

import com.selnotec.domain.model.scheduler.ExecType;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;

import java.util.Hashtable;
import java.util.Map;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Rules of the Quartz domain shared by the connectors: the name of a scheduler's extended MBean,
 * job execution IDs, how a job was fired and the job chain entries of a job data map.
 */
public final class QuartzDomainUtils
{
  /**
   * Value of the "type" key under which the extended MBean of a scheduler is registered; the
   * scheduler's own MBean has "QuartzScheduler" there.
   */
  public static final String X_QUARTZ_SCHEDULER_TYPE = "XQuartzScheduler";

  /**
   * Key that a job execution ID adds to the scheduler's ObjectName; its value is the quoted fire
   * instance ID.
   */
  public static final String FIRE_INSTANCE_ID_KEY = "fireInstanceId";

  /**
   * Name and group prefix of the triggers that Quartz creates for a job fired by hand: 1.x names
   * them "MT_..." in the group "MANUAL_TRIGGER", 2.x "MT_..." in the group "DEFAULT".
   */
  public static final String MANUAL_TRIGGER_NAME_PREFIX = "MT_";
  public static final String MANUAL_TRIGGER_GROUP_V1 = "MANUAL_TRIGGER";
  public static final String MANUAL_TRIGGER_GROUP_V2 = "DEFAULT";

  /**
   * Job data map keys of the job chain entries: the job chain ID, the flow ID and the ID of the
   * execution history record of the job that started the chain.
   */
  public static final String JOB_CHAIN_ID = "jcId";
  public static final String JOB_CHAIN_FLOW_ID = "jcFlowId";
  public static final String JOB_CHAIN_SRC_EXEC_HISTORY_ID = "jcSrcExecHistoryId";

  private QuartzDomainUtils()
  {
  }

  /**
   * Returns the name of the extended MBean of the scheduler registered under the given name: the
   * same domain and keys, with the "type" key set to {@link #X_QUARTZ_SCHEDULER_TYPE}.
   */
  public static ObjectName getXQuartzSchedulerMBeanName( ObjectName schedulerName )
  {
    Hashtable<String, String> keys = new Hashtable<String, String>( schedulerName.getKeyPropertyList() );
    keys.put( "type", X_QUARTZ_SCHEDULER_TYPE );
    return newObjectName( schedulerName.getDomain(), keys );
  }

  /**
   * Tells a job fired by hand (through a trigger that Quartz made for it) from one fired by its
   * schedule.
   */
  public static ExecType getExecType( QuartzTrigger trigger )
  {
    String name = trigger.getName();
    String group = trigger.getGroup() == null ? null : trigger.getGroup().getName();

    if ( name != null && name.startsWith( MANUAL_TRIGGER_NAME_PREFIX )
         && ( MANUAL_TRIGGER_GROUP_V1.equals( group ) || MANUAL_TRIGGER_GROUP_V2.equals( group ) ) )
    {
      return ExecType.MANUAL;
    }
    return ExecType.SCHEDULED;
  }

  /**
   * Returns the job chain ID of a job data map, or null when it has none.
   */
  public static Long getJobChainId( Map<String, String> jobDataMap )
  {
    String value = jobDataMap.get( JOB_CHAIN_ID );
    return value == null ? null : Long.valueOf( value );
  }

  /**
   * Returns the job chain flow ID of a job data map, or null when it has none.
   */
  public static String getJobChainFlowId( Map<String, String> jobDataMap )
  {
    return jobDataMap.get( JOB_CHAIN_FLOW_ID );
  }

  /**
   * Returns the ID of the execution history record that started the job chain, or null when the
   * job data map has none.
   */
  public static Long getJobChainSrcExecHistoryId( Map<String, String> jobDataMap )
  {
    String value = jobDataMap.get( JOB_CHAIN_SRC_EXEC_HISTORY_ID );
    return value == null ? null : Long.valueOf( value );
  }

  /**
   * Makes the ID of a job execution, unique across schedulers: the scheduler's ObjectName with the
   * fire instance ID added under {@link #FIRE_INSTANCE_ID_KEY}, in canonical form. A null fire
   * instance ID gives null.
   */
  public static String createJobExecutionId( String fireInstanceId, ObjectName schedulerObjectName )
  {
    if ( fireInstanceId == null )
    {
      return null;
    }

    Hashtable<String, String> keys = new Hashtable<String, String>( schedulerObjectName.getKeyPropertyList() );
    keys.put( FIRE_INSTANCE_ID_KEY, ObjectName.quote( fireInstanceId ) );
    return newObjectName( schedulerObjectName.getDomain(), keys ).getCanonicalName();
  }

  /**
   * Returns the fire instance ID that {@link #createJobExecutionId(String, ObjectName)} put into a
   * job execution ID. Null gives null; any other text that is no such ID throws
   * IllegalArgumentException.
   */
  public static String getFireInstanceId( String jobExecutionId )
  {
    if ( jobExecutionId == null )
    {
      return null;
    }

    String quotedFireInstanceId;
    try
    {
      quotedFireInstanceId = new ObjectName( jobExecutionId ).getKeyProperty( FIRE_INSTANCE_ID_KEY );
    }
    catch ( MalformedObjectNameException e )
    {
      throw new IllegalArgumentException( "Not a job execution ID: " + jobExecutionId, e );
    }

    if ( quotedFireInstanceId == null )
    {
      throw new IllegalArgumentException( "Not a job execution ID: " + jobExecutionId );
    }
    return ObjectName.unquote( quotedFireInstanceId );
  }

  private static ObjectName newObjectName( String domain, Hashtable<String, String> keys )
  {
    try
    {
      return new ObjectName( domain, keys );
    }
    catch ( MalformedObjectNameException e )
    {
      throw new IllegalArgumentException( e );
    }
  }
}
