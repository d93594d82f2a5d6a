package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.JobDataMap;
import com.selnotec.domain.model.scheduler.quartz.JobDataMapEntry;

import java.util.Collection;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;

public final class JobDataMapMBeanTypeSupport
{
  private JobDataMapMBeanTypeSupport()
  {
  }

  /**
   * Converts a {@link TabularData tabular data} JobDataMap to
   * a {@link JobDataMap} object.
   *
   * @param tabularData tabular data JobDataMap.
   *
   * @return {@link JobDataMap} object. If the specified input
   *         tabular data is <code>null</code>, a <code>null</code> value is returned.
   */
  public static JobDataMap fromTabularData(TabularData tabularData)
  {
    if (tabularData == null)
    {
      return null;
    }

    JobDataMap jobDataMap = new JobDataMap();

    // values() is a raw collection, so this cast is unchecked. Row order follows the TabularData
    // implementation and may differ from the order in which the entries were added.
    for (CompositeData compositeEntry : (Collection<CompositeData>) tabularData.values())
    {
      jobDataMap.getEntry().add(fromCompositeData(compositeEntry));
    }

    return jobDataMap;
  }

  /**
   * Converts a {@link JobDataMap} object to
   * a {@link TabularData tabular data}.
   *
   * @param jobDataMap {@link JobDataMap} object.
   *
   * @return tabular data JobDataMap. If the specified input
   *         job data map is <code>null</code>, a <code>null</code> value is returned.
   */
  public static TabularData toTabularData(JobDataMap jobDataMap)
  {
    if (jobDataMap == null)
    {
      return null;
    }

    // A null map gives null; an empty map gives an empty table.
    TabularDataSupport tabularData = new TabularDataSupport(JobDataMapMBeanType.TABULAR_TYPE);

    for (JobDataMapEntry jobDataMapEntry : jobDataMap.getEntry())
    {
      // Because the name is the table index, a second entry with the same name makes put throw
      // KeyAlreadyExistsException.
      tabularData.put(toCompositeData(jobDataMapEntry));
    }

    return tabularData;
  }

  /**
   * Converts the {@link JobDataMapEntry} object to a {@link CompositeData composite data}.
   *
   * @param jobDataMapEntry {@link JobDataMapEntry} object.
   *
   * @return equivalent {@link CompositeData composite data}.
   */
  private static CompositeData toCompositeData(JobDataMapEntry jobDataMapEntry)
  {
    // The value order must match JobDataMapMBeanType.COMPOSITE_ITEM_NAMES: name first, then value.
    Object[] values =
        {
            jobDataMapEntry.getName(),
            jobDataMapEntry.getValue()
        };

    try
    {
      return new CompositeDataSupport(JobDataMapMBeanType.COMPOSITE_TYPE,
          JobDataMapMBeanType.COMPOSITE_ITEM_NAMES,
          values);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Converts the {@link CompositeData composite data} job data map entry to
   * a {@link JobDataMapEntry} object.
   *
   * @param compositeData composite data job data map entry.
   *
   * @return {@link JobDataMapEntry} object.
   */
  private static JobDataMapEntry fromCompositeData(CompositeData compositeData)
  {
    JobDataMapEntry jobDataMapEntry = new JobDataMapEntry();

    try
    {
      // These literal keys must stay equal to JobDataMapMBeanType.NAME and VALUE. Any failure is
      // rethrown with the offending composite data in the message.
      jobDataMapEntry.setName((String) compositeData.get("name"));
      jobDataMapEntry.setValue((String) compositeData.get("value"));

      return jobDataMapEntry;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error converting composite data: " + compositeData + " to " + JobDataMapEntry.class.getName(),
          e);
    }
  }
}
