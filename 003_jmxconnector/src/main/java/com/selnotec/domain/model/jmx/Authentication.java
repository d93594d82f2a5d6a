package com.selnotec.domain.model.jmx;

/**
 * The username and password used to connect to a remote JMX service.
 */
public class Authentication
{
  private String username;
  private String password;

  public String getUsername()
  {
    return username;
  }

  public Authentication withUsername( String username )
  {
    this.username = username;
    return this;
  }

  public String getPassword()
  {
    return password;
  }

  public Authentication withPassword( String password )
  {
    this.password = password;
    return this;
  }
}
