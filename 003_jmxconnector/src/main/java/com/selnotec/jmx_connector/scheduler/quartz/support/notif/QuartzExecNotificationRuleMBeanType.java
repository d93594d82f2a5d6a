/*
 * Defines the open-data composite type that describes a Quartz execution notification rule over
 * JMX, plus the matching array type for several rules. Three parallel arrays give each item its
 * name, description and open type by position, and the static block builds the CompositeType and
 * ArrayType from them once when the class is initialized. Several items reuse other composite or
 * array types, such as timestamps with time zone, day times, weekdays and expressions, so a rule
 * is a nested structure rather than a flat record.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.notif;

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
 * Quartz execution notification rule composite type.
 */
public final class QuartzExecNotificationRuleMBeanType
{
  /**
   * The item name constants let converters read and write items by key without repeating string
   * literals; each must be unique and non-empty for the composite type to build.
   */
  public static final String ID = "id";
  public static final String CREATED_AT = "createdAt";
  public static final String UPDATED_AT = "updatedAt";
  public static final String NAME = "name";
  public static final String DESCRIPTION = "description";

  public static final String ENABLED = "enabled";
  public static final String ENABLED_ON_WEEKDAY = "enabledOnWeekday";
  public static final String ENABLED_FROM_TIME = "enabledFromTime";
  public static final String ENABLED_TO_TIME = "enabledToTime";

  public static final String SEVERITY = "severity";

  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";

  public static final String CONDITION_TYPE = "conditionType";
  public static final String CONDITION_EXEC_STATUS = "conditionExecStatus";
  public static final String CONDITION_MAX_DURATION = "conditionMaxDuration";
  public static final String CONDITION_EXPRESSION = "conditionExpression";

  public static final String MESSAGE_CHANNEL_PROFILE_ID = "messageChannelProfileId";
  public static final String MESSAGE_TO_ADDR = "messageToAddr";
  public static final String MESSAGE_SUBJECT_TEMPLATE = "messageSubjectTemplate";
  public static final String MESSAGE_BODY_TEMPLATE = "messageBodyTemplate";
  public static final String MESSAGE_ATTACH_LOG = "messageAttachLog";
  public static final String MESSAGE_ATTACH_ERROR = "messageAttachError";
  public static final String MESSAGE_ATTACH_RESULT = "messageAttachResult";
  public static final String MESSAGE_ATTACH_USER_DATA = "messageAttachUserData";

  public static final String LAST_ERROR_DESC = "lastErrorDesc";
  public static final String LAST_ERROR_AT = "lastErrorAt";

  /**
   * The order here fixes the position of every item. Index i of this array, of COMPOSITE_ITEM_DESC
   * and of COMPOSITE_ITEM_TYPES describes the same item, so adding or moving an item means editing
   * all three arrays at the same index.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
    {
      ID,
      CREATED_AT,
      UPDATED_AT,
      NAME,
      DESCRIPTION,

      ENABLED,
      ENABLED_ON_WEEKDAY,
      ENABLED_FROM_TIME,
      ENABLED_TO_TIME,

      SEVERITY,

      SCHEDULER_OBJECT_NAME,
      JOB_GROUP_NAME,
      JOB_NAME,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,

      CONDITION_TYPE,
      CONDITION_EXEC_STATUS,
      CONDITION_MAX_DURATION,
      CONDITION_EXPRESSION,

      MESSAGE_CHANNEL_PROFILE_ID,
      MESSAGE_TO_ADDR,
      MESSAGE_SUBJECT_TEMPLATE,
      MESSAGE_BODY_TEMPLATE,
      MESSAGE_ATTACH_LOG,
      MESSAGE_ATTACH_ERROR,
      MESSAGE_ATTACH_RESULT,
      MESSAGE_ATTACH_USER_DATA,

      LAST_ERROR_DESC,
      LAST_ERROR_AT
    };

  /**
   * This array must have exactly as many entries as COMPOSITE_ITEM_NAMES, and each entry must be
   * non-empty, otherwise building the composite type fails.
   */
  public static final String[] COMPOSITE_ITEM_DESC =
    {
      "Notification rule ID.",
      "Timestamp when the notification rule was created.",
      "Timestamp when the notification rule was updated.",
      "Notification rule name.",
      "Notification rule description.",

      "Enabled flag.",
      "List of weekdays when the notification rule is enabled.",
      "Enabled from time of day.",
      "Enabled to time of day.",

      "Severity.",

      "Scheduler object name.",
      "Job group name.",
      "Job name.",
      "Trigger group name.",
      "Trigger name.",

      "Condition type.",
      "Condition execution status.",
      "Condition max duration in milliseconds.",
      "Condition expression.",

      "Message channel profile ID.",
      "Message recipient address(es).",
      "Message subject template.",
      "Message body template.",
      "Attach log to the message.",
      "Attach error to the message.",
      "Attach result to the message.",
      "Attach user data to the message.",

      "Last error description.",
      "Timestamp of the last error."
    };

  /**
   * Simple types constrain values to their boxed Java class, so conditionMaxDuration must be
   * supplied as an Integer, and id and messageChannelProfileId as Long. The enabledOnWeekday item
   * takes the weekday array type rather than a single value.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
    {
      SimpleType.LONG,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,

      SimpleType.BOOLEAN,
      WeekdayMBeanType.ARRAY_TYPE,
      DayTimeMBeanType.COMPOSITE_TYPE,
      DayTimeMBeanType.COMPOSITE_TYPE,

      SimpleType.STRING,

      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,

      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      ExpressionMBeanType.COMPOSITE_TYPE,

      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN,

      SimpleType.STRING,
      TimestampWithTZMBeanType.COMPOSITE_TYPE
    };

  public static final CompositeType COMPOSITE_TYPE;

  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  /**
   * This block runs after the arrays above are initialized, because static initializers run in
   * textual order; moving it above them would pass null arrays to the constructor.
   */
  static
  {
    try
    {
      // The constructor throws IllegalArgumentException for mismatched array lengths or empty
      // names and descriptions, and OpenDataException for duplicate item names. Either one stops
      // class initialization, so a mistake in the arrays makes this class unusable.
      COMPOSITE_TYPE = new CompositeType( "execNotificationRule", // NON-NLS
                                          "Quartz execution notification rule composite type.", // NON-NLS
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      // Gives the one-dimensional array type whose values are CompositeData[] holding rules of
      // this composite type.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  private QuartzExecNotificationRuleMBeanType()
  {
    // Utility classes should not have a public or default constructor.
  }
}
