import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.calendar.HolidayCalendar;
import org.quartz.impl.calendar.WeeklyCalendar;

/**
 * Test host for a real Quartz 1.8.6 scheduler, which cannot share a class path with Quartz 2.x: the
 * tests run this single source file in a JVM of its own, on a class path of Quartz 1.8.6 and its
 * dependencies (see Quartz1Host in the tests).
 * <p>
 * It starts the scheduler "Quartz1TestScheduler" (RAMJobStore, JMX export on) with the jobs,
 * triggers and calendars below, and an RMI connector server on a free loopback port. Given
 * arguments, it then calls {@code main} of the class named by the first one (which must return)
 * with the others. Then it prints "port N" and runs until its standard input closes.
 */
public class Quartz1SchedulerHost
{
  private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

  public static void main( String[] args ) throws Exception
  {
    System.setProperty( "java.rmi.server.hostname", "localhost" );

    Properties properties = new Properties();
    properties.setProperty( "org.quartz.scheduler.instanceName", "Quartz1TestScheduler" );
    properties.setProperty( "org.quartz.scheduler.instanceId", "host-1" );
    properties.setProperty( "org.quartz.scheduler.skipUpdateCheck", "true" );
    properties.setProperty( "org.quartz.scheduler.jmx.export", "true" );
    properties.setProperty( "org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool" );
    properties.setProperty( "org.quartz.threadPool.threadCount", "3" );
    properties.setProperty( "org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore" );

    Scheduler scheduler = new StdSchedulerFactory( properties ).getScheduler();
    addJobsTriggersAndCalendars( scheduler );
    scheduler.start();

    int port = startConnectorServer();

    if ( args.length > 0 )
    {
      Class.forName( args[0] ).getMethod( "main", String[].class )
          .invoke( null, (Object) Arrays.copyOfRange( args, 1, args.length ) );
    }

    System.out.println( "port " + port );
    System.out.flush();

    while ( System.in.read() != -1 )
    {
      // runs until the test's JVM closes our standard input
    }
    System.exit( 0 );
  }

  /**
   * Jobs "reports.report" (cron trigger "reportTriggers.nightly", daily at 3:00 UTC in 2099, with
   * calendar "holidays"; simple trigger "reportTriggers.hourly"), "maintenance.cleanup" (simple
   * triggers "maintenanceTriggers.weekly" and "maintenanceTriggers.once") and the durable
   * "work.sleeper" without a trigger; calendars "weekdays" and "holidays". No trigger fires during a
   * test run.
   */
  private static void addJobsTriggersAndCalendars( Scheduler scheduler ) throws Exception
  {
    scheduler.addCalendar( "weekdays", new WeeklyCalendar(), false, false );
    scheduler.addCalendar( "holidays", new HolidayCalendar(), false, false );

    Date inADay = new Date( System.currentTimeMillis() + 24L * 3600 * 1000 );

    JobDetail report = new JobDetail( "report", "reports", SleepJob.class );
    report.setDescription( "Builds the reports" );
    report.setDurability( true );
    report.getJobDataMap().put( "owner", "ann" );
    CronTrigger nightly = new CronTrigger( "nightly", "reportTriggers", "report", "reports", "0 0 3 * * ? 2099",
                                           TimeZone.getTimeZone( "UTC" ) );
    nightly.setDescription( "Every night" );
    nightly.setCalendarName( "holidays" );
    nightly.setPriority( 7 );
    nightly.getJobDataMap().put( "format", "pdf" );
    scheduler.scheduleJob( report, nightly );
    scheduler.scheduleJob( new SimpleTrigger( "hourly", "reportTriggers", "report", "reports", inADay, null,
                                              SimpleTrigger.REPEAT_INDEFINITELY, 3600L * 1000 ) );

    JobDetail cleanup = new JobDetail( "cleanup", "maintenance", SleepJob.class );
    scheduler.scheduleJob( cleanup, new SimpleTrigger( "weekly", "maintenanceTriggers", "cleanup", "maintenance",
                                                       inADay, null, SimpleTrigger.REPEAT_INDEFINITELY, 7L * 24 * 3600 * 1000 ) );
    scheduler.scheduleJob( new SimpleTrigger( "once", "maintenanceTriggers", "cleanup", "maintenance", inADay, null, 0, 0L ) );

    JobDetail sleeper = new JobDetail( "sleeper", "work", SleepJob.class );
    sleeper.setDurability( true );
    scheduler.addJob( sleeper, false );
  }

  /**
   * Registry and connector server both listen on the loopback address only; the registry's port
   * is chosen by the system.
   */
  private static int startConnectorServer() throws Exception
  {
    ServerSocket[] registrySocket = new ServerSocket[1];
    LocateRegistry.createRegistry( 0, null, port -> registrySocket[0] = new ServerSocket( port, 0, LOOPBACK ) );
    int port = registrySocket[0].getLocalPort();

    Map<String, Object> environment = new HashMap<>();
    environment.put( RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE,
                     (RMIServerSocketFactory) p -> new ServerSocket( p, 0, LOOPBACK ) );

    JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
        new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" ),
        environment, ManagementFactory.getPlatformMBeanServer() );
    server.start();

    return port;
  }

  /**
   * Sleeps for the milliseconds given as "sleepMillis" in its merged job data map, if any.
   */
  public static class SleepJob implements Job
  {
    public void execute( JobExecutionContext context )
    {
      String sleepMillis = context.getMergedJobDataMap().getString( "sleepMillis" );

      try
      {
        Thread.sleep( sleepMillis == null ? 0L : Long.parseLong( sleepMillis ) );
      }
      catch ( InterruptedException e )
      {
        Thread.currentThread().interrupt();
      }
    }
  }
}
