/*
 * Defines the open types that carry a stack frame through JMX: a composite of seven items and an
 * array type of it for whole stack traces. Names, descriptions and types are parallel arrays read
 * by index, so adding an item means changing all three at the same position. MonitorInfoMBeanType
 * nests COMPOSITE_TYPE as one of its own items, so a change here also changes that type.
 */
package com.selnotec.jmx_connector.support.common.jvm;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Declares the JMX {@link CompositeType} and {@link ArrayType} that map to the
 * {@link StackTraceElement} data type.
 */
public class StackTraceElementMBeanType {

  private StackTraceElementMBeanType() {
  }

  public static final String CLASS_LOADER_NAME = "classLoaderName";
  public static final String MODULE_NAME = "moduleName";
  public static final String MODULE_VERSION = "moduleVersion";
  public static final String CLASS_NAME = "className";
  public static final String METHOD_NAME = "methodName";
  public static final String FILE_NAME = "fileName";
  public static final String LINE_NUMBER = "lineNumber";

  /**
   * This order pairs each name with its description and type, and
   * StackTraceElementMBeanTypeSupport supplies values in the same order when it writes.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = {
      CLASS_LOADER_NAME,
      MODULE_NAME,
      MODULE_VERSION,
      CLASS_NAME,
      METHOD_NAME,
      FILE_NAME,
      LINE_NUMBER
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Class loader name of the declaring class, null if unnamed.",
      "Module name of the declaring class, null if unnamed.",
      "Module version, null if none.",
      "Declaring class name.",
      "Method name.",
      "Source file name, null if unknown.",
      "Line number, negative if unknown (-2 for a native method)."
  };

  /**
   * Six strings and one integer, the line number. CompositeDataSupport accepts null for any item,
   * so an unnamed loader or module or an unknown file still fits.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    try {
      COMPOSITE_TYPE = new CompositeType("stackTraceElement",
          "Stack trace element composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      // Wrapping the checked exception lets the static final fields be assigned in the
      // initializer; if it is thrown, the class fails to load.
      throw new RuntimeException(e);
    }
  }
}
