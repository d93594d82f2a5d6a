package com.selnotec.jmx_connector.scheduler.quartz.v1;

import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A real Quartz 1.8.6 scheduler for the tests, reached over RMI on localhost. Quartz 1.8.6 cannot
 * share the tests' class path with 2.3.2, so its host (src/test/quartz-1.8.6/Quartz1SchedulerHost.java,
 * which tells its jobs, triggers and calendars) runs as a single source file in a JVM of its own,
 * on Quartz 1.8.6 and its dependencies, copied to target/quartz-1.8.6 by the build. Its error
 * output goes to target/quartz-1.8.6-host.log.
 */
public final class Quartz1Host implements AutoCloseable
{
  private final Process process;
  private final int port;

  private Quartz1Host( Process process, int port )
  {
    this.process = process;
    this.port = port;
  }

  /**
   * Starts a host and waits until it listens.
   *
   * @param extraClassPath further class path entries of the host's JVM.
   * @param hostArgs       optionally the name of a class (on the class path) whose {@code main} the
   *                       host calls with the remaining arguments once the scheduler is up.
   * @return the running host.
   * @throws IOException if the host could not be started.
   */
  public static Quartz1Host start( List<String> extraClassPath, String... hostArgs ) throws IOException
  {
    List<String> classPath = new ArrayList<>();
    classPath.add( Paths.get( "target", "quartz-1.8.6", "*" ).toString() );
    classPath.addAll( extraClassPath );

    List<String> command = new ArrayList<>( Arrays.asList(
        Paths.get( System.getProperty( "java.home" ), "bin", "java" ).toString(),
        "-cp", String.join( File.pathSeparator, classPath ),
        Paths.get( "src", "test", "quartz-1.8.6", "Quartz1SchedulerHost.java" ).toString() ) );
    command.addAll( Arrays.asList( hostArgs ) );

    Process process = new ProcessBuilder( command )
        .redirectError( Redirect.appendTo( new File( "target", "quartz-1.8.6-host.log" ) ) )
        .start();

    // The host prints "port N" once it listens; it ends when its standard input closes.
    BufferedReader output = new BufferedReader( new InputStreamReader( process.getInputStream(), StandardCharsets.UTF_8 ) );
    String line;

    while ( ( line = output.readLine() ) != null )
    {
      if ( line.startsWith( "port " ) )
      {
        return new Quartz1Host( process, Integer.parseInt( line.substring( 5 ).trim() ) );
      }
    }

    process.destroy();
    throw new IOException( "The Quartz 1.8.6 host ended before it listened: see target/quartz-1.8.6-host.log" );
  }

  /**
   * @return the RMI JMX service of the host, on localhost.
   */
  public RemoteJmxService getRemoteJmxService()
  {
    return new RemoteJmxService()
        .withProtocol( JmxProtocol.RMI )
        .withHost( "localhost" )
        .withPort( port );
  }

  @Override
  public void close() throws InterruptedException
  {
    process.destroy();
    process.waitFor( 10, TimeUnit.SECONDS );
  }
}
