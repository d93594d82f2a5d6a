/*
 * Reports a purge result: the number of rows purged as Integer and their data size as Long, both
 * null until set.
 */
package com.selnotec.domain.model.system;

/**
 * A lob purge result.
 */
public class LobPurgeResult
{
  private Integer purgedRowCount;
  private Long purgedDataSize;

  public Integer getPurgedRowCount()
  {
    return purgedRowCount;
  }

  public void setPurgedRowCount( Integer purgedRowCount )
  {
    this.purgedRowCount = purgedRowCount;
  }

  public Long getPurgedDataSize()
  {
    return purgedDataSize;
  }

  public void setPurgedDataSize( Long purgedDataSize )
  {
    this.purgedDataSize = purgedDataSize;
  }
}
