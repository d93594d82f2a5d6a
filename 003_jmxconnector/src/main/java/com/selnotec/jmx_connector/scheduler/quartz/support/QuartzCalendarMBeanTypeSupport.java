/*
 * Converts Quartz calendar domain objects to and from JMX CompositeData of the calendar composite
 * type, one at a time or as arrays and collections. The array and collection methods call the
 * single-item methods for each element, so the per-item rules carry over. A null element becomes
 * null in the output, and a null array or collection gives null rather than an empty result.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Support class providing static utility methods for converting {@link QuartzCalendar}
 * instances to {@link CompositeData} instances and vice versa.
 */
public final class QuartzCalendarMBeanTypeSupport
{
  //-----------------------------------------------------------------------------
  private QuartzCalendarMBeanTypeSupport()
  {
  }

  //-----------------------------------------------------------------------------
  public static QuartzCalendar fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // Items are read by key, so their order inside the composite does not matter. A missing key
      // raises InvalidKeyException and a non-String value raises ClassCastException; both are
      // rewrapped with the composite's text.
      return new QuartzCalendar()
        .withId( (String)compositeData.get( QuartzCalendarMBeanType.ID ) )
        .withDisplayName( (String)compositeData.get( QuartzCalendarMBeanType.DISPLAY_NAME ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzCalendar.class.getName(), e );
    }
  }

  //-----------------------------------------------------------------------------
  public static Collection<QuartzCalendar> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    if ( compositeDataArray == null )
    {
      return null;
    }

    // Keeps array order, so element i of the input becomes element i of the list; a single bad
    // element aborts the whole conversion.
    List<QuartzCalendar> calendars = new ArrayList<>();

    for ( CompositeData compositeCalendar : compositeDataArray )
    {
      calendars.add( QuartzCalendarMBeanTypeSupport.fromCompositeData( compositeCalendar ) );
    }

    return calendars;
  }

  //-----------------------------------------------------------------------------
  public static CompositeData toCompositeData( QuartzCalendar calendar )
  {
    if ( calendar == null )
    {
      return null;
    }

    try
    {
      // Positions must match COMPOSITE_ITEM_NAMES, because CompositeDataSupport pairs names and
      // values by index: 0 is the id and 1 is the display name.
      Object[] values = new Object[2];
      values[0] = calendar.getId();
      values[1] = calendar.getDisplayName();

      // CompositeDataSupport rejects a value whose type does not fit its item type but accepts
      // null, so a calendar with a null display name still converts.
      return new CompositeDataSupport( QuartzCalendarMBeanType.COMPOSITE_TYPE, QuartzCalendarMBeanType.COMPOSITE_ITEM_NAMES, values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  public static CompositeData[] toCompositeDataArray( Collection<QuartzCalendar> calendars )
  {
    if ( calendars == null )
    {
      return null;
    }

    List<CompositeData> compositeDataList = new ArrayList<>( calendars.size() );

    for ( QuartzCalendar calendar : calendars )
    {
      compositeDataList.add( QuartzCalendarMBeanTypeSupport.toCompositeData( calendar ) );
    }

    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
