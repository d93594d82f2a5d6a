package com.selnotec.jmx_connector.support.agent;

import com.selnotec.jmx_connector.support.common.LocaleMBeanType;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanType;
import com.selnotec.jmx_connector.support.common.VersionMBeanType;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Declares the {@link CompositeType} for {@link AgentInfo} class.
 *
 * @see com.selnotec.domain.model.agent.AgentInfo
 * @see com.selnotec.jmx_connector.support.agent.AgentInfoMBeanTypeSupport
 */
public final class AgentInfoMBeanType
{
  /**
   * Item names are the keys used both when building and when reading this composite in
   * AgentInfoMBeanTypeSupport.
   */
  public static final String NAME_AND_VERSION = "nameAndVersion";
  public static final String VERSION = "version";
  public static final String EDITION = "edition";
  public static final String LOCALE = "locale";
  public static final String TIME_ZONE = "timeZone";
  /**
   * Holds an array of time zone composites, typed by TimeZoneMBeanType.ARRAY_TYPE.
   */
  public static final String AVAILABLE_TIME_ZONES = "availableTimeZones";
  public static final String CLASS_LOADER_INFO = "classLoaderInfo";
  public static final String CONFIGURATION = "configuration";

  /**
   * Names of the {@link CompositeType} items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_DESC} and {@link #COMPOSITE_ITEM_TYPES} arrays.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
  {
      NAME_AND_VERSION,
      VERSION,
      EDITION,
      LOCALE,
      TIME_ZONE,
      AVAILABLE_TIME_ZONES,
      CLASS_LOADER_INFO,
      CONFIGURATION
  };

  /**
   * Descriptions of the {@link CompositeType} items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_NAMES} and {@link #COMPOSITE_ITEM_TYPES} arrays.
   */
  public static final String[] COMPOSITE_ITEM_DESC =
  {
      "Agent name and version number.",
      "Agent version.",
      "Agent edition.",
      "Agent locale.",
      "Agent time zone.",
      "List of all available time zones.",
      "Agent class loader information..",
      "Agent configuration."
  };

  /**
   * Types of the {@link CompositeType} items. The order of items in this array
   * must match the order of items in {@link #COMPOSITE_ITEM_NAMES} and {@link #COMPOSITE_ITEM_DESC} arrays.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
  {
      SimpleType.STRING,
      VersionMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      LocaleMBeanType.COMPOSITE_TYPE,
      TimeZoneMBeanType.COMPOSITE_TYPE,
      TimeZoneMBeanType.ARRAY_TYPE,
      SimpleType.STRING,
      AgentConfigurationPropertyMBeanType.TABULAR_TYPE
  };

  /**
   * Composite type describing the agent info.
   */
  public static final CompositeType COMPOSITE_TYPE;

  // initialize the constant fields
  static
  {
    try
    {
      // COMPOSITE_ITEM_TYPES is initialized before this block and reads the nested Version,
      // Locale, TimeZone and configuration property types. A failure while initializing any of
      // those makes this class fail to initialize as well.
      COMPOSITE_TYPE = new CompositeType( "agentInfo",
                                          "Agent info composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException ex )
    {
      // Raised for duplicate item names. Rethrown unchecked, so class initialization fails with
      // ExceptionInInitializerError.
      throw new RuntimeException( ex );
    }
  }

  /**
   * Constant holder only; not instantiable.
   */
  private AgentInfoMBeanType()
  {
  }
}
