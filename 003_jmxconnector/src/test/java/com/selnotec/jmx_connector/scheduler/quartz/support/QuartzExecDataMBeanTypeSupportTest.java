/*
 * Round-trip tests for the open-MBean converters of execution-related models. Each test fills a
 * model through RoundTrip.fill, then sets calendars in different time zones, enums, versions and
 * nested maps, targets or logging events explicitly. It then checks that toCompositeData followed
 * by fromCompositeData gives the model back. Converters that take a time zone read back with UTC.
 * Empty models are also round-tripped, and one test checks that a refire status the converter
 * cannot map fails with a wrapped IllegalArgumentException.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import static com.selnotec.jmx_connector.scheduler.RoundTrip.UTC;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertEveryItemSet;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertFullRoundTrip;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertRoundTrip;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.calendar;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.fill;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.model.log.ExecutingJobLoggingEvents;
import com.selnotec.domain.model.log.LogXmlData;
import com.selnotec.domain.model.log.LoggingEvent;
import com.selnotec.domain.model.log.LoggingEventPriority;
import com.selnotec.domain.model.log.LoggingEventsInfo;
import com.selnotec.domain.model.scheduler.ExecNotificationRuleConditionType;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.ExecType;
import com.selnotec.domain.model.scheduler.JobChainConditionType;
import com.selnotec.domain.model.scheduler.JobChainTargetExecType;
import com.selnotec.domain.model.scheduler.JobChainTargetType;
import com.selnotec.domain.model.scheduler.NotificationSeverity;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecHistory;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecNotificationRule;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobChain;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobChainTarget;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzMisfiredTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzMisfiredTriggerRefireStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerType;
import com.selnotec.domain.model.scheduler.quartz.stats.QuartzExecStatData;
import com.selnotec.domain.type.DayTime;
import com.selnotec.domain.type.TimePeriodLength;
import com.selnotec.jmx_connector.scheduler.log.support.LogXmlDataMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.log.support.LoggingEventsInfoMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.chain.QuartzJobChainMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.history.QuartzExecHistoryMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.history.QuartzExecutingJobLoggingEventsMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.notif.QuartzExecNotificationRuleMBeanTypeSupport;
import com.selnotec.jmx_connector.scheduler.quartz.support.stats.QuartzExecStatDataMBeanTypeSupport;

import java.util.Arrays;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class QuartzExecDataMBeanTypeSupportTest
{
  @Test
  void execHistoryRoundTripsWithItsJobDataMapAsXml()
  {
    QuartzExecHistory history = fill( new QuartzExecHistory() );
    history.setStartedAt( calendar( "Europe/Prague", 1000 ) );
    history.setFinishedAt( calendar( "Europe/Prague", 3000 ) );
    history.setExecStatus( ExecStatus.VETO );
    history.setExecType( ExecType.MANUAL );
    history.setSchedulerVersion( new Version( 2, 3, 2 ) );
    history.setJobDataMap( jobDataMap() );

    // This checks that the scheduler name is carried under the item key schedName, with the value
    // that fill set.
    assertEquals( "SchedulerName", QuartzExecHistoryMBeanTypeSupport.toCompositeData( history ).get( "schedName" ) );
    assertFullRoundTrip( history, QuartzExecHistoryMBeanTypeSupport::toCompositeData,
                         cd -> QuartzExecHistoryMBeanTypeSupport.fromCompositeData( cd, UTC ) );

    // an empty history travels too: every converter gives null for null
    assertRoundTrip( QuartzExecHistoryMBeanTypeSupport.toCompositeData( new QuartzExecHistory() ),
                     cd -> QuartzExecHistoryMBeanTypeSupport.fromCompositeData( cd, UTC ), QuartzExecHistoryMBeanTypeSupport::toCompositeData );
  }

  @Test
  void misfiredTriggerRoundTripsAndRejectsAnUnknownRefireStatus() throws Exception
  {
    QuartzMisfiredTrigger misfired = fill( new QuartzMisfiredTrigger() );
    misfired.setDetectedAt( calendar( "UTC", 1000 ) );
    misfired.setMissedFireTime( calendar( "UTC", 900 ) );
    misfired.setRefireEhStartedAt( calendar( "Asia/Tokyo", 2000 ) );
    misfired.setRefireEhFinishedAt( calendar( "Asia/Tokyo", 2500 ) );
    misfired.setSchedulerVersion( new Version( 1, 8, 6 ) );
    misfired.setTriggerType( QuartzTriggerType.CRON );
    misfired.setRefireStatus( QuartzMisfiredTriggerRefireStatus.REFIRED );
    misfired.setRefireEhExecStatus( ExecStatus.SUCCESS );
    misfired.setRefireEhExecType( ExecType.SCHEDULED );
    misfired.setRefireEhJobDataMap( jobDataMap() );

    assertFullRoundTrip( misfired, QuartzMisfiredTriggerMBeanTypeSupport::toCompositeData,
                         cd -> QuartzMisfiredTriggerMBeanTypeSupport.fromCompositeData( cd, UTC ) );
    // This round trip starts from the composite data of an empty model, so it goes composite to
    // model to composite and requires null fields to survive.
    assertRoundTrip( QuartzMisfiredTriggerMBeanTypeSupport.toCompositeData( new QuartzMisfiredTrigger() ),
                     cd -> QuartzMisfiredTriggerMBeanTypeSupport.fromCompositeData( cd, UTC ), QuartzMisfiredTriggerMBeanTypeSupport::toCompositeData );

    // with replaces only the refireStatus item, so the failure can come only from mapping LOST.
    // The converter wraps it in a RuntimeException that keeps the IllegalArgumentException as its
    // cause.
    CompositeData bad = with( QuartzMisfiredTriggerMBeanTypeSupport.toCompositeData( misfired ), "refireStatus", "LOST" );
    RuntimeException e = assertThrows( RuntimeException.class, () -> QuartzMisfiredTriggerMBeanTypeSupport.fromCompositeData( bad, UTC ) );
    assertTrue( e.getMessage().startsWith( "Error converting composite data" ) );
    assertInstanceOf( IllegalArgumentException.class, e.getCause() );
  }

  @Test
  void jobChainAndNotificationRuleRoundTrip()
  {
    QuartzJobChain chain = fill( new QuartzJobChain() );
    chain.setCreatedAt( calendar( "UTC", 100 ) );
    chain.setUpdatedAt( calendar( "UTC", 200 ) );
    chain.withEnabledOnWeekday( Arrays.asList( Weekday.MONDAY, Weekday.SUNDAY ) );
    chain.setEnabledFromTime( new DayTime( 6, 0, 0 ) );
    chain.setEnabledToTime( new DayTime( 22, 15, 30 ) );
    chain.setConditionType( JobChainConditionType.EXEC_STATUS );
    chain.setConditionExecStatus( ExecStatus.ERROR );
    chain.setConditionExpression( new Expression().withText( "duration > 60" ) );
    QuartzJobChainTarget target = fill( new QuartzJobChainTarget() );
    target.setType( JobChainTargetType.REMOTE );
    target.setExecType( JobChainTargetExecType.DELAY );
    target.setExecTypeDateExpression( new Expression().withText( "0 0 12 * * ?" ) );
    chain.withTarget( Arrays.asList( target ) );

    // Targets travel as a CompositeData array under targets, and the first one must have every
    // item set, so no target field is dropped in the nesting.
    assertEveryItemSet( ( (CompositeData[]) QuartzJobChainMBeanTypeSupport.toCompositeData( chain ).get( "targets" ) )[0] );
    QuartzJobChain readChain = assertFullRoundTrip( chain, QuartzJobChainMBeanTypeSupport::toCompositeData,
                                                    cd -> QuartzJobChainMBeanTypeSupport.fromCompositeData( cd, UTC ) );
    // DELAY is read back explicitly because it is the exec type set on the target above.
    assertEquals( JobChainTargetExecType.DELAY, readChain.getTarget().get( 0 ).getExecType() );

    QuartzExecNotificationRule rule = fill( new QuartzExecNotificationRule() );
    rule.setCreatedAt( calendar( "UTC", 100 ) );
    rule.setUpdatedAt( calendar( "UTC", 200 ) );
    rule.setLastErrorAt( calendar( "UTC", 300 ) );
    rule.withEnabledOnWeekday( Arrays.asList( Weekday.WEDNESDAY ) );
    rule.setEnabledFromTime( new DayTime( 0, 0, 1 ) );
    rule.setEnabledToTime( new DayTime( 23, 59, 59 ) );
    rule.setSeverity( NotificationSeverity.WARNING );
    rule.setConditionType( ExecNotificationRuleConditionType.MAX_DURATION );
    rule.setConditionExecStatus( ExecStatus.VETO );
    rule.setConditionExpression( new Expression().withText( "error != null" ) );

    assertFullRoundTrip( rule, QuartzExecNotificationRuleMBeanTypeSupport::toCompositeData,
                         cd -> QuartzExecNotificationRuleMBeanTypeSupport.fromCompositeData( cd, UTC ) );
  }

  @Test
  void execStatDataAndLoggingEventsRoundTrip()
  {
    // Unlike the history converters, this one takes no time zone when reading.
    QuartzExecStatData statData = fill( new QuartzExecStatData() );
    statData.setPeriodStart( calendar( "Europe/Prague", 0 ) );
    // The period ends 86,400,000 ms after it starts, which is one day and matches the DAY length
    // set below.
    statData.setPeriodEnd( calendar( "Europe/Prague", 86400000 ) );
    statData.setPeriodLength( TimePeriodLength.DAY );

    assertEquals( TimePeriodLength.DAY, assertFullRoundTrip( statData, QuartzExecStatDataMBeanTypeSupport::toCompositeData,
                                                             QuartzExecStatDataMBeanTypeSupport::fromCompositeData ).getPeriodLength() );

    ExecutingJobLoggingEvents events = fill( new ExecutingJobLoggingEvents() );
    // The message holds angle brackets and must come back unchanged. A second event checks that
    // list order and length survive.
    events.getLoggingEvent().add( event( LoggingEventPriority.WARN, "disk <almost> full" ) );
    events.getLoggingEvent().add( event( LoggingEventPriority.DEBUG, "done" ) );
    assertFullRoundTrip( events, QuartzExecutingJobLoggingEventsMBeanTypeSupport::toCompositeData,
                         QuartzExecutingJobLoggingEventsMBeanTypeSupport::fromCompositeData );

    LoggingEventsInfo info = fill( new LoggingEventsInfo() );
    info.getLoggingEvent().add( event( LoggingEventPriority.ERROR, "failed" ) );
    // The single ERROR event's message must be readable after the round trip.
    assertEquals( "failed", assertFullRoundTrip( info, LoggingEventsInfoMBeanTypeSupport::toCompositeData,
                                                 LoggingEventsInfoMBeanTypeSupport::fromCompositeData ).getLoggingEvent().get( 0 ).getMessage() );

    // LogXmlData needs nothing beyond fill to round-trip.
    assertFullRoundTrip( fill( new LogXmlData() ), LogXmlDataMBeanTypeSupport::toCompositeData, LogXmlDataMBeanTypeSupport::fromCompositeData );
  }

  /**
   * Builds an event that has only a priority and a message set.
   */
  private static LoggingEvent event( LoggingEventPriority priority, String message )
  {
    LoggingEvent event = new LoggingEvent();
    event.setPriority( priority );
    event.setMessage( message );
    return event;
  }

  /**
   * Builds a map whose second entry has a name and value full of characters that XML escapes (<,
   * >, &, quotes). The test expects them back unchanged inside history and misfired-trigger data.
   */
  private static QuartzJobDataMap jobDataMap()
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( "jcId" ).withValue( "17" ) );
    jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( "<to>" ).withValue( "a&b \"c\"" ) );
    return jobDataMap;
  }
}
