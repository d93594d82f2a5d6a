package com.selnotec.jmx_connector;

/**
 * Thrown when a connector cannot complete an operation.
 */
public class JmxConnectorException
        extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public JmxConnectorException( String message )
  {
    super( message );
  }

  public JmxConnectorException( String message, Throwable cause )
  {
    super( message, cause );
  }
}
