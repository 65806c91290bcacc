/*
 * Calls DtcHelper's raw extended-data and snapshot reads directly on a link over the test ECU
 * file. The tests check how the answers are parsed and which parts are marked valid or supported,
 * in cases where an answer names another DTC, has an odd data length, or carries only distance or
 * only real time. In every case the raw response is kept.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import dserver.Ecu;
import dserver.LogicalLink;

class DtcHelperEnvDataTest {

    private final DtcHelper helper = new DtcHelper(new TwoLevelLogger());

    private static LogicalLink link() throws Exception {
        // A new link over the test ECU file is built for each call.
        return new LogicalLink("LL_Test", new Ecu(Path.of("src/test/resources/ecu.txt")));
    }

    @Test
    void extendedAnswerForAnotherDtcIsIgnored() throws Exception {
        // The extended answer names a DTC other than the one requested. Its counters must not be
        // used, but the raw message, which starts with 0x59, is still kept.
        DtcExtendedResult result = helper.getExtendedDtcInformationRaw(link(), 0x523456);
        assertFalse(result.isOperaCycleCount1Sup());
        assertFalse(result.isOperaCycleCount2Sup());
        assertEquals(0x59, result.getResponseMessage()[0]);
    }

    @Test
    void oddExtendedDataLengthLeavesTheCountersUnparsed() throws Exception {
        // The 9-byte answer's data length is odd, so neither counter is marked as supported.
        DtcExtendedResult result = helper.getExtendedDtcInformationRaw(link(), 0xA00001);
        assertFalse(result.isOperaCycleCount1Sup());
        assertEquals(9, result.getResponseMessage().length);
    }

    @Test
    void snapshotWithDistanceFirstHasNoRealTime() throws Exception {
        DtcSnapshotResult result = helper.getDtcSnapshotInformationRaw(link(), 0x523456);
        assertFalse(result.isGlobalRealTimeValid());
        assertTrue(result.isTotalDistanceValid());
        assertEquals(100, result.getTotalDistance());
        assertEquals("11", result.getUsedSnapshot());
        // Reading the bytes in order: 59 04, then DTC 52 34 56, then status 08, then snapshot
        // record 11. Next comes one identifier, DD 01, followed by the data 00 00 64. That data
        // gives the distance 100, and the record byte 0x11 becomes the text "11".
        assertArrayEquals(new byte[] {0x59, 0x04, 0x52, 0x34, 0x56, 0x08, 0x11, 0x01, (byte) 0xDD, 0x01, 0x00, 0x00, 0x64},
                result.getResponseMessage());
    }

    @Test
    void snapshotWithRealTimeOnlyKeepsItsSnapshotNumber() throws Exception {
        // This snapshot has only real time, 1.0. The record number "11" is kept anyway.
        DtcSnapshotResult result = helper.getDtcSnapshotInformationRaw(link(), 0xD00001);
        assertEquals(1.0f, result.getGlobalRealTime());
        assertFalse(result.isTotalDistanceValid());
        assertEquals("11", result.getUsedSnapshot());
    }
}
