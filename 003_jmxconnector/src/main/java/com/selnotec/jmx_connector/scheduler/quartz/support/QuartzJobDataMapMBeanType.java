/*
 * Defines the JMX open types for a Quartz job data map. Each entry is a composite of two Strings,
 * name and value, and the whole map is a table of those composites indexed by name. The static
 * block must build the composite type first, because the tabular type is made from it. Any
 * OpenDataException becomes an unchecked failure of class initialization.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

public class QuartzJobDataMapMBeanType
{
  //-----------------------------------------------------------------------------
  public static final CompositeType COMPOSITE_TYPE;
  public static final TabularType TABULAR_TYPE;

  //-----------------------------------------------------------------------------
  public static final String NAME = "name";
  public static final String VALUE = "value";

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_NAMES = {
    NAME,
    VALUE
  };

  //-----------------------------------------------------------------------------
  private static final String[] TABLE_INDEX_ITEM_NAMES = {
    NAME
  };

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_DESC = {
    "Job data map entry name.",
    "Job data map entry value."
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
        "jobDataMapEntry",
        "Quartz job data map entry composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES );

      // Indexing on name alone means a table of this type holds at most one row per entry name;
      // TabularDataSupport refuses a second row with the same name.
      TABULAR_TYPE = new TabularType(
        "jobDataMap",
        "Quartz job data map tabular type.", QuartzJobDataMapMBeanType.COMPOSITE_TYPE,
        TABLE_INDEX_ITEM_NAMES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  private QuartzJobDataMapMBeanType()
  {
  }
}
