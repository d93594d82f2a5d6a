/*
 * Reads and controls a Quartz 2 scheduler over JMX, turning the open-MBean data it gets back into
 * domain objects. Most methods test isXMBeanAvailable(). When it is true they call operations
 * whose names start with an underscore and use the *MBeanTypeSupport converters. When it is false
 * they use the plain Quartz operations and attributes with QuartzMBeanTypeSupportV2, or throw
 * JmxConnectorException if no plain route is used. Each method that works only on the XMBean path
 * first calls checkAgentAndPublicApiReady(). Trigger results are post-processed: one
 * getTriggerState call per trigger, then the base class updates group state and the merged job
 * data map. getCurrentlyExecutingJobs joins running contexts with the job details and triggers it
 * fetches in the same call.
 */
package com.selnotec.jmx_connector.scheduler.quartz.v2;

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
import com.selnotec.jmx_connector.scheduler.quartz.v2.support.QuartzMBeanTypeSupportV2;
import com.selnotec.jmx_connector.support.common.TimePeriodMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.jvm.ThreadInfoMBeanTypeSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

/**
 * Has no fields of its own, so each call reads the remote scheduler through the base class's
 * getJmxAttribute and invokeJmxOperation helpers. A single public call can cost several JMX round
 * trips, as in getTriggers or getCurrentlyExecutingJobs.
 */
public class QuartzSchedulerJmxConnectorV2
    extends AbstractQuartzSchedulerJmxConnector
{
  /**
   * Creates a new instance of QuartzSchedulerJmxConnectorV2.
   *
   * @param connection JMX connection.
   * @param objectName scheduler object name.
   */
  public QuartzSchedulerJmxConnectorV2( JmxConnection connection,
                                        ObjectName objectName )
  {
    // The connection and scheduler object name go to the base class, whose helpers every method
    // below relies on.
    super( connection, objectName );
  }

  /**
   * The two paths need different composite formats. _addJob takes the format built by
   * QuartzJobDetailMBeanTypeSupport, while the plain addJob takes the one from
   * QuartzMBeanTypeSupportV2 plus a boolean. Unlike addTrigger, no readiness check runs first.
   */
  public void addJob( QuartzJobDetail jobDetail )
  {
    if ( isXMBeanAvailable() )
    {
      CompositeData jobDetailComposite = QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail );

      // XMBean path: the whole job detail travels as one CompositeData argument, so the signature
      // array holds one CompositeData type name.
      invokeJmxOperation( "_addJob",
                          new Object[] { jobDetailComposite },
                          new String[] { CompositeData.class.getName() } );
    }
    else
    {
      // Plain path: the boolean argument is false here, whereas updateJob sends the same addJob
      // operation with true, and only after confirming the job exists.
      CompositeData jobDetailComposite = QuartzMBeanTypeSupportV2.jobDetail2CompositeData( jobDetail );

      invokeJmxOperation( "addJob",
                          new Object[] { jobDetailComposite, false },
                          new String[] { CompositeData.class.getName(), boolean.class.getName() } );
    }
  }

  /**
   * The readiness check runs before the isXMBeanAvailable() test, so a readiness failure takes
   * precedence over the unregistered-MBean error below.
   */
  public <T extends QuartzTrigger> void addTrigger( T trigger )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData triggerComposite = QuartzTriggerMBeanTypeSupport.toCompositeData( trigger );

      invokeJmxOperation( "_addTrigger",
                          new Object[] { triggerComposite },
                          new String[] { CompositeData.class.getName() } );
    }
    else
    {
      // No plain route is used for adding a trigger, so the caller gets this exception instead of
      // a silent no-op.
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * The method takes the group before the name, but the operation is sent the name first, so the
   * argument array is swapped relative to the parameters. The Boolean reply is unboxed, so a null
   * reply would throw NullPointerException.
   */
  public boolean deleteJob( String jobGroupName,
                            String jobName )
  {
    return( Boolean) invokeJmxOperation( "deleteJob",
                                         new Object[] { jobName, jobGroupName },
                                         new String[] { String.class.getName(),
                                                        String.class.getName() } );
  }

  /**
   * A trigger is deleted through Quartz's unscheduleJob operation, given name then group in the
   * same swapped order as deleteJob. The Boolean reply is unboxed, as in deleteJob.
   */
  public boolean deleteTrigger( String triggerGroupName,
                                String triggerName )
  {
    return( Boolean) invokeJmxOperation( "unscheduleJob",
                                         new Object[] { triggerName, triggerGroupName },
                                         new String[] { String.class.getName(),
                                                        String.class.getName() } );
  }

  @SuppressWarnings({ "unchecked" })
  public List<QuartzCalendar> getCalendars()
  {
    // The attribute yields only calendar names, so each QuartzCalendar built below carries the
    // name as both its id and its display name and nothing else.
    List<String> calendarNames = (List<String>) getJmxAttribute( "CalendarNames" );
    // Natural String order is case-sensitive. For example, [weekends, Holidays, holidays] becomes
    // [Holidays, holidays, weekends] because uppercase letters sort before lowercase.
    Collections.sort( calendarNames );

    List<QuartzCalendar> calendars = new ArrayList<QuartzCalendar>( calendarNames.size() );
    for ( String calendarName : calendarNames )
    {
      calendars.add( new QuartzCalendar().withId( calendarName ).withDisplayName( calendarName ) );
    }

    return calendars;
  }

  /**
   * Builds the executing jobs of all groups (null group) and scans them linearly for the execution
   * id, so it costs a full getCurrentlyExecutingJobs call. Returns null when nothing matches.
   * jobExecutionId must be non-null because equals is called on it.
   */
  public QuartzExecutingJob getCurrentlyExecutingJob( String jobExecutionId,
                                                      Locale locale,
                                                      TimeZone timeZone )
  {
    List<QuartzExecutingJob> executingJobs = getCurrentlyExecutingJobs( null,
                                                                        locale,
                                                                        timeZone );
    for ( QuartzExecutingJob executingJob : executingJobs )
    {
      if ( jobExecutionId.equals( executingJob.getJobExecutionId() ) )
      {
        return executingJob;
      }
    }

    return null;
  }

  public ThreadInfo getCurrentlyExecutingJobThreadInfo( String jobExecutionId )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    // Version gate shared with interruptJob; only the minor and maintenance numbers are examined.
    // For example, 2.0.7 fails the first test (minor 0 < 1) and 2.1.0 fails the second (minor 1,
    // maintenance 0), while 2.1.1 and 2.2.0 pass both. getVersion() makes one attribute read each
    // time.
    Version schedulerVersion = getVersion();
    if ( schedulerVersion.getMinor() < 1 )
    {
      throw new JmxConnectorException( "Operation getCurrentlyExecutingJobThreadInfo not supported for Quartz " +
                                       VersionConverter.INSTANCE.toString( schedulerVersion ) );
    }
    else if ( schedulerVersion.getMinor() == 1 && schedulerVersion.getMaintenance() < 1 )
    {
      throw new JmxConnectorException( "Operation getCurrentlyExecutingJobThreadInfo not supported for Quartz " +
                                       VersionConverter.INSTANCE.toString( schedulerVersion ) );
    }

    // Thread info is available only on the XMBean path. The reply is a single CompositeData, which
    // ThreadInfoMBeanTypeSupport converts into the domain ThreadInfo.
    if ( isXMBeanAvailable() )
    {
      CompositeData compositeThreadInfo = (CompositeData) invokeJmxOperation( "_getCurrentlyExecutingJobThreadInfo",
                                                                              new Object[] { jobExecutionId },
                                                                              new String[] { String.class.getName() } );

      return ThreadInfoMBeanTypeSupport.fromCompositeData( compositeThreadInfo );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Returns one QuartzExecutingJob per running context that passes the group filter and whose job
   * detail is found. A null jobGroupName keeps every group. The result can therefore be shorter
   * than the scheduler's list of running contexts.
   */
  @SuppressWarnings("unchecked")
  public List<QuartzExecutingJob> getCurrentlyExecutingJobs( String jobGroupName,
                                                             Locale locale,
                                                             TimeZone timeZone )
  {
    // The running contexts are read as TabularData and converted with QuartzMBeanTypeSupportV2
    // whether or not isXMBeanAvailable() is true. timeZone is passed to that conversion.
    TabularData jobExecutionContexts = (TabularData) getJmxAttribute( "CurrentlyExecutingJobs" );

    List<QuartzJobExecutionContext> jobExecutionContextsList = QuartzMBeanTypeSupportV2.tabularData2JobExecutionContext(
      jobExecutionContexts, timeZone );

    List<QuartzExecutingJob> executingJobs = new ArrayList<QuartzExecutingJob>( jobExecutionContextsList.size() );

    // get the job details of the requested group and all triggers to look up the details of the executing jobs
    List<QuartzJobDetail> allJobDetails = getJobDetails( jobGroupName,
                                                         null,
                                                         timeZone );

    // Triggers are fetched for every group, with no filter, because a context's trigger group can
    // differ from its job group. getTriggers also makes one getTriggerState call per trigger, so
    // this step dominates the cost of the method.
    List<QuartzTrigger> allTriggers = getTriggers( null,
                                                   null,
                                                   locale,
                                                   timeZone );
    // Contexts keep the order of the converted list. Each is dropped if it lies outside the
    // requested group, or if its job detail is not among those fetched above.
    for ( QuartzJobExecutionContext jobExecutionContext : jobExecutionContextsList )
    {
      // skip jobs that do not belong to the requested job group
      if ( jobGroupName != null && !jobGroupName.equals( jobExecutionContext.getJobGroupName() ) )
      {
        continue;
      }

      String ctxJobName = jobExecutionContext.getJobName();
      String ctxJobGroupName = jobExecutionContext.getJobGroupName();

      // findJobDetail searches the list fetched above by group and name. With jobGroupName set,
      // that list holds only that group, consistent with the filter just applied.
      QuartzJobDetail jobDetail = findJobDetail( allJobDetails, ctxJobGroupName, ctxJobName );

      // we couldn't find the job detail
      if ( jobDetail == null )
      {
        continue;
      }

      String ctxTriggerName = jobExecutionContext.getTriggerName();
      String ctxTriggerGroupName = jobExecutionContext.getTriggerGroupName();

      // When the firing trigger is not in the fetched list, a placeholder is assembled from the
      // context so the executing job always has a trigger. Its group state NORMAL, trigger state
      // NONE, priority 0 and misfire instruction 0 are fixed defaults, not read from the
      // scheduler. Its own job data map is empty, while its merged map and fire times come from
      // the context.
      QuartzTrigger trigger = findTrigger( allTriggers, ctxTriggerGroupName, ctxTriggerName );

      // we couldn't find the trigger
      if ( trigger == null )
      {
        // create a trigger object with the information taken from the job execution context
        trigger = new QuartzTrigger().withGroup(
          new QuartzTriggerGroup().withName( ctxTriggerGroupName ).withState( QuartzTriggerGroupState.NORMAL ) )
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

        // The calendar is attached only when the context names one. Its name serves as both id and
        // display name, matching getCalendars.
        if ( jobExecutionContext.getCalendarName() != null )
        {
          trigger.withCalendar(
            new QuartzCalendar().withId( jobExecutionContext.getCalendarName() )
              .withDisplayName( jobExecutionContext.getCalendarName() )
          );
        }
      }

      // Convert the job data map into java.util.Map<String, String> so that we can obtain the values of
      // the job chain entries.
      Map<String, String> javaJobDataMap = QuartzJobDataMapConverter.INSTANCE.toMap( jobExecutionContext.getJobDataMap() );

      // The execution id joins the context's fire instance id with the scheduler object name
      // through createJobExecutionId. getCurrentlyExecutingJob matches on this id, and
      // interruptJob extracts the fire instance id back from it. The job chain fields come from
      // the String map converted just above. The exec type is derived from the trigger, whether
      // real or placeholder.
      QuartzExecutingJob executingJob =
        new QuartzExecutingJob().withJobDetail( jobDetail )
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
          .withFireInstanceId( jobExecutionContext.getFireInstanceId() )
          .withJobExecutionId( QuartzDomainUtils.createJobExecutionId( jobExecutionContext.getFireInstanceId(), getSchedulerObjectName() ) )
          .withJobChainId( QuartzDomainUtils.getJobChainId( javaJobDataMap ) )
          .withJobChainFlowId( QuartzDomainUtils.getJobChainFlowId( javaJobDataMap ) )
          .withJobChainSrcExecHistoryId( QuartzDomainUtils.getJobChainSrcExecHistoryId( javaJobDataMap ) );

      executingJobs.add( executingJob );
    }

    return executingJobs;
  }

  public String getInstanceId()
  {
    // A plain attribute read that does not depend on isXMBeanAvailable(), like the other
    // single-attribute getters here.
    return (String) getJmxAttribute( "SchedulerInstanceId" );
  }

  public Integer getJobCount()
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // The operation takes no arguments, so null is passed for both the parameter and signature
      // arrays, as in the other no-argument invocations.
      return (Integer) invokeJmxOperation( "_getJobCount", null, null );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public QuartzJobDetail getJobDetail( String jobGroupName,
                                       String jobName,
                                       TimeZone timeZone )
  {
    // Both paths send the name first, then the group. Any RuntimeException from either path goes
    // through the catch below. updateJob relies on the null returned there to report a missing job
    // as false.
    try
    {
      if ( isXMBeanAvailable() )
      {
        CompositeData compositeJobDetail = (CompositeData) invokeJmxOperation( "_getJobDetail",
                                                                               new Object[] { jobName, jobGroupName },
                                                                               new String[] { String.class.getName(),
                                                                                              String.class.getName() } );
        // Only the XMBean path uses timeZone; the plain converter below is given no time zone.
        return QuartzJobDetailMBeanTypeSupport.fromCompositeData( compositeJobDetail, timeZone );
      }
      else
      {
        CompositeData compositeJobDetail = (CompositeData) invokeJmxOperation( "getJobDetail",
                                                                               new Object[] { jobName, jobGroupName },
                                                                               new String[] { String.class.getName(),
                                                                                              String.class.getName() } );
        return QuartzMBeanTypeSupportV2.compositeData2JobDetail( compositeJobDetail );
      }
    }
    catch ( RuntimeException e )
    {
      // Only the direct cause is examined. A NullPointerException nested deeper is rethrown
      // unchanged, and so is one thrown directly without a wrapper, because then getCause() is
      // normally null.
      Throwable cause = e.getCause();

      // a NullPointerException cause is treated as a missing job detail
      if ( cause instanceof NullPointerException )
      {
        return null;
      }
      else
      {
        throw e;
      }
    }
  }

  public List<QuartzJobDetail> getJobDetails( String jobGroupName,
                                              String filterQuery,
                                              TimeZone timeZone )
  {
    List<QuartzJobDetail> jobDetails;

    // XMBean path: jobGroupName and filterQuery are passed to the operation, and no filtering
    // happens locally.
    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeJobDetailsArray= (CompositeData[]) invokeJmxOperation( "_getJobDetails",
                                                                                      new Object[] { jobGroupName, filterQuery },
                                                                                      new String[] { String.class.getName(),
                                                                                                     String.class.getName() } );

      jobDetails = QuartzJobDetailMBeanTypeSupport.fromCompositeDataArray( compositeJobDetailsArray, timeZone );
    }
    else
    {
      // Plain path: reads every job detail and keeps those whose group name equals jobGroupName,
      // or all of them when it is null. filterQuery and timeZone are not used here.
      TabularData tabularJobDetails = (TabularData) getJmxAttribute( "AllJobDetails" );
      jobDetails = new ArrayList<QuartzJobDetail>( tabularJobDetails.size() );

      for ( CompositeData compositeJobDetail : (Collection<CompositeData>) tabularJobDetails.values() )
      {
        QuartzJobDetail jobDetail = QuartzMBeanTypeSupportV2.compositeData2JobDetail( compositeJobDetail );

        // The comparison reads jobDetail.getGroup().getName(), so each converted detail must carry
        // a group.
        if ( jobGroupName != null && !jobGroupName.equals( jobDetail.getGroup().getName() ) )
        {
          continue;
        }

        jobDetails.add( jobDetail );
      }
    }

    return jobDetails;
  }

  @SuppressWarnings({ "unchecked" })
  public List<QuartzJobGroup> getJobGroups()
  {
    // Job groups get only a name and no state, unlike getTriggerGroups. The order follows the
    // attribute's list.
    List<String> values = (List<String>) getJmxAttribute( "JobGroupNames" );

    List<QuartzJobGroup> jobGroups = new ArrayList<QuartzJobGroup>( values.size() );
    for ( String value : values )
    {
      QuartzJobGroup jobGroup = new QuartzJobGroup();
      jobGroup.setName( value );

      jobGroups.add( jobGroup );
    }

    return jobGroups;
  }

  public List<QuartzJobListener> getJobListeners()
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Listeners are available only on the XMBean path. The reply is an array that is converted
      // as a whole.
      CompositeData[] compositeJobListeners = (CompositeData[]) invokeJmxOperation( "_getJobListeners",
                                                                                    null,
                                                                                    null );

      return QuartzJobListenerMBeanTypeSupport.fromCompositeDataArray( compositeJobListeners );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public List<Calendar> getJobNextFireTimes( String jobGroupName,
                                             String jobName,
                                             Integer maxResults,
                                             TimeZone timeZone )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Arguments go name, group, maxResults, matching the three signature entries. The timestamp
      // composites in the reply are converted to Calendar values with the caller's timeZone.
      CompositeData[] compositeTimestampsArray = (CompositeData[]) invokeJmxOperation( "_getJobNextFireTimes",
                                                                                       new Object[] { jobName, jobGroupName, maxResults },
                                                                                       new String[] { String.class.getName(),
                                                                                                      String.class.getName(),
                                                                                                      Integer.class.getName() } );
      return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
    }
    else
    {
      // job next fire times are currently not implemented for vanilla Quartz scheduler
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public String getJobStoreClassName()
  {
    // Returned as the scheduler reports it; no conversion is applied.
    return (String) getJmxAttribute( "JobStoreClassName" );
  }

  public String getName()
  {
    // The scheduler's own name, as opposed to the instance id read by getInstanceId.
    return (String) getJmxAttribute( "SchedulerName" );
  }

  @SuppressWarnings({ "unchecked" })
  public List<QuartzTriggerGroup> getPausedTriggerGroups()
  {
    // This attribute is cast to a Set, not a List, so the order of the result follows the set's
    // iteration order. Every group produced is marked PAUSED, and getTriggerGroups uses this list
    // to decide which groups are paused.
    Set<String> values = (Set<String>) getJmxAttribute( "PausedTriggerGroups" );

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

  public QuartzPlannedJobExecutions getPlannedJobExecutions( String jobGroupName,
                                                             String filterQuery,
                                                             TimePeriod timePeriod,
                                                             Integer maxResults,
                                                             Locale locale,
                                                             TimeZone timeZone )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // timePeriod is converted to CompositeData, and locale is sent as a Locale object. The five
      // signature names must stay in the same order as the five arguments, or the invocation
      // targets a different signature.
      CompositeData compositePlannedJobExecutions = (CompositeData) invokeJmxOperation( "_getPlannedJobExecutions",
                                                                                        new Object[] { jobGroupName, filterQuery, TimePeriodMBeanTypeSupport.toCompositeData( timePeriod ), maxResults, locale },
                                                                                        new String[] { String.class.getName(),
                                                                                                       String.class.getName(),
                                                                                                       CompositeData.class.getName(),
                                                                                                       Integer.class.getName(),
                                                                                                       Locale.class.getName() } );
      // The reply is converted with timeZone and then passed to the base class's
      // updateMergedJobDataMap before being returned, the same step the trigger methods apply.
      QuartzPlannedJobExecutions plannedJobExecutions = QuartzPlannedJobExecutionsMBeanTypeSupport.fromCompositeData( compositePlannedJobExecutions, timeZone );

      // update the merged job data map
      updateMergedJobDataMap( plannedJobExecutions );

      return plannedJobExecutions;
    }
    else
    {
      // get planned job executions is currently not implemented for vanilla Quartz scheduler
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public List<QuartzSchedulerListener> getSchedulerListeners()
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Available only on the XMBean path, with a no-argument operation whose array reply is
      // converted as a whole.
      CompositeData[] compositeSchedulerListeners = (CompositeData[]) invokeJmxOperation( "_getSchedulerListeners",
                                                                                          null,
                                                                                          null );

      return QuartzSchedulerListenerMBeanTypeSupport.fromCompositeDataArray( compositeSchedulerListeners );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Checks the flags in a fixed order: Started wins, then Shutdown, then StandbyMode. For example,
   * Started=false, Shutdown=false, StandbyMode=true yields PAUSED. Each flag is a separate
   * attribute read, and a null Boolean would fail on unboxing.
   */
  public SchedulerStatus getStatus()
  {
    boolean isStarted = (Boolean) getJmxAttribute( "Started" );
    if ( isStarted )
    {
      return SchedulerStatus.STARTED;
    }

    boolean isShutdown = (Boolean) getJmxAttribute( "Shutdown" );
    if ( isShutdown )
    {
      return SchedulerStatus.STOPPED;
    }

    boolean isStandBy = (Boolean) getJmxAttribute( "StandbyMode" );
    if ( isStandBy )
    {
      return SchedulerStatus.PAUSED;
    }

    // Reached only when all three flags read false, a combination that maps to no SchedulerStatus.
    throw new JmxConnectorException( "Cannot determine scheduler status." );
  }

  public String getThreadPoolClassName()
  {
    return (String) getJmxAttribute( "ThreadPoolClassName" );
  }

  public int getThreadPoolSize()
  {
    // Unboxed to int, so a null attribute value throws NullPointerException.
    return (Integer) getJmxAttribute( "ThreadPoolSize" );
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends QuartzTrigger> T getTrigger( String triggerGroupName,
                                                 String triggerName,
                                                 Locale locale,
                                                 TimeZone timeZone )
  {
    T trigger = null;

    if ( isXMBeanAvailable() )
    {
      // XMBean path: the locale is sent with the name and group, and the reply is converted with
      // timeZone.
      CompositeData compositeTrigger = (CompositeData) invokeJmxOperation( "_getTrigger",
                                                                           new Object[] { triggerName, triggerGroupName, locale },
                                                                           new String[] { String.class.getName(),
                                                                                          String.class.getName(),
                                                                                          Locale.class.getName() } );
      trigger = QuartzTriggerMBeanTypeSupport.fromCompositeData( compositeTrigger, timeZone );
    }
    else
    {
      // Plain path: triggerExists is checked first, at the cost of one or two extra reads. If the
      // trigger is missing, trigger stays null and the method returns null without any further
      // calls.
      if ( triggerExists( triggerGroupName, triggerName ) )
      {
        CompositeData compositeTrigger = (CompositeData) invokeJmxOperation( "getTrigger",
                                                                             new Object[] { triggerName, triggerGroupName },
                                                                             new String[] { String.class.getName(),
                                                                                            String.class.getName() } );
        trigger = (T) QuartzMBeanTypeSupportV2.compositeData2Trigger( compositeTrigger, timeZone );
      }
    }

    // Runs only for a found trigger. Its state is fetched with its own getTriggerState call, then
    // the base class updates the group state and the merged job data map, in the same order as
    // getTriggers.
    if ( trigger != null )
    {
      // set the trigger state
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );

      // update the trigger group state
      updateTriggerGroupState( trigger );

      // update the merged job data map
      updateMergedJobDataMap( trigger );
    }

    return trigger;
  }

  public Integer getTriggerCount()
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Available only on the XMBean path. The Integer reply is returned without unboxing, so the
      // return type can carry whatever the operation gives back.
      return (Integer) invokeJmxOperation( "_getTriggerCount", null, null );
    }
    else
    {
      // trigger count is currently not implemented for vanilla Quartz scheduler
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public List<Calendar> getTriggerFireTimes( String triggerGroupName,
                                             String triggerName,
                                             TimePeriod timePeriod,
                                             Integer maxResults,
                                             TimeZone timeZone )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Arguments are name, group, the time period as CompositeData and maxResults, matching the
      // four signature entries. The reply is converted to Calendar values with timeZone.
      CompositeData[] compositeTimestampsArray = (CompositeData[]) invokeJmxOperation( "_getTriggerFireTimes",
                                                                                       new Object[] { triggerName, triggerGroupName, TimePeriodMBeanTypeSupport.toCompositeData( timePeriod ), maxResults },
                                                                                       new String[] { String.class.getName(),
                                                                                                      String.class.getName(),
                                                                                                      CompositeData.class.getName(),
                                                                                                      Integer.class.getName() } );
      return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
    }
    else
    {
      // trigger fire times are currently not implemented for vanilla Quartz scheduler
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  @SuppressWarnings({ "unchecked" })
  public List<QuartzTriggerGroup> getTriggerGroups()
  {
    // Makes two reads: all trigger group names, then the paused groups. For example, names
    // [DEFAULT, reports] with paused {reports} give DEFAULT as NORMAL and reports as PAUSED. The
    // order follows the names list.
    List<String> values = (List<String>) getJmxAttribute( "TriggerGroupNames" );
    List<QuartzTriggerGroup> pausedTriggerGroups = getPausedTriggerGroups();

    List<QuartzTriggerGroup> triggerGroups = new ArrayList<QuartzTriggerGroup>( values.size() );
    for ( String value : values )
    {
      QuartzTriggerGroup triggerGroup = new QuartzTriggerGroup();
      triggerGroup.setName( value );
      // Membership in the paused list is decided by the base class's containsTriggerGroup; groups
      // not found there default to NORMAL.
      triggerGroup.setState( containsTriggerGroup( pausedTriggerGroups, value ) ? QuartzTriggerGroupState.PAUSED : QuartzTriggerGroupState.NORMAL );

      triggerGroups.add( triggerGroup );
    }

    return triggerGroups;
  }

  public List<QuartzTriggerListener> getTriggerListeners()
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Available only on the XMBean path, in the same form as the job and scheduler listener
      // methods.
      CompositeData[] compositeTriggerListeners = (CompositeData[]) invokeJmxOperation( "_getTriggerListeners",
                                                                                        null,
                                                                                        null );

      return QuartzTriggerListenerMBeanTypeSupport.fromCompositeDataArray( compositeTriggerListeners );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  public List<Calendar> getTriggerNextFireTimes( String triggerGroupName,
                                                 String triggerName,
                                                 Integer maxResults,
                                                 TimeZone timeZone )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // This overload identifies the trigger by name then group, with maxResults last. The three
      // signature entries select it from the other _getTriggerNextFireTimes variant used below.
      CompositeData[] compositeTimestampsArray = (CompositeData[]) invokeJmxOperation( "_getTriggerNextFireTimes",
                                                                                       new Object[] { triggerName, triggerGroupName, maxResults },
                                                                                       new String[] { String.class.getName(),
                                                                                                      String.class.getName(),
                                                                                                      Integer.class.getName() } );
      return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
    }
    else
    {
      // trigger next fire times are currently not implemented for vanilla Quartz scheduler
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Sends the trigger object itself, converted to CompositeData, instead of its name and group.
   * The operation name matches the overload above, and the two-entry signature array decides which
   * MBean operation runs.
   */
  public <T extends QuartzTrigger> List<Calendar> getTriggerNextFireTimes( T trigger,
                                                                           Integer maxResults,
                                                                           TimeZone timeZone )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      CompositeData[] compositeTimestampsArray = (CompositeData[]) invokeJmxOperation( "_getTriggerNextFireTimes",
                                                                                       new Object[] { QuartzTriggerMBeanTypeSupport.toCompositeData( trigger ), maxResults },
                                                                                       new String[] { CompositeData.class.getName(),
                                                                                                      Integer.class.getName() } );
      return TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( compositeTimestampsArray, timeZone );
    }
    else
    {
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends QuartzTrigger> List<T> getTriggers( String triggerGroupName,
                                                        String filterQuery,
                                                        Locale locale,
                                                        TimeZone timeZone )
  {
    List<T> triggers;

    if ( isXMBeanAvailable() )
    {
      // XMBean path: asks _getAllTriggers for triggers across all groups with filterQuery and
      // locale, then filters by group locally. A null triggerGroupName keeps every trigger.
      CompositeData[] compositeTriggersArray = (CompositeData[]) invokeJmxOperation( "_getAllTriggers",
                                                                                     new Object[] { filterQuery, locale },
                                                                                     new String[] { String.class.getName(),
                                                                                                    Locale.class.getName() } );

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
      // Plain path: the AllTriggers attribute is read as a List of composites and filtered by
      // group. filterQuery and locale are not used here.
      List<CompositeData> compositeTriggers = (List<CompositeData>) getJmxAttribute( "AllTriggers" );
      triggers = new ArrayList<T>( compositeTriggers.size() );

      for ( CompositeData compositeTrigger : compositeTriggers )
      {
        T trigger = (T) QuartzMBeanTypeSupportV2.compositeData2Trigger( compositeTrigger, timeZone );

        if ( triggerGroupName != null && !triggerGroupName.equals( trigger.getGroup().getName() ) )
        {
          continue;
        }

        triggers.add( trigger );
      }
    }

    // update the trigger state
    for ( T trigger : triggers )
    {
      // One getTriggerState call per trigger, so n triggers cost n extra round trips. The fetched
      // state replaces whatever state the conversion set.
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );
    }

    // update the trigger group state
    updateTriggerGroupState( triggers );

    // update the merged job data map
    updateMergedJobDataMap( triggers );

    return triggers;
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends QuartzTrigger> List<T> getTriggersOfJob( String jobGroupName,
                                                             String jobName,
                                                             String filterQuery,
                                                             Locale locale,
                                                             TimeZone timeZone )
  {
    List<T> triggers;

    if ( isXMBeanAvailable() )
    {
      // XMBean path: arguments go name, group, filterQuery, locale. The array reply is converted
      // as a whole with timeZone.
      CompositeData[] compositeTriggersArray = (CompositeData[]) invokeJmxOperation( "_getTriggersOfJob",
                                                                                     new Object[] { jobName, jobGroupName, filterQuery, locale },
                                                                                     new String[] { String.class.getName(),
                                                                                                    String.class.getName(),
                                                                                                    String.class.getName(),
                                                                                                    Locale.class.getName() } );
      triggers = QuartzTriggerMBeanTypeSupport.fromCompositeDataArray( compositeTriggersArray, timeZone );
    }
    else
    {
      // Plain path: the operation receives only name and group, and its List reply is converted
      // one entry at a time. filterQuery and locale are not used here.
      List<CompositeData> compositeTriggers = (List<CompositeData>) invokeJmxOperation( "getTriggersOfJob",
                                                                                        new Object[] { jobName, jobGroupName },
                                                                                        new String[] { String.class.getName(),
                                                                                                       String.class.getName() } );
      triggers = new ArrayList<T>( compositeTriggers.size() );

      for ( CompositeData compositeTrigger : compositeTriggers )
      {
        T trigger = (T) QuartzMBeanTypeSupportV2.compositeData2Trigger( compositeTrigger, timeZone );

        triggers.add( trigger );
      }
    }

    // update the trigger state
    for ( T trigger : triggers )
    {
      // The same per-trigger state lookup as in getTriggers, costing one JMX call for each trigger
      // returned.
      trigger.setState( getTriggerState( trigger.getGroup(), trigger.getName() ) );
    }

    // update the trigger group state
    updateTriggerGroupState( triggers );

    // update the merged job data map
    updateMergedJobDataMap( triggers );

    return triggers;
  }

  public Version getVersion()
  {
    // Parsed from the Version attribute string on every call. The version-gated methods call this
    // each time they run, adding one read.
    return VersionConverter.INSTANCE.fromString( (String) getJmxAttribute( "Version" ) );
  }

  public boolean interruptJob( String jobExecutionId )
  {
    // Same gate as getCurrentlyExecutingJobThreadInfo: 2.0.x and 2.1.0 are rejected, and 2.1.1
    // onward passes. Unlike that method, there is no readiness or isXMBeanAvailable() check, and
    // the plain interruptJob operation is used.
    Version schedulerVersion = getVersion();

    if ( schedulerVersion.getMinor() < 1 )
    {
      throw new JmxConnectorException( "Operation interruptJob not supported for Quartz " +
                                       VersionConverter.INSTANCE.toString( schedulerVersion ) );
    }
    else if ( schedulerVersion.getMinor() == 1 && schedulerVersion.getMaintenance() < 1 )
    {
      throw new JmxConnectorException( "Operation interruptJob not supported for Quartz " +
                                       VersionConverter.INSTANCE.toString( schedulerVersion ) );
    }

    // The execution id produced by createJobExecutionId in getCurrentlyExecutingJobs is reduced
    // back to the fire instance id, which is what the interruptJob operation receives.
    String fireInstanceId = QuartzDomainUtils.getFireInstanceId( jobExecutionId );

    return (Boolean) invokeJmxOperation( "interruptJob",
                                         new Object[] { fireInstanceId },
                                         new String[] { String.class.getName() } );
  }

  public void pause()
  {
    // Pausing maps to Quartz's standby operation; getStatus reports that state through the
    // StandbyMode attribute as PAUSED.
    invokeJmxOperation( "standby", null, null );
  }

  public void pauseAllTriggers()
  {
    // Affects all trigger groups at once; resumeAllTriggers is the counterpart.
    invokeJmxOperation( "pauseAllTriggers", null, null );
  }

  public void pauseJob( String jobGroupName,
                            String jobName )
  {
    // The parameters are group then name, but the operation is sent name then group, as in every
    // job and trigger operation here.
    invokeJmxOperation( "pauseJob",
                        new Object[] { jobName, jobGroupName },
                        new String[] { String.class.getName(),
                                       String.class.getName() } );
  }

  public void pauseJobGroup( String jobGroupName )
  {
    // A single group name is sent; the whole group is handled by the scheduler in one call.
    invokeJmxOperation( "pauseJobGroup",
                        new Object[] { jobGroupName },
                        new String[] { String.class.getName() } );
  }

  public void pauseTrigger( String triggerGroupName,
                            String triggerName )
  {
    // Arguments are swapped into name, group order, as in pauseJob.
    invokeJmxOperation( "pauseTrigger",
                        new Object[] { triggerName, triggerGroupName },
                        new String[] { String.class.getName(),
                                       String.class.getName() } );
  }

  public void pauseTriggerGroup( String triggerGroupName )
  {
    // Its effect appears in the PausedTriggerGroups attribute read by getPausedTriggerGroups and
    // getTriggerGroups.
    invokeJmxOperation( "pauseTriggerGroup",
                        new Object[] { triggerGroupName },
                        new String[] { String.class.getName() } );
  }

  public void resumeAllTriggers()
  {
    // Counterpart of pauseAllTriggers, also taking no arguments.
    invokeJmxOperation( "resumeAllTriggers",
                        null,
                        null );
  }

  public void resumeJob( String jobGroupName,
                             String jobName )
  {
    // Same name-then-group argument order as pauseJob.
    invokeJmxOperation( "resumeJob",
                        new Object[] { jobName, jobGroupName },
                        new String[] { String.class.getName(),
                                       String.class.getName() } );
  }

  public void resumeJobGroup( String jobGroupName )
  {
    // Counterpart of pauseJobGroup, taking only the group name.
    invokeJmxOperation( "resumeJobGroup",
                        new Object[] { jobGroupName },
                        new String[] { String.class.getName() } );
  }

  public void resumeTrigger( String triggerGroupName,
                             String triggerName )
  {
    // Same name-then-group argument order as pauseTrigger.
    invokeJmxOperation( "resumeTrigger",
                        new Object[] { triggerName, triggerGroupName },
                        new String[] { String.class.getName(),
                                       String.class.getName() } );
  }

  public void resumeTriggerGroup( String triggerGroupName )
  {
    // Counterpart of pauseTriggerGroup. After it succeeds, getTriggerGroups no longer reports the
    // group as PAUSED unless the scheduler still lists it as paused.
    invokeJmxOperation( "resumeTriggerGroup",
                        new Object[] { triggerGroupName },
                        new String[] { String.class.getName() } );
  }

  public void start()
  {
    // Calls the scheduler's start operation; getStatus reads the result through the Started
    // attribute.
    invokeJmxOperation( "start", null, null );
  }

  public void stop()
  {
    // Stopping maps to Quartz's shutdown operation, which getStatus reports as STOPPED through the
    // Shutdown attribute.
    invokeJmxOperation( "shutdown", null, null );
  }

  @SuppressWarnings({ "unchecked" })
  public boolean triggerExists( String triggerGroupName,
                                String triggerName )
  {
    // The group list is checked first, and trigger names are listed only for the matching group,
    // so a missing group costs a single attribute read. Because equals is called on the
    // scheduler's names, a null group or name yields false.
    List<String> existingTriggerGroupNames = (List<String>) getJmxAttribute( "TriggerGroupNames" );

    for ( String existingTriggerGroupName : existingTriggerGroupNames )
    {
      if ( existingTriggerGroupName.equals( triggerGroupName ) )
      {
        // For example, with group reports present and names [daily, weekly], asking for weekly
        // returns true on the second comparison. A group present without that name falls through
        // to false.
        List<String> existingTriggerNames = (List<String>) invokeJmxOperation( "getTriggerNames",
                                                                               new Object[] { triggerGroupName },
                                                                               new String[] { String.class.getName() } );

        for ( String existingTriggerName : existingTriggerNames )
        {
          if ( existingTriggerName.equals( triggerName ) )
          {
            return true;
          }
        }
      }
    }

    return false;
  }

  public void triggerJob( String jobGroupName,
                          String jobName,
                          QuartzJobDataMap jobDataMap )
  {
    // The domain job data map is converted into a java.util.Map, and the signature names Map so
    // that the three-argument triggerJob operation is selected. Arguments go name, group, map.
    invokeJmxOperation( "triggerJob",
                        new Object[] { jobName, jobGroupName, QuartzMBeanTypeSupportV2.jobDataMap2Map( jobDataMap ) },
                        new String[] { String.class.getName(),
                                       String.class.getName(),
                                       Map.class.getName() } );
  }

  public boolean updateJob( QuartzJobDetail jobDetail )
  {
    // Checks existence first: a null from getJobDetail, including the NullPointerException-cause
    // case, makes the method return false without sending an update. TimeZone.getDefault() only
    // affects conversion of the fetched detail, which is used for nothing but this null test.
    QuartzJobDetail existingJobDetail = getJobDetail( jobDetail.getGroup().getName(), jobDetail.getName(), TimeZone.getDefault() );

    if ( existingJobDetail == null )
    {
      return false;
    }

    if ( isXMBeanAvailable() )
    {
      CompositeData jobDetailComposite = QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail );

      // XMBean path: the reply of _updateJob is not read, so the method's result depends only on
      // the existence check above.
      invokeJmxOperation( "_updateJob",
                          new Object[] { jobDetailComposite },
                          new String[] { CompositeData.class.getName() } );
    }
    else
    {
      // Plain path: the job is re-sent through addJob with the boolean set to true, where addJob
      // itself sends false.
      CompositeData jobDetailComposite = QuartzMBeanTypeSupportV2.jobDetail2CompositeData( jobDetail );

      invokeJmxOperation( "addJob",
                          new Object[] { jobDetailComposite, true },
                          new String[] { CompositeData.class.getName(), boolean.class.getName() } );
    }

    // Returned once the update call completes without an exception; the new detail is not compared
    // against the existing one.
    return true;
  }

  public <T extends QuartzTrigger> boolean updateTrigger( T trigger )
  {
    // check that the agent and its public API are ready; otherwise an exception is thrown
    checkAgentAndPublicApiReady();

    if ( isXMBeanAvailable() )
    {
      // Unlike updateJob, there is no existence check here, and the Boolean reply of
      // _updateTrigger is unboxed and returned directly.
      CompositeData triggerComposite = QuartzTriggerMBeanTypeSupport.toCompositeData( trigger );

      return (Boolean) invokeJmxOperation( "_updateTrigger",
                                           new Object[] { triggerComposite },
                                           new String[] { CompositeData.class.getName() } );
    }
    else
    {
      // Available only on the XMBean path; without it no update is attempted.
      throw new JmxConnectorException( "Operation cannot be completed because XQuartzSchedulerMBean is not registered." );
    }
  }

  /**
   * Matches the six state names exactly and case-sensitively, because the constant is the receiver
   * of equals. So "paused" or null falls through to the exception instead of failing with
   * NullPointerException.
   */
  private QuartzTriggerState convertTriggerState( String triggerStateStr )
  {
    if ( "NONE".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.NONE;
    }
    else if ( "NORMAL".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.NORMAL;
    }
    else if ( "PAUSED".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.PAUSED;
    }
    else if ( "COMPLETE".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.COMPLETE;
    }
    else if ( "ERROR".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.ERROR;
    }
    else if ( "BLOCKED".equals( triggerStateStr ) )
    {
      return QuartzTriggerState.BLOCKED;
    }
    else
    {
      // Any unknown state string aborts the whole calling method, for example all of getTriggers,
      // not just the one trigger.
      throw new JmxConnectorException( "Unexpected value of the trigger state: " + triggerStateStr );
    }
  }

  private QuartzTriggerState getTriggerState( QuartzTriggerGroup triggerGroup,
                                              String triggerName )
  {
    // One JMX call per invocation, with name before group. triggerGroup must be non-null because
    // its name is read here.
    String stateStr = (String) invokeJmxOperation( "getTriggerState",
                                                   new Object[] { triggerName, triggerGroup.getName() },
                                                   new String[] { String.class.getName(), String.class.getName() } );
    return convertTriggerState( stateStr );
  }
}
