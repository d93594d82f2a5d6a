/*
 * Defines the JMX open types for a message: a twenty-item composite type, and a tabular type that
 * holds such composites as rows keyed by message ID. Most items are simple LONG, STRING or INTEGER
 * values. The five timestamps reuse TimestampWithTZMBeanType's composite type, and the attachments
 * item nests MessageAttachmentMBeanType's tabular type, so a message and all its attachments
 * travel as one CompositeData. Both types are built once, in the static initializer.
 * MessageMBeanTypeSupport fills and reads values in the order of the arrays here.
 */
package com.selnotec.jmx_connector.support.message;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Type converter from the {@link com.selnotec.domain.model.message.Message} class
 * to corresponding CompositeData/TabularData MBean types.
 */
public final class MessageMBeanType
{
  public static final String ID = "id";

  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";

  public static final String CHANNEL_PROFILE_ID = "channelProfileId";

  public static final String TO_ADDR = "toAddr";

  public static final String SUBJECT = "subject";

  public static final String BODY = "body";

  public static final String STATUS = "status";

  public static final String CORRELATION_ID = "correlationId";

  public static final String CREATOR_ID = "creatorId";

  public static final String CREATOR_TYPE = "creatorType";

  public static final String CREATED_AT = "createdAt";

  public static final String CREATED_BY = "createdBy";

  public static final String POSTPONED_TILL = "postponedTill";

  public static final String PROCESSING_STARTED_AT = "processingStartedAt";

  public static final String PROCESSING_FINISHED_AT = "processingFinishedAt";

  public static final String PROCESSED_BY = "processedBy";

  public static final String ERROR_COUNT = "errorCount";

  public static final String LAST_ERROR_DESC = "lastErrorDesc";

  public static final String LAST_ERROR_AT = "lastErrorAt";

  /**
   * Each message carries its own attachments table, so attachment IDs need to be unique only
   * within one message.
   */
  public static final String ATTACHMENTS = "attachments";

  /**
   * Index i in this array, in COMPOSITE_ITEM_DESC and in COMPOSITE_ITEM_TYPES describes one item.
   * For example, index 10 is createdAt, described as the creation timestamp and typed as the
   * timestamp composite. A new item must go at the same position in all three arrays and in the
   * values array of MessageMBeanTypeSupport.toCompositeData.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {

      ID,
      SCHEDULER_OBJECT_NAME,
      CHANNEL_PROFILE_ID,
      TO_ADDR,
      SUBJECT,
      BODY,
      STATUS,
      CORRELATION_ID,
      CREATOR_ID,
      CREATOR_TYPE,
      CREATED_AT,
      CREATED_BY,
      POSTPONED_TILL,
      PROCESSING_STARTED_AT,
      PROCESSING_FINISHED_AT,
      PROCESSED_BY,
      ERROR_COUNT,
      LAST_ERROR_DESC,
      LAST_ERROR_AT,
      ATTACHMENTS
  };

  public static final String[] COMPOSITE_ITEM_DESC = {

      "Message ID.",
      "Scheduler object name.",
      "Message channel profile ID.",
      "Recipient address.",
      "Message subject.",
      "Message body.",
      "Message status.",
      "Correlation ID.",
      "Creator ID.",
      "Creator type.",
      "Timestamp when the message was created.",
      "ID of the component/process that created the messages.",
      "Timestamp with the time the message should not be processed before.",
      "Timestamp when the processing of the message started.",
      "Timestamp when the processing of the message finished.",
      "ID of the component/process that processed the messages.",
      "Processing error counter.",
      "Description of the last processing error.",
      "Timestamp of the last processing error.",
      "Message attachments."
  };

  /**
   * This array is set up before the static block below, so reading the attachment tabular type and
   * the timestamp type here initializes those classes first. Status and creatorType travel as
   * STRING, and errorCount is the only INTEGER item.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {

      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.LONG,
      SimpleType.STRING,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.INTEGER,
      SimpleType.STRING,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      MessageAttachmentMBeanType.TABULAR_TYPE
  };

  /**
   * Messages in one TABULAR_TYPE table are indexed by ID, so a row with a duplicate ID is rejected
   * when it is put.
   */
  private final static String[] TABLE_INDEX_ITEM_NAMES = {
      ID
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final TabularType TABULAR_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("message",
          "Message composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES);
      TABULAR_TYPE = new TabularType("messages",
          "Message tabular type.",
          COMPOSITE_TYPE,
          TABLE_INDEX_ITEM_NAMES);
    }
    catch (OpenDataException e)
    {
      // A failure here stops class initialization with an ExceptionInInitializerError, so every
      // later use of the class fails.
      throw new RuntimeException(e);
    }
  }

  private MessageMBeanType()
  {

  }
}
