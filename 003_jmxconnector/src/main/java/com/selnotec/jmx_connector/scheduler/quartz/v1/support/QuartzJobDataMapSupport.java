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
 * Converts between {@link QuartzJobDataMap} and the job data map table of the Quartz 1.8 scheduler
 * MBean: one row of String key and String value per entry, indexed by the key.
 */
public class QuartzJobDataMapSupport
{
  private static final String TYPE_NAME = "JobDataMap";

  /**
   * Quartz uses the item names as their descriptions too.
   */
  private static final String[] ITEM_NAMES = {
      "key",
      "value"
  };

  private static final OpenType[] ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.STRING
  };

  private static final String[] INDEX_NAMES = {
      "key"
  };

  private static final CompositeType ROW_TYPE;

  /**
   * Equal to the type of the scheduler's own job data map tables, so that it can be nested in the
   * composite types read from and sent to the scheduler.
   */
  public static final TabularType TABULAR_TYPE;

  static
  {
    try
    {
      ROW_TYPE = new CompositeType( TYPE_NAME, TYPE_NAME, ITEM_NAMES, ITEM_NAMES, ITEM_TYPES );

      TABULAR_TYPE = new TabularType( TYPE_NAME, TYPE_NAME, ROW_TYPE, INDEX_NAMES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a job data map table to a {@link QuartzJobDataMap}. The scheduler sends every value as
   * text.
   *
   * @param tData the {@code TabularData} to convert.
   * @return the converted object.
   */
  public static QuartzJobDataMap fromTabularData( TabularData tData )
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();

    for ( CompositeData cData : (Collection<CompositeData>) tData.values() )
    {
      jobDataMap.getEntry().add( new QuartzJobDataMapEntry()
                                     .withName( (String) cData.get( "key" ) )
                                     .withValue( (String) cData.get( "value" ) ) );
    }

    return jobDataMap;
  }

  /**
   * Converts a {@link QuartzJobDataMap} to a job data map table. A null map gives an empty table,
   * since the scheduler reads every row of the table it is sent.
   *
   * @param jobDataMap the job data map to convert.
   * @return the converted object.
   * @throws OpenDataException if an entry does not fit the row type.
   */
  public static TabularData toTabularData( QuartzJobDataMap jobDataMap ) throws OpenDataException
  {
    TabularData tData = new TabularDataSupport( TABULAR_TYPE );

    if ( jobDataMap != null )
    {
      for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
      {
        tData.put( new CompositeDataSupport( ROW_TYPE, ITEM_NAMES, new Object[] { entry.getName(), entry.getValue() } ) );
      }
    }

    return tData;
  }
}
