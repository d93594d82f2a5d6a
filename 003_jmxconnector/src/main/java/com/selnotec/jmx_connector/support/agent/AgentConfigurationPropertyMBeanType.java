package com.selnotec.jmx_connector.support.agent;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Declares the {@link CompositeType} and {@link TabularType} for {@link AgentConfigurationProperty} class.
 *
 * @see com.selnotec.domain.model.agent.AgentConfigurationProperty
 * @see com.selnotec.jmx_connector.support.agent.AgentConfigurationPropertyMBeanTypeSupport
 */
public final class AgentConfigurationPropertyMBeanType
{
  /**
   * Item names are the keys used both when building rows and when reading them back in
   * AgentConfigurationPropertyMBeanTypeSupport, so renaming one changes the open type seen by both
   * sides.
   */
  public static final String NAME = "name";
  public static final String VALUE = "value";

  /**
   * Names of the {@link CompositeType} row items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_DESC} and {@link #COMPOSITE_ITEM_TYPES} arrays.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
  {
      NAME,
      VALUE
  };

  /**
   * Descriptions of the {@link CompositeType} row items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_NAMES} and {@link #COMPOSITE_ITEM_TYPES} arrays.
   */
  public static final String[] COMPOSITE_ITEM_DESC =
  {
      "Configuration property name.",
      "Configuration property value."
  };

  /**
   * Types of the {@link CompositeType} row items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_NAMES} and {@link #COMPOSITE_ITEM_DESC} arrays.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
  {
      SimpleType.STRING,
      SimpleType.STRING
  };

  /**
   * Composite type describing a row in the configuration property table.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * Tabular type describing the configuration property table.
   */
  public static final TabularType TABULAR_TYPE;

  /**
   * Names of the {@link CompositeType} row items that form the table index.
   */
  private static final String[] TABLE_INDEX_ITEM_NAMES =
  {
      NAME
  };

  // initialize the constant fields
  static
  {
    try
    {
      // The constructor rejects null or empty names and arrays of unequal length with
      // IllegalArgumentException, and duplicate item names with OpenDataException.
      COMPOSITE_TYPE = new CompositeType( "agentConfigurationPropertyRow",
                                          "Agent configuration property row type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      // Rows are indexed by name alone, so a table cannot hold two properties with the same name.
      // The index name must be one of COMPOSITE_ITEM_NAMES.
      TABULAR_TYPE = new TabularType( "agentConfigurationPropertyTable",
                                      "Agent configuration property table.",
                                      COMPOSITE_TYPE,
                                      TABLE_INDEX_ITEM_NAMES );
    }
    catch ( OpenDataException ex )
    {
      // A failure here becomes an ExceptionInInitializerError, leaving this class and every type
      // built from TABULAR_TYPE unusable.
      throw new RuntimeException( "Error preparing JMX types.", ex );
    }
  }

  /**
   * Constant holder only; not instantiable.
   */
  private AgentConfigurationPropertyMBeanType()
  {
  }
}
