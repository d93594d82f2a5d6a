package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.quartz.Calendar;
import com.selnotec.domain.model.scheduler.quartz.ExecutingJob;
import com.selnotec.domain.model.scheduler.quartz.JobDataMap;
import com.selnotec.domain.model.scheduler.quartz.JobDetail;
import com.selnotec.domain.model.scheduler.quartz.JobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.Trigger;
import com.selnotec.domain.model.scheduler.quartz.TriggerGroup;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.management.ObjectName;

/**
 * Provides access to a scheduler instance.
 */
public interface IQuartzSchedulerConnector
{
  /**
   * Closes the underlying connections to the remote scheduler instance.
   */
  void release();

  /**
   * Returns the name of the MBean which is used to communicate with the remote scheduler instance.
   *
   * @return JMX name of scheduler's MBean.
   */
  ObjectName getMBeanName();

  /**
   * Returns version of the remote scheduler instance.
   *
   * @return scheduler's version.
   */
  Version getVersion();

  /**
   * Returns name of the remote scheduler instance as assigned by the underlying scheduler implementation.
   * For the Quartz scheduler, the name is determined by the
   * "<code>org.quartz.scheduler.instanceName</code>" property value in <code>quartz.properties</code>.
   *
   * @return The scheduler's name.
   */
  String getName();

  /**
   * Returns persistent id of the remote scheduler instance as assigned by the underlying scheduler implementation.
   * For the Quartz scheduler, the id is determined by the
   * "<code>org.quartz.scheduler.instanceId</code>" property value in <code>quartz.properties</code>.
   *
   * @return The scheduler's id; may be set to <code>AUTO</code>.
   */
  String getInstanceId();

  /**
   * Returns status of the remote scheduler instance.
   *
   * @return scheduler's status.
   */
  SchedulerStatus getStatus();

  /**
   * Returns the class name of the thread pool implementation used by the remote scheduler instance.
   *
   * @return class name of the thread pool implementation.
   */
  String getThreadPoolClassName();

  /**
   * Returns the size of the thread pool used by the remote scheduler instance.
   */
  int getThreadPoolSize();

  /**
   * Returns the class name of the job store implementation used by the remote scheduler instance.
   *
   * @return class name of the job store implementation.
   */
  String getJobStoreClassName();

  /**
   * Returns the scheduler object with basic information about the remote Quartz scheduler.
   *
   * @return the scheduler object.
   */
  QuartzScheduler getScheduler();

  /**
   * Starts the scheduler.
   */
  void start();

  /**
   * Stops the scheduler.
   */
  void stop();

  /**
   * Puts the scheduler into standby mode.
   */
  void pause();

  /**
   * Returns details of all enabled job detail entries contained in the scheduler's datastore.
   *
   * @param jobGroupName optional job group name filter.
   * @param jobName      optional job name filter.
   *
   * @return list of enabled job detail objects.
   */
  List<JobDetail> getJobDetails(String jobGroupName,
                                String jobName);

  /**
   * Returns details of a specific enabled job detail entry contained in the scheduler's datastore.
   *
   * @param jobGroupName job group name.
   * @param jobName      job name.
   *
   * @return job detail object.
   */
  JobDetail getJobDetail(String jobGroupName,
                         String jobName);

  /**
   * Returns the list of all jobs that are currently being executed by the scheduler.
   * <p>
   * If the <em>jobGroupName</em> is specified, only the jobs from the specified group
   * are included.
   *
   * @param jobGroupName optional group name filter; may be <code>null</code>.
   * @param locale       locale to be used for job execution context attribute values.
   * @param timeZone     time zone to be used for job execution context attribute values.
   *
   * @return the list of all executing jobs.
   */
  List<ExecutingJob> getCurrentlyExecutingJobs(String jobGroupName,
                                               Locale locale,
                                               TimeZone timeZone);

  /**
   * Triggers the specified job on the remote scheduler.
   *
   * @param jobGroupName  job group name.
   * @param jobName       job name.
   * @param jobDataMap    optional temporary job data map to be passed to the job (may be <code>null</code>;
   *                      may be empty).
   */
  void triggerJob(String jobGroupName,
                  String jobName,
                  JobDataMap jobDataMap);

  /**
   * Persists a newly created job detail entry in the scheduler's datastore.
   *
   * @param jobDetail job detail to be persisted.
   */
  void addJob(JobDetail jobDetail);

  /**
   * Updates an existing job detail entry in the scheduler's datastore.
   *
   * @param jobDetail job detail to be updated.
   *
   * @return <code>true</code> if the job detail entry has been rescheduled, <code>false</code> otherwise.
   */
  boolean updateJob(JobDetail jobDetail);

  /**
   * Deletes the specified job detail entry from the scheduler's datastore.
   *
   * @param jobGroupName job group name.
   * @param jobName      job name.
   *
   * @return <code>true</code> if the job detail entry has been unscheduled, <code>false</code> otherwise.
   */
  boolean deleteJob(String jobGroupName,
                    String jobName);

  /**
   * Pauses the specified job.
   *
   * @param jobGroupName job group name.
   * @param jobName      job name.
   */
  void pauseJob(String jobGroupName,
                String jobName);

  /**
   * Resumes the specified job.
   *
   * @param jobGroupName job group name.
   * @param jobName      job name.
   */
  void resumeJob(String jobGroupName,
                 String jobName);

  /**
   * Attempts to interrupt the currently executing job identified by the specified fire instance id.
   * <p>
   * If there is more than one job with the same fire instance id (very unlikely), all such jobs
   * are interrupted.
   *
   * @param fireInstanceId job fire instance id.
   *
   * @return <code>true</code> if the a job was found and interrupted, returns <code>false</code> if
   *         the no job was found.
   */
  boolean interruptJob(String fireInstanceId);

  /**
   * Attempts to interrupt the currently executing job (if any).
   * <p>
   * If more than one job matches the search criteria, all such jobs are interrupted.
   *
   * @param jobGroupName job group name.
   * @param jobName      job name.
   *
   * @return true if the job was found and attempted to interrupt.
   */
  boolean interruptJob(String jobGroupName,
                       String jobName);

  /**
   * Gets names of all job groups.
   *
   * @return list of job group names. If there are no job groups, an empty list is returned.
   */
  List<JobGroup> getJobGroups();

  /**
   * Pauses the specified job group.
   *
   * @param jobGroupName job group name.
   */
  void pauseJobGroup(String jobGroupName);

  /**
   * Resumes the specified job group.
   *
   * @param jobGroupName job group name.
   */
  void resumeJobGroup(String jobGroupName);

  /**
   * Returns details of all enabled trigger groups contained in the scheduler's datastore.
   *
   * @return list of enabled trigger group objects.
   */
  List<TriggerGroup> getTriggerGroups();

  /**
   * Returns details of all paused trigger groups contained in the scheduler's datastore.
   *
   * @return list of paused trigger group objects.
   */
  List<TriggerGroup> getPausedTriggerGroups();

  /**
   * Pauses triggers in the specified trigger group.
   *
   * @param triggerGroupName trigger group name.
   */
  void pauseTriggerGroup(String triggerGroupName);

  /**
   * Resumes triggers in the specified trigger group.
   *
   * @param triggerGroupName trigger group name.
   */
  void resumeTriggerGroup(String triggerGroupName);

  /**
   * Tests whether or not a trigger with the given trigger group name and trigger name already exists.
   *
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   *
   * @return <code>true</code> if the trigger exists, <code>false</code> otherwise.
   */
  boolean triggerExists(String triggerGroupName,
                        String triggerName);

  /**
   * Returns details of a specific enabled or disabled trigger contained in the scheduler's datastore.
   * <p>
   * If there is more than one matching trigger in different groups (very unlikely), all matching triggers are returned.
   *
   * @param triggerName  trigger name.
   * @param locale       locale to be used for trigger-associated calendar.
   * @param timeZone     time zone to be used for trigger-associated calendar.
   * @param triggerGroup optional trigger group name.
   *
   * @return list of trigger objects.
   */
  <T extends Trigger> List<T> getTriggers(String triggerGroup,
                                          String triggerName,
                                          Locale locale,
                                          TimeZone timeZone);

  /**
   * Returns details of a specific enabled or disabled trigger contained in the scheduler's datastore.
   *
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   * @param locale           locale to be used for trigger-associated calendar.
   * @param timeZone         time zone to be used for trigger-associated calendar.
   *
   * @return trigger object.
   */
  <T extends Trigger> T getTrigger(String triggerGroupName,
                                   String triggerName,
                                   Locale locale,
                                   TimeZone timeZone);

  /**
   * Returns list of all enabled or disabled triggers of the specified job.
   *
   * @param jobGroupName     job group name.
   * @param jobName          job name.
   * @param triggerGroupName optional trigger group name.
   * @param locale           locale to be used for trigger-associated calendar.
   * @param timeZone         time zone to be used for trigger-associated calendar.
   *
   * @return list of trigger objects.
   */
  <T extends Trigger> List<T> getTriggersOfJob(String jobGroupName,
                                               String jobName,
                                               String triggerGroupName,
                                               Locale locale,
                                               TimeZone timeZone);

  /**
   * Persists a newly created trigger in the scheduler's datastore.
   *
   * @param trigger trigger to be persisted.
   */
  <T extends Trigger> void addTrigger(T trigger);

  /**
   * Updates an existing trigger in the scheduler's datastore.
   *
   * @param trigger trigger to be updated.
   *
   * @return <code>true</code> if the trigger has been registered with the scheduler, <code>false</code> otherwise.
   */
  <T extends Trigger> boolean updateTrigger(T trigger);

  /**
   * Deletes the specified trigger entry from the scheduler's datastore.
   *
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   *
   * @return <code>true</code> if the trigger entry has been unregistered from the scheduler, <code>false</code> otherwise.
   */
  boolean deleteTrigger(String triggerGroupName,
                        String triggerName);

  /**
   * Pauses the specified enabled trigger.
   *
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   */
  void pauseTrigger(String triggerGroupName,
                    String triggerName);

  /**
   * Resumes the specified disabled trigger.
   *
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   */
  void resumeTrigger(String triggerGroupName,
                     String triggerName);

  /**
   * Pauses all enabled triggers.
   */
  void pauseAllTriggers();

  /**
   * Resumes all disabled triggers.
   */
  void resumeAllTriggers();

  /**
   * Gets the list of all calendars.
   *
   * @return list of all calendars.
   */
  List<Calendar> getCalendars();
}
