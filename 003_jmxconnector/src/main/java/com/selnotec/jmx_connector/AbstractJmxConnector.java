package com.selnotec.jmx_connector;

import java.io.IOException;

import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;

/**
 * Provides base functionality for all JMX connectors.
 *
 */
public abstract class AbstractJmxConnector
        implements IJmxConnector
{
  // ----------------------------------------------------------------------------------------------------------- Fields

  /**
   * The JMX connection used to interact with JMX MBean servers.
   */
  private JmxConnection jmxConnection;


  // ----------------------------------------------------------------------------------- Constructors and Initializers

  /**
   * Creates new abstract JMX connector.
   */
  protected AbstractJmxConnector( JmxConnection jmxConnection )
  {
    // The connection is shared, not copied. release() closes this same instance, so any other
    // holder of it loses its open link too.
    this.jmxConnection = jmxConnection;
  }


  // ------------------------------------------------------------------------------------------------- Public Methods

  @Override
  public JmxConnection getJmxConnection()
  {
    return ( jmxConnection );
  }

  /**
   * Closes the shared JmxConnection. Its next getConnection call opens it again, so the connector
   * can still be used afterwards.
   */
  @Override
  public void release()
  {
    jmxConnection.close();
  }


  // ---------------------------------------------------------------------------------------- Other Protected Methods

  /**
   * Determines if JMX MBean exposed by the this JMX connector's target MBean ObjectName contains an attribute with
   * the supplied name.
   *
   * @param attributeName     the name of the attribute to be checked.
   *
   * @return <tt>true</tt> if the this JMX connector's target MBean ObjectName
   * contains an attribute with the supplied name, <tt>false</tt> otherwise.
   *
   * @throws JmxException       if there was a communication problem with the MBean server or it has thrown an
   * exception while performing the requested operation.
   */
  protected boolean existsJmxAttribute( String attributeName )
  {
    try
    {
      // getConnection opens the connection on demand, so this call may connect first. A failure to
      // open is raised there as JmxException, outside the catch below.
      MBeanServerConnection connection = jmxConnection.getConnection();
      // MBeanInfo is fetched again on every check and never cached, so each existence test costs a
      // round trip.
      MBeanInfo mbeanInfo = connection.getMBeanInfo( getTargetObjectName() );

      for ( MBeanAttributeInfo mbeanAttrInfo : mbeanInfo.getAttributes() )
      {
        // Only the name is compared, exactly and case-sensitively. The attribute type is not
        // checked.
        if ( mbeanAttrInfo.getName().equals( attributeName ) )
        {
          return ( true );
        }
      }

      return ( false );
    }
    catch ( JMException | IOException e )
    {
      // Checked JMX and I/O failures become the unchecked JmxException, so callers handle a single
      // exception type.
      throw ( new JmxException( e.getMessage(), e ) );
    }
  }

  /**
   * Determines if JMX MBean exposed by the this JMX connector's target MBean ObjectName contains an operation with
   * the supplied name and signature.
   *
   * @param operationName     the name of the operation to be checked.
   * @param signature         an array containing the names of the operation parameters.
   *
   * @return <tt>true</tt> if the this JMX connector's target MBean ObjectName
   * contains an operation with the supplied name and signature, <tt>false</tt> otherwise.
   *
   * @throws JmxException       if there was a communication problem with the MBean server or it has thrown an
   * exception while performing the requested operation.
   */
  protected boolean existsJmxOperation( String operationName, String[] signature )
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      MBeanInfo mbeanInfo = connection.getMBeanInfo( getTargetObjectName() );

      for ( MBeanOperationInfo mbeanOperInfo : mbeanInfo.getOperations() )
      {
        // Overloads share a name. When the signature differs, the loop keeps scanning instead of
        // returning false.
        if ( mbeanOperInfo.getName().equals( operationName ) )
        {
          MBeanParameterInfo mbeanParamInfos[] = mbeanOperInfo.getSignature();
          // A null signature matches only an overload with no parameters. An empty array reaches
          // the same result through the length check below.
          if ( signature == null )
          {
            if ( mbeanParamInfos.length == 0 )
            {
              return ( true );
            }
          }
          else
          {
            if ( signature.length == mbeanParamInfos.length )
            {
              boolean matched = true;
              for ( int i = 0; i < signature.length; i++ )
              {
                // Types are compared as exact class-name strings. For example, "java.lang.String"
                // matches, but "String" does not.
                if ( !signature[ i ].equals( mbeanParamInfos[ i ].getType() ) )
                {
                  matched = false;
                  break;
                }
              }

              if ( matched )
              {
                return ( matched );
              }
            }
          }
        }
      }

      return ( false );
    }
    catch ( JMException | IOException e )
    {
      throw ( new JmxException( e.getMessage(), e ) );
    }
  }

  /**
   * Retrieves the attribute identified by the supplied name from the JMX MBean exposed by the
   * this JMX connector's target MBean ObjectName.
   *
   * @param attributeName     the name of the JMX attribute to return.
   *
   * @return the attribute identified by the supplied name from the JMX MBean exposed by the
   * this JMX connector's target MBean ObjectName.
   *
   * @throws JmxException       if there was a communication problem with the MBean server or it has thrown an
   * exception while performing the requested operation.
   */
  protected Object getJmxAttribute( String attributeName )
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      // There is no existence check here. A missing attribute fails on the server and comes back
      // as JmxException.
      return ( connection.getAttribute( getTargetObjectName(), attributeName ) );
    }
    catch ( JMException | IOException e )
    {
      throw ( new JmxException( e.getMessage(), e ) );
    }
  }

  /**
   * Invokes an operation on the JMX MBean exposed by the
   * this JMX connector's target MBean ObjectName. The operations is identified by the
   * supplied name, parameter values and the signature.
   *
   * @param operationName     the name of the JMX operation to invoke.
   * @param args              an array containing the parameter values for the operation.
   * @param signature         an array containing the fully qualified names of the operation parameters.
   *
   * @return the object returned by the operation, which represents the result
   * of invoking the operation on the MBean specified.
   */
  protected Object invokeJmxOperation( String operationName, Object args[], String[] signature )
  {
    try
    {
      MBeanServerConnection connection = jmxConnection.getConnection();
      // The signature must list fully qualified parameter types in the same order as args, so the
      // server can resolve the right overload.
      return ( connection.invoke( getTargetObjectName(), operationName, args, signature ) );
    }
    catch ( JMException | IOException e )
    {
      throw ( new JmxException( e.getMessage(), e ) );
    }
  }
}
