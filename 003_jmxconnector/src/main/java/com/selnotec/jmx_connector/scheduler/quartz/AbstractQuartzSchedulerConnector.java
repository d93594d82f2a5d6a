package com.selnotec.jmx_connector.scheduler.quartz;

import com.selnotec.domain.model.scheduler.SchedulerType;
import com.selnotec.domain.model.scheduler.quartz.JobDataMap;
import com.selnotec.domain.model.scheduler.quartz.JobDataMapEntry;
import com.selnotec.domain.model.scheduler.quartz.JobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.Trigger;
import com.selnotec.domain.model.scheduler.quartz.TriggerGroup;
import com.selnotec.domain.model.scheduler.quartz.TriggerGroupState;
import com.selnotec.jmx_connector.JmxConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * Abstract base class implementing common interface methods
 * for {@link IQuartzSchedulerConnector} scheduler connector implementations.
 */
public abstract class AbstractQuartzSchedulerConnector
        implements IQuartzSchedulerConnector
{
  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that returns
   * details of all job detail items.
   */
  protected static final String INSTRUMENTED_OPERATION_GET_JOB_DETAILS = "$getJobDetails";

  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that adds
   * a new trigger to the scheduler.
   */
  protected static final String INSTRUMENTED_OPERATION_ADD_TRIGGER = "$addTrigger";

  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that updates
   * an existing trigger.
   */
  protected static final String INSTRUMENTED_OPERATION_UPDATE_TRIGGER = "$updateTrigger";

  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that returns
   * details of all trigger items.
   */
  protected static final String INSTRUMENTED_OPERATION_GET_ALL_TRIGGERS = "$getAllTriggers";

  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that returns
   * details of a specific trigger item.
   */
  protected static final String INSTRUMENTED_OPERATION_GET_TRIGGER = "$getTrigger";

  /**
   * Name of the operation added to Quartz Scheduler MBean by SelnoTec Scheduler Instrumentation that returns
   * all triggers of a specific job.
   */
  protected static final String INSTRUMENTED_OPERATION_GET_TRIGGERS_OF_JOB = "$getTriggersOfJob";

  /**
   * JMX connection.
   */
  private JmxConnection jmxConnection;

  /**
   * The name of the MBean which is used to communicate with the Quartz Scheduler instance.
   */
  private ObjectName schedulerMBeanName;

  /**
   * Creates a new abstract base class SelnoTec scheduler connector.
   *
   * @param jmxConnection     JMX connection.
   * @param schedulerMBeanName Quartz Scheduler MBean name.
   */
  protected AbstractQuartzSchedulerConnector(JmxConnection jmxConnection,
                                             ObjectName schedulerMBeanName)
  {
    this.jmxConnection = jmxConnection;
    this.schedulerMBeanName = schedulerMBeanName;
  }

  @Override
  public void release()
  {
    jmxConnection.close();
  }

  @Override
  public ObjectName getMBeanName()
  {
    return schedulerMBeanName;
  }

  @Override
  public QuartzScheduler getScheduler()
  {
    // A new object is built on every call, and each value is read from the subclass getters at
    // that moment, so the result reflects the scheduler only as of this call.
    return new QuartzScheduler()
        .withObjectName(getMBeanName().toString())
        .withType(SchedulerType.QUARTZ)
        .withVersion(getVersion())
        .withStatus(getStatus())
        .withInstanceId(getInstanceId())
        .withName(getName())
        .withThreadPoolClassName(getThreadPoolClassName())
        .withThreadPoolSize(getThreadPoolSize())
        .withJobStoreClassName(getJobStoreClassName());
  }

  /**
   * Invokes the specified operation on the Quartz Scheduler MBean.
   *
   * @param operationName operation name.
   * @param args          operation arguments.
   * @param signature     operation argument types.
   *
   * @return operation response.
   */
  protected Object invokeJmxOperation(String operationName,
                                      Object[] args,
                                      String[] signature)
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      ObjectName schedulerMBeanName = getMBeanName();

      // Both a JMX failure (unknown MBean or operation, or an exception thrown by the operation)
      // and an I/O failure on the connection are wrapped in the same unchecked
      // QuartzSchedulerConnectorException, so callers need no checked exception handling.
      return connection.invoke(schedulerMBeanName, operationName, args, signature);
    }
    catch (JMException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
    catch (IOException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
  }

  /**
   * Verifies that the specified operation exists on the Quartz Scheduler MBean.
   *
   * @param operationName operation name.
   * @param argumentTypes operation argument types.
   *
   * @return <code>true</code> if the operation exists, <code>false</code> otherwise.
   */
  protected boolean existsJmxOperation(String operationName,
                                       String[] argumentTypes)
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      ObjectName schedulerMBeanName = getMBeanName();

      // The MBean metadata is fetched anew on every check, so each call costs a full lookup over
      // the connection.
      MBeanInfo mbeanInfo = connection.getMBeanInfo(schedulerMBeanName);

      for (MBeanOperationInfo mbeanOperInfo : mbeanInfo.getOperations())
      {
        // Several operations may share a name with different signatures, so a name match with the
        // wrong parameters does not end the loop; the remaining operations are still checked.
        if (mbeanOperInfo.getName().equals(operationName))
        {
          MBeanParameterInfo[] mbeanParamInfos = mbeanOperInfo.getSignature();

          // if argument types are not specified then we just need a matching operation name and
          // the operation parameter count must be zero

          if (argumentTypes == null)
          {
            // Only a zero-parameter operation matches a null type list. An empty array is handled
            // by the length check below and also matches only zero parameters.
            if (mbeanParamInfos.length == 0)
            {
              return true;
            }
          }
          else
          {
            if (argumentTypes.length == mbeanParamInfos.length)
            {
              boolean matched = true;

              for (int i = 0; i < argumentTypes.length; i++)
              {
                // Types are compared position by position as exact strings, e.g.
                // "java.lang.String", or "int" for a primitive, so a boxed type name will not
                // match a primitive parameter.
                if (!argumentTypes[i].equals(mbeanParamInfos[i].getType()))
                {
                  matched = false;
                  break;
                }
              }

              if (matched)
              {
                // matched is always true at this point.
                return matched;
              }
            }
          }
        }
      }

      return false;
    }
    catch (JMException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
    catch (IOException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
  }

  /**
   * Returns the value of the specified attribute of the Quartz Scheduler MBean.
   *
   * @param attributeName attribute name.
   *
   * @return attribute value.
   */
  protected Object getJmxAttribute(String attributeName)
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      ObjectName schedulerMBeanName = getMBeanName();
      return connection.getAttribute(schedulerMBeanName, attributeName);
    }
    catch (JMException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
    catch (IOException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
  }

  /**
   * Verifies that the specified attribute exists on the Quartz Scheduler MBean.
   *
   * @param attributeName attribute name.
   *
   * @return <code>true</code> if the attribute exists, <code>false</code> otherwise.
   */
  protected boolean existsJmxAttribute(String attributeName)
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      ObjectName schedulerMBeanName = getMBeanName();

      MBeanInfo mbeanInfo = connection.getMBeanInfo(schedulerMBeanName);

      // Only the name is checked, not the attribute type or whether it is readable.
      for (MBeanAttributeInfo mbeanAttrInfo : mbeanInfo.getAttributes())
      {
        if (mbeanAttrInfo.getName().equals(attributeName))
        {
          return true;
        }
      }

      return false;
    }
    catch (JMException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
    catch (IOException e)
    {
      throw new QuartzSchedulerConnectorException(e);
    }
  }

  /**
   * Updates the state of the {@link com.selnotec.domain.model.scheduler.quartz.TriggerGroup trigger group}
   * associated with the specified trigger.
   *
   * @param trigger trigger whose trigger group state should be updated.
   * @param <T>     trigger type.
   */
  protected <T extends Trigger> void updateTriggerGroupState(T trigger)
  {
    // Wraps the trigger in a one-element list so single and bulk updates share one code path.
    List<Trigger> triggers = new ArrayList<>(1);

    triggers.add(trigger);

    updateTriggerGroupState(triggers);
  }

  /**
   * Updates the state of the {@link com.selnotec.domain.model.scheduler.quartz.TriggerGroup trigger groups}
   * associated with the specified triggers.
   *
   * @param triggers triggers whose trigger groups state should be updated.
   */
  protected void updateTriggerGroupState(List<? extends Trigger> triggers)
  {
    // The paused groups are fetched once for the whole list. Each trigger's group object is then
    // set in place: PAUSED if its name is in that list, otherwise NORMAL.
    List<TriggerGroup> pausedTriggerGroups = getPausedTriggerGroups();

    for (Trigger trigger : triggers)
    {
      TriggerGroup triggerGroup = trigger.getGroup();

      // update the state of the trigger group associated with the trigger

      triggerGroup.setState(containsTriggerGroup(pausedTriggerGroups, triggerGroup.getName()) ? TriggerGroupState.PAUSED
          : TriggerGroupState.NORMAL);
    }
  }

  /**
   * Updates the effective job data map of the specified trigger.
   *
   * @param trigger trigger whose effective job data map should be updated.
   * @param <T>     trigger type.
   */
  protected <T extends Trigger> void updateTriggerEffectiveJobDataMap(T trigger)
  {
    List<Trigger> triggers = new ArrayList<>(1);

    triggers.add(trigger);

    updateTriggerEffectiveJobDataMap(triggers);
  }

  /**
   * Updates the effective job data maps of the specified triggers.
   *
   * @param triggers triggers whose effective job data map should be updated.
   * @param <T>      trigger type.
   */
  protected <T extends Trigger> void updateTriggerEffectiveJobDataMap(List<T> triggers)
  {
    for (T trigger : triggers)
    {
      // One job detail lookup is made per trigger, even when several triggers belong to the same
      // job.
      JobDetail jobDetail = getJobDetail(trigger.getJobGroup().getName(), trigger.getJobName());
      JobDataMap effectiveJobDataMap = createEffectiveJobDataMap(jobDetail, trigger);
      // Replaces the trigger's effective map in place; the caller's trigger object is modified.
      trigger.withEffectiveJobDataMap(effectiveJobDataMap);
    }
  }

  /**
   * Tests whether or not the specified trigger group name is in the list of trigger groups.
   *
   * @param triggerGroups    list of trigger groups.
   * @param triggerGroupName trigger group name.
   *
   * @return <code>true</code> if the specified list of trigger groups contains the specified trigger group name.
   */
  protected boolean containsTriggerGroup(List<TriggerGroup> triggerGroups, String triggerGroupName)
  {
    for (TriggerGroup triggerGroup : triggerGroups)
    {
      // Group names are compared with case-sensitive equals.
      if (triggerGroup.getName().equals(triggerGroupName))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Creates an effective trigger job data map based on the job data map of the job associated with the trigger
   * and trigger's data map.
   *
   * @param jobDetail job associated with the trigger.
   * @param trigger   the trigger.
   *
   * @return effective trigger job data map.
   */
  protected JobDataMap createEffectiveJobDataMap(JobDetail jobDetail,
                                                 Trigger trigger)
  {
    // linked hash map to keep the order of job data map entries

    Map<String, String> map = new LinkedHashMap<String, String>();

    // Job entries go in first and trigger entries second, so on a shared name the trigger value
    // wins while the key keeps its position from the job map. Example: job {a=1, b=2} and trigger
    // {b=3, c=4} give {a=1, b=3, c=4}.
    for (JobDataMapEntry entry : jobDetail.getJobDataMap().getEntry())
    {
      map.put(entry.getName(), entry.getValue());
    }

    for (JobDataMapEntry entry : trigger.getJobDataMap().getEntry())
    {
      map.put(entry.getName(), entry.getValue());
    }

    JobDataMap effectiveJobDataMap = new JobDataMap();

    // copy the job data map entries to effective trigger job data map

    for (Map.Entry<String, String> entry : map.entrySet())
    {
      // New entry objects are created, so the result shares no entries with the job or trigger
      // maps.
      effectiveJobDataMap.getEntry().add(new JobDataMapEntry()
          .withName(entry.getKey())
          .withValue(entry.getValue()));
    }

    return effectiveJobDataMap;
  }

  /**
   * Looks up the job detail entry with the specified job group name and job name in the list of job details.
   *
   * @param jobDetails   list of job details.
   * @param jobGroupName job group name.
   * @param jobName      job name.
   *
   * @return job detail entry.
   */
  protected JobDetail findJobDetail(List<JobDetail> jobDetails,
                                    String jobGroupName,
                                    String jobName)
  {
    // Both the name and the group name must match. The first match is returned, or null if there
    // is none.
    for (JobDetail jobDetail : jobDetails)
    {
      if (jobDetail.getName().equals(jobName) && jobDetail.getGroup().getName().equals(jobGroupName))
      {
        return jobDetail;
      }
    }

    return null;
  }

  /**
   * Looks up the trigger entry with the specified trigger group name and trigger name in the
   * list of triggers.
   *
   * @param triggers         list of triggers.
   * @param triggerGroupName trigger group name.
   * @param triggerName      trigger name.
   *
   * @return trigger entry.
   */
  protected Trigger findTrigger(List<Trigger> triggers,
                                String triggerGroupName,
                                String triggerName)
  {
    // Both the name and the group name must match. The first match is returned, or null if there
    // is none.
    for (Trigger trigger : triggers)
    {
      if (trigger.getName().equals(triggerName) && trigger.getGroup().getName().equals(triggerGroupName))
      {
        return trigger;
      }
    }

    return null;
  }
}
