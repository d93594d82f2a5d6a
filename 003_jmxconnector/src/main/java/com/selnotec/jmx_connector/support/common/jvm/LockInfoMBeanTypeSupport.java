package com.selnotec.jmx_connector.support.common.jvm;

import java.lang.management.LockInfo;
import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Helper class for converting {@link LockInfo} objects to/from {@link CompositeData} objects.
 */
public final class LockInfoMBeanTypeSupport {

  private LockInfoMBeanTypeSupport() {
  }

  /**
   * Returns null for null input. A composite of another type is rethrown as a RuntimeException
   * whose message includes the composite data.
   */
  public static LockInfo fromCompositeData(CompositeData compositeData) {
    if (compositeData == null) {
      return null;
    }
    try {
      return new LockInfo((String) compositeData.get(LockInfoMBeanType.CLASS_NAME),
          (Integer) compositeData.get(LockInfoMBeanType.IDENTITY_HASH_CODE));
    }
    catch (Exception e) {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + LockInfo.class.getName(), e);
    }
  }

  /**
   * Returns null for a null array; elements are converted in order.
   */
  public static List<LockInfo> fromCompositeDataArray(CompositeData[] compositeData) {
    if (compositeData == null) {
      return null;
    }
    List<LockInfo> lockInfos = new ArrayList<>(compositeData.length);
    for (CompositeData compositeLockInfo : compositeData) {
      lockInfos.add(fromCompositeData(compositeLockInfo));
    }
    return lockInfos;
  }

  public static CompositeData toCompositeData(LockInfo lockInfo) {
    if (lockInfo == null) {
      return null;
    }
    Object[] values = new Object[]{
        lockInfo.getClassName(),
        lockInfo.getIdentityHashCode()
    };
    try {
      return new CompositeDataSupport(LockInfoMBeanType.COMPOSITE_TYPE, LockInfoMBeanType.COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null for a null list; elements are converted in order.
   */
  public static CompositeData[] toCompositeDataArray(List<LockInfo> lockInfos) {
    if (lockInfos == null) {
      return null;
    }
    CompositeData[] compositeLockInfos = new CompositeData[lockInfos.size()];
    for (int i = 0; i < compositeLockInfos.length; i++) {
      compositeLockInfos[i] = toCompositeData(lockInfos.get(i));
    }
    return compositeLockInfos;
  }
}
