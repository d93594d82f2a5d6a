/*
 * Reads attributes and invokes operations on one fixed agent MBean, going through the base class
 * helpers, which fetch the connection from the shared JmxConnection on every call (opening it
 * lazily). Five of the getters first check the MBean's metadata for the attribute or operation and
 * return null when it is absent, which costs an extra getMBeanInfo round trip per call. Open-type
 * CompositeData results are turned into domain objects by the MBeanTypeSupport classes, and enums
 * go over the wire as strings via the converters. validateExpression skips the existence check, so
 * a missing operation surfaces as a JmxException from the base class.
 */
package com.selnotec.jmx_connector;

import com.selnotec.domain.convert.common.ExpressionTypeConverter;
import com.selnotec.domain.convert.scheduler.SchedulerTypeConverter;
import com.selnotec.domain.model.agent.AgentInfo;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.ExpressionType;
import com.selnotec.domain.model.common.ExpressionValidationOperationResult;
import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.SchedulerType;
import com.selnotec.jmx_connector.support.agent.AgentInfoMBeanTypeSupport;
import com.selnotec.jmx_connector.support.agent.RegisteredSchedulerInfoMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.ExpressionMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.ExpressionValidationOperationResultMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

public class AgentJmxConnector
        extends AbstractJmxConnector
        implements IAgentJmxConnector
{
  // ----------------------------------------------------------------------------------------------------------- Fields

  private static final ObjectName AGENT_MBEAN_OBJECT_NAME;


  // ----------------------------------------------------------------------------------- Constructors and Initializers

  static
  {
    // The name is a constant, so a parse failure is wrapped in an unchecked JmxException; thrown
    // from a static initializer, it makes class initialization fail with
    // ExceptionInInitializerError.
    try
    {
      AGENT_MBEAN_OBJECT_NAME = new ObjectName( "com.selnotec.agent:type=AgentMBean" );
    }
    catch ( MalformedObjectNameException e )
    {
      throw ( new JmxException( e ) );
    }
  }

  public AgentJmxConnector( JmxConnection jmxConnection )
  {
    super( jmxConnection );
  }


  // ------------------------------------------------------------------------------------------------- Public Methods

  @Override
  public String getAgentEdition()
  {
    if ( existsJmxAttribute( "agentEdition" ) )
    {
      return ( (String) getJmxAttribute( "agentEdition" ) );
    }

    return ( null );
  }

  @Override
  public AgentInfo getAgentInfo()
  {
    if ( existsJmxAttribute( "agentInfo" ) )
    {
      CompositeData compositeAgentInfo = (CompositeData) getJmxAttribute( "agentInfo" );
      return ( AgentInfoMBeanTypeSupport.fromCompositeData( compositeAgentInfo ) );
    }

    return ( null );
  }

  @Override
  public Version getAgentVersion()
  {
    if ( existsJmxAttribute( "agentVersion" ) )
    {
      CompositeData compositeVersion = (CompositeData) getJmxAttribute( "agentVersion" );
      return ( VersionMBeanTypeSupport.fromCompositeData( compositeVersion ) );
    }

    return ( null );
  }

  @Override
  public List<TimeZone> getAvailableTimeZones( Locale locale )
  {
    // existsJmxOperation matches the signature by exact type-name strings, so the server must
    // declare a java.util.Locale parameter; the same signature array is passed to the invoke
    // below, keeping check and call consistent.
    if ( existsJmxOperation( "getAvailableTimeZones", new String[]{ Locale.class.getName() } ) )
    {
      CompositeData compositeTimeZonesArray[] = (CompositeData[]) invokeJmxOperation(
              "getAvailableTimeZones",
              new Object[]{ locale },
              new String[]{ Locale.class.getName() } );

      return ( TimeZoneMBeanTypeSupport.fromCompositeDataArray( compositeTimeZonesArray ) );
    }

    return ( null );
  }

  @Override
  public RegisteredSchedulerInfo getRegisteredSchedulerInfo( SchedulerType schedulerType,
                                                             ObjectName schedulerObjectName )
  {
    // The scheduler type travels as a String produced by SchedulerTypeConverter, so the signature
    // lists String rather than SchedulerType; both arrays here must match the invocation's order.
    if ( existsJmxOperation( "getRegisteredSchedulerInfo", new String[]{ String.class.getName(), ObjectName.class.getName() } ) )
    {
      CompositeData compositeRegisteredSchedulerInfo = (CompositeData) invokeJmxOperation(
              "getRegisteredSchedulerInfo",
              new Object[]{ SchedulerTypeConverter.INSTANCE.toString( schedulerType ), schedulerObjectName },
              new String[]{ String.class.getName(), ObjectName.class.getName() } );

      return ( RegisteredSchedulerInfoMBeanTypeSupport.fromCompositeData( compositeRegisteredSchedulerInfo ) );
    }

    return ( null );
  }

  /**
   * Every base class helper (existsJmxAttribute, getJmxAttribute, invokeJmxOperation) addresses
   * its call through this name, so all requests from this connector reach the same MBean.
   */
  @Override
  public ObjectName getTargetObjectName()
  {
    return ( AGENT_MBEAN_OBJECT_NAME );
  }

  @Override
  public boolean isAgentDetected()
  {
    // Only IOException maps to false; for a remote connection, getConnection wraps open failures
    // in JmxException, which is not caught here and propagates to the caller.
    try
    {
      MBeanServerConnection con = getJmxConnection().getConnection();
      return ( con.isRegistered( getTargetObjectName() ) );
    }
    catch ( IOException e )
    {
      return ( false );
    }
  }

  @Override
  public ExpressionValidationOperationResult validateExpression( SchedulerType schedulerType,
                                                                 ObjectName schedulerObjectName,
                                                                 ExpressionType expressionType,
                                                                 Expression expression )
  {
    // The four argument values and the four type names are positional pairs: the expression is
    // sent as CompositeData built by ExpressionMBeanTypeSupport, and both enums as strings, so
    // reordering either array alone breaks the call.
    CompositeData compositeResult = (CompositeData) invokeJmxOperation(
            "validateExpression",
            new Object[]{
                    SchedulerTypeConverter.INSTANCE.toString( schedulerType ),
                    schedulerObjectName,
                    ExpressionTypeConverter.INSTANCE.toString( expressionType ),
                    ExpressionMBeanTypeSupport.toCompositeData( expression )
            },
            new String[]{
                    String.class.getName(),
                    ObjectName.class.getName(),
                    String.class.getName(),
                    CompositeData.class.getName()
            } );

    return ( ExpressionValidationOperationResultMBeanTypeSupport.fromCompositeData( compositeResult ) );
  }
}
