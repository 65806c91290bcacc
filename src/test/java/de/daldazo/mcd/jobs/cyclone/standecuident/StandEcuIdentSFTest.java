/*
 * Calls StandEcuIdentSF item handlers directly on a link over the test ECU file, with the runner's
 * ECU description loaded. The tests check the fallback to a second DID, the null result for a name
 * that is not in the text table, and the formatting of the NOS version record.
 */
package de.daldazo.mcd.jobs.cyclone.standecuident;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import dserver.Ecu;
import dserver.LogicalLink;
import dserver.Runner;

class StandEcuIdentSFTest {

    private static StandEcuIdentSF sf() throws Exception {
        LogicalLink link = new LogicalLink("LL_Test", new Ecu(Path.of("src/test/resources/ecu.txt")));
        // Loading the description provides the named services that the handlers read through.
        link.loadServices(Path.of(Runner.ECU_DESCRIPTION));
        return new StandEcuIdentSF(new TwoLevelLogger(), link);
    }

    @Test
    void fallbackDidIsReadWhenTheFirstIsAnsweredNegatively() throws Exception {
        // The first DID is answered negatively, so the value "EXT" must come from the fallback
        // DID.
        assertEquals("EXT", sf().handleExterHardwNumbe().getValue().getUnicode2string());
    }

    @Test
    void didNameOutsideTheTextTableGivesNull() throws Exception {
        assertNull(sf().handleDID("Unknown Identification", "VehicIdentNumbe"));
    }

    @Test
    void nosRecordBecomesDayMonthYearAndRelease() throws Exception {
        // The record's fields come out as day/month/year, then " - Rel:" and the release.
        assertEquals("1/2/3 - Rel:4", sf().handleNOSMessaDatab1VersiNumbe());
    }
}
