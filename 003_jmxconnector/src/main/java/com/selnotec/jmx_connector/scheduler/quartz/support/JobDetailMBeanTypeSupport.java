package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.JobDetail;
import com.selnotec.domain.model.scheduler.quartz.JobGroup;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;

/**
 * Converts between JobDetail objects and the composite data form defined by JobDetailMBeanType.
 */
public final class JobDetailMBeanTypeSupport
{
  private JobDetailMBeanTypeSupport()
  {
  }

  /**
   * Converts an array of {@link CompositeData composite data} job details to
   * a list of {@link JobDetail} objects.
   *
   * @param compositeDataArray array of composite data job details.
   *
   * @return list of {@link JobDetail} objects.
   */
  public static List<JobDetail> fromCompositeDataArray(CompositeData[] compositeDataArray)
  {
    // There is no null check here: a null array throws NullPointerException instead of returning
    // null as the calendar converter does.
    List<JobDetail> jobDetails = new ArrayList<JobDetail>(compositeDataArray.length);

    for (CompositeData compositeJobDetail : compositeDataArray)
    {
      jobDetails.add(fromCompositeData(compositeJobDetail));
    }

    return jobDetails;
  }

  /**
   * Converts a list of {@link JobDetail} objects to
   * an array of {@link CompositeData composite data} job details.
   *
   * @param jobDetails list of {@link JobDetail} objects.
   *
   * @return array of composite data job details.
   */
  public static CompositeData[] toCompositeDataArray(List<JobDetail> jobDetails)
  {
    // A null list throws NullPointerException; a null element yields a null slot in the array.
    List<CompositeData> compositeDataList = new ArrayList<CompositeData>(jobDetails.size());

    for (JobDetail jobDetail : jobDetails)
    {
      compositeDataList.add(toCompositeData(jobDetail));
    }

    return compositeDataList.toArray(new CompositeData[compositeDataList.size()]);
  }

  /**
   * Converts the {@link CompositeData composite data} job detail to
   * a {@link JobDetail} object.
   *
   * @param compositeData composite data job detail.
   *
   * @return {@link JobDetail} object. If the specified input
   *         composite data is <code>null</code>, a <code>null</code> value is returned.
   */
  public static JobDetail fromCompositeData(CompositeData compositeData)
  {
    if (compositeData == null)
    {
      return null;
    }

    JobDetail jobDetail = new JobDetail();

    // The job group is rebuilt as a new JobGroup holding only its name. A null job data map item
    // stays null.
    jobDetail
        .withGroup(new JobGroup().withName((String) compositeData.get(JobDetailMBeanType.JOB_GROUP_NAME)))
        .withName((String) compositeData.get(JobDetailMBeanType.JOB_NAME))
        .withDescription((String) compositeData.get(JobDetailMBeanType.DESCRIPTION))
        .withJobClass((String) compositeData.get(JobDetailMBeanType.JOB_CLASS))
        .withDurability((Boolean) compositeData.get(JobDetailMBeanType.DURABILITY))
        .withShouldRecover((Boolean) compositeData.get(JobDetailMBeanType.SHOULD_RECOVER))
        .withVolatility((Boolean) compositeData.get(JobDetailMBeanType.VOLATILITY))
        .withJobDataMap(JobDataMapMBeanTypeSupport.fromTabularData((TabularData) compositeData.get(JobDetailMBeanType.JOB_DATA_MAP)));

    return jobDetail;
  }

  /**
   * Converts the {@link JobDetail} object to a {@link CompositeData composite data}.
   *
   * @param jobDetail {@link JobDetail} object.
   *
   * @return equivalent {@link CompositeData composite data}. If the
   *         specified input job detail is <code>null</code>, a <code>null</code>
   *         value is returned.
   */
  public static CompositeData toCompositeData(JobDetail jobDetail)
  {
    if (jobDetail == null)
    {
      return null;
    }

    // The value order must match JobDetailMBeanType.COMPOSITE_ITEM_NAMES. The job group must be
    // non-null because its name is read directly.
    Object[] values =
        {
            jobDetail.getGroup().getName(),
            jobDetail.getName(),
            jobDetail.getDescription(),
            jobDetail.getJobClass(),
            jobDetail.getDurability(),
            jobDetail.getShouldRecover(),
            jobDetail.getVolatility(),
            JobDataMapMBeanTypeSupport.toTabularData(jobDetail.getJobDataMap())
        };

    try
    {
      // Each value is checked against its declared item type, including the nested tabular type. A
      // mismatch is rethrown unchecked.
      return new CompositeDataSupport(JobDetailMBeanType.COMPOSITE_TYPE,
          JobDetailMBeanType.COMPOSITE_ITEM_NAMES,
          values);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
