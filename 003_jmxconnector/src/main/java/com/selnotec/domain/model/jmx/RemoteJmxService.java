/*
 * Every writer is a with-method that returns this instance, so settings are built in one chain
 * such as new RemoteJmxService().withProtocol(JmxProtocol.RMI).withHost(host).withPort(port). No
 * check ties the fields together: nothing here requires host and port or a service URL to be
 * present.
 */
package com.selnotec.domain.model.jmx;

/**
 * The settings of a connection to a remote JMX service: protocol, host and port, or a ready-made service URL.
 */
public class RemoteJmxService
{
  private JmxProtocol protocol;
  private String host;
  private Integer port;
  private String serviceUrl;
  private Boolean secure;
  private Authentication authentication;

  public JmxProtocol getProtocol()
  {
    return protocol;
  }

  public RemoteJmxService withProtocol( JmxProtocol protocol )
  {
    this.protocol = protocol;
    return this;
  }

  public String getHost()
  {
    return host;
  }

  public RemoteJmxService withHost( String host )
  {
    this.host = host;
    return this;
  }

  public Integer getPort()
  {
    return port;
  }

  public RemoteJmxService withPort( Integer port )
  {
    this.port = port;
    return this;
  }

  public String getServiceUrl()
  {
    return serviceUrl;
  }

  public RemoteJmxService withServiceUrl( String serviceUrl )
  {
    this.serviceUrl = serviceUrl;
    return this;
  }

  public Boolean getSecure()
  {
    return secure;
  }

  /**
   * getSecure can return null; this maps null and FALSE to false and only TRUE to true, so an
   * unset flag counts as not secure.
   */
  public boolean isSecure()
  {
    return Boolean.TRUE.equals( secure );
  }

  public RemoteJmxService withSecure( Boolean secure )
  {
    this.secure = secure;
    return this;
  }

  public Authentication getAuthentication()
  {
    return authentication;
  }

  public RemoteJmxService withAuthentication( Authentication authentication )
  {
    this.authentication = authentication;
    return this;
  }
}
