/*
 * Converts between Message domain objects and the open types of MessageMBeanType, field by field,
 * in the item order fixed there. Nested values go through sibling converters: timestamps through
 * TimestampWithTZMBeanTypeSupport, attachments through MessageAttachmentMBeanTypeSupport, and
 * status and creator type through string converters. Reading a message back needs a TimeZone,
 * which is passed to each timestamp conversion; writing needs none. toTabularData builds a message
 * table by calling toCompositeData for each message.
 */
package com.selnotec.jmx_connector.support.message;

import com.selnotec.domain.convert.message.MessageCreatorTypeConverter;
import com.selnotec.domain.convert.message.MessageStatusConverter;
import com.selnotec.domain.model.message.Message;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

import static com.selnotec.jmx_connector.support.message.MessageMBeanType.*;

public final class MessageMBeanTypeSupport
{
  private MessageMBeanTypeSupport()
  {

  }

  /**
   * Any failure while reading is caught and rethrown with the source data in its message. This
   * covers a missing item, a value of the wrong class and an error thrown by a nested converter.
   */
  public static Message fromCompositeData(CompositeData compositeData, TimeZone timeZone)
  {
    Message message = new Message();

    try
    {
      message.setId((Long) compositeData.get(ID));
      message.setSchedulerObjectName((String) compositeData.get(SCHEDULER_OBJECT_NAME));
      message.setChannelProfileId((Long) compositeData.get(CHANNEL_PROFILE_ID));
      message.setToAddr((String) compositeData.get(TO_ADDR));
      message.setSubject((String) compositeData.get(SUBJECT));
      message.setBody((String) compositeData.get(BODY));
      // Status is stored as a string and turned back into the domain value by the converter,
      // mirroring the toString call in toCompositeData.
      message.setStatus(MessageStatusConverter.INSTANCE.fromString((String) compositeData.get(STATUS)));
      message.setCorrelationId((String) compositeData.get(CORRELATION_ID));
      message.setCreatorId((Long) compositeData.get(CREATOR_ID));
      message.setCreatorType(MessageCreatorTypeConverter.INSTANCE.fromString((String) compositeData.get(CREATOR_TYPE)));
      // Each timestamp item is itself a CompositeData of the timestamp type, and each is converted
      // with the same timeZone argument.
      message.setCreatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get
          (CREATED_AT), timeZone));
      message.setCreatedBy((String) compositeData.get(CREATED_BY));
      message.setPostponedTill(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData
          .get(POSTPONED_TILL), timeZone));
      message.setProcessingStartedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData)
          compositeData.get(PROCESSING_STARTED_AT), timeZone));
      message.setProcessingFinishedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData)
          compositeData.get(PROCESSING_FINISHED_AT), timeZone));
      message.setProcessedBy((String) compositeData.get(PROCESSED_BY));
      message.setErrorCount((Integer) compositeData.get(ERROR_COUNT));
      message.setLastErrorDesc((String) compositeData.get(LAST_ERROR_DESC));
      message.setLastErrorAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData
          .get(LAST_ERROR_AT), timeZone));
      // The nested attachments table becomes a list, with one attachment per row.
      message.setAttachment(MessageAttachmentMBeanTypeSupport.fromTabularData((TabularData) compositeData.get
          (ATTACHMENTS)));
      return message;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + Message.class.getName
          (), e);
    }
  }

  public static CompositeData toCompositeData(Message message)
  {
    // The order must match COMPOSITE_ITEM_NAMES exactly, because CompositeDataSupport pairs names
    // with values by position. For example, swapping the subject and body lines would still pass
    // the type check, since both are strings, but would silently exchange the two fields.
    Object[] values = {
        message.getId(),
        message.getSchedulerObjectName(),
        message.getChannelProfileId(),
        message.getToAddr(),
        message.getSubject(),
        message.getBody(),
        MessageStatusConverter.INSTANCE.toString(message.getStatus()),
        message.getCorrelationId(),
        message.getCreatorId(),
        MessageCreatorTypeConverter.INSTANCE.toString(message.getCreatorType()),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(message.getCreatedAt()),
        message.getCreatedBy(),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(message.getPostponedTill()),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(message.getProcessingStartedAt()),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(message.getProcessingFinishedAt()),
        message.getProcessedBy(),
        message.getErrorCount(),
        message.getLastErrorDesc(),
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(message.getLastErrorAt()),
        MessageAttachmentMBeanTypeSupport.toTabularData(message.getAttachment())
    };

    try
    {
      // A value that does not fit its item's open type raises OpenDataException here; for example,
      // a composite of another type under createdAt.
      return new CompositeDataSupport(COMPOSITE_TYPE, COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  public static TabularData toTabularData(List<Message> messages)
  {
    TabularDataSupport tabularData = new TabularDataSupport(TABULAR_TYPE);

    for (Message message : messages)
    {
      // Each message becomes one row with its attachments nested inside. A second message whose ID
      // is already in the table makes put throw KeyAlreadyExistsException.
      tabularData.put(toCompositeData(message));
    }

    return tabularData;
  }
}
