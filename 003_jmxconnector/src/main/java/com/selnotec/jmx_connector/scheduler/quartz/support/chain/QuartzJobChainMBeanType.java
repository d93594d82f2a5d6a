/*
 * Describes a Quartz job chain as a JMX open type, so that chains can cross an MBean interface as
 * CompositeData built from standard open types. Three parallel arrays hold item names,
 * descriptions and types, all indexed the same way. The static block combines them into
 * COMPOSITE_TYPE and wraps that in ARRAY_TYPE. Nested items reuse the types of the timestamp,
 * weekday, day-time, expression and chain-target classes, so those classes are initialized first.
 * The class holds only constants and cannot be instantiated.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.chain;

import com.selnotec.jmx_connector.support.common.DayTimeMBeanType;
import com.selnotec.jmx_connector.support.common.ExpressionMBeanType;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;
import com.selnotec.jmx_connector.support.common.WeekdayMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Defines composite type for {@link com.selnotec.domain.model.scheduler.quartz.QuartzJobChain}.
 *
 */
public final class QuartzJobChainMBeanType
{
  /**
   * These strings are the item keys of COMPOSITE_TYPE. Code that reads or builds chain
   * CompositeData must use them, because a key that is not in the type is rejected by
   * CompositeData.get.
   */
  public static final String ID = "id";
  public static final String CREATED_AT = "createdAt";
  public static final String UPDATED_AT = "updatedAt";
  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";
  public static final String NAME = "name";
  public static final String DESCRIPTION = "description";
  public static final String ENABLED = "enabled";
  public static final String ENABLED_ON_WEEKDAY = "enabledOnWeekday";
  public static final String ENABLED_FROM_TIME = "enabledFromTime";
  public static final String ENABLED_TO_TIME = "enabledToTime";
  public static final String CONDITION_TYPE = "conditionType";
  public static final String CONDITION_EXEC_STATUS = "conditionExecStatus";
  public static final String CONDITION_MAX_DURATION = "conditionMaxDuration";
  public static final String CONDITION_EXPRESSION = "conditionExpression";
  public static final String TARGETS = "targets";

  /**
   * The entry at index i describes the item named at index i of COMPOSITE_ITEM_NAMES. The array
   * must keep the same length and order as the names array.
   */
  public static final String[] COMPOSITE_ITEM_DESC = {
        "Job chain ID.",
        "Timestamp when the job chain was created.",
        "Timestamp when the job chain was updated.",
        "Scheduler object name.",
        "Job group name.",
        "Job name.",
        "Trigger group name.",
        "Trigger name.",
        "Job chain name.",
        "Job chain description.",
        "Enabled flag.",
        "List of weekdays when the job chain is enabled.",
        "Enabled from time of day.",
        "Enabled to time of day.",
        "Condition type.",
        "Condition execution status.",
        "Condition max duration in milliseconds.",
        "Condition expression.",
        "Job chain targets."
    };

  /**
   * The entry at index i is the open type of item i. For example, index 11, enabledOnWeekday, must
   * be WeekdayMBeanType.ARRAY_TYPE. conditionMaxDuration is an Integer, so it holds at most
   * 2,147,483,647 ms, about 24.8 days.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.LONG,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.BOOLEAN,
      WeekdayMBeanType.ARRAY_TYPE,
      DayTimeMBeanType.COMPOSITE_TYPE,
      DayTimeMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      ExpressionMBeanType.COMPOSITE_TYPE,
      QuartzJobChainTargetMBeanType.ARRAY_TYPE
  };

  public static final String[] COMPOSITE_ITEM_NAMES = {
      ID,
      CREATED_AT,
      UPDATED_AT,
      SCHEDULER_OBJECT_NAME,
      JOB_GROUP_NAME,
      JOB_NAME,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,
      NAME,
      DESCRIPTION,
      ENABLED,
      ENABLED_ON_WEEKDAY,
      ENABLED_FROM_TIME,
      ENABLED_TO_TIME,
      CONDITION_TYPE,
      CONDITION_EXEC_STATUS,
      CONDITION_MAX_DURATION,
      CONDITION_EXPRESSION,
      TARGETS
  };

  /**
   * Both fields are final and are set only in the static block, once the three arrays above have
   * been built in textual order.
   */
  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;


  private QuartzJobChainMBeanType() {}


  /**
   * The CompositeType constructor checks that the three arrays match and that no item name is
   * duplicated. An OpenDataException is rethrown unchecked, so a bad definition makes class
   * initialization fail rather than pass silently.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("jobChain", "Quartz job chain composite type.", COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);
      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
