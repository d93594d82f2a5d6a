/*
 * Converts RegisteredSchedulerInfo objects to and from the schedulerInfo composite type. Outbound,
 * the object name string becomes an ObjectName, the scheduler type goes through
 * SchedulerTypeConverter, and the job class name list becomes a String array; nested version and
 * public API info use their own support classes. Inbound reverses each step. Null input gives null
 * output, and read failures are wrapped with the offending data.
 */
package com.selnotec.jmx_connector.support.agent;

import com.selnotec.domain.convert.scheduler.SchedulerTypeConverter;
import com.selnotec.domain.model.agent.RegisteredSchedulerInfo;
import com.selnotec.jmx_connector.support.common.MBeanTypeSupportUtils;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;
import com.selnotec.jmx_connector.support.scheduler.PublicApiInfoMBeanTypeSupport;

import java.util.Arrays;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * <p>Provides support for {@link RegisteredSchedulerInfoMBeanType} related operations.
 * Converts {@link RegisteredSchedulerInfo} domain model object to
 * {@link RegisteredSchedulerInfoMBeanType#COMPOSITE_TYPE} {@link CompositeData CompositeData} instance and vice versa.
 * </p>
 *
 * @see RegisteredSchedulerInfo
 */
public final class RegisteredSchedulerInfoMBeanTypeSupport
{
  private RegisteredSchedulerInfoMBeanTypeSupport()
  {
  }

  public static RegisteredSchedulerInfo fromCompositeData( CompositeData compositeData )
  {
    if ( compositeData == null )
      return null;

    RegisteredSchedulerInfo schedulerInfo = new RegisteredSchedulerInfo();

    try
    {
      // The object name item is turned back into a string with toString; a null item throws here
      // and is wrapped by the catch below.
      schedulerInfo.setSchedulerObjectName( ( compositeData.get( RegisteredSchedulerInfoMBeanType.SCHEDULER_OBJECT_NAME ) ).toString() );

      schedulerInfo.setSchedulerType( SchedulerTypeConverter.INSTANCE.fromString( ( String ) compositeData.get(
          RegisteredSchedulerInfoMBeanType.SCHEDULER_TYPE ) ) );

      schedulerInfo.setSchedulerVersion( VersionMBeanTypeSupport.fromCompositeData( ( CompositeData ) compositeData.get(
          RegisteredSchedulerInfoMBeanType.SCHEDULER_VERSION ) ) );

      // Arrays.asList returns a fixed-size list backed by the received array, so job class names
      // cannot be added to or removed from it. A null array fails here.
      schedulerInfo.setSchedulerAvailableJobClassName( Arrays.asList( ( String[] ) compositeData.get(
          RegisteredSchedulerInfoMBeanType.SCHEDULER_AVAILABLE_JOB_CLASS_NAMES ) ) );

      schedulerInfo.setSchedulerClassLoaderInfo( ( String ) compositeData.get(
          RegisteredSchedulerInfoMBeanType.SCHEDULER_CLASS_LOADER_INFO ) );

      schedulerInfo.setPublicApiInfo( PublicApiInfoMBeanTypeSupport.fromCompositeData( ( CompositeData )compositeData.get(
                                          RegisteredSchedulerInfoMBeanType.PUBLIC_API_INFO ) ) );

      return schedulerInfo;
    }
    catch ( Exception ex )
    {
      throw new RuntimeException( "Error converting composite data: " + compositeData +
                                  " to " + RegisteredSchedulerInfo.class.getName(),
                                  ex );
    }
  }

  public static CompositeData toCompositeData( RegisteredSchedulerInfo schedulerInfo )
  {
    if ( schedulerInfo == null )
      return null;

    // Entries are positional and must follow
    // RegisteredSchedulerInfoMBeanType.COMPOSITE_ITEM_NAMES, with each entry converted to the open
    // type declared at the same index.
    Object[] values =
        {
            MBeanTypeSupportUtils.string2ObjectName( schedulerInfo.getSchedulerObjectName() ),
            SchedulerTypeConverter.INSTANCE.toString( schedulerInfo.getSchedulerType() ),
            VersionMBeanTypeSupport.toCompositeData( schedulerInfo.getSchedulerVersion() ),
            MBeanTypeSupportUtils.list2Array( schedulerInfo.getSchedulerAvailableJobClassName(), String.class ),
            schedulerInfo.getSchedulerClassLoaderInfo(),
            PublicApiInfoMBeanTypeSupport.toCompositeData( schedulerInfo.getPublicApiInfo() )
        };

    try
    {
      return new CompositeDataSupport( RegisteredSchedulerInfoMBeanType.COMPOSITE_TYPE,
                                       RegisteredSchedulerInfoMBeanType.COMPOSITE_ITEM_NAMES,
                                       values );
    }
    catch ( OpenDataException ex )
    {
      // OpenDataException from a value that does not match its item type is rethrown unchecked,
      // without the source data in the message.
      throw new RuntimeException( ex );
    }
  }
}
