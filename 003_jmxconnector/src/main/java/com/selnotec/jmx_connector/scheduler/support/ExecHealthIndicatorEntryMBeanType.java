/*
 * Defines the open MBean composite type for one execution health entry, with five items whose
 * names, descriptions and open types sit in three parallel arrays, plus the array type that holds
 * many such composites. The static block builds both types once, when the class loads.
 * ExecHealthIndicatorMBeanType uses the array type for its single item.
 */
package com.selnotec.jmx_connector.scheduler.support;

import com.selnotec.jmx_connector.support.common.TimestampWithTZMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definition for the {@link ExecHealthIndicatorEntry} class.
 */
public final class ExecHealthIndicatorEntryMBeanType
{
  public static final String EXEC_HISTORY_ID = "execHistoryId";
  public static final String STARTED_AT      = "startedAt";
  public static final String FINISHED_AT     = "finishedAt";
  public static final String DURATION        = "duration";
  public static final String EXEC_STATUS     = "execStatus";

  /**
   * The order here must match COMPOSITE_ITEM_DESC and COMPOSITE_ITEM_TYPES index by index. The
   * support class builds its item values in this same order.
   */
  public static final String[] COMPOSITE_ITEM_NAMES =
          new String[] { EXEC_HISTORY_ID, STARTED_AT, FINISHED_AT, DURATION, EXEC_STATUS };

  public static final String[] COMPOSITE_ITEM_DESC =
          new String[] { "Execution history ID.",
                         "Timestamp when the job execution started.",
                         "Timestamp when the job execution finished.",
                         "Job execution duration in milliseconds.",
                         "Job execution status." };

  /**
   * Both timestamps are nested TimestampWithTZMBeanType composites. Duration is an INTEGER, so
   * readers must cast it to Integer, not Long.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES =
          new OpenType<?>[] { SimpleType.LONG,
                              TimestampWithTZMBeanType.COMPOSITE_TYPE,
                              TimestampWithTZMBeanType.COMPOSITE_TYPE,
                              SimpleType.INTEGER,
                              SimpleType.STRING };

  public static final CompositeType COMPOSITE_TYPE;

  public static final ArrayType<CompositeData[]> ARRAY_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "execHealthIndicatorEntry",
                                          "Exec health indicator entry composite type.",
                                          COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC,
                                          COMPOSITE_ITEM_TYPES );

      // A one-dimensional array of this composite type, that is, a CompositeData[] holding a list
      // of entries.
      ARRAY_TYPE = ArrayType.getArrayType( COMPOSITE_TYPE );
    }
    catch ( OpenDataException e )
    {
      // A bad type definition becomes an unchecked error during class initialization, so every
      // later use of the class fails.
      throw new RuntimeException( e );
    }
  }

  private ExecHealthIndicatorEntryMBeanType()
  {
  }
}
