package com.selnotec.jmx_connector.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Test data and checks shared by the round-trip tests of the scheduler converters.
 */
public final class RoundTrip
{
  public static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

  private RoundTrip()
  {
  }

  /**
   * Gives every String, Long, Integer, Boolean and Double property of the bean its own value
   * through its setter: a String its property name, a number a value counted up from 1.
   */
  public static <T> T fill( T bean )
  {
    long n = 0;
    try
    {
      for ( Method m : bean.getClass().getMethods() )
      {
        if ( !m.getName().startsWith( "set" ) || m.getParameterCount() != 1 )
        {
          continue;
        }
        Class<?> type = m.getParameterTypes()[0];
        n++;
        if ( type == String.class )
        {
          m.invoke( bean, m.getName().substring( 3 ) );
        }
        else if ( type == Long.class )
        {
          m.invoke( bean, 1000 + n );
        }
        else if ( type == Integer.class )
        {
          m.invoke( bean, (int) ( 2000 + n ) );
        }
        else if ( type == Boolean.class )
        {
          m.invoke( bean, n % 2 == 0 );
        }
        else if ( type == Double.class )
        {
          m.invoke( bean, 3000.5 + n );
        }
      }
    }
    catch ( ReflectiveOperationException e )
    {
      throw new IllegalStateException( e );
    }
    return bean;
  }

  public static Calendar calendar( String zone, long millis )
  {
    Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( zone ) );
    calendar.setTimeInMillis( millis );
    return calendar;
  }

  /**
   * Asserts that the composite carries a value in every item.
   */
  public static void assertEveryItemSet( CompositeData compositeData )
  {
    for ( String item : compositeData.getCompositeType().keySet() )
    {
      assertNotNull( compositeData.get( item ), item );
    }
  }

  /**
   * Asserts that reading the composite back and writing it again gives an equal composite;
   * returns what was read.
   */
  public static <T> T assertRoundTrip( CompositeData written, Function<CompositeData, T> from,
                                       Function<T, CompositeData> to )
  {
    T read = from.apply( written );
    assertEquals( written, to.apply( read ) );
    return read;
  }

  /**
   * Writes the bean, asserts that every item of the composite is set and that it round-trips;
   * returns what was read.
   */
  public static <T> T assertFullRoundTrip( T bean, Function<T, CompositeData> to, Function<CompositeData, T> from )
  {
    CompositeData written = to.apply( bean );
    assertEveryItemSet( written );
    return assertRoundTrip( written, from, to );
  }

  /**
   * Returns a copy of the composite with one item set to the given value.
   */
  public static CompositeData with( CompositeData compositeData, String item, Object value ) throws OpenDataException
  {
    Map<String, Object> items = new HashMap<>();
    for ( String name : compositeData.getCompositeType().keySet() )
    {
      items.put( name, compositeData.get( name ) );
    }
    items.put( item, value );
    return new CompositeDataSupport( compositeData.getCompositeType(), items );
  }
}
