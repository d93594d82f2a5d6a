/*
 * Checks QuartzJobDataMapConverter on the job data map of a Quartz exec history. XML written by
 * the history must read back to the same entries in the same order, and toMap must keep names
 * whose value is null. Null and malformed XML must behave as asserted. Entries are compared as
 * ordered name and value pairs, so a lost null or a reordering fails the test.
 */
package com.selnotec.domain.convert.scheduler.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.scheduler.quartz.QuartzExecHistory;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QuartzJobDataMapConverterTest
{
  private static final QuartzJobDataMapConverter CONVERTER = QuartzJobDataMapConverter.INSTANCE;

  @Test
  void xmlOfAnExecHistoryReadsBackToTheSameMapWhateverItsText()
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    // Names and values carry XML markup, a CDATA end marker, a comment, CR LF, tabs, outer spaces
    // and text that looks like entities, so any text left unescaped or trimmed would change on the
    // way back.
    add( jobDataMap, "<query & \"params\">", "SELECT * FROM t WHERE a < 1 && b > 'x' ]]> <!-- -->" );
    add( jobDataMap, "multi\r\nline\ttabbed", "  leading and trailing spaces \r\n\n" );
    add( jobDataMap, "empty", "" );
    // An empty string and a null value must stay distinct after the round trip.
    add( jobDataMap, "nothing", null );
    add( jobDataMap, "unicode", "\u010d\u00e9\u4e2d &amp; &#60;" );

    QuartzExecHistory history = new QuartzExecHistory();
    history.setJobDataMap( jobDataMap );
    QuartzJobDataMap read = CONVERTER.fromXml( history.getJobDataMapXml() );

    assertEquals( entries( jobDataMap ), entries( read ) );
    // toMap must keep entry order, so its keys are compared as a list rather than as a set.
    assertEquals( Arrays.asList( "<query & \"params\">", "multi\r\nline\ttabbed", "empty", "nothing", "unicode" ),
                  new ArrayList<>( CONVERTER.toMap( read ).keySet() ) );
  }

  @Test
  void toMapGivesNameToValue()
  {
    QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
    add( jobDataMap, "jcId", "5" );
    add( jobDataMap, "nothing", null );

    Map<String, String> map = CONVERTER.toMap( jobDataMap );

    assertEquals( "5", map.get( "jcId" ) );
    assertTrue( map.containsKey( "nothing" ) );
    // Unlike fromXml and toXml, which return null for null, toMap gives an empty map.
    assertTrue( CONVERTER.toMap( null ).isEmpty() );
  }

  @Test
  void nullAndMalformedXml()
  {
    assertNull( CONVERTER.fromXml( null ) );
    assertNull( CONVERTER.toXml( null ) );
    // An empty map must round-trip to zero entries, not to null.
    assertEquals( 0, CONVERTER.fromXml( CONVERTER.toXml( new QuartzJobDataMap() ) ).getEntry().size() );

    // Truncated XML, a different root element and plain text all surface as
    // IllegalArgumentException.
    assertThrows( IllegalArgumentException.class, () -> CONVERTER.fromXml( "<jobDataMap><entry><name>a</name>" ) );
    assertThrows( IllegalArgumentException.class, () -> CONVERTER.fromXml( "<map/>" ) );
    assertThrows( IllegalArgumentException.class, () -> CONVERTER.fromXml( "a=b" ) );
  }

  private static void add( QuartzJobDataMap jobDataMap, String name, String value )
  {
    jobDataMap.getEntry().add( new QuartzJobDataMapEntry().withName( name ).withValue( value ) );
  }

  private static List<List<String>> entries( QuartzJobDataMap jobDataMap )
  {
    List<List<String>> entries = new ArrayList<>();
    for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
    {
      // Arrays.asList accepts a null value, so an entry without a value still counts in the
      // comparison.
      entries.add( Arrays.asList( entry.getName(), entry.getValue() ) );
    }
    return entries;
  }
}
