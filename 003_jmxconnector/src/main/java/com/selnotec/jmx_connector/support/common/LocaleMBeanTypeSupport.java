package com.selnotec.jmx_connector.support.common;

import java.util.Locale;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a {@link Locale}: its language, country and variant.
 */
public final class LocaleMBeanTypeSupport
{
  private LocaleMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type, or a missing part, gives a
   * RuntimeException that names the data.
   */
  public static Locale fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new Locale( ( String ) cd.get( LocaleMBeanType.LANGUAGE ),
                         ( String ) cd.get( LocaleMBeanType.COUNTRY ),
                         ( String ) cd.get( LocaleMBeanType.VARIANT ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + Locale.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( Locale locale )
  {
    if ( locale == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]{ locale.getLanguage(), locale.getCountry(), locale.getVariant() };

    try
    {
      return new CompositeDataSupport( LocaleMBeanType.COMPOSITE_TYPE, LocaleMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
