package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.Weekday;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a day of the week; the weekday travels as its constant name.
 *
 * @see com.selnotec.domain.model.common.Weekday
 */
public final class WeekdayMBeanTypeSupport
{
  private WeekdayMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type, or an unknown name, gives a
   * RuntimeException that names the data.
   */
  public static Weekday fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return Weekday.valueOf( ( String ) cd.get( WeekdayMBeanType.WEEKDAY ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + Weekday.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}; elements are converted in order.
   */
  public static List<Weekday> fromCompositeDataArray( CompositeData[] cdArr )
  {
    if ( cdArr == null )
    {
      return null;
    }

    List<Weekday> weekdays = new ArrayList<Weekday>( cdArr.length );

    for ( CompositeData cd : cdArr )
    {
      weekdays.add( fromCompositeData( cd ) );
    }

    return weekdays;
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( Weekday weekday )
  {
    if ( weekday == null )
    {
      return null;
    }

    try
    {
      return new CompositeDataSupport( WeekdayMBeanType.COMPOSITE_TYPE, WeekdayMBeanType.COMPOSITE_ITEM_NAMES, new Object[]{ weekday.name() } );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Returns {@code null} for {@code null}; elements are converted in order.
   */
  public static CompositeData[] toCompositeDataArray( List<Weekday> weekdays )
  {
    if ( weekdays == null )
    {
      return null;
    }

    CompositeData[] cdArr = new CompositeData[ weekdays.size() ];

    for ( int i = 0; i < cdArr.length; i++ )
    {
      cdArr[ i ] = toCompositeData( weekdays.get( i ) );
    }

    return cdArr;
  }
}
