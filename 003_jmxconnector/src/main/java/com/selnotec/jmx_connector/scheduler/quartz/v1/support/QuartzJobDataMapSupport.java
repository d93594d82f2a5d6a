package com.selnotec.jmx_connector.scheduler.quartz.v1.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;

import java.util.Collection;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

/**
 * Converts between {@link QuartzJobDataMap} and the job data map table of the Quartz 1 and 2 scheduler MBeans: one
 * {@code key}/{@code value} row of strings per entry, indexed by {@code key}.
 */
public class QuartzJobDataMapSupport
{
  private static final String TYPE_NAME = "JobDataMap";
  private static final String[] KEY_VALUE = { "key", "value" };
  private static final OpenType[] OPEN_TYPES = { SimpleType.STRING, SimpleType.STRING };

  private static final CompositeType ROW_TYPE;

  /**
   * The same table type the scheduler MBean uses for every job data map it sends and accepts.
   */
  public static final TabularType TABULAR_TYPE;

  static
  {
    try
    {
      ROW_TYPE = new CompositeType( TYPE_NAME, TYPE_NAME, KEY_VALUE, KEY_VALUE, OPEN_TYPES );
      TABULAR_TYPE = new TabularType( TYPE_NAME, TYPE_NAME, ROW_TYPE, new String[] { "key" } );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a {@link TabularData} to a {@link QuartzJobDataMap}.
   *
   * @param tData the {@code TabularData} to convert; may be {@code null}.
   * @return the converted object, {@code null} for a {@code null} table.
   */
  public static QuartzJobDataMap fromTabularData( TabularData tData )
  {
    if ( tData == null )
    {
      return null;
    }

    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();

    // Entry order follows values(), which TabularData leaves unspecified.
    for ( CompositeData row : (Collection<CompositeData>) tData.values() )
    {
      jobDataMap.getEntry().add( new QuartzJobDataMapEntry()
        .withName( (String) row.get( "key" ) )
        .withValue( (String) row.get( "value" ) ) );
    }

    return jobDataMap;
  }

  /**
   * Converts a {@link QuartzJobDataMap} to a {@link TabularData}.
   *
   * @param jobDataMap the job data map to convert; {@code null} gives an empty table, because the scheduler
   *                   reads every job data map it is sent.
   * @return the converted table.
   * @throws OpenDataException if a row cannot be built.
   */
  public static TabularData toTabularData( QuartzJobDataMap jobDataMap )
    throws OpenDataException
  {
    TabularData tData = new TabularDataSupport( TABULAR_TYPE );

    if ( jobDataMap != null )
    {
      for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
      {
        tData.put( new CompositeDataSupport( ROW_TYPE, KEY_VALUE, new Object[] { entry.getName(), entry.getValue() } ) );
      }
    }

    return tData;
  }
}
