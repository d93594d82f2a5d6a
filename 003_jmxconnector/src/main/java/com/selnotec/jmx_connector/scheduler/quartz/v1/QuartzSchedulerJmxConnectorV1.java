/*
 * Adapts a Quartz scheduler reached over JMX to the connector's domain model. Domain objects are
 * encoded into open-type arguments, and attribute values and operation results (String arrays,
 * sets, CompositeData, TabularData) are decoded back into domain objects. The trigger-returning
 * reads make a second pass after decoding: each trigger's state is fetched with its own
 * getTriggerState call and mapped from an integer code, then the inherited group-state and
 * merged-job-data-map updates run. Executing jobs are assembled by joining the
 * CurrentlyExecutingJobs attribute with job details and triggers fetched in bulk beforehand.
 * Scheduler status is derived from three boolean attributes read in a fixed order.
 */
package com.selnotec.jmx_connector.scheduler.quartz.v1;

import com.selnotec.domain.QuartzDomainUtils;
import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.jvm.ThreadInfo;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecutingJob;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobExecutionContext;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroupState;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.domain.type.TimePeriod;
import com.selnotec.jmx_connector.JmxConnection;
import com.selnotec.jmx_connector.JmxConnectorException;
import com.selnotec.jmx_connector.scheduler.quartz.AbstractQuartzSchedulerJmxConnector;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzJobDetailMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzJobListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzPlannedJobExecutionsMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzSchedulerListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzTriggerListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzTriggerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzMBeanTypeSupportV1;
import com.selnotec.jmx_connector.support.common.TimePeriodMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

/**
 * Connector for the V1 scheduler MBean. Most operations use the underscore-prefixed
 * XQuartzSchedulerMBean operation when isXMBeanAvailable() is true, and otherwise fall back to the
 * plain QuartzSchedulerMBean operation. Operations that have no fallback throw
 * JmxConnectorException, and only those call checkAgentAndPublicApiReady() first. Most remote
 * operations take a leading String argument, which is passed as null here (the getAllTriggers
 * fallback passes the trigger group name); standby, start and shutdown take none. The signature
 * arrays must list it so the MBean operation is matched. The remote name arguments come in the
 * order (null, name, group), the reverse of this class's (group, name) parameters.
 */
public class QuartzSchedulerJmxConnectorV1 extends AbstractQuartzSchedulerJmxConnector
{
  /**
   * Constructs a new Quartz scheduler JMX connector.
   *
   * @param jmxConnection    JMX connection to a Quartz scheduler.
   * @param schedulerMBeanName the Quartz scheduler MBean ObjectName.
   */
  public QuartzSchedulerJmxConnectorV1( JmxConnection jmxConnection, ObjectName schedulerMBeanName )
  {
    super( jmxConnection, schedulerMBeanName );
  }

  /**
   * Both paths write the job detail, each through its own encoder: QuartzJobDetailMBeanTypeSupport
   * with the XMBean, QuartzMBeanTypeSupportV1 without it. The fallback passes Boolean.FALSE as the
   * replace flag, while updateJob passes TRUE. On the XMBean path, addJob and updateJob send the
   * same _updateJob call, and only updateJob first checks that the job exists.
   */
  @Override
  public void addJob( QuartzJobDetail jobDetail )
  {
    if ( isXMBeanAvailable() )
    {
      // invoke the _updateJob operation of the XQuartzSchedulerMBean
      CompositeData jobDetailComposite = QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail );

      invokeJmxOperation( "_updateJob", new Object[] { null, jobDetailComposite },
                          new String[] { String.class.getName(), CompositeData.class.getName() } );
    }

    else
    {
      // invoke the QuartzSchedulerMBean.addJob operation
      CompositeData jobDetailComposite = QuartzMBeanTypeSupportV1.jobDetail2CompositeData( jobDetail );

      // Boolean.TYPE.getName() yields "boolean", so the signature names a primitive parameter.
      // Boolean.class would name java.lang.Boolean and describe a different operation signature.
      invokeJmxOperation( "addJob", new Object[] { null, jobDetailComposite, Boolean.FALSE },
                          new String[] { String.class.getName(), CompositeData.class.getName(), Boolean.TYPE.getName() } );
    }
  }

  /**
   * checkAgentAndPublicApiReady runs before the availability check, so whatever it enforces
   * applies even when the method ends by throwing for a missing XMBean. The trigger is encoded
   * with the same support class that updateTrigger and the trigger-based getTriggerNextFireTimes
   * use.
   */
  @Override
  public <T extends QuartzTrigger> void addTrigger( T trigger )
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // invoke the _addTrigger operation of the XQuartzSchedulerMBean
      CompositeData triggerComposite = QuartzTriggerMBeanTypeSupport.toCompositeData( trigger );

      invokeJmxOperation( "_addTrigger", new Object[] { null, triggerComposite },
                          new String[] { String.class.getName(), CompositeData.class.getName() } );
    }

    else
    {
      // the addTrigger operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * There is no XMBean branch here. The remote result is cast to Boolean and unboxed to the
   * primitive return, so it must be non-null.
   */
  @Override
  public boolean deleteJob( String jobGroupName, String jobName )
  {
    return (Boolean) invokeJmxOperation( "deleteJob", new Object[] { null, jobName, jobGroupName },
                                         new String[] { String.class.getName(), String.class.getName(),
                                                        String.class.getName() } );
  }

  /**
   * Deleting a trigger maps to the remote unscheduleJob operation, keyed by the trigger's name and
   * group. Its Boolean result is unboxed to the primitive return.
   */
  @Override
  public boolean deleteTrigger( String triggerGroupName, String triggerName )
  {
    return (Boolean) invokeJmxOperation( "unscheduleJob", new Object[] { null, triggerName, triggerGroupName },
                                         new String[] { String.class.getName(), String.class.getName(),
                                                        String.class.getName() } );
  }

  /**
   * Only calendar names are fetched, so each QuartzCalendar carries its name as both id and
   * display name and nothing more.
   */
  @Override
  public List<QuartzCalendar> getCalendars()
  {
    String[] calendarNames = (String[]) invokeJmxOperation( "getCalendarNames", new Object[] { null },
                                                            new String[] { String.class.getName() } );

    // Sorts the returned array in place into natural String order. Names reported as "weekly",
    // "holidays" come back as holidays, weekly, whatever order the MBean used.
    Arrays.sort( calendarNames );

    List<QuartzCalendar> calendars = new ArrayList<QuartzCalendar>( calendarNames.length );

    for ( String calendarName : calendarNames )
    {
      calendars.add( new QuartzCalendar()
          .withId( calendarName )
          .withDisplayName( calendarName ) );
    }

    return calendars;
  }

  /**
   * Builds the executing-job list for all groups by passing a null group, then scans it linearly,
   * so one lookup costs as much as a full getCurrentlyExecutingJobs. jobExecutionId must be
   * non-null because equals is called on it, and null is returned when no entry's id matches.
   */
  @Override
  public QuartzExecutingJob getCurrentlyExecutingJob( String jobExecutionId, Locale locale, TimeZone timeZone )
  {
    List<QuartzExecutingJob> executingJobs = getCurrentlyExecutingJobs( null, locale, timeZone );

    for ( QuartzExecutingJob executingJob : executingJobs )
    {
      if ( jobExecutionId.equals( executingJob.getJobExecutionId() ) )
        return executingJob;
    }

    return null;
  }

  /**
   * Always throws. The message is built through getVersion, which reads the Version attribute
   * first, so a failure of that read surfaces instead of this exception.
   */
  @Override
  public ThreadInfo getCurrentlyExecutingJobThreadInfo( String jobExecutionId )
  {
    throw new JmxConnectorException( "Operation getCurrentlyExecutingJobThreadInfo not supported for Quartz " + VersionConverter.INSTANCE.toString( getVersion() ) );
  }

  /**
   * Joins three sources: the CurrentlyExecutingJobs attribute decoded into execution contexts with
   * timeZone, the job details of the requested group, and the triggers of every group. A context
   * is kept only if its job group passes the filter and its job detail is found. A trigger that is
   * not found is replaced by one synthesized from the context. The result follows the order of the
   * decoded contexts.
   */
  @Override
  public List<QuartzExecutingJob> getCurrentlyExecutingJobs( String jobGroupName, Locale locale, TimeZone timeZone )
  {
    List<QuartzJobExecutionContext> jobExecutionContexts =
        QuartzMBeanTypeSupportV1.tabularData2JobExecutionContext( (TabularData) getJmxAttribute( "CurrentlyExecutingJobs" ), timeZone );

    List<QuartzExecutingJob> executingJobs = new ArrayList<QuartzExecutingJob>( jobExecutionContexts.size() );

    // upfront, fetch all job detail objects
    List<QuartzJobDetail> allJobDetails = getJobDetails( jobGroupName, null, timeZone );

    // upfront, fetch all trigger objects
    List<QuartzTrigger> allTriggers = getTriggers( null, null, locale, timeZone );

    // The job details and triggers above are read once before this loop, so each context is
    // matched in memory rather than with lookups per context. The trigger read itself makes one
    // getTriggerState call per trigger of every group.
    for ( QuartzJobExecutionContext jobExecutionContext : jobExecutionContexts )
    {
      // check if the QuartzJobExecutionContext matches the job group filter
      if ( ! ( jobGroupName == null || jobGroupName.equals( jobExecutionContext.getJobGroupName() ) ) )
        continue;

      String ctxJobName = jobExecutionContext.getJobName();
      String ctxJobGroupName = jobExecutionContext.getJobGroupName();

      // Resolved against the pre-fetched list, which holds only the filtered group's jobs. A
      // context whose job is absent from that list is left out of the result entirely.
      QuartzJobDetail jobDetail = findJobDetail( allJobDetails, ctxJobGroupName, ctxJobName );

      // if the job detail is not found, let's skip this job execution context
      if ( jobDetail == null )
        continue;

      String ctxTriggerName = jobExecutionContext.getTriggerName();
      String ctxTriggerGroupName = jobExecutionContext.getTriggerGroupName();

      // Looked up among the triggers of all groups, so a trigger whose group differs from its
      // job's group can still be found.
      QuartzTrigger trigger = findTrigger( allTriggers, ctxTriggerGroupName, ctxTriggerName );

      // if the trigger is not found, let's use this job execution context only
      if ( trigger == null )
      {
        // The placeholder takes its names, fire times and merged job data map from the context.
        // Fields the context cannot supply get fixed values: trigger state NONE, group state
        // NORMAL, priority 0, misfire instruction 0 and an empty own job data map. The job group
        // comes from the found job detail rather than from the context.
        trigger = new QuartzTrigger()
            .withGroup( new QuartzTriggerGroup()
                            .withName( ctxTriggerGroupName )
                            .withState( QuartzTriggerGroupState.NORMAL ) )
            .withName( ctxTriggerName )
            .withState( QuartzTriggerState.NONE )
            .withJobGroup( jobDetail.getGroup() )
            .withJobName( ctxJobName )
            .withPriority( 0 )
            .withMisfireInstruction( 0 )
            .withJobDataMap( new QuartzJobDataMap() )
            .withMergedJobDataMap( jobExecutionContext.getJobDataMap() )
            .withPreviousFireTime( jobExecutionContext.getPreviousFireTime() )
            .withNextFireTime( jobExecutionContext.getNextFireTime() );

        // A calendar is attached only when the context names one, with that name used as both id
        // and display name, in the same way getCalendars builds calendars.
        if ( jobExecutionContext.getCalendarName() != null )
        {
          trigger.withCalendar( new QuartzCalendar()
                                    .withId( jobExecutionContext.getCalendarName() )
                                    .withDisplayName( jobExecutionContext.getCalendarName() ) );
        }
      }

      // The context's job data map is converted once into a plain String map so that the three
      // job-chain ids below can be read from it.
      Map<String, String> javaJobDataMap = QuartzJobDataMapConverter.INSTANCE.toMap( jobExecutionContext.getJobDataMap() );

      // Execution details come from the context, while the job detail and trigger come from the
      // bulk lookups. The exec type is derived from whichever trigger was chosen, real or
      // synthesized.
      QuartzExecutingJob executingJob = new QuartzExecutingJob()
          .withJobDetail( jobDetail )
          .withTrigger( trigger )
          .withExecType( QuartzDomainUtils.getExecType( trigger ) )

          .withJobDataMap( jobExecutionContext.getJobDataMap() )
          .withCalendarName( jobExecutionContext.getCalendarName() )
          .withFireTime( jobExecutionContext.getFireTime() )
          .withScheduledFireTime( jobExecutionContext.getScheduledFireTime() )
          .withNextFireTime( jobExecutionContext.getNextFireTime() )
          .withPreviousFireTime( jobExecutionContext.getPreviousFireTime() )
          .withRecovering( jobExecutionContext.getRecovering() )
          .withRefireCount( jobExecutionContext.getRefireCount() )

          .withJobChainId( QuartzDomainUtils.getJobChainId( javaJobDataMap ) )
          .withJobChainFlowId( QuartzDomainUtils.getJobChainFlowId( javaJobDataMap ) )
          .withJobChainSrcExecHistoryId( QuartzDomainUtils.getJobChainSrcExecHistoryId( javaJobDataMap ) );

      executingJobs.add( executingJob );
    }

    return executingJobs;
  }

  @Override
  public String getInstanceId()
  {
    return (String) getJmxAttribute( "SchedulerInstanceId" );
  }

  @Override
  public Integer getJobCount()
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // A null result stays null because the return type is Integer.
      return (Integer) invokeJmxOperation( "_getJobCount", new Object[] { null }, new String[] { String.class.getName() } );
    }

    else
    {
      // the getJobCount operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Each path decodes with its own support class. Only the XMBean decoder receives timeZone, so
   * timeZone has no effect on the fallback path.
   */
  @Override
  public QuartzJobDetail getJobDetail( String jobGroupName, String jobName, TimeZone timeZone )
  {
    try
    {
      if ( isXMBeanAvailable() )
      {
        CompositeData compositeJobDetail =
            (CompositeData) invokeJmxOperation( "_getJobDetail", new Object[] { null, jobName, jobGroupName },
                                                new String[] { String.class.getName(), String.class.getName(),
                                                               String.class.getName() } );

        return QuartzJobDetailMBeanTypeSupport.fromCompositeData( compositeJobDetail, timeZone );
      }

      else
      {
        CompositeData compositeJobDetail =
            (CompositeData) invokeJmxOperation( "getJobDetail", new Object[] { null, jobName, jobGroupName },
                                                new String[] { String.class.getName(), String.class.getName(),
                                                               String.class.getName() } );

        return QuartzMBeanTypeSupportV1.compositeData2JobDetail( compositeJobDetail );
      }
    }
    catch ( RuntimeException e )
    {
      // Only a RuntimeException whose direct cause is a NullPointerException becomes null. Any
      // other exception, including one with an NPE deeper in its cause chain, is rethrown
      // unchanged. updateJob relies on this null to report a missing job.
      Throwable cause = e.getCause();

      if ( cause instanceof NullPointerException )
      {
        // return null if the job does not exist
        return null;
      }

      throw e;
    }
  }

  /**
   * With the XMBean, the group and filterQuery are both sent to the remote operation. Without it,
   * all job details are fetched, filterQuery is ignored and the group filter runs locally. In that
   * case the result follows the iteration order of the TabularData values.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public List<QuartzJobDetail> getJobDetails( String jobGroupName, String filterQuery, TimeZone timeZone )
  {
    List<QuartzJobDetail> jobDetails;

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeJobDetailsArray =
          (CompositeData[]) invokeJmxOperation( "_getJobDetails", new Object[] { null, jobGroupName, filterQuery },
                                                new String[] { String.class.getName(), String.class.getName(),
                                                               String.class.getName() } );

      jobDetails = QuartzJobDetailMBeanTypeSupport.fromCompositeDataArray( compositeJobDetailsArray, timeZone );
    }

    else
    {
      TabularData tabularJobDetails =
          (TabularData) invokeJmxOperation( "getAllJobDetails", new Object[] { null }, new String[] { String.class.getName() } );

      jobDetails = new ArrayList<QuartzJobDetail>( tabularJobDetails.size() );

      for ( CompositeData compositeJobDetail : (Collection<CompositeData>) tabularJobDetails.values() )
      {
        QuartzJobDetail jobDetail = QuartzMBeanTypeSupportV1.compositeData2JobDetail( compositeJobDetail );

        // A null group keeps every detail. The comparison reads getGroup().getName(), so each
        // decoded detail has to carry a group.
        if ( jobGroupName == null || jobGroupName.equals( jobDetail.getGroup().getName() ) )
        {
          jobDetails.add( jobDetail );
        }
      }
    }

    return jobDetails;
  }

  /**
   * Groups come back in the order the MBean lists them and carry only a name. No paused state is
   * looked up here, unlike in getTriggerGroups.
   */
  @Override
  public List<QuartzJobGroup> getJobGroups()
  {
    String[] values = (String[]) invokeJmxOperation( "getJobGroupNames",
                                                     new Object[] { null },
                                                     new String[] { String.class.getName() } );

    List<QuartzJobGroup> jobGroups = new ArrayList<QuartzJobGroup>( values.length );

    for ( String value : values )
    {
      QuartzJobGroup jobGroup = new QuartzJobGroup();
      jobGroup.setName( value );

      jobGroups.add( jobGroup );
    }

    return jobGroups;
  }

  @Override
  public List<QuartzJobListener> getJobListeners()
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeJobListeners =
          (CompositeData[]) invokeJmxOperation( "_getJobListeners", new Object[] { null },
                                                new String[] { String.class.getName() } );

      return QuartzJobListenerMBeanTypeSupport.fromCompositeDataArray( compositeJobListeners );
    }

    else
    {
      // the getJobListeners operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * The availability check is turned into an early throw, so the remote call below runs only with
   * the XMBean. The signature declares maxResults as java.lang.Integer, so the argument array may
   * hold null for it. The returned timestamps are converted to Calendars in timeZone.
   */
  @Override
  public List<Calendar> getJobNextFireTimes( String jobGroupName, String jobName, Integer maxResults, TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( ! isXMBeanAvailable() )
    {
      // the getJobNextFireTimes operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }

    CompositeData[] compositeTimestampsArray =
        (CompositeData[]) invokeJmxOperation( "_getJobNextFireTimes",
                                              new Object[] { null, jobName, jobGroupName, maxResults },
                                              new String[] { String.class.getName(), String.class.getName(),
                                                             String.class.getName(), Integer.class.getName() } );

    return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
  }

  @Override
  public String getJobStoreClassName()
  {
    return (String) getJmxAttribute( "JobStoreClassName" );
  }

  @Override
  public String getName()
  {
    return (String) getJmxAttribute( "SchedulerName" );
  }

  /**
   * The remote result is cast unchecked to Set<String>. Every group built from it is marked
   * PAUSED, and the list follows the set's iteration order. getTriggerGroups uses this list to
   * decide each group's state.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public List<QuartzTriggerGroup> getPausedTriggerGroups()
  {
    Set<String> values = (Set<String>) invokeJmxOperation( "getPausedTriggerGroups",
                                                           new Object[] { null },
                                                           new String[] { String.class.getName() } );

    List<QuartzTriggerGroup> triggerGroups = new ArrayList<QuartzTriggerGroup>( values.size() );

    for ( String value : values )
    {
      QuartzTriggerGroup triggerGroup = new QuartzTriggerGroup();
      triggerGroup.setName( value );
      triggerGroup.setState( QuartzTriggerGroupState.PAUSED );

      triggerGroups.add( triggerGroup );
    }

    return triggerGroups;
  }

  /**
   * timePeriod is encoded into CompositeData and locale is sent as a Locale object. After the
   * result is decoded with timeZone, updateMergedJobDataMap is applied to it before it is
   * returned.
   */
  @Override
  public QuartzPlannedJobExecutions getPlannedJobExecutions( String jobGroupName, String filterQuery,
                                                             TimePeriod timePeriod, Integer maxResults,
                                                             Locale locale, TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData compositePlannedJobExecutions =
          (CompositeData) invokeJmxOperation( "_getPlannedJobExecutions",
              new Object[] { null, jobGroupName, filterQuery, TimePeriodMBeanTypeSupport.toCompositeData( timePeriod ),
                  maxResults, locale },
              new String[] { String.class.getName(), String.class.getName(), String.class.getName(),
                  CompositeData.class.getName(), Integer.class.getName(), Locale.class.getName() } );

      QuartzPlannedJobExecutions plannedJobExecutions = QuartzPlannedJobExecutionsMBeanTypeSupport.fromCompositeData( compositePlannedJobExecutions, timeZone );
      updateMergedJobDataMap( plannedJobExecutions );

      return plannedJobExecutions;
    }

    else
    {
      // the getPlannedJobExecutions operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  @Override
  public List<QuartzSchedulerListener> getSchedulerListeners()
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeSchedulerListeners =
          (CompositeData[]) invokeJmxOperation( "_getSchedulerListeners", new Object[] { null },
                                                new String[] { String.class.getName() } );

      return QuartzSchedulerListenerMBeanTypeSupport.fromCompositeDataArray( compositeSchedulerListeners );
    }

    else
    {
      // the getSchedulerListeners operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Status comes from three boolean attributes read lazily in the order Started, Shutdown,
   * StandbyMode, and the first true one wins. A started scheduler costs one read. One that is
   * neither started nor shut down but in standby costs three reads and yields PAUSED. When all
   * three are false, an exception is thrown. Each attribute is unboxed, so it must be non-null.
   */
  @Override
  public SchedulerStatus getStatus()
  {
    boolean isStarted = (Boolean) getJmxAttribute( "Started" );

    if ( isStarted )
      return SchedulerStatus.STARTED;

    boolean isShutdown = (Boolean) getJmxAttribute( "Shutdown" );

    if ( isShutdown )
      return SchedulerStatus.STOPPED;

    boolean isStandBy = (Boolean) getJmxAttribute( "StandbyMode" );

    if ( isStandBy )
      return SchedulerStatus.PAUSED;

    throw new JmxConnectorException( "Cannot determine scheduler status." );
  }

  @Override
  public String getThreadPoolClassName()
  {
    return (String) getJmxAttribute( "ThreadPoolClassName" );
  }

  @Override
  public int getThreadPoolSize()
  {
    // The Integer attribute is unboxed to the primitive return type, so a null value would throw.
    return (Integer) getJmxAttribute( "ThreadPoolSize" );
  }

  /**
   * With the XMBean, the trigger is fetched directly, together with locale. Without it,
   * triggerExists is checked first, which costs extra listing calls, and a missing trigger leaves
   * the result null. A trigger that is found then gets its state from a separate getTriggerState
   * call before the group-state and merged-map updates run.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public <T extends QuartzTrigger> T getTrigger( String triggerGroupName, String triggerName, Locale locale,
                                                 TimeZone timeZone )
  {
    T trigger = null;

    if ( isXMBeanAvailable() )
    {
      CompositeData compositeTrigger =
          (CompositeData) invokeJmxOperation( "_getTrigger", new Object[] { null, triggerName, triggerGroupName, locale },
                                              new String[] { String.class.getName(), String.class.getName(), String.class.getName(),
                                                             Locale.class.getName() } );

      trigger = QuartzTriggerMBeanTypeSupport.fromCompositeData( compositeTrigger, timeZone );
    }

    // only try to fetch the trigger if it exists
    else if ( triggerExists( triggerGroupName, triggerName ) )
    {
      CompositeData compositeTrigger =
          (CompositeData) invokeJmxOperation( "getTrigger", new Object[] { null, triggerName, triggerGroupName },
                                              new String[] { String.class.getName(), String.class.getName(), 
                                                             String.class.getName() } );

      // The V1 decoder's result is cast unchecked to T. Because generics are erased, a mismatch
      // shows up only where the caller uses the subtype, as a ClassCastException.
      trigger = (T) QuartzMBeanTypeSupportV1.compositeData2Trigger( compositeTrigger, timeZone );
    }

    // Skipped when no trigger was found, so a null result triggers no state lookup or update
    // calls.
    if ( trigger != null )
    {
      // explicitly set the trigger state
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );
      updateTriggerGroupState( trigger );
      updateMergedJobDataMap( trigger );
    }

    return trigger;
  }

  @Override
  public Integer getTriggerCount()
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      return (Integer) invokeJmxOperation( "_getTriggerCount", new Object[] { null }, new String[] { String.class.getName() } );
    }

    else
    {
      // the getTriggerCount operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Besides maxResults, this passes timePeriod encoded into CompositeData, which
   * getTriggerNextFireTimes does not take.
   */
  @Override
  public List<Calendar> getTriggerFireTimes( String triggerGroupName, String triggerName, TimePeriod timePeriod, Integer maxResults, TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( ! isXMBeanAvailable() )
    {
      // the getTriggerFireTimes operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }

    CompositeData[] compositeTimestampsArray =
        (CompositeData[]) invokeJmxOperation( "_getTriggerFireTimes",
                                              new Object[] { null, triggerName, triggerGroupName,
                                                             TimePeriodMBeanTypeSupport.toCompositeData( timePeriod ), maxResults },
                                              new String[] { String.class.getName(), String.class.getName(), String.class.getName(),
                                                             CompositeData.class.getName(), Integer.class.getName() } );

    return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
  }

  /**
   * Makes two remote calls, the group-name listing and getPausedTriggerGroups. Each name is then
   * marked PAUSED when containsTriggerGroup finds it in the paused list, and NORMAL otherwise.
   * Example: names [DEFAULT, reports] with paused {reports} give DEFAULT as NORMAL and reports as
   * PAUSED.
   */
  @Override
  public List<QuartzTriggerGroup> getTriggerGroups()
  {
    String[] values =
        (String[]) invokeJmxOperation( "getTriggerGroupNames",
                                       new Object[] { null },
                                       new String[] { String.class.getName() } );

    List<QuartzTriggerGroup> pausedTriggerGroups = getPausedTriggerGroups();

    List<QuartzTriggerGroup> triggerGroups = new ArrayList<QuartzTriggerGroup>( values.length );

    for ( String value : values )
    {
      QuartzTriggerGroup triggerGroup = new QuartzTriggerGroup();
      triggerGroup.setName( value );
      triggerGroup.setState( containsTriggerGroup( pausedTriggerGroups, value ) ? QuartzTriggerGroupState.PAUSED : QuartzTriggerGroupState.NORMAL );

      triggerGroups.add( triggerGroup );
    }

    return triggerGroups;
  }

  @Override
  public List<QuartzTriggerListener> getTriggerListeners()
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeTriggerListeners =
          (CompositeData[]) invokeJmxOperation( "_getTriggerListeners", new Object[] { null },
                                                new String[] { String.class.getName() } );

      return QuartzTriggerListenerMBeanTypeSupport.fromCompositeDataArray( compositeTriggerListeners );
    }

    else
    {
      // the getTriggerListeners operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Identifies the trigger by name and group. The overload below instead sends the whole trigger
   * encoded as CompositeData in place of those two names.
   */
  @Override
  public List<Calendar> getTriggerNextFireTimes( String triggerGroupName, String triggerName, Integer maxResults, TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( ! isXMBeanAvailable() )
    {
      // the getTriggerNextFireTimes operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }

    CompositeData[] compositeTimestampsArray =
        (CompositeData[]) invokeJmxOperation( "_getTriggerNextFireTimes",
                                              new Object[] { null, triggerName, triggerGroupName, maxResults },
                                              new String[] { String.class.getName(), String.class.getName(),
                                                             String.class.getName(), Integer.class.getName() } );

    return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public <T extends QuartzTrigger> List<Calendar> getTriggerNextFireTimes( T trigger, Integer maxResults, TimeZone timeZone )
  {
    checkAgentAndPublicApiReady();

    if ( ! isXMBeanAvailable() )
    {
      // the getTriggerNextFireTimes operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }

    CompositeData[] compositeTimestampsArray =
        (CompositeData[]) invokeJmxOperation( "_getTriggerNextFireTimes",
                                              new Object[] { null, QuartzTriggerMBeanTypeSupport.toCompositeData( trigger ), maxResults },
                                              new String[] { String.class.getName(), CompositeData.class.getName(), Integer.class.getName() } );

    return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
  }

  /**
   * The XMBean operation lists triggers of all groups and applies filterQuery and locale remotely,
   * so the group filter runs locally. The fallback sends the group name to getAllTriggers, ignores
   * filterQuery and locale, and still filters locally. Afterwards every kept trigger gets its
   * state from its own getTriggerState call, so N triggers cost N extra remote calls, and the
   * group-state and merged-map updates run once over the whole list.
   */
  @Override
  @SuppressWarnings( "unchecked" )
  public <T extends QuartzTrigger> List<T> getTriggers( String triggerGroupName, String filterQuery, Locale locale, TimeZone timeZone )
  {
    List<T> triggers;

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeTriggersArray =
          (CompositeData[]) invokeJmxOperation( "_getAllTriggers", new Object[] { null, filterQuery, locale },
                                                new String[] { String.class.getName(), String.class.getName(), Locale.class.getName() } );

      triggers = new ArrayList<T>( compositeTriggersArray.length );

      for ( CompositeData compositeTrigger : compositeTriggersArray )
      {
        T trigger = QuartzTriggerMBeanTypeSupport.fromCompositeData( compositeTrigger, timeZone );

        if ( triggerGroupName == null || triggerGroupName.equals( trigger.getGroup().getName() ) )
        {
          triggers.add( trigger );
        }
      }
    }

    else
    {
      TabularData tabularTriggers =
          (TabularData) invokeJmxOperation( "getAllTriggers", new Object[] { triggerGroupName }, new String[] { String.class.getName() } );

      triggers = new ArrayList<T>( tabularTriggers.size() );

      for ( CompositeData compositeTrigger : (Collection<CompositeData>) tabularTriggers.values() )
      {
        T trigger = (T) QuartzMBeanTypeSupportV1.compositeData2Trigger( compositeTrigger, timeZone );

        if ( triggerGroupName == null || triggerGroupName.equals( trigger.getGroup().getName() ) )
        {
          triggers.add( trigger );
        }
      }
    }

    // explicitly set the trigger state
    for ( T trigger : triggers )
    {
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );
    }

    updateTriggerGroupState( triggers );
    updateMergedJobDataMap( triggers );

    return triggers;
  }

  /**
   * Triggers are selected by job name and group, with no separate trigger-group filter.
   * filterQuery and locale reach only the XMBean operation. As in getTriggers, each trigger's
   * state is then fetched one call at a time before the list-wide updates.
   */
  @Override
  @SuppressWarnings( "unchecked" )
  public <T extends QuartzTrigger> List<T> getTriggersOfJob( String jobGroupName, String jobName, String filterQuery, Locale locale, TimeZone timeZone )
  {
    List<T> triggers;

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeTriggersArray =
          (CompositeData[]) invokeJmxOperation( "_getTriggersOfJob", new Object[] { null, jobName, jobGroupName, filterQuery, locale },
                                                new String[] { String.class.getName(), String.class.getName(), 
                                                               String.class.getName(), String.class.getName(), Locale.class.getName() } );

      triggers = QuartzTriggerMBeanTypeSupport.fromCompositeDataArray( compositeTriggersArray, timeZone );
    }

    else
    {
      TabularData tabularTriggers =
          (TabularData) invokeJmxOperation( "getTriggersOfJob", new Object[] { null, jobName, jobGroupName },
                                            new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );

      triggers = new ArrayList<T>( tabularTriggers.size() );

      for ( CompositeData compositeTrigger : (Collection<CompositeData>) tabularTriggers.values() )
      {
        T trigger = (T) QuartzMBeanTypeSupportV1.compositeData2Trigger( compositeTrigger, timeZone );
        triggers.add( trigger );
      }
    }

    // explicitly set the trigger state
    for ( T trigger : triggers )
    {
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );
    }

    updateTriggerGroupState( triggers );
    updateMergedJobDataMap( triggers );

    return triggers;
  }

  /**
   * Parses the Version attribute string through VersionConverter. The two unsupported operations
   * also call this method to build their exception messages.
   */
  @Override
  public Version getVersion()
  {
    return VersionConverter.INSTANCE.fromString( (String) getJmxAttribute( "Version" ) );
  }

  @Override
  public boolean interruptJob( String jobExecutionId )
  {
    // Always throws, after first reading the Version attribute to name the version in the message.
    throw new JmxConnectorException( "Operation interruptJob not supported for Quartz " + VersionConverter.INSTANCE.toString( getVersion() ) );
  }

  @Override
  public void pause()
  {
    // Pausing the whole scheduler maps to the remote standby operation. Null params and signature
    // denote an operation that takes no arguments.
    invokeJmxOperation( "standby", null, null );
  }

  @Override
  public void pauseAllTriggers()
  {
    invokeJmxOperation( "pauseAllTriggers", new Object[] { null }, new String[] { String.class.getName() } );
  }

  @Override
  public void pauseJob( String jobGroupName, String jobName )
  {
    invokeJmxOperation( "pauseJob", new Object[] { null, jobName, jobGroupName },
                        new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );
  }

  @Override
  public void pauseJobGroup( String jobGroupName )
  {
    invokeJmxOperation( "pauseJobGroup", new Object[] { null, jobGroupName },
                        new String[] { String.class.getName(), String.class.getName() } );
  }

  @Override
  public void pauseTrigger( String triggerGroupName, String triggerName )
  {
    invokeJmxOperation( "pauseTrigger", new Object[] { null, triggerName, triggerGroupName },
                        new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );
  }

  @Override
  public void pauseTriggerGroup( String triggerGroupName )
  {
    invokeJmxOperation( "pauseTriggerGroup", new Object[] { null, triggerGroupName },
                        new String[] { String.class.getName(), String.class.getName() } );
  }

  @Override
  public void resumeAllTriggers()
  {
    invokeJmxOperation( "resumeAllTriggers", new Object[] { null }, new String[] { String.class.getName() } );
  }

  @Override
  public void resumeJob( String jobGroupName, String jobName )
  {
    invokeJmxOperation( "resumeJob", new Object[] { null, jobName, jobGroupName },
                        new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );
  }

  @Override
  public void resumeJobGroup( String jobGroupName )
  {
    invokeJmxOperation( "resumeJobGroup", new Object[] { null, jobGroupName },
                        new String[] { String.class.getName(), String.class.getName() } );
  }

  @Override
  public void resumeTrigger( String triggerGroupName, String triggerName )
  {
    invokeJmxOperation( "resumeTrigger", new Object[] { null, triggerName, triggerGroupName },
                        new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );
  }

  @Override
  public void resumeTriggerGroup( String triggerGroupName )
  {
    invokeJmxOperation( "resumeTriggerGroup", new Object[] { null, triggerGroupName },
                        new String[] { String.class.getName(), String.class.getName() } );
  }

  @Override
  public void start()
  {
    invokeJmxOperation( "start", null, null );
  }

  @Override
  public void stop()
  {
    // Stopping maps to the remote shutdown operation. getStatus reports the result as STOPPED when
    // Started is false and the Shutdown attribute is true.
    invokeJmxOperation( "shutdown", null, null );
  }

  /**
   * Lists group names first, and lists trigger names only for a group equal to triggerGroupName,
   * so a null or unknown group returns false after a single remote call. Example: with groups
   * [DEFAULT, reports], a lookup of ("reports", "daily") makes a second call for the names in
   * reports and returns true only if "daily" is among them.
   */
  @Override
  public boolean triggerExists( String triggerGroupName, String triggerName )
  {
    String[] existingTriggerGroupNames =
        (String[]) invokeJmxOperation( "getTriggerGroupNames", new Object[] { null }, new String[] { String.class.getName() } );

    for ( String existingTriggerGroupName : existingTriggerGroupNames )
    {
      if ( existingTriggerGroupName.equals( triggerGroupName ) )
      {
        // now check if the right trigger exists in the trigger group

        String[] existingTriggerNames =
            (String[]) invokeJmxOperation( "getTriggerNames", new Object[] { null, triggerGroupName },
                                           new String[] { String.class.getName(), String.class.getName() } );

        for ( String existingTriggerName : existingTriggerNames )
        {
          if ( existingTriggerName.equals( triggerName ) )
            return true;
        }
      }
    }

    return false;
  }

  @Override
  public void triggerJob( String jobGroupName, String jobName, QuartzJobDataMap jobDataMap )
  {
    // jobDataMap is converted into a plain Map, and the signature names the java.util.Map
    // interface, matching an operation declared with a Map parameter.
    invokeJmxOperation( "triggerJob", new Object[] { null, jobName, jobGroupName, QuartzMBeanTypeSupportV1.jobDataMap2Map( jobDataMap ) },
                        new String[] { String.class.getName(), String.class.getName(), String.class.getName(),
                                       Map.class.getName() } );
  }

  /**
   * First checks that the job exists through getJobDetail, using the JVM default time zone, which
   * only affects decoding of a result used solely for that null check. A missing job returns false
   * without any write. Otherwise the fallback calls addJob with Boolean.TRUE so that the stored
   * job is replaced.
   */
  @Override
  public boolean updateJob( QuartzJobDetail jobDetail )
  {
    QuartzJobDetail existingJobDetail = getJobDetail( jobDetail.getGroup().getName(), jobDetail.getName(), TimeZone.getDefault() );

    if ( existingJobDetail == null )
      return false;

    if ( isXMBeanAvailable() )
    {
      // invoke the _updateJob operation of the XQuartzSchedulerMBean
      CompositeData jobDetailComposite = QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail );

      invokeJmxOperation( "_updateJob", new Object[] { null, jobDetailComposite },
                          new String[] { String.class.getName(), CompositeData.class.getName() } );
    }

    else
    {
      // invoke the QuartzSchedulerMBean.addJob operation with replacement
      CompositeData jobDetailComposite = QuartzMBeanTypeSupportV1.jobDetail2CompositeData( jobDetail );

      invokeJmxOperation( "addJob", new Object[] { null, jobDetailComposite, Boolean.TRUE },
                          new String[] { String.class.getName(), CompositeData.class.getName(), Boolean.TYPE.getName() } );
    }

    return true;
  }

  /**
   * The Boolean result of _updateTrigger is unboxed to the primitive return, so it must be
   * non-null.
   */
  @Override
  public <T extends QuartzTrigger> boolean updateTrigger( T trigger )
  {
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // invoke the _updateTrigger operation
      CompositeData triggerComposite = QuartzTriggerMBeanTypeSupport.toCompositeData( trigger );

      return (Boolean) invokeJmxOperation( "_updateTrigger", new Object[] { null, triggerComposite },
                                           new String[] { String.class.getName(), CompositeData.class.getName() } );
    }

    else
    {
      // the updateTrigger operation cannot be invoked because the XQuartzSchedulerMBean isn't available
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Maps the integer codes -1 through 4 onto NONE, NORMAL, PAUSED, COMPLETE, ERROR and BLOCKED in
   * that order; for example, 2 gives COMPLETE. Any other code throws JmxConnectorException, and a
   * null argument fails on unboxing in the switch.
   */
  private QuartzTriggerState convertTriggerState( Integer triggerStateInt )
  {
    switch ( triggerStateInt )
    {
      case -1:
        return QuartzTriggerState.NONE;
      case 0:
        return QuartzTriggerState.NORMAL;
      case 1:
        return QuartzTriggerState.PAUSED;
      case 2:
        return QuartzTriggerState.COMPLETE;
      case 3:
        return QuartzTriggerState.ERROR;
      case 4:
        return QuartzTriggerState.BLOCKED;
      default:
        throw new JmxConnectorException( "Unexpected value of the trigger state: " + triggerStateInt );
    }
  }

  /**
   * Makes one remote getTriggerState call per invocation, keyed by the trigger name and the
   * group's name. getTrigger, getTriggers and getTriggersOfJob call it once for each trigger they
   * return.
   */
  private QuartzTriggerState getTriggerState( QuartzTriggerGroup triggerGroup, String triggerName )
  {
    Integer stateInt = (Integer) invokeJmxOperation( "getTriggerState", new Object[] { null, triggerName, triggerGroup.getName() },
                                                     new String[] { String.class.getName(), String.class.getName(), String.class.getName() } );
    return convertTriggerState( stateInt );
  }
}
