package com.selnotec.jmx_connector;

/**
 * Checked JMX and I/O failures become this unchecked exception.
 */
public class JmxException
        extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public JmxException( String message )
  {
    super( message );
  }

  public JmxException( String message, Throwable cause )
  {
    super( message, cause );
  }

  public JmxException( Throwable cause )
  {
    super( cause );
  }
}
