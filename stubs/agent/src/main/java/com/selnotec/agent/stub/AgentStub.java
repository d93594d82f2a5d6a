/*
 * Stand-in for the scheduler agent (another product's, which cannot be had): its MBean
 * com.selnotec.agent:type=AgentMBean, as far as AgentJmxConnector reads it.
 */
package com.selnotec.agent.stub;

import com.selnotec.domain.convert.common.ExpressionTypeConverter;
import com.selnotec.domain.convert.scheduler.SchedulerTypeConverter;
import com.selnotec.domain.model.agent.AgentConfiguration;
import com.selnotec.domain.model.agent.AgentConfigurationProperty;
import com.selnotec.domain.model.agent.AgentInfo;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.ExpressionValidationOperationResult;
import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Version;
import com.selnotec.jmx_connector.support.agent.AgentInfoMBeanTypeSupport;
import com.selnotec.jmx_connector.support.agent.RegisteredSchedulerInfoMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.ExpressionMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.ExpressionValidationOperationResultMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeData;

import org.quartz.CronExpression;

/**
 * A plain stand-in of the scheduler agent's MBean. It answers from its input with the project's
 * own converters: its edition, version and configuration as given, the time zones of
 * {@link java.util.TimeZone} named in a locale, the registration info of the schedulers it was
 * told to {@link #serve serve}, and expressions validated for real (cron expressions by Quartz).
 * Start it with {@code new AgentStub( edition, version, configuration ).serve( ... ).register( mbeanServer )}.
 */
public class AgentStub
        implements DynamicMBean
{
  /**
   * The object name the agent's MBean is registered under.
   */
  public static final String OBJECT_NAME = "com.selnotec.agent:type=AgentMBean";

  private static final String STRING = String.class.getName();
  private static final String OBJECT_NAME_TYPE = ObjectName.class.getName();
  private static final String COMPOSITE = CompositeData.class.getName();

  private static final MBeanInfo MBEAN_INFO = new MBeanInfo(
          AgentStub.class.getName(),
          "Stand-in of the scheduler agent.",
          new MBeanAttributeInfo[]{
                  new MBeanAttributeInfo( "agentEdition", STRING, "Agent edition.", true, false, false ),
                  new MBeanAttributeInfo( "agentInfo", COMPOSITE, "Agent info.", true, false, false ),
                  new MBeanAttributeInfo( "agentVersion", COMPOSITE, "Agent version.", true, false, false )
          },
          null,
          new MBeanOperationInfo[]{
                  operation( "getAvailableTimeZones", CompositeData[].class.getName(), Locale.class.getName() ),
                  operation( "getRegisteredSchedulerInfo", COMPOSITE, STRING, OBJECT_NAME_TYPE ),
                  operation( "validateExpression", COMPOSITE, STRING, OBJECT_NAME_TYPE, STRING, COMPOSITE )
          },
          null );

  private final String edition;
  private final Version version;
  private final Map<String, String> configuration;
  private final Map<ObjectName, RegisteredSchedulerInfo> schedulers = new LinkedHashMap<>();

  /**
   * @param edition       the agent edition.
   * @param version       the agent version.
   * @param configuration the agent configuration properties, name to value.
   */
  public AgentStub( String edition, Version version, Map<String, String> configuration )
  {
    this.edition = edition;
    this.version = version;
    this.configuration = configuration;
  }

  /**
   * Tells the agent to serve a scheduler: its registration info is then given for its type and
   * object name.
   */
  public AgentStub serve( RegisteredSchedulerInfo schedulerInfo )
  {
    schedulers.put( MBeanTypeSupportUtils.string2ObjectName( schedulerInfo.getSchedulerObjectName() ), schedulerInfo );
    return ( this );
  }

  /**
   * Registers this agent on the given MBean server under {@link #OBJECT_NAME}.
   */
  public ObjectName register( MBeanServer mbeanServer )
          throws JMException
  {
    return ( mbeanServer.registerMBean( this, new ObjectName( OBJECT_NAME ) ).getObjectName() );
  }

  @Override
  public Object getAttribute( String attribute )
          throws AttributeNotFoundException
  {
    switch ( attribute )
    {
      case "agentEdition":
        return ( edition );
      case "agentInfo":
        return ( AgentInfoMBeanTypeSupport.toCompositeData( agentInfo() ) );
      case "agentVersion":
        return ( VersionMBeanTypeSupport.toCompositeData( version ) );
      default:
        throw ( new AttributeNotFoundException( attribute ) );
    }
  }

  @Override
  public AttributeList getAttributes( String[] attributes )
  {
    AttributeList list = new AttributeList();
    for ( String attribute : attributes )
    {
      try
      {
        list.add( new Attribute( attribute, getAttribute( attribute ) ) );
      }
      catch ( AttributeNotFoundException e )
      {
        // left out of the list, as an MBean server does
      }
    }
    return ( list );
  }

  @Override
  public void setAttribute( Attribute attribute )
          throws AttributeNotFoundException
  {
    throw ( new AttributeNotFoundException( "Read-only: " + attribute.getName() ) );
  }

  @Override
  public AttributeList setAttributes( AttributeList attributes )
  {
    return ( new AttributeList() );
  }

  /**
   * Runs the operation whose name and signature are listed in the MBean info, as a standard MBean
   * would; any other fails with {@link ReflectionException}.
   */
  @Override
  public Object invoke( String actionName, Object[] params, String[] signature )
          throws ReflectionException
  {
    for ( MBeanOperationInfo operation : MBEAN_INFO.getOperations() )
    {
      if ( operation.getName().equals( actionName )
           && Arrays.equals( signature, Arrays.stream( operation.getSignature() ).map( MBeanParameterInfo::getType ).toArray() ) )
      {
        switch ( actionName )
        {
          case "getAvailableTimeZones":
            return ( TimeZoneMBeanTypeSupport.toCompositeDataArray( timeZones( (Locale) params[ 0 ] ) ) );
          case "getRegisteredSchedulerInfo":
            return ( RegisteredSchedulerInfoMBeanTypeSupport.toCompositeData( registeredScheduler( (String) params[ 0 ], (ObjectName) params[ 1 ] ) ) );
          case "validateExpression":
            return ( ExpressionValidationOperationResultMBeanTypeSupport.toCompositeData(
                    validate( (String) params[ 2 ], ExpressionMBeanTypeSupport.fromCompositeData( (CompositeData) params[ 3 ] ) ) ) );
        }
      }
    }
    throw ( new ReflectionException( new NoSuchMethodException( actionName + Arrays.toString( signature ) ) ) );
  }

  @Override
  public MBeanInfo getMBeanInfo()
  {
    return ( MBEAN_INFO );
  }

  /**
   * The agent's own info: name and version, edition, the JVM's default locale and time zone, the
   * time zones named in that locale, its class loader and its configuration.
   */
  private AgentInfo agentInfo()
  {
    Locale locale = Locale.getDefault();

    AgentConfiguration agentConfiguration = new AgentConfiguration();
    for ( Map.Entry<String, String> entry : configuration.entrySet() )
    {
      AgentConfigurationProperty property = new AgentConfigurationProperty();
      property.setName( entry.getKey() );
      property.setValue( entry.getValue() );
      agentConfiguration.getProperty().add( property );
    }

    AgentInfo agentInfo = new AgentInfo();
    agentInfo.setNameAndVersion( "Scheduler agent stand-in " + version.getMajor() + "." + version.getMinor() + "." + version.getMaintenance() );
    agentInfo.setVersion( version );
    agentInfo.setEdition( edition );
    agentInfo.setLocale( locale );
    agentInfo.setTimeZone( timeZone( java.util.TimeZone.getDefault(), locale ) );
    agentInfo.setAvailableTimeZone( timeZones( locale ) );
    agentInfo.setClassLoaderInfo( String.valueOf( AgentStub.class.getClassLoader() ) );
    agentInfo.setConfiguration( agentConfiguration );
    return ( agentInfo );
  }

  /**
   * All time zones of {@link java.util.TimeZone}, named in the given locale.
   */
  private static List<TimeZone> timeZones( Locale locale )
  {
    List<TimeZone> timeZones = new ArrayList<>();
    for ( String id : java.util.TimeZone.getAvailableIDs() )
    {
      timeZones.add( timeZone( java.util.TimeZone.getTimeZone( id ), locale ) );
    }
    return ( timeZones );
  }

  static TimeZone timeZone( java.util.TimeZone zone, Locale locale )
  {
    TimeZone timeZone = new TimeZone();
    timeZone.setId( zone.getID() );
    timeZone.setDisplayName( zone.getDisplayName( locale ) );
    timeZone.setOffset( zone.getRawOffset() / 1000 );
    return ( timeZone );
  }

  /**
   * The registration info of a served scheduler of the given type, null for any other.
   */
  private RegisteredSchedulerInfo registeredScheduler( String schedulerType, ObjectName schedulerObjectName )
  {
    RegisteredSchedulerInfo schedulerInfo = schedulers.get( schedulerObjectName );
    if ( schedulerInfo != null && SchedulerTypeConverter.INSTANCE.toString( schedulerInfo.getSchedulerType() ).equals( schedulerType ) )
    {
      return ( schedulerInfo );
    }
    return ( null );
  }

  /**
   * Validates the expression for real. The real agent would pick the Quartz of the given
   * scheduler; this stand-in has one Quartz, so the scheduler arguments play no part.
   */
  private static ExpressionValidationOperationResult validate( String expressionType, Expression expression )
  {
    ExpressionValidationOperationResult result = new ExpressionValidationOperationResult();
    switch ( ExpressionTypeConverter.INSTANCE.fromString( expressionType ) )
    {
      case CRON:
        try
        {
          new CronExpression( expression.getText() );
          result.setValid( true );
        }
        catch ( ParseException e )
        {
          result.setValid( false );
          result.setErrorMessage( e.getMessage() );
        }
        break;
    }
    return ( result );
  }

  private static MBeanOperationInfo operation( String name, String returnType, String... parameterTypes )
  {
    MBeanParameterInfo[] parameters = new MBeanParameterInfo[ parameterTypes.length ];
    for ( int i = 0; i < parameters.length; i++ )
    {
      parameters[ i ] = new MBeanParameterInfo( "p" + i, parameterTypes[ i ], null );
    }
    return ( new MBeanOperationInfo( name, name, parameters, returnType, MBeanOperationInfo.INFO ) );
  }
}
