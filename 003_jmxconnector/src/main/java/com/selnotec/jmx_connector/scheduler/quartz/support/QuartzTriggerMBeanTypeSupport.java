/*
 * Converts Quartz trigger model objects to and from the open-MBean CompositeData records exchanged
 * over JMX, using one flat record shape for six trigger kinds. Writing builds 17 common values and
 * 14 kind-specific values, leaves null every item a kind does not use, and packs them by position
 * into a CompositeDataSupport of QuartzTriggerMBeanType's composite type. Reading dispatches on
 * the triggerType item, fills the shared attributes through populateCommonTriggerAttributes, and
 * then reads only the items that kind uses. Nested parts such as time zones, day times, weekdays,
 * timestamps, calendars, job data maps and health indicators are handed to the sibling support
 * classes. The array and list helpers apply the single-record conversions to each element in
 * order.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.convert.scheduler.quartz.QuartzTriggerStateConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendarIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzCronTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzDailyTimeIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzDateIntervalTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzIntervalType;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzNthIncludedDayTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzRepeatIntervalUnit;
import com.selnotec.domain.model.scheduler.quartz.QuartzSimpleTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.jmx_connector.scheduler.support.ExecHealthIndicatorMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.DayTimeMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimeZoneMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.WeekdayMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.TabularData;

/**
 * Provides utility methods to convert {@link QuartzTrigger} model objects into their JMX representation and back.
 * The JMX representation is {@link CompositeData}.
 */
public final class QuartzTriggerMBeanTypeSupport
{
    /**
     * Default and only constructor.
     */
    private QuartzTriggerMBeanTypeSupport()
    {
    }

    /**
     * Converts the JMX representation of a trigger into the {@link QuartzTrigger} model object.
     *
     * @param compositeData JMX representation of the trigger. Can be null.
     * @param docTimeZone Time Zone of the time instants specified in the composite data object. Cannot be null.
     *
     * @return {@link QuartzTrigger} model object representation of the trigger composite data.
     */
    @SuppressWarnings("unchecked")
    public static <T extends QuartzTrigger> T fromCompositeData( CompositeData compositeData,
                                                                 TimeZone docTimeZone )
    {
        // A null record yields null instead of an exception, which mirrors toCompositeData mapping
        // a null trigger to null.
        if ( compositeData == null )
        {
            return null;
        }

        // triggerType holds the simple class name that toCompositeData wrote, such as
        // "QuartzCronTrigger". The branches compare it by exact equality, so a null value or the
        // name of any other class falls through to the final exception.
        String triggerType = (String) compositeData.get( "triggerType" );

        // Every branch follows the same pattern. It creates the concrete trigger, fills the common
        // attributes first, and then reads the kind-specific items. Any exception inside,
        // including a ClassCastException from an item of the wrong type, is rethrown wrapped, and
        // the message names the composite data and the target class.
        if ( QuartzSimpleTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                QuartzSimpleTrigger simpleTrigger = populateCommonTriggerAttributes( new QuartzSimpleTrigger(), compositeData, docTimeZone );

                // Simple triggers read repeatInterval directly as a Long, with no narrowing, which
                // matches getSimpleTriggerValues storing the interval unwidened.
                simpleTrigger
                    .withRepeatCount( (Integer) compositeData.get( "repeatCount" ) )
                    .withRepeatInterval( (Long) compositeData.get( "repeatInterval" ) );

                // The cast to T does no run-time check here. If a caller expects a different
                // subtype than the one triggerType names, the ClassCastException appears at the
                // caller's assignment, outside this try block.
                return (T) simpleTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                // The cause is kept, so the original cast, unboxing or nested-converter failure
                // stays visible beneath the wrapper.
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzSimpleTrigger.class.getName(), e );
            }
        }
        else if ( QuartzCronTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                // Cron triggers carry their own timeZone item. It is separate from docTimeZone,
                // which only governs the timestamp items read in populateCommonTriggerAttributes.
                QuartzCronTrigger cronTrigger = populateCommonTriggerAttributes( new QuartzCronTrigger(), compositeData, docTimeZone );

                // The cron expression is passed on exactly as stored; nothing here parses or
                // validates it.
                cronTrigger
                    .withCronExpression( (String) compositeData.get( "cronExpression" ) )
                    .withTimeZone( TimeZoneMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "timeZone" ) ) );

                return (T) cronTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzCronTrigger.class.getName(), e );
            }
        }
        else if ( QuartzCalendarIntervalTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                // Beyond the common attributes, calendar-interval triggers read the interval, its
                // unit, a time zone and two daylight-saving flags cast to Boolean.
                QuartzCalendarIntervalTrigger calendarIntervalTrigger = populateCommonTriggerAttributes( new QuartzCalendarIntervalTrigger(), compositeData, docTimeZone );

                // The repeatInterval item is a Long shared with simple triggers, so it is narrowed
                // back with intValue(); for example, 15L becomes 15. A null item makes that call
                // throw NullPointerException, which the catch wraps. The unit is written as
                // value() and read with QuartzRepeatIntervalUnit.valueOf, so the two must agree
                // for a round trip to work.
                calendarIntervalTrigger
                    .withRepeatInterval( ((Long) compositeData.get( "repeatInterval" )).intValue() )
                    .withRepeatIntervalUnit( QuartzRepeatIntervalUnit.valueOf( (String) compositeData.get( "repeatIntervalUnit" ) ) )
                    .withTimeZone( TimeZoneMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "timeZone" ) ) )
                    .withPreserveHourOfDayAcrossDaylightSavings( (Boolean) compositeData.get( "preserveHourOfDayAcrossDaylightSavings" ) )
                    .withSkipDayIfHourDoesNotExist( (Boolean) compositeData.get( "skipDayIfHourDoesNotExist" ) );

                return (T) calendarIntervalTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzCalendarIntervalTrigger.class.getName(), e );
            }
        }
        else if ( QuartzDailyTimeIntervalTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                // Daily-time-interval triggers reuse the narrowed interval and the unit handling.
                // They also read repeatCount, the start and end day times, and a CompositeData[]
                // of weekdays.
                QuartzDailyTimeIntervalTrigger dailyTimeIntervalTrigger = populateCommonTriggerAttributes( new QuartzDailyTimeIntervalTrigger(), compositeData, docTimeZone );

                // No timeZone item is read for this kind, because
                // getDailyTimeIntervalTriggerValues always writes it as null.
                dailyTimeIntervalTrigger
                    .withRepeatInterval( ((Long) compositeData.get( "repeatInterval" )).intValue() )
                    .withRepeatIntervalUnit( QuartzRepeatIntervalUnit.valueOf( (String) compositeData.get( "repeatIntervalUnit" ) ) )
                    .withRepeatCount( (Integer) compositeData.get( "repeatCount" ) )
                    .withStartTimeOfDay( DayTimeMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "startTimeOfDay" ) ) )
                    .withEndTimeOfDay( DayTimeMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "endTimeOfDay" ) ) )
                    .withDaysOfWeek( WeekdayMBeanTypeSupport.fromCompositeDataArray( (CompositeData[]) compositeData.get( "daysOfWeek" ) ) )
                ;
                return (T) dailyTimeIntervalTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzDailyTimeIntervalTrigger.class.getName(), e );
            }
        }
        else if ( QuartzDateIntervalTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                // Beyond the common attributes, date-interval triggers use only the narrowed
                // interval and its unit.
                QuartzDateIntervalTrigger dateIntervalTrigger = populateCommonTriggerAttributes( new QuartzDateIntervalTrigger(), compositeData, docTimeZone );

                dateIntervalTrigger
                    .withRepeatInterval( ((Long) compositeData.get( "repeatInterval" )).intValue() )
                    .withRepeatIntervalUnit( QuartzRepeatIntervalUnit.valueOf( (String) compositeData.get( "repeatIntervalUnit" ) ) )
                ;
                return (T) dateIntervalTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzDateIntervalTrigger.class.getName(), e );
            }
        }
        else if ( QuartzNthIncludedDayTrigger.class.getSimpleName().equals( triggerType ) )
        {
            try
            {
                // Nth-included-day triggers read nthDay, the interval type string, the fireAt day
                // time, their own time zone and nextFireCutoffInterval. None of the repeat items
                // are used.
                QuartzNthIncludedDayTrigger nthIncludedDayTrigger = populateCommonTriggerAttributes( new QuartzNthIncludedDayTrigger(), compositeData, docTimeZone );

                // intervalType is read back with QuartzIntervalType.valueOf from the string that
                // getNthIncludedDayTriggerValues wrote with value().
                nthIncludedDayTrigger
                    .withNthDay( (Integer) compositeData.get( "nthDay" ) )
                    .withIntervalType( QuartzIntervalType.valueOf( (String) compositeData.get( "intervalType" ) ) )
                    .withFireAt( DayTimeMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "fireAt" ) ) )
                    .withTimeZone( TimeZoneMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "timeZone" ) ) )
                    .withNextFireCutoffInterval( (Integer) compositeData.get( "nextFireCutoffInterval" ) );
                return (T) nthIncludedDayTrigger;
            }
            catch ( /*tolerate*/Exception e )
            {
                throw new RuntimeException( "Error converting composite data: " + compositeData + " to " + QuartzNthIncludedDayTrigger.class.getName(), e );
            }
        }
        else
        {
            // Reached for any triggerType that matches none of the six class names, including
            // null. This exception is not wrapped, and its message names only the type.
            throw new RuntimeException( "Unexpected trigger type: " + triggerType );
        }
    }

    /**
     * Creates a list of {@link QuartzTrigger} model objects corresponding to given array of composite data objects.
     *
     * @param compositeDataArray the array of composite data objects to be converted to {@link QuartzTrigger} model objects. Cannot be null.
     * @param docTimeZone Time Zone of the time instants specified in the composite data object. Cannot be null.
     *
     * @return list of {@link QuartzTrigger} model objects corresponding to given array of composite data objects. Cannot be null.
     */
    public static <T extends QuartzTrigger> List<T> fromCompositeDataArray( CompositeData[] compositeDataArray,
                                                                            TimeZone docTimeZone )
    {
        // Presizing to the array length avoids regrowth, and a null array throws
        // NullPointerException here. For example, three records yield a list of three triggers in
        // the same order.
        List<T> triggers = new ArrayList<>( compositeDataArray.length );

        for ( CompositeData compositeTrigger : compositeDataArray )
        {
            // The explicit type witness passes the caller's T through. Each element is cast
            // unchecked, so records of mixed kinds all land in the same List<T>. Null elements
            // become null entries, because fromCompositeData returns null for them.
            triggers.add( QuartzTriggerMBeanTypeSupport.<T>fromCompositeData( compositeTrigger, docTimeZone ) );
        }

        return triggers;
    }

    /**
     * The kind-specific builders each return 14 values by position, in one fixed order.
     * toCompositeData appends them after the 17 common values, so this order must match the tail
     * of QuartzTriggerMBeanType.COMPOSITE_ITEM_NAMES. Calendar-interval triggers fill the
     * interval, widened with longValue() to fit the shared Long item, plus the unit, the time zone
     * and the two daylight-saving flags.
     */
    private static Object [] getCalendarIntervalTriggerValues( QuartzCalendarIntervalTrigger trigger )
    {
        Object [] values =
            {
                null,  // repeatCount
                trigger.getRepeatInterval().longValue(),  // repeatInterval
                null,  // cronExpression
                TimeZoneMBeanTypeSupport.toCompositeData( trigger.getTimeZone() ),  // timeZone
                trigger.getRepeatIntervalUnit().value(),  // repeatIntervalUnit
                null,  // startTimeOfDay
                null,  // endTimeOfDay
                null,  // daysOfWeek
                trigger.getPreserveHourOfDayAcrossDaylightSavings(),  // preserveHourOfDayAcrossDaylightSavings
                trigger.getSkipDayIfHourDoesNotExist(),  // skipDayIfHourDoesNotExist
                null,  // nthDay
                null,  // intervalType
                null,  // fireAt
                null  // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Cron triggers fill only cronExpression and timeZone; every other specific item is null.
     */
    private static Object [] getCronTriggerValues( QuartzCronTrigger trigger )
    {
        Object [] values =
            {
                null,  // repeatCount
                null,  // repeatInterval
                trigger.getCronExpression(),  // cronExpression
                TimeZoneMBeanTypeSupport.toCompositeData( trigger.getTimeZone() ),  // timeZone
                null,  // repeatIntervalUnit
                null,  // startTimeOfDay
                null,  // endTimeOfDay
                null,  // daysOfWeek
                null,  // preserveHourOfDayAcrossDaylightSavings
                null,  // skipDayIfHourDoesNotExist
                null,  // nthDay
                null,  // intervalType
                null,  // fireAt
                null  // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Daily-time-interval triggers fill the most specific items: repeat count, widened interval,
     * unit, both day times and the weekday array. Their time zone slot stays null.
     */
    private static Object [] getDailyTimeIntervalTriggerValues( QuartzDailyTimeIntervalTrigger trigger )
    {
        Object [] values =
            {
                trigger.getRepeatCount(),  // repeatCount
                trigger.getRepeatInterval().longValue(),  // repeatInterval
                null,  // cronExpression
                null,  // timeZone
                trigger.getRepeatIntervalUnit().value(),  // repeatIntervalUnit
                DayTimeMBeanTypeSupport.toCompositeData( trigger.getStartTimeOfDay() ),  // startTimeOfDay
                DayTimeMBeanTypeSupport.toCompositeData( trigger.getEndTimeOfDay() ),  // endTimeOfDay
                WeekdayMBeanTypeSupport.toCompositeDataArray( trigger.getDaysOfWeek() ),  // daysOfWeek
                null,  // preserveHourOfDayAcrossDaylightSavings
                null,  // skipDayIfHourDoesNotExist
                null,  // nthDay
                null,  // intervalType
                null,  // fireAt
                null  // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Date-interval triggers fill only the widened interval and its unit.
     */
    private static Object [] getDateIntervalTriggerValues( QuartzDateIntervalTrigger trigger )
    {
        Object [] values =
            {
                null,  // repeatCount
                trigger.getRepeatInterval().longValue(),  // repeatInterval
                null,  // cronExpression
                null,  // timeZone
                trigger.getRepeatIntervalUnit().value(),  // repeatIntervalUnit
                null,  // startTimeOfDay
                null,  // endTimeOfDay
                null,  // daysOfWeek
                null,  // preserveHourOfDayAcrossDaylightSavings
                null,  // skipDayIfHourDoesNotExist
                null,  // nthDay
                null,  // intervalType
                null,  // fireAt
                null  // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Nth-included-day triggers fill timeZone and the last four slots. intervalType is stored as
     * its value() string.
     */
    private static Object [] getNthIncludedDayTriggerValues( QuartzNthIncludedDayTrigger trigger )
    {
        Object [] values =
            {
                null,  // repeatCount
                null,  // repeatInterval
                null,  // cronExpression
                TimeZoneMBeanTypeSupport.toCompositeData( trigger.getTimeZone() ),  // timeZone
                null,  // repeatIntervalUnit
                null,  // startTimeOfDay
                null,  // endTimeOfDay
                null,  // daysOfWeek
                null,  // preserveHourOfDayAcrossDaylightSavings
                null,  // skipDayIfHourDoesNotExist
                trigger.getNthDay(),  // nthDay
                trigger.getIntervalType().value(),  // intervalType
                DayTimeMBeanTypeSupport.toCompositeData( trigger.getFireAt() ),  // fireAt
                trigger.getNextFireCutoffInterval() // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Simple triggers fill only repeatCount and repeatInterval.
     */
    private static Object [] getSimpleTriggerValues( QuartzSimpleTrigger trigger )
    {
        // Only this type stores repeatInterval without widening, because its interval is already a
        // Long.
        Object [] values =
            {
                trigger.getRepeatCount(),  // repeatCount
                trigger.getRepeatInterval(),  // repeatInterval
                null,  // cronExpression
                null,  // timeZone
                null,  // repeatIntervalUnit
                null,  // startTimeOfDay
                null,  // endTimeOfDay
                null,  // daysOfWeek
                null,  // preserveHourOfDayAcrossDaylightSavings
                null,  // skipDayIfHourDoesNotExist
                null, // nthDay
                null, // intervalType
                null, // fireAt
                null  // nextFireCutoffInterval
            };

        return values;
    }

    /**
     * Fills the 16 common items other than triggerType and returns the same trigger, typed as T,
     * so the caller can chain kind-specific setters. Group and job group names are wrapped in
     * fresh group objects that carry only the name. All five timestamp items become calendars in
     * docTimeZone, and the health indicator also receives docTimeZone. Failures propagate to the
     * caller's try block.
     */
    private static <T extends QuartzTrigger> T populateCommonTriggerAttributes( T trigger,
                                                                                CompositeData compositeData,
                                                                                TimeZone docTimeZone )
    {
        trigger
            .withName( (String) compositeData.get( "triggerName" ) )
            .withGroup( new QuartzTriggerGroup().withName( (String) compositeData.get( "triggerGroupName" ) ) )
            .withJobName( (String) compositeData.get( "jobName" ) )
            .withJobGroup( new QuartzJobGroup().withName( (String) compositeData.get( "jobGroupName" ) ) )
            .withCalendar( QuartzCalendarMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "calendar" ) ) )
            .withDescription( (String) compositeData.get( "description" ) )
            .withState( QuartzTriggerStateConverter.INSTANCE.fromString( (String) compositeData.get( "state" ) ) )
            .withPriority( (Integer) compositeData.get( "priority" ) )
            .withMisfireInstruction( (Integer) compositeData.get( "misfireInstruction" ) )
            .withStartTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) compositeData.get( "startTime" ), docTimeZone ) )
            .withEndTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) compositeData.get( "endTime" ), docTimeZone ) )
            .withPreviousFireTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) compositeData.get( "previousFireTime" ), docTimeZone ) )
            .withNextFireTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) compositeData.get( "nextFireTime" ), docTimeZone ) )
            .withFinalFireTime( TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar( (CompositeData) compositeData.get( "finalFireTime" ), docTimeZone ) )
            .withJobDataMap( QuartzJobDataMapMBeanTypeSupport.fromTabularData( (TabularData) compositeData.get( "jobDataMap" ) ) )
            .withExecHealthIndicator( ExecHealthIndicatorMBeanTypeSupport.fromCompositeData( (CompositeData) compositeData.get( "execHealthIndicator" ), docTimeZone ) );

        // Returning the argument itself, rather than the chain's result, keeps the static type T
        // whatever the with methods return.
        return trigger;
    }

    /**
     * Converts given instance of type {@code QuartzTrigger} into {@link CompositeData}.
     *
     * @param trigger trigger to be transformed into {@link CompositeData}. Can be null.
     *
     * @return non-null {@link CompositeData} representation of the trigger or {@code null} if {@code trigger} is null.
     */
    public static <T extends QuartzTrigger> CompositeData toCompositeData( T trigger )
    {
        // A null trigger maps to null, the inverse of fromCompositeData's null handling.
        if ( trigger == null )
        {
            return null;
        }

        try
        {
            // These 17 common values come first in the record. triggerType is the runtime class's
            // simple name, which is exactly what fromCompositeData matches against. A null group
            // or job group makes getName() throw NullPointerException, which the outer catch
            // wraps.
            Object [] commonValues =
                {
                    trigger.getClass().getSimpleName(),  // triggerType
                    trigger.getGroup().getName(),  // triggerGroupName
                    trigger.getName(),  // triggerName
                    trigger.getJobGroup().getName(),  // jobGroupName
                    trigger.getJobName(),  // jobName
                    QuartzCalendarMBeanTypeSupport.toCompositeData( trigger.getCalendar() ),  // calendar
                    trigger.getDescription(),  // description
                    QuartzTriggerStateConverter.INSTANCE.toString( trigger.getState() ),  // state
                    trigger.getPriority(),  // priority
                    trigger.getMisfireInstruction(),  // misfireInstruction
                    TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( trigger.getStartTime() ),  // startTime
                    TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( trigger.getEndTime() ),  // endTime
                    TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( trigger.getPreviousFireTime() ),  // previousFireTime
                    TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( trigger.getNextFireTime() ),  // nextFireTime
                    TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData( trigger.getFinalFireTime() ),  // finalFireTime
                    QuartzJobDataMapMBeanTypeSupport.toTabularData( trigger.getJobDataMap() ),  // jobDataMap
                    ExecHealthIndicatorMBeanTypeSupport.toCompositeData( trigger.getExecHealthIndicator() )  // execHealthIndicator
                };

            Object [] specificValues;

            // The first matching instanceof branch picks the specific values. A trigger of any
            // other class reaches the throw below, which the surrounding catch also wraps.
            if ( trigger instanceof QuartzSimpleTrigger )
            {
                specificValues = getSimpleTriggerValues( (QuartzSimpleTrigger) trigger );
            }
            else if ( trigger instanceof QuartzCronTrigger )
            {
                specificValues = getCronTriggerValues( (QuartzCronTrigger) trigger );
            }
            else if ( trigger instanceof QuartzCalendarIntervalTrigger )
            {
                specificValues = getCalendarIntervalTriggerValues( (QuartzCalendarIntervalTrigger) trigger );
            }
            else if ( trigger instanceof QuartzDailyTimeIntervalTrigger )
            {
                specificValues = getDailyTimeIntervalTriggerValues( (QuartzDailyTimeIntervalTrigger) trigger );
            }
            else if ( trigger instanceof QuartzDateIntervalTrigger )
            {
                specificValues = getDateIntervalTriggerValues( (QuartzDateIntervalTrigger) trigger );
            }
            else if ( trigger instanceof QuartzNthIncludedDayTrigger )
            {
                specificValues = getNthIncludedDayTriggerValues( (QuartzNthIncludedDayTrigger) trigger );
            }
            else
            {
                throw new RuntimeException( "Unexpected trigger instance type: " + trigger );
            }

            // Joins common and specific values into one 31-element array; for example, index 0 is
            // triggerType and index 17 is repeatCount.
            Object [] values = new Object[ commonValues.length + specificValues.length ];
            System.arraycopy( commonValues, 0, values, 0, commonValues.length );
            System.arraycopy( specificValues, 0, values, commonValues.length, specificValues.length );

            // CompositeDataSupport pairs names with values by index and accepts null for any item.
            // A non-null value whose type does not match its item's open type raises
            // OpenDataException. However, swapping two items of the same type would pass and
            // silently exchange data, so the array order and COMPOSITE_ITEM_NAMES must be changed
            // together.
            return new CompositeDataSupport( QuartzTriggerMBeanType.COMPOSITE_TYPE,
                                             QuartzTriggerMBeanType.COMPOSITE_ITEM_NAMES,
                                             values );
        }
        catch ( /*tolerate*/Exception e )
        {
            // Every failure, including the checked OpenDataException, is rethrown unchecked with
            // no added message.
            throw new RuntimeException( e );
        }
    }

    /**
     * Converts given list of {@code QuartzTrigger}s into their composite data representations.
     *
     * @param triggers list of {@code QuartzTrigger}s to be converted. Cannot be null.
     * @return non-null array of composite data objects corresponding to given list of triggers.
     */
    public static <T extends QuartzTrigger> CompositeData [] toCompositeDataArray( List<T> triggers )
    {
        // Presized to the list size. A null list throws NullPointerException here, and null
        // elements become null entries in the result.
        List<CompositeData> compositeDataList = new ArrayList<>( triggers.size() );

        for ( T trigger : triggers )
        {
            compositeDataList.add( toCompositeData( trigger ) );
        }

        // Returns a new array in list order; an empty list gives an empty array.
        return compositeDataList.toArray( new CompositeData[ compositeDataList.size() ] );
    }
}
