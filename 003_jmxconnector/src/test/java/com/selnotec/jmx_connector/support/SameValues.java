/*
 * Provides a deep equality assertion for beans that lack equals, so tests can check that a value
 * read back from its composite form matches the value sent. It walks both objects together and
 * builds a path such as ".getMember[1].getName" for each step, so a failure names the exact getter
 * and index that differ. Calendars and lists are handled before the own-equals test because both
 * types have an equals of their own that would be too strict or too shallow here.
 */
package com.selnotec.jmx_connector.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/**
 * Compares two objects value by value through their public getters, so that a round trip can be
 * checked on beans without equals: calendars by instant and zone, lists element by element, types
 * with their own equals by it.
 */
public final class SameValues
{
  private SameValues()
  {
  }

  public static void assertSameValues( Object expected, Object actual )
  {
    assertSameValues( expected, actual, "" );
  }

  private static void assertSameValues( Object expected, Object actual, String path )
  {
    // If either side is null, they pass only when both are null; this also stops a null actual
    // from reaching the casts below.
    if ( expected == null || actual == null )
    {
      assertEquals( expected, actual, path );
    }
    else if ( expected instanceof Calendar )
    {
      // Calendars are compared by instant and zone ID only, so other Calendar settings that
      // Calendar.equals also compares cannot fail a round trip.
      assertEquals( ( ( Calendar ) expected ).getTimeInMillis(), ( ( Calendar ) actual ).getTimeInMillis(), path );
      assertEquals( ( ( Calendar ) expected ).getTimeZone().getID(), ( ( Calendar ) actual ).getTimeZone().getID(), path );
    }
    else if ( expected instanceof List )
    {
      // The actual value is cast without a check, so an actual of another type ends in a
      // ClassCastException rather than an assertion failure.
      List<?> e = ( List<?> ) expected;
      List<?> a = ( List<?> ) actual;
      assertEquals( e.size(), a.size(), path );
      for ( int i = 0; i < e.size(); i++ )
      {
        // Each index extends the path, so a mismatch at index 2 of the root list is reported under
        // "[2]".
        assertSameValues( e.get( i ), a.get( i ), path + "[" + i + "]" );
      }
    }
    else if ( hasOwnEquals( expected.getClass() ) )
    {
      // Types with their own equals, enums included, are compared by that equals and not opened
      // up.
      assertEquals( expected, actual, path );
    }
    else
    {
      // Each public no-argument getter or is-method is compared in turn; getClass is skipped
      // because Object declares it.
      int compared = 0;
      for ( Method m : expected.getClass().getMethods() )
      {
        String n = m.getName();
        if ( m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class && ( n.startsWith( "get" ) || n.startsWith( "is" ) ) )
        {
          assertSameValues( invoke( m, expected ), invoke( m, actual ), path + "." + n );
          compared++;
        }
      }
      // Fails when no getter was found, so a bean with no readable values cannot pass without any
      // comparison.
      assertNotNull( compared > 0 ? expected : null, "no getters on " + expected.getClass() );
    }
  }

  private static boolean hasOwnEquals( Class<?> c )
  {
    try
    {
      return c.getMethod( "equals", Object.class ).getDeclaringClass() != Object.class || c.isEnum();
    }
    catch ( NoSuchMethodException e )
    {
      throw new IllegalStateException( e );
    }
  }

  private static Object invoke( Method m, Object o )
  {
    try
    {
      return m.invoke( o );
    }
    catch ( ReflectiveOperationException e )
    {
      throw new IllegalStateException( e );
    }
  }
}
