/*
 * Converts stack frames to and from the composite defined in StackTraceElementMBeanType, either
 * singly or as ordered sequences. The single-element methods do the work, and the array and list
 * methods only loop over them, so a null element stays null at the same index.
 * MonitorInfoMBeanTypeSupport calls the single-element methods for its nested frame, which is why
 * a null frame must round-trip as null.
 */
package com.selnotec.jmx_connector.support.common.jvm;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Helper class for converting {@link StackTraceElement} objects to/from {@link CompositeData}
 * objects.
 */
public final class StackTraceElementMBeanTypeSupport {

  private StackTraceElementMBeanTypeSupport() {
  }

  /**
   * Returns null for null input. A composite of another type is rethrown as a RuntimeException
   * whose message includes the composite data.
   */
  public static StackTraceElement fromCompositeData(CompositeData compositeData) {
    if (compositeData == null) {
      return null;
    }
    try {
      // The arguments follow the seven-argument StackTraceElement constructor: loader, module,
      // module version, class, method, file, line. A missing line number fails on unboxing, and an
      // item of the wrong type fails its cast; both reach the catch below.
      return new StackTraceElement((String) compositeData.get(StackTraceElementMBeanType.CLASS_LOADER_NAME),
          (String) compositeData.get(StackTraceElementMBeanType.MODULE_NAME),
          (String) compositeData.get(StackTraceElementMBeanType.MODULE_VERSION),
          (String) compositeData.get(StackTraceElementMBeanType.CLASS_NAME),
          (String) compositeData.get(StackTraceElementMBeanType.METHOD_NAME),
          (String) compositeData.get(StackTraceElementMBeanType.FILE_NAME),
          (Integer) compositeData.get(StackTraceElementMBeanType.LINE_NUMBER));
    }
    catch (Exception e) {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + StackTraceElement.class.getName(), e);
    }
  }

  /**
   * Returns null for a null array; elements are converted in order.
   */
  public static List<StackTraceElement> fromCompositeDataArray(CompositeData[] compositeData) {
    if (compositeData == null) {
      return null;
    }
    List<StackTraceElement> stackTrace = new ArrayList<>(compositeData.length);
    for (CompositeData compositeElement : compositeData) {
      // A null element converts to null, so the list keeps the array's length and positions.
      stackTrace.add(fromCompositeData(compositeElement));
    }
    return stackTrace;
  }

  public static CompositeData toCompositeData(StackTraceElement element) {
    if (element == null) {
      return null;
    }
    // Values must line up with COMPOSITE_ITEM_NAMES by index. The int line number is boxed to
    // Integer to match SimpleType.INTEGER.
    Object[] values = new Object[]{
        element.getClassLoaderName(),
        element.getModuleName(),
        element.getModuleVersion(),
        element.getClassName(),
        element.getMethodName(),
        element.getFileName(),
        element.getLineNumber()
    };
    try {
      // CompositeDataSupport rejects a value that does not fit its item type; that checked failure
      // is rethrown unchecked.
      return new CompositeDataSupport(StackTraceElementMBeanType.COMPOSITE_TYPE, StackTraceElementMBeanType.COMPOSITE_ITEM_NAMES, values);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null for a null list; elements are converted in order.
   */
  public static CompositeData[] toCompositeDataArray(List<StackTraceElement> stackTrace) {
    if (stackTrace == null) {
      return null;
    }
    CompositeData[] compositeElements = new CompositeData[stackTrace.size()];
    for (int i = 0; i < compositeElements.length; i++) {
      compositeElements[i] = toCompositeData(stackTrace.get(i));
    }
    return compositeElements;
  }
}
