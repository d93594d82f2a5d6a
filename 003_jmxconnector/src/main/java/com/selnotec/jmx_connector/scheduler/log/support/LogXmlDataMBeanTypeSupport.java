/*
 * Converts LogXmlData to and from CompositeData of LogXmlDataMBeanType.COMPOSITE_TYPE, reading and
 * writing items by the shared name constants.
 */
package com.selnotec.jmx_connector.scheduler.log.support;

import com.selnotec.domain.model.log.LogXmlData;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public final class LogXmlDataMBeanTypeSupport
{
  private LogXmlDataMBeanTypeSupport() {
    // no-op constructor
  }

  public static LogXmlData fromCompositeData( CompositeData compositeData )
  {
    LogXmlData logXmlData = new LogXmlData();

    // A missing key or a value of the wrong class, such as a Long under storedCount, fails the get
    // or the cast and is rethrown with the input data in the message.
    try {
      logXmlData.setStoredCount( (Integer)compositeData.get( LogXmlDataMBeanType.STORED_COUNT ) );
      logXmlData.setTotalCount( (Integer)compositeData.get( LogXmlDataMBeanType.TOTAL_COUNT ) );
      logXmlData.setLogXml( (String)compositeData.get( LogXmlDataMBeanType.LOG_XML ) );
    } catch( Exception e ) {
      throw new RuntimeException(
        "Error converting composite data: " + compositeData + " to " + LogXmlData.class.getName(), e
      );
    }

    return logXmlData;
  }

  public static CompositeData toCompositeData( LogXmlData logXmlData )
  {
    // The value order must match COMPOSITE_ITEM_NAMES; CompositeDataSupport checks each value
    // against its item type and throws OpenDataException on a mismatch.
    Object[] values = new Object[]{
      logXmlData.getStoredCount(),
      logXmlData.getTotalCount(),
      logXmlData.getLogXml()
    };

    try {
      return new CompositeDataSupport(
        LogXmlDataMBeanType.COMPOSITE_TYPE,
        LogXmlDataMBeanType.COMPOSITE_ITEM_NAMES,
        values
      );
    } catch( OpenDataException e ) {
      throw new RuntimeException( e );
    }
  }
}
