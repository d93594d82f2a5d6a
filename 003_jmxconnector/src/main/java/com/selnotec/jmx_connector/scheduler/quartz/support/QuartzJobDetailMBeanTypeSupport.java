/*
 * Converts Quartz job details to and from JMX CompositeData of the job detail composite type. The
 * nested job data map, next fire time and health indicator are handed to their own support
 * classes. Reading needs a TimeZone, which is passed to the timestamp and health indicator
 * converters, while writing takes none. The single-item methods map null to null, but the array
 * methods require a non-null array or list.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.jmx_connector.scheduler.support.ExecHealthIndicatorMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.TabularData;

/**
 * Support class providing static utility methods for converting between {@link QuartzJobDetail}
 * and {@link CompositeData} instances.
 */
public final class QuartzJobDetailMBeanTypeSupport
{
  //-----------------------------------------------------------------------------
  private QuartzJobDetailMBeanTypeSupport()
  {
  }

  //-----------------------------------------------------------------------------
  public static QuartzJobDetail fromCompositeData( CompositeData compositeData, TimeZone timeZone )
  {
    if ( compositeData == null )
    {
      return null;
    }

    try
    {
      // The group name is wrapped in a new QuartzJobGroup that holds only that name. Flag items
      // are cast to Boolean, so a value of another type raises ClassCastException. Like every
      // failure in this chain, it is rewrapped with the composite's text.
      return new QuartzJobDetail()
        .withGroup( new QuartzJobGroup().withName( (String)compositeData.get( QuartzJobDetailMBeanType.JOB_GROUP_NAME ) ) )
        .withName( (String)compositeData.get( QuartzJobDetailMBeanType.JOB_NAME ) )
        .withDescription( (String)compositeData.get( QuartzJobDetailMBeanType.DESCRIPTION ) )
        .withJobClass( (String)compositeData.get( QuartzJobDetailMBeanType.JOB_CLASS ) )
        .withDurability( (Boolean)compositeData.get( QuartzJobDetailMBeanType.DURABILITY ) )
        .withShouldRecover( (Boolean)compositeData.get( QuartzJobDetailMBeanType.SHOULD_RECOVER ) )
        .withVolatility( (Boolean)compositeData.get( QuartzJobDetailMBeanType.VOLATILITY ) )
        .withJobDataMap( QuartzJobDataMapMBeanTypeSupport.fromTabularData( (TabularData)compositeData.get( QuartzJobDetailMBeanType.JOB_DATA_MAP ) ) )
        .withConcurrentExecutionDisallowed( (Boolean)compositeData.get( QuartzJobDetailMBeanType.CONCURRENT_EXECUTION_DISALLOWED ) )
        .withPersistJobDataAfterExecution( (Boolean)compositeData.get( QuartzJobDetailMBeanType.PERSIST_JOB_DATA_AFTER_EXECUTION ) )
        .withNextFireTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData)compositeData.get( QuartzJobDetailMBeanType.NEXT_FIRE_TIME ), timeZone ) )
        .withExecHealthIndicator( ExecHealthIndicatorMBeanTypeSupport.fromCompositeData( (CompositeData)compositeData.get( QuartzJobDetailMBeanType.EXEC_HEALTH_INDICATOR ), timeZone ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzJobDetail.class.getName(), e );
    }
  }

  //-----------------------------------------------------------------------------
  public static List<QuartzJobDetail> fromCompositeDataArray( CompositeData[] compositeDataArray, TimeZone timeZone )
  {
    // A null array throws NullPointerException here, outside any catch; null elements become null
    // list entries, in array order.
    List<QuartzJobDetail> jobDetails = new ArrayList<QuartzJobDetail>( compositeDataArray.length );

    for ( CompositeData compositeJobDetail : compositeDataArray )
    {
      jobDetails.add( QuartzJobDetailMBeanTypeSupport.fromCompositeData( compositeJobDetail, timeZone ) );
    }

    return jobDetails;
  }

  //-----------------------------------------------------------------------------
  public static CompositeData toCompositeData( QuartzJobDetail jobDetail )
  {
    if ( jobDetail == null )
    {
      return null;
    }

    try
    {
      // The twelve slots follow COMPOSITE_ITEM_NAMES, and CompositeDataSupport matches them by
      // position. Adding an item therefore means changing this array and all three arrays in the
      // type class.
      Object[] values = new Object[12];
      // A job detail with no group throws NullPointerException here, which is rewrapped as a
      // RuntimeException below.
      values[0] = jobDetail.getGroup().getName();
      values[1] = jobDetail.getName();
      values[2] = jobDetail.getDescription();
      values[3] = jobDetail.getJobClass();
      values[4] = jobDetail.getDurability();
      values[5] = jobDetail.getShouldRecover();
      values[6] = jobDetail.getVolatility();
      // Nested values may be null; for example, a job without a data map gives null from
      // toTabularData, and the composite accepts null as an item value.
      values[7] = QuartzJobDataMapMBeanTypeSupport.toTabularData( jobDetail.getJobDataMap() );
      values[8] = jobDetail.getConcurrentExecutionDisallowed();
      values[9] = jobDetail.getPersistJobDataAfterExecution();
      values[10] = TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( jobDetail.getNextFireTime() );
      values[11] = ExecHealthIndicatorMBeanTypeSupport.toCompositeData( jobDetail.getExecHealthIndicator() );

      return new CompositeDataSupport( QuartzJobDetailMBeanType.COMPOSITE_TYPE, QuartzJobDetailMBeanType.COMPOSITE_ITEM_NAMES, values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  //-----------------------------------------------------------------------------
  public static CompositeData[] toCompositeDataArray( List<QuartzJobDetail> jobDetails )
  {
    // A null list throws NullPointerException; null details become null array elements, in list
    // order.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( jobDetails.size() );

    for ( QuartzJobDetail jobDetail : jobDetails )
    {
      compositeDataList.add( QuartzJobDetailMBeanTypeSupport.toCompositeData( jobDetail ) );
    }

    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
