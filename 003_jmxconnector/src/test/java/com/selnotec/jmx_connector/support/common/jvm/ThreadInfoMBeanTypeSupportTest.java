/*
 * Tests the thread-dump converters with a real dump of two threads that hold and wait on locks.
 * Each JVM thread info entry is copied into the domain bean, written as composite data, read back
 * and compared with the deep value assertion. The blocked thread and the thread holding the locks
 * are then checked for lock identity, locked monitors and locked synchronizers. A second test
 * covers null input, an empty bean and composite data of the wrong type.
 */
package com.selnotec.jmx_connector.support.common.jvm;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.jvm.ThreadInfo;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class ThreadInfoMBeanTypeSupportTest {

  /**
   * Copies a JVM thread dump entry into the domain bean, as an agent would before sending it.
   */
  private static ThreadInfo toDomain(java.lang.management.ThreadInfo jvm) {
    // The JVM thread info has no thread group name, so a fixed one is set; the hash code is taken
    // from the dump entry and not from the thread.
    ThreadInfo info = new ThreadInfo();
    info.setThreadId(jvm.getThreadId());
    info.setThreadGroupName("main");
    info.setThreadName(jvm.getThreadName());
    info.setThreadPriority(jvm.getPriority());
    info.setThreadState(jvm.getThreadState());
    info.setThreadHashCode(jvm.hashCode());
    info.setDaemon(jvm.isDaemon());
    info.setSuspended(jvm.isSuspended());
    info.setInNative(jvm.isInNative());
    info.setBlockedCount(jvm.getBlockedCount());
    info.setBlockedTime(jvm.getBlockedTime());
    info.setWaitedCount(jvm.getWaitedCount());
    info.setWaitedTime(jvm.getWaitedTime());
    info.setLockInfo(jvm.getLockInfo());
    info.setLockName(jvm.getLockName());
    info.setLockOwnerId(jvm.getLockOwnerId());
    info.setLockOwnerName(jvm.getLockOwnerName());
    info.setStackTrace(Arrays.asList(jvm.getStackTrace()));
    info.setLockedMonitor(Arrays.asList(jvm.getLockedMonitors()));
    info.setLockedSynchronizer(Arrays.asList(jvm.getLockedSynchronizers()));
    return info;
  }

  @Test
  void threadDumpOfABlockedThreadRoundTrips() throws Exception {
    Object monitor = new Object();
    ReentrantLock lock = new ReentrantLock();
    CountDownLatch holding = new CountDownLatch(1);
    Thread waiter;

    // The lock is taken before the monitor so the test thread holds both a synchronizer and a
    // monitor when the dump is taken.
    lock.lock();
    try {
      synchronized (monitor) {
        // The waiter holds its own monitor, then blocks on the one this thread holds.
        Object own = new Object();
        // The waiter takes its own monitor first and then blocks on the shared one, so it owns
        // exactly one monitor while it is blocked.
        waiter = new Thread(() -> {
          synchronized (own) {
            holding.countDown();
            synchronized (monitor) {
              monitor.hashCode();
            }
          }
        }, "round-trip-waiter");
        // A daemon waiter cannot keep the JVM alive if it is left stuck.
        waiter.setDaemon(true);
        waiter.start();
        // Once the latch opens, the waiter holds its own monitor, but it may not be blocked yet.
        holding.await();
        // Polls until the waiter is actually BLOCKED on the shared monitor, so the dump shows it
        // waiting.
        while (waiter.getState() != Thread.State.BLOCKED) {
          Thread.sleep(5);
        }

        // Asks for locked monitors and synchronizers; the entries follow the order of the ids, so
        // entry 0 is the waiter and entry 1 is this thread.
        java.lang.management.ThreadInfo[] dump = ManagementFactory.getThreadMXBean()
            .getThreadInfo(new long[]{ waiter.getId(), Thread.currentThread().getId() }, true, true);

        for (java.lang.management.ThreadInfo jvm : dump) {
          ThreadInfo sent = toDomain(jvm);
          ThreadInfo back = ThreadInfoMBeanTypeSupport.fromCompositeData(ThreadInfoMBeanTypeSupport.toCompositeData(sent));
          assertSameValues(sent, back);
        }

        ThreadInfo blocked = ThreadInfoMBeanTypeSupport.fromCompositeData(ThreadInfoMBeanTypeSupport.toCompositeData(toDomain(dump[0])));
        assertEquals(Thread.State.BLOCKED, blocked.getThreadState());
        // The lock the waiter waits on must be the shared monitor, identified by its identity hash
        // code.
        assertEquals(System.identityHashCode(monitor), blocked.getLockInfo().getIdentityHashCode());
        assertEquals(1, blocked.getLockedMonitor().size());
        // The monitor the waiter owns was taken inside its lambda body, so the frame that locked
        // it is a lambda method.
        assertTrue(blocked.getLockedMonitor().get(0).getLockedStackFrame().getMethodName().startsWith("lambda$"));

        ThreadInfo holder = ThreadInfoMBeanTypeSupport.fromCompositeData(ThreadInfoMBeanTypeSupport.toCompositeData(toDomain(dump[1])));
        assertFalse(holder.getLockedMonitor().isEmpty());
        // This thread holds one ownable synchronizer, the ReentrantLock, whose class name contains
        // that word.
        assertEquals(1, holder.getLockedSynchronizer().size());
        assertTrue(holder.getLockedSynchronizer().get(0).getClassName().contains("ReentrantLock"));
        assertTrue(holder.getStackTrace().size() > 1);
      }
    }
    finally {
      // The lock is released only after the synchronized block has ended, so the waiter can then
      // take the monitor and finish.
      lock.unlock();
    }
    // Waits up to 5,000 ms for the waiter to end before the test returns.
    waiter.join(5000);
  }

  @Test
  void nullAndForeignData() {
    // Null converts to null for the single, array and list readers and writers.
    assertNull(ThreadInfoMBeanTypeSupport.fromCompositeData(null));
    assertNull(ThreadInfoMBeanTypeSupport.toCompositeData(null));
    assertNull(LockInfoMBeanTypeSupport.fromCompositeData(null));
    assertNull(LockInfoMBeanTypeSupport.toCompositeDataArray(null));
    assertNull(MonitorInfoMBeanTypeSupport.fromCompositeDataArray(null));
    assertNull(StackTraceElementMBeanTypeSupport.toCompositeDataArray(null));

    // An empty thread info keeps its lists empty and its state null.
    ThreadInfo empty = ThreadInfoMBeanTypeSupport.fromCompositeData(ThreadInfoMBeanTypeSupport.toCompositeData(new ThreadInfo()));
    // A bean with no values set must round-trip equal to a fresh one.
    assertSameValues(new ThreadInfo(), empty);

    // Lock-info data named "foreign.Lock" fed to other readers must fail with a message that
    // contains that name.
    CompositeData lockInfo = LockInfoMBeanTypeSupport.toCompositeData(new LockInfo("foreign.Lock", 7));
    for (Runnable r : Arrays.<Runnable>asList(
        () -> ThreadInfoMBeanTypeSupport.fromCompositeData(lockInfo),
        () -> MonitorInfoMBeanTypeSupport.fromCompositeData(lockInfo),
        () -> StackTraceElementMBeanTypeSupport.fromCompositeData(lockInfo))) {
      RuntimeException e = assertThrows(RuntimeException.class, r::run);
      assertTrue(e.getMessage().contains("foreign.Lock"), e.getMessage());
    }
  }
}
