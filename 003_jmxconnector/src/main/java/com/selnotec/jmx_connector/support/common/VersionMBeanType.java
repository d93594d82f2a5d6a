package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for a version number.
 *
 * @see com.selnotec.domain.model.common.Version
 */
public final class VersionMBeanType
{
  public static final String MAJOR = "major";
  public static final String MINOR = "minor";
  public static final String MAINTENANCE = "maintenance";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    MAJOR,
    MINOR,
    MAINTENANCE
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Major version number.",
    "Minor version number.",
    "Maintenance version number."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.INTEGER,
    SimpleType.INTEGER,
    SimpleType.INTEGER
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "version", "Version composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private VersionMBeanType()
  {
  }
}
