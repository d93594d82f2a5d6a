package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.TimeZone;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a time zone.
 *
 * @see com.selnotec.domain.model.common.TimeZone
 */
public final class TimeZoneMBeanTypeSupport
{
  private TimeZoneMBeanTypeSupport()
  {
  }

  /**
   * Converts the MBean composite data to a {@link com.selnotec.domain.model.common.TimeZone} instance.
   *
   * @param cd a {@link javax.management.openmbean.CompositeData} that represents a {@link com.selnotec.domain.model.common.TimeZone}.
   * @return a {@link com.selnotec.domain.model.common.TimeZone} instance or {@code null} if the {@code cd} argument is also {@code null}.
   */
  public static TimeZone fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    TimeZone tz = new TimeZone();

    // The casts rely on the open types in TimeZoneMBeanType. A composite of another type can fail
    // here with InvalidKeyException or ClassCastException.
    tz.setId( ( String ) cd.get( TimeZoneMBeanType.ID ) );
    tz.setDisplayName( ( String ) cd.get( TimeZoneMBeanType.DISPLAY_NAME ) );
    tz.setOffset( ( Integer ) cd.get( TimeZoneMBeanType.OFFSET ) );

    return tz;
  }

  /**
   * Converts the array of MBean composite data to a list of {@link com.selnotec.domain.model.common.TimeZone} objects.
   *
   * @param cdArr an array of composite data objects to convert.
   * @return a list of {@code TimeZone} objects or {@code null} if {@code cdArr} is null.
   */
  public static List<TimeZone> fromCompositeDataArray( CompositeData[] cdArr )
  {
    if ( cdArr == null )
    {
      return null;
    }

    List<TimeZone> timeZoneList = new ArrayList<TimeZone>();

    for ( CompositeData compositeTimeZone : cdArr )
    {
      // Null array elements become null list entries, so the list keeps the array's length and
      // order.
      timeZoneList.add( fromCompositeData( compositeTimeZone ) );
    }

    return timeZoneList;
  }

  /**
   * Converts the {@link com.selnotec.domain.model.common.TimeZone} instance into a {@link javax.management.openmbean.CompositeData} representation.
   *
   * @param timeZone a {@link com.selnotec.domain.model.common.TimeZone} instance.
   * @return a {@link javax.management.openmbean.CompositeData} instance or {@code null} if the {@code timeZone} argument is also {@code null}.
   */
  public static CompositeData toCompositeData( TimeZone timeZone )
  {
    if ( timeZone == null )
    {
      return null;
    }

    // Values follow the order of COMPOSITE_ITEM_NAMES (id, display name, offset), so reordering
    // either array alone mismatches the items. The offset must box to Integer to match
    // SimpleType.INTEGER.
    Object[] itemValues = new Object[]{ timeZone.getId(), timeZone.getDisplayName(), timeZone.getOffset() };

    try
    {
      return new CompositeDataSupport( TimeZoneMBeanType.COMPOSITE_TYPE, TimeZoneMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      // This is raised when a value does not fit its declared open type, and it is rethrown
      // unchecked.
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts the list of {@link com.selnotec.domain.model.common.TimeZone} objects into an array of {@code CompositeData} objects.
   *
   * @param timeZoneList a list of {@code TimeZone} objects.
   * @return an array of composite data objects.
   */
  public static CompositeData[] toCompositeDataArray( List<TimeZone> timeZoneList )
  {
    if ( timeZoneList == null )
    {
      return null;
    }

    List<CompositeData> cdList = new ArrayList<CompositeData>( timeZoneList.size() );

    for ( TimeZone timeZone : timeZoneList )
    {
      // Null list entries stay null in the resulting array.
      cdList.add( toCompositeData( timeZone ) );
    }

    // An empty list yields an empty array, not null.
    return cdList.toArray( new CompositeData[ cdList.size() ] );
  }
}
