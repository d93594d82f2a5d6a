/*
 * Checks the converters for system results. LobPurgeResult and DataSynchronizationResult each have
 * one converter in the system package and one in common.system. The first test feeds each
 * converter's composite data into the other in both directions, so the two must share one wire
 * form. FullTextIndexInfo is round-tripped only through its own converter. The second test checks
 * that null maps to null, and that another type's fromCompositeData refuses this composite data
 * with a runtime exception.
 */
package com.selnotec.jmx_connector.support.system;

import static com.selnotec.jmx_connector.support.SameValues.assertSameValues;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotec.domain.model.system.DataSynchronizationResult;
import com.selnotec.domain.model.system.FullTextIndexInfo;
import com.selnotec.domain.model.system.LobPurgeResult;

import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;

class SystemMBeanTypeSupportTest
{
  private static LobPurgeResult lobPurgeResult()
  {
    LobPurgeResult r = new LobPurgeResult();
    r.setPurgedRowCount( 12 );
    // 3_000_000_000 is above the int maximum of 2_147_483_647, so the round trips fail if this
    // size is narrowed to int anywhere; the error-message check below also looks for this number.
    r.setPurgedDataSize( 3_000_000_000L );
    return r;
  }

  private static DataSynchronizationResult synchronizationResult()
  {
    DataSynchronizationResult r = new DataSynchronizationResult();
    r.setInsertedRecords( 1 );
    r.setUpdatedRecords( 2 );
    r.setDeletedRecords( 3 );
    return r;
  }

  @Test
  void resultsRoundTripThroughBothConverterSets()
  {
    // The system and common.system converters handle one domain type each and share the wire form.
    LobPurgeResult lob = lobPurgeResult();
    assertSameValues( lob, LobPurgeResultMBeanTypeSupport.fromCompositeData(
        com.selnotec.jmx_connector.support.common.system.LobPurgeResultMBeanTypeSupport.toCompositeData( lob ) ) );
    assertSameValues( lob, com.selnotec.jmx_connector.support.common.system.LobPurgeResultMBeanTypeSupport.fromCompositeData(
        LobPurgeResultMBeanTypeSupport.toCompositeData( lob ) ) );

    DataSynchronizationResult sync = synchronizationResult();
    assertSameValues( sync, DataSynchronizationResultMBeanTypeSupport.fromCompositeData(
        com.selnotec.jmx_connector.support.common.system.DataSynchronizationResultMBeanTypeSupport.toCompositeData( sync ) ) );
    assertSameValues( sync, com.selnotec.jmx_connector.support.common.system.DataSynchronizationResultMBeanTypeSupport.fromCompositeData(
        DataSynchronizationResultMBeanTypeSupport.toCompositeData( sync ) ) );

    FullTextIndexInfo index = new FullTextIndexInfo();
    index.setEnabled( true );
    index.setSize( 4096L );
    index.setRecordCount( 10 );
    index.setExpectedRecordCount( 11 );
    assertSameValues( index, FullTextIndexInfoMBeanTypeSupport.fromCompositeData( FullTextIndexInfoMBeanTypeSupport.toCompositeData( index ) ) );
  }

  @Test
  void nullAndForeignData()
  {
    assertNull( LobPurgeResultMBeanTypeSupport.fromCompositeData( null ) );
    assertNull( LobPurgeResultMBeanTypeSupport.toCompositeData( null ) );
    assertNull( DataSynchronizationResultMBeanTypeSupport.toCompositeData( null ) );
    assertNull( com.selnotec.jmx_connector.support.common.system.DataSynchronizationResultMBeanTypeSupport.fromCompositeData( null ) );
    assertNull( FullTextIndexInfoMBeanTypeSupport.fromCompositeData( null ) );
    assertNull( FullTextIndexInfoMBeanTypeSupport.toCompositeData( null ) );

    CompositeData lob = LobPurgeResultMBeanTypeSupport.toCompositeData( lobPurgeResult() );
    // The DataSynchronizationResult converter rejects LobPurgeResult data, and its message must
    // contain 3000000000, a number found only in that LOB data, so changes to the error text must
    // keep the offending values in it.
    RuntimeException e = assertThrows( RuntimeException.class, () -> DataSynchronizationResultMBeanTypeSupport.fromCompositeData( lob ) );
    assertTrue( e.getMessage().contains( "3000000000" ), e.getMessage() );
    assertThrows( RuntimeException.class, () -> FullTextIndexInfoMBeanTypeSupport.fromCompositeData( lob ) );
    // The reverse pairing is checked too: the common.system LOB converter also throws when given
    // synchronization data.
    assertThrows( RuntimeException.class, () -> com.selnotec.jmx_connector.support.common.system.LobPurgeResultMBeanTypeSupport.fromCompositeData(
        DataSynchronizationResultMBeanTypeSupport.toCompositeData( synchronizationResult() ) ) );
  }
}
