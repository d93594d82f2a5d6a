/*
 * Stand-in for the scheduler agent's extended scheduler MBean (another product's, which cannot be
 * had): the XQuartzSchedulerMBean that the agent registers beside each Quartz scheduler it serves,
 * as far as QuartzSchedulerJmxConnectorV1 and V2 call it.
 */
package com.selnotec.agent.stub;

import com.selnotec.domain.QuartzDomainUtils;
import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.jvm.ThreadInfo;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.domain.model.scheduler.SchedulerType;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzCronTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzSimpleTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.domain.type.TimePeriod;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzJobDetailMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzJobListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzPlannedJobExecutionsMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzSchedulerListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzTriggerListenerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.QuartzTriggerMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzMBeanTypeSupportV1;
import com.selnotec.jmx_connector.scheduler.quartz.v2.support.QuartzMBeanTypeSupportV2;
import com.selnotec.jmx_connector.support.common.ClassDescMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;
import com.selnotec.jmx_connector.support.common.TimePeriodMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.jvm.ThreadInfoMBeanTypeSupport;

import java.lang.invoke.MethodType;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.TriggerUtils;
import org.quartz.core.jmx.QuartzSchedulerMBean;
import org.quartz.impl.SchedulerRepository;

/**
 * A plain stand-in of the agent's extended MBean of one Quartz scheduler, registered under
 * {@link QuartzDomainUtils#getXQuartzSchedulerMBeanName(ObjectName)}. It passes the standard
 * attributes and operations on to the scheduler's own MBean, and answers the {@code _} operations
 * from the scheduler it wraps: jobs are read through the scheduler's MBean, triggers, listeners and
 * running jobs through the Quartz API, all turned into the wire form with the project's own
 * converters; fire times are computed by Quartz's own trigger code, and what it adds or updates is
 * handed on to the scheduler.
 * <p>
 * One stand-in serves Quartz 1.x as well as 2.x: it links only to the Quartz types and members the
 * two lines share and reaches the others by reflection. For a 1.x scheduler every {@code _}
 * operation but the shared ones of {@link #OPERATIONS} takes a leading scheduling context, which plays
 * no part. A filter query keeps the jobs or triggers whose name, group or description holds its
 * text, ignoring case; the locales play no part (the stand-in has no localized texts); the stand-in
 * knows cron and simple triggers.
 * <p>
 * Start it with {@code new XQuartzSchedulerStub( mbeanServer, schedulerObjectName, jobClassNames ).register()},
 * then serve its {@link #getRegisteredSchedulerInfo()} with an {@link AgentStub}; or let
 * {@link #main(String[])} do both for every scheduler of a JVM.
 */
public class XQuartzSchedulerStub
        implements DynamicMBean
{
  private static final String STRING = String.class.getName();
  private static final String INTEGER = Integer.class.getName();
  private static final String LOCALE = Locale.class.getName();
  private static final String COMPOSITE = CompositeData.class.getName();
  private static final String COMPOSITES = CompositeData[].class.getName();

  /**
   * The {@code _} operations as the V2 connector calls them; the {@link #SHARED} ones that
   * AbstractQuartzSchedulerJmxConnector calls, the same for V1, come first.
   */
  private static final MBeanOperationInfo[] OPERATIONS = {
          operation( "_getInitializedAt", COMPOSITE ),
          operation( "_getStartedAt", COMPOSITE ),
          operation( "_getPausedAt", COMPOSITE ),
          operation( "_getStoppedAt", COMPOSITE ),
          operation( "_getClassLoaderInfo", STRING ),
          operation( "_getAvailableJobClasses", COMPOSITES ),
          operation( "_getJobCount", INTEGER ),
          operation( "_getTriggerCount", INTEGER ),
          operation( "_getJobDetails", COMPOSITES, STRING, STRING ),
          operation( "_getJobDetail", COMPOSITE, STRING, STRING ),
          operation( "_addJob", "void", COMPOSITE ),
          operation( "_updateJob", "void", COMPOSITE ),
          operation( "_getAllTriggers", COMPOSITES, STRING, LOCALE ),
          operation( "_getTriggersOfJob", COMPOSITES, STRING, STRING, STRING, LOCALE ),
          operation( "_getTrigger", COMPOSITE, STRING, STRING, LOCALE ),
          operation( "_addTrigger", "void", COMPOSITE ),
          operation( "_updateTrigger", Boolean.class.getName(), COMPOSITE ),
          operation( "_getJobNextFireTimes", COMPOSITES, STRING, STRING, INTEGER ),
          operation( "_getTriggerNextFireTimes", COMPOSITES, STRING, STRING, INTEGER ),
          operation( "_getTriggerNextFireTimes", COMPOSITES, COMPOSITE, INTEGER ),
          operation( "_getTriggerFireTimes", COMPOSITES, STRING, STRING, COMPOSITE, INTEGER ),
          operation( "_getPlannedJobExecutions", COMPOSITE, STRING, STRING, COMPOSITE, INTEGER, LOCALE ),
          operation( "_getJobListeners", COMPOSITES ),
          operation( "_getTriggerListeners", COMPOSITES ),
          operation( "_getSchedulerListeners", COMPOSITES ),
          operation( "_getCurrentlyExecutingJobThreadInfo", COMPOSITE, STRING )
  };

  private static final int SHARED = 6;

  /**
   * The operations that only the V2 connector calls.
   */
  private static final List<String> V2_ONLY = Arrays.asList( "_addJob", "_getCurrentlyExecutingJobThreadInfo" );

  /**
   * Quartz 1.x numbers the trigger states from -1 on.
   */
  private static final String[] V1_TRIGGER_STATES = { "NONE", "NORMAL", "PAUSED", "COMPLETE", "ERROR", "BLOCKED" };

  private final MBeanServer server;
  private final ObjectName schedulerName;
  private final List<String> jobClassNames;
  private final String version;
  private final boolean v1;
  private final Scheduler scheduler;
  private final List<MBeanOperationInfo> operations = new ArrayList<>();
  private final List<MBeanOperationInfo> contextOperations = new ArrayList<>();
  private final MBeanInfo mbeanInfo;
  private final Map<Object, Thread> runningJobs = Collections.synchronizedMap( new IdentityHashMap<>() );
  private final Calendar initializedAt = Calendar.getInstance();
  private volatile Calendar startedAt;
  private volatile Calendar pausedAt;
  private volatile Calendar stoppedAt;

  /**
   * Wraps the scheduler whose MBean is registered on the given server under the given name. From
   * now on it notes when the scheduler starts, pauses and stops; it was started at its running-since
   * time, if any.
   *
   * @param server        the MBean server of the scheduler's MBean, in the scheduler's JVM.
   * @param schedulerName the object name of the scheduler's MBean.
   * @param jobClassNames the job classes on the scheduler's class path (what the agent finds there).
   */
  public XQuartzSchedulerStub( MBeanServer server, ObjectName schedulerName, List<String> jobClassNames )
          throws Exception
  {
    this.server = server;
    this.schedulerName = schedulerName;
    this.jobClassNames = jobClassNames;
    version = (String) server.getAttribute( schedulerName, "Version" );
    v1 = version.startsWith( "1." );
    scheduler = SchedulerRepository.getInstance().lookup( (String) server.getAttribute( schedulerName, "SchedulerName" ) );
    startedAt = calendar( scheduler.getMetaData().getRunningSince() );
    server.addNotificationListener( schedulerName, ( notification, handback ) -> noted( notification ), null, null );

    for ( int i = 0; i < OPERATIONS.length; i++ )
    {
      if ( !v1 || i < SHARED )
      {
        operations.add( OPERATIONS[ i ] );
      }
      else if ( !V2_ONLY.contains( OPERATIONS[ i ].getName() ) )
      {
        contextOperations.add( withSchedulingContext( OPERATIONS[ i ] ) );
      }
    }
    operations.addAll( contextOperations );

    MBeanInfo schedulerInfo = server.getMBeanInfo( schedulerName );
    List<MBeanOperationInfo> allOperations = new ArrayList<>( Arrays.asList( schedulerInfo.getOperations() ) );
    allOperations.addAll( operations );
    mbeanInfo = new MBeanInfo( XQuartzSchedulerStub.class.getName(), "Stand-in of the agent's extended scheduler MBean.",
                               schedulerInfo.getAttributes(), null, allOperations.toArray( new MBeanOperationInfo[ 0 ] ), null );

    if ( !v1 )
    {
      // the thread of a running job, for _getCurrentlyExecutingJobThreadInfo (which only V2 calls)
      call( call( scheduler, "getListenerManager" ), "addJobListener", new RunningJobListener() );
    }
  }

  /**
   * Serves every Quartz scheduler registered on the platform MBean server: registers its extended
   * MBean and an {@link AgentStub} that reports it ready. A host calls this once its schedulers are
   * up.
   *
   * @param args the job classes on the schedulers' class path.
   */
  public static void main( String[] args )
          throws Exception
  {
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    AgentStub agent = new AgentStub( "Stand-in", new Version( 1, 0, 0 ), Collections.emptyMap() );
    for ( ObjectName schedulerName : server.queryNames( new ObjectName( "quartz:type=QuartzScheduler,*" ), null ) )
    {
      agent.serve( new XQuartzSchedulerStub( server, schedulerName, Arrays.asList( args ) ).register().getRegisteredSchedulerInfo() );
    }
    agent.register( server );
  }

  /**
   * Registers this MBean on its server, under the extended MBean name of its scheduler.
   */
  public XQuartzSchedulerStub register()
          throws JMException
  {
    server.registerMBean( this, QuartzDomainUtils.getXQuartzSchedulerMBeanName( schedulerName ) );
    return ( this );
  }

  /**
   * What the agent reports of the scheduler: registered, with its version, available job classes
   * and class loader, and the public API ready.
   */
  public RegisteredSchedulerInfo getRegisteredSchedulerInfo()
  {
    PublicApiInfo publicApiInfo = new PublicApiInfo().withDetected( true ).withReady( true );
    publicApiInfo.setLoadedCorrectly( true );
    publicApiInfo.setCompatibleVersion( true );

    RegisteredSchedulerInfo schedulerInfo = new RegisteredSchedulerInfo();
    schedulerInfo.setSchedulerObjectName( schedulerName.toString() );
    schedulerInfo.setSchedulerType( SchedulerType.QUARTZ );
    schedulerInfo.setSchedulerVersion( VersionConverter.INSTANCE.fromString( version ) );
    schedulerInfo.setSchedulerAvailableJobClassName( availableJobClasses() );
    schedulerInfo.setSchedulerClassLoaderInfo( classLoaderInfo() );
    schedulerInfo.setPublicApiInfo( publicApiInfo );
    return ( schedulerInfo );
  }

  /**
   * Passes the attribute read on to the scheduler's MBean, but for the state flags, which it reads
   * from the scheduler itself as its MBean does: Quartz unregisters that MBean at shutdown.
   */
  @Override
  public Object getAttribute( String attribute )
          throws AttributeNotFoundException, MBeanException, ReflectionException
  {
    try
    {
      switch ( attribute )
      {
        case "Started":
          return ( scheduler.isStarted() && !scheduler.isShutdown() && !scheduler.isInStandbyMode() );
        case "Shutdown":
          return ( scheduler.isShutdown() );
        case "StandbyMode":
          return ( scheduler.isInStandbyMode() );
        default:
          return ( server.getAttribute( schedulerName, attribute ) );
      }
    }
    catch ( AttributeNotFoundException | MBeanException | ReflectionException e )
    {
      throw ( e );
    }
    catch ( JMException e )
    {
      throw ( new MBeanException( e ) );
    }
    catch ( SchedulerException e )
    {
      throw ( mbeanException( e ) );
    }
  }

  @Override
  public AttributeList getAttributes( String[] attributes )
  {
    try
    {
      return ( server.getAttributes( schedulerName, attributes ) );
    }
    catch ( JMException e )
    {
      return ( new AttributeList() );
    }
  }

  @Override
  public void setAttribute( Attribute attribute )
          throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
  {
    try
    {
      server.setAttribute( schedulerName, attribute );
    }
    catch ( AttributeNotFoundException | InvalidAttributeValueException | MBeanException | ReflectionException e )
    {
      throw ( e );
    }
    catch ( JMException e )
    {
      throw ( new MBeanException( e ) );
    }
  }

  @Override
  public AttributeList setAttributes( AttributeList attributes )
  {
    try
    {
      return ( server.setAttributes( schedulerName, attributes ) );
    }
    catch ( JMException e )
    {
      return ( new AttributeList() );
    }
  }

  @Override
  public MBeanInfo getMBeanInfo()
  {
    return ( mbeanInfo );
  }

  /**
   * Answers a {@code _} operation listed in the MBean info with its signature; passes any other on
   * to the scheduler's MBean.
   */
  @Override
  public Object invoke( String actionName, Object[] params, String[] signature )
          throws MBeanException, ReflectionException
  {
    try
    {
      if ( !actionName.startsWith( "_" ) )
      {
        return ( server.invoke( schedulerName, actionName, params, signature ) );
      }
      for ( MBeanOperationInfo operation : operations )
      {
        if ( operation.getName().equals( actionName )
             && Arrays.equals( signature == null ? new String[ 0 ] : signature,
                               Arrays.stream( operation.getSignature() ).map( MBeanParameterInfo::getType ).toArray() ) )
        {
          return ( answer( actionName, contextOperations.contains( operation ) ? Arrays.copyOfRange( params, 1, params.length ) : params ) );
        }
      }
      throw ( new ReflectionException( new NoSuchMethodException( actionName + Arrays.toString( signature ) ) ) );
    }
    catch ( MBeanException | ReflectionException e )
    {
      throw ( e );
    }
    catch ( Exception e )
    {
      throw ( mbeanException( e ) );
    }
  }

  /**
   * The error of an operation; a Quartz exception travels as its message alone, since the caller
   * may not have Quartz's classes.
   */
  private static MBeanException mbeanException( Exception e )
  {
    return ( new MBeanException( e instanceof SchedulerException ? new Exception( e.getMessage() ) : e, e.toString() ) );
  }

  /**
   * Answers a {@code _} operation, its arguments without any scheduling context.
   */
  private Object answer( String operation, Object[] args )
          throws Exception
  {
    switch ( operation )
    {
      case "_getInitializedAt":
        return ( TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( initializedAt ) );
      case "_getStartedAt":
        return ( TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( startedAt ) );
      case "_getPausedAt":
        return ( TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( pausedAt ) );
      case "_getStoppedAt":
        return ( TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( stoppedAt ) );
      case "_getClassLoaderInfo":
        return ( classLoaderInfo() );
      case "_getAvailableJobClasses":
        List<ClassDesc> classDescs = new ArrayList<>();
        for ( String className : availableJobClasses() )
        {
          classDescs.add( new ClassDesc().withClassName( className ) );
        }
        return ( ClassDescMBeanTypeSupport.toCompositeDataArray( classDescs ) );
      case "_getJobCount":
        return ( jobDetails( null, null ).size() );
      case "_getTriggerCount":
        return ( triggers( null, null, null ).size() );
      case "_getJobDetails":
        return ( QuartzJobDetailMBeanTypeSupport.toCompositeDataArray( jobDetails( (String) args[ 0 ], (String) args[ 1 ] ) ) );
      case "_getJobDetail":
        for ( QuartzJobDetail jobDetail : jobDetails( (String) args[ 1 ], null ) )
        {
          if ( jobDetail.getName().equals( args[ 0 ] ) )
          {
            return ( QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail ) );
          }
        }
        return ( null );
      case "_addJob":
        addJob( (CompositeData) args[ 0 ], false );
        return ( null );
      case "_updateJob":
        addJob( (CompositeData) args[ 0 ], true );
        return ( null );
      case "_getAllTriggers":
        return ( QuartzTriggerMBeanTypeSupport.toCompositeDataArray( triggers( null, null, (String) args[ 0 ] ) ) );
      case "_getTriggersOfJob":
        return ( QuartzTriggerMBeanTypeSupport.toCompositeDataArray( triggers( (String) args[ 1 ], (String) args[ 0 ], (String) args[ 2 ] ) ) );
      case "_getTrigger":
        Object quartzTrigger = call( scheduler, "getTrigger", key( "TriggerKey", (String) args[ 0 ], (String) args[ 1 ] ) );
        return ( quartzTrigger == null ? null : QuartzTriggerMBeanTypeSupport.toCompositeData( trigger( quartzTrigger ) ) );
      case "_addTrigger":
        scheduler.scheduleJob( (Trigger) quartzTrigger( QuartzTriggerMBeanTypeSupport.fromCompositeData( (CompositeData) args[ 0 ], TimeZone.getDefault() ) ) );
        return ( null );
      case "_updateTrigger":
        QuartzTrigger trigger = QuartzTriggerMBeanTypeSupport.fromCompositeData( (CompositeData) args[ 0 ], TimeZone.getDefault() );
        Object[] key = key( "TriggerKey", trigger.getName(), trigger.getGroup().getName() );
        Object[] rescheduleArgs = Arrays.copyOf( key, key.length + 1 );
        rescheduleArgs[ key.length ] = quartzTrigger( trigger );
        // Quartz gives no next fire time when it had no such trigger to replace
        return ( call( scheduler, "rescheduleJob", rescheduleArgs ) != null );
      case "_getJobNextFireTimes":
        List<Date> fireTimes = new ArrayList<>();
        for ( Object jobTrigger : quartzTriggersOfJob( (String) args[ 1 ], (String) args[ 0 ] ) )
        {
          fireTimes.addAll( nextFireTimes( jobTrigger, (Integer) args[ 2 ] ) );
        }
        Collections.sort( fireTimes );
        return ( timestamps( upTo( (Integer) args[ 2 ], fireTimes ) ) );
      case "_getTriggerNextFireTimes":
        if ( args.length == 2 )
        {
          QuartzTrigger definition = QuartzTriggerMBeanTypeSupport.fromCompositeData( (CompositeData) args[ 0 ], TimeZone.getDefault() );
          return ( timestamps( nextFireTimes( quartzTrigger( definition ), (Integer) args[ 1 ] ) ) );
        }
        return ( timestamps( nextFireTimes( existingTrigger( (String) args[ 0 ], (String) args[ 1 ] ), (Integer) args[ 2 ] ) ) );
      case "_getTriggerFireTimes":
        Object periodTrigger = existingTrigger( (String) args[ 0 ], (String) args[ 1 ] );
        return ( timestamps( upTo( (Integer) args[ 3 ], fireTimesWithin( periodTrigger, TimePeriodMBeanTypeSupport.fromCompositeData( (CompositeData) args[ 2 ] ) ) ) ) );
      case "_getPlannedJobExecutions":
        return ( QuartzPlannedJobExecutionsMBeanTypeSupport.toCompositeData(
                plannedJobExecutions( (String) args[ 0 ], (String) args[ 1 ], TimePeriodMBeanTypeSupport.fromCompositeData( (CompositeData) args[ 2 ] ),
                                      (Integer) args[ 3 ] ) ) );
      case "_getJobListeners":
        List<QuartzJobListener> jobListeners = new ArrayList<>();
        for ( Object listener : listeners( "Job" ) )
        {
          jobListeners.add( new QuartzJobListener().withName( ( (JobListener) listener ).getName() ).withClassName( listener.getClass().getName() ) );
        }
        return ( QuartzJobListenerMBeanTypeSupport.toCompositeDataArray( jobListeners ) );
      case "_getTriggerListeners":
        List<QuartzTriggerListener> triggerListeners = new ArrayList<>();
        for ( Object listener : listeners( "Trigger" ) )
        {
          triggerListeners.add( new QuartzTriggerListener().withName( ( (TriggerListener) listener ).getName() ).withClassName( listener.getClass().getName() ) );
        }
        return ( QuartzTriggerListenerMBeanTypeSupport.toCompositeDataArray( triggerListeners ) );
      case "_getSchedulerListeners":
        List<QuartzSchedulerListener> schedulerListeners = new ArrayList<>();
        for ( Object listener : listeners( "Scheduler" ) )
        {
          schedulerListeners.add( new QuartzSchedulerListener().withClassName( listener.getClass().getName() ) );
        }
        return ( QuartzSchedulerListenerMBeanTypeSupport.toCompositeDataArray( schedulerListeners ) );
      case "_getCurrentlyExecutingJobThreadInfo":
        String fireInstanceId = QuartzDomainUtils.getFireInstanceId( (String) args[ 0 ] );
        for ( Map.Entry<Object, Thread> runningJob : new ArrayList<>( runningJobs.entrySet() ) )
        {
          if ( fireInstanceId.equals( call( runningJob.getKey(), "getFireInstanceId" ) ) )
          {
            return ( ThreadInfoMBeanTypeSupport.toCompositeData( threadInfo( runningJob.getValue() ) ) );
          }
        }
        return ( null );
      default:
        throw ( new NoSuchMethodException( operation ) );
    }
  }

  /**
   * Notes the time of the scheduler's start, pause and stop, which its MBean tells.
   */
  private void noted( Notification notification )
  {
    switch ( notification.getType() )
    {
      case QuartzSchedulerMBean.SCHEDULER_STARTED:
        startedAt = Calendar.getInstance();
        break;
      case QuartzSchedulerMBean.SCHEDULER_PAUSED:
        pausedAt = Calendar.getInstance();
        break;
      case QuartzSchedulerMBean.SCHEDULER_SHUTDOWN:
        stoppedAt = Calendar.getInstance();
        break;
    }
  }

  private String classLoaderInfo()
  {
    return ( String.valueOf( scheduler.getClass().getClassLoader() ) );
  }

  /**
   * The given job classes that the scheduler's class loader loads as Quartz jobs.
   */
  private List<String> availableJobClasses()
  {
    List<String> classNames = new ArrayList<>();
    for ( String className : jobClassNames )
    {
      try
      {
        if ( Job.class.isAssignableFrom( Class.forName( className, false, scheduler.getClass().getClassLoader() ) ) )
        {
          classNames.add( className );
        }
      }
      catch ( ClassNotFoundException e )
      {
        // not on the scheduler's class path
      }
    }
    return ( classNames );
  }

  /**
   * The scheduler's jobs of the given group (any for null) that match the filter query, read
   * through its MBean, each with the next fire time of its triggers.
   */
  private List<QuartzJobDetail> jobDetails( String group, String filterQuery )
          throws Exception
  {
    TabularData table = v1 ? (TabularData) server.invoke( schedulerName, "getAllJobDetails", new Object[]{ null }, new String[]{ STRING } )
                           : (TabularData) server.getAttribute( schedulerName, "AllJobDetails" );
    List<QuartzJobDetail> jobDetails = new ArrayList<>();
    for ( Object row : table.values() )
    {
      QuartzJobDetail jobDetail = v1 ? QuartzMBeanTypeSupportV1.compositeData2JobDetail( (CompositeData) row )
                                     : QuartzMBeanTypeSupportV2.compositeData2JobDetail( (CompositeData) row );
      if ( ( group == null || group.equals( jobDetail.getGroup().getName() ) )
           && matches( filterQuery, jobDetail.getName(), jobDetail.getGroup().getName(), jobDetail.getDescription() ) )
      {
        Date nextFireTime = null;
        for ( Object quartzTrigger : quartzTriggersOfJob( jobDetail.getGroup().getName(), jobDetail.getName() ) )
        {
          Date triggerNextFireTime = (Date) call( quartzTrigger, "getNextFireTime" );
          if ( triggerNextFireTime != null && ( nextFireTime == null || triggerNextFireTime.before( nextFireTime ) ) )
          {
            nextFireTime = triggerNextFireTime;
          }
        }
        jobDetails.add( jobDetail.withNextFireTime( calendar( nextFireTime ) ) );
      }
    }
    return ( jobDetails );
  }

  /**
   * Hands a job on to the scheduler's MBean, replacing one of the same name or not.
   */
  private void addJob( CompositeData compositeJobDetail, boolean replace )
          throws JMException
  {
    QuartzJobDetail jobDetail = QuartzJobDetailMBeanTypeSupport.fromCompositeData( compositeJobDetail, TimeZone.getDefault() );
    if ( v1 )
    {
      server.invoke( schedulerName, "addJob", new Object[]{ null, QuartzMBeanTypeSupportV1.jobDetail2CompositeData( jobDetail ), replace },
                     new String[]{ STRING, COMPOSITE, boolean.class.getName() } );
    }
    else
    {
      server.invoke( schedulerName, "addJob", new Object[]{ QuartzMBeanTypeSupportV2.jobDetail2CompositeData( jobDetail ), replace },
                     new String[]{ COMPOSITE, boolean.class.getName() } );
    }
  }

  /**
   * The triggers of the given job (of every job for null) that match the filter query.
   */
  private List<QuartzTrigger> triggers( String jobGroup, String jobName, String filterQuery )
          throws Exception
  {
    List<QuartzTrigger> triggers = new ArrayList<>();
    for ( QuartzJobDetail jobDetail : jobDetails( jobGroup, null ) )
    {
      for ( Object quartzTrigger : quartzTriggersOfJob( jobDetail.getGroup().getName(), jobDetail.getName() ) )
      {
        QuartzTrigger trigger = trigger( quartzTrigger );
        if ( ( jobName == null || jobName.equals( jobDetail.getName() ) )
             && matches( filterQuery, trigger.getName(), trigger.getGroup().getName(), trigger.getDescription() ) )
        {
          triggers.add( trigger );
        }
      }
    }
    return ( triggers );
  }

  private List<?> quartzTriggersOfJob( String jobGroup, String jobName )
          throws Exception
  {
    // an array in 1.x, a list in 2.x
    Object triggers = call( scheduler, "getTriggersOfJob", key( "JobKey", jobName, jobGroup ) );
    return ( triggers instanceof Object[] ? Arrays.asList( (Object[]) triggers ) : (List<?>) triggers );
  }

  /**
   * Reads a Quartz trigger, with its state, into the domain model.
   */
  private QuartzTrigger trigger( Object quartzTrigger )
          throws Exception
  {
    QuartzTrigger trigger;
    if ( quartzTrigger instanceof CronTrigger )
    {
      trigger = new QuartzCronTrigger()
              .withCronExpression( (String) call( quartzTrigger, "getCronExpression" ) )
              .withTimeZone( AgentStub.timeZone( (TimeZone) call( quartzTrigger, "getTimeZone" ), Locale.getDefault() ) );
    }
    else
    {
      trigger = new QuartzSimpleTrigger()
              .withRepeatCount( (Integer) call( quartzTrigger, "getRepeatCount" ) )
              .withRepeatInterval( (Long) call( quartzTrigger, "getRepeatInterval" ) );
    }

    String name = (String) call( quartzTrigger, "getName" );
    String group = (String) call( quartzTrigger, "getGroup" );
    String calendarName = (String) call( quartzTrigger, "getCalendarName" );
    Object state = call( scheduler, "getTriggerState", key( "TriggerKey", name, group ) );

    return ( trigger
            .withName( name )
            .withGroup( new QuartzTriggerGroup().withName( group ) )
            .withJobName( (String) call( quartzTrigger, "getJobName" ) )
            .withJobGroup( new QuartzJobGroup().withName( (String) call( quartzTrigger, "getJobGroup" ) ) )
            .withDescription( (String) call( quartzTrigger, "getDescription" ) )
            .withCalendar( calendarName == null ? null : new QuartzCalendar().withId( calendarName ).withDisplayName( calendarName ) )
            .withState( QuartzTriggerState.valueOf( v1 ? V1_TRIGGER_STATES[ (Integer) state + 1 ] : state.toString() ) )
            .withPriority( (Integer) call( quartzTrigger, "getPriority" ) )
            .withMisfireInstruction( (Integer) call( quartzTrigger, "getMisfireInstruction" ) )
            .withStartTime( calendar( (Date) call( quartzTrigger, "getStartTime" ) ) )
            .withEndTime( calendar( (Date) call( quartzTrigger, "getEndTime" ) ) )
            .withPreviousFireTime( calendar( (Date) call( quartzTrigger, "getPreviousFireTime" ) ) )
            .withNextFireTime( calendar( (Date) call( quartzTrigger, "getNextFireTime" ) ) )
            .withFinalFireTime( calendar( (Date) call( quartzTrigger, "getFinalFireTime" ) ) )
            .withJobDataMap( jobDataMap( quartzTrigger ) ) );
  }

  /**
   * Builds a Quartz trigger from the domain model: 1.x triggers are classes of their own, 2.x ones
   * are built from their implementations. A trigger without a start time starts now.
   */
  private Object quartzTrigger( QuartzTrigger trigger )
          throws Exception
  {
    boolean cron = trigger instanceof QuartzCronTrigger;
    Object quartzTrigger = Class.forName( v1 ? ( cron ? "org.quartz.CronTrigger" : "org.quartz.SimpleTrigger" )
                                             : ( cron ? "org.quartz.impl.triggers.CronTriggerImpl" : "org.quartz.impl.triggers.SimpleTriggerImpl" ) )
                                .getConstructor().newInstance();
    set( quartzTrigger, "setName", trigger.getName() );
    set( quartzTrigger, "setGroup", trigger.getGroup().getName() );
    set( quartzTrigger, "setJobName", trigger.getJobName() );
    set( quartzTrigger, "setJobGroup", trigger.getJobGroup().getName() );
    set( quartzTrigger, "setDescription", trigger.getDescription() );
    set( quartzTrigger, "setCalendarName", trigger.getCalendar() == null ? null : trigger.getCalendar().getId() );
    set( quartzTrigger, "setPriority", trigger.getPriority() );
    set( quartzTrigger, "setMisfireInstruction", trigger.getMisfireInstruction() );
    set( quartzTrigger, "setStartTime", trigger.getStartTime() == null ? new Date() : trigger.getStartTime().getTime() );
    set( quartzTrigger, "setEndTime", trigger.getEndTime() == null ? null : trigger.getEndTime().getTime() );
    set( quartzTrigger, "setJobDataMap", new JobDataMap( QuartzJobDataMapConverter.INSTANCE.toMap( trigger.getJobDataMap() ) ) );
    if ( cron )
    {
      QuartzCronTrigger cronTrigger = (QuartzCronTrigger) trigger;
      set( quartzTrigger, "setCronExpression", cronTrigger.getCronExpression() );
      set( quartzTrigger, "setTimeZone", cronTrigger.getTimeZone() == null ? null : TimeZone.getTimeZone( cronTrigger.getTimeZone().getId() ) );
    }
    else
    {
      set( quartzTrigger, "setRepeatCount", ( (QuartzSimpleTrigger) trigger ).getRepeatCount() );
      set( quartzTrigger, "setRepeatInterval", ( (QuartzSimpleTrigger) trigger ).getRepeatInterval() );
    }
    return ( quartzTrigger );
  }

  private QuartzJobDataMap jobDataMap( Object quartzTrigger )
          throws Exception
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    for ( Map.Entry<?, ?> entry : ( (Map<?, ?>) call( quartzTrigger, "getJobDataMap" ) ).entrySet() )
    {
      jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( String.valueOf( entry.getKey() ) ).withValue( String.valueOf( entry.getValue() ) ) );
    }
    return ( jobDataMap );
  }

  /**
   * The next fire times of a trigger, by Quartz, with its calendar; all of them for no maximum.
   */
  @SuppressWarnings( "unchecked" )
  private List<Date> nextFireTimes( Object quartzTrigger, Integer maxResults )
          throws Exception
  {
    return ( (List<Date>) callStatic( TriggerUtils.class, "computeFireTimes", quartzTrigger, calendarOf( quartzTrigger ),
                                      maxResults == null ? Integer.MAX_VALUE : maxResults ) );
  }

  /**
   * The scheduler's trigger of the given name and group; an error names a trigger it does not have.
   */
  private Object existingTrigger( String name, String group )
          throws Exception
  {
    Object quartzTrigger = call( scheduler, "getTrigger", key( "TriggerKey", name, group ) );
    if ( quartzTrigger == null )
    {
      throw ( new IllegalArgumentException( "No trigger " + group + "." + name ) );
    }
    return ( quartzTrigger );
  }

  /**
   * The fire times of a trigger within a time period, by Quartz, with its calendar.
   */
  @SuppressWarnings( "unchecked" )
  private List<Date> fireTimesWithin( Object quartzTrigger, TimePeriod period )
          throws Exception
  {
    return ( (List<Date>) callStatic( TriggerUtils.class, "computeFireTimesBetween", quartzTrigger, calendarOf( quartzTrigger ),
                                new Date( period.getFrom().getTime() ), new Date( period.getTo().getTime() ) ) );
  }

  private Object calendarOf( Object quartzTrigger )
          throws Exception
  {
    String calendarName = (String) call( quartzTrigger, "getCalendarName" );
    return ( calendarName == null ? null : scheduler.getCalendar( calendarName ) );
  }

  /**
   * Every fire time within the period of the matching jobs of the group, in time order; complete
   * when no more than the maximum number of results (if any) was found.
   */
  private QuartzPlannedJobExecutions plannedJobExecutions( String group, String filterQuery, TimePeriod period, Integer maxResults )
          throws Exception
  {
    List<QuartzPlannedJobExecution> executions = new ArrayList<>();
    for ( QuartzJobDetail jobDetail : jobDetails( group, filterQuery ) )
    {
      for ( Object quartzTrigger : quartzTriggersOfJob( jobDetail.getGroup().getName(), jobDetail.getName() ) )
      {
        for ( Date fireTime : fireTimesWithin( quartzTrigger, period ) )
        {
          executions.add( new QuartzPlannedJobExecution()
                                  .withFireTime( calendar( fireTime ) )
                                  .withJobDetail( jobDetail )
                                  .withTriggerGroupName( (String) call( quartzTrigger, "getGroup" ) )
                                  .withTriggerName( (String) call( quartzTrigger, "getName" ) )
                                  .withTriggerJobDataMap( jobDataMap( quartzTrigger ) ) );
        }
      }
    }
    executions.sort( ( e1, e2 ) -> e1.getFireTime().compareTo( e2.getFireTime() ) );

    QuartzPlannedJobExecutions plannedJobExecutions = new QuartzPlannedJobExecutions();
    plannedJobExecutions.setComplete( maxResults == null || executions.size() <= maxResults );
    plannedJobExecutions.setExecution( upTo( maxResults, executions ) );
    return ( plannedJobExecutions );
  }

  /**
   * The job, trigger or scheduler listeners: in 1.x the scheduler's global and named ones, in 2.x
   * its listener manager's.
   */
  private List<?> listeners( String kind )
          throws Exception
  {
    if ( !v1 )
    {
      return ( (List<?>) call( call( scheduler, "getListenerManager" ), "get" + kind + "Listeners" ) );
    }
    if ( kind.equals( "Scheduler" ) )
    {
      return ( (List<?>) call( scheduler, "getSchedulerListeners" ) );
    }
    List<Object> listeners = new ArrayList<>( (List<?>) call( scheduler, "getGlobal" + kind + "Listeners" ) );
    for ( Object listenerName : (Set<?>) call( scheduler, "get" + kind + "ListenerNames" ) )
    {
      listeners.add( call( scheduler, "get" + kind + "Listener", listenerName ) );
    }
    return ( listeners );
  }

  private static ThreadInfo threadInfo( Thread thread )
  {
    java.lang.management.ThreadInfo jvmInfo = ManagementFactory.getThreadMXBean().getThreadInfo( new long[]{ thread.getId() }, true, true )[ 0 ];

    ThreadInfo threadInfo = new ThreadInfo();
    threadInfo.setThreadId( jvmInfo.getThreadId() );
    threadInfo.setThreadGroupName( thread.getThreadGroup() == null ? null : thread.getThreadGroup().getName() );
    threadInfo.setThreadName( jvmInfo.getThreadName() );
    threadInfo.setThreadPriority( thread.getPriority() );
    threadInfo.setThreadState( jvmInfo.getThreadState() );
    threadInfo.setThreadHashCode( thread.hashCode() );
    threadInfo.setDaemon( thread.isDaemon() );
    threadInfo.setSuspended( jvmInfo.isSuspended() );
    threadInfo.setInNative( jvmInfo.isInNative() );
    threadInfo.setBlockedCount( jvmInfo.getBlockedCount() );
    threadInfo.setBlockedTime( jvmInfo.getBlockedTime() );
    threadInfo.setWaitedCount( jvmInfo.getWaitedCount() );
    threadInfo.setWaitedTime( jvmInfo.getWaitedTime() );
    threadInfo.setLockInfo( jvmInfo.getLockInfo() );
    threadInfo.setLockName( jvmInfo.getLockName() );
    threadInfo.setLockOwnerId( jvmInfo.getLockOwnerId() );
    threadInfo.setLockOwnerName( jvmInfo.getLockOwnerName() );
    threadInfo.setStackTrace( Arrays.asList( jvmInfo.getStackTrace() ) );
    threadInfo.setLockedMonitor( Arrays.asList( jvmInfo.getLockedMonitors() ) );
    threadInfo.setLockedSynchronizer( Arrays.asList( jvmInfo.getLockedSynchronizers() ) );
    return ( threadInfo );
  }

  /**
   * The arguments that name a job ("JobKey") or trigger ("TriggerKey") to the scheduler: name and
   * group in 1.x, a key in 2.x.
   */
  private Object[] key( String keyClass, String name, String group )
          throws Exception
  {
    return ( v1 ? new Object[]{ name, group }
                : new Object[]{ Class.forName( "org.quartz." + keyClass ).getConstructor( String.class, String.class ).newInstance( name, group ) } );
  }

  private static boolean matches( String filterQuery, String... texts )
  {
    if ( filterQuery == null || filterQuery.isEmpty() )
    {
      return ( true );
    }
    for ( String text : texts )
    {
      if ( text != null && text.toLowerCase( Locale.ROOT ).contains( filterQuery.toLowerCase( Locale.ROOT ) ) )
      {
        return ( true );
      }
    }
    return ( false );
  }

  private static <T> List<T> upTo( Integer maxResults, List<T> list )
  {
    return ( maxResults == null || list.size() <= maxResults ? list : new ArrayList<>( list.subList( 0, maxResults ) ) );
  }

  private static CompositeData[] timestamps( List<Date> dates )
  {
    CompositeData[] timestamps = new CompositeData[ dates.size() ];
    for ( int i = 0; i < timestamps.length; i++ )
    {
      timestamps[ i ] = TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( calendar( dates.get( i ) ) );
    }
    return ( timestamps );
  }

  private static Calendar calendar( Date date )
  {
    return ( MBeanTypeSupportUtils.date2Calendar( date, TimeZone.getDefault() ) );
  }

  private static void set( Object target, String setter, Object value )
          throws Exception
  {
    if ( value != null )
    {
      call( target, setter, value );
    }
  }

  private static Object callStatic( Class<?> type, String name, Object... args )
          throws Exception
  {
    return ( call( type, null, name, args ) );
  }

  private static Object call( Object target, String name, Object... args )
          throws Exception
  {
    return ( call( target.getClass(), target, name, args ) );
  }

  /**
   * Calls the public method of the given type and name whose parameters take the given arguments,
   * on the target (null for a static one): the way to members whose types differ between the
   * Quartz lines.
   */
  private static Object call( Class<?> type, Object target, String name, Object[] args )
          throws Exception
  {
    for ( Method method : type.getMethods() )
    {
      if ( method.getName().equals( name ) && accepts( method.getParameterTypes(), args ) )
      {
        try
        {
          return ( method.invoke( target, args ) );
        }
        catch ( InvocationTargetException e )
        {
          throw ( e.getCause() instanceof Exception ? (Exception) e.getCause() : e );
        }
      }
    }
    throw ( new NoSuchMethodException( type.getName() + "." + name ) );
  }

  private static boolean accepts( Class<?>[] types, Object[] args )
  {
    if ( types.length != args.length )
    {
      return ( false );
    }
    for ( int i = 0; i < types.length; i++ )
    {
      // a primitive parameter takes its wrapper
      if ( args[ i ] != null && !MethodType.methodType( types[ i ] ).wrap().returnType().isInstance( args[ i ] ) )
      {
        return ( false );
      }
    }
    return ( true );
  }

  private static MBeanOperationInfo operation( String name, String returnType, String... parameterTypes )
  {
    MBeanParameterInfo[] parameters = new MBeanParameterInfo[ parameterTypes.length ];
    for ( int i = 0; i < parameters.length; i++ )
    {
      parameters[ i ] = new MBeanParameterInfo( "p" + i, parameterTypes[ i ], null );
    }
    return ( new MBeanOperationInfo( name, name, parameters, returnType, MBeanOperationInfo.UNKNOWN ) );
  }

  /**
   * The operation as a 1.x scheduler's connector calls it: with a leading scheduling context.
   */
  private static MBeanOperationInfo withSchedulingContext( MBeanOperationInfo operation )
  {
    List<String> types = new ArrayList<>();
    types.add( STRING );
    for ( MBeanParameterInfo parameter : operation.getSignature() )
    {
      types.add( parameter.getType() );
    }
    return ( operation( operation.getName(), operation.getReturnType(), types.toArray( new String[ 0 ] ) ) );
  }

  /**
   * Notes the thread that runs each job, as long as it runs.
   */
  private class RunningJobListener
          implements JobListener
  {
    @Override
    public String getName()
    {
      return ( XQuartzSchedulerStub.class.getName() );
    }

    @Override
    public void jobToBeExecuted( JobExecutionContext context )
    {
      runningJobs.put( context, Thread.currentThread() );
    }

    @Override
    public void jobExecutionVetoed( JobExecutionContext context )
    {
    }

    @Override
    public void jobWasExecuted( JobExecutionContext context, JobExecutionException jobException )
    {
      runningJobs.remove( context );
    }
  }
}
