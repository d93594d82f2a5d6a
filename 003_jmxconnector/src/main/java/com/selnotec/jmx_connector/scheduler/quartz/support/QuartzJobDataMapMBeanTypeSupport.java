/*
 * Converts a Quartz job data map to and from JMX TabularData of the job data map tabular type.
 * Going out, each entry becomes a name/value composite and is put into a table keyed on name.
 * Coming back, each row is read into a new entry and appended to the map's entry list. A null map
 * and a null table both convert to null.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;

import java.util.Collection;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

/**
 * Support class providing static utility methods for converting between {@link QuartzJobDataMap}
 * and {@link TabularData} instances.
 */
public final class QuartzJobDataMapMBeanTypeSupport
{
  //-----------------------------------------------------------------------------
  private QuartzJobDataMapMBeanTypeSupport()
  {
  }

  //-----------------------------------------------------------------------------
  private static QuartzJobDataMapEntry fromCompositeData( CompositeData compositeData )
  {
    // A null argument makes get throw NullPointerException, which the catch below rewraps along
    // with the missing-key and cast failures.
    QuartzJobDataMapEntry jobDataMapEntry = new QuartzJobDataMapEntry();

    try
    {
      jobDataMapEntry.setName( (String)compositeData.get( QuartzJobDataMapMBeanType.NAME ) );
      jobDataMapEntry.setValue( (String)compositeData.get( QuartzJobDataMapMBeanType.VALUE ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzJobDataMapEntry.class.getName(), e );
    }

    return jobDataMapEntry;
  }

  //-----------------------------------------------------------------------------
  public static QuartzJobDataMap fromTabularData( TabularData tabularData )
  {
    if ( tabularData == null )
    {
      return null;
    }

    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();

    // The unchecked cast relies on every row of a TabularData being a CompositeData; each row adds
    // one entry, so a table of three rows gives three entries.
    for ( CompositeData compositeEntry : (Collection<CompositeData>)tabularData.values() )
    {
      jobDataMap.getEntry().add( QuartzJobDataMapMBeanTypeSupport.fromCompositeData( compositeEntry ) );
    }

    return jobDataMap;
  }

  //-----------------------------------------------------------------------------
  private static CompositeData toCompositeData( QuartzJobDataMapEntry jobDataMapEntry )
  {
    try
    {
      // Index 0 is the name and index 1 the value, matching COMPOSITE_ITEM_NAMES position by
      // position.
      Object[] values = new Object[2];
      values[0] = jobDataMapEntry.getName();
      values[1] = jobDataMapEntry.getValue();

      return new CompositeDataSupport( QuartzJobDataMapMBeanType.COMPOSITE_TYPE, QuartzJobDataMapMBeanType.COMPOSITE_ITEM_NAMES, values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  public static TabularData toTabularData( QuartzJobDataMap jobDataMap )
  {
    if ( jobDataMap == null )
    {
      return null;
    }

    TabularDataSupport tabularData = new TabularDataSupport( QuartzJobDataMapMBeanType.TABULAR_TYPE );

    for ( QuartzJobDataMapEntry jobDataMapEntry : jobDataMap.getEntry() )
    {
      // Two entries with the same name make put throw KeyAlreadyExistsException, which is not
      // caught here, so the map's entry names must be unique.
      tabularData.put( QuartzJobDataMapMBeanTypeSupport.toCompositeData( jobDataMapEntry ) );
    }

    return tabularData;
  }
}
