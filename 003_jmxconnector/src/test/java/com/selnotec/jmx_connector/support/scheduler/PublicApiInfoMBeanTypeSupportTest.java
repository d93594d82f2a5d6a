/*
 * Checks that PublicApiInfoMBeanTypeSupport carries a PublicApiInfo to composite data and back
 * with every value kept, including a false loaded flag and a null compatible version. It also
 * checks that null maps to null in both directions and that composite data of another type, here a
 * Version, is refused with a runtime exception.
 */
package com.selnotec.jmx_connector.support.scheduler;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.common.Version;
import com.selnotec.domain.model.scheduler.PublicApiInfo;
import com.selnotec.jmx_connector.support.common.VersionMBeanTypeSupport;

import org.junit.jupiter.api.Test;

class PublicApiInfoMBeanTypeSupportTest
{
  @Test
  void publicApiInfoRoundTripsAndReadyIsOneField()
  {
    PublicApiInfo info = new PublicApiInfo().withDetected( true ).withReady( true );
    info.setLoadedCorrectly( false );
    info.setCompatibleVersion( null );
    info.setVersion( new Version( 2, 6, 2 ) );
    info.setClassLoaderInfo( "app class loader" );

    PublicApiInfo back = PublicApiInfoMBeanTypeSupport.fromCompositeData( PublicApiInfoMBeanTypeSupport.toCompositeData( info ) );

    assertSameValues( info, back );
    assertTrue( back.isReady() );
    // withReady( null ) changes back itself, as the next line shows when getReady returns null;
    // isReady then reads that null as false rather than failing.
    assertFalse( back.withReady( null ).isReady() );
    assertNull( back.getReady() );
  }

  @Test
  void nullAndForeignData()
  {
    assertNull( PublicApiInfoMBeanTypeSupport.fromCompositeData( null ) );
    assertNull( PublicApiInfoMBeanTypeSupport.toCompositeData( null ) );
    assertThrows( RuntimeException.class,
                  () -> PublicApiInfoMBeanTypeSupport.fromCompositeData( VersionMBeanTypeSupport.toCompositeData( new Version( 1, 2, 3 ) ) ) );
  }
}
