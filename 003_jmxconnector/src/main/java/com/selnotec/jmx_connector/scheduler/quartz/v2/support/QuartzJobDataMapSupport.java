package com.selnotec.jmx_connector.scheduler.quartz.v2.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;

import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

/**
 * Converts between {@link QuartzJobDataMap} and the job data map table of the Quartz 2 scheduler MBean, which is
 * the same table as Quartz 1's: the conversion is that of the Quartz 1 helper.
 */
public class QuartzJobDataMapSupport
{
  /**
   * The same table type the scheduler MBean uses for every job data map it sends and accepts.
   */
  public static final TabularType TABULAR_TYPE =
    com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzJobDataMapSupport.TABULAR_TYPE;

  /**
   * Converts a {@link TabularData} to a {@link QuartzJobDataMap}; {@code null} gives {@code null}.
   */
  public static QuartzJobDataMap fromTabularData( TabularData tData )
  {
    return com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzJobDataMapSupport.fromTabularData( tData );
  }

  /**
   * Converts a {@link QuartzJobDataMap} to a {@link TabularData}; {@code null} gives an empty table, because the
   * scheduler reads every job data map it is sent.
   */
  public static TabularData toTabularData( QuartzJobDataMap jobDataMap )
    throws OpenDataException
  {
    return com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzJobDataMapSupport.toTabularData( jobDataMap );
  }
}
