/*
 * Defines the JMX open type for one planned Quartz job execution. It has five items: a fire-time
 * timestamp, a nested job-detail composite, the trigger group and name, and the trigger's job data
 * map as tabular data. Its static block builds COMPOSITE_TYPE from the parallel arrays, then
 * builds ARRAY_TYPE on top of it for lists of executions.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * @see com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution
 *
 */
public final class QuartzPlannedJobExecutionMBeanType
{
  /**
   * Both fields are blank finals that are assigned exactly once, in the static block below.
   */
  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  public static final String FIRE_TIME = "fireTime";
  public static final String JOB_DETAIL = "jobDetail";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";
  public static final String TRIGGER_JOB_DATA_MAP = "triggerJobDataMap";

  public static final String[] COMPOSITE_ITEM_NAMES = {
      FIRE_TIME,
      JOB_DETAIL,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,
      TRIGGER_JOB_DATA_MAP
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Fire time.",
      "Job detail.",
      "Trigger group name.",
      "Trigger name.",
      "Trigger job data map."
  };

  /**
   * Two entries point at types in other classes, QuartzJobDetailMBeanType.COMPOSITE_TYPE and
   * QuartzJobDataMapMBeanType.TABULAR_TYPE. Reading them triggers those classes' initialization
   * before this array is filled.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      QuartzJobDetailMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      QuartzJobDataMapMBeanType.TABULAR_TYPE
  };

  /**
   * This block must stay below the name, description and type arrays, because it reads them and
   * static initializers run in source order. Any OpenDataException is rethrown unchecked and
   * causes class initialization to fail.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "plannedJobExecutionItem",
                                          "Quartz planned job execution item composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  private QuartzPlannedJobExecutionMBeanType()
  {
  }
}
