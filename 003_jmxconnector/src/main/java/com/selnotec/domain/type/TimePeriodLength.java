package com.selnotec.domain.type;

/**
 * The length of a fixed time period.
 */
public enum TimePeriodLength
{
  HOUR,
  DAY,
  WEEK,
  MONTH,
  YEAR
}
