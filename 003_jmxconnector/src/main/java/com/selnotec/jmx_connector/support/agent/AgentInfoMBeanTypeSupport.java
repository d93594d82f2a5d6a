/*
 * Converts AgentInfo objects to and from the agentInfo composite type, building nested items
 * through the version, locale, time zone and configuration property support classes. Each
 * direction walks the items in the same order as AgentInfoMBeanType.COMPOSITE_ITEM_NAMES. On the
 * way out the configuration is reduced to its property table, and on the way in it is rebuilt into
 * a new AgentConfiguration. Null input gives null output in both directions.
 */
package com.selnotec.jmx_connector.support.agent;

import com.selnotec.domain.model.agent.AgentConfiguration;
import com.selnotec.domain.model.agent.AgentInfo;
import com.selnotec.jmx_connector.support.common.LocaleMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;

/**
 * <p>Provides support for {@link AgentInfoMBeanType} related operations.
 * Converts {@link AgentInfo} domain model object to {@link AgentInfoMBeanType#COMPOSITE_TYPE} {@link CompositeData CompositeData}
 * instance and vice versa.
 * </p>
 *
 * @see AgentInfo
 */
public final class AgentInfoMBeanTypeSupport
{
  private AgentInfoMBeanTypeSupport()
  {
  }

  public static AgentInfo fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
      return null;

    AgentInfo agentInfo = new AgentInfo();

    try
    {
      // Each get uses a key of the agentInfo type; a missing key or an item of another type
      // throws, and the catch below wraps it with the source data.
      agentInfo.setNameAndVersion( ( String ) compositeData.get( AgentInfoMBeanType.NAME_AND_VERSION ) );

      agentInfo.setVersion( VersionMBeanTypeSupport.fromCompositeData(
          ( CompositeData ) compositeData.get( AgentInfoMBeanType.VERSION ) ) );

      agentInfo.setEdition( ( String ) compositeData.get( AgentInfoMBeanType.EDITION ) );

      agentInfo.setLocale(
          LocaleMBeanTypeSupport.fromCompositeData( ( CompositeData ) compositeData.get(
              AgentInfoMBeanType.LOCALE ) ) );

      agentInfo.setTimeZone( TimeZoneMBeanTypeSupport.fromCompositeData( ( CompositeData ) compositeData.get(
          AgentInfoMBeanType.TIME_ZONE ) ) );

      agentInfo.setAvailableTimeZone( TimeZoneMBeanTypeSupport.fromCompositeDataArray( ( CompositeData[] ) compositeData.get(
          AgentInfoMBeanType.AVAILABLE_TIME_ZONES ) ) );

      agentInfo.setClassLoaderInfo( ( String ) compositeData.get( AgentInfoMBeanType.CLASS_LOADER_INFO ) );

      // A new AgentConfiguration is created even when the configuration table item is null, so the
      // result always has a configuration, though its property list may be null.
      AgentConfiguration agentConfiguration = new AgentConfiguration();

      agentConfiguration.setProperty( AgentConfigurationPropertyMBeanTypeSupport.fromTabularData( ( TabularData ) compositeData.get( AgentInfoMBeanType.CONFIGURATION ) ) );

      agentInfo.setConfiguration( agentConfiguration );

      return agentInfo;
    }
    catch ( Exception ex )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData +
                                  " to " + AgentInfo.class.getName(),
                                  ex );
    }
  }

  public static CompositeData toCompositeData( AgentInfo agentInfo )
  {
    if ( agentInfo == null )
      return null;

    // Entries are positional and must line up with AgentInfoMBeanType.COMPOSITE_ITEM_NAMES and its
    // item types, and nested objects are converted first so each slot already holds open data.
    // getConfiguration() is dereferenced here, outside the try, so an AgentInfo with no
    // configuration fails with NullPointerException rather than the wrapped exception.
    Object[] values =
        {
            agentInfo.getNameAndVersion(),
            VersionMBeanTypeSupport.toCompositeData( agentInfo.getVersion() ),
            agentInfo.getEdition(),
            LocaleMBeanTypeSupport.toCompositeData( agentInfo.getLocale() ),
            TimeZoneMBeanTypeSupport.toCompositeData( agentInfo.getTimeZone() ),
            TimeZoneMBeanTypeSupport.toCompositeDataArray( agentInfo.getAvailableTimeZone() ),
            agentInfo.getClassLoaderInfo(),
            AgentConfigurationPropertyMBeanTypeSupport.toTabularData( agentInfo.getConfiguration().getProperty() )
        };

    try
    {
      return new CompositeDataSupport( AgentInfoMBeanType.COMPOSITE_TYPE,
                                       AgentInfoMBeanType.COMPOSITE_ITEM_NAMES,
                                       values );
    }
    catch ( OpenDataException ex )
    {
      // CompositeDataSupport throws OpenDataException when a value does not match its item type;
      // it is rethrown unchecked.
      throw new RuntimeException( ex );
    }
  }
}
