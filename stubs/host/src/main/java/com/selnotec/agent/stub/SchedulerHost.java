/*
 * Stand-in host for the example program: a JVM that runs a Quartz 2.3.2 scheduler, the scheduler agent
 * stand-in beside it, and an RMI connector server on localhost.
 */
package com.selnotec.agent.stub;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Collections;
import java.util.Properties;

import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Starts a Quartz 2.3.2 scheduler with JMX export on and one job, registers the agent stand-in for it and serves
 * the platform MBean server over RMI on localhost.
 * <p>
 * Usage: {@code SchedulerHost <port>}
 */
public final class SchedulerHost
{
  private SchedulerHost()
  {
  }

  public static void main( String[] args )
          throws Exception
  {
    int port = Integer.parseInt( args[ 0 ] );

    Properties properties = new Properties();
    properties.setProperty( "org.quartz.scheduler.instanceName", "ExampleScheduler" );
    properties.setProperty( "org.quartz.scheduler.jmx.export", "true" );
    properties.setProperty( "org.quartz.scheduler.skipUpdateCheck", "true" );
    properties.setProperty( "org.quartz.threadPool.threadCount", "2" );
    properties.setProperty( "org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore" );

    Scheduler scheduler = new StdSchedulerFactory( properties ).getScheduler();
    scheduler.scheduleJob(
            JobBuilder.newJob( HelloJob.class ).withIdentity( "hello", "examples" ).build(),
            TriggerBuilder.newTrigger().withIdentity( "everyMinute", "examples" )
                    .withSchedule( SimpleScheduleBuilder.repeatMinutelyForever() ).build() );
    scheduler.start();

    // the agent stand-in registers the extended MBean of every scheduler and reports them ready
    XQuartzSchedulerStub.main( new String[] { HelloJob.class.getName() } );

    System.setProperty( "java.rmi.server.hostname", "localhost" );
    RMIServerSocketFactory loopback = p -> new ServerSocket( p, 0, InetAddress.getLoopbackAddress() );
    LocateRegistry.createRegistry( port, null, loopback );
    JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ),
            Collections.singletonMap( RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback ),
            ManagementFactory.getPlatformMBeanServer() ).start();

    System.out.println( "Scheduler host listening on localhost:" + port );
    Thread.currentThread().join();
  }

  /**
   * The host's one job.
   */
  public static class HelloJob
          implements Job
  {
    @Override
    public void execute( JobExecutionContext context )
    {
      System.out.println( "Hello from " + context.getJobDetail().getKey() );
    }
  }
}
