/*
 * Converts thread information between the domain ThreadInfo model and the CompositeData laid out
 * by ThreadInfoMBeanType, in both directions, for single values and for lists. Reading looks up
 * each item by name and casts it to the class that the schema's open type implies. Writing lists
 * the values in the schema's item order and lets CompositeDataSupport check them. Thread state
 * travels as a string through ThreadStateConverter, and the nested lock, stack-trace and monitor
 * items are delegated to their own support classes. All four methods here return null for null
 * input, so absent values pass through as nulls.
 */
package com.selnotec.jmx_connector.support.common.jvm;

import com.selnotec.domain.convert.common.jvm.ThreadStateConverter;
import com.selnotec.domain.model.common.jvm.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Helper class for converting {@link ThreadInfo} objects to/from {@link CompositeData} objects.
 */
@SuppressWarnings("Duplicates")
public final class ThreadInfoMBeanTypeSupport {

  private ThreadInfoMBeanTypeSupport() {
  }

  /**
   * Any lookup or cast failure is wrapped in a RuntimeException whose message includes the
   * composite's text. Examples are a missing key (InvalidKeyException) or an item of an unexpected
   * class (ClassCastException).
   */
  public static ThreadInfo fromCompositeData(CompositeData compositeData) {
    if (compositeData == null) {
      return null;
    }
    else {
      ThreadInfo threadInfo = new ThreadInfo();
      try {
        threadInfo.setThreadId((Long) compositeData.get(ThreadInfoMBeanType.THREAD_ID));
        threadInfo.setThreadGroupName((String) compositeData.get(ThreadInfoMBeanType.THREAD_GROUP_NAME));
        threadInfo.setThreadName((String) compositeData.get(ThreadInfoMBeanType.THREAD_NAME));
        threadInfo.setThreadPriority((Integer) compositeData.get(ThreadInfoMBeanType.THREAD_PRIORITY));
        // The composite stores thread state as a string, and the converter turns it back into the
        // domain state.
        threadInfo.setThreadState(ThreadStateConverter.INSTANCE.fromString((String) compositeData.get(ThreadInfoMBeanType.THREAD_STATE)));
        threadInfo.setThreadHashCode((Integer) compositeData.get(ThreadInfoMBeanType.THREAD_HASH_CODE));
        threadInfo.setDaemon((Boolean) compositeData.get(ThreadInfoMBeanType.DAEMON));
        threadInfo.setSuspended((Boolean) compositeData.get(ThreadInfoMBeanType.SUSPENDED));
        threadInfo.setInNative((Boolean) compositeData.get(ThreadInfoMBeanType.IN_NATIVE));
        threadInfo.setBlockedCount((Long) compositeData.get(ThreadInfoMBeanType.BLOCKED_COUNT));
        threadInfo.setBlockedTime((Long) compositeData.get(ThreadInfoMBeanType.BLOCKED_TIME));
        threadInfo.setWaitedCount((Long) compositeData.get(ThreadInfoMBeanType.WAITED_COUNT));
        threadInfo.setWaitedTime((Long) compositeData.get(ThreadInfoMBeanType.WAITED_TIME));
        // lockInfo is a nested composite, while lockName, lockOwnerId and lockOwnerName are plain
        // items beside it.
        threadInfo.setLockInfo(LockInfoMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get(ThreadInfoMBeanType.LOCK_INFO)));
        threadInfo.setLockName((String) compositeData.get(ThreadInfoMBeanType.LOCK_NAME));
        threadInfo.setLockOwnerId((Long) compositeData.get(ThreadInfoMBeanType.LOCK_OWNER_ID));
        threadInfo.setLockOwnerName((String) compositeData.get(ThreadInfoMBeanType.LOCK_OWNER_NAME));
        // The three array items are cast to CompositeData[], which is how values of an ArrayType
        // over a CompositeType are represented. Each array goes to the matching support class.
        threadInfo.setStackTrace(StackTraceElementMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get(ThreadInfoMBeanType.STACK_TRACE)));
        threadInfo.setLockedMonitor(MonitorInfoMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get(ThreadInfoMBeanType.LOCKED_MONITOR)));
        threadInfo.setLockedSynchronizer(LockInfoMBeanTypeSupport.fromCompositeDataArray((CompositeData[]) compositeData.get(ThreadInfoMBeanType.LOCKED_SYNCHRONIZER)));
      }
      catch (Exception e) {
        throw new RuntimeException("Error converting composite data: " + compositeData + " to " + ThreadInfo.class.getName(), e);
      }
      return threadInfo;
    }
  }

  /**
   * Keeps size and order, and a null element becomes a null entry because fromCompositeData
   * returns null for it. A null array returns null, while an empty array returns an empty list.
   */
  public static List<ThreadInfo> fromCompositeDataArray(CompositeData[] compositeData) {
    if (compositeData == null) {
      return null;
    }
    else {
      List<ThreadInfo> threadInfos = new ArrayList<>();
      for (CompositeData compositeThreadInfo : compositeData) {
        threadInfos.add(ThreadInfoMBeanTypeSupport.fromCompositeData(compositeThreadInfo));
      }
      return threadInfos;
    }
  }

  public static CompositeData toCompositeData(ThreadInfo threadInfo) {
    if (threadInfo == null) {
      return null;
    }
    else {
      // CompositeDataSupport pairs values with names by index, so this array must follow the order
      // of ThreadInfoMBeanType.COMPOSITE_ITEM_NAMES exactly.
      Object[] values = new Object[]{
          threadInfo.getThreadId(),
          threadInfo.getThreadGroupName(),
          threadInfo.getThreadName(),
          threadInfo.getThreadPriority(),
          ThreadStateConverter.INSTANCE.toString(threadInfo.getThreadState()),
          threadInfo.getThreadHashCode(),
          threadInfo.isDaemon(),
          threadInfo.isSuspended(),
          threadInfo.isInNative(),
          threadInfo.getBlockedCount(),
          threadInfo.getBlockedTime(),
          threadInfo.getWaitedCount(),
          threadInfo.getWaitedTime(),
          LockInfoMBeanTypeSupport.toCompositeData(threadInfo.getLockInfo()),
          threadInfo.getLockName(),
          threadInfo.getLockOwnerId(),
          threadInfo.getLockOwnerName(),
          StackTraceElementMBeanTypeSupport.toCompositeDataArray(threadInfo.getStackTrace()),
          MonitorInfoMBeanTypeSupport.toCompositeDataArray(threadInfo.getLockedMonitor()),
          LockInfoMBeanTypeSupport.toCompositeDataArray(threadInfo.getLockedSynchronizer())
      };

      try {
        // Throws OpenDataException if a non-null value does not belong to its item's open type,
        // for example an Integer where the schema declares LONG. A null value is accepted for any
        // item.
        return new CompositeDataSupport(ThreadInfoMBeanType.COMPOSITE_TYPE, ThreadInfoMBeanType.COMPOSITE_ITEM_NAMES, values);
      }
      catch (OpenDataException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Mirrors fromCompositeDataArray. A null list gives null, null elements become null array
   * entries, and list order is kept.
   */
  public static CompositeData[] toCompositeDataArray(List<ThreadInfo> threadInfos) {
    if (threadInfos == null) {
      return null;
    }
    else {
      List<CompositeData> compositeThreadInfos = new ArrayList<>(threadInfos.size());
      for (ThreadInfo threadInfo : threadInfos) {
        compositeThreadInfos.add(toCompositeData(threadInfo));
      }

      return compositeThreadInfos.toArray(new CompositeData[compositeThreadInfos.size()]);
    }
  }
}
