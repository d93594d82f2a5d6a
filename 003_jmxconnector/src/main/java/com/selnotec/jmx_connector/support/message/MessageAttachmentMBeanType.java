/*
 * Defines the JMX open types that carry a message attachment: a composite type with five items (a
 * long ID and four strings), and a tabular type that holds those composites as rows keyed by ID.
 * Both types are built once, when the class loads, and the support class in this package builds
 * and reads values against them.
 */
package com.selnotec.jmx_connector.support.message;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Type converter from the {@link com.selnotec.domain.model.message.MessageAttachment} class
 * to corresponding CompositeData/TabularData MBean types.
 */
public class MessageAttachmentMBeanType
{
  public static final String ID = "id";

  public static final String NAME = "name";

  public static final String MIME_TYPE = "mimeType";
  public static final String ENCODING = "encoding";

  public static final String CONTENTS = "contents";

  /**
   * Entry i here, in COMPOSITE_ITEM_DESC and in COMPOSITE_ITEM_TYPES describes the same item, and
   * the support class lists its values in this order too. Reordering only one of these arrays
   * misaligns them.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {

      ID,
      NAME,
      MIME_TYPE,
      ENCODING,
      CONTENTS
  };

  public static final String[] COMPOSITE_ITEM_DESC = {

      "Message attachment ID.",
      "Name.",
      "Attachment data MIME type.",
      "Attachment data encoding.",
      "Attachment data."
  };

  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {

      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING

  };

  /**
   * Rows of TABULAR_TYPE are indexed by the id item, so one table cannot hold two attachments with
   * the same ID.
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
      COMPOSITE_TYPE = new CompositeType("messageAttachment",
          "Message attachment composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES);
      TABULAR_TYPE = new TabularType("messageAttachments",
          "Message attachment tabular type.",
          COMPOSITE_TYPE,
          TABLE_INDEX_ITEM_NAMES);
    }
    catch (OpenDataException e)
    {
      // A failure here, such as arrays of unequal length, stops class initialization with an
      // ExceptionInInitializerError, and every later use of the class fails.
      throw new RuntimeException(e);
    }
  }

  private MessageAttachmentMBeanType()
  {

  }
}
