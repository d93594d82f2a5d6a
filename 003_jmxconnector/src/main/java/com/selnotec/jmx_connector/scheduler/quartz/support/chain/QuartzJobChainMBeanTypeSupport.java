package com.selnotec.jmx_connector.scheduler.quartz.support.chain;

import com.selnotec.domain.convert.scheduler.ExecStatusConverter;
import com.selnotec.domain.convert.scheduler.JobChainConditionTypeConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobChain;
import com.selnotec.jmx_connector.support.common.DayTimeMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.ExpressionMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanTypeSupport;
import com.selnotec.jmx_connector.support.common.WeekdayMBeanTypeSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Converts between {@link QuartzJobChain} and a {@link CompositeData} representation.
 *
 * @see QuartzJobChain
 * @see CompositeData
 */
public final class QuartzJobChainMBeanTypeSupport {

    /**
     * A private constructor.
     */
    private QuartzJobChainMBeanTypeSupport() {
    }

    /**
     * Returns a {@link QuartzJobChain} instance constructed from {@code compositeData} using the specified
     * {@code timeZone}.
     *
     * @param compositeData composite data map object.
     * @param timeZone      the time zone to interpret a time instant and to convert it to the associated calendar.
     * @return a {@link QuartzJobChain} instance converted from {@code compositeData}.
     * @throws java.lang.RuntimeException if a composite data item could not be converted to its associated {@link
     *                                    QuartzJobChain} property.
     */
    public static QuartzJobChain fromCompositeData(CompositeData compositeData, TimeZone timeZone)
    {
        // Everything runs inside one try so that any failure surfaces as a single RuntimeException
        // that names the input. This covers an item name the composite type lacks
        // (InvalidKeyException from CompositeData.get), a value of another Java type
        // (ClassCastException) and a failing nested conversion.
        try {
            QuartzJobChain jobChain = new QuartzJobChain();

            // Each cast must match the open type declared for the item. For example, "id" must
            // hold a Long, and an Integer there fails the cast.
            jobChain.setId((Long) compositeData.get("id"));
            // Only the timestamp items use timeZone. All other items are independent of it.
            jobChain.setCreatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get("createdAt"), timeZone));
            jobChain.setUpdatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get("updatedAt"), timeZone));

            jobChain.setSchedulerObjectName((String) compositeData.get("schedulerObjectName"));

            jobChain.setJobGroupName((String) compositeData.get("jobGroupName"));
            jobChain.setJobName((String) compositeData.get("jobName"));

            jobChain.setTriggerGroupName((String) compositeData.get("triggerGroupName"));
            jobChain.setTriggerName((String) compositeData.get("triggerName"));

            jobChain.setName((String) compositeData.get("name"));
            jobChain.setDescription((String) compositeData.get("description"));

            jobChain.setEnabled((Boolean) compositeData.get("enabled"));
            jobChain.withEnabledOnWeekday(WeekdayMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get("enabledOnWeekday")));
            jobChain.setEnabledFromTime(DayTimeMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("enabledFromTime")));
            jobChain.setEnabledToTime(DayTimeMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("enabledToTime")));

            // Condition type and exec status are carried as strings and are mapped back by the
            // same converters that toCompositeData uses.
            jobChain.setConditionType(JobChainConditionTypeConverter.INSTANCE.fromString((String) compositeData.get("conditionType")));
            jobChain.setConditionExecStatus(ExecStatusConverter.INSTANCE.fromString((String) compositeData.get("conditionExecStatus")));
            jobChain.setConditionMaxDuration((Integer) compositeData.get("conditionMaxDuration"));
            jobChain.setConditionExpression(ExpressionMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("conditionExpression")));

            jobChain.withTarget(QuartzJobChainTargetMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get("targets")));

            return jobChain;
        }
        catch (Exception ex) {
            // If compositeData is null, the get call above throws and is wrapped here, and the
            // message then reads "null".
            throw new RuntimeException("Error converting composite data: " + compositeData + " to " + QuartzJobChain.class.getName(), ex);
        }
    }

    /**
     * Returns a list of {@link QuartzJobChain} instances constructed from an array of composite data items using the specified
     * {@code timeZone}.
     *
     * @param compositeDataArray array of composite data items.
     * @param timeZone           the time zone to interpret a time instant and to convert it to the associated calendar.
     *
     * @return a list of {@link QuartzJobChain} instance converted from {@code compositeDataArray}.
     *
     * @throws RuntimeException if a composite data item could not be converted to its associated {@link QuartzJobChain} property.
     */
    public static List<QuartzJobChain> fromCompositeDataArray(CompositeData[] compositeDataArray, TimeZone timeZone)
    {
        // An empty array yields an empty list. A null array throws NullPointerException from the
        // loop, and it is not wrapped. The first element that fails aborts the whole call, so no
        // partial list is returned.
        List<QuartzJobChain> jobChains = new ArrayList<QuartzJobChain>();

        for (CompositeData compositeData : compositeDataArray) {
            jobChains.add(fromCompositeData(compositeData, timeZone));
        }

        return jobChains;
    }

    /**
     * Returns a {@link CompositeData} instance representing {@code jobChain}.
     *
     * @param jobChain the job chain to convert to {@link CompositeData}.
     *
     * @return a {@link CompositeData} instance representing {@code jobChain}.
     *
     * @throws RuntimeException if {@code jobChain} data could not be converted to a composite data item.
     */
    public static CompositeData toCompositeData(QuartzJobChain jobChain)
    {
        try {
            // CompositeDataSupport pairs COMPOSITE_ITEM_NAMES[i] with values[i], so this array
            // must list the same items in the same order. A wrong length or a value whose type
            // does not match its item throws OpenDataException. Two swapped items of the same
            // type, such as jobGroupName and jobName, pass without error.
            Object[] values = new Object[] {
                jobChain.getId(),
                TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(jobChain.getCreatedAt()),
                TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(jobChain.getUpdatedAt()),
                jobChain.getSchedulerObjectName(),
                jobChain.getJobGroupName(),
                jobChain.getJobName(),
                jobChain.getTriggerGroupName(),
                jobChain.getTriggerName(),
                jobChain.getName(),
                jobChain.getDescription(),
                jobChain.getEnabled(),
                WeekdayMBeanTypeSupport.toCompositeDataArray(jobChain.getEnabledOnWeekday()),
                DayTimeMBeanTypeSupport.toCompositeData(jobChain.getEnabledFromTime()),
                DayTimeMBeanTypeSupport.toCompositeData(jobChain.getEnabledToTime()),
                JobChainConditionTypeConverter.INSTANCE.toString(jobChain.getConditionType()),
                ExecStatusConverter.INSTANCE.toString(jobChain.getConditionExecStatus()),
                jobChain.getConditionMaxDuration(),
                ExpressionMBeanTypeSupport.toCompositeData(jobChain.getConditionExpression()),
                QuartzJobChainTargetMBeanTypeSupport.toCompositeDataArray(jobChain.getTarget())
            };

            return new CompositeDataSupport(QuartzJobChainMBeanType.COMPOSITE_TYPE, QuartzJobChainMBeanType.COMPOSITE_ITEM_NAMES, values);
        }
        catch (Exception ex) {
            // No message is added here. A null jobChain also ends up here, as a wrapped
            // NullPointerException.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns an array of {@link CompositeData} instances representing {@code jobChains}.
     *
     * @param jobChains the job chains to convert to {@link CompositeData}.
     *
     * @return an array of {@link CompositeData} instances representing {@code jobChains}.
     *
     * @throws RuntimeException if {@code jobChain} data could not be converted to a composite data item.
     */
    public static CompositeData[] toCompositeDataArray(List<QuartzJobChain> jobChains)
    {
        // The list is presized to the input. Because toArray gets an array of the exact size, it
        // fills and returns that array. A null list throws NullPointerException before any
        // conversion.
        List<CompositeData> compositeDataList = new ArrayList<CompositeData>(jobChains.size());

        for (QuartzJobChain jobChain : jobChains) {
            compositeDataList.add(toCompositeData(jobChain));
        }

        return compositeDataList.toArray(new CompositeData[jobChains.size()]);
    }
}
