/*
 * Converts between AgentConfigurationProperty objects and the open data row and table types
 * declared in AgentConfigurationPropertyMBeanType, so configuration properties can cross a JMX
 * boundary. The table methods loop over rows and hand each row to the single-row methods. Every
 * method maps a null argument to a null result. Row data carries the name and value strings under
 * the NAME and VALUE item keys.
 */
package com.selnotec.jmx_connector.support.agent;

import com.selnotec.domain.model.agent.AgentConfigurationProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

/**
 * <p>Provides support for {@link AgentConfigurationPropertyMBeanType} related operations.
 * Converts {@link AgentConfigurationProperty} domain model object to
 * {@link AgentConfigurationPropertyMBeanType#COMPOSITE_TYPE} {@link CompositeData CompositeData} instance and vice versa.
 * </p>
 *
 * @see AgentConfigurationProperty
 */
public final class AgentConfigurationPropertyMBeanTypeSupport
{
  private AgentConfigurationPropertyMBeanTypeSupport()
  {
  }

  @SuppressWarnings( "unchecked" )
  public static List<AgentConfigurationProperty> fromTabularData( TabularData tabularData )
  {
    if ( tabularData == null )
      return null;

    // The list follows the table's own iteration order, which the open data API does not tie to
    // the order in which rows were put.
    List<AgentConfigurationProperty> configProperties = new ArrayList<>();

    // values() is not typed as a collection of CompositeData. Every row of a TabularData is a
    // CompositeData of its row type.
    for ( CompositeData compositeConfigProperty : ( Collection<CompositeData> ) tabularData.values() )
    {
      configProperties.add( fromCompositeData( compositeConfigProperty ) );
    }

    return configProperties;
  }

  public static TabularData toTabularData( List<AgentConfigurationProperty> properties )
  {
    if ( properties == null )
      return null;

    // The table is indexed by the name item, so put rejects a second property with a name already
    // present by throwing KeyAlreadyExistsException. A null list element becomes a null row, which
    // put also rejects.
    TabularDataSupport tabularData = new TabularDataSupport( AgentConfigurationPropertyMBeanType.TABULAR_TYPE );

    for ( AgentConfigurationProperty property : properties )
    {
      tabularData.put( toCompositeData( property ) );
    }

    return tabularData;
  }

  public static CompositeData toCompositeData( AgentConfigurationProperty property )
  {
    if ( property == null )
      return null;

    // Values are positional and must follow COMPOSITE_ITEM_NAMES: name first, value second.
    Object[] values = { property.getName(), property.getValue() };

    try
    {
      return new CompositeDataSupport( AgentConfigurationPropertyMBeanType.COMPOSITE_TYPE,
                                       AgentConfigurationPropertyMBeanType.COMPOSITE_ITEM_NAMES,
                                       values );
    }
    catch ( OpenDataException ex )
    {
      // OpenDataException is checked; it arises if a value does not fit its declared item type,
      // and it is rethrown unchecked.
      throw new RuntimeException( ex );
    }
  }

  public static AgentConfigurationProperty fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
      return null;

    AgentConfigurationProperty configProperty = new AgentConfigurationProperty();

    try
    {
      // get throws InvalidKeyException for a key outside the row type, and a non-string item fails
      // the cast; both are wrapped below with the offending data in the message.
      configProperty.setName( ( String ) compositeData.get( AgentConfigurationPropertyMBeanType.NAME ) );
      configProperty.setValue( ( String ) compositeData.get( AgentConfigurationPropertyMBeanType.VALUE ) );

      return configProperty;
    }
    catch ( Exception ex )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData +
                                  " to " + AgentConfigurationProperty.class.getName(),
                                  ex );
    }
  }
}
