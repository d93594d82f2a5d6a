package com.selnotec.jmx_connector.scheduler.support;

import com.selnotec.domain.model.scheduler.ExecHealthIndicator;

import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Container for {@link ExecHealthIndicator} utility methods.
 */
public final class ExecHealthIndicatorMBeanTypeSupport
{
  private ExecHealthIndicatorMBeanTypeSupport()
  {
  }

  /**
   * Creates a new {@link ExecHealthIndicator} instance from the specified {@link CompositeData}
   * and the {@link TimeZone} instance. The {@code execHealthIndicatorData} and {@code scClientTimeZone}
   * parameters must not be {@code null}.
   *
   * @param execHealthIndicatorData the composite data containing values from which the
   *                                {@link ExecHealthIndicator} instance will be populated. Must not be {@code null}.
   * @param scClientTimeZone        the time zone to use for timestamps that don't have the specified time zone (i.e.
   *                                those which have DB data type). Must not be {@code null}.
   * @return the new {@link ExecHealthIndicator} instance that was created from the {@code execHealthIndicatorData}
   * and the {@code scClientTimeZone}.
   */
  public static ExecHealthIndicator fromCompositeData( CompositeData execHealthIndicatorData, TimeZone scClientTimeZone )
  {
    // A null input returns null, so an absent indicator passes through both directions as null.
    if ( execHealthIndicatorData == null )
    {
      return null;
    }

    ExecHealthIndicator execHealthIndicator = new ExecHealthIndicator();
    try
    {
      // The cast matches ExecHealthIndicatorEntryMBeanType.ARRAY_TYPE. A missing key or a null
      // array throws, and the exception is wrapped below with the data text.
      execHealthIndicator.setEntry( ExecHealthIndicatorEntryMBeanTypeSupport.fromCompositeDataArray( (CompositeData[]) execHealthIndicatorData.get( ExecHealthIndicatorMBeanType.ENTRIES ),
                                                                                                    scClientTimeZone ) );

      return execHealthIndicator;
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + execHealthIndicatorData + " to " +
                                  ExecHealthIndicator.class.getName(), e );
    }
  }

  /**
   * Converts the specified {@link ExecHealthIndicator} instance to {@link CompositeData}.
   *
   * @param execHealthIndicator the {@link ExecHealthIndicator} instance to convert to {@link CompositeData}. Must not
   *                            be {@code null}.
   * @return the newly created {@link CompositeData} instance representing the specified
   * {@link ExecHealthIndicator} instance.
   */
  public static CompositeData toCompositeData( ExecHealthIndicator execHealthIndicator )
  {
    // This mirrors fromCompositeData: null in, null out.
    if ( execHealthIndicator == null )
    {
      return null;
    }

    CompositeData data;

    // A null entry list throws a NullPointerException here, before the try block, so it is not
    // wrapped.
    Object[] itemValues =
      new Object[] { ExecHealthIndicatorEntryMBeanTypeSupport.toCompositeDataArray( execHealthIndicator.getEntry() ) };

    try
    {
      data = new CompositeDataSupport( ExecHealthIndicatorMBeanType.COMPOSITE_TYPE, ExecHealthIndicatorMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }

    return data;
  }
}
