package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.type.DayTime;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a time of day.
 *
 * @see com.selnotec.domain.type.DayTime
 */
public final class DayTimeMBeanTypeSupport
{
  private DayTimeMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type, or a missing field, gives a
   * RuntimeException that names the data.
   */
  public static DayTime fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new DayTime( ( Integer ) cd.get( DayTimeMBeanType.HOUR ),
                          ( Integer ) cd.get( DayTimeMBeanType.MINUTE ),
                          ( Integer ) cd.get( DayTimeMBeanType.SECOND ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + DayTime.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( DayTime dayTime )
  {
    if ( dayTime == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]{ dayTime.getHour(), dayTime.getMinute(), dayTime.getSecond() };

    try
    {
      return new CompositeDataSupport( DayTimeMBeanType.COMPOSITE_TYPE, DayTimeMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
