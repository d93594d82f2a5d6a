package com.selnotec.jmx_connector.scheduler.quartz.support;

import com.selnotec.domain.model.scheduler.quartz.Calendar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

/**
 * Converts between Calendar objects and the composite data form defined by CalendarMBeanType.
 */
public final class CalendarMBeanTypeSupport
{
  private CalendarMBeanTypeSupport()
  {
  }

  /**
   * Converts an array of {@link CompositeData composite data} calendars to
   * a collection of {@link Calendar} objects.
   *
   * @param compositeDataArray array of composite data calendars.
   *
   * @return collection of {@link Calendar} objects. If the specified input
   *         array is <code>null</code>, a <code>null</code> value is returned.
   */
  public static Collection<Calendar> fromCompositeDataArray(CompositeData[] compositeDataArray)
  {
    // A null array gives null, while an empty array gives an empty list; callers can tell the two
    // apart.
    if (compositeDataArray == null)
    {
      return null;
    }

    List<Calendar> calendars = new ArrayList<Calendar>();

    for (CompositeData compositeTimePeriod : compositeDataArray)
    {
      // A null element becomes a null Calendar in the list rather than being skipped.
      calendars.add(fromCompositeData(compositeTimePeriod));
    }

    return calendars;
  }

  /**
   * Converts a collection of {@link Calendar} objects to
   * an array of {@link CompositeData composite data} calendars.
   *
   * @param calendars collection of {@link Calendar} objects.
   *
   * @return array of composite data calendars. If the specified input
   *         collection is <code>null</code>, a <code>null</code> value is returned.
   */
  public static CompositeData[] toCompositeDataArray(Collection<Calendar> calendars)
  {
    if (calendars == null)
    {
      return null;
    }

    List<CompositeData> compositeDataList = new ArrayList<CompositeData>(calendars.size());

    for (Calendar calendar : calendars)
    {
      // A null calendar becomes a null slot in the array rather than being skipped.
      compositeDataList.add(toCompositeData(calendar));
    }

    return compositeDataList.toArray(new CompositeData[compositeDataList.size()]);
  }

  /**
   * Converts the {@link CompositeData composite data} calendar to
   * a {@link Calendar} object.
   *
   * @param compositeData composite data calendar.
   *
   * @return {@link Calendar} object. If the specified input
   *         composite data is <code>null</code>, a <code>null</code> value is returned.
   */
  public static Calendar fromCompositeData(CompositeData compositeData)
  {
    if (compositeData == null)
    {
      return null;
    }

    Calendar calendar = new Calendar();

    // get throws InvalidKeyException if the item is absent, and the cast fails if the item is not
    // a String.
    calendar.setId((String) compositeData.get(CalendarMBeanType.ID));
    calendar.setDisplayName((String) compositeData.get(CalendarMBeanType.DISPLAY_NAME));

    return calendar;
  }

  /**
   * Converts the {@link Calendar} object to a {@link CompositeData composite data}.
   *
   * @param calendar {@link Calendar} object.
   *
   * @return equivalent {@link CompositeData composite data}. If the
   *         specified input calendar is <code>null</code>, a <code>null</code>
   *         value is returned.
   */
  public static CompositeData toCompositeData(Calendar calendar)
  {
    if (calendar == null)
    {
      return null;
    }

    // The value order must match CalendarMBeanType.COMPOSITE_ITEM_NAMES: id first, then display
    // name.
    Object[] values =
        {
            calendar.getId(),
            calendar.getDisplayName(),
        };

    try
    {
      // Each value is checked against its declared item type; null values are accepted. A mismatch
      // is rethrown unchecked.
      return new CompositeDataSupport(CalendarMBeanType.COMPOSITE_TYPE,
          CalendarMBeanType.COMPOSITE_ITEM_NAMES,
          values);
    }
    catch (OpenDataException e)
    {
      throw new RuntimeException(e);
    }
  }
}
