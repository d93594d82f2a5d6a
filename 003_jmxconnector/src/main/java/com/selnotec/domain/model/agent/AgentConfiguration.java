/*
 * Holds an agent's configuration as a list of name and value properties; the list is created empty
 * on first read, so callers can add to it in place.
 */
package com.selnotec.domain.model.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent configuration.
 */
public class AgentConfiguration
{
  private List<AgentConfigurationProperty> property;

  public List<AgentConfigurationProperty> getProperty()
  {
    if ( property == null )
    {
      property = new ArrayList<>();
    }
    return property;
  }

  public void setProperty( List<AgentConfigurationProperty> property )
  {
    this.property = property;
  }
}
