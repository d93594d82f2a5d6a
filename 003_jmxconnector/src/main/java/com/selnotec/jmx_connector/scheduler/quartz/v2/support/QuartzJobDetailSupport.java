package com.selnotec.jmx_connector.scheduler.quartz.v2.support;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDetail;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobGroup;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;

/**
 * Converts between {@link QuartzJobDetail} and the job detail composite of the Quartz 2 scheduler MBean, which
 * carries no volatility.
 */
public class QuartzJobDetailSupport
{
  private static final String COMPOSITE_TYPE_NAME = "JobDetail";
  private static final String COMPOSITE_TYPE_DESCRIPTION = "Job Execution Details";

  /**
   * Item names and types are parallel arrays; the descriptions are the names.
   */
  private static final String[] ITEM_NAMES = {
      "name",
      "group",
      "description",
      "jobClass",
      "jobDataMap",
      "durability",
      "shouldRecover"
  };

  private static final OpenType[] ITEM_TYPES = {
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      SimpleType.STRING,
      QuartzJobDataMapSupport.TABULAR_TYPE,
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN
  };

  private static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType( COMPOSITE_TYPE_NAME, COMPOSITE_TYPE_DESCRIPTION, ITEM_NAMES, ITEM_NAMES, ITEM_TYPES );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a {@link CompositeData} to a {@link QuartzJobDetail}.
   *
   * @param cData the {@code CompositeData} to convert; may be {@code null}.
   * @return the converted object, {@code null} for {@code null}.
   */
  public static QuartzJobDetail fromCompositeData( CompositeData cData )
  {
    if ( cData == null )
    {
      return null;
    }

    return new QuartzJobDetail()
      .withName( (String) cData.get( "name" ) )
      .withGroup( new QuartzJobGroup().withName( (String) cData.get( "group" ) ) )
      .withDescription( (String) cData.get( "description" ) )
      .withJobClass( (String) cData.get( "jobClass" ) )
      .withJobDataMap( QuartzJobDataMapSupport.fromTabularData( (TabularData) cData.get( "jobDataMap" ) ) )
      .withDurability( (Boolean) cData.get( "durability" ) )
      .withShouldRecover( (Boolean) cData.get( "shouldRecover" ) );
  }

  /**
   * Converts a {@link QuartzJobDetail} to a {@link CompositeData} that the scheduler MBean's {@code addJob} accepts.
   * The scheduler unboxes both flags, so an unset flag is sent as {@code false}, the Quartz default; a missing job
   * data map is sent as an empty table.
   *
   * @param jobDetail the job detail to convert.
   * @return the converted composite.
   * @throws OpenDataException if the composite cannot be built.
   */
  public static CompositeData toCompositeData( QuartzJobDetail jobDetail )
    throws OpenDataException
  {
    Object[] itemValues = {
        jobDetail.getName(),
        ( jobDetail.getGroup() == null ) ? null : jobDetail.getGroup().getName(),
        jobDetail.getDescription(),
        jobDetail.getJobClass(),
        QuartzJobDataMapSupport.toTabularData( jobDetail.getJobDataMap() ),
        Boolean.TRUE.equals( jobDetail.getDurability() ),
        Boolean.TRUE.equals( jobDetail.getShouldRecover() )
    };

    return new CompositeDataSupport( COMPOSITE_TYPE, ITEM_NAMES, itemValues );
  }
}
