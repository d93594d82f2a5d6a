/*
 * Defines the JMX open type for one misfired Quartz trigger record, so that the record can cross
 * an MBean interface as CompositeData. The item names, descriptions and open types are kept in
 * three parallel 34-entry arrays. The static block merges those arrays into one CompositeType and
 * then wraps that type in a one-dimensional ArrayType for record lists. Timestamp items reuse the
 * nested TimestampWithTZMBeanType composite type, so that class is initialized first. The class
 * has only static members and cannot be instantiated.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * This class defines a local MBean type corresponding to
 * a QuartzMisfiredTrigger item.
 *
 */
public final class QuartzMisfiredTriggerMBeanType
{
  /**
   * One-dimensional open array type whose elements must conform to COMPOSITE_TYPE. It is assigned
   * only in the static block, after COMPOSITE_TYPE exists.
   */
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  /**
   * These strings are stored in the composite type and used as keys for CompositeData.get.
   * Changing a string value changes the item name seen by JMX clients, while renaming the Java
   * constant does not.
   */
  public static final String ID = "id";
  public static final String DETECTED_AT = "detectedAt";
  public static final String MISSED_FIRE_TIME = "missedFireTime";
  public static final String SCHEDULER_NAME = "schedName";
  public static final String SCHEDULER_INSTANCE_ID = "schedulerInstanceId";
  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";
  public static final String SCHEDULER_VERSION = "schedulerVersion";
  public static final String TRIGGER_GROUP_NAME = "triggerGroupName";
  public static final String TRIGGER_NAME = "triggerName";
  public static final String TRIGGER_TYPE = "triggerType";
  public static final String TRIGGER_MISFIRE_INSTRUCTION = "misfireInstruction";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String REFIRE_STATUS = "refireStatus";
  public static final String REFIRE_EH_ID = "refireEhId";
  public static final String REFIRE_EH_STARTED_AT = "refireEhStartedAt";
  public static final String REFIRE_EH_FINISHED_AT = "refireEhFinishedAt";
  public static final String REFIRE_EH_EXEC_STATUS = "refireEhExecStatus";
  public static final String REFIRE_EH_EXEC_TYPE = "refireEhExecType";
  public static final String REFIRE_EH_TRIGGER_GROUP_NAME = "refireEhTriggerGroupName";
  public static final String REFIRE_EH_TRIGGER_NAME = "refireEhTriggerName";
  public static final String REFIRE_EH_JOB_DATA_MAP = "refireEhJobDataMap";
  public static final String HOST_NAME = "hostName";
  public static final String JVM_PID = "jvmPid";
  public static final String JVM_NAME = "jvmName";
  public static final String JVM_VENDOR = "jvmVendor";
  public static final String JVM_VERSION = "jvmVersion";
  public static final String JVM_RUNTIME_VERSION = "jvmRuntimeVersion";
  public static final String OS_NAME = "osName";
  public static final String OS_VERSION = "osVersion";
  public static final String OS_ARCH = "osArch";
  public static final String JC_ID = "jcId";
  public static final String JC_FLOW_ID = "jcFlowId";
  public static final String JC_SRC_EXEC_HISTORY_ID = "jcSrcExecHistoryId";

  /**
   * Built once in the static block from the three parallel arrays below. Both the support class
   * and any JMX client validate record data against this type.
   */
  public static final CompositeType COMPOSITE_TYPE;

  /**
   * Position matters: entry i here goes with description i and open type i. The support class
   * builds its value array in this same order.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {
      ID,
      DETECTED_AT,
      MISSED_FIRE_TIME,
      SCHEDULER_NAME,
      SCHEDULER_INSTANCE_ID,
      SCHEDULER_OBJECT_NAME,
      SCHEDULER_VERSION,
      TRIGGER_GROUP_NAME,
      TRIGGER_NAME,
      TRIGGER_TYPE,
      TRIGGER_MISFIRE_INSTRUCTION,
      JOB_GROUP_NAME,
      JOB_NAME,
      REFIRE_STATUS,
      REFIRE_EH_ID,
      REFIRE_EH_STARTED_AT,
      REFIRE_EH_FINISHED_AT,
      REFIRE_EH_EXEC_STATUS,
      REFIRE_EH_EXEC_TYPE,
      REFIRE_EH_TRIGGER_GROUP_NAME,
      REFIRE_EH_TRIGGER_NAME,
      REFIRE_EH_JOB_DATA_MAP,
      HOST_NAME,
      JVM_PID,
      JVM_NAME,
      JVM_VENDOR,
      JVM_VERSION,
      JVM_RUNTIME_VERSION,
      OS_NAME,
      OS_VERSION,
      OS_ARCH,
      JC_ID,
      JC_FLOW_ID,
      JC_SRC_EXEC_HISTORY_ID
  };

  /**
   * Descriptions are paired with names by index only. Inserting an item here without inserting it
   * at the same index in the other two arrays shifts every later description onto the wrong item.
   */
  public static final String[] COMPOSITE_ITEM_DESC = {
      "Misfired trigger record ID.",
      "Timestamp when the misfire condition was detected.",
      "Missed fire time.",
      "Quartz scheduler name.",
      "Quartz scheduler instance ID.",
      "Quartz scheduler MBean name.",
      "Quartz scheduler version.",
      "Trigger group name.",
      "Trigger name.",
      "Trigger type.",
      "Trigger misfire instruction.",
      "Job group name.",
      "Job name",
      "Refire status of the misfired job.",
      "ID of the exec history record of the misfired job's 'refire' execution.",
      "Job start time from the refire exec history record.",
      "Job finish time from the refire exec history record.",
      "Exec status from the refire exec history record.",
      "Exec type from the refire exec history record.",
      "Trigger group name from the refire exec history record.",
      "Trigger name from the refire exec history record.",
      "Job data map from the refire exec history record.",
      "Name of the host the misfire was reported on.",
      "JVM process ID.",
      "JVM name.",
      "JVM vendor.",
      "JVM version.",
      "JVM runtime version",
      "OS name.",
      "OS version.",
      "OS architecture.",
      "Job chain ID.",
      "Job chain flow ID.",
      "Job chain source execution history record ID."
  };

  /**
   * Types are paired by index with COMPOSITE_ITEM_NAMES. For example, index 10
   * (misfireInstruction) and index 23 (jvmPid) are INTEGER, and indexes 1, 2, 15 and 16 are the
   * nested timestamp composite type. Values later passed to CompositeDataSupport must match these
   * types exactly.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.LONG,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.LONG,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      TimestampWithTZMBeanType.COMPOSITE_TYPE,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.LONG
  };

  /**
   * Static initializers run in source order, so this block must stay below the three arrays. If it
   * were moved above them, it would see null arrays.
   */
  static
  {
    try
    {
      // The constructor checks that the arrays are usable together. It rejects mismatched lengths
      // with IllegalArgumentException and rejects duplicate item names with OpenDataException.
      COMPOSITE_TYPE = new CompositeType( "misfiredTriggerItem",
                                          "Quartz misfired trigger item composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      // The element type is COMPOSITE_TYPE, so an array of this type holds misfired-trigger
      // records only.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // Wrapping in an unchecked exception lets a checked exception leave a static initializer.
      // Class initialization then fails with ExceptionInInitializerError, and later uses of the
      // class fail as well.
      throw new RuntimeException( e );
    }
  }

  /**
   * Blocks instantiation, because the class only holds static type definitions.
   */
  private QuartzMisfiredTriggerMBeanType()
  {
  }
}
