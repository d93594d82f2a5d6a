package com.selnotec.jmx_connector.scheduler.quartz.v2.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.jmx_connector.scheduler.quartz.v1.support.QuartzTriggerSupport;

import java.util.TimeZone;

import javax.management.openmbean.CompositeData;

/**
 * Reads the trigger composite of the Quartz 2 scheduler MBean. It holds the items of Quartz 1's but the
 * volatility, which is not read, so the conversion is that of the Quartz 1 helper: a plain {@link QuartzTrigger}
 * whose state is read separately by the connector.
 */
public class TriggerSupport
{
  /**
   * Converts a {@link CompositeData} to a {@link QuartzTrigger}; {@code null} gives {@code null}.
   *
   * @param cData    the {@code CompositeData} to convert; may be {@code null}.
   * @param timeZone the time zone to use when converting date/time values.
   */
  public static QuartzTrigger fromCompositeData( CompositeData cData,
                                                 TimeZone timeZone )
  {
    return QuartzTriggerSupport.fromCompositeData( cData, timeZone );
  }
}
