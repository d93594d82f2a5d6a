package com.selnotec.jmx_connector.support.common.jvm;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Declares the JMX {@link CompositeType} and {@link ArrayType} that map to the
 * {@link java.lang.management.MonitorInfo} data type: the lock items plus the stack depth and frame
 * where the monitor was locked.
 */
public class MonitorInfoMBeanType {

  private MonitorInfoMBeanType() {
  }

  public static final String CLASS_NAME = "className";
  public static final String IDENTITY_HASH_CODE = "identityHashCode";
  public static final String LOCKED_STACK_DEPTH = "lockedStackDepth";
  public static final String LOCKED_STACK_FRAME = "lockedStackFrame";

  public static final String[] COMPOSITE_ITEM_NAMES = {
      CLASS_NAME,
      IDENTITY_HASH_CODE,
      LOCKED_STACK_DEPTH,
      LOCKED_STACK_FRAME
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Class name of the monitor object.",
      "Identity hash code of the monitor object.",
      "Stack depth where the monitor was locked, negative if unknown.",
      "Stack frame that locked the monitor, null if unknown."
  };

  /**
   * The nested stack frame type comes from StackTraceElementMBeanType, which is therefore
   * initialized before this one.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.INTEGER,
      SimpleType.INTEGER,
      StackTraceElementMBeanType.COMPOSITE_TYPE
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    try {
      COMPOSITE_TYPE = new CompositeType("monitorInfo",
          "Monitor info composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }
}
