/*
 * Builds, once when the class initializes, the open type that carries a lock as two items: its
 * class name as a string and its identity hash code as an integer. It also builds an array type of
 * that composite. The three public arrays are parallel, so index i of names, descriptions and
 * types describes the same item, and LockInfoMBeanTypeSupport fills values in that same order.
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
 * {@link java.lang.management.LockInfo} data type.
 */
public class LockInfoMBeanType {

  private LockInfoMBeanType() {
  }

  public static final String CLASS_NAME = "className";
  public static final String IDENTITY_HASH_CODE = "identityHashCode";

  public static final String[] COMPOSITE_ITEM_NAMES = {
      CLASS_NAME,
      IDENTITY_HASH_CODE
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
      "Class name of the lock object.",
      "Identity hash code of the lock object."
  };

  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.INTEGER
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static {
    try {
      COMPOSITE_TYPE = new CompositeType("lockInfo",
          "Lock info composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES
      );

      // Built from the composite above, so every array of locks has the same element type as a
      // single lock.
      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e) {
      throw new RuntimeException(e);
    }
  }
}
