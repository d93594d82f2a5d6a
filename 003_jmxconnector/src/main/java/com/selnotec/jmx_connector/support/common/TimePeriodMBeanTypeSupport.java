package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.type.TimePeriod;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a time period; its two ends travel as timestamp composites.
 *
 * @see com.selnotec.domain.type.TimePeriod
 */
public final class TimePeriodMBeanTypeSupport
{
  private TimePeriodMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type gives a RuntimeException that
   * names the data.
   */
  public static TimePeriod fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new TimePeriod( TimestampWithTZMBeanTypeSupport.fromCompositeData( ( CompositeData ) cd.get( TimePeriodMBeanType.FROM ) ),
                             TimestampWithTZMBeanTypeSupport.fromCompositeData( ( CompositeData ) cd.get( TimePeriodMBeanType.TO ) ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + TimePeriod.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( TimePeriod timePeriod )
  {
    if ( timePeriod == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]
    {
      TimestampWithTZMBeanTypeSupport.toCompositeData( timePeriod.getFrom() ),
      TimestampWithTZMBeanTypeSupport.toCompositeData( timePeriod.getTo() )
    };

    try
    {
      return new CompositeDataSupport( TimePeriodMBeanType.COMPOSITE_TYPE, TimePeriodMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
