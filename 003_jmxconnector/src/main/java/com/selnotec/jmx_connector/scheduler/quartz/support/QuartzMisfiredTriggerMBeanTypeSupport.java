/*
 * Converts misfired Quartz trigger domain objects to and from JMX CompositeData built on
 * QuartzMisfiredTriggerMBeanType.COMPOSITE_TYPE. Each item is read or written by key. Timestamps
 * go through TimestampWithTZMBeanTypeSupport, versions, enums and statuses go through the
 * converter singletons as strings, and the refire job data map goes through an XML string. The
 * array and list methods simply loop over the single-record methods, so the first record that
 * fails aborts the whole batch. Any failure inside a single-record conversion surfaces as an
 * unchecked RuntimeException that wraps the cause.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.convert.scheduler.ExecStatusConverter;
import com.selnotec.domain.convert.scheduler.ExecTypeConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzMisfiredTriggerRefireStatusConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzTriggerTypeConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzMisfiredTrigger;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * This class defines utility methods for working with QuartzMisfiredTrigger
 * MBean types.
 *
 */
public final class QuartzMisfiredTriggerMBeanTypeSupport
{
  /**
   * Blocks instantiation of this static-only helper.
   */
  private QuartzMisfiredTriggerMBeanTypeSupport()
  {
  }

  /**
   * Builds a new QuartzMisfiredTrigger by reading each item by key and casting it to the Java type
   * its open type implies. A null compositeData is not handled separately: the first get call
   * throws, and the catch below rewraps that exception. The timeZone is passed to each of the four
   * timestamp conversions and is used for nothing else.
   */
  public static QuartzMisfiredTrigger fromCompositeData( CompositeData compositeData,
                                                         TimeZone timeZone )
  {
    try
    {
      QuartzMisfiredTrigger misfiredTrigger = new QuartzMisfiredTrigger();

      // CompositeData.get throws InvalidKeyException for a key that is not in the data's type. A
      // wrong cast throws ClassCastException. The catch block below turns both into the same
      // RuntimeException.
      misfiredTrigger.setId( ( Long ) compositeData.get( QuartzMisfiredTriggerMBeanType.ID ) );
      // The timestamp item is itself a nested CompositeData that carries its own zone data. The
      // helper turns it into a Calendar, using the timeZone argument for the conversion.
      misfiredTrigger.setDetectedAt( TimestampWithTZMBeanTypeSupport
          .fromCompositeData2Calendar( ( CompositeData ) compositeData.get( QuartzMisfiredTriggerMBeanType.DETECTED_AT ),
                                       timeZone ) );
      misfiredTrigger.setMissedFireTime( TimestampWithTZMBeanTypeSupport
          .fromCompositeData2Calendar( ( CompositeData ) compositeData.get( QuartzMisfiredTriggerMBeanType.MISSED_FIRE_TIME ),
                                       timeZone ) );
      misfiredTrigger.setSchedulerName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.SCHEDULER_NAME ) );
      misfiredTrigger.setSchedulerInstanceId( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.SCHEDULER_INSTANCE_ID ) );
      misfiredTrigger.setSchedulerObjectName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.SCHEDULER_OBJECT_NAME ) );
      // The version travels as a plain string, and the VersionConverter singleton parses it back
      // into the model's version type. toCompositeData uses the same converter's toString, so both
      // directions stay symmetric.
      misfiredTrigger.setSchedulerVersion( VersionConverter.INSTANCE.fromString( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.SCHEDULER_VERSION ) ) );
      misfiredTrigger.setTriggerGroupName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.TRIGGER_GROUP_NAME ) );
      misfiredTrigger.setTriggerName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.TRIGGER_NAME ) );
      misfiredTrigger.setTriggerType( QuartzTriggerTypeConverter.INSTANCE.fromString( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.TRIGGER_TYPE ) ) );
      misfiredTrigger.setTriggerMisfireInstruction( ( Integer ) compositeData.get( QuartzMisfiredTriggerMBeanType.TRIGGER_MISFIRE_INSTRUCTION ) );
      misfiredTrigger.setJobGroupName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JOB_GROUP_NAME ) );
      misfiredTrigger.setJobName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JOB_NAME ) );
      misfiredTrigger.setRefireStatus( QuartzMisfiredTriggerRefireStatusConverter.INSTANCE.fromString( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_STATUS ) ) );
      misfiredTrigger.setRefireEhId( ( Long ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_ID ) );
      misfiredTrigger.setRefireEhStartedAt( TimestampWithTZMBeanTypeSupport
          .fromCompositeData2Calendar( ( CompositeData ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_STARTED_AT ),
                                       timeZone ) );
      misfiredTrigger.setRefireEhFinishedAt( TimestampWithTZMBeanTypeSupport
          .fromCompositeData2Calendar( ( CompositeData ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_FINISHED_AT ),
                                       timeZone ) );
      misfiredTrigger.setRefireEhExecStatus( ExecStatusConverter.INSTANCE.fromString( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_EXEC_STATUS ) ) );
      misfiredTrigger.setRefireEhExecType( ExecTypeConverter.INSTANCE.fromString( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_EXEC_TYPE ) ) );
      misfiredTrigger.setRefireEhTriggerGroupName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_TRIGGER_GROUP_NAME ) );
      misfiredTrigger.setRefireEhTriggerName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_TRIGGER_NAME ) );
      // The job data map travels as XML text. The reverse direction writes
      // getRefireEhJobDataMapXml, and here QuartzJobDataMapConverter.fromXml rebuilds the map from
      // that text.
      misfiredTrigger.setRefireEhJobDataMap( QuartzJobDataMapConverter.INSTANCE.fromXml( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.REFIRE_EH_JOB_DATA_MAP ) ) );
      misfiredTrigger.setHostName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.HOST_NAME ) );
      misfiredTrigger.setJvmPid( ( Integer ) compositeData.get( QuartzMisfiredTriggerMBeanType.JVM_PID ) );
      misfiredTrigger.setJvmName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JVM_NAME ) );
      misfiredTrigger.setJvmVendor( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JVM_VENDOR ) );
      misfiredTrigger.setJvmVersion( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JVM_VERSION ) );
      misfiredTrigger.setJvmRuntimeVersion( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JVM_RUNTIME_VERSION ) );
      misfiredTrigger.setOsName( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.OS_NAME ) );
      misfiredTrigger.setOsVersion( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.OS_VERSION ) );
      misfiredTrigger.setOsArch( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.OS_ARCH ) );
      misfiredTrigger.setJobChainId( ( Long ) compositeData.get( QuartzMisfiredTriggerMBeanType.JC_ID ) );
      misfiredTrigger.setJobChainFlowId( ( String ) compositeData.get( QuartzMisfiredTriggerMBeanType.JC_FLOW_ID ) );
      misfiredTrigger.setJobChainSrcExecHistoryId( ( Long ) compositeData.get( QuartzMisfiredTriggerMBeanType.JC_SRC_EXEC_HISTORY_ID ) );

      return misfiredTrigger;
    }
    catch ( Exception e )
    {
      // The message includes the composite data's toString output, so the log shows which record
      // failed. A null input appears as the text "null".
      throw new RuntimeException( "Error converting composite data: " +
                                  compositeData + " to " + QuartzMisfiredTrigger.class.getName(),
                                  e );
    }
  }

  /**
   * Converts every element in order, using the same timeZone for each. An empty array gives an
   * empty list. A null array throws NullPointerException from the loop, without the wrapping that
   * fromCompositeData adds.
   */
  public static List<QuartzMisfiredTrigger> fromCompositeDataArray( CompositeData[] compositeDataArray,
                                                                    TimeZone timeZone )
  {
    List<QuartzMisfiredTrigger> misfiredTriggerList = new ArrayList<QuartzMisfiredTrigger>();

    for ( CompositeData compositeMisfiredTrigger : compositeDataArray )
    {
      misfiredTriggerList.add( fromCompositeData( compositeMisfiredTrigger, timeZone ) );
    }

    return misfiredTriggerList;
  }

  /**
   * Serializes a QuartzMisfiredTrigger into CompositeData of COMPOSITE_TYPE. Converters turn
   * nested types into open-type values first, and the values are then paired with item names by
   * position.
   */
  public static CompositeData toCompositeData( QuartzMisfiredTrigger misfiredTrigger )
  {
    try
    {
      // Each value must sit at the same index as its name in COMPOSITE_ITEM_NAMES, because
      // CompositeDataSupport pairs the two arrays positionally. The refire job data map is written
      // as its XML string (getRefireEhJobDataMapXml), which is what fromCompositeData parses back.
      Object[] itemValues = new Object[] {
          misfiredTrigger.getId(),
          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( misfiredTrigger.getDetectedAt() ),
          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( misfiredTrigger.getMissedFireTime() ),
          misfiredTrigger.getSchedulerName(),
          misfiredTrigger.getSchedulerInstanceId(),
          misfiredTrigger.getSchedulerObjectName(),
          VersionConverter.INSTANCE.toString( misfiredTrigger.getSchedulerVersion() ),
          misfiredTrigger.getTriggerGroupName(),
          misfiredTrigger.getTriggerName(),
          QuartzTriggerTypeConverter.INSTANCE.toString( misfiredTrigger.getTriggerType() ),
          misfiredTrigger.getTriggerMisfireInstruction(),
          misfiredTrigger.getJobGroupName(),
          misfiredTrigger.getJobName(),
          QuartzMisfiredTriggerRefireStatusConverter.INSTANCE.toString( misfiredTrigger.getRefireStatus() ),
          misfiredTrigger.getRefireEhId(),
          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( misfiredTrigger.getRefireEhStartedAt() ),
          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( misfiredTrigger.getRefireEhFinishedAt() ),
          ExecStatusConverter.INSTANCE.toString( misfiredTrigger.getRefireEhExecStatus() ),
          ExecTypeConverter.INSTANCE.toString( misfiredTrigger.getRefireEhExecType() ),
          misfiredTrigger.getRefireEhTriggerGroupName(),
          misfiredTrigger.getRefireEhTriggerName(),
          misfiredTrigger.getRefireEhJobDataMapXml(),
          misfiredTrigger.getHostName(),
          misfiredTrigger.getJvmPid(),
          misfiredTrigger.getJvmName(),
          misfiredTrigger.getJvmVendor(),
          misfiredTrigger.getJvmVersion(),
          misfiredTrigger.getJvmRuntimeVersion(),
          misfiredTrigger.getOsName(),
          misfiredTrigger.getOsVersion(),
          misfiredTrigger.getOsArch(),
          misfiredTrigger.getJobChainId(),
          misfiredTrigger.getJobChainFlowId(),
          misfiredTrigger.getJobChainSrcExecHistoryId()
      };

      // CompositeDataSupport checks each value against the open type at the same index. It throws
      // OpenDataException for a mismatch, such as a Long placed where an Integer is declared.
      return new CompositeDataSupport( QuartzMisfiredTriggerMBeanType.COMPOSITE_TYPE,
                                       QuartzMisfiredTriggerMBeanType.COMPOSITE_ITEM_NAMES,
                                       itemValues );
    }
    catch ( Exception e )
    {
      // Turns any checked or unchecked failure into a RuntimeException, with no extra context in
      // the message.
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts each record in list order. The backing list is presized to the input size, so it
   * never grows. A null list throws NullPointerException when size() is called.
   */
  public static CompositeData[] toCompositeDataArray( List<QuartzMisfiredTrigger> misfiredTriggerItems )
  {
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( misfiredTriggerItems.size() );

    for ( QuartzMisfiredTrigger misfiredTriggerItem : misfiredTriggerItems )
    {
      compositeDataList.add( toCompositeData( misfiredTriggerItem ) );
    }

    // Passing an array of exactly the list's size lets toArray fill and return that same array,
    // with no second allocation.
    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
