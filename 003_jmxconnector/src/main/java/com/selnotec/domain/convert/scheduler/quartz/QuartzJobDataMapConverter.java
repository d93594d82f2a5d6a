package com.selnotec.domain.convert.scheduler.quartz;

import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMap;
import com.selnotec.domain.model.scheduler.quartz.QuartzJobDataMapEntry;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Converts a Quartz job data map to and from the XML text in which it travels, and to a plain
 * name-to-value map. The XML form is
 * {@code <jobDataMap><entry><name>n</name><value>v</value></entry>...</jobDataMap>}, entries in
 * map order; an entry without a {@code value} element has a null value.
 */
public final class QuartzJobDataMapConverter
{
  public static final QuartzJobDataMapConverter INSTANCE = new QuartzJobDataMapConverter();

  private static final String MAP = "jobDataMap";
  private static final String ENTRY = "entry";
  private static final String NAME = "name";
  private static final String VALUE = "value";

  private QuartzJobDataMapConverter()
  {
  }

  /**
   * Reads a job data map from the XML that {@link #toXml(QuartzJobDataMap)} writes. Null gives
   * null; text that is not such XML throws IllegalArgumentException.
   */
  public QuartzJobDataMap fromXml( String xml )
  {
    if ( xml == null )
    {
      return null;
    }

    try
    {
      XMLInputFactory factory = XMLInputFactory.newInstance();
      factory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
      XMLStreamReader reader = factory.createXMLStreamReader( new StringReader( xml ) );

      reader.nextTag();
      reader.require( XMLStreamConstants.START_ELEMENT, null, MAP );

      QuartzJobDataMap jobDataMap = new QuartzJobDataMap();
      while ( reader.nextTag() == XMLStreamConstants.START_ELEMENT )
      {
        reader.require( XMLStreamConstants.START_ELEMENT, null, ENTRY );

        QuartzJobDataMapEntry entry = new QuartzJobDataMapEntry();
        while ( reader.nextTag() == XMLStreamConstants.START_ELEMENT )
        {
          String element = reader.getLocalName();
          if ( NAME.equals( element ) )
          {
            entry.setName( reader.getElementText() );
          }
          else if ( VALUE.equals( element ) )
          {
            entry.setValue( reader.getElementText() );
          }
          else
          {
            throw new IllegalArgumentException( "Unexpected element: " + element );
          }
        }
        jobDataMap.getEntry().add( entry );
      }

      return jobDataMap;
    }
    catch ( Exception e )
    {
      throw new IllegalArgumentException( "Error converting XML: " + xml + " to " + QuartzJobDataMap.class.getName(), e );
    }
  }

  /**
   * Writes a job data map as XML text. Null gives null. Markup characters and carriage returns in
   * names and values are written as references, so that {@link #fromXml(String)} reads back the
   * same text.
   */
  public String toXml( QuartzJobDataMap jobDataMap )
  {
    if ( jobDataMap == null )
    {
      return null;
    }

    StringBuilder xml = new StringBuilder( "<" + MAP + ">" );
    for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
    {
      xml.append( "<" + ENTRY + ">" );
      appendElement( xml, NAME, entry.getName() );
      appendElement( xml, VALUE, entry.getValue() );
      xml.append( "</" + ENTRY + ">" );
    }
    return xml.append( "</" + MAP + ">" ).toString();
  }

  /**
   * Returns the entries of a job data map as a name-to-value map in entry order. Null gives an
   * empty map.
   */
  public Map<String, String> toMap( QuartzJobDataMap jobDataMap )
  {
    Map<String, String> map = new LinkedHashMap<String, String>();
    if ( jobDataMap != null )
    {
      for ( QuartzJobDataMapEntry entry : jobDataMap.getEntry() )
      {
        map.put( entry.getName(), entry.getValue() );
      }
    }
    return map;
  }

  /**
   * Appends one element with the given text; nothing for null text.
   */
  private static void appendElement( StringBuilder xml, String element, String text )
  {
    if ( text == null )
    {
      return;
    }

    xml.append( '<' ).append( element ).append( '>' );
    for ( char c : text.toCharArray() )
    {
      switch ( c )
      {
        case '&':
          xml.append( "&amp;" );
          break;
        case '<':
          xml.append( "&lt;" );
          break;
        case '>':
          xml.append( "&gt;" );
          break;
        case '\r':
          xml.append( "&#13;" );
          break;
        default:
          xml.append( c );
      }
    }
    xml.append( "</" ).append( element ).append( '>' );
  }
}
