package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.type.FixedTimePeriod;
import com.selnotec.domain.type.TimePeriodLength;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a time period of a fixed length. The length travels as its constant
 * name, the first day of the week as a weekday composite.
 *
 * @see com.selnotec.domain.type.FixedTimePeriod
 */
public final class FixedTimePeriodMBeanTypeSupport
{
  private FixedTimePeriodMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type, or an unknown length, gives
   * a RuntimeException that names the data.
   */
  public static FixedTimePeriod fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      String length = ( String ) cd.get( FixedTimePeriodMBeanType.LENGTH );

      return new FixedTimePeriod( TimestampWithTZMBeanTypeSupport.fromCompositeData( ( CompositeData ) cd.get( FixedTimePeriodMBeanType.FROM ) ),
                                  TimestampWithTZMBeanTypeSupport.fromCompositeData( ( CompositeData ) cd.get( FixedTimePeriodMBeanType.TO ) ),
                                  length == null ? null : TimePeriodLength.valueOf( length ),
                                  WeekdayMBeanTypeSupport.fromCompositeData( ( CompositeData ) cd.get( FixedTimePeriodMBeanType.FIRST_DAY_OF_WEEK ) ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + FixedTimePeriod.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( FixedTimePeriod timePeriod )
  {
    if ( timePeriod == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]
    {
      TimestampWithTZMBeanTypeSupport.toCompositeData( timePeriod.getFrom() ),
      TimestampWithTZMBeanTypeSupport.toCompositeData( timePeriod.getTo() ),
      timePeriod.getLength() == null ? null : timePeriod.getLength().name(),
      WeekdayMBeanTypeSupport.toCompositeData( timePeriod.getFirstDayOfWeek() )
    };

    try
    {
      return new CompositeDataSupport( FixedTimePeriodMBeanType.COMPOSITE_TYPE, FixedTimePeriodMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
