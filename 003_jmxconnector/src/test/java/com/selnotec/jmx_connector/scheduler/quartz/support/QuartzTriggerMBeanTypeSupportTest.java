/*
 * Checks that QuartzTriggerMBeanTypeSupport writes every concrete trigger kind into composite data
 * whose triggerType item holds the class's simple name, along with the shared items and the kind's
 * own items, and reads it back as the same kind. The common helper fills every shared field of a
 * trigger and returns it, so the caller can go on to set that kind's own fields. Both roundTrip
 * overloads check triggerType and the kind's own items, run the round trip, and cast the result to
 * the expected class. The last test covers a null, a trigger that is none of the known kinds, an
 * unknown triggerType value and a missing required item.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import static com.selnotec.jmx_connector.scheduler.RoundTrip.UTC;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.assertRoundTrip;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.calendar;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.fill;
import static com.selnotec.jmx_connector.scheduler.RoundTrip.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.model.scheduler.ExecHealthIndicator;
import com.selnotec.domain.model.scheduler.ExecHealthIndicatorEntry;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendarIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzCronTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzDailyTimeIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzDateIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzIntervalType;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzNthIncludedDayTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzRepeatIntervalUnit;
import com.selnotec.domain.model.scheduler.quartz.QuartzSimpleTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.domain.type.DayTime;

import java.util.Arrays;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class QuartzTriggerMBeanTypeSupportTest
{
  @Test
  void simpleTriggerRoundTripsWithTheCommonItems()
  {
    // Uses the simple trigger with a repeat count of 5 and an interval of 60000 ms, on top of the
    // shared fields.
    CompositeData written = QuartzTriggerMBeanTypeSupport.toCompositeData(
      common( new QuartzSimpleTrigger() ).withRepeatCount( 5 ).withRepeatInterval( 60000L ) );

    // The first 17 entries of COMPOSITE_ITEM_NAMES must each be non-null. The item name is passed
    // as the failure message, so a failure shows which item is missing.
    for ( int i = 0; i < 17; i++ )
    {
      assertNotNull( written.get( QuartzTriggerMBeanType.COMPOSITE_ITEM_NAMES[i] ), QuartzTriggerMBeanType.COMPOSITE_ITEM_NAMES[i] );
    }
    // The written composite is passed straight to the composite overload, so it is not written a
    // second time.
    QuartzSimpleTrigger read = roundTrip( written, QuartzSimpleTrigger.class, "repeatCount", "repeatInterval" );

    assertEquals( "tg1", read.getGroup().getName() );
    assertEquals( QuartzTriggerState.PAUSED, read.getState() );
    // The next fire time was written as 1000 ms in Asia/Tokyo; the instant must survive the trip
    // whatever zone the reader uses.
    assertEquals( 1000L, read.getNextFireTime().getTimeInMillis() );
    assertEquals( "v1", read.getJobDataMap().getEntry().get( 0 ).getValue() );
  }

  @Test
  void eachOtherTriggerKindRoundTrips()
  {
    // Each call names the kind's own items, which must be present in the written data in addition
    // to the shared ones.
    QuartzCronTrigger cron = roundTrip( common( new QuartzCronTrigger() ).withCronExpression( "0 0/5 * * * ?" ).withTimeZone( fill( new TimeZone() ) ),
                                        QuartzCronTrigger.class, "cronExpression", "timeZone" );
    assertEquals( "0 0/5 * * * ?", cron.getCronExpression() );

    roundTrip(
      common( new QuartzCalendarIntervalTrigger() ).withRepeatInterval( 3 ).withRepeatIntervalUnit( QuartzRepeatIntervalUnit.WEEK )
        .withTimeZone( fill( new TimeZone() ) ).withPreserveHourOfDayAcrossDaylightSavings( true ).withSkipDayIfHourDoesNotExist( false ),
      QuartzCalendarIntervalTrigger.class, "repeatInterval", "repeatIntervalUnit", "timeZone",
      "preserveHourOfDayAcrossDaylightSavings", "skipDayIfHourDoesNotExist" );

    QuartzDailyTimeIntervalTrigger dailyTimeInterval = roundTrip(
      common( new QuartzDailyTimeIntervalTrigger() ).withRepeatInterval( 15 ).withRepeatIntervalUnit( QuartzRepeatIntervalUnit.MINUTE )
        .withRepeatCount( 10 ).withStartTimeOfDay( new DayTime( 8, 0, 0 ) ).withEndTimeOfDay( new DayTime( 17, 30, 0 ) )
        .withDaysOfWeek( Arrays.asList( Weekday.MONDAY, Weekday.FRIDAY ) ),
      QuartzDailyTimeIntervalTrigger.class, "repeatInterval", "repeatIntervalUnit", "repeatCount", "startTimeOfDay",
      "endTimeOfDay", "daysOfWeek" );
    // The end time of day was 17:30:00; reading minute 30 shows that the minutes of a DayTime
    // survive the conversion.
    assertEquals( 30, dailyTimeInterval.getEndTimeOfDay().getMinute() );

    roundTrip(
      common( new QuartzDateIntervalTrigger() ).withRepeatInterval( 2 ).withRepeatIntervalUnit( QuartzRepeatIntervalUnit.MONTH ),
      QuartzDateIntervalTrigger.class, "repeatInterval", "repeatIntervalUnit" );

    roundTrip(
      common( new QuartzNthIncludedDayTrigger() ).withNthDay( 3 ).withIntervalType( QuartzIntervalType.MONTHLY )
        .withFireAt( new DayTime( 12, 0, 0 ) ).withTimeZone( fill( new TimeZone() ) ).withNextFireCutoffInterval( 12 ),
      QuartzNthIncludedDayTrigger.class, "nthDay", "intervalType", "fireAt", "timeZone", "nextFireCutoffInterval" );
  }

  @Test
  void nullAndUnknownKindsAndBadItems() throws Exception
  {
    // Null in either direction gives null rather than an exception.
    assertNull( QuartzTriggerMBeanTypeSupport.toCompositeData( null ) );
    assertNull( QuartzTriggerMBeanTypeSupport.fromCompositeData( null, UTC ) );

    // a plain QuartzTrigger is none of the six kinds
    assertThrows( RuntimeException.class, () -> QuartzTriggerMBeanTypeSupport.toCompositeData( common( new QuartzTrigger() ) ) );

    // A valid date interval composite serves as the base for the two broken variants below.
    CompositeData dateInterval = QuartzTriggerMBeanTypeSupport.toCompositeData(
      common( new QuartzDateIntervalTrigger() ).withRepeatInterval( 2 ).withRepeatIntervalUnit( QuartzRepeatIntervalUnit.DAY ) );
    // The copy differs only in its triggerType, which names no known kind; the error must quote
    // that name.
    CompositeData unknownKind = with( dateInterval, "triggerType", "QuartzUnknownTrigger" );
    RuntimeException unknown = assertThrows( RuntimeException.class, () -> QuartzTriggerMBeanTypeSupport.fromCompositeData( unknownKind, UTC ) );
    assertTrue( unknown.getMessage().contains( "QuartzUnknownTrigger" ) );

    // Here the kind is valid but its repeat interval unit is null, so reading fails and the error
    // carries the general conversion prefix.
    CompositeData noUnit = with( dateInterval, "repeatIntervalUnit", null );
    RuntimeException bad = assertThrows( RuntimeException.class, () -> QuartzTriggerMBeanTypeSupport.fromCompositeData( noUnit, UTC ) );
    assertTrue( bad.getMessage().startsWith( "Error converting composite data" ) );
  }

  /**
   * Writes the trigger first and then runs the checks of the composite overload on the result.
   */
  private static <T extends QuartzTrigger> T roundTrip( T trigger, Class<T> kind, String... ownItems )
  {
    return roundTrip( QuartzTriggerMBeanTypeSupport.toCompositeData( trigger ), kind, ownItems );
  }

  private static <T extends QuartzTrigger> T roundTrip( CompositeData written, Class<T> kind, String... ownItems )
  {
    // The written kind has to equal the simple name of the expected class, for example
    // QuartzCronTrigger.
    assertEquals( kind.getSimpleName(), written.get( "triggerType" ) );
    for ( String item : ownItems )
    {
      assertNotNull( written.get( item ), item );
    }
    QuartzTrigger read = assertRoundTrip( written, cd -> QuartzTriggerMBeanTypeSupport.fromCompositeData( cd, UTC ),
                                          QuartzTriggerMBeanTypeSupport::toCompositeData );
    // assertInstanceOf both checks the class and returns the value cast to it, so callers get the
    // specific kind back.
    return assertInstanceOf( kind, read );
  }

  /**
   * Sets every shared trigger field: the group, the job, a calendar, a description, the state, the
   * priority, the misfire instruction, five times in several zones, one data map entry and one
   * health entry. The health entry starts at 5000 ms and finishes at 6000 ms in Europe/Prague,
   * with status ERROR.
   */
  private static <T extends QuartzTrigger> T common( T trigger )
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( "k1" ).withValue( "v1" ) );
    ExecHealthIndicatorEntry entry = fill( new ExecHealthIndicatorEntry() );
    entry.setStartedAt( calendar( "Europe/Prague", 5000 ) );
    entry.setFinishedAt( calendar( "Europe/Prague", 6000 ) );
    entry.setExecStatus( ExecStatus.ERROR );
    ExecHealthIndicator healthIndicator = new ExecHealthIndicator();
    healthIndicator.getEntry().add( entry );

    trigger.withName( "t1" )
      .withGroup( new QuartzTriggerGroup().withName( "tg1" ) )
      .withJobName( "j1" )
      .withJobGroup( new QuartzJobGroup().withName( "jg1" ) )
      .withCalendar( new QuartzCalendar().withId( "cal1" ).withDisplayName( "Holidays" ) )
      .withDescription( "every five minutes" )
      .withState( QuartzTriggerState.PAUSED )
      .withPriority( 7 )
      .withMisfireInstruction( 2 )
      .withStartTime( calendar( "UTC", 10 ) )
      .withEndTime( calendar( "America/New_York", 1000000 ) )
      .withPreviousFireTime( calendar( "UTC", 500 ) )
      .withNextFireTime( calendar( "Asia/Tokyo", 1000 ) )
      .withFinalFireTime( calendar( "UTC", 900000 ) )
      .withJobDataMap( jobDataMap )
      .withExecHealthIndicator( healthIndicator );
    // The result of the chain is discarded; returning the parameter keeps the type T, so callers
    // can still use the kind-specific setters.
    return trigger;
  }
}
