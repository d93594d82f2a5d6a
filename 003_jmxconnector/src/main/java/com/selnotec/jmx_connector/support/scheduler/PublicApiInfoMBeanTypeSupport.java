/*
 * Converts between the domain PublicApiInfo and CompositeData of
 * PublicApiInfoMBeanType.COMPOSITE_TYPE, in both directions. Each direction maps null to null and
 * copies the six items one by one, handing the nested version item to VersionMBeanTypeSupport. Any
 * conversion error is rethrown as an unchecked RuntimeException.
 */
package com.selnotec.jmx_connector.support.scheduler;

import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Converts {@link com.selnotec.domain.model.scheduler.PublicApiInfo} objects from/to {@link CompositeData}.
 */
public final class PublicApiInfoMBeanTypeSupport
{
  private PublicApiInfoMBeanTypeSupport()
  {
  }


  public static PublicApiInfo fromCompositeData(CompositeData compositeData)
  {
    if (compositeData == null)
    {
      return null;
    }

    PublicApiInfo publicApiInfo = new PublicApiInfo();

    // A composite of another type that lacks one of these keys makes get throw
    // InvalidKeyException, and a value of another class makes the cast throw ClassCastException.
    // Both are caught and wrapped below.
    try
    {
      publicApiInfo.setDetected((Boolean) compositeData.get(PublicApiInfoMBeanType.DETECTED));
      publicApiInfo.setLoadedCorrectly((Boolean) compositeData.get(PublicApiInfoMBeanType.LOADED_CORRECTLY));
      publicApiInfo.setCompatibleVersion((Boolean) compositeData.get(PublicApiInfoMBeanType.COMPATIBLE_VERSION));
      publicApiInfo.setReady((Boolean) compositeData.get(PublicApiInfoMBeanType.READY));
      // The nested version composite is converted by its own support class, and whatever this item
      // holds, null included, is passed straight on to it.
      publicApiInfo.setVersion(VersionMBeanTypeSupport.fromCompositeData((CompositeData) compositeData.get(PublicApiInfoMBeanType.VERSION)));
      publicApiInfo.setClassLoaderInfo((String) compositeData.get(PublicApiInfoMBeanType.CLASS_LOADER_INFO));
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " +
          PublicApiInfo.class.getName(), e);
    }

    return publicApiInfo;
  }


  public static CompositeData toCompositeData(PublicApiInfo publicApiInfo)
  {
    if (publicApiInfo == null)
    {
      return null;
    }

    // Values must follow COMPOSITE_ITEM_NAMES order, because CompositeDataSupport pairs names and
    // values by index. Swapping two of the booleans here would silently swap their meaning.
    Object [] compositeDataItemValues = new Object[]
    {
      publicApiInfo.getDetected(),
      publicApiInfo.getLoadedCorrectly(),
      publicApiInfo.getCompatibleVersion(),
      publicApiInfo.getReady(),
      VersionMBeanTypeSupport.toCompositeData(publicApiInfo.getVersion()),
      publicApiInfo.getClassLoaderInfo()
    };

    try
    {
      // CompositeDataSupport checks each value against its item's open type, so a version
      // composite of the wrong type raises OpenDataException here.
      return new CompositeDataSupport(PublicApiInfoMBeanType.COMPOSITE_TYPE,
          PublicApiInfoMBeanType.COMPOSITE_ITEM_NAMES, compositeDataItemValues);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
