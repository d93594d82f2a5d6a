/*
 * A time zone as an identifier, a display name and an offset; the offset is a boxed Integer, so
 * null means no offset was given, which differs from zero.
 */
package com.selnotec.domain.model.common;

/**
 * A time zone.
 */
public class TimeZone
{
  private String id;
  private String displayName;
  private Integer offset;

  public String getId()
  {
    return id;
  }

  public void setId( String id )
  {
    this.id = id;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName( String displayName )
  {
    this.displayName = displayName;
  }

  public Integer getOffset()
  {
    return offset;
  }

  public void setOffset( Integer offset )
  {
    this.offset = offset;
  }
}
