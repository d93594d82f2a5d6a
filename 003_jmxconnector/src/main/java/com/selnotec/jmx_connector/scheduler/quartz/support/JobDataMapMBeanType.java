package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Open types for a job data map. Each entry is a composite of a name string and a value string,
 * and the whole map is a table of such rows.
 */
public class JobDataMapMBeanType
{
  /**
   * The name of the <code>name</code> item in the composite type.
   */
  public static final String NAME = "name";

  /**
   * The name of the <code>value</code> item in the composite type.
   */
  public static final String VALUE = "value";

  /**
   * The names of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
      {
          JobDataMapMBeanType.NAME,
          JobDataMapMBeanType.VALUE
      };

  /**
   * The descriptions of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
      {
          "Job data map entry name.",
          "Job data map entry value."
      };

  /**
   * The types of all items exposed by the composite type.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType[]
      {
          SimpleType.STRING,
          SimpleType.STRING
      };

  /**
   * The composite type description.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * The tabular type description.
   */
  public static final TabularType TABULAR_TYPE;

  /**
   * The entry name is the table index, so rows are keyed by name and one table cannot hold two
   * entries with the same name.
   */
  private static final String[] TABLE_INDEX_ITEM_NAMES = new String[]
      {
          JobDataMapMBeanType.NAME
      };

  /*
   * Static block to initialise the composite and tabular types.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE =
          new CompositeType("jobDataMapEntry",
              "Quartz job data map entry composite type.",
              COMPOSITE_ITEM_NAMES,
              COMPOSITE_ITEM_DESC,
              COMPOSITE_ITEM_TYPES);

      // Must run after COMPOSITE_TYPE is built, because the row type is passed in here. The index
      // names must be items of that composite type.
      TABULAR_TYPE =
          new TabularType("jobDataMap",
              "Quartz job data map tabular type.",
              COMPOSITE_TYPE,
              JobDataMapMBeanType.TABLE_INDEX_ITEM_NAMES);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  private JobDataMapMBeanType()
  {
  }
}
