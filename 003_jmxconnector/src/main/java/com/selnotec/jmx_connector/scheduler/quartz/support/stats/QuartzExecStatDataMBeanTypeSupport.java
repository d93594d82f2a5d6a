package com.selnotec.jmx_connector.scheduler.quartz.support.stats;

import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.model.scheduler.quartz.stats.QuartzExecStatData;
import com.selnotec.domain.type.FixedTimePeriod;
import com.selnotec.domain.type.TimestampWithTZ;
import com.selnotec.jmx_connector.support.common.FixedTimePeriodMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Provides methods to convert between Java SelnoTec domain model objects and their Java Open MBean representation.
 */
public final class QuartzExecStatDataMBeanTypeSupport
{
  /**
   * Private class constructor to prevent instantiation.
   */
  private QuartzExecStatDataMBeanTypeSupport()
  {
  }

  /**
   * Converts a {@link CompositeData} object to a {@link QuartzExecStatData}.
   *
   * @param cd the composite data to convert.
   * @return the Java SelnoTec domain model object.
   */
  public static QuartzExecStatData fromCompositeData( CompositeData cd )
  {
    try
    {
      QuartzExecStatData execStatData = new QuartzExecStatData();

      // The nested period composite is converted first. Its start, end and length are spread into
      // three flat fields of the domain object.
      FixedTimePeriod timePeriod =
          FixedTimePeriodMBeanTypeSupport.fromCompositeData( (CompositeData) cd.get( QuartzExecStatDataMBeanType.PERIOD ) );

      execStatData.setPeriodStart( timePeriod.getFrom().toCalendar() );
      execStatData.setPeriodEnd( timePeriod.getTo().toCalendar() );
      execStatData.setPeriodLength( timePeriod.getLength() );

      // Each cast must match the open type in QuartzExecStatDataMBeanType: LONG maps to Long and
      // DOUBLE to Double. A mismatched cast raises ClassCastException, which the catch below
      // wraps.
      execStatData.setComplete( (Boolean) cd.get( QuartzExecStatDataMBeanType.COMPLETE ) );
      execStatData.setJobGroupName( (String) cd.get( QuartzExecStatDataMBeanType.JOB_GROUP_NAME ) );
      execStatData.setJobName( (String) cd.get( QuartzExecStatDataMBeanType.JOB_NAME ) );
      execStatData.setTriggerGroupName( (String) cd.get( QuartzExecStatDataMBeanType.TRIGGER_GROUP_NAME ) );
      execStatData.setTriggerName( (String) cd.get( QuartzExecStatDataMBeanType.TRIGGER_NAME ) );

      execStatData.setCountSuccess( (Long) cd.get( QuartzExecStatDataMBeanType.COUNT_SUCCESS ) );
      execStatData.setCountVeto( (Long) cd.get( QuartzExecStatDataMBeanType.COUNT_VETO ) );
      execStatData.setCountError( (Long) cd.get( QuartzExecStatDataMBeanType.COUNT_ERROR ) );
      execStatData.setCountSuccessAndError( (Long) cd.get( QuartzExecStatDataMBeanType.COUNT_SUCCESS_AND_ERROR ) );

      execStatData.setTimeSuccess( (Long) cd.get( QuartzExecStatDataMBeanType.TIME_SUCCESS ) );
      execStatData.setTimeVeto( (Long) cd.get( QuartzExecStatDataMBeanType.TIME_VETO ) );
      execStatData.setTimeError( (Long) cd.get( QuartzExecStatDataMBeanType.TIME_ERROR ) );
      execStatData.setTimeSuccessAndError( (Long) cd.get( QuartzExecStatDataMBeanType.TIME_SUCCESS_AND_ERROR ) );

      execStatData.setAvgTimeSuccess( (Double) cd.get( QuartzExecStatDataMBeanType.AVG_TIME_SUCCESS ) );
      execStatData.setAvgTimeVeto( (Double) cd.get( QuartzExecStatDataMBeanType.AVG_TIME_VETO ) );
      execStatData.setAvgTimeError( (Double) cd.get( QuartzExecStatDataMBeanType.AVG_TIME_ERROR ) );
      execStatData.setAvgTimeSuccessAndError( (Double) cd.get( QuartzExecStatDataMBeanType.AVG_TIME_SUCCESS_AND_ERROR ) );

      return execStatData;
    }
    catch ( Exception e )
    {
      // Any failure becomes an unchecked exception whose message embeds cd's toString output. This
      // includes InvalidKeyException for an item name missing from cd's type.
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + QuartzExecStatData.class.getName(), e );
    }
  }

  /**
   * Converts an array of {@link CompositeData} objects to a list of {@link QuartzExecStatData}.
   *
   * @param cdArray the array of composite data objects to convert.
   * @return the Java SelnoTec domain model objects.
   */
  public static List<QuartzExecStatData> fromCompositeDataArray( CompositeData[] cdArray )
  {
    List<QuartzExecStatData> execStatDataList = new ArrayList<QuartzExecStatData>();

    // Elements are converted in array order, and one bad element aborts the whole conversion. An
    // empty array gives an empty list. A null array throws NullPointerException outside the
    // per-item wrapping.
    for ( CompositeData compositeExecStatData : cdArray )
    {
      execStatDataList.add( QuartzExecStatDataMBeanTypeSupport.fromCompositeData( compositeExecStatData ) );
    }

    return execStatDataList;
  }

  /**
   * Converts a {@link QuartzExecStatData} to {@link CompositeData}.
   *
   * @param execStatData the Java SelnoTec domain model object to convert.
   * @return the composite data object.
   */
  public static CompositeData toCompositeData( QuartzExecStatData execStatData )
  {
    try
    {
      // The weekday is fixed to MONDAY. fromCompositeData reads back only start, end and length,
      // so no weekday survives a round trip.
      FixedTimePeriod timePeriod = new FixedTimePeriod(
          TimestampWithTZ.forCalendar( execStatData.getPeriodStart() ),
          TimestampWithTZ.forCalendar( execStatData.getPeriodEnd() ),
          execStatData.getPeriodLength(),
          Weekday.MONDAY
      );

      // Values must stay in COMPOSITE_ITEM_NAMES order. CompositeDataSupport checks each value
      // against the type at the same index and throws OpenDataException on a mismatch.
      Object[] compositeItemValues = {
          FixedTimePeriodMBeanTypeSupport.toCompositeData( timePeriod ),
          execStatData.getComplete(),
          execStatData.getJobGroupName(),
          execStatData.getJobName(),
          execStatData.getTriggerGroupName(),
          execStatData.getTriggerName(),
          execStatData.getCountSuccess(),
          execStatData.getCountVeto(),
          execStatData.getCountError(),
          execStatData.getCountSuccessAndError(),
          execStatData.getTimeSuccess(),
          execStatData.getTimeVeto(),
          execStatData.getTimeError(),
          execStatData.getTimeSuccessAndError(),
          execStatData.getAvgTimeSuccess(),
          execStatData.getAvgTimeVeto(),
          execStatData.getAvgTimeError(),
          execStatData.getAvgTimeSuccessAndError()
      };

      return new CompositeDataSupport(
          QuartzExecStatDataMBeanType.COMPOSITE_TYPE,
          QuartzExecStatDataMBeanType.COMPOSITE_ITEM_NAMES,
          compositeItemValues );
    }
    catch ( Exception e )
    {
      // The checked OpenDataException is wrapped so callers need no throws clause.
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a list of {@link QuartzExecStatData} to an array of {@link CompositeData} objects.
   *
   * @param execStatDataList the list of Java SelnoTec domain model objects to convert.
   * @return the array of composite data objects.
   */
  public static CompositeData[] toCompositeDataArray( List<QuartzExecStatData> execStatDataList )
  {
    // The list is presized to the input. A null list throws NullPointerException.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>( execStatDataList.size() );

    for ( QuartzExecStatData execStatData : execStatDataList )
    {
      compositeDataList.add( toCompositeData( execStatData ) );
    }

    // The target array has the exact size, so toArray fills it and returns that array. Element
    // order matches the input list.
    return compositeDataList.toArray( new CompositeData[compositeDataList.size()] );
  }
}
