// Stand-in for the scheduler agent's class com.selnotec.agent.api.AgentException, which the agent hands in at run time.
package com.selnotec.agent.api;

/**
 * Unchecked exception thrown when the agent cannot carry out an operation.
 */
public class AgentException
    extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public AgentException( String message, Throwable cause )
  {
    super( message, cause );
  }
}
