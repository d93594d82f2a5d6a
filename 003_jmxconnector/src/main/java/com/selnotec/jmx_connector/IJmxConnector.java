package com.selnotec.jmx_connector;

import javax.management.ObjectName;

/**
 * A connector that works with one target MBean over a JMX connection.
 */
public interface IJmxConnector
{
  /**
   * Returns the JMX connection used by this connector.
   *
   * @return the JMX connection used by this connector.
   */
  JmxConnection getJmxConnection();

  /**
   * Returns the object name of the MBean this connector works with.
   *
   * @return the object name of the target MBean.
   */
  ObjectName getTargetObjectName();

  /**
   * Releases the resources held by this connector.
   */
  void release();
}
