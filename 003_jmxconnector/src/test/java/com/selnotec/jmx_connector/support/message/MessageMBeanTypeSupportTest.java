/*
 * Tests the message converters by writing a fully populated message with two attachments to
 * composite or tabular data and reading it back. Every calendar in the message uses a different
 * zone, and one timestamp is null, so each date field is checked on its own. The round trip is
 * compared with the deep value assertion after attachments are sorted by id, because the
 * attachment table does not keep their order. Bad input, including null, data of another type and
 * an unknown status name, must fail.
 */
package com.selnotec.jmx_connector.support.message;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.message.Message;
import com.selnotec.domain.model.message.MessageAttachment;
import com.selnotec.domain.model.message.MessageCreatorType;
import com.selnotec.domain.model.message.MessageStatus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.junit.jupiter.api.Test;

class MessageMBeanTypeSupportTest
{
  private static final TimeZone UTC = TimeZone.getTimeZone( "UTC" );

  private static Calendar at( String zone, long millis )
  {
    Calendar c = Calendar.getInstance( TimeZone.getTimeZone( zone ) );
    c.setTimeInMillis( millis );
    return c;
  }

  /**
   * Each attachment's contents are derived from its name, so two attachments differ in every text
   * field.
   */
  private static MessageAttachment attachment( long id, String name )
  {
    MessageAttachment a = new MessageAttachment();
    a.setId( id );
    a.setName( name );
    a.setMimeType( "text/plain" );
    a.setEncoding( "UTF-8" );
    a.setContents( "contents of " + name );
    return a;
  }

  /**
   * Five timestamps carry five distinct instants in different zones, and processing finish is left
   * null.
   */
  private static Message message( long id )
  {
    Message m = new Message();
    m.setId( id );
    m.setSchedulerObjectName( "quartz:type=QuartzScheduler,name=S" );
    m.setChannelProfileId( 100L + id );
    m.setToAddr( "ops@example.org" );
    m.setSubject( "Job failed" );
    m.setBody( "body " + id );
    m.setStatus( MessageStatus.POSTPONED );
    m.setCorrelationId( "corr-" + id );
    m.setCreatorId( 200L + id );
    m.setCreatorType( MessageCreatorType.EXEC_NOTIFICATION_RULE );
    m.setCreatedAt( at( "Europe/Prague", 1_000L ) );
    m.setCreatedBy( "rule" );
    m.setPostponedTill( at( "UTC", 2_000L ) );
    m.setProcessingStartedAt( at( "Asia/Tokyo", 3_000L ) );
    m.setProcessingFinishedAt( null );
    m.setProcessedBy( "sender" );
    m.setErrorCount( 4 );
    m.setLastErrorDesc( "timeout" );
    m.setLastErrorAt( at( "America/Chicago", 5_000L ) );
    m.setAttachment( Arrays.asList( attachment( 1L, "log.txt" ), attachment( 2L, "error.txt" ) ) );
    return m;
  }

  @Test
  void messageWithAttachmentsRoundTrips()
  {
    Message sent = message( 7L );

    Message back = MessageMBeanTypeSupport.fromCompositeData( MessageMBeanTypeSupport.toCompositeData( sent ), UTC );

    // The attachments table does not keep row order.
    back.getAttachment().sort( Comparator.comparing( MessageAttachment::getId ) );
    assertSameValues( sent, back );
  }

  @Test
  void messagesBecomeOneRowEach()
  {
    // Each message becomes one row keyed by its id.
    TabularData table = MessageMBeanTypeSupport.toTabularData( Arrays.asList( message( 1L ), message( 2L ) ) );

    assertEquals( 2, table.size() );
    // The row key is the message id as a Long, so key 2L gives the second message, whose body is
    // "body 2".
    assertEquals( "body 2", table.get( new Object[]{ 2L } ).get( MessageMBeanType.BODY ) );
  }

  @Test
  void badDataNamesTheInput()
  {
    // A null composite is an error for the message reader.
    assertThrows( RuntimeException.class, () -> MessageMBeanTypeSupport.fromCompositeData( null, UTC ) );

    CompositeData attachment = MessageAttachmentMBeanTypeSupport.toCompositeData( attachment( 9L, "foreign.bin" ) );
    // Attachment data read as a message must fail and quote the attachment's name.
    RuntimeException e = assertThrows( RuntimeException.class, () -> MessageMBeanTypeSupport.fromCompositeData( attachment, UTC ) );
    assertTrue( e.getMessage().contains( "foreign.bin" ), e.getMessage() );

    // A valid message is copied with its status value replaced by "LOST", so only the unknown
    // status can cause the failure.
    CompositeData unknownStatus = MessageMBeanTypeSupport.toCompositeData( message( 3L ) );
    String[] names = MessageMBeanType.COMPOSITE_ITEM_NAMES;
    Object[] values = unknownStatus.getAll( names );
    values[ Arrays.asList( names ).indexOf( MessageMBeanType.STATUS ) ] = "LOST";
    assertThrows( RuntimeException.class, () -> MessageMBeanTypeSupport.fromCompositeData(
        new javax.management.openmbean.CompositeDataSupport( MessageMBeanType.COMPOSITE_TYPE, names, values ), UTC ) );
  }
}
