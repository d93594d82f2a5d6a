package com.selnotec.jmx_connector.scheduler.support;

import com.selnotec.domain.model.scheduler.ExecHealthIndicatorEntry;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Container for {@link ExecHealthIndicatorEntry} utility methods.
 */
public final class ExecHealthIndicatorEntryMBeanTypeSupport
{
  private ExecHealthIndicatorEntryMBeanTypeSupport()
  {
  }

  /**
   * Creates a new {@link ExecHealthIndicatorEntry} instance from the specified {@link CompositeData}
   * and the {@link TimeZone} instance. The {@code execHealthEntryData} and {@code scClientTimeZone}
   * parameters must not be {@code null}.
   *
   * @param execHealthEntryData the composite data containing values from which the
   *                            {@link ExecHealthIndicatorEntry} instance will be populated. Must not be {@code null}.
   * @param scClientTimeZone    the time zone to use for timestamps that don't have the specified time zone (i.e.
   *                            those which have DB data type). Must not be {@code null}.
   * @return the new {@link ExecHealthIndicatorEntry} instance that was created from the {@code execHealthEntryData}
   * and {@code scClientTimeZone}.
   */
  public static ExecHealthIndicatorEntry fromCompositeData( CompositeData execHealthEntryData, TimeZone scClientTimeZone )
  {
    // A missing key, a wrong item type or an unknown status all end up in one RuntimeException
    // that quotes the offending composite data.
    ExecHealthIndicatorEntry execHealthEntry = new ExecHealthIndicatorEntry();
    try
    {
      // Each cast must match COMPOSITE_ITEM_TYPES: Long, CompositeData, CompositeData, Integer,
      // String.
      execHealthEntry.setExecHistoryId( (Long) execHealthEntryData.get( ExecHealthIndicatorEntryMBeanType.EXEC_HISTORY_ID ) );
      // Timestamps stored without their own zone are read in scClientTimeZone.
      execHealthEntry.setStartedAt( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) execHealthEntryData.get( ExecHealthIndicatorEntryMBeanType.STARTED_AT ),
                                                                                                scClientTimeZone ) );
      execHealthEntry.setFinishedAt( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) execHealthEntryData.get( ExecHealthIndicatorEntryMBeanType.FINISHED_AT ),
                                                                                                 scClientTimeZone ) );
      execHealthEntry.setDuration( (Integer) execHealthEntryData.get( ExecHealthIndicatorEntryMBeanType.DURATION ) );
      // valueOf expects the enum constant name. A null or unrecognised string throws and is
      // wrapped below.
      execHealthEntry.setExecStatus( ExecStatus.valueOf( (String) execHealthEntryData.get( ExecHealthIndicatorEntryMBeanType.EXEC_STATUS ) ) );

      return execHealthEntry;
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + execHealthEntryData + " to " +
                                  ExecHealthIndicatorEntry.class.getName(), e );
    }
  }

  /**
   * Creates a list of {@link ExecHealthIndicatorEntry} instances from the specified array of {@link CompositeData}
   * instances and the {@link TimeZone} instance. The {@code execHealthEntryData} and {@code scClientTimeZone} parameters
   * must not be {@code null}.
   *
   * @param execHealthEntryData the composite data array containing values from which the list of
   *                            {@link ExecHealthIndicatorEntry} instances will be populated. Must not be {@code null}.
   * @param scClientTimeZone    the time zone to use for timestamps that don't have the specified time zone (i.e.
   *                            those which have DB data type). Must not be {@code null}.
   * @return the list of {@link ExecHealthIndicatorEntry} instances that was created from the {@code execHealthEntryData}
   * and {@code scClientTimeZone}.
   */
  public static List<ExecHealthIndicatorEntry> fromCompositeDataArray( CompositeData[] execHealthEntryData, TimeZone scClientTimeZone )
  {
    // An empty array gives an empty list and a null array throws. One bad element aborts the whole
    // conversion, so no partial list is returned.
    List<ExecHealthIndicatorEntry> entries = new ArrayList<ExecHealthIndicatorEntry>();
    for ( CompositeData compositeData : execHealthEntryData )
    {
      entries.add( fromCompositeData( compositeData, scClientTimeZone ) );
    }
    return entries;
  }

  /**
   * Converts the specified {@link ExecHealthIndicatorEntry} instance to {@link CompositeData}.
   *
   * @param execHealthEntry the {@link ExecHealthIndicatorEntry} instance to convert to {@link CompositeData}. Must not
   *                        be {@code null}.
   * @return the newly created {@link CompositeData} instance representing the specified
   * {@link ExecHealthIndicatorEntry} instance.
   */
  public static CompositeData toCompositeData( ExecHealthIndicatorEntry execHealthEntry )
  {
    CompositeData data;
    // The values must stay in the order of COMPOSITE_ITEM_NAMES. A null exec status throws a
    // NullPointerException here, outside the try block.
    Object[] itemValues =
      new Object[] { execHealthEntry.getExecHistoryId(),
                     TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( execHealthEntry.getStartedAt() ),
                     TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( execHealthEntry.getFinishedAt() ),
                     execHealthEntry.getDuration(),
                     execHealthEntry.getExecStatus().value() };

    try
    {
      // CompositeDataSupport checks each value against its declared open type. A mismatch throws
      // OpenDataException, which is rethrown unchecked.
      data = new CompositeDataSupport( ExecHealthIndicatorEntryMBeanType.COMPOSITE_TYPE, ExecHealthIndicatorEntryMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }

    return data;
  }

  /**
   * Converts the list of {@link ExecHealthIndicatorEntry} instances to an array of {@link CompositeData} instances.
   *
   * @param execHealthEntries the list of {@link ExecHealthIndicatorEntry} instance to convert to the array of {@link CompositeData}.
   *                          Must not be {@code null}.
   * @return the array of {@link CompositeData} instances representing the specified list of {@link ExecHealthIndicatorEntry} instances.
   */
  public static CompositeData[] toCompositeDataArray( List<ExecHealthIndicatorEntry> execHealthEntries )
  {
    // The returned array keeps the list order. An empty list gives a zero-length array.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( execHealthEntries.size() );

    for ( ExecHealthIndicatorEntry entry : execHealthEntries )
    {
      compositeDataList.add( toCompositeData( entry ) );
    }

    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
