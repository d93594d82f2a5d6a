/*
 * Defines the JMX open type for a scheduler listener: a composite named "schedulerListener"
 * holding a single string item, the listener's class name. The names, descriptions and types
 * arrays are parallel, so index i of each describes the same item.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public class QuartzSchedulerListenerMBeanType
{
  public static final String CLASS_NAME = "className";

  public static final String[] COMPOSITE_ITEM_NAMES = {
    CLASS_NAME
  };

  public static final String[] COMPOSITE_ITEM_DESC = {
    "Scheduler listener class name."
  };

  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE =
        new CompositeType(
          "schedulerListener",
          "Quartz scheduler listener composite type.",
          COMPOSITE_ITEM_NAMES,
          COMPOSITE_ITEM_DESC,
          COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // An OpenDataException here aborts class initialization, so every later use of this class
      // fails rather than seeing an unset COMPOSITE_TYPE.
      throw new RuntimeException( e );
    }
  }

  private QuartzSchedulerListenerMBeanType()
  {
  }
}
