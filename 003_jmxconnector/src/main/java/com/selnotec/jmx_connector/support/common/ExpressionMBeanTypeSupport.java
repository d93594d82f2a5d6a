package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.Expression;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for an expression.
 *
 * @see com.selnotec.domain.model.common.Expression
 */
public final class ExpressionMBeanTypeSupport
{
  private ExpressionMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type gives a RuntimeException that
   * names the data.
   */
  public static Expression fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new Expression().withText( ( String ) cd.get( ExpressionMBeanType.TEXT ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + Expression.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( Expression expression )
  {
    if ( expression == null )
    {
      return null;
    }

    try
    {
      return new CompositeDataSupport( ExpressionMBeanType.COMPOSITE_TYPE, ExpressionMBeanType.COMPOSITE_ITEM_NAMES, new Object[]{ expression.getText() } );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
