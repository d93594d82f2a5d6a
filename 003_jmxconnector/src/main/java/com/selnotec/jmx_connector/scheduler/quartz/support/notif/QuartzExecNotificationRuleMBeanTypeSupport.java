package com.selnotec.jmx_connector.scheduler.quartz.support.notif;

import com.selnotec.domain.convert.scheduler.ExecNotificationRuleConditionTypeConverter;
import com.selnotec.domain.convert.scheduler.ExecStatusConverter;
import com.selnotec.domain.convert.scheduler.NotificationSeverityConverter;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecNotificationRule;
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
 * Converts between {@link QuartzExecNotificationRule} and a {@link CompositeData} representation.
 *
 * @see QuartzExecNotificationRule
 * @see CompositeData
 */
public final class QuartzExecNotificationRuleMBeanTypeSupport {

    /**
     * A private constructor.
     */
    private QuartzExecNotificationRuleMBeanTypeSupport() {
    }

    /**
     * Returns a {@link QuartzExecNotificationRule} instance constructed from {@code compositeData} using the specified
     * {@code timeZone}.
     *
     * @param compositeData composite data map object.
     * @param timeZone      the time zone to interpret a time instant and to convert it to the associated calendar.
     * @return a {@link QuartzExecNotificationRule} instance converted from {@code compositeData}.
     * @throws java.lang.RuntimeException if a composite data item could not be converted to its associated {@link
     *                                    QuartzExecNotificationRule} property.
     */
    public static QuartzExecNotificationRule fromCompositeData(CompositeData compositeData, TimeZone timeZone) {
        // The whole read is inside one try. An item name missing from the composite type, a value
        // of an unexpected Java type or a failing nested conversion is rethrown as one
        // RuntimeException whose message includes the input.
        try {
            QuartzExecNotificationRule notificationRule = new QuartzExecNotificationRule();

            // Each cast must agree with the open type of its item. For example,
            // "messageChannelProfileId" must be a Long and "conditionMaxDuration" an Integer,
            // otherwise a ClassCastException is thrown.
            notificationRule.setId((Long) compositeData.get("id"));
            // The three timestamp items, createdAt, updatedAt and lastErrorAt, are all read with
            // the same timeZone.
            notificationRule.setCreatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get("createdAt"), timeZone));
            notificationRule.setUpdatedAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get("updatedAt"), timeZone));

            notificationRule.setName((String) compositeData.get("name"));
            notificationRule.setDescription((String) compositeData.get("description"));

            notificationRule.setEnabled((Boolean) compositeData.get("enabled"));
            notificationRule.withEnabledOnWeekday(WeekdayMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get("enabledOnWeekday")));
            notificationRule.setEnabledFromTime(DayTimeMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("enabledFromTime")));
            notificationRule.setEnabledToTime(DayTimeMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("enabledToTime")));

            // Severity, condition type and exec status arrive as strings and are turned back into
            // values by the converters that toCompositeData uses to write them.
            notificationRule.setSeverity(NotificationSeverityConverter.INSTANCE.fromString((String) compositeData.get("severity")));

            notificationRule.setSchedulerObjectName((String) compositeData.get("schedulerObjectName"));
            notificationRule.setJobGroupName((String) compositeData.get("jobGroupName"));
            notificationRule.setJobName((String) compositeData.get("jobName"));
            notificationRule.setTriggerGroupName((String) compositeData.get("triggerGroupName"));
            notificationRule.setTriggerName((String) compositeData.get("triggerName"));

            notificationRule.setConditionType(ExecNotificationRuleConditionTypeConverter.INSTANCE.fromString((String) compositeData.get("conditionType")));
            notificationRule.setConditionExecStatus(ExecStatusConverter.INSTANCE.fromString((String) compositeData.get("conditionExecStatus")));
            notificationRule.setConditionMaxDuration((Integer) compositeData.get("conditionMaxDuration"));
            notificationRule.setConditionExpression(ExpressionMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get("conditionExpression")));

            notificationRule.setMessageChannelProfileId((Long) compositeData.get("messageChannelProfileId"));
            notificationRule.setMessageToAddr((String) compositeData.get("messageToAddr"));
            notificationRule.setMessageSubjectTemplate((String) compositeData.get("messageSubjectTemplate"));
            notificationRule.setMessageBodyTemplate((String) compositeData.get("messageBodyTemplate"));
            notificationRule.setMessageAttachLog((Boolean) compositeData.get("messageAttachLog"));
            notificationRule.setMessageAttachError((Boolean) compositeData.get("messageAttachError"));
            notificationRule.setMessageAttachResult((Boolean) compositeData.get("messageAttachResult"));
            notificationRule.setMessageAttachUserData((Boolean) compositeData.get("messageAttachUserData"));

            notificationRule.setLastErrorDesc((String) compositeData.get("lastErrorDesc"));
            // lastErrorAt goes through the same timestamp conversion as createdAt and updatedAt,
            // so it is converted with the caller's timeZone as well.
            notificationRule.setLastErrorAt(TimestampWithTZMBeanTypeSupport.fromCompositeData2Calendar((CompositeData) compositeData.get("lastErrorAt"), timeZone));

            return notificationRule;
        }
        catch (Exception ex) {
            // A null compositeData also lands here, because the first get call throws. String
            // concatenation then prints "null" in the message.
            throw new RuntimeException("Error converting composite data: " + compositeData + " to " + QuartzExecNotificationRule.class.getName(), ex);
        }
    }

    /**
     * Returns a list of {@link QuartzExecNotificationRule} instances constructed from an array of composite data items using the specified
     * {@code timeZone}.
     *
     * @param compositeDataArray array of composite data items.
     * @param timeZone           the time zone to interpret a time instant and to convert it to the associated calendar.
     *
     * @return a list of {@link QuartzExecNotificationRule} instance converted from {@code compositeDataArray}.
     *
     * @throws RuntimeException if a composite data item could not be converted to its associated {@link QuartzExecNotificationRule} property.
     */
    public static List<QuartzExecNotificationRule> fromCompositeDataArray(CompositeData[] compositeDataArray, TimeZone timeZone)
    {
        // An empty array gives an empty list. A null array causes an unwrapped
        // NullPointerException from the loop. One failing element aborts the call and discards the
        // elements already converted.
        List<QuartzExecNotificationRule> notificationRules = new ArrayList<QuartzExecNotificationRule>();

        for (CompositeData compositeNotificationRule : compositeDataArray) {
            notificationRules.add(fromCompositeData(compositeNotificationRule, timeZone));
        }

        return notificationRules;
    }

    /**
     * Returns a {@link CompositeData} instance representing {@code notificationRule}.
     *
     * @param notificationRule the notification rule to convert to {@link CompositeData}.
     *
     * @return a {@link CompositeData} instance representing {@code notificationRule}.
     *
     * @throws RuntimeException if {@code notificationRule} data could not be converted to a composite data item.
     */
    public static CompositeData toCompositeData(QuartzExecNotificationRule notificationRule)
    {
        try {
            // CompositeDataSupport matches values[i] to COMPOSITE_ITEM_NAMES[i], so this array
            // must keep exactly that order and length. Only the names array decides which position
            // is which. An added or removed item, or a value of the wrong type, throws
            // OpenDataException. Swapping neighbours of equal type, such as messageSubjectTemplate
            // and messageBodyTemplate or two of the attach flags, is not detected.
            Object[] values = new Object[] {
                notificationRule.getId(),
                TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(notificationRule.getCreatedAt()),
                TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(notificationRule.getUpdatedAt()),
                notificationRule.getName(),
                notificationRule.getDescription(),
                notificationRule.getEnabled(),
                WeekdayMBeanTypeSupport.toCompositeDataArray(notificationRule.getEnabledOnWeekday()),
                DayTimeMBeanTypeSupport.toCompositeData(notificationRule.getEnabledFromTime()),
                DayTimeMBeanTypeSupport.toCompositeData(notificationRule.getEnabledToTime()),
                NotificationSeverityConverter.INSTANCE.toString(notificationRule.getSeverity()),
                notificationRule.getSchedulerObjectName(),
                notificationRule.getJobGroupName(),
                notificationRule.getJobName(),
                notificationRule.getTriggerGroupName(),
                notificationRule.getTriggerName(),
                ExecNotificationRuleConditionTypeConverter.INSTANCE.toString(notificationRule.getConditionType()),
                ExecStatusConverter.INSTANCE.toString(notificationRule.getConditionExecStatus()),
                notificationRule.getConditionMaxDuration(),
                ExpressionMBeanTypeSupport.toCompositeData(notificationRule.getConditionExpression()),
                notificationRule.getMessageChannelProfileId(),
                notificationRule.getMessageToAddr(),
                notificationRule.getMessageSubjectTemplate(),
                notificationRule.getMessageBodyTemplate(),
                notificationRule.getMessageAttachLog(),
                notificationRule.getMessageAttachError(),
                notificationRule.getMessageAttachResult(),
                notificationRule.getMessageAttachUserData(),
                notificationRule.getLastErrorDesc(),
                TimestampWithTZMBeanTypeSupport.fromCalendar2CompositeData(notificationRule.getLastErrorAt())
            };

            return new CompositeDataSupport(QuartzExecNotificationRuleMBeanType.COMPOSITE_TYPE, QuartzExecNotificationRuleMBeanType.COMPOSITE_ITEM_NAMES, values);
        }
        catch (Exception ex) {
            // The exception is wrapped without a message. A null notificationRule arrives here as
            // a wrapped NullPointerException.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns an array of {@link CompositeData} instances representing {@code notificationRules}.
     *
     * @param notificationRules the notification rules to convert to {@link CompositeData}.
     *
     * @return an array of {@link CompositeData} instances representing {@code notificationRules}.
     *
     * @throws RuntimeException if {@code notificationRule} data could not be converted to a composite data item.
     */
    public static CompositeData[] toCompositeDataArray(List<QuartzExecNotificationRule> notificationRules)
    {
        // The list is sized from the input. toArray receives an array of exactly that size, so it
        // fills and returns that same array. A null list throws before anything is converted.
        List<CompositeData> compositeDataList = new ArrayList<CompositeData>(notificationRules.size());

        for (QuartzExecNotificationRule notificationRule : notificationRules) {
            compositeDataList.add(toCompositeData(notificationRule));
        }

        return compositeDataList.toArray(new CompositeData[notificationRules.size()]);
    }
}
