/*
 * Converts a planned-job-executions model to and from JMX open-data CompositeData. It uses the
 * composite type and item names from QuartzPlannedJobExecutionsMBeanType. The list of individual
 * executions is handed to QuartzPlannedJobExecutionMBeanTypeSupport. Any failure in either
 * direction is rethrown as an unchecked RuntimeException.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;

import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

public final class QuartzPlannedJobExecutionsMBeanTypeSupport
{
  private QuartzPlannedJobExecutionsMBeanTypeSupport()
  {
  }

  public static CompositeData toCompositeData( QuartzPlannedJobExecutions plannedJobExecutions )
  {
    try
    {
      // Values are positional and must follow COMPOSITE_ITEM_NAMES: the completion flag first,
      // then the converted execution array. CompositeDataSupport pairs names[i] with values[i]. A
      // null argument fails here with a NullPointerException, which the catch below wraps.
      Object[] values = {
        plannedJobExecutions.getComplete(),
        QuartzPlannedJobExecutionMBeanTypeSupport.toCompositeDataArray( plannedJobExecutions.getExecution() )
      };

      return new CompositeDataSupport(
        QuartzPlannedJobExecutionsMBeanType.COMPOSITE_TYPE,
        QuartzPlannedJobExecutionsMBeanType.COMPOSITE_ITEM_NAMES,
        values );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Items are read by the literal keys "complete" and "executions". A null compositeData, an
   * unknown key or a value of the wrong type ends in the RuntimeException below, whose message
   * includes the input.
   */
  public static QuartzPlannedJobExecutions fromCompositeData( CompositeData compositeData,
                                                              TimeZone defaultTimeZone )
  {
    QuartzPlannedJobExecutions plannedJobExecutions = new QuartzPlannedJobExecutions();

    try
    {
      plannedJobExecutions.setComplete( (Boolean) compositeData.get( "complete" ) );
      plannedJobExecutions.setExecution( QuartzPlannedJobExecutionMBeanTypeSupport.fromCompositeDataArray(
        (CompositeData[]) compositeData.get( "executions" ), defaultTimeZone ) );

      return plannedJobExecutions;
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzPlannedJobExecutions.class.getName(), e );
    }
  }
}
