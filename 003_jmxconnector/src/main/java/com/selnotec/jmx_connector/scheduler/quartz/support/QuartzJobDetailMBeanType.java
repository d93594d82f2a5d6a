/*
 * Defines the JMX composite type for a Quartz job detail with twelve items. They cover group name,
 * job name, description and class name as Strings, five Boolean flags, a nested job data map
 * table, a next fire time and an execution health indicator. Three nested types come from other
 * classes, so referencing them here makes sure those classes are initialized before this one. The
 * names, descriptions and types arrays are parallel and are combined into COMPOSITE_TYPE in the
 * static block.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.jmx_connector.scheduler.support.ExecHealthIndicatorMBeanType;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class QuartzJobDetailMBeanType
{
  //-----------------------------------------------------------------------------
  public static final CompositeType COMPOSITE_TYPE;

  //-----------------------------------------------------------------------------
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String DESCRIPTION = "description";
  public static final String JOB_CLASS = "jobClass";
  public static final String DURABILITY = "durability";
  public static final String SHOULD_RECOVER = "shouldRecover";
  public static final String VOLATILITY = "volatility";
  public static final String JOB_DATA_MAP = "jobDataMap";
  public static final String CONCURRENT_EXECUTION_DISALLOWED = "concurrentExecutionDisallowed";
  public static final String PERSIST_JOB_DATA_AFTER_EXECUTION = "persistJobDataAfterExecution";
  /**
   * Next fire time is a nested timestamp-with-zone composite rather than a plain date; the support
   * class converts it with TimestampWithTZMBeanTypeSupport.
   */
  public static final String NEXT_FIRE_TIME = "nextFireTime";
  public static final String EXEC_HEALTH_INDICATOR = "execHealthIndicator";

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_NAMES = {
    JOB_GROUP_NAME,
    JOB_NAME,
    DESCRIPTION,
    JOB_CLASS,
    DURABILITY,
    SHOULD_RECOVER,
    VOLATILITY,
    JOB_DATA_MAP,
    CONCURRENT_EXECUTION_DISALLOWED,
    PERSIST_JOB_DATA_AFTER_EXECUTION,
    NEXT_FIRE_TIME,
    EXEC_HEALTH_INDICATOR
  };

  //-----------------------------------------------------------------------------
  public static final String[] COMPOSITE_ITEM_DESC = {
    "Job group name.",
    "Job name.",
    "Description.",
    "Job class name.",
    "Job durability flag.",
    "Job should-recover flag.",
    "Job volatility flag.",
    "Job data map.",
    "Flag indicating that multiple job instances can be executed concurrently.",
    "Flag indicating that job data map should be persisted after job execution.",
    "Next fire time.",
    "Exec health indicator."
  };

  //-----------------------------------------------------------------------------
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.STRING,
    SimpleType.STRING,
    SimpleType.STRING,
    SimpleType.STRING,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    QuartzJobDataMapMBeanType.TABULAR_TYPE,
    SimpleType.BOOLEAN,
    SimpleType.BOOLEAN,
    TimestampWithTZMBeanType.COMPOSITE_TYPE,
    ExecHealthIndicatorMBeanType.COMPOSITE_TYPE
  };

  //-----------------------------------------------------------------------------
  static
  {
    try
    {
      // All three arrays must list the same twelve items in the same order. A size mismatch or a
      // null nested type throws IllegalArgumentException, and duplicate names throw
      // OpenDataException; either one stops class initialization.
      COMPOSITE_TYPE = new CompositeType(
        "jobDetailItem",
        "Quartz job detail item composite type.",
        COMPOSITE_ITEM_NAMES,
        COMPOSITE_ITEM_DESC,
        COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  private QuartzJobDetailMBeanType()
  {
  }
}
