/*
 * Converts Quartz execution history records between the QuartzExecHistory domain object and JMX
 * open-data CompositeData, one record at a time or in bulk. The single-record methods do the work,
 * and the array and list methods loop over them, keeping element order. Reading maps each item key
 * to a setter, casting the raw value and passing status, type, version, job data map and
 * timestamps through their converters. Writing builds a positional value array and hands it to
 * CompositeDataSupport together with the item names of QuartzExecHistoryMBeanType. Any conversion
 * failure surfaces as an unchecked RuntimeException wrapping the cause.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.history;

import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.convert.scheduler.ExecStatusConverter;
import com.selnotec.domain.convert.scheduler.ExecTypeConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzJobDataMapConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecHistory;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Quartz execution history composite type support helper class.
 */
public final class QuartzExecHistoryMBeanTypeSupport
{
  private QuartzExecHistoryMBeanTypeSupport()
  {
    // Utility classes should not have a public or default constructor.
  }

  /**
   * Converts the <code>QuartzExecHistoryMBeanType</code> composite data type into the <code>QuartzExecHistory</code> domain object.
   *
   * @param compositeData composite data to convert
   * @param timeZone      time zone
   * @return the <code>QuartzExecHistory</code> domain object representation of a <code>QuartzExecHistoryMBeanType</code> composite data type
   */
  @SuppressWarnings("ConstantConditions")
  public static QuartzExecHistory fromCompositeData( CompositeData compositeData, TimeZone timeZone )
  {
    // Every failure inside is rethrown as one RuntimeException whose message includes the
    // offending composite data, so callers need only catch one unchecked type. This covers get
    // rejecting an unknown key, a cast failing because a value has another type, and a converter
    // throwing.
    try
    {
      QuartzExecHistory execHistory = new QuartzExecHistory();

      // Keys are looked up by exact item name, and a name absent from the composite type makes get
      // throw rather than return null. Renaming an item in the type therefore needs the same
      // change here and in toCompositeData.
      execHistory.setId( ( Long ) compositeData.get( "id" ) );

      // The caller's time zone is used only for the two timestamp items, which are nested
      // composite values converted to calendars.
      execHistory.setStartedAt( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( ( CompositeData ) compositeData.get( "startedAt" ), timeZone ) );
      execHistory.setFinishedAt( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( ( CompositeData ) compositeData.get( "finishedAt" ), timeZone ) );
      execHistory.setDuration( ( Integer ) compositeData.get( "duration" ) );

      execHistory.setExecStatus( ExecStatusConverter.INSTANCE.fromString( ( String ) compositeData.get( "execStatus" ) ) );
      execHistory.setExecType( ExecTypeConverter.INSTANCE.fromString( ( String ) compositeData.get( "execType" ) ) );

      execHistory.setSchedulerName( ( String ) compositeData.get( "schedName" ) );
      execHistory.setSchedulerInstanceId( ( String ) compositeData.get( "schedulerInstanceId" ) );
      execHistory.setSchedulerObjectName( ( String ) compositeData.get( "schedulerObjectName" ) );
      execHistory.setSchedulerVersion( VersionConverter.INSTANCE.fromString( ( String ) compositeData.get( "schedulerVersion" ) ) );

      execHistory.setJobGroupName( ( String ) compositeData.get( "jobGroupName" ) );
      execHistory.setJobName( ( String ) compositeData.get( "jobName" ) );
      // The job data map travels as an XML string: toCompositeData writes getJobDataMapXml and
      // this line parses it back with the converter.
      execHistory.setJobDataMap( QuartzJobDataMapConverter.INSTANCE.fromXml( ( String ) compositeData.get( "jobDataMap" ) ) );
      execHistory.setJobClassName( ( String ) compositeData.get( "jobClassName" ) );
      execHistory.setJobClassLocation( ( String ) compositeData.get( "jobClassLocation" ) );
      execHistory.setJobExecutionId( ( String ) compositeData.get( "jobExecutionId" ) );

      execHistory.setTriggerGroupName( ( String ) compositeData.get( "triggerGroupName" ) );
      execHistory.setTriggerName( ( String ) compositeData.get( "triggerName" ) );
      execHistory.setCalendarName( ( String ) compositeData.get( "calendarName" ) );

      // Each null flag is read as its own item and stored separately from its value, so the domain
      // object keeps whatever flag the sender set.
      execHistory.setResultNull( ( Boolean ) compositeData.get( "resultNull" ) );
      execHistory.setResult( ( String ) compositeData.get( "result" ) );
      execHistory.setError( ( String ) compositeData.get( "error" ) );

      execHistory.setUserDataNull( ( Boolean ) compositeData.get( "userDataNull" ) );
      execHistory.setUserData( ( String ) compositeData.get( "userData" ) );

      execHistory.setLogNull( ( Boolean ) compositeData.get( "logNull" ) );
      execHistory.setLogText( ( String ) compositeData.get( "logText" ) );
      execHistory.setLogXml( ( String ) compositeData.get( "logXml" ) );

      execHistory.setThreadGroupName( ( String ) compositeData.get( "threadGroupName" ) );
      execHistory.setThreadName( ( String ) compositeData.get( "threadName" ) );
      execHistory.setThreadPriority( ( Integer ) compositeData.get( "threadPriority" ) );

      execHistory.setHostName( ( String ) compositeData.get( "hostName" ) );

      execHistory.setJvmPid( ( Integer ) compositeData.get( "jvmPid" ) );
      execHistory.setJvmName( ( String ) compositeData.get( "jvmName" ) );
      execHistory.setJvmVendor( ( String ) compositeData.get( "jvmVendor" ) );
      execHistory.setJvmVersion( ( String ) compositeData.get( "jvmVersion" ) );
      execHistory.setJvmRuntimeVersion( ( String ) compositeData.get( "jvmRuntimeVersion" ) );

      execHistory.setOsName( ( String ) compositeData.get( "osName" ) );
      execHistory.setOsVersion( ( String ) compositeData.get( "osVersion" ) );
      execHistory.setOsArch( ( String ) compositeData.get( "osArch" ) );

      // The job chain items use shortened keys that differ from the setter names; keep the keys
      // exactly as they appear in the composite type.
      execHistory.setJobChainId( ( Long ) compositeData.get( "jcId" ) );
      execHistory.setJobChainFlowId( ( String ) compositeData.get( "jcFlowId" ) );
      execHistory.setJobChainSrcExecHistoryId( ( Long ) compositeData.get( "jcSrcExecHistoryId" ) );

      return execHistory;
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData
                                    + " to " + QuartzExecHistory.class.getName(), e );
    }
  }

  /**
   * Converts the <code>QuartzExecHistoryMBeanType</code> composite data array type into the <code>QuartzExecHistory</code> domain object list.
   *
   * @param compositeDataArray composite data array to convert
   * @param timeZone           time zone
   * @return the <code>QuartzExecHistory</code> domain object list representation of a <code>QuartzExecHistoryMBeanType</code> composite data array
   */
  @SuppressWarnings("unchecked")
  public static List<QuartzExecHistory> fromCompositeDataArray( CompositeData[] compositeDataArray, TimeZone timeZone )
  {
    // A null array fails with NullPointerException before any element is read; an empty array
    // yields an empty list.
    List<QuartzExecHistory> execHistoryList = new ArrayList<QuartzExecHistory>();

    for ( CompositeData compositeExecHistory : compositeDataArray )
    {
      // The first element that fails conversion throws out of the loop, so no partial list is
      // returned.
      execHistoryList.add( fromCompositeData( compositeExecHistory, timeZone ) );
    }

    return execHistoryList;
  }

  /**
   * Converts the <code>QuartzExecHistory</code> domain object into the <code>QuartzExecHistoryMBeanType</code> composite data type.
   *
   * @param historyItem the <code>QuartzExecHistory</code> domain object to convert
   * @return a <code>QuartzExecHistoryMBeanType</code> composite data representing the <code>QuartzExecHistory</code> domain object
   */
  public static CompositeData toCompositeData( QuartzExecHistory historyItem )
  {
    try
    {
      // CompositeDataSupport pairs each value with the item name at the same index, so this array
      // must follow the order of QuartzExecHistoryMBeanType.COMPOSITE_ITEM_NAMES exactly. A value
      // in the wrong slot is either rejected for its open type or stored under the wrong name when
      // both slots share a type. The null flags here are computed from null checks on the domain
      // object's values, not taken from a stored flag.
      Object[] values =
        {
          historyItem.getId(),

          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( historyItem.getStartedAt() ),
          TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( historyItem.getFinishedAt() ),
          historyItem.getDuration(),

          ExecStatusConverter.INSTANCE.toString( historyItem.getExecStatus() ),
          ExecTypeConverter.INSTANCE.toString( historyItem.getExecType() ),

          historyItem.getSchedulerName(),
          historyItem.getSchedulerInstanceId(),
          historyItem.getSchedulerObjectName(),
          VersionConverter.INSTANCE.toString( historyItem.getSchedulerVersion() ),

          historyItem.getJobGroupName(),
          historyItem.getJobName(),
          historyItem.getJobDataMapXml(),
          historyItem.getJobClassName(),
          historyItem.getJobClassLocation(),
          historyItem.getJobExecutionId(),

          historyItem.getTriggerGroupName(),
          historyItem.getTriggerName(),
          historyItem.getCalendarName(),

          historyItem.getResult() == null,
          historyItem.getResult(),
          historyItem.getError(),

          historyItem.getUserData() == null,
          historyItem.getUserData(),

          historyItem.getLogXml() == null,
          historyItem.getLogText(),
          historyItem.getLogXml(),

          historyItem.getThreadGroupName(),
          historyItem.getThreadName(),
          historyItem.getThreadPriority(),

          historyItem.getHostName(),

          historyItem.getJvmPid(),
          historyItem.getJvmName(),
          historyItem.getJvmVendor(),
          historyItem.getJvmVersion(),
          historyItem.getJvmRuntimeVersion(),

          historyItem.getOsName(),
          historyItem.getOsVersion(),
          historyItem.getOsArch(),

          historyItem.getJobChainId(),
          historyItem.getJobChainFlowId(),
          historyItem.getJobChainSrcExecHistoryId()
        };

      // Each value is checked against the item types of COMPOSITE_TYPE; a non-null value of the
      // wrong Java type makes the constructor throw OpenDataException, which the catch below
      // wraps.
      return new CompositeDataSupport( QuartzExecHistoryMBeanType.COMPOSITE_TYPE,
                                       QuartzExecHistoryMBeanType.COMPOSITE_ITEM_NAMES,
                                       values );
    }
    catch ( Exception e )
    {
      // Unlike fromCompositeData, the wrapper carries no message of its own, only the cause.
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts the <code>QuartzExecHistory</code> domain object list into the <code>QuartzExecHistoryMBeanType</code> composite data array type.
   *
   * @param historyItems list of <code>QuartzExecHistory</code> domain objects to convert
   * @return a <code>QuartzExecHistoryMBeanType</code> composite data array representing the <code>QuartzExecHistory</code> domain object list
   */
  public static CompositeData[] toCompositeDataArray( List<QuartzExecHistory> historyItems )
  {
    // Presized to the input size since exactly one composite is produced per item; a null list
    // fails here with NullPointerException.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( historyItems.size() );
    for ( QuartzExecHistory historyItem : historyItems )
    {
      compositeDataList.add( toCompositeData( historyItem ) );
    }

    // The list is copied into an array of matching size so the result is a plain CompositeData[]
    // rather than a list.
    return compositeDataList.toArray( new CompositeData[ compositeDataList.size() ] );
  }
}
