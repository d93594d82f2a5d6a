/*
 * Holds log content as XML text with a stored count and a total count; both counts are boxed
 * Integers that stay null until set, and nothing here relates them to each other.
 */
package com.selnotec.domain.model.log;

/**
 * A log xml data.
 */
public class LogXmlData
{
  private Integer storedCount;
  private Integer totalCount;
  private String logXml;

  public Integer getStoredCount()
  {
    return storedCount;
  }

  public void setStoredCount( Integer storedCount )
  {
    this.storedCount = storedCount;
  }

  public Integer getTotalCount()
  {
    return totalCount;
  }

  public void setTotalCount( Integer totalCount )
  {
    this.totalCount = totalCount;
  }

  public String getLogXml()
  {
    return logXml;
  }

  public void setLogXml( String logXml )
  {
    this.logXml = logXml;
  }
}
