package com.selnotec.jmx_connector.support.common;

import com.selnotec.domain.model.common.Version;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Open MBean type support for a version number.
 *
 * @see com.selnotec.domain.model.common.Version
 */
public final class VersionMBeanTypeSupport
{
  private VersionMBeanTypeSupport()
  {
  }

  /**
   * Returns {@code null} for {@code null}. A composite of another type, or a missing number, gives a
   * RuntimeException that names the data.
   */
  public static Version fromCompositeData( CompositeData cd )
  {
    if ( cd == null )
    {
      return null;
    }

    try
    {
      return new Version( ( Integer ) cd.get( VersionMBeanType.MAJOR ),
                          ( Integer ) cd.get( VersionMBeanType.MINOR ),
                          ( Integer ) cd.get( VersionMBeanType.MAINTENANCE ) );
    }
    catch ( Exception e )
    {
      throw new RuntimeException( "Error converting composite data: " + cd + " to " + Version.class.getName(), e );
    }
  }

  /**
   * Returns {@code null} for {@code null}.
   */
  public static CompositeData toCompositeData( Version version )
  {
    if ( version == null )
    {
      return null;
    }

    Object[] itemValues = new Object[]{ version.getMajor(), version.getMinor(), version.getMaintenance() };

    try
    {
      return new CompositeDataSupport( VersionMBeanType.COMPOSITE_TYPE, VersionMBeanType.COMPOSITE_ITEM_NAMES, itemValues );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }
}
