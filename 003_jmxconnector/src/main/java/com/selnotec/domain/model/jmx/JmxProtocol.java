package com.selnotec.domain.model.jmx;

/**
 * The protocols a remote JMX service can be reached with.
 */
public enum JmxProtocol
{
  RMI,
  JMXMP,
  REMOTING_JMX
}
