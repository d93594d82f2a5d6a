package com.selnotec.jmx_connector;

import com.selnotec.domain.model.agent.AgentInfo;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.domain.model.common.Expression;
import com.selnotec.domain.model.common.ExpressionType;
import com.selnotec.domain.model.common.ExpressionValidationOperationResult;
import com.selnotec.domain.model.common.TimeZone;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.SchedulerType;

import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;

/**
 * A JMX connector for the SelnoTec Agents.
 */
public interface IAgentJmxConnector
    extends IJmxConnector
{
    /**
     * Returns true if a SelnoTec Agent has been detected at the remote machine, otherwise returns false.
     *
     * @return True if a SelnoTec Agent has been detected at the remote machine, otherwise returns false.
     */
    boolean isAgentDetected();

    /**
     * Returns the edition of SelnoTec Agent detected at the remote machine.
     *
     * @return The edition of SelnoTec Agent detected at the remote machine.
     */
    String getAgentEdition();

    /**
     * Returns the detailed information about the SelnoTec Agent detected at the remote machine.
     *
     * @return The {@code AgentInfo} instance or {@code null} if no SelnoTec Agent has been
     *         detected yet at the remote machine.
     */
    AgentInfo getAgentInfo();

    /**
     * Returns the information about the specified scheduler registered with the remote scheduler registry.
     *
     * @param schedulerType scheduler type. Cannot be null.
     * @param schedulerObjectName scheduler-level MBean object name. Cannot be null.
     *
     * @return Registered scheduler information for given scheduler object name.
     */
    RegisteredSchedulerInfo getRegisteredSchedulerInfo( SchedulerType schedulerType,
                                                        ObjectName schedulerObjectName );

    /**
     * Returns the SelnoTec Agent version.
     *
     * @return The SelnoTec Agent version.
     */
    Version getAgentVersion();

    /**
     * Returns list of available Time Zones.
     *
     * @param locale locale. Cannot be null.
     * @return list of available Time Zones.
     */
    List<TimeZone> getAvailableTimeZones( Locale locale );

    /**
     * Validates given expression of specified {@link ExpressionType type}.
     *
     * @param schedulerType scheduler type. Cannot be null.
     * @param schedulerObjectName scheduler-level MBean object name. Cannot be null.
     * @param expressionType expression type. Cannot be null.
     * @param expression The expression to be validated. Cannot be null.
     *
     * @return Expression validation operation result.
     */
    ExpressionValidationOperationResult validateExpression( SchedulerType schedulerType,
                                                            ObjectName schedulerObjectName,
                                                            ExpressionType expressionType,
                                                            Expression expression );
}
