package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Composite type for a job detail. The three item arrays are parallel and must stay aligned; the
 * last item nests the job data map tabular type.
 */
public final class JobDetailMBeanType
{
  /**
   * The name of the <code>jobGroupName</code> item in the composite type.
   */
  public static final String JOB_GROUP_NAME = "jobGroupName";

  /**
   * The name of the <code>jobName</code> item in the composite type.
   */
  public static final String JOB_NAME = "jobName";

  /**
   * The name of the <code>description</code> item in the composite type.
   */
  public static final String DESCRIPTION = "description";

  /**
   * The name of the <code>jobClass</code> item in the composite type.
   */
  public static final String JOB_CLASS = "jobClass";

  /**
   * The name of the <code>durability</code> item in the composite type.
   */
  public static final String DURABILITY = "durability";

  /**
   * The name of the <code>shouldRecover</code> item in the composite type.
   */
  public static final String SHOULD_RECOVER = "shouldRecover";

  /**
   * The name of the <code>volatility</code> item in the composite type.
   */
  public static final String VOLATILITY = "volatility";

  /**
   * The name of the <code>jobDataMap</code> item in the composite type.
   */
  public static final String JOB_DATA_MAP = "jobDataMap";

  /**
   * The names of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
      {
          JobDetailMBeanType.JOB_GROUP_NAME,
          JobDetailMBeanType.JOB_NAME,
          JobDetailMBeanType.DESCRIPTION,
          JobDetailMBeanType.JOB_CLASS,
          JobDetailMBeanType.DURABILITY,
          JobDetailMBeanType.SHOULD_RECOVER,
          JobDetailMBeanType.VOLATILITY,
          JobDetailMBeanType.JOB_DATA_MAP
      };

  /**
   * The descriptions of all items exposed by the composite type.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
      {
          "Job group name.",
          "Job name.",
          "Description.",
          "Job class name.",
          "Job durability flag.",
          "Job should-recover flag.",
          "Job volatility flag.",
          "Job data map."
      };

  /**
   * The types of all items exposed by the composite type.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType[]
      {
          SimpleType.STRING,
          SimpleType.STRING,
          SimpleType.STRING,
          SimpleType.STRING,
          SimpleType.BOOLEAN,
          SimpleType.BOOLEAN,
          SimpleType.BOOLEAN,
          JobDataMapMBeanType.TABULAR_TYPE
      };

  /**
   * The composite type description.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /*
  * Static block to initialise the composite type.
  */
  static
  {
    try
    {
      // Building this type reads JobDataMapMBeanType.TABULAR_TYPE, so that class is initialized
      // first, and a failure there also fails this class.
      COMPOSITE_TYPE =
          new CompositeType("jobDetailItem",
              "Quartz job detail item composite type.",
              COMPOSITE_ITEM_NAMES,
              COMPOSITE_ITEM_DESC,
              COMPOSITE_ITEM_TYPES);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  private JobDetailMBeanType()
  {
  }
}
