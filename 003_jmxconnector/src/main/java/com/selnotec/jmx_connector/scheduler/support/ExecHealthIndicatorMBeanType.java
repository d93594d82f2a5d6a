/*
 * Defines the open MBean composite type for an exec health indicator. It has a single item named
 * "entry", whose value is an array of entry composites from ExecHealthIndicatorEntryMBeanType. The
 * type is built once, when the class loads.
 */
package com.selnotec.jmx_connector.scheduler.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

/**
 * Open MBean type definition for the {@link ExecHealthIndicator} class.
 */
public class ExecHealthIndicatorMBeanType
{
  public static final String ENTRIES = "entry";

  public static final String[] COMPOSITE_ITEM_NAMES =
          new String[] { ENTRIES };

  public static final String[] COMPOSITE_ITEM_DESC =
          new String[] { "Exec health indicator entries." };

  /**
   * Reading ARRAY_TYPE here runs the entry type's static block first, so that array type is always
   * ready when this array is built.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
          new OpenType<?>[] { ExecHealthIndicatorEntryMBeanType.ARRAY_TYPE };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE =
              new CompositeType( "execHealthIndicator",
                                 "Exec health indicator composite type.",
                                 COMPOSITE_ITEM_NAMES,
                                 COMPOSITE_ITEM_DESC,
                                 COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  private ExecHealthIndicatorMBeanType()
  {
  }
}
