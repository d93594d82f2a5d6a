/*
 * Describes one target of a Quartz job chain as a JMX open type. Parallel name, description and
 * type arrays are combined into COMPOSITE_TYPE and ARRAY_TYPE, which QuartzJobChainMBeanType uses
 * for its targets item. QuartzJobChainTargetMBeanTypeSupport uses them to convert to and from the
 * domain object.
 */
package com.selnotec.jmx_connector.scheduler.quartz.support.chain;

import com.selnotec.jmx_connector.support.common.ExpressionMBeanType;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Defines composite type for {@link com.selnotec.domain.model.scheduler.quartz.QuartzJobChainTarget}.
 *
 */
public final class QuartzJobChainTargetMBeanType
{
  public static final String ID = "id";
  public static final String ENABLED = "enabled";
  public static final String TYPE = "type";
  public static final String REMOTE_CONNECTION_ID = "remoteConnectionId";
  public static final String REMOTE_CONNECTION_NAME = "remoteConnectionName";
  public static final String JOB_GROUP_NAME = "jobGroupName";
  public static final String JOB_NAME = "jobName";
  public static final String EXEC_TYPE = "execType";
  public static final String EXEC_TYPE_DELAY = "execTypeDelay";
  public static final String EXEC_TYPE_DATE_EXPRESSION = "execTypeDateExpression";

  /**
   * Aligned by index with COMPOSITE_ITEM_NAMES, so the two must change together.
   */
  public static final String[] COMPOSITE_ITEM_DESC = {
      "Job chain target ID.",
      "Enabled flag.",
      "Type.",
      "Remote connection ID.",
      "Remote connection name.",
      "Job group name.",
      "Job name.",
      "Execution type",
      "Execution type delay",
      "Execution type date expression."
    };

  /**
   * Index i gives the type of item i. type and execType are carried as strings and converted by
   * the support class. execTypeDelay must be an Integer value, not a Long.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = {
      SimpleType.LONG,
      SimpleType.BOOLEAN,
      SimpleType.STRING,
      SimpleType.LONG,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.INTEGER,
      ExpressionMBeanType.COMPOSITE_TYPE
  };

  public static final String[] COMPOSITE_ITEM_NAMES = {
      ID,
      ENABLED,
      TYPE,
      REMOTE_CONNECTION_ID,
      REMOTE_CONNECTION_NAME,
      JOB_GROUP_NAME,
      JOB_NAME,
      EXEC_TYPE,
      EXEC_TYPE_DELAY,
      EXEC_TYPE_DATE_EXPRESSION
  };

  public static final CompositeType COMPOSITE_TYPE;
  public static final ArrayType<CompositeData[]> ARRAY_TYPE;


  private QuartzJobChainTargetMBeanType() {}


  /**
   * Builds the type once, when the class is initialized. A definition error surfaces as a
   * RuntimeException during that initialization.
   */
  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType("jobChainTarget", "Quartz job chain target composite type.", COMPOSITE_ITEM_NAMES, COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES);
      ARRAY_TYPE = ArrayType.getArrayType(COMPOSITE_TYPE);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
