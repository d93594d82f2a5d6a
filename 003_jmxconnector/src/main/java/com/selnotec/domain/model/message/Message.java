/*
 * A message with addressing, subject, body and attachments, plus its processing record: status,
 * who created and processed it, when it was created, postponed till, started and finished, and the
 * last error with its count. Every field is mutable and starts null; only the attachment list is
 * created on demand.
 */
package com.selnotec.domain.model.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A message.
 */
public class Message
{
  /**
   * Three ids: the message's own, its channel profile's and its creator's; all are boxed Longs
   * that may be null.
   */
  private Long id;
  private Long channelProfileId;
  private Long creatorId;
  private String schedulerObjectName;
  private String toAddr;
  private String subject;
  private String body;
  private String correlationId;
  private String createdBy;
  private String processedBy;
  private String lastErrorDesc;
  /**
   * The status is one of NEW, POSTPONED, PROCESSING, PROCESSED or ERROR, and the creator type has
   * EXEC_NOTIFICATION_RULE as its only constant; this class sets either freely and enforces no
   * order of status changes.
   */
  private MessageStatus status;
  private MessageCreatorType creatorType;
  /**
   * The Calendar setters store the given object, not a copy, so changing it afterwards also
   * changes this message's times.
   */
  private Calendar createdAt;
  private Calendar postponedTill;
  private Calendar processingStartedAt;
  private Calendar processingFinishedAt;
  private Calendar lastErrorAt;
  /**
   * A boxed count: null means never set, which differs from zero; getErrorCount() + 1 throws
   * NullPointerException while it is null.
   */
  private Integer errorCount;
  private List<MessageAttachment> attachment;

  public Long getId()
  {
    return id;
  }

  public void setId( Long id )
  {
    this.id = id;
  }

  public Long getChannelProfileId()
  {
    return channelProfileId;
  }

  public void setChannelProfileId( Long channelProfileId )
  {
    this.channelProfileId = channelProfileId;
  }

  public Long getCreatorId()
  {
    return creatorId;
  }

  public void setCreatorId( Long creatorId )
  {
    this.creatorId = creatorId;
  }

  public String getSchedulerObjectName()
  {
    return schedulerObjectName;
  }

  public void setSchedulerObjectName( String schedulerObjectName )
  {
    this.schedulerObjectName = schedulerObjectName;
  }

  public String getToAddr()
  {
    return toAddr;
  }

  public void setToAddr( String toAddr )
  {
    this.toAddr = toAddr;
  }

  public String getSubject()
  {
    return subject;
  }

  public void setSubject( String subject )
  {
    this.subject = subject;
  }

  public String getBody()
  {
    return body;
  }

  public void setBody( String body )
  {
    this.body = body;
  }

  public String getCorrelationId()
  {
    return correlationId;
  }

  public void setCorrelationId( String correlationId )
  {
    this.correlationId = correlationId;
  }

  public String getCreatedBy()
  {
    return createdBy;
  }

  public void setCreatedBy( String createdBy )
  {
    this.createdBy = createdBy;
  }

  public String getProcessedBy()
  {
    return processedBy;
  }

  public void setProcessedBy( String processedBy )
  {
    this.processedBy = processedBy;
  }

  public String getLastErrorDesc()
  {
    return lastErrorDesc;
  }

  public void setLastErrorDesc( String lastErrorDesc )
  {
    this.lastErrorDesc = lastErrorDesc;
  }

  public MessageStatus getStatus()
  {
    return status;
  }

  public void setStatus( MessageStatus status )
  {
    this.status = status;
  }

  public MessageCreatorType getCreatorType()
  {
    return creatorType;
  }

  public void setCreatorType( MessageCreatorType creatorType )
  {
    this.creatorType = creatorType;
  }

  public Calendar getCreatedAt()
  {
    return createdAt;
  }

  public void setCreatedAt( Calendar createdAt )
  {
    this.createdAt = createdAt;
  }

  public Calendar getPostponedTill()
  {
    return postponedTill;
  }

  public void setPostponedTill( Calendar postponedTill )
  {
    this.postponedTill = postponedTill;
  }

  public Calendar getProcessingStartedAt()
  {
    return processingStartedAt;
  }

  public void setProcessingStartedAt( Calendar processingStartedAt )
  {
    this.processingStartedAt = processingStartedAt;
  }

  public Calendar getProcessingFinishedAt()
  {
    return processingFinishedAt;
  }

  public void setProcessingFinishedAt( Calendar processingFinishedAt )
  {
    this.processingFinishedAt = processingFinishedAt;
  }

  public Calendar getLastErrorAt()
  {
    return lastErrorAt;
  }

  public void setLastErrorAt( Calendar lastErrorAt )
  {
    this.lastErrorAt = lastErrorAt;
  }

  public Integer getErrorCount()
  {
    return errorCount;
  }

  public void setErrorCount( Integer errorCount )
  {
    this.errorCount = errorCount;
  }

  public List<MessageAttachment> getAttachment()
  {
    // A null attachment list is replaced by a new empty list and kept, so attachments added
    // through the returned list belong to this message; setAttachment(null) resets it to empty on
    // the next read.
    if ( attachment == null )
    {
      attachment = new ArrayList<>();
    }
    return attachment;
  }

  public void setAttachment( List<MessageAttachment> attachment )
  {
    this.attachment = attachment;
  }
}
