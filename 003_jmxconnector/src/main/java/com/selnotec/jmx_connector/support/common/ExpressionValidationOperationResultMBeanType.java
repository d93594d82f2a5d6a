package com.selnotec.jmx_connector.support.common;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Open MBean type definitions for the result of an expression validation.
 *
 * @see com.selnotec.domain.model.common.ExpressionValidationOperationResult
 */
public final class ExpressionValidationOperationResultMBeanType
{
  public static final String VALID = "valid";
  public static final String ERROR_MESSAGE = "errorMessage";

  /**
   * Item names.
   */
  public static final String[] COMPOSITE_ITEM_NAMES = new String[]
  {
    VALID,
    ERROR_MESSAGE
  };

  /**
   * Item descriptions.
   */
  public static final String[] COMPOSITE_ITEM_DESC = new String[]
  {
    "Whether the expression is valid.",
    "Why the expression is not valid, null if it is."
  };

  /**
   * Item open types, in the order of the item names.
   */
  public static final OpenType<?>[] COMPOSITE_ITEM_TYPES = new OpenType<?>[]
  {
    SimpleType.BOOLEAN,
    SimpleType.STRING
  };

  public static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( "expressionValidationOperationResult", "Expression validation result composite type.", COMPOSITE_ITEM_NAMES,
                                          COMPOSITE_ITEM_DESC, COMPOSITE_ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      // A failure here aborts class initialization.
      throw new RuntimeException( e );
    }
  }

  private ExpressionValidationOperationResultMBeanType()
  {
  }
}
