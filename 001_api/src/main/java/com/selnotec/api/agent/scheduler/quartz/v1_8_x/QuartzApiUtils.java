package com.selnotec.api.agent.scheduler.quartz.v1_8_x;

import com.selnotec.agent.api.AgentException;
import com.selnotec.agent.api.domain.convert.VersionConverter;
import com.selnotec.agent.api.scheduler.quartz.QuartzEvent;
import com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener.QuartzJobListener;
import com.selnotec.api.agent.scheduler.quartz.v1_8_x.listener.QuartzSchedulerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Field;

import javax.management.ObjectName;

import org.quartz.core.QuartzScheduler;
import org.quartz.core.QuartzSchedulerResources;

/**
 * This class provides various commonly used methods for the SelnoTec Java API, Quartz v1.8.x implementation.
 */
public final class QuartzApiUtils
{
  /** Logger instance. */
  private static final Logger log = LoggerFactory.getLogger( QuartzApiUtils.class );

  /**
   * Private constructor. This class is not meant to be instantiated.
   */
  private QuartzApiUtils()
  {
  }

  /**
   * Registers internal SelnoTec listeners with the specified scheduler.
   *
   * @param quartzScheduler Quartz scheduler instance to register the listeners with.
   */
  public static void registerInternalListeners( QuartzScheduler quartzScheduler )
  {
    // Resolved before any listener is added, so if the name cannot be obtained, no listener gets
    // registered.
    ObjectName schedObjectName = getSchedulerObjectName( quartzScheduler );

    // register the SelnoTec scheduler listener
    QuartzSchedulerListener schedulerListener = new QuartzSchedulerListener( quartzScheduler );
    log.debug( "Adding Quartz scheduler listener: {} to Quartz scheduler: {}", schedulerListener, schedObjectName );
    quartzScheduler.addSchedulerListener( schedulerListener );

    // register the SelnoTec job listener
    QuartzJobListener jobListener = new QuartzJobListener( quartzScheduler );
    log.debug( "Adding Quartz job listener: {} to Quartz scheduler: {}", jobListener, schedObjectName );
    // Registered as a global listener, so it is notified for every job of this scheduler.
    quartzScheduler.addGlobalJobListener( jobListener );
  }

  /**
   * Obtains the MBean server object name of the MBean wrapping the specified Quartz scheduler instance.
   *
   * @param quartzScheduler Quartz scheduler instance to obtain the MBean server object name for.
   * @return MBean server object name of the MBean wrapping the specified Quartz scheduler instance.
   */
  public static ObjectName getSchedulerObjectName( QuartzScheduler quartzScheduler )
  {
    try
    {
      // use reflection to access the field 'resources' that contains the scheduler JMX object name
      @SuppressWarnings( "unchecked" )
      Class<QuartzScheduler> quartzSchedulerClass = ( Class<QuartzScheduler> ) quartzScheduler.getClass();

      // getDeclaredField searches only the runtime class itself, not its superclasses, so a
      // subclass of QuartzScheduler fails here with NoSuchFieldException.
      Field resourcesField = quartzSchedulerClass.getDeclaredField( "resources" );
      // The field is not public; without this, the read below throws IllegalAccessException.
      resourcesField.setAccessible( true );

      QuartzSchedulerResources resources = ( QuartzSchedulerResources ) resourcesField.get( quartzScheduler );

      return new ObjectName( resources.getJMXObjectName() );
    }
    catch( Exception e )
    {
      // Every failure, whether from reflection, the cast or object name parsing, surfaces as one
      // AgentException carrying the cause.
      throw new AgentException( "Cannot obtain object name of the MBean wrapping Quartz scheduler instance: "
          + quartzScheduler, e );
    }
  }

  /**
   * This method prepares new Quartz scheduler event of the specified type.
   *
   * @param schedulerEventType Quartz scheduler event type (Class) to be instantiated and populated with data.
   * @param quartzScheduler Quartz scheduler instance to obtain the event data from.
   * @param <T> Actual Quartz scheduler event type to be returned.
   * @return New Quartz scheduler event of the specified type with all of its attributes filled with data.
   */
  public static <T extends QuartzEvent> T prepareEvent( Class<T> schedulerEventType, QuartzScheduler quartzScheduler )
  {
    T schedulerEvent;

    try
    {
      // The event type needs an accessible no-argument constructor; otherwise this fails and is
      // wrapped below.
      schedulerEvent = schedulerEventType.newInstance();
      schedulerEvent.setScheduler( quartzScheduler );
      // An AgentException thrown here ends up wrapped in a second AgentException by the catch
      // below.
      schedulerEvent.setSchedulerObjectName( getSchedulerObjectName( quartzScheduler ) );
      schedulerEvent.setSchedulerVersion( VersionConverter.INSTANCE.fromString( quartzScheduler.getVersion() ) );
      schedulerEvent.setSchedulerName( quartzScheduler.getSchedulerName() );
      schedulerEvent.setSchedulerInstanceId( quartzScheduler.getSchedulerInstanceId() );
    }
    catch( Exception e )
    {
      throw new AgentException( "Error preparing Quartz scheduler event.", e );
    }

    // Reached only when every setter succeeded, so a partly populated event is never returned.
    return schedulerEvent;
  }
}
