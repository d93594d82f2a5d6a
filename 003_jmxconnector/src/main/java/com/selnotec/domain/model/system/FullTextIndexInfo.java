/*
 * Describes a full-text index: whether it is enabled, its size, and its actual and expected record
 * counts, each held as set without checks.
 */
package com.selnotec.domain.model.system;

/**
 * A full text index info.
 */
public class FullTextIndexInfo
{
  private Boolean enabled;
  private Long size;
  private Integer recordCount;
  private Integer expectedRecordCount;

  /**
   * Returns the boxed flag, which is null until setEnabled runs; using it in a condition then
   * throws NullPointerException.
   */
  public Boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled( Boolean enabled )
  {
    this.enabled = enabled;
  }

  public Long getSize()
  {
    return size;
  }

  public void setSize( Long size )
  {
    this.size = size;
  }

  public Integer getRecordCount()
  {
    return recordCount;
  }

  public void setRecordCount( Integer recordCount )
  {
    this.recordCount = recordCount;
  }

  public Integer getExpectedRecordCount()
  {
    return expectedRecordCount;
  }

  public void setExpectedRecordCount( Integer expectedRecordCount )
  {
    this.expectedRecordCount = expectedRecordCount;
  }
}
