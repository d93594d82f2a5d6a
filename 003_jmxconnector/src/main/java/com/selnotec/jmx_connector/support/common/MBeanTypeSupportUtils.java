package com.selnotec.jmx_connector.support.common;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.SimpleType;

/**
 * Small helpers shared by the Open MBean type classes and their supports.
 */
public final class MBeanTypeSupportUtils
{
  private MBeanTypeSupportUtils()
  {
  }

  /**
   * Returns the one-dimensional array type of the simple type. Usable in static initializers: the
   * checked {@link OpenDataException} is rethrown unchecked.
   */
  public static <T> ArrayType<T[]> getArrayType( SimpleType<T> simpleType )
  {
    try
    {
      return ArrayType.getArrayType( simpleType );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Returns the object name for the string, or {@code null} for {@code null}. A malformed name gives
   * a RuntimeException.
   */
  public static ObjectName string2ObjectName( String objectName )
  {
    if ( objectName == null )
    {
      return null;
    }

    try
    {
      return new ObjectName( objectName );
    }
    catch ( MalformedObjectNameException e )
    {
      throw new RuntimeException( "Invalid object name: " + objectName, e );
    }
  }

  /**
   * Returns an array of the element class holding the list's elements in order, or {@code null}
   * for {@code null}.
   */
  @SuppressWarnings( "unchecked" )
  public static <T> T[] list2Array( List<T> list, Class<T> elementClass )
  {
    if ( list == null )
    {
      return null;
    }

    return list.toArray( ( T[] ) Array.newInstance( elementClass, list.size() ) );
  }

  /**
   * Returns a calendar in the time zone set to the date's instant, or {@code null} for a
   * {@code null} date.
   */
  public static Calendar date2Calendar( Date date, TimeZone timeZone )
  {
    if ( date == null )
    {
      return null;
    }

    Calendar calendar = Calendar.getInstance( timeZone );
    calendar.setTime( date );
    return calendar;
  }
}
