/*
 * Converts between QuartzJobChainTarget objects and CompositeData of
 * QuartzJobChainTargetMBeanType.COMPOSITE_TYPE, item by item. Enum-like fields go through the type
 * and exec-type converters, and the date expression is delegated to ExpressionMBeanTypeSupport.
 * The array and list methods apply the single-item methods in order. Single-item failures are
 * rethrown as RuntimeException.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.chain;

import com.selnotec.domain.convert.scheduler.JobChainTargetExecTypeConverter;
import com.selnotec.domain.convert.scheduler.JobChainTargetTypeConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobChainTarget;
import com.selnotec.jmx_connector.support.common.ExpressionMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Provides utility methods for conversion between {@link QuartzJobChainTarget} and {@link QuartzJobChainTargetMBeanType}.
 *
 */
public final class QuartzJobChainTargetMBeanTypeSupport
{
  private QuartzJobChainTargetMBeanTypeSupport() {}


  /**
   * Reads each item by its key and casts it to the Java type its open type implies. A wrong key, a
   * failed cast or a converter error, including a null argument, is wrapped with the offending
   * data in the message.
   */
  public static QuartzJobChainTarget fromCompositeData( CompositeData compositeData )
  {
    try
    {
      QuartzJobChainTarget jobChainTarget = new QuartzJobChainTarget();

      jobChainTarget.setId( (Long) compositeData.get( QuartzJobChainTargetMBeanType.ID ) );
      jobChainTarget.setEnabled( (Boolean) compositeData.get( QuartzJobChainTargetMBeanType.ENABLED ) );
      // The stored string is turned back into the domain value by the same converter that
      // toCompositeData uses to produce it.
      jobChainTarget.setType( JobChainTargetTypeConverter.INSTANCE.fromString( (String) compositeData.get( QuartzJobChainTargetMBeanType.TYPE ) ) );
      jobChainTarget.setRemoteConnectionId( (Long) compositeData.get( QuartzJobChainTargetMBeanType.REMOTE_CONNECTION_ID ) );
      jobChainTarget.setRemoteConnectionName( (String) compositeData.get( QuartzJobChainTargetMBeanType.REMOTE_CONNECTION_NAME ) );
      jobChainTarget.setJobGroupName( (String) compositeData.get( QuartzJobChainTargetMBeanType.JOB_GROUP_NAME ) );
      jobChainTarget.setJobName( (String) compositeData.get( QuartzJobChainTargetMBeanType.JOB_NAME ) );
      jobChainTarget.setExecType( JobChainTargetExecTypeConverter.INSTANCE.fromString( (String) compositeData.get( QuartzJobChainTargetMBeanType.EXEC_TYPE ) ) );
      jobChainTarget.setExecTypeDelay( (Integer) compositeData.get( QuartzJobChainTargetMBeanType.EXEC_TYPE_DELAY ) );
      jobChainTarget.setExecTypeDateExpression( ExpressionMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( QuartzJobChainTargetMBeanType.EXEC_TYPE_DATE_EXPRESSION ) ) );

      return jobChainTarget;
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzJobChainTarget.class.getName(), e );
    }
  }

  /**
   * Keeps the order of the input, and an empty array gives an empty list. A null array throws
   * NullPointerException, which this method does not wrap.
   */
  public static List<QuartzJobChainTarget> fromCompositeDataArray( CompositeData[] compositeDataArray )
  {
    List<QuartzJobChainTarget> targetList = new ArrayList<QuartzJobChainTarget>();
    for ( CompositeData compositeData : compositeDataArray )
    {
      targetList.add( fromCompositeData( compositeData ) );
    }

    return targetList;
  }

  public static CompositeData toCompositeData( QuartzJobChainTarget jobChainTarget )
  {
    try
    {
      // The values must follow the order of COMPOSITE_ITEM_NAMES. CompositeDataSupport checks each
      // value against its item type and throws OpenDataException on a mismatch, which is wrapped
      // below.
      Object[] itemValues = {
        jobChainTarget.getId(),
        jobChainTarget.getEnabled(),
        JobChainTargetTypeConverter.INSTANCE.toString( jobChainTarget.getType() ),
        jobChainTarget.getRemoteConnectionId(),
        jobChainTarget.getRemoteConnectionName(),
        jobChainTarget.getJobGroupName(),
        jobChainTarget.getJobName(),
        JobChainTargetExecTypeConverter.INSTANCE.toString( jobChainTarget.getExecType() ),
        jobChainTarget.getExecTypeDelay(),
        ExpressionMBeanTypeSupport.toCompositeData( jobChainTarget.getExecTypeDateExpression() )
      };

      return new CompositeDataSupport( QuartzJobChainTargetMBeanType.COMPOSITE_TYPE, QuartzJobChainTargetMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts in list order. The target array is sized exactly, so toArray fills and returns it
   * instead of allocating a new one.
   */
  public static CompositeData[] toCompositeDataArray( List<QuartzJobChainTarget> jobChainTargetList )
  {
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( jobChainTargetList.size() );
    for ( QuartzJobChainTarget jobChainTarget : jobChainTargetList )
    {
      compositeDataList.add( toCompositeData( jobChainTarget ) );
    }

    return compositeDataList.toArray( new CompositeData[ jobChainTargetList.size() ] );
  }
}
