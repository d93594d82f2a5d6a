/*
 * Converts between MessageAttachment objects and the open types of MessageAttachmentMBeanType. One
 * attachment maps to or from a CompositeData, and a list maps to or from a TabularData. The list
 * methods loop over the single-item methods, and conversion failures are rethrown as unchecked
 * RuntimeExceptions.
 */
package com.selnotec.jmx_connector.support.message;

import com.selnotec.domain.model.message.MessageAttachment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

import static com.selnotec.jmx_connector.support.message.MessageAttachmentMBeanType.*;

public final class MessageAttachmentMBeanTypeSupport
{
  private MessageAttachmentMBeanTypeSupport()
  {

  }

  /**
   * Reads each item by name and casts it to the Java class of its open type. An unknown item name
   * raises InvalidKeyException and a value of another class raises ClassCastException; both are
   * wrapped below with the offending data in the message.
   */
  public static MessageAttachment fromCompositeData(CompositeData compositeData)
  {
    MessageAttachment messageAttachment = new MessageAttachment();

    try
    {
      messageAttachment.setId((Long) compositeData.get(ID));
      messageAttachment.setName((String) compositeData.get(NAME));
      messageAttachment.setMimeType((String) compositeData.get(MIME_TYPE));
      messageAttachment.setEncoding((String) compositeData.get(ENCODING));
      messageAttachment.setContents((String) compositeData.get(CONTENTS));
      return messageAttachment;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + MessageAttachment.class.getName(), e);
    }
  }

  /**
   * The list follows the iteration order of values(), not the order of the ID index. An empty
   * table gives an empty list.
   */
  public static List<MessageAttachment> fromTabularData(TabularData tabularData)
  {
    List<MessageAttachment> messageAttachments = new ArrayList<MessageAttachment>();

    for (CompositeData compositeMessageAttachment : (Collection<CompositeData>) tabularData.values())
    {
      messageAttachments.add(fromCompositeData(compositeMessageAttachment));
    }

    return messageAttachments;
  }

  public static CompositeData toCompositeData(MessageAttachment attachment)
  {
    // Values must stay in COMPOSITE_ITEM_NAMES order, because CompositeDataSupport pairs names
    // with values by position and then checks each non-null value against that item's open type.
    Object[] values = {
        attachment.getId(),
        attachment.getName(),
        attachment.getMimeType(),
        attachment.getEncoding(),
        attachment.getContents()
    };

    try
    {
      return new CompositeDataSupport(COMPOSITE_TYPE, COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  public static TabularData toTabularData(List<MessageAttachment> attachments)
  {
    TabularDataSupport tabularData = new TabularDataSupport(TABULAR_TYPE);

    for (MessageAttachment attachment : attachments)
    {
      // put checks the row against TABULAR_TYPE and throws KeyAlreadyExistsException if an
      // attachment with the same ID is already in the table. An empty list yields an empty table.
      tabularData.put(toCompositeData(attachment));
    }

    return tabularData;
  }
}
