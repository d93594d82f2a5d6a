/*
 * Loads the JVM's configured key store and trust store from the standard javax.net.ssl system
 * properties, and registers JCA security providers by class name. Each store loader reads the path
 * and uses KeyStore.getDefaultType() when the type property is blank. It then checks that the file
 * exists, is a regular file and is readable, and loads it with the password from the matching
 * getter. Every failure is reported as a JmxException. The trust store methods repeat the key
 * store steps with their own properties.
 */
package com.selnotec.jmx_connector.security;

import com.selnotec.jmx_connector.JmxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

/**
 * Security utility methods.
 */
public final class SecurityUtils
{
  private static final String JVM_SYS_PROP_KEY_STORE             = "javax.net.ssl.keyStore";
  private static final String JVM_SYS_PROP_KEY_STORE_PASSWORD    = "javax.net.ssl.keyStorePassword";
  private static final String JVM_SYS_PROP_KEY_STORE_TYPE        = "javax.net.ssl.keyStoreType";
  private static final String JVM_SYS_PROP_TRUST_STORE           = "javax.net.ssl.trustStore";
  private static final String JVM_SYS_PROP_TRUST_STORE_PASSWORD  = "javax.net.ssl.trustStorePassword";
  private static final String JVM_SYS_PROP_TRUST_STORE_TYPE      = "javax.net.ssl.trustStoreType";

  private SecurityUtils()
  {
  }

  // -------------------------------------------------------------------------------------------------------------------
  //
  // Utility methods for opening JVM key store and trust store files.
  //
  // -------------------------------------------------------------------------------------------------------------------

  public static KeyStore getJvmKeyStore()
  {
    String keyStoreFilePath = System.getProperty( JVM_SYS_PROP_KEY_STORE );
    // A path made only of whitespace is treated the same as no property at all.
    if ( keyStoreFilePath == null || keyStoreFilePath.trim().isEmpty() )
    {
      throw new JmxException( "No key store is configured using " + JVM_SYS_PROP_KEY_STORE + " JVM system property." );
    }

    String keyStoreType = System.getProperty( JVM_SYS_PROP_KEY_STORE_TYPE );

    if ( keyStoreType == null || keyStoreType.trim().isEmpty() )
    {
      // For example, an unset type or one of "  " falls back to the platform default type.
      keyStoreType = KeyStore.getDefaultType();
    }

    File keyStoreFile = new File( keyStoreFilePath );
    // Because isFile is checked too, a directory at the path is reported as not existing.
    if ( !keyStoreFile.exists() || !keyStoreFile.isFile() )
    {
      throw new JmxException( "Key store file: " + keyStoreFile.getAbsolutePath() + " does not exist." );
    }

    if ( !keyStoreFile.canRead() )
    {
      throw new JmxException( "Key store file: " + keyStoreFile.getAbsolutePath() + " is not readable." );
    }

    FileInputStream keyStoreStream = null;
    try
    {
      keyStoreStream = new FileInputStream( keyStoreFile );
      KeyStore keyStore = KeyStore.getInstance( keyStoreType );

      // When the password property is unset, null is passed straight through to KeyStore.load.
      keyStore.load( keyStoreStream, getJvmKeyStorePassword() );

      return keyStore;
    }
    catch ( Exception e )
    {
      // Wraps any failure here, such as an unknown store type, a wrong password or a corrupt file,
      // together with the file's absolute path.
      throw new JmxException( "Error opening key store file: " + keyStoreFile.getAbsolutePath(), e );
    }
    finally
    {
      // Closes the stream whether loading succeeded or failed. A close error is swallowed so that
      // it cannot replace the returned store or the original exception.
      if ( keyStoreStream != null )
      {
        try
        {
          keyStoreStream.close();
        }
        catch ( IOException e )
        {
          // ignore
        }
      }
    }
  }

  public static char[] getJvmKeyStorePassword()
  {
    String keyStorePassword = System.getProperty( JVM_SYS_PROP_KEY_STORE_PASSWORD );
    // Returns null, not an empty array, when the property is unset. A property set to an empty
    // string gives an empty array.
    return keyStorePassword == null ? null : keyStorePassword.toCharArray();
  }

  public static KeyStore getJvmTrustStore()
  {
    String trustStoreFilePath = System.getProperty( JVM_SYS_PROP_TRUST_STORE );
    // Same blank check as for the key store, applied to the trust store path.
    if ( trustStoreFilePath == null || trustStoreFilePath.trim().isEmpty() )
    {
      throw new JmxException( "No trust store is configured using " + JVM_SYS_PROP_TRUST_STORE + " JVM system property." );
    }

    String trustStoreType = System.getProperty( JVM_SYS_PROP_TRUST_STORE_TYPE );

    if ( trustStoreType == null || trustStoreType.trim().isEmpty() )
    {
      trustStoreType = KeyStore.getDefaultType();
    }

    File trustStoreFile = new File( trustStoreFilePath );
    // Same check as for the key store: a missing path or a directory fails here.
    if ( !trustStoreFile.exists() || !trustStoreFile.isFile() )
    {
      throw new JmxException( "Trust store file: " + trustStoreFile.getAbsolutePath() + " does not exist." );
    }

    if ( !trustStoreFile.canRead() )
    {
      throw new JmxException( "Trust store file: " + trustStoreFile.getAbsolutePath() + " is not readable." );
    }

    FileInputStream trustStoreStream = null;
    try
    {
      trustStoreStream = new FileInputStream( trustStoreFile );
      KeyStore trustStore = KeyStore.getInstance( trustStoreType );

      // The trust store password comes from its own property, separate from the key store
      // password.
      trustStore.load( trustStoreStream, getJvmTrustStorePassword() );

      return trustStore;
    }
    catch ( Exception e )
    {
      throw new JmxException( "Error opening trust store file: " + trustStoreFile.getAbsolutePath(), e );
    }
    finally
    {
      // Same close-and-ignore handling as for the key store stream.
      if ( trustStoreStream != null )
      {
        try
        {
          trustStoreStream.close();
        }
        catch ( IOException e )
        {
          // ignore
        }
      }
    }
  }

  public static char[] getJvmTrustStorePassword()
  {
    String trustStorePassword = System.getProperty( JVM_SYS_PROP_TRUST_STORE_PASSWORD );
    // Null when unset, exactly as getJvmKeyStorePassword behaves.
    return trustStorePassword == null ? null : trustStorePassword.toCharArray();
  }

  // -------------------------------------------------------------------------------------------------------------------
  //
  // Utility methods for registering security providers.
  //
  // -------------------------------------------------------------------------------------------------------------------

  /**
   * Tries to find a security provider identified by the {@code providerClassName} among currently registered providers.
   * If no such provider is found, a new provider is created, registered, and returned.
   *
   * @param providerClassName the fully qualified provider class name.
   *
   * @return the registered provider.
   */
  public static Provider maybeAddProvider( String providerClassName )
  {
    // Matches on the exact class name of each registered provider, so calling again with the same
    // name returns the existing instance instead of adding a second one.
    for ( Provider provider : Security.getProviders() )
    {
      if ( provider.getClass().getName().equals( providerClassName ) )
      {
        // Provider already registered
        return provider;
      }
    }

    // Provider not registered - create a new instance of one
    Provider provider;
    try
    {
      Class<?> providerClass = Class.forName( providerClassName );
      // Checks the type before the cast below, so a class that is not a Provider gives a
      // JmxException rather than a ClassCastException.
      if ( !Provider.class.isAssignableFrom( providerClass ) )
      {
        throw new JmxException( "Specified security provider class: " + providerClassName + " does not extend: " + Provider.class.getName() );
      }

      // Requires an accessible no-argument constructor. Otherwise InstantiationException or
      // IllegalAccessException is thrown and wrapped below.
      provider = (Provider) providerClass.newInstance();
      // Appends the provider at the lowest preference position; the returned position is not used.
      Security.addProvider( provider );
    }
    catch ( ClassNotFoundException e )
    {
      throw new JmxException( "Error registering security provider: " + providerClassName, e );
    }
    catch ( InstantiationException e )
    {
      throw new JmxException( "Error registering security provider: " + providerClassName, e );
    }
    catch ( IllegalAccessException e )
    {
      throw new JmxException( "Error registering security provider: " + providerClassName, e );
    }

    // Reached only when a new provider instance was created and registered.
    return provider;
  }
}
