package com.selnotec.domain.convert.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnotec.domain.convert.scheduler.quartz.QuartzMisfiredTriggerRefireStatusConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzTriggerStateConverter;
import com.selnotec.domain.convert.scheduler.quartz.QuartzTriggerTypeConverter;
import com.selnotec.domain.model.scheduler.ExecNotificationRuleConditionType;
import com.selnotec.domain.model.scheduler.ExecStatus;
import com.selnotec.domain.model.scheduler.ExecType;
import com.selnotec.domain.model.scheduler.JobChainConditionType;
import com.selnotec.domain.model.scheduler.JobChainTargetExecType;
import com.selnotec.domain.model.scheduler.JobChainTargetType;
import com.selnotec.domain.model.scheduler.NotificationSeverity;
import com.selnotec.domain.model.scheduler.quartz.QuartzMisfiredTriggerRefireStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerState;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerType;

import java.util.function.Function;

import org.junit.jupiter.api.Test;

class SchedulerEnumConvertersTest
{
  @Test
  void everyConstantTravelsAsItsNameAndNullAsNull()
  {
    check( ExecNotificationRuleConditionType.values(), ExecNotificationRuleConditionTypeConverter.INSTANCE::toString,
           ExecNotificationRuleConditionTypeConverter.INSTANCE::fromString );
    check( ExecStatus.values(), ExecStatusConverter.INSTANCE::toString, ExecStatusConverter.INSTANCE::fromString );
    check( ExecType.values(), ExecTypeConverter.INSTANCE::toString, ExecTypeConverter.INSTANCE::fromString );
    check( JobChainConditionType.values(), JobChainConditionTypeConverter.INSTANCE::toString,
           JobChainConditionTypeConverter.INSTANCE::fromString );
    check( JobChainTargetExecType.values(), JobChainTargetExecTypeConverter.INSTANCE::toString,
           JobChainTargetExecTypeConverter.INSTANCE::fromString );
    check( JobChainTargetType.values(), JobChainTargetTypeConverter.INSTANCE::toString,
           JobChainTargetTypeConverter.INSTANCE::fromString );
    check( NotificationSeverity.values(), NotificationSeverityConverter.INSTANCE::toString,
           NotificationSeverityConverter.INSTANCE::fromString );
    check( QuartzMisfiredTriggerRefireStatus.values(), QuartzMisfiredTriggerRefireStatusConverter.INSTANCE::toString,
           QuartzMisfiredTriggerRefireStatusConverter.INSTANCE::fromString );
    check( QuartzTriggerState.values(), QuartzTriggerStateConverter.INSTANCE::toString,
           QuartzTriggerStateConverter.INSTANCE::fromString );
    check( QuartzTriggerType.values(), QuartzTriggerTypeConverter.INSTANCE::toString,
           QuartzTriggerTypeConverter.INSTANCE::fromString );
  }

  private static <E extends Enum<E>> void check( E[] constants, Function<E, String> to, Function<String, E> from )
  {
    for ( E constant : constants )
    {
      assertEquals( constant.name(), to.apply( constant ) );
      assertEquals( constant, from.apply( constant.name() ) );
    }
    assertNull( to.apply( null ) );
    assertNull( from.apply( null ) );
    assertThrows( IllegalArgumentException.class, () -> from.apply( "no such constant" ) );
  }
}
