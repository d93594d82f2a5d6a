/*
 * Converts planned Quartz job executions to and from CompositeData of
 * QuartzPlannedJobExecutionMBeanType.COMPOSITE_TYPE. Nested items are delegated to other helpers:
 * the timestamp helper for the fire time, the job-detail helper for the job, and the job-data-map
 * helper, which works with TabularData, for the trigger map. Unlike the misfired-trigger
 * conversion, both single-record directions map null to null. As a result, null elements pass
 * through the array and list methods as null entries. Other failures in a single-record conversion
 * are rethrown as RuntimeException.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecution;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.TabularData;

/**
 * This class defines utility methods for working with QuartzPlannedJobExecution
 * MBean types.
 *
 */
public final class QuartzPlannedJobExecutionMBeanTypeSupport
{
  private QuartzPlannedJobExecutionMBeanTypeSupport()
  {
  }

  /**
   * Returns null for null input. Otherwise it builds the object through the fluent with-methods,
   * reading each item by key and passing the timeZone to both the fire-time and job-detail
   * conversions.
   */
  public static QuartzPlannedJobExecution fromCompositeData( CompositeData compositeData,
                                                             TimeZone timeZone )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // The chain calls each with-method on the result of the previous one. This assumes each
      // with-method returns the instance it was called on.
      return new QuartzPlannedJobExecution()
          .withFireTime( TimestampWithTZMBeanTypeSupport
                             .fromCompositeData2Calendar( ( CompositeData ) compositeData.get( QuartzPlannedJobExecutionMBeanType.FIRE_TIME ),
                                                          timeZone ) )
          .withJobDetail( QuartzJobDetailMBeanTypeSupport
                              .fromCompositeData( ( CompositeData ) compositeData.get( QuartzPlannedJobExecutionMBeanType.JOB_DETAIL ),
                                                  timeZone ) )
          .withTriggerGroupName( ( String ) compositeData.get( QuartzPlannedJobExecutionMBeanType.TRIGGER_GROUP_NAME ) )
          .withTriggerName( ( String ) compositeData.get( QuartzPlannedJobExecutionMBeanType.TRIGGER_NAME ) )
          .withTriggerJobDataMap( QuartzJobDataMapMBeanTypeSupport
                                      .fromTabularData( ( TabularData ) compositeData.get( QuartzPlannedJobExecutionMBeanType.TRIGGER_JOB_DATA_MAP ) ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " +
                                  compositeData + " to " + QuartzPlannedJobExecution.class.getName(),
                                  e );
    }
  }

  /**
   * The list is presized to the array length. Null elements become null entries, because
   * fromCompositeData returns null for them. A null array throws NullPointerException when its
   * length is read.
   */
  public static List<QuartzPlannedJobExecution> fromCompositeDataArray( CompositeData[] compositeDataArray,
                                                                        TimeZone timeZone )
  {
    List<QuartzPlannedJobExecution> plannedJobExecutionList = new ArrayList<QuartzPlannedJobExecution>( compositeDataArray.length );

    for ( CompositeData compositePlannedJobExecution : compositeDataArray )
    {
      plannedJobExecutionList.add( fromCompositeData( compositePlannedJobExecution, timeZone ) );
    }

    return plannedJobExecutionList;
  }

  /**
   * Returns null for null input, so callers can serialize an absent execution without a check.
   */
  public static CompositeData toCompositeData( QuartzPlannedJobExecution plannedJobExecution )
  {
    if ( plannedJobExecution == null )
    {
      return null;
    }

    try
    {
      // The order must match QuartzPlannedJobExecutionMBeanType.COMPOSITE_ITEM_NAMES: fire time,
      // job detail, trigger group, trigger name, job data map. The nested helpers must return
      // values of the exact open types declared there.
      Object[] itemValues = new Object[] {
          TimestampWithTZMBeanTypeSupport
              .fromCalendar2CompositeData( plannedJobExecution.getFireTime() ),
          QuartzJobDetailMBeanTypeSupport
              .toCompositeData( plannedJobExecution.getJobDetail() ),
          plannedJobExecution.getTriggerGroupName(),
          plannedJobExecution.getTriggerName(),
          QuartzJobDataMapMBeanTypeSupport
              .toTabularData( plannedJobExecution.getTriggerJobDataMap() )
      };

      return new CompositeDataSupport( QuartzPlannedJobExecutionMBeanType.COMPOSITE_TYPE,
                                       QuartzPlannedJobExecutionMBeanType.COMPOSITE_ITEM_NAMES,
                                       itemValues );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts in list order into a presized list. A null element becomes a null array entry,
   * because toCompositeData returns null for it.
   */
  public static CompositeData[] toCompositeDataArray( List<QuartzPlannedJobExecution> plannedJobExecutionList )
  {
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( plannedJobExecutionList.size() );

    for ( QuartzPlannedJobExecution plannedJobExecution : plannedJobExecutionList )
    {
      compositeDataList.add( toCompositeData( plannedJobExecution ) );
    }

    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
