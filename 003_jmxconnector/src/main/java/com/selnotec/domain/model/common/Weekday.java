package com.selnotec.domain.model.common;

/**
 * The days of the week.
 */
public enum Weekday
{
  MONDAY,
  TUESDAY,
  WEDNESDAY,
  THURSDAY,
  FRIDAY,
  SATURDAY,
  SUNDAY
}
