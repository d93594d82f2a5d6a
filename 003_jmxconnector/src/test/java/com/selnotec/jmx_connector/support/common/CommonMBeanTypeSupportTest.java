/*
 * Tests the composite-data converters for the shared value types by converting domain values to
 * CompositeData and back, then comparing with the deep value assertion. Calendars are built in
 * Asia/Kolkata while UTC is passed as the default zone, so a lost zone or instant shows up as a
 * mismatch. It also pins down the edge rules: null converts to null in both directions, data of a
 * foreign composite type fails with a message that contains the data's own text, and the version
 * text needs exactly three numeric parts. It also covers the helpers for array types, object
 * names, list-to-array and date-to-calendar conversion.
 */
package com.selnotec.jmx_connector.support.common;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.convert.common.ExpressionTypeConverter;
import com.selnotec.domain.convert.common.VersionConverter;
import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.ExpressionType;
import com.selnotec.domain.model.common.ExpressionValidationOperationResult;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.Weekday;
import com.selnotec.domain.type.DayTime;
import com.selnotec.domain.type.FixedTimePeriod;
import com.selnotec.domain.type.TimePeriod;
import com.selnotec.domain.type.TimePeriodLength;
import com.selnotec.domain.type.TimestampWithTZ;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

import javax.management.ObjectName;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.SimpleType;

import org.junit.jupiter.api.Test;

class CommonMBeanTypeSupportTest
{
  private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );
  /**
   * A zone that differs from UTC, so a test can tell whether a timestamp kept its own zone or took
   * the default one.
   */
  private static final TimeZone KOLKATA = TimeZone.getTimeZone( "Asia/Kolkata" );

  /**
   * Builds a calendar for an exact instant in a given zone, which both sides of a comparison can
   * use.
   */
  private static Calendar calendar( TimeZone tz, long millis )
  {
    Calendar c = Calendar.getInstance( tz );
    c.setTimeInMillis( millis );
    return c;
  }

  @Test
  void timestampComesBackWithItsInstantAndZone()
  {
    Calendar sent = calendar( KOLKATA, 1_600_000_123_456L );

    // UTC is passed as the default zone, yet the Kolkata calendar must come back, so the zone has
    // to travel inside the composite data.
    Calendar back = TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar(
        TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( sent ), UTC );

    assertSameValues( sent, back );
  }

  @Test
  void timestampWithoutZoneIsReadInTheGivenZone()
  {
    // A timestamp with a null zone takes the zone passed to the reader, while a timestamp with a
    // zone keeps its own.
    CompositeData dbTimestamp = TimestampWithTZMBeanTypeSupport.toCompositeData( new TimestampWithTZ( 42_000L, null ) );
    CompositeData zoned = TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( calendar( UTC, 7_000L ) );

    // The array mixes a zoneless entry, a zoned entry and a null to cover each case in one call.
    List<Calendar> back = TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars(
        new CompositeData[]{ dbTimestamp, zoned, null }, KOLKATA );

    // Expected result: 42,000 ms read in Kolkata, 7,000 ms kept in UTC, and the null entry kept as
    // null at its index.
    assertSameValues( Arrays.asList( calendar( KOLKATA, 42_000L ), calendar( UTC, 7_000L ), null ), back );
  }

  @Test
  void valueTypesRoundTrip()
  {
    Version version = new Version( 2, 3, 1 );
    assertSameValues( version, VersionMBeanTypeSupport.fromCompositeData( VersionMBeanTypeSupport.toCompositeData( version ) ) );

    Locale locale = new Locale( "de", "CH", "POSIX" );
    // Locale has its own equals, so a plain equality check covers language, country and variant.
    assertEquals( locale, LocaleMBeanTypeSupport.fromCompositeData( LocaleMBeanTypeSupport.toCompositeData( locale ) ) );

    DayTime dayTime = new DayTime( 23, 45, 7 );
    assertSameValues( dayTime, DayTimeMBeanTypeSupport.fromCompositeData( DayTimeMBeanTypeSupport.toCompositeData( dayTime ) ) );

    Expression expression = new Expression().withText( "0 15 10 ? * MON-FRI" );
    assertSameValues( expression, ExpressionMBeanTypeSupport.fromCompositeData( ExpressionMBeanTypeSupport.toCompositeData( expression ) ) );

    ExpressionValidationOperationResult result = new ExpressionValidationOperationResult().withValid( false ).withErrorMessage( "bad field" );
    assertSameValues( result, ExpressionValidationOperationResultMBeanTypeSupport.fromCompositeData(
        ExpressionValidationOperationResultMBeanTypeSupport.toCompositeData( result ) ) );

    List<Weekday> weekdays = Arrays.asList( Weekday.SUNDAY, Weekday.MONDAY, Weekday.FRIDAY );
    // The list must come back in the same order, which shows that array conversion keeps element
    // positions.
    assertEquals( weekdays, WeekdayMBeanTypeSupport.fromCompositeDataArray( WeekdayMBeanTypeSupport.toCompositeDataArray( weekdays ) ) );

    List<ClassDesc> classDescs = Arrays.asList( new ClassDesc().withClassName( "a.B" ), new ClassDesc().withClassName( "c.D" ) );
    assertSameValues( classDescs, ClassDescMBeanTypeSupport.fromCompositeDataArray( ClassDescMBeanTypeSupport.toCompositeDataArray( classDescs ) ) );
  }

  @Test
  void timePeriodsRoundTrip()
  {
    // The start carries Kolkata from a calendar and the end carries a zone given by name, so both
    // ways of setting a zone are converted.
    TimestampWithTZ from = TimestampWithTZ.forCalendar( calendar( KOLKATA, 1_000_000L ) );
    TimestampWithTZ to = new TimestampWithTZ( 2_000_000L, "America/New_York" );

    TimePeriod period = new TimePeriod( from, to );
    assertSameValues( period, TimePeriodMBeanTypeSupport.fromCompositeData( TimePeriodMBeanTypeSupport.toCompositeData( period ) ) );

    FixedTimePeriod fixed = new FixedTimePeriod( from, to, TimePeriodLength.WEEK, Weekday.SUNDAY );
    FixedTimePeriod back = FixedTimePeriodMBeanTypeSupport.fromCompositeData( FixedTimePeriodMBeanTypeSupport.toCompositeData( fixed ) );
    assertSameValues( fixed, back );
    // The start read back must still be the Kolkata instant, which checks the nested timestamp and
    // not only the period's fields.
    assertSameValues( calendar( KOLKATA, 1_000_000L ), back.getFrom().toCalendar() );
  }

  @Test
  void nullInGivesNullOut()
  {
    // Each single-value reader, including the calendar reader with a default zone, must map null
    // data to null.
    List<Function<CompositeData, Object>> readers = Arrays.asList(
        TimestampWithTZMBeanTypeSupport::fromCompositeData, cd -> TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( cd, UTC ),
        VersionMBeanTypeSupport::fromCompositeData, LocaleMBeanTypeSupport::fromCompositeData, DayTimeMBeanTypeSupport::fromCompositeData,
        WeekdayMBeanTypeSupport::fromCompositeData, ExpressionMBeanTypeSupport::fromCompositeData,
        ExpressionValidationOperationResultMBeanTypeSupport::fromCompositeData, ClassDescMBeanTypeSupport::fromCompositeData,
        TimePeriodMBeanTypeSupport::fromCompositeData, FixedTimePeriodMBeanTypeSupport::fromCompositeData );
    for ( Function<CompositeData, Object> reader : readers )
    {
      assertNull( reader.apply( null ) );
    }

    // The array and writer variants follow the same null-in, null-out rule.
    assertNull( TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( null ) );
    assertNull( TimestampWithTZMBeanTypeSupport.fromCompositeDataArray2Calendars( null, UTC ) );
    assertNull( WeekdayMBeanTypeSupport.toCompositeDataArray( null ) );
    assertNull( ClassDescMBeanTypeSupport.fromCompositeDataArray( null ) );
    assertNull( FixedTimePeriodMBeanTypeSupport.toCompositeData( null ) );
  }

  @Test
  void compositeOfAnotherTypeGivesExceptionNamingTheData()
  {
    // An Expression composite whose text is "foreign-text"; every reader of another type must
    // reject it and quote the text in its message.
    CompositeData foreign = ExpressionMBeanTypeSupport.toCompositeData( new Expression().withText( "foreign-text" ) );
    List<Function<CompositeData, Object>> readers = Arrays.asList(
        TimestampWithTZMBeanTypeSupport::fromCompositeData, VersionMBeanTypeSupport::fromCompositeData,
        LocaleMBeanTypeSupport::fromCompositeData, DayTimeMBeanTypeSupport::fromCompositeData, WeekdayMBeanTypeSupport::fromCompositeData,
        ExpressionValidationOperationResultMBeanTypeSupport::fromCompositeData, ClassDescMBeanTypeSupport::fromCompositeData,
        TimePeriodMBeanTypeSupport::fromCompositeData, FixedTimePeriodMBeanTypeSupport::fromCompositeData );
    for ( Function<CompositeData, Object> reader : readers )
    {
      RuntimeException e = assertThrows( RuntimeException.class, () -> reader.apply( foreign ) );
      assertTrue( e.getMessage().contains( "foreign-text" ), e.getMessage() );
    }

    // A weekday name the enum does not know fails the same way.
    assertThrows( RuntimeException.class, () -> WeekdayMBeanTypeSupport.fromCompositeData(
        new CompositeDataSupport( WeekdayMBeanType.COMPOSITE_TYPE, WeekdayMBeanType.COMPOSITE_ITEM_NAMES, new Object[]{ "Monday" } ) ) );
  }

  @Test
  void versionTravelsAsMajorMinorMaintenanceText()
  {
    // The version text is major.minor.maintenance, so "1.8.6" gives 1, 8 and 6.
    assertSameValues( new Version( 1, 8, 6 ), VersionConverter.INSTANCE.fromString( "1.8.6" ) );
    assertEquals( "2.3.2", VersionConverter.INSTANCE.toString( new Version( 2, 3, 2 ) ) );
    assertNull( VersionConverter.INSTANCE.fromString( null ) );
    assertNull( VersionConverter.INSTANCE.toString( null ) );
    // Two parts, or a part that is not a number, are rejected with IllegalArgumentException.
    assertThrows( IllegalArgumentException.class, () -> VersionConverter.INSTANCE.fromString( "2.3" ) );
    assertThrows( IllegalArgumentException.class, () -> VersionConverter.INSTANCE.fromString( "2.x.1" ) );

    // Expression types travel as their constant names.
    assertEquals( "CRON", ExpressionTypeConverter.INSTANCE.toString( ExpressionType.CRON ) );
    assertEquals( ExpressionType.CRON, ExpressionTypeConverter.INSTANCE.fromString( "CRON" ) );
  }

  @Test
  void utilsConvertNamesListsAndDates() throws Exception
  {
    // The helper must produce the same array type that ArrayType.getArrayType builds for strings.
    ArrayType<String[]> stringArray = MBeanTypeSupportUtils.getArrayType( SimpleType.STRING );
    assertEquals( ArrayType.getArrayType( SimpleType.STRING ), stringArray );

    assertEquals( new ObjectName( "quartz:type=QuartzScheduler,name=S1" ), MBeanTypeSupportUtils.string2ObjectName( "quartz:type=QuartzScheduler,name=S1" ) );
    assertNull( MBeanTypeSupportUtils.string2ObjectName( null ) );
    // An object name needs a domain and a colon, so "no-colon" cannot be parsed and the failure is
    // expected as a RuntimeException.
    assertThrows( RuntimeException.class, () -> MBeanTypeSupportUtils.string2ObjectName( "no-colon" ) );

    String[] array = MBeanTypeSupportUtils.list2Array( Arrays.asList( "x.Job", "y.Job" ), String.class );
    assertArrayEquals( new String[]{ "x.Job", "y.Job" }, array );
    // The array built from the list is accepted as a value of the string array type, so it can be
    // put into composite data.
    assertTrue( stringArray.isValue( array ) );
    assertNull( MBeanTypeSupportUtils.list2Array( null, String.class ) );

    // A Date of 5,000 ms becomes a calendar at the same instant in the zone given.
    assertSameValues( calendar( KOLKATA, 5_000L ), MBeanTypeSupportUtils.date2Calendar( new Date( 5_000L ), KOLKATA ) );
    assertNull( MBeanTypeSupportUtils.date2Calendar( null, KOLKATA ) );
  }
}
