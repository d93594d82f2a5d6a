/*
 * Builds Quartz scheduler connectors over JMX and picks the implementation from the major number
 * of the scheduler MBean's Version attribute. The single-scheduler path wraps a scheduler
 * connection's remote service in a JmxConnection and parses the configured object name. It then
 * hands both to the name-based factory method. The bulk path scans every MBean on the server for
 * the Quartz scheduler implementation class and runs the same factory method for each match, all
 * on one shared JmxConnection. A scheduler whose version cannot be read, or whose major version is
 * neither 1 nor 2, gets null from the single factory and is left out by the bulk one.
 */
package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.connection.SchedulerConnection;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.jmx_connector.JmxConnection;
import com.selnotec.jmx_connector.JmxConnectorException;
import com.selnotec.jmx_connector.JmxException;
import com.selnotec.jmx_connector.scheduler.quartz.v1.QuartzSchedulerJmxConnectorV1;
import com.selnotec.jmx_connector.scheduler.quartz.v2.QuartzSchedulerJmxConnectorV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 * This class, given a scheduler connection or a JMX connection and scheduler
 * object name, will create and return the correct {@link com.selnotec.jmx_connector.scheduler.quartz.IQuartzSchedulerJmxConnector}
 * instance that communicates with the compatible version of the scheduler.
 */
public final class QuartzSchedulerJmxConnectorFactory
{
  //-----------------------------------------------------------------------------
  private QuartzSchedulerJmxConnectorFactory()
  {
  }

  //-----------------------------------------------------------------------------
  public static IQuartzSchedulerJmxConnector createConnector( SchedulerConnection connection, long jmxConnectTimeout )
  {
    // The wrapper is built before the object name is parsed, so a malformed name still has a
    // JmxConnection created for it; the timeout is passed to forRemoteService unchanged.
    JmxConnection jmxConnection = JmxConnection.forRemoteService( connection.getRemoteJmxService(), jmxConnectTimeout );

    try
    {
      // ObjectName rejects text that is not a valid JMX name with MalformedObjectNameException,
      // which is rethrown below as an unchecked JmxConnectorException that carries the raw string.
      ObjectName schedulerObjectName = new ObjectName( connection.getSchedulerObjectName() );
      return createConnector( jmxConnection, schedulerObjectName );
    }
    catch ( MalformedObjectNameException e )
    {
      throw new JmxConnectorException( "Invalid scheduler object name: " + connection.getSchedulerObjectName(), e );
    }
  }

  //-----------------------------------------------------------------------------
  public static IQuartzSchedulerJmxConnector createConnector( JmxConnection jmxConnection, ObjectName schedObjectName )
  {
    // Null when the Version attribute could not be read or is null.
    Version schedulerVersion = getSchedulerVersion( jmxConnection, schedObjectName );

    if ( schedulerVersion == null )
    {
      // Scheduler version couldn't be obtained and therefore no
      // suitable scheduler connector instance can be created.
      return null;
    }

    IQuartzSchedulerJmxConnector schedulerJmxConnector = null;

    // Only the major number selects the class. For example, major 2 with any minor gets the V2
    // connector, while major 3 or 0 matches no case and leaves the result null.
    switch ( schedulerVersion.getMajor() )
    {
      case 1:
        schedulerJmxConnector = new QuartzSchedulerJmxConnectorV1( jmxConnection, schedObjectName );
        break;

      case 2:
        schedulerJmxConnector = new QuartzSchedulerJmxConnectorV2( jmxConnection, schedObjectName );
        break;
    }

    // Null here means the version was read but its major number has no connector; callers cannot
    // tell this apart from an unreadable version.
    return schedulerJmxConnector;
  }

  //-----------------------------------------------------------------------------
  public static Collection<IQuartzSchedulerJmxConnector> createConnectors( RemoteJmxService remoteJmxService, long jmxConnectTimeout )
  {
    JmxConnection jmxConnection = JmxConnection.forRemoteService( remoteJmxService, jmxConnectTimeout );

    // The names come from a HashSet, so the order of the returned connectors is not defined.
    Set<ObjectName> schedObjectNames = QuartzSchedulerJmxConnectorFactory.getSchedulerMBeanNames( jmxConnection );
    if ( schedObjectNames.isEmpty() )
    {
      // With no scheduler MBean registered, the result is an immutable empty list rather than a
      // new ArrayList.
      return Collections.emptyList();
    }

    List<IQuartzSchedulerJmxConnector> schedulerJmxConnectors = new ArrayList<>( schedObjectNames.size() );

    // Every scheduler reuses the one JmxConnection. A failed version read drops only that name,
    // while any unchecked exception from a connector constructor ends the whole loop.
    for ( ObjectName schedObjectName : schedObjectNames )
    {
      IQuartzSchedulerJmxConnector schedulerJmxConnector = createConnector( jmxConnection, schedObjectName );
      if ( schedulerJmxConnector != null )
      {
        schedulerJmxConnectors.add( schedulerJmxConnector );
      }
    }

    return schedulerJmxConnectors;
  }

  //-----------------------------------------------------------------------------
  private static Set<ObjectName> getSchedulerMBeanNames( JmxConnection jmxConnection )
  {
    Set<ObjectName> schedulerMBeanNames = new HashSet<>();

    try
    {
      MBeanServerConnection con = jmxConnection.getConnection();

      // A null name pattern and a null query match every registered MBean, so the filtering is
      // done here by class name; an IOException from the remote call becomes an unchecked
      // JmxException.
      Set<ObjectInstance> objInstances = con.queryMBeans( null, null );
      for ( ObjectInstance objInstance : objInstances )
      {
        // Compares the exact implementation class name reported by the MBean server, so subclasses
        // or other scheduler MBean classes are not matched.
        if ( "org.quartz.core.QuartzSchedulerMBeanImpl".equals( objInstance.getClassName() ) )
        {
          schedulerMBeanNames.add( objInstance.getObjectName() );
        }
      }

      return schedulerMBeanNames;
    }
    catch ( IOException e )
    {
      throw new JmxException( "Error querying for MBeans.", e );
    }
  }

  //-----------------------------------------------------------------------------
  private static Version getSchedulerVersion( JmxConnection jmxConnection, ObjectName objectName )
  {
    Version version = null;

    try
    {
      MBeanServerConnection con = jmxConnection.getConnection();
      // The attribute is cast to String; a value of another type throws ClassCastException, which
      // this catch does not handle.
      version = VersionConverter.INSTANCE.fromString( (String)con.getAttribute( objectName, "Version" ) );
    }
    catch ( JMException | IOException e )
    {
      // Failed to determine scheduler version.
    }

    // Null after a JMException or IOException, or when the attribute is null; other exceptions propagate.
    return version;
  }
}
