/*
 * Defines the JMX open type for a public API info record. Six items have their names, descriptions
 * and open types held in three parallel arrays, and a static initializer combines them into a
 * CompositeType and a one-dimensional array type of it. PublicApiInfoMBeanTypeSupport builds and
 * reads CompositeData against COMPOSITE_TYPE by these names, so the arrays must keep the same
 * length and the same order.
 */
package com.selnotec.jmx_connector.support.scheduler;

import com.selnotec.jmx_connector.support.common.VersionMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Represents a {@link com.selnotec.domain.model.scheduler.PublicApiInfo} object in management interface.
 */
public final class PublicApiInfoMBeanType
{
  public static final String DETECTED = "detected";
  public static final String LOADED_CORRECTLY = "loadedCorrectly";
  public static final String COMPATIBLE_VERSION = "compatibleVersion";
  public static final String READY = "ready";
  public static final String VERSION = "version";
  public static final String CLASS_LOADER_INFO = "classLoaderInfo";

  /**
   * Index i of this array, COMPOSITE_ITEM_DESC and COMPOSITE_ITEM_TYPES describe the same item,
   * and toCompositeData in the support class lists its values in this order too.
   */
  public static final String [] COMPOSITE_ITEM_NAMES = new String[]
  {
    DETECTED,
    LOADED_CORRECTLY,
    COMPATIBLE_VERSION,
    READY,
    VERSION,
    CLASS_LOADER_INFO
  };

  public static final String [] COMPOSITE_ITEM_DESC = new String[]
  {
    "SelnoTec Public API Library detected flag.",
    "SelnoTec Public API Library loaded correctly flag.",
    "SelnoTec Public API Library compatible version flag.",
    "SelnoTec Public API Library ready flag.",
    "SelnoTec Public API Library version.",
    "SelnoTec Public API Library class loader info."
  };

  /**
   * The version item nests VersionMBeanType's composite type, and reading that field here
   * initializes that class first.
   */
  public static final OpenType [] COMPOSITE_ITEM_TYPES = new OpenType[]
  {
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    VersionMBeanType.COMPOSITE_TYPE,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("publicApiInfo", "SelnoTec Public API Library info composite type.",
          COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);

      // Describes a CompositeData[] whose elements are all publicApiInfo composites.
      ARRAY_TYPE = ArrayType.getArrayType(PublicApiInfoMBeanType.COMPOSITE_TYPE);
    }
    catch (OpenDataException e)
    {
      // An OpenDataException from either constructor, such as one for a duplicate item name, is
      // rethrown unchecked. Class initialization then fails, so no code can use a half-built type.
      throw new RuntimeException(e);
    }
  }


  private PublicApiInfoMBeanType()
  {
  }
}
