package com.selnotec.jmx_connector.scheduler.quartz.v1.support;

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
 * Provides methods to convert between Java domain model objects and their Java Open MBean representation such as
 * {@link CompositeData} and {@link TabularData}.
 */
public final class QuartzMBeanTypeSupportV1
{
  /**
   * Private constructor to prevent instantiation.
   */
  private QuartzMBeanTypeSupportV1()
  {
  }

  /**
   * Converts a {@link CompositeData} object to a {@link QuartzJobDetail}.
   *
   * @param compositeData the composite data to convert.
   * @return the Java SelnoTec domain model object.
   */
  public static QuartzJobDetail compositeData2JobDetail( CompositeData compositeData )
  {
    // Exceptions from the delegate propagate unwrapped.
    return QuartzJobDetailSupport.fromCompositeData( compositeData );
  }

  /**
   * Any exception from the conversion is rethrown as RuntimeException with a message naming the
   * conversion. That includes a trigger or job name without a dot.
   */
  public static QuartzJobExecutionContext compositeData2JobExecutionContext( CompositeData compositeData,
                                                                             TimeZone timeZone )
  {
    try
    {
      return QuartzJobExecutionContextSupport.fromCompositeData( compositeData, timeZone );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting CompositeData to JobExecutionContext.", e );
    }
  }

  public static QuartzTrigger compositeData2Trigger( CompositeData cd, TimeZone timeZone )
  {
    try
    {
      return QuartzTriggerSupport.fromCompositeData( cd, timeZone );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting CompositeData to Trigger.", e );
    }
  }

  /**
   * Converts a QuartzJobDataMap to a 'classic' Map.
   *
   * @param jdm the QuartzJobDataMap to convert.
   * @return a map containing name/value entries from the input QuartzJobDataMap.
   */
  public static Map<String, String> jobDataMap2Map( QuartzJobDataMap jdm )
  {
    // LinkedHashMap keeps the entries' order, and the map is presized to the entry count. If two
    // entries share a name, the later value wins but the key keeps the first entry's position.
    Map<String, String> map = new LinkedHashMap<String, String>( jdm.getEntry().size() );

    for ( QuartzJobDataMapEntry entry : jdm.getEntry() )
    {
      map.put( entry.getName(), entry.getValue() );
    }

    return map;
  }

  public static TabularData jobDataMap2TabularData( QuartzJobDataMap jdm )
  {
    try
    {
      return QuartzJobDataMapSupport.toTabularData( jdm );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting JobDataMap to TabularData.", e );
    }
  }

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

  public static QuartzJobDataMap tabularData2JobDataMap( TabularData td )
  {
    try
    {
      return QuartzJobDataMapSupport.fromTabularData( td );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting TabularData to JobDataMap.", e );
    }
  }


  public static List<QuartzJobExecutionContext> tabularData2JobExecutionContext( TabularData tabularData,
                                                                                 TimeZone timeZone )
  {
    // There is no wrapping here, so exceptions from the conversion propagate as thrown.
    return QuartzJobExecutionContextSupport.fromTabularData( tabularData, timeZone );
  }
}
