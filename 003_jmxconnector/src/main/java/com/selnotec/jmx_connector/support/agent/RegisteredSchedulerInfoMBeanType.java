/*
 * Declares the open data types for a registered scheduler record: six named items forming the
 * schedulerInfo composite type, and a one-dimensional array type of that composite. The static
 * block passes the three parallel item arrays to the CompositeType constructor. The support class
 * uses the item names as keys in both directions.
 */
package com.selnotec.jmx_connector.support.agent;

import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;
import com.selnotec.jmx_connector.support.common.VersionMBeanType;
import com.selnotec.jmx_connector.support.scheduler.PublicApiInfoMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Declares the {@link CompositeType} and {@link ArrayType} for {@link RegisteredSchedulerInfo} class.
 *
 * @see com.selnotec.domain.model.agent.RegisteredSchedulerInfo
 * @see com.selnotec.jmx_connector.support.agent.RegisteredSchedulerInfoMBeanTypeSupport
 */
public final class RegisteredSchedulerInfoMBeanType
{
  /**
   * These item keys are shared by the composite type and by the conversion code that reads and
   * writes the values.
   */
  public static final String SCHEDULER_OBJECT_NAME = "schedulerObjectName";
  public static final String SCHEDULER_TYPE = "schedulerType";
  public static final String SCHEDULER_VERSION = "schedulerVersion";
  public static final String SCHEDULER_AVAILABLE_JOB_CLASS_NAMES = "schedulerAvailableJobClassNames";
  public static final String SCHEDULER_CLASS_LOADER_INFO = "schedulerClassLoaderInfo";
  public static final String PUBLIC_API_INFO = "publicApiInfo";

  /**
   * The names, descriptions and types arrays are parallel: the entry at each index describes the
   * same item in all three, so reordering one requires reordering all.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
  {
      SCHEDULER_OBJECT_NAME,
      SCHEDULER_TYPE,
      SCHEDULER_VERSION,
      SCHEDULER_AVAILABLE_JOB_CLASS_NAMES,
      SCHEDULER_CLASS_LOADER_INFO,
      PUBLIC_API_INFO
  };

  public static final String[] COMPOSITE_ITEM_DESC =
  {
      "Scheduler object name.",
      "Scheduler type.",
      "Scheduler version.",
      "Scheduler available job class names.",
      "Scheduler class loader info.",
      "SelnoTec Public API Library info."
  };

  /**
   * The object name item holds an ObjectName, and the version and public API items are nested
   * composite types, so those classes must complete their own static setup first.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
  {
      SimpleType.OBJECTNAME,
      SimpleType.STRING,
      VersionMBeanType.COMPOSITE_TYPE,
      MBeanTypeSupportUtils.getArrayType( SimpleType.STRING ),
      SimpleType.STRING,
      PublicApiInfoMBeanType.COMPOSITE_TYPE
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  // init static fields
  static
  {
    // Static fields initialise in textual order, so the item arrays above are set before this
    // block runs. A failure here surfaces as ExceptionInInitializerError the first time the class
    // is used.
    try
    {
      COMPOSITE_TYPE = new CompositeType( "schedulerInfo",
                                          "Scheduler info composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException ex )
    {
      throw new RuntimeException( ex );
    }
  }

  private RegisteredSchedulerInfoMBeanType()
  {
  }
}
