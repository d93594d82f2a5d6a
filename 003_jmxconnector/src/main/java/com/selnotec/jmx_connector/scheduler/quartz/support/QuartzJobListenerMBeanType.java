/*
 * Defines the JMX open type for a Quartz job listener: a composite named jobListener with String
 * items name and className. Item names, descriptions and types sit at the same index in three
 * parallel arrays. The static block builds COMPOSITE_TYPE from them once, when the class is
 * initialized, and turns an OpenDataException into an unchecked failure of class initialization.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public class QuartzJobListenerMBeanType
{
  //-----------------------------------------------------------------------------
  public static final String NAME = "name";
  /**
   * The support class reads items with these same key strings, so renaming one changes both the
   * type and the lookups.
   */
  public static final String CLASS_NAME = "className";

  //-----------------------------------------------------------------------------
  public static final CompositeType COMPOSITE_TYPE;

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_NAMES = {
    NAME,
    CLASS_NAME
  };

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_DESC = {
    "Job listener name.",
    "Job listener class name."
  };

  //-----------------------------------------------------------------------------
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.STRING,
    SimpleType.STRING
  };

  //-----------------------------------------------------------------------------
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType(
        "jobListener",
        "Quartz job listener composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES);
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  private QuartzJobListenerMBeanType()
  {
  }
}
