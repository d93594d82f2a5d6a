/*
 * Defines the open-MBean schema for thread information. Twenty item names, their descriptions and
 * their open types sit in three parallel arrays, and the static block combines them into one
 * CompositeType plus a one-dimensional array type of it. The entry at each index of
 * COMPOSITE_ITEM_NAMES is described and typed by the same index of the other two arrays, so
 * adding, removing or moving an item means changing all three together. Nested items reuse the
 * types declared by the lock-info, stack-trace-element and monitor-info schema classes, and those
 * classes are initialized before this one. ThreadInfoMBeanTypeSupport builds and reads values
 * against COMPOSITE_TYPE using these names.
 */
package com.selnotec.jmx_connector.support.common.jvm;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Declares the JMX {@link CompositeType} and {@link ArrayType} that map to the {@link ThreadInfo} data type.
 */
public class ThreadInfoMBeanType {

  private ThreadInfoMBeanType() {
  }

  /**
   * These keys are what CompositeData.get looks up and what remote clients see as item names. A
   * key that is absent from a composite makes get throw InvalidKeyException.
   */
  public static final String THREAD_ID = "threadId";
  public static final String THREAD_GROUP_NAME = "threadGroupName";
  public static final String THREAD_NAME = "threadName";
  public static final String THREAD_PRIORITY = "threadPriority";
  public static final String THREAD_STATE = "threadState";
  public static final String THREAD_HASH_CODE = "threadHashCode";
  public static final String DAEMON = "daemon";
  public static final String SUSPENDED = "suspended";
  public static final String IN_NATIVE = "inNative";
  public static final String BLOCKED_COUNT = "blockedCount";
  public static final String BLOCKED_TIME = "blockedTime";
  public static final String WAITED_COUNT = "waitedCount";
  public static final String WAITED_TIME = "waitedTime";
  public static final String LOCK_INFO = "lockInfo";
  public static final String LOCK_NAME = "lockName";
  public static final String LOCK_OWNER_ID = "lockOwnerId";
  public static final String LOCK_OWNER_NAME = "lockOwnerName";
  public static final String STACK_TRACE = "stackTrace";
  public static final String LOCKED_MONITOR = "lockedMonitor";
  public static final String LOCKED_SYNCHRONIZER = "lockedSynchronizer";

  /**
   * Names of the {@link ThreadInfo} fields.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {
      THREAD_ID,
      THREAD_GROUP_NAME,
      THREAD_NAME,
      THREAD_PRIORITY,
      THREAD_STATE,
      THREAD_HASH_CODE,
      DAEMON,
      SUSPENDED,
      IN_NATIVE,
      BLOCKED_COUNT,
      BLOCKED_TIME,
      WAITED_COUNT,
      WAITED_TIME,
      LOCK_INFO,
      LOCK_NAME,
      LOCK_OWNER_ID,
      LOCK_OWNER_NAME,
      STACK_TRACE,
      LOCKED_MONITOR,
      LOCKED_SYNCHRONIZER
  };

  /**
   * Descriptions of the {@link ThreadInfo} fields.
   */
  public static final String[] COMPOSITE_ITEM_DESC = {
      "Thread ID.",
      "Thread group name.",
      "Thread name.",
      "Thread priority.",
      "Thread state.",
      "Thread hash code.",
      "Flag indicating if the thread is a daemon thread.",
      "Flag indicating if the thread is suspended.",
      "Flag indicating if the thread is executing native method.",
      "Blocked count.",
      "Blocked time.",
      "Waited count.",
      "Waited time.",
      "Lock info.",
      "Lock name.",
      "Lock owner ID.",
      "Lock owner name.",
      "Stack trace elements.",
      "Locked monitors.",
      "Locked synchronizers."
  };

  /**
   * Gives the open type of each item by position, and the trailing comments name the item at that
   * index. Three entries are nested types, so a thread composite carries its lock as a composite
   * and carries the stack trace, monitors and synchronizers as arrays of composites.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.LONG,                       // threadId
      SimpleType.STRING,                     // threadGroupName
      SimpleType.STRING,                     // threadName
      SimpleType.INTEGER,                    // threadPriority
      SimpleType.STRING,                     // threadState
      SimpleType.INTEGER,                    // threadHashCode
      SimpleType.BOOLEAN,                    // daemon
      SimpleType.BOOLEAN,                    // suspended
      SimpleType.BOOLEAN,                    // inNative
      SimpleType.LONG,                       // blockedCount
      SimpleType.LONG,                       // blockedTime
      SimpleType.LONG,                       // waitedCount
      SimpleType.LONG,                       // waitedTime
      LockInfoMBeanType.COMPOSITE_TYPE,      // lockInfo
      SimpleType.STRING,                     // lockName
      SimpleType.LONG,                       // lockOwnerId
      SimpleType.STRING,                     // lockOwnerName
      StackTraceElementMBeanType.ARRAY_TYPE, // stackTrace
      MonitorInfoMBeanType.ARRAY_TYPE,       // lockedMonitor
      LockInfoMBeanType.ARRAY_TYPE           // lockedSynchronizer
  };

  /**
   * Both are assigned only in the static block below. If that block fails, they stay unassigned
   * and the class cannot be used.
   */
  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    // Static initializers run in textual order, so this block sees the three arrays already
    // filled. Duplicate item names make CompositeType throw OpenDataException. Arrays of unequal
    // length, or a null or empty entry, make it throw IllegalArgumentException instead, for
    // example 20 names with 19 types. That exception is not caught here but still aborts
    // initialization.
    try {
      COMPOSITE_TYPE = new CompositeType("threadInfo",
          "Thread info composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      // For a CompositeType element, getArrayType yields the one-dimensional type whose values are
      // CompositeData[]. That is the form used for lists of thread infos.
      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      // An exception thrown from a static initializer surfaces as ExceptionInInitializerError on
      // the first use of the class, and every later use fails with NoClassDefFoundError. A broken
      // schema therefore shows up at once rather than during each conversion.
      throw new RuntimeException(e);
    }
  }
}
