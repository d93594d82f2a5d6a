package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.model.common.ClassDesc;
import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.common.jvm.ThreadInfo;
import com.selnotec.domain.model.scheduler.SchedulerStatus;
import com.selnotec.domain.model.scheduler.quartz.QuartzCalendar;
import com.selnotec.domain.model.scheduler.quartz.QuartzExecutingJob;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzPlannedJobExecutions;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.QuartzSchedulerListener;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.QuartzTriggerListener;
import com.selnotec.domain.type.TimePeriod;
import com.selnotec.jmx_connector.IJmxConnector;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.management.ObjectName;

/**
 * Quartz scheduler JMX connector operations.
 */
public interface IQuartzSchedulerJmxConnector
  extends IJmxConnector
{
  /**
   * Returns the Quartz Scheduler's class loader info.
   *
   * @return the Quartz Scheduler's class loader info.
   */
  String getClassLoaderInfo();

  /**
   * Returns the instant when the Quartz scheduler was initialized.
   *
   * @param timeZone the time zone the instant should be converted to.
   * @return the instant when the Quartz scheduler was initialized.
   */
  Calendar getInitializedAt( TimeZone timeZone );

  /**
   * Returns the Quartz scheduler instance ID.
   *
   * @return the Quartz scheduler instance ID.
   */
  String getInstanceId();

  /**
   * Returns the date/time when the Quartz scheduler was paused.
   *
   * @param timeZone the time zone the date/time should be converted to.
   * @return the date/time when the Quartz scheduler was paused.
   */
  Calendar getPausedAt( TimeZone timeZone );

  /**
   * Returns the Quartz scheduler name.
   *
   * @return the Quartz scheduler name.
   */
  String getName();

  /**
   * Returns the number of worker threads in the pool.
   *
   * @return the number of worker threads in the pool.
   */
  int getThreadPoolSize();

  /**
   * Returns the fully qualified Java class name of the Quartz scheduler's thread pool.
   *
   * @return the fully qualified Java class name of the Quartz scheduler's thread pool.
   */
  String getThreadPoolClassName();

  /**
   * Returns the job store class name.
   *
   * @return the job store class name.
   */
  String getJobStoreClassName();

  /**
   * Returns the Quartz scheduler state.
   *
   * @return the Quartz scheduler state.
   */
  SchedulerStatus getStatus();

  /**
   * Returns the version of the Quartz scheduler.
   *
   * @return the version of the Quartz scheduler.
   */
  Version getVersion();

  /**
   * Returns the date/time when the Quartz scheduler was started.
   *
   * @param timeZone the time zone the date/time should be converted to.
   * @return the date/time when the Quartz scheduler was started.
   */
  Calendar getStartedAt( TimeZone timeZone );

  /**
   * Returns the date/time when the Quartz scheduler was stopped.
   *
   * @param timeZone the time zone the date/time should be converted to.
   * @return the date/time when the Quartz scheduler was stopped.
   */
  Calendar getStoppedAt( TimeZone timeZone );

  /**
   * Returns the number of jobs in the Quartz scheduler.
   *
   * @return the number of jobs.
   */
  Integer getJobCount();

  /**
   * Returns the number of triggers in the Quartz scheduler.
   *
   * @return the number of triggers.
   */
  Integer getTriggerCount();

  /**
   * Returns the available job classes.
   *
   * @return the list of {@link com.selnotec.domain.model.common.ClassDesc ClassDesc} objects describing the
   *         available job classes.
   */
  List<ClassDesc> getAvailableJobClasses();

  /**
   * Returns the {@link org.quartz.JobDetail} with the given name and group or null if none found.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   * @param timeZone     the time zone the date/time values should be converted to.
   * @return the {@link org.quartz.JobDetail} with the given name and group or null if none found.
   */
  QuartzJobDetail getJobDetail( String jobGroupName, String jobName, TimeZone timeZone );

  /**
   * Returns a list of job details matching the given job group name and filter query.
   * <p>
   * NULL group name and filter query match all job details.
   *
   * @param jobGroupName the job group name.
   * @param filterQuery  the filter query, used only where the XMBean is available.
   * @param timeZone     the time zone the date/time values should be converted to.
   * @return a list of job details matching the given job group name and filter query.
   */
  List<QuartzJobDetail> getJobDetails( String jobGroupName, String filterQuery, TimeZone timeZone );

  /**
   * Returns a list of global job listeners.
   *
   * @return a list of global job listeners.
   */
  List<QuartzJobListener> getJobListeners();

  /**
   * Returns a list of job groups or an empty list if no job groups exists.
   *
   * @return a list of job groups or an empty list if no job groups exists.
   */
  List<QuartzJobGroup> getJobGroups();

  /**
   * Returns a list of trigger groups.
   *
   * @return a list of trigger groups.
   */
  List<QuartzTriggerGroup> getTriggerGroups();

  /**
   * Returns a list of calendars or an empty list if no calendars are registered.
   *
   * @return a list of calendars or an empty list if no calendars are registered.
   */
  List<QuartzCalendar> getCalendars();

  /**
   * Returns the job's next fire times.
   *
   * @param jobGroupName the name of the job's group.
   * @param jobName      the job's name.
   * @param count        the number of the job's next fire times that should be returned.
   * @param timeZone     the time zone the date/time values should be converted to.
   * @return a list of Calendars representing the next job fire times.
   */
  List<Calendar> getJobNextFireTimes( String jobGroupName, String jobName, Integer count, TimeZone timeZone );

  /**
   * Returns a list of {@link QuartzTrigger}s assigned to given job.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   * @param timeZone     the time zone the date/time values should be converted to.
   * @return a list of {@link QuartzTrigger}s assigned to given job.
   */
  <T extends QuartzTrigger> List<T> getTriggersOfJob( final String jobGroupName, final String jobName, String filterQuery, Locale locale, TimeZone timeZone );

  /**
   * Indicates whether the extended MBean (XMBean) of the managed Quartz scheduler is registered in the managed JVM.
   *
   * @return true if the extended MBean of the managed Quartz scheduler is registered.
   */
  boolean isXMBeanAvailable();

  /**
   * Adds the provided {@link org.quartz.JobDetail} to the Scheduler, and persists it to the JobStore.
   *
   * @param jobDetail the job to be configured.
   */
  void addJob( QuartzJobDetail jobDetail );

  /**
   * Updates the given job detail.
   *
   * @param jobDetail new job configuration.
   */
  boolean updateJob( QuartzJobDetail jobDetail );

  /**
   * Deletes the {@link org.quartz.JobDetail} with the given group and name.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   * @return true if job was deleted. False if no job detail matched by the given job's unique name.
   */
  boolean deleteJob( String jobGroupName, String jobName );

  /**
   * Triggers the {@link org.quartz.JobDetail} with the given group and name.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   * @param jobDataMap   the job data map passed to the triggered job.
   */
  void triggerJob( String jobGroupName, String jobName, QuartzJobDataMap jobDataMap );

  /**
   * Pauses all triggers assigned to the {@link org.quartz.JobDetail} having the given
   * {@link org.quartz.JobDetail}'s unique name.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   */
  void pauseJob( String jobGroupName, String jobName );

  /**
   * Resumes all triggers assigned to the {@link org.quartz.JobDetail} having the given
   * {@link org.quartz.JobDetail}'s unique name.
   *
   * @param jobGroupName the job group name.
   * @param jobName      the job name.
   */
  void resumeJob( String jobGroupName, String jobName );

  /**
   * Pauses the {@link org.quartz.Trigger} with the given group and name.
   *
   * @param triggerGroupName the trigger group name.
   * @param triggerName      the trigger name.
   */
  void pauseTrigger( String triggerGroupName, String triggerName );

  /**
   * Pauses all {@link org.quartz.Trigger}s in the given trigger group.
   *
   * @param triggerGroupName the trigger group name.
   */
  void pauseTriggerGroup( String triggerGroupName );

  /**
   * Pauses all of the {@link org.quartz.JobDetail}s in the matching groups
   * - by pausing all of their {@link org.quartz.Trigger}s.
   *
   * @param jobGroupName the job group name.
   */
  void pauseJobGroup( String jobGroupName );

  /**
   * Resumes all of the {@link org.quartz.Job}s in the matching groups that were previously paused
   * - by resuming all of their {@link org.quartz.Trigger}s.
   *
   * @param jobGroupName the job group name.
   */
  void resumeJobGroup( String jobGroupName );

  /**
   * Pauses all the {@link org.quartz.Trigger}s in the {@link org.quartz.Scheduler}.
   */
  void pauseAllTriggers();

  /**
   * Resumes all of the {@link org.quartz.Trigger}s in the {@link org.quartz.Scheduler}.
   */
  void resumeAllTriggers();

  /**
   * Adds the provided {@link org.quartz.Trigger} to the {@link org.quartz.Scheduler}, and persists it to the JobStore.
   *
   * @param trigger the trigger definition to be scheduled.
   */
  <T extends QuartzTrigger> void addTrigger( T trigger );

  /**
   * Updates the given trigger.
   *
   * @param trigger new trigger configuration.
   */
  <T extends QuartzTrigger> boolean updateTrigger( T trigger );

  /**
   * Removes the {@link org.quartz.Trigger} with the given group and name from the {@link org.quartz.Scheduler}.
   *
   * @param triggerGroupName the group of the {@link org.quartz.Trigger} to be deleted
   * @param triggerName      the name of the {@link org.quartz.Trigger} to be deleted
   * @return true if the {@link org.quartz.Trigger} was deleted
   */
  boolean deleteTrigger( String triggerGroupName, String triggerName );

  /**
   * Resumes (un-pauses) the {@link org.quartz.Trigger} having the given name.
   *
   * @param triggerGroupName the group name.
   * @param triggerName      the trigger name.
   */
  void resumeTrigger( String triggerGroupName, String triggerName );

  /**
   * Resumes (un-pauses) all of the {@link org.quartz.Trigger}s in the given group.
   *
   * @param triggerGroupName the group name.
   */
  void resumeTriggerGroup( String triggerGroupName );

  /**
   * Returns a list of trigger groups that are paused or an empty list if no trigger groups are paused.
   *
   * @return a list of trigger groups that are paused or an empty list if no trigger groups are paused.
   */
  List<QuartzTriggerGroup> getPausedTriggerGroups();

  /**
   * Indicates whether the given {@link org.quartz.Trigger} exists.
   *
   * @param triggerGroupName the trigger group name.
   * @param triggerName a trigger name.
   * @return true if a {@link org.quartz.Trigger} with the given name exists, false if there's no {@link org.quartz.Trigger}
   *         with the given name.
   */
  boolean triggerExists( String triggerGroupName, String triggerName );

  /**
   * Returns the {@link org.quartz.Trigger} with the given name and group.
   *
   * @param triggerGroupName the trigger group name.
   * @param triggerName      the trigger name.
   * @return the {@link org.quartz.Trigger} with the given name and group or {@code null} if none found.
   */
  <T extends QuartzTrigger> T getTrigger( String triggerGroupName, String triggerName, Locale locale, TimeZone timeZone );

  /**
   * Returns a list of all {@link org.quartz.Trigger}s matching the given trigger group name and filter query.
   *
   * @param triggerGroupName the trigger group name.
   * @param filterQuery      the filter query, used only where the XMBean is available.
   * @return all {@link org.quartz.Trigger}s matching the given trigger group name and filter query.
   */
  <T extends QuartzTrigger> List<T> getTriggers( String triggerGroupName, String filterQuery, Locale locale, TimeZone timeZone );

  /**
   * Returns the trigger's next fire times.
   *
   * @param triggerGroupName the name of the trigger's group.
   * @param triggerName      the trigger's name.
   * @param count            the number of the trigger's next fire times that should be returned.
   * @param timeZone         the time zone the date/time values should be converted to.
   * @return a list of Calendars representing the next trigger fire times.
   */
  List<Calendar> getTriggerNextFireTimes( String triggerGroupName, String triggerName, Integer count, TimeZone timeZone );

  /**
   * Returns the next fire times of the given trigger.
   *
   * @param trigger the trigger.
   * @param count            the number of next fire times to return
   * @param timeZone         the time zone the date/time values should be converted to.
   * @return a list of Calendars representing the next fire times of the given trigger.
   */
  <T extends QuartzTrigger> List<Calendar> getTriggerNextFireTimes( T trigger, Integer count, TimeZone timeZone );

  /**
   * Returns the trigger's fire times within the given time period.
   *
   * @param triggerGroupName the name of the trigger's group.
   * @param triggerName      the trigger's name.
   * @param timePeriod       the time period
   * @param maxResults       the limit of fire times that should be returned, null for no limit
   * @param timeZone         the time zone the date/time values should be converted to.
   * @return a list of Calendars representing the trigger fire times within the specified time frame
   */
  List<Calendar> getTriggerFireTimes( String triggerGroupName, String triggerName, TimePeriod timePeriod, Integer maxResults, TimeZone timeZone );

  /**
   * Returns the jobs that are currently executing within this {@link org.quartz.Scheduler} instance.
   *
   * @return a list of the currently executing jobs.
   */
  List<QuartzExecutingJob> getCurrentlyExecutingJobs( String jobGroupName, Locale locale, TimeZone timeZone );

  /**
   * Returns the currently executing job with the supplied fireInstanceId within this
   * {@link org.quartz.Scheduler} instance.
   *
   * @return the currently executing job with the supplied fireInstanceId.
   */
  QuartzExecutingJob getCurrentlyExecutingJob( String fireInstanceId, Locale locale, TimeZone timeZone );

  /**
   * Returns the info of the thread executing the job with the supplied fireInstanceId within this
   * {@link org.quartz.Scheduler} instance.
   *
   * @param fireInstanceId the fire instance ID.
   * @return an {@link com.selnotec.domain.model.common.jvm.ThreadInfo} instance of the thread which is executing the
   * identified job.
   */
  ThreadInfo getCurrentlyExecutingJobThreadInfo( String fireInstanceId );

  /**
   * Returns the planned executions of the jobs of the given job group, matching the filter query, within the given
   * time period.
   *
   * @param jobGroupName     the job group name.
   * @param filterQuery      the filter query.
   * @param timePeriod       the time period
   * @param maxResults       the limit of fire times that should be returned, null for no limit
   * @param locale           the locale to be used to format localized strings (such as description).
   * @param timeZone         the time zone the date/time values should be converted to.
   * @return the planned executions within the given time period.
   */
  QuartzPlannedJobExecutions getPlannedJobExecutions( String jobGroupName, String filterQuery, TimePeriod timePeriod, Integer maxResults, Locale locale, TimeZone timeZone );

  /**
   * Returns the description of the Quartz scheduler that this connector is bound to.
   *
   * @return the Quartz scheduler description.
   */
  QuartzScheduler getScheduler();

  /**
   * Returns a list of global trigger listeners.
   *
   * @return a list of global trigger listeners.
   */
  List<QuartzTriggerListener> getTriggerListeners();

  /**
   * Returns a list of global scheduler listeners.
   *
   * @return a list of global scheduler listeners.
   */
  List<QuartzSchedulerListener> getSchedulerListeners();

  /**
   * Returns the ObjectName of the Quartz scheduler that this connector was bound to.
   *
   * @return the ObjectName of the Quartz scheduler that this connector was bound to.
   */
  ObjectName getSchedulerObjectName();

  /**
   * Tells the {@link org.quartz.Scheduler} to put itself in stand-by mode.
   *
   * @see #start()
   */
  void pause();

  /**
   * Tells the scheduler to re-enter "run" mode, or to start after it is first created.
   *
   * @see #pause()
   */
  void start();

  /**
   * Interrupts a Job running in this Scheduler instance.
   *
   * @param fireInstanceId The fire instance ID.
   * @return true if a job was found for the given ID and was interrupted, otherwise false.
   */
  boolean interruptJob( String fireInstanceId );

  /**
   * Halts the {@link org.quartz.Scheduler}'s firing of {@link org.quartz.Trigger}s and shuts the
   * {@link org.quartz.Scheduler} down.
   *
   * @see #pause()
   */
  void stop();

}
