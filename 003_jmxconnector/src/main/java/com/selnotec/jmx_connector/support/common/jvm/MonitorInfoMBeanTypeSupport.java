package com.selnotec.jmx_connector.support.common.jvm;

import java.lang.management.MonitorInfo;
import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Helper class for converting {@link MonitorInfo} objects to/from {@link CompositeData} objects.
 */
public final class MonitorInfoMBeanTypeSupport {

  private MonitorInfoMBeanTypeSupport() {
  }

  /**
   * Returns null for null input. A composite of another type is rethrown as a RuntimeException
   * whose message includes the composite data.
   */
  public static MonitorInfo fromCompositeData(CompositeData compositeData) {
    if (compositeData == null) {
      return null;
    }
    try {
      return new MonitorInfo((String) compositeData.get(MonitorInfoMBeanType.CLASS_NAME),
          (Integer) compositeData.get(MonitorInfoMBeanType.IDENTITY_HASH_CODE),
          (Integer) compositeData.get(MonitorInfoMBeanType.LOCKED_STACK_DEPTH),
          StackTraceElementMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get(MonitorInfoMBeanType.LOCKED_STACK_FRAME)));
    }
    catch (Exception e) {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + MonitorInfo.class.getName(), e);
    }
  }

  /**
   * Returns null for a null array; elements are converted in order.
   */
  public static List<MonitorInfo> fromCompositeDataArray(CompositeData[] compositeData) {
    if (compositeData == null) {
      return null;
    }
    List<MonitorInfo> monitorInfos = new ArrayList<>(compositeData.length);
    for (CompositeData compositeMonitorInfo : compositeData) {
      monitorInfos.add(fromCompositeData(compositeMonitorInfo));
    }
    return monitorInfos;
  }

  public static CompositeData toCompositeData(MonitorInfo monitorInfo) {
    if (monitorInfo == null) {
      return null;
    }
    Object[] values = new Object[]{
        monitorInfo.getClassName(),
        monitorInfo.getIdentityHashCode(),
        monitorInfo.getLockedStackDepth(),
        StackTraceElementMBeanTypeSupport.toCompositeData(monitorInfo.getLockedStackFrame())
    };
    try {
      return new CompositeDataSupport(MonitorInfoMBeanType.COMPOSITE_TYPE, MonitorInfoMBeanType.COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null for a null list; elements are converted in order.
   */
  public static CompositeData[] toCompositeDataArray(List<MonitorInfo> monitorInfos) {
    if (monitorInfos == null) {
      return null;
    }
    CompositeData[] compositeMonitorInfos = new CompositeData[monitorInfos.size()];
    for (int i = 0; i < compositeMonitorInfos.length; i++) {
      compositeMonitorInfos[i] = toCompositeData(monitorInfos.get(i));
    }
    return compositeMonitorInfos;
  }
}
