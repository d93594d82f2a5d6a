package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.QuartzDomainUtils;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerType;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroupState;
import com.selnotec.jmx_connector.AbstractJmxConnector;
import com.selnotec.jmx_connector.AgentJmxConnector;
import com.selnotec.jmx_connector.IAgentJmxConnector;
import com.selnotec.jmx_connector.JmxConnection;
import com.selnotec.jmx_connector.JmxConnectorException;
import com.selnotec.jmx_connector.support.common.ClassDescMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

/**
 * Abstract {@link IQuartzSchedulerJmxConnector} base implementation.
 */
public abstract class AbstractQuartzSchedulerJmxConnector
  extends AbstractJmxConnector
  implements IQuartzSchedulerJmxConnector
{
  // ---------------------------------------------------------------------------------------------
  // Protected constants
  // ---------------------------------------------------------------------------------------------

  protected static final String X_OPERATION_GET_INITIALIZED_AT = "_getInitializedAt";
  protected static final String X_OPERATION_GET_PAUSED_AT = "_getPausedAt";
  protected static final String X_OPERATION_GET_STARTED_AT = "_getStartedAt";
  protected static final String X_OPERATION_GET_STOPPED_AT = "_getStoppedAt";
  protected static final String X_OPERATION_GET_CLASSLOADER_INFO = "_getClassLoaderInfo";

  protected static final String X_OPERATION_GET_JOB_COUNT = "_getJobCount";
  protected static final String X_OPERATION_GET_TRIGGER_COUNT = "_getTriggerCount";
  protected static final String X_OPERATION_GET_AVAILABLE_JOB_CLASSES = "_getAvailableJobClasses";

  protected static final String X_OPERATION_GET_JOB_DETAILS = "_getJobDetails";
  protected static final String X_OPERATION_GET_JOB_DETAIL = "_getJobDetail";
  protected static final String X_OPERATION_GET_TRIGGERS_OF_JOB = "_getTriggersOfJob";
  protected static final String X_OPERATION_GET_JOB_NEXT_FIRE_TIMES = "_getJobNextFireTimes";
  protected static final String X_OPERATION_ADD_JOB = "_addJob";
  protected static final String X_OPERATION_UPDATE_JOB = "_updateJob";

  protected static final String X_OPERATION_GET_TRIGGER = "_getTrigger";
  protected static final String X_OPERATION_GET_ALL_TRIGGERS = "_getAllTriggers";
  protected static final String X_OPERATION_GET_TRIGGER_NEXT_FIRE_TIMES = "_getTriggerNextFireTimes";
  protected static final String X_OPERATION_GET_TRIGGER_FIRE_TIMES = "_getTriggerFireTimes";
  protected static final String X_OPERATION_GET_PLANNED_JOB_EXECUTIONS = "_getPlannedJobExecutions";
  protected static final String X_OPERATION_ADD_TRIGGER = "_addTrigger";
  protected static final String X_OPERATION_UPDATE_TRIGGER = "_updateTrigger";

  protected static final String X_OPERATION_GET_JOB_LISTENERS = "_getJobListeners";
  protected static final String X_OPERATION_GET_TRIGGER_LISTENERS = "_getTriggerListeners";
  protected static final String X_OPERATION_GET_SCHEDULER_LISTENERS = "_getSchedulerListeners";

  protected static final String X_OPERATION_GET_CURRENTLY_EXECUTING_JOB_THREAD_INFO = "_getCurrentlyExecutingJobThreadInfo";
    
  // ---------------------------------------------------------------------------------------------
  // Private fields
  // ---------------------------------------------------------------------------------------------
  private ObjectName schedulerObjectName;
  private ObjectName xSchedulerObjectName;

  // ---------------------------------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------------------------------

  /**
   * Constructs an instance of this class for the given JMX connection and the given scheduler ObjectName.
   *
   * @param jmxConnection  the JMX connection.
   * @param name           the ObjectName under which this scheduler is registered in the managed JVM.
   */
  protected AbstractQuartzSchedulerJmxConnector( JmxConnection jmxConnection, ObjectName name )
  {
    super( jmxConnection );

    schedulerObjectName = name;

    xSchedulerObjectName = QuartzDomainUtils.getXQuartzSchedulerMBeanName( name );
    try
    {
      // The XMBean name is resolved once, here. If it is not registered, or the registration check
      // fails with an IOException, the field stays null for this connector's lifetime. Every later
      // call then targets the standard scheduler MBean, even if the XMBean is registered
      // afterwards.
      xSchedulerObjectName = ( jmxConnection.getConnection().isRegistered( xSchedulerObjectName ) ) ? xSchedulerObjectName : null;
    }
    catch ( IOException ex )
    {
      xSchedulerObjectName = null;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Implemented methods
  // ---------------------------------------------------------------------------------------------

  @Override
  public List<ClassDesc> getAvailableJobClasses()
  {
    List<ClassDesc> availableJobClasses = new ArrayList<ClassDesc>();

    // This uses the non-throwing readiness check, so that a missing agent or an unready Public API
    // falls through to the job-detail fallback instead of failing.
    if ( isAgentAndPublicApiReady() )
    {
      if ( existsJmxOperation( X_OPERATION_GET_AVAILABLE_JOB_CLASSES, null ) )
      {
        CompositeData[] classDescArray = (CompositeData[]) invokeJmxOperation( X_OPERATION_GET_AVAILABLE_JOB_CLASSES, null, null );
        availableJobClasses.addAll( ClassDescMBeanTypeSupport.fromCompositeDataArray( classDescArray ) );
      }
    }

    // we weren't able to retrieve the available job classes from the agent
    // => fallback to using the existing job details
    if ( availableJobClasses.isEmpty() )
    {
      // The time zone only affects date values, which are not used here.
      List<QuartzJobDetail> jobDetails = getJobDetails( null, null, TimeZone.getDefault() );

      Set<String> uniqueJobClassNames = new HashSet<String>();
      for ( QuartzJobDetail jobDetail : jobDetails )
      {
        uniqueJobClassNames.add( jobDetail.getJobClass() );
      }

      for ( String uniqueJobClassName : uniqueJobClassNames )
      {
        availableJobClasses.add( new ClassDesc().withClassName( uniqueJobClassName ) );
      }
    }

    // Both the agent path and the fallback path are sorted by class name. Every ClassDesc must
    // therefore have a non-null class name.
    Collections.sort( availableJobClasses, new Comparator<ClassDesc>()
    {
      @Override
      public int compare( ClassDesc cd1, ClassDesc cd2 )
      {
        return cd1.getClassName().compareTo( cd2.getClassName() );
      }
    } );

    return availableJobClasses;
  }

  @Override
  public String getClassLoaderInfo()
  {
    // An exception means the agent or the Public API is not ready. A null return means the
    // operation is not exposed, so callers must handle both.
    checkAgentAndPublicApiReady();

    if ( existsJmxOperation( X_OPERATION_GET_CLASSLOADER_INFO, null ) )
    {
      return (String) invokeJmxOperation( X_OPERATION_GET_CLASSLOADER_INFO, null, null );
    }

    return null;
  }

  @Override
  public Calendar getInitializedAt( TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    // The timestamp is converted to the caller's time zone. Null is returned when the operation is
    // not exposed.
    if ( existsJmxOperation( X_OPERATION_GET_INITIALIZED_AT, null ) )
    {
      CompositeData compositeDateTime = (CompositeData) invokeJmxOperation( X_OPERATION_GET_INITIALIZED_AT, null, null );
      return TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( compositeDateTime, timeZone );
    }

    return null;
  }

  @Override
  public Calendar getPausedAt( TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( existsJmxOperation( X_OPERATION_GET_PAUSED_AT, null ) )
    {
      CompositeData compositeDateTime = (CompositeData) invokeJmxOperation( X_OPERATION_GET_PAUSED_AT, null, null );
      return TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( compositeDateTime, timeZone );
    }

    return null;
  }

  @Override
  public QuartzScheduler getScheduler()
  {
    QuartzScheduler scheduler = new QuartzScheduler()
      .withObjectName( getSchedulerObjectName().toString() )
      .withType( SchedulerType.QUARTZ )
      .withVersion( getVersion() )
      .withStatus( getStatus() )
      .withInstanceId( getInstanceId() )
      .withName( getName() )
      .withThreadPoolClassName( getThreadPoolClassName() )
      .withThreadPoolSize( getThreadPoolSize() )
      .withJobStoreClassName( getJobStoreClassName() );

    // Each call creates a fresh agent connector and queries it again, so the result reflects the
    // agent state at call time.
    IAgentJmxConnector agentJmxConnector = new AgentJmxConnector( getJmxConnection() );
    if ( agentJmxConnector.isAgentDetected() )
    {
      RegisteredSchedulerInfo registeredSchedulerInfo = agentJmxConnector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ, getSchedulerObjectName() );
      // The agent is present but has not registered this scheduler, so only the basic MBean
      // attributes are filled in.
      if ( registeredSchedulerInfo == null )
      {
        scheduler.setInstrumented( false );
      }
      else
      {
        scheduler.setInstrumented( true );
        scheduler.setClassLoaderInfo( registeredSchedulerInfo.getSchedulerClassLoaderInfo() );
        scheduler.setAvailableJobClass( registeredSchedulerInfo.getSchedulerAvailableJobClass() );
        scheduler.setDateInitialized( registeredSchedulerInfo.getSchedulerDateInitialized() );
        scheduler.setDateStarted( registeredSchedulerInfo.getSchedulerDateStarted() );
        scheduler.setDatePaused( registeredSchedulerInfo.getSchedulerDatePaused() );
        scheduler.setDateStopped( registeredSchedulerInfo.getSchedulerDateStopped() );

        PublicApiInfo publicApiInfo = registeredSchedulerInfo.getPublicApiInfo();
        scheduler.setPublicApiInfo( publicApiInfo );

        // Counts and listeners are fetched only when the Public API is ready. Otherwise they stay
        // unset on the returned scheduler. The agent must supply a non-null PublicApiInfo here.
        if ( publicApiInfo.isReady() )
        {
          scheduler.setJobCount( getJobCount() );
          scheduler.setTriggerCount( getTriggerCount() );
          scheduler.setJobListener( getJobListeners() );
          scheduler.setTriggerListener( getTriggerListeners() );
          scheduler.setSchedulerListener( getSchedulerListeners() );
        }
      }
    }
    else
    {
      // Without an agent, the Public API is reported as neither detected nor ready.
      scheduler.setInstrumented( false );

      PublicApiInfo publicApiInfo = new PublicApiInfo()
        .withDetected( false )
        .withReady( false );

      scheduler.setPublicApiInfo( publicApiInfo );
    }

    return scheduler;
  }

  @Override
  public ObjectName getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  @Override
  public Calendar getStartedAt( TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( existsJmxOperation( X_OPERATION_GET_STARTED_AT, null ) )
    {
      CompositeData compositeDateTime = (CompositeData) invokeJmxOperation( X_OPERATION_GET_STARTED_AT, null, null );
      return TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( compositeDateTime, timeZone );
    }

    return null;
  }

  @Override
  public Calendar getStoppedAt( TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( existsJmxOperation( X_OPERATION_GET_STOPPED_AT, null ) )
    {
      CompositeData compositeDateTime = (CompositeData) invokeJmxOperation( X_OPERATION_GET_STOPPED_AT, null, null );
      return TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( compositeDateTime, timeZone );
    }

    return null;
  }

  @Override
  public ObjectName getTargetObjectName()
  {
    // Returns the XMBean name when it was registered at construction time, and the standard
    // scheduler MBean name otherwise.
    return ( xSchedulerObjectName == null ) ? schedulerObjectName : xSchedulerObjectName;
  }

  @Override
  public boolean isXMBeanAvailable()
  {
    return ( xSchedulerObjectName != null );
  }

  /**
   * Checks whether the SelnoTec JVM Agent is detected, the Quartz scheduler is instrumented and its Public API
   * is ready, and throws an exception otherwise.
   */
  protected void checkAgentAndPublicApiReady()
  {
    // This performs the same three checks as isAgentAndPublicApiReady but throws instead of
    // returning false. Each check queries the agent again.
    IAgentJmxConnector agentJmxConnector = new AgentJmxConnector( getJmxConnection() );

    if ( agentJmxConnector.isAgentDetected() )
    {
      RegisteredSchedulerInfo registeredSchedulerInfo = agentJmxConnector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ, getSchedulerObjectName() );

      // no instrumented Quartz scheduler found for the given object name
      if ( registeredSchedulerInfo == null )
      {
        // Each failure case has its own message, so callers can tell which precondition failed.
        throw new JmxConnectorException( "Quartz scheduler: " + getSchedulerObjectName() + " has not been instrumented." );
      }

      PublicApiInfo publicApiInfo = registeredSchedulerInfo.getPublicApiInfo();

      // Agent's Public API not ready
      if ( !publicApiInfo.isReady() )
      {
        throw new JmxConnectorException( "SelnoTec Public API Library not ready for Quartz scheduler: " + getSchedulerObjectName() );
      }
    }
    else
    {
      throw new JmxConnectorException( "SelnoTec JVM Agent not ready." );
    }
  }

  /**
   * Returns true if given trigger group list contains the trigger group with given name.
   *
   * @param triggerGroups    the trigger group list.
   * @param triggerGroupName the trigger group name.
   * @return true if given trigger group list contains the trigger group with given name.
   */
  protected boolean containsTriggerGroup( List<QuartzTriggerGroup> triggerGroups, String triggerGroupName )
  {
    // Matching is exact and case-sensitive. Every group in the list must have a non-null name. An
    // empty list returns false.
    for ( QuartzTriggerGroup triggerGroup : triggerGroups )
    {
      if ( triggerGroup.getName().equals( triggerGroupName ) )
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Creates merged job data map from the given job detail job data map and the given
   * trigger job data map.
   *
   * @param jobDetailJobDataMap the job detail job data map.
   * @param triggerJobDataMap   the trigger job data map;
   * @return the merged job data map;
   */
  protected QuartzJobDataMap createMergedJobDataMap( QuartzJobDataMap jobDetailJobDataMap, QuartzJobDataMap triggerJobDataMap )
  {
    // Job detail entries go in first and trigger entries second, so a trigger entry overrides a
    // job detail entry with the same name. The LinkedHashMap keeps first-insertion order, so an
    // overridden key stays in its original position. For example, job {a=1, b=2} and trigger {b=3,
    // c=4} give {a=1, b=3, c=4}. A null map on either side counts as empty, and the result is
    // never null.
    Map<String, String> map = new LinkedHashMap<String, String>();

    if ( jobDetailJobDataMap != null )
    {
      for ( QuartzJobDataMapEntry entry : jobDetailJobDataMap.getEntry() )
      {
        map.put( entry.getName(), entry.getValue() );
      }
    }

    if ( triggerJobDataMap != null )
    {
      for ( QuartzJobDataMapEntry entry : triggerJobDataMap.getEntry() )
      {
        map.put( entry.getName(), entry.getValue() );
      }
    }

    QuartzJobDataMap mergedJobDataMap = new QuartzJobDataMap();

    for ( Map.Entry<String, String> entry : map.entrySet() )
    {
      mergedJobDataMap.getEntry().add( new QuartzJobDataMapEntry()
        .withName( entry.getKey() )
        .withValue( entry.getValue() ) );
    }

    return mergedJobDataMap;
  }

  /**
   * Returns a job detail with the given name from the given list of job details.
   *
   * @param jobDetails   the list of job details.
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   * @return the job detail or null if no job detail with the given name exists.
   */
  protected QuartzJobDetail findJobDetail( List<QuartzJobDetail> jobDetails, String jobGroupName, String jobName )
  {
    for ( QuartzJobDetail jobDetail : jobDetails )
    {
      // Both the name and the group name must match, and the first match wins. A null argument
      // never matches, because equals(null) is false.
      if ( jobDetail.getName().equals( jobName ) &&
        jobDetail.getGroup().getName().equals( jobGroupName ) )
      {
        return jobDetail;
      }
    }

    return null;
  }

  /**
   * Returns the trigger with the given name from the given list of triggers.
   * @param triggers the list of triggers.
   * @param triggerGroupName the trigger group name.
   * @param triggerName the trigger name.
   * @return the trigger or null if no trigger with the given name exists.
   */
  protected QuartzTrigger findTrigger( List<QuartzTrigger> triggers, String triggerGroupName, String triggerName )
  {
    for ( QuartzTrigger trigger : triggers )
    {
      // Both the name and the group name must match, and the first match wins. A null argument
      // never matches, because equals(null) is false.
      if ( trigger.getName().equals( triggerName ) &&
        trigger.getGroup().getName().equals( triggerGroupName ) )
      {
        return trigger;
      }
    }

    return null;
  }

  /**
   * Returns true if SelnoTec Agent is detected in the managed application, the given Quartz scheduler was
   * instrumented and the Public API library is ready.
   *
   * @return true if given Quartz scheduler is instrumented and ready.
   */
  protected boolean isAgentAndPublicApiReady()
  {
    IAgentJmxConnector agentJmxConnector = new AgentJmxConnector( getJmxConnection() );
    if ( agentJmxConnector.isAgentDetected() )
    {
      RegisteredSchedulerInfo registeredSchedulerInfo = agentJmxConnector.getRegisteredSchedulerInfo( SchedulerType.QUARTZ, getSchedulerObjectName() );

      // no instrumented Quartz scheduler found for the given object name
      if ( registeredSchedulerInfo == null )
      {
        return false;
      }

      PublicApiInfo publicApiInfo = registeredSchedulerInfo.getPublicApiInfo();

      // Agent's Public API not ready
      if ( !publicApiInfo.isReady() )
      {
        return false;
      }
    }
    else
    {
      // Agent not ready
      return false;
    }

    return true;
  }

  /**
   * Updates merged job data map in the given trigger.
   *
   * @param trigger the trigger to update the merged job data map in.
   */
  protected <T extends QuartzTrigger> void updateMergedJobDataMap( T trigger )
  {
    // Wraps the single trigger so that it goes through the same per-trigger logic as the list
    // variant.
    List<QuartzTrigger> triggers = new ArrayList<QuartzTrigger>( 1 );
    triggers.add( trigger );

    updateMergedJobDataMap( triggers );
  }

  /**
   * Updates merged job data maps in the given triggers.
   *
   * @param triggers the triggers to update the merged job data map in.
   */
  protected <T extends QuartzTrigger> void updateMergedJobDataMap( List<T> triggers )
  {
    for ( T trigger : triggers )
    {
      // This makes one job detail lookup per trigger. The default time zone is enough because only
      // the job data map is used.
      QuartzJobDetail jobDetail = getJobDetail( trigger.getJobGroup().getName(), trigger.getJobName(), TimeZone.getDefault() );
      if ( jobDetail == null )
      {
        // the trigger references a non-existent job
        trigger.withMergedJobDataMap( trigger.getJobDataMap() );
      }
      else
      {
        QuartzJobDataMap mergedJobDataMap = createMergedJobDataMap( jobDetail.getJobDataMap(), trigger.getJobDataMap() );
        trigger.withMergedJobDataMap( mergedJobDataMap );
      }
    }
  }

  /**
   * Updates merged job data maps in planned job execution list.
   *
   * @param plannedJobExecutions the planned job execution list.
   */
  protected void updateMergedJobDataMap( QuartzPlannedJobExecutions plannedJobExecutions )
  {
    for ( QuartzPlannedJobExecution plannedJobExecution : plannedJobExecutions.getExecution() )
    {
      // Unlike the trigger variant, this does no lookup. Each planned execution must already carry
      // a non-null job detail.
      QuartzJobDetail jobDetail = plannedJobExecution.getJobDetail();

      QuartzJobDataMap mergedJobDataMap = createMergedJobDataMap( jobDetail.getJobDataMap(), plannedJobExecution.getTriggerJobDataMap() );
      plannedJobExecution.withMergedJobDataMap( mergedJobDataMap );
    }
  }

  /**
   * Updates the state (paused or normal) of the group of the given trigger.
   *
   * @param trigger the trigger, the group state of which should be updated.
   */
  protected <T extends QuartzTrigger> void updateTriggerGroupState( T trigger )
  {
    List<QuartzTrigger> triggers = new ArrayList<QuartzTrigger>( 1 );
    triggers.add( trigger );

    updateTriggerGroupState( triggers );
  }

  /**
   * Updates the states (paused or normal) of the groups of the given triggers.
   *
   * @param triggers the triggers, the group states of which should be updated.
   */
  protected void updateTriggerGroupState( List<? extends QuartzTrigger> triggers )
  {
    // Paused groups are fetched once for the whole list, not once per trigger.
    List<QuartzTriggerGroup> pausedTriggerGroups = getPausedTriggerGroups();

    for ( QuartzTrigger trigger : triggers )
    {
      QuartzTriggerGroup triggerGroup = trigger.getGroup();
      // The trigger's group object is updated in place. Any group that is not in the paused list
      // is set to NORMAL.
      triggerGroup.setState( containsTriggerGroup( pausedTriggerGroups, triggerGroup.getName() ) ? QuartzTriggerGroupState.PAUSED : QuartzTriggerGroupState.NORMAL );
    }
  }
}
