package com.selnotec.jmx_connector.scheduler.quartz.v1.support;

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
 * Converts between {@link QuartzJobDetail} and the job detail composite of the Quartz 1.8
 * scheduler MBean.
 */
public class QuartzJobDetailSupport
{
  private static final String COMPOSITE_TYPE_NAME = "JobDetail";
  private static final String COMPOSITE_TYPE_DESCRIPTION = "Job Execution Details";

  /**
   * Quartz uses the item names as their descriptions too. The scheduler reads every item of a job
   * detail it is sent, so none may be left out.
   */
  private static final String[] ITEM_NAMES = {
      "name",
      "group",
      "description",
      "jobClass",
      "jobDataMap",
      "volatility",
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
      SimpleType.BOOLEAN,
      SimpleType.BOOLEAN
  };

  private static final CompositeType COMPOSITE_TYPE;

  static
  {
    try
    {
      COMPOSITE_TYPE = new CompositeType(
          COMPOSITE_TYPE_NAME,
          COMPOSITE_TYPE_DESCRIPTION,
          ITEM_NAMES,
          ITEM_NAMES,
          ITEM_TYPES
      );
    }
    catch ( OpenDataException e )
    {
      throw new RuntimeException( e );
    }
  }

  /**
   * Converts a job detail composite to a {@link QuartzJobDetail}.
   *
   * @param cData the {@code CompositeData} to convert.
   * @return the converted object.
   */
  public static QuartzJobDetail fromCompositeData( CompositeData cData )
  {
    return new QuartzJobDetail()
        .withName( (String) cData.get( "name" ) )
        .withGroup( new QuartzJobGroup().withName( (String) cData.get( "group" ) ) )
        .withDescription( (String) cData.get( "description" ) )
        .withJobClass( (String) cData.get( "jobClass" ) )
        .withJobDataMap( QuartzJobDataMapSupport.fromTabularData( (TabularData) cData.get( "jobDataMap" ) ) )
        .withVolatility( (Boolean) cData.get( "volatility" ) )
        .withDurability( (Boolean) cData.get( "durability" ) )
        .withShouldRecover( (Boolean) cData.get( "shouldRecover" ) );
  }

  /**
   * Converts a {@link QuartzJobDetail} to a job detail composite. A flag left null is sent as
   * false, Quartz's own default, because the scheduler unboxes every flag.
   *
   * @param jobDetail the job detail to convert.
   * @return the converted object.
   * @throws OpenDataException if a value does not fit its item type.
   */
  public static CompositeData toCompositeData( QuartzJobDetail jobDetail ) throws OpenDataException
  {
    Object[] itemValues = {
        jobDetail.getName(),
        jobDetail.getGroup().getName(),
        jobDetail.getDescription(),
        jobDetail.getJobClass(),
        QuartzJobDataMapSupport.toTabularData( jobDetail.getJobDataMap() ),
        Boolean.TRUE.equals( jobDetail.getVolatility() ),
        Boolean.TRUE.equals( jobDetail.getDurability() ),
        Boolean.TRUE.equals( jobDetail.getShouldRecover() )
    };

    return new CompositeDataSupport( COMPOSITE_TYPE, ITEM_NAMES, itemValues );
  }
}
