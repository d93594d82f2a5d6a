package com.selnotec.jmx_connector.scheduler.quartz.v2.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobExecutionContext;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

/**
 * Container for Quartz 2 MBean type utility methods.
 */
public final class QuartzMBeanTypeSupportV2
{
  private QuartzMBeanTypeSupportV2()
  {
  }

  /**
   * Creates a new {@link QuartzJobDetail} instance from the specified {@link CompositeData}.
   * The {@code compositeData} parameter must not be {@code null}.
   *
   * @param compositeData the composite data containing values from which the {@link QuartzJobDetail} instance will be populated.
   *                      Must not be {@code null}.
   * @return the new {@link QuartzJobDetail} instance that was created from the {@code compositeData}.
   */
  public static QuartzJobDetail compositeData2JobDetail( CompositeData compositeData )
  {
    return QuartzJobDetailSupport.fromCompositeData( compositeData );
  }

  /**
   * Checked or unchecked, any conversion failure comes back as a RuntimeException that keeps the
   * original cause. The scheduler time zone is passed on unchanged.
   */
  public static QuartzJobExecutionContext compositeData2JobExecutionContext( CompositeData jobExecutionContextData, TimeZone scTimeZone )
  {
    try
    {
      return QuartzJobExecutionContextSupport.fromCompositeData( jobExecutionContextData, scTimeZone );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting CompositeData to JobExecutionContext.", e );
    }
  }

  /**
   * Any conversion failure is rethrown as a RuntimeException with the cause kept.
   */
  public static QuartzTrigger compositeData2Trigger( CompositeData triggerData, TimeZone scTimeZone )
  {
    try
    {
      return TriggerSupport.fromCompositeData( triggerData, scTimeZone );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting CompositeData to Trigger.", e );
    }
  }

  /**
   * The LinkedHashMap keeps entries in the order of the job data map. If two entries share a name,
   * the later value replaces the earlier one. A null map throws a NullPointerException.
   */
  public static Map<String,String> jobDataMap2Map( QuartzJobDataMap jobDataMap )
  {
    Map<String,String> data = new LinkedHashMap<String, String>( jobDataMap.getEntry().size() );

    for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
    {
      data.put( entry.getName(), entry.getValue() );
    }
    return data;
  }

  /**
   * Any failure from the support class is rethrown unchecked with the cause kept.
   */
  public static TabularData jobDataMap2TabularData( QuartzJobDataMap jobDataMap )
  {
    try
    {
      return QuartzJobDataMapSupport.toTabularData( jobDataMap );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting JobDataMap to TabularData.", e );
    }
  }

  /**
   * Converts the specified {@link QuartzJobDetail} instance to {@link CompositeData}.
   *
   * @param jobDetail the job detail instance to convert to {@link CompositeData}. Must not be {@code null}.
   * @return the newly created {@link CompositeData} instance representing the specified {@link QuartzJobDetail} instance.
   */
  public static CompositeData jobDetail2CompositeData( QuartzJobDetail jobDetail )
  {
    try
    {
      return QuartzJobDetailSupport.toCompositeData( jobDetail );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting JobDetail to CompositeData.", e );
    }
  }

  public static QuartzJobDataMap tabularData2JobDataMap( TabularData jobDataMap )
  {
    try
    {
      return QuartzJobDataMapSupport.fromTabularData( jobDataMap );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting TabularData to JobDataMap.", e );
    }
  }

  /**
   * Unlike the other converters, this one does not wrap exceptions, so failures reach the caller
   * as thrown.
   */
  public static List<QuartzJobExecutionContext> tabularData2JobExecutionContext( TabularData jobExecutionContexts, TimeZone scTimeZone )
  {
    return QuartzJobExecutionContextSupport.fromTabularData( jobExecutionContexts, scTimeZone );
  }
}
