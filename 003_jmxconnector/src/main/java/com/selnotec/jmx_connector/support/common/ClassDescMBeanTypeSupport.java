package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.ClassDesc;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a class description.
 *
 * @see com.selnotec.domain.model.common.ClassDesc
 */
public final class ClassDescMBeanTypeSupport
{
  private ClassDescMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type gives a RuntimeException that
   * names the data.
   */
  public static ClassDesc fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new ClassDesc().withClassName( ( String ) cd.get( ClassDescMBeanType.CLASS_NAME ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + ClassDesc.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}; elements are converted in order.
   */
  public static List<ClassDesc> fromCompositeDataArray( CompositeData[] cdArr )
  {
    if ( cdArr == null )
    {
      return null;
    }

    List<ClassDesc> classDescs = new ArrayList<ClassDesc>( cdArr.length );

    for ( CompositeData cd : cdArr )
    {
      classDescs.add( fromCompositeData( cd ) );
    }

    return classDescs;
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( ClassDesc classDesc )
  {
    if ( classDesc == null )
    {
      return null;
    }

    try
    {
      return new CompositeDataSupport( ClassDescMBeanType.COMPOSITE_TYPE, ClassDescMBeanType.COMPOSITE_ITEM_NAMES, new Object[]{ classDesc.getClassName() } );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Returns {@code null} for {@code null}; elements are converted in order.
   */
  public static CompositeData[] toCompositeDataArray( List<ClassDesc> classDescs )
  {
    if ( classDescs == null )
    {
      return null;
    }

    CompositeData[] cdArr = new CompositeData[ classDescs.size() ];

    for ( int i = 0; i < cdArr.length; i++ )
    {
      cdArr[ i ] = toCompositeData( classDescs.get( i ) );
    }

    return cdArr;
  }
}
