/*
 * For each connector that the factory returns for the service, main prints the scheduler's name,
 * status, instrumentation flag and job and trigger counts. It then lists the jobs and the triggers
 * with their next fire times, fires the first listed job with an empty data map, and releases the
 * connector. Both reads pass null for their first two arguments and use the JVM's default time
 * zone, and the trigger read also uses the default locale.
 */
package com.selnotec.example;

import com.selnotec.domain.model.jmx.JmxProtocol;
import com.selnotec.domain.model.jmx.RemoteJmxService;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzScheduler;
import com.selnotec.domain.model.scheduler.quartz.QuartzTrigger;
import com.selnotec.jmx_connector.scheduler.quartz.IQuartzSchedulerJmxConnector;
import com.selnotec.jmx_connector.scheduler.quartz.QuartzSchedulerJmxConnectorFactory;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Connects to the Quartz schedulers of a JVM over RMI on localhost, prints each scheduler with its jobs and
 * triggers, and fires the first job by hand.
 * <p>
 * Usage: {@code ConnectorExample <port>}
 */
public final class ConnectorExample
{
  private ConnectorExample()
  {
  }

  public static void main( String[] args )
  {
    RemoteJmxService service = new RemoteJmxService()
            .withProtocol( JmxProtocol.RMI )
            .withHost( "localhost" )
            .withPort( Integer.valueOf( args[ 0 ] ) );

    TimeZone timeZone = TimeZone.getDefault();

    // The factory receives 10000L along with the service. Each connector it returns is used and
    // released within one pass of this loop.
    for ( IQuartzSchedulerJmxConnector connector : QuartzSchedulerJmxConnectorFactory.createConnectors( service, 10000L ) )
    {
      QuartzScheduler scheduler = connector.getScheduler();
      System.out.println( "Scheduler " + scheduler.getName() + " (" + scheduler.getStatus() + ", instrumented: "
                          + scheduler.isInstrumented() + ", jobs: " + scheduler.getJobCount() + ", triggers: "
                          + scheduler.getTriggerCount() + ')' );

      List<QuartzJobDetail> jobs = connector.getJobDetails( null, null, timeZone );
      for ( QuartzJobDetail job : jobs )
      {
        System.out.println( "  job " + job.getGroup().getName() + '.' + job.getName() + " (" + job.getJobClass() + ')' );
      }

      List<QuartzTrigger> triggers = connector.getTriggers( null, null, Locale.getDefault(), timeZone );
      for ( QuartzTrigger trigger : triggers )
      {
        // A null next fire time is printed as none rather than dereferenced.
        Calendar next = trigger.getNextFireTime();
        System.out.println( "  trigger " + trigger.getGroup().getName() + '.' + trigger.getName() + " of job "
                            + trigger.getJobName() + ", next fire time: " + ( next == null ? "none" : next.getTime() ) );
      }

      // Firing is skipped when the scheduler has no jobs, because jobs.get( 0 ) would throw on an
      // empty list.
      if ( !jobs.isEmpty() )
      {
        QuartzJobDetail job = jobs.get( 0 );
        connector.triggerJob( job.getGroup().getName(), job.getName(), new QuartzJobDataMap() );
        System.out.println( "  fired job " + job.getGroup().getName() + '.' + job.getName() );
      }

      connector.release();
    }
  }
}
