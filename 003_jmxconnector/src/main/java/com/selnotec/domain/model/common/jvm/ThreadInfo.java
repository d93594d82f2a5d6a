/*
 * A mutable snapshot of one thread's state: identity, name, group and priority, blocking and
 * waiting counts and times, the lock it waits on and its owner, daemon, suspended and native
 * flags, its stack, and the monitors and synchronizers it holds. Lock and monitor entries reuse
 * java.lang.management types, while scalar fields are boxed so a missing value reads as null
 * rather than zero or false. The three lists are created empty on first read.
 */
package com.selnotec.domain.model.common.jvm;

import java.lang.management.LockInfo;
import java.lang.management.MonitorInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A thread info.
 */
public class ThreadInfo
{
  /**
   * Boxed numbers and flags let null mean not reported; unboxing one of them, for example in if
   * (info.isDaemon()), throws NullPointerException when it is null.
   */
  private Long threadId;
  private Long blockedCount;
  private Long blockedTime;
  private Long waitedCount;
  private Long waitedTime;
  private Long lockOwnerId;
  private String threadGroupName;
  private String threadName;
  private String lockName;
  private String lockOwnerName;
  private Integer threadPriority;
  private Integer threadHashCode;
  /**
   * The state uses the JDK's Thread.State enum directly, so it is one of NEW, RUNNABLE, BLOCKED,
   * WAITING, TIMED_WAITING or TERMINATED, or null when unset.
   */
  private Thread.State threadState;
  private Boolean daemon;
  private Boolean suspended;
  private Boolean inNative;
  private LockInfo lockInfo;
  private List<StackTraceElement> stackTrace;
  private List<MonitorInfo> lockedMonitor;
  private List<LockInfo> lockedSynchronizer;

  public Long getThreadId()
  {
    return threadId;
  }

  public void setThreadId( Long threadId )
  {
    this.threadId = threadId;
  }

  public Long getBlockedCount()
  {
    return blockedCount;
  }

  public void setBlockedCount( Long blockedCount )
  {
    this.blockedCount = blockedCount;
  }

  public Long getBlockedTime()
  {
    return blockedTime;
  }

  public void setBlockedTime( Long blockedTime )
  {
    this.blockedTime = blockedTime;
  }

  public Long getWaitedCount()
  {
    return waitedCount;
  }

  public void setWaitedCount( Long waitedCount )
  {
    this.waitedCount = waitedCount;
  }

  public Long getWaitedTime()
  {
    return waitedTime;
  }

  public void setWaitedTime( Long waitedTime )
  {
    this.waitedTime = waitedTime;
  }

  public Long getLockOwnerId()
  {
    return lockOwnerId;
  }

  public void setLockOwnerId( Long lockOwnerId )
  {
    this.lockOwnerId = lockOwnerId;
  }

  public String getThreadGroupName()
  {
    return threadGroupName;
  }

  public void setThreadGroupName( String threadGroupName )
  {
    this.threadGroupName = threadGroupName;
  }

  public String getThreadName()
  {
    return threadName;
  }

  public void setThreadName( String threadName )
  {
    this.threadName = threadName;
  }

  public String getLockName()
  {
    return lockName;
  }

  public void setLockName( String lockName )
  {
    this.lockName = lockName;
  }

  public String getLockOwnerName()
  {
    return lockOwnerName;
  }

  public void setLockOwnerName( String lockOwnerName )
  {
    this.lockOwnerName = lockOwnerName;
  }

  public Integer getThreadPriority()
  {
    return threadPriority;
  }

  public void setThreadPriority( Integer threadPriority )
  {
    this.threadPriority = threadPriority;
  }

  public Integer getThreadHashCode()
  {
    return threadHashCode;
  }

  public void setThreadHashCode( Integer threadHashCode )
  {
    this.threadHashCode = threadHashCode;
  }

  public Thread.State getThreadState()
  {
    return threadState;
  }

  public void setThreadState( Thread.State threadState )
  {
    this.threadState = threadState;
  }

  /**
   * Despite the is prefix this returns a Boolean, not a boolean, so it can be null;
   * Boolean.TRUE.equals(isDaemon()) gives false for both null and FALSE.
   */
  public Boolean isDaemon()
  {
    return daemon;
  }

  public void setDaemon( Boolean daemon )
  {
    this.daemon = daemon;
  }

  public Boolean isSuspended()
  {
    return suspended;
  }

  public void setSuspended( Boolean suspended )
  {
    this.suspended = suspended;
  }

  public Boolean isInNative()
  {
    return inNative;
  }

  public void setInNative( Boolean inNative )
  {
    this.inNative = inNative;
  }

  public LockInfo getLockInfo()
  {
    return lockInfo;
  }

  public void setLockInfo( LockInfo lockInfo )
  {
    this.lockInfo = lockInfo;
  }

  public List<StackTraceElement> getStackTrace()
  {
    // A null stack, whether never set or cleared by setStackTrace(null), becomes a new empty list
    // that is stored, so frames added to the returned list stay in this object.
    if ( stackTrace == null )
    {
      stackTrace = new ArrayList<>();
    }
    return stackTrace;
  }

  public void setStackTrace( List<StackTraceElement> stackTrace )
  {
    this.stackTrace = stackTrace;
  }

  public List<MonitorInfo> getLockedMonitor()
  {
    if ( lockedMonitor == null )
    {
      lockedMonitor = new ArrayList<>();
    }
    return lockedMonitor;
  }

  public void setLockedMonitor( List<MonitorInfo> lockedMonitor )
  {
    this.lockedMonitor = lockedMonitor;
  }

  public List<LockInfo> getLockedSynchronizer()
  {
    if ( lockedSynchronizer == null )
    {
      lockedSynchronizer = new ArrayList<>();
    }
    return lockedSynchronizer;
  }

  /**
   * The given list is stored as is, not copied, so later changes by the caller show through
   * getLockedSynchronizer.
   */
  public void setLockedSynchronizer( List<LockInfo> lockedSynchronizer )
  {
    this.lockedSynchronizer = lockedSynchronizer;
  }
}
