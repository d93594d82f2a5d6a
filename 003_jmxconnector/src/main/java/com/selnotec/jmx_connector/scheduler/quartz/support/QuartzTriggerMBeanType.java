/*
 * Describes a Quartz trigger as a JMX open-data composite type. Three parallel arrays hold each
 * item's name, description and open type, and the static initializer combines them once into
 * COMPOSITE_TYPE. The first seventeen items are general trigger fields, and the later ones cover
 * specific trigger kinds. Several items nest composite, tabular or array types taken from other
 * MBean type classes.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.jmx_connector.scheduler.support.ExecHealthIndicatorMBeanType;
import com.selnotec.jmx_connector.support.common.DayTimeMBeanType;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanType;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;
import com.selnotec.jmx_connector.support.common.WeekdayMBeanType;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public final class QuartzTriggerMBeanType
{
  /**
   * These names are the item keys of the composite. The block up to EXEC_HEALTH_INDICATOR forms
   * the general part, listed first in all three arrays.
   */
  public static final String TRIGGER_TYPE = "triggerType";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String CALENDAR = "calendar";
  public static final String DESCRIPTION = "description";
  public static final String STATE = "state";
  public static final String PRIORITY = "priority";
  public static final String MISFIRE_INSTRUCTION = "misfireInstruction";
  public static final String START_TIME = "startTime";
  public static final String END_TIME = "endTime";
  public static final String PREVIOUS_FIRE_TIME = "previousFireTime";
  public static final String NEXT_FIRE_TIME = "nextFireTime";
  public static final String FINAL_FIRE_TIME = "finalFireTime";
  public static final String JOB_DATA_MAP = "jobDataMap";
  public static final String EXEC_HEALTH_INDICATOR = "execHealthIndicator";

  // SimpleTrigger attributes
  public static final String REPEAT_COUNT = "repeatCount";
  /**
   * The repeat interval is typed LONG, while the repeat count beside it is INTEGER, as set at the
   * matching index of COMPOSITE_ITEM_TYPES.
   */
  public static final String REPEAT_INTERVAL = "repeatInterval";

  // CronTrigger attributes
  public static final String CRON_EXPRESSION = "cronExpression";
  /**
   * The time zone item is a nested TimeZoneMBeanType composite, not a plain string.
   */
  public static final String TIME_ZONE = "timeZone";

  // DateIntervalTrigger attributes
  public static final String REPEAT_INTERVAL_UNIT = "repeatIntervalUnit";

  // DailyTimeIntervalTrigger attributes
  public static final String START_TIME_OF_DAY = "startTimeOfDay";
  public static final String END_TIME_OF_DAY = "endTimeOfDay";
  /**
   * The days of week item is typed as WeekdayMBeanType's array type, so it holds several weekdays
   * in one item.
   */
  public static final String DAYS_OF_WEEK = "daysOfWeek";

  // CalendarIntervalTrigger attributes
  public static final String PRESERVE_HOUR_OF_DAY_ACROSS_DAYLIGHT_SAVINGS = "preserveHourOfDayAcrossDaylightSavings";
  public static final String SKIP_DAY_IF_HOUR_DOES_NOT_EXIST = "skipDayIfHourDoesNotExist";

  // ExtendedCronTrigger attributes
  public static final String NTH_DAY = "nthDay";
  public static final String INTERVAL_TYPE = "intervalType";
  /**
   * The fire at item reuses the DayTime composite that the start and end time of day use.
   */
  public static final String FIRE_AT = "fireAt";

  /**
   * This item sits outside the trigger-kind groups and is typed INTEGER.
   */
  public static final String NEXT_FIRE_CUTOFF_INTERVAL = "nextFireCutoffInterval";

  /**
   * The three arrays are matched by index, so an item must be added, removed or moved at the same
   * position in all of them. The CompositeType constructor throws OpenDataException if the lengths
   * differ or a name repeats.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
    {
      TRIGGER_TYPE,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,
      JOB_GROUP_NAME,
      JOB_NAME,
      CALENDAR,
      DESCRIPTION,
      STATE,
      PRIORITY,
      MISFIRE_INSTRUCTION,
      START_TIME,
      END_TIME,
      PREVIOUS_FIRE_TIME,
      NEXT_FIRE_TIME,
      FINAL_FIRE_TIME,
      JOB_DATA_MAP,
      EXEC_HEALTH_INDICATOR,

      REPEAT_COUNT,
      REPEAT_INTERVAL,
      CRON_EXPRESSION,
      TIME_ZONE,
      REPEAT_INTERVAL_UNIT,
      START_TIME_OF_DAY,
      END_TIME_OF_DAY,
      DAYS_OF_WEEK,
      PRESERVE_HOUR_OF_DAY_ACROSS_DAYLIGHT_SAVINGS,
      SKIP_DAY_IF_HOUR_DOES_NOT_EXIST,
      NTH_DAY,
      INTERVAL_TYPE,
      FIRE_AT,
      NEXT_FIRE_CUTOFF_INTERVAL
    };

  /**
   * Each description belongs to the name at the same index, for example index 5 is "Calendar." for
   * CALENDAR. CompositeType rejects null or empty descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC =
    {
      "Trigger type.",
      "Trigger group name.",
      "Trigger name.",
      "Job group name.",
      "Job name.",
      "Calendar.",
      "Description.",
      "State.",
      "Priority.",
      "Misfire instruction.",
      "Start time.",
      "End time.",
      "Previous fire time.",
      "Next fire time.",
      "Final fire time.",
      "Job data map.",
      "Exec health indicator.",

      "Repeat count.",
      "Repeat interval.",
      "Cron expression.",
      "Time zone.",
      "Repeat interval unit.",
      "Start time of day.",
      "End time of day.",
      "Days of week.",
      "Preserve hour of day across daylight savings.",
      "Skip day if hour does not exist.",
      "N-th day.",
      "Interval type.",
      "Fire at.",
      "Next Fire Cutoff Interval."
    };

  /**
   * Reading another class's COMPOSITE_TYPE here initializes that class first. For example, index 5
   * pulls in QuartzCalendarMBeanType, so a failure there also stops this class from loading.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
    {
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      QuartzCalendarMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      SimpleType.INTEGER,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      QuartzJobDataMapMBeanType.TABULAR_TYPE,
      ExecHealthIndicatorMBeanType.COMPOSITE_TYPE,

      SimpleType.INTEGER,
      SimpleType.LONG,
      SimpleType.STRING,
      TimeZoneMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      DayTimeMBeanType.COMPOSITE_TYPE,
      DayTimeMBeanType.COMPOSITE_TYPE,
      WeekdayMBeanType.ARRAY_TYPE,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,
      SimpleType.INTEGER,
      SimpleType.STRING,
      DayTimeMBeanType.COMPOSITE_TYPE,
      SimpleType.INTEGER
    };

  /**
   * This is assigned exactly once in the static block below.
   */
  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      // CompositeType keeps its items keyed by name, so the array order only matters for lining
      // names up with descriptions and types.
      COMPOSITE_TYPE = new CompositeType( "triggerItem",
        "Quartz trigger item composite type.",
        COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A RuntimeException thrown from a static initializer surfaces as
      // ExceptionInInitializerError. Any later use of the class then fails with
      // NoClassDefFoundError.
      throw new RuntimeException( e );
    }
  }


  /**
   * The class holds only constants, so instances are never needed.
   */
  private QuartzTriggerMBeanType()
  {
  }
}
