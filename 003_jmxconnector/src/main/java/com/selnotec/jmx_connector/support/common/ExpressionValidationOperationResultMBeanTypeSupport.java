package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.ExpressionValidationOperationResult;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for the result of an expression validation.
 *
 * @see com.selnotec.domain.model.common.ExpressionValidationOperationResult
 */
public final class ExpressionValidationOperationResultMBeanTypeSupport
{
  private ExpressionValidationOperationResultMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type gives a RuntimeException that
   * names the data.
   */
  public static ExpressionValidationOperationResult fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new ExpressionValidationOperationResult()
          .withValid( ( Boolean ) cd.get( ExpressionValidationOperationResultMBeanType.VALID ) )
          .withErrorMessage( ( String ) cd.get( ExpressionValidationOperationResultMBeanType.ERROR_MESSAGE ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + ExpressionValidationOperationResult.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( ExpressionValidationOperationResult result )
  {
    if ( result == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]{ result.getValid(), result.getErrorMessage() };

    try
    {
      return new CompositeDataSupport( ExpressionValidationOperationResultMBeanType.COMPOSITE_TYPE,
                                       ExpressionValidationOperationResultMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
