/*
 * Defines the JMX open type for a batch of planned job executions. It pairs a boolean "complete"
 * item with an array whose elements use QuartzPlannedJobExecutionMBeanType's composite type. The
 * static block builds the type once and rethrows any OpenDataException unchecked.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * @see com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions
 *
 */
public final class QuartzPlannedJobExecutionsMBeanType
{
  public static final CompositeType COMPOSITE_TYPE;

  public static final String COMPLETE = "complete";
  public static final String EXECUTIONS = "executions";

  public static final String[] COMPOSITE_ITEM_NAMES = {
      COMPLETE,
      EXECUTIONS
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Complete flag.",
      "Executions."
  };

  /**
   * Reading QuartzPlannedJobExecutionMBeanType.ARRAY_TYPE forces that class to initialize first,
   * so its array type is already built when this array is filled.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.BOOLEAN,
      QuartzPlannedJobExecutionMBeanType.ARRAY_TYPE
  };

  /**
   * This block must follow the three arrays, because static initialization runs top to bottom.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "plannedJobExecutionsItem",
                                          "Quartz planned job executions item composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  private QuartzPlannedJobExecutionsMBeanType()
  {
  }
}
