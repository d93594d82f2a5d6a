/*
 * Checks the static helpers of QuartzDomainUtils with plain inputs: deriving the extended
 * scheduler MBean name, telling manual triggers from scheduled ones, packing a fire instance id
 * with its scheduler into a job execution id and back, and reading job chain values from a string
 * job data map. No scheduler runs; each trigger comes from the local helper, which fills only its
 * name and group.
 */
package com.selnotec.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnotec.domain.model.scheduler.ExecType;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;

import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

class QuartzDomainUtilsTest
{
  @Test
  void extendedMBeanNameKeepsDomainAndKeysAndChangesTheType() throws Exception
  {
    ObjectName scheduler = new ObjectName( "quartz:type=QuartzScheduler,name=Sched1,instance=NON_CLUSTERED" );

    // Only the type key changes, from QuartzScheduler to XQuartzScheduler. Domain, name and
    // instance must stay the same, and ObjectName equality ignores key order.
    assertEquals( new ObjectName( "quartz:type=XQuartzScheduler,name=Sched1,instance=NON_CLUSTERED" ),
                  QuartzDomainUtils.getXQuartzSchedulerMBeanName( scheduler ) );
  }

  @Test
  void triggersThatQuartzMakesForAJobFiredByHandAreManual()
  {
    // In these cases a trigger is manual when its name starts with MT_ and its group is
    // MANUAL_TRIGGER or DEFAULT. Each scheduled case below breaks one of those two conditions.
    assertEquals( ExecType.MANUAL, QuartzDomainUtils.getExecType( trigger( "MT_3k2j1h0", "MANUAL_TRIGGER" ) ) );
    assertEquals( ExecType.MANUAL, QuartzDomainUtils.getExecType( trigger( "MT_1a2b3c", "DEFAULT" ) ) );

    assertEquals( ExecType.SCHEDULED, QuartzDomainUtils.getExecType( trigger( "nightly", "DEFAULT" ) ) );
    assertEquals( ExecType.SCHEDULED, QuartzDomainUtils.getExecType( trigger( "MT_report", "reports" ) ) );
    assertEquals( ExecType.SCHEDULED, QuartzDomainUtils.getExecType( trigger( "nightly", "MANUAL_TRIGGER" ) ) );
  }

  @Test
  void jobExecutionIdRoundTripsTheFireInstanceId() throws Exception
  {
    ObjectName scheduler1 = new ObjectName( "quartz:type=QuartzScheduler,name=Sched1,instance=NON_CLUSTERED" );
    ObjectName scheduler2 = new ObjectName( "quartz:type=QuartzScheduler,name=Sched2,instance=NON_CLUSTERED" );
    // The id holds characters that ObjectName treats specially (colon, equals, comma, quote,
    // asterisk, question mark, backslash), so the round trip fails if any of them is lost or
    // altered.
    String fireInstanceId = "host-1:a=b,\"c\"*?\\1";

    String jobExecutionId = QuartzDomainUtils.createJobExecutionId( fireInstanceId, scheduler1 );

    assertEquals( fireInstanceId, QuartzDomainUtils.getFireInstanceId( jobExecutionId ) );
    // The scheduler is part of the id, so the same fire instance under Sched2 must give a
    // different id.
    assertNotEquals( jobExecutionId, QuartzDomainUtils.createJobExecutionId( fireInstanceId, scheduler2 ) );
    assertNull( QuartzDomainUtils.createJobExecutionId( null, scheduler1 ) );
    assertNull( QuartzDomainUtils.getFireInstanceId( null ) );
    // Text that is not a job execution id, including the bare scheduler name, must raise
    // IllegalArgumentException rather than return null.
    assertThrows( IllegalArgumentException.class, () -> QuartzDomainUtils.getFireInstanceId( "NON_CLUSTERED1" ) );
    assertThrows( IllegalArgumentException.class, () -> QuartzDomainUtils.getFireInstanceId( scheduler1.toString() ) );
  }

  @Test
  void jobChainEntriesAreReadFromTheJobDataMapOrNull()
  {
    Map<String, String> jobDataMap = new HashMap<>();
    jobDataMap.put( "jcId", "12" );
    jobDataMap.put( "jcFlowId", "flow-7" );
    jobDataMap.put( "jcSrcExecHistoryId", "345" );

    // The two ids come back parsed as Long and the flow id as a string. A map without the jc keys
    // gives null for all three.
    assertEquals( 12L, QuartzDomainUtils.getJobChainId( jobDataMap ) );
    assertEquals( "flow-7", QuartzDomainUtils.getJobChainFlowId( jobDataMap ) );
    assertEquals( 345L, QuartzDomainUtils.getJobChainSrcExecHistoryId( jobDataMap ) );

    Map<String, String> plain = new HashMap<>();
    plain.put( "reportName", "daily" );
    assertNull( QuartzDomainUtils.getJobChainId( plain ) );
    assertNull( QuartzDomainUtils.getJobChainFlowId( plain ) );
    assertNull( QuartzDomainUtils.getJobChainSrcExecHistoryId( plain ) );
  }

  private static QuartzTrigger trigger( String name, String group )
  {
    return new QuartzTrigger().withName( name ).withGroup( new QuartzTriggerGroup().withName( group ) );
  }
}
