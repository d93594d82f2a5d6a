/*
 * One attachment of a message: an id, a name, a MIME type, an encoding and the contents as a
 * String. The contents are held as text beside a separate encoding name and MIME type; this class
 * stores all five as given and checks none of them.
 */
package com.selnotec.domain.model.message;

/**
 * A message attachment.
 */
public class MessageAttachment
{
  private Long id;
  private String name;
  private String mimeType;
  private String encoding;
  private String contents;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public String getMimeType()
  {
    return mimeType;
  }

  public void setMimeType( String mimeType )
  {
    this.mimeType = mimeType;
  }

  public String getEncoding()
  {
    return encoding;
  }

  public void setEncoding( String encoding )
  {
    this.encoding = encoding;
  }

  public String getContents()
  {
    return contents;
  }

  public void setContents( String contents )
  {
    this.contents = contents;
  }
}
