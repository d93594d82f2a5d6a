/*
 * Builds, once at class load, the Open MBean composite type and its array type that carry Quartz
 * execution statistics between the JMX agent and the JMX client. Three public arrays hold the item
 * names, descriptions and open types. The static block passes them to CompositeType, which pairs
 * them by position. Code that builds or reads CompositeData of this type uses the name constants
 * as keys and supplies values in COMPOSITE_ITEM_NAMES order.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.stats;

import com.selnotec.jmx_connector.support.common.FixedTimePeriodMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Defines MBean data types that are used to convey Quartz job/trigger execution statistics data between the JMX agent
 * and the JMX client. It provides definitions of Java Open MBean {@link javax.management.openmbean.CompositeType} and
 * {@link javax.management.openmbean.ArrayType} that represent the following Java SelnoTec domain model objects:
 *
 * <ul>
 *     <li>{@link QuartzExecStatData}</li>
 * </ul>
 */
public final class QuartzExecStatDataMBeanType
{
  /**
   * Key of the nested time-period composite, whose type comes from FixedTimePeriodMBeanType rather
   * than a simple type.
   */
  public static final String PERIOD = "period";
  public static final String COMPLETE = "complete";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";
  public static final String COUNT_SUCCESS = "countSuccess";
  public static final String COUNT_VETO = "countVeto";
  public static final String COUNT_ERROR = "countError";
  public static final String COUNT_SUCCESS_AND_ERROR = "countSuccessAndError";
  public static final String TIME_SUCCESS = "timeSuccess";
  public static final String TIME_VETO = "timeVeto";
  public static final String TIME_ERROR = "timeError";
  public static final String TIME_SUCCESS_AND_ERROR = "timeSuccessAndError";
  public static final String AVG_TIME_SUCCESS = "avgTimeSuccess";
  public static final String AVG_TIME_VETO = "avgTimeVeto";
  public static final String AVG_TIME_ERROR = "avgTimeError";
  public static final String AVG_TIME_SUCCESS_AND_ERROR = "avgTimeSuccessAndError";

  /**
   * Entry i here, entry i in COMPOSITE_ITEM_DESC and entry i in COMPOSITE_ITEM_TYPES describe the
   * same item, so all three arrays hold 18 entries and must change together; CompositeType also
   * rejects duplicate names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {
      PERIOD,
      COMPLETE,
      JOB_GROUP_NAME,
      JOB_NAME,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,
      COUNT_SUCCESS,
      COUNT_VETO,
      COUNT_ERROR,
      COUNT_SUCCESS_AND_ERROR,
      TIME_SUCCESS,
      TIME_VETO,
      TIME_ERROR,
      TIME_SUCCESS_AND_ERROR,
      AVG_TIME_SUCCESS,
      AVG_TIME_VETO,
      AVG_TIME_ERROR,
      AVG_TIME_SUCCESS_AND_ERROR
  };

  /**
   * Descriptions are matched to names by index only, so reordering this array relabels items
   * without any error; for example, swapping the first two would describe "period" as the
   * completeness flag.
   */
  public static final String[] COMPOSITE_ITEM_DESC = {
      "Time period.",
      "Flag indicating if the statistics data is complete (finished period).",
      "Job group name.",
      "Job name.",
      "Trigger group name.",
      "Trigger name.",
      "Total number of successful executions within the time period.",
      "Total number of vetoed executions within the time period.",
      "Total number of error executions within the time period.",
      "Total number of successful and error executions within the time period.",
      "Sum of all successful execution durations within the time period.",
      "Sum of all vetoed execution durations within the time period.",
      "Sum of all error execution durations within the time period.",
      "Sum of all successful and error execution durations within the time period.",
      "Average number of milliseconds for a successful execution within the time period.",
      "Average number of milliseconds for a vetoed execution within the time period.",
      "Average number of milliseconds for an error execution within the time period.",
      "Average number of milliseconds for a successful/error execution within the time period."
  };

  /**
   * The types are one PERIOD composite, one boolean, four strings, eight longs for counts and
   * summed times, then four doubles for the averages: 1+1+4+8+4 = 18, matching the name count.
   * This initializer runs before the static block, so FixedTimePeriodMBeanType is already
   * initialized when COMPOSITE_TYPE is built.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      FixedTimePeriodMBeanType.COMPOSITE_TYPE,
      SimpleType.BOOLEAN,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.LONG,
      SimpleType.DOUBLE,
      SimpleType.DOUBLE,
      SimpleType.DOUBLE,
      SimpleType.DOUBLE
  };

  /**
   * Composite open type for {@link QuartzExecStatData}.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * Array open type for an array of {@link QuartzExecStatData}.
   */
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  /**
   * Relies on the three arrays above already being assigned, which their textual position before
   * this block guarantees.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType(
          "execStatData",
          "Quartz execution statistics data composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES);

      // Dimension-1 array type, i.e. a CompositeData[] whose elements are of COMPOSITE_TYPE.
      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e)
    {
      // The exception escapes class initialization, so the first use of this class fails with
      // ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
      throw new RuntimeException(e);
    }
  }

  /**
   * Private class constructor to prevent instantiation.
   */
  private QuartzExecStatDataMBeanType()
  {
  }
}
