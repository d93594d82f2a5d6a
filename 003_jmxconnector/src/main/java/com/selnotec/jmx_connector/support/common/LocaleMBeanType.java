package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for a locale.
 *
 * @see java.util.Locale
 */
public final class LocaleMBeanType
{
  public static final String LANGUAGE = "language";
  public static final String COUNTRY = "country";
  public static final String VARIANT = "variant";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    LANGUAGE,
    COUNTRY,
    VARIANT
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Language code.",
    "Country code.",
    "Variant code."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.STRING,
    SimpleType.STRING,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "locale", "Locale composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private LocaleMBeanType()
  {
  }
}
