/*
 * Checks the three freeze-frame jobs on the test ECU with one status-mask bit,
 * TestFaileThisOperaCycle, set. The two raw-PDU variants must give identical environment data and
 * share one assertion helper. The classic variant is checked for its counters only. On the
 * body-control link all three jobs must still list the DTCs but leave every environment value at
 * zero.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class FreezeFrameJobsTest {

    /**
     * The one mask entry that all four tests send, written as a name=value argument.
     */
    static final String MASK = "IPA_DTCStatuMask.TestFaileThisOperaCycle=1";
    /**
     * Path prefixes of the first and second DTC record in the output tree, for JobRuns.value.
     */
    static final String FIRST = "OPA_JobResul.EOPFDTCInforParam.0.";
    static final String SECOND = "OPA_JobResul.EOPFDTCInforParam.1.";

    /** Both raw-PDU jobs: counters from 19 06, time, distance and snapshot number from 19 04. */
    private static void assertEnvironmentData(Runner.Run run) throws Exception {
        assertEquals("2", value(run, "OPA_JobResul.NumbeOfDTCs"));
        assertEquals("P0123", value(run, FIRST + "DisplTroubCode"));
        assertEquals("3", value(run, FIRST + "OperaCycleCount2"));
        assertEquals("TRUE", value(run, FIRST + "OperaCycleCount2Sup"));
        // Only the end of the freeze data string is fixed. Its entries are CRLF-separated
        // "name;value" lines, and the last two are the operation counters.
        assertTrue(value(run, FIRST + "FreezDataStrin").endsWith("\r\nOperation Counter 01;5\r\nOperation Counter 02;3"));
        // Real time is expected as decimal text with one fraction digit, so 10 must read "10.0".
        assertEquals("10.0", value(run, FIRST + "GlobaRealTime"));
        assertEquals("12345", value(run, FIRST + "KmMilea"));
        assertEquals("TRUE", value(run, FIRST + "KmMileaSup"));
        // UsedDTCSnapShot holds the snapshot record number as text.
        assertEquals("11", value(run, FIRST + "UsedDTCSnapShot"));
        assertEquals("7", value(run, SECOND + "OperaCycleCount2"));
        assertEquals("20.0", value(run, SECOND + "GlobaRealTime"));
        assertEquals("100000", value(run, SECOND + "KmMilea"));
    }

    @Test
    void freezFrameReadsEnvironmentDataOverTheHexService() throws Exception {
        assertEnvironmentData(run("MCD3_ReadAllDTCFreezFrame", MASK));
    }

    @Test
    void freezFrameFReadsEnvironmentDataOverTheHexService() throws Exception {
        assertEnvironmentData(run("MCD3_ReadAllDTCFreezFrameF", MASK));
    }

    @Test
    void classicReadsTheCounterThroughTheNamedService() throws Exception {
        Runner.Run run = run("MCD3_ReadAllDTCFreezFrameClassic", MASK);
        assertEquals("2", value(run, "OPA_JobResul.NumbeOfDTCs"));
        assertEquals("3", value(run, FIRST + "OperaCycleCount2"));
        assertEquals("TRUE", value(run, FIRST + "OperaCycleCount2Sup"));
        assertEquals("7", value(run, SECOND + "OperaCycleCount2"));
    }

    @Test
    void bodyControlModuleLinkReadsNoEnvironmentData() throws Exception {
        for (String job : new String[] {"MCD3_ReadAllDTCFreezFrame", "MCD3_ReadAllDTCFreezFrameF",
                "MCD3_ReadAllDTCFreezFrameClassic"}) {
            // "--link" runs the job on the named link instead of the default one. On this link the
            // DTC list still comes back, but no environment data does.
            Runner.Run run = run(job, MASK, "--link", "LL_BodyContrModulCycUDS");
            assertEquals("2", value(run, "OPA_JobResul.NumbeOfDTCs"));
            assertEquals("P0123", value(run, FIRST + "DisplTroubCode"));
            assertEquals("0", value(run, FIRST + "OperaCycleCount2"));
            assertEquals("0", value(run, FIRST + "KmMilea"));
            // The value is parsed as a double, so "0" and "0.0" both pass.
            assertEquals(0.0, Double.parseDouble(value(run, FIRST + "GlobaRealTime")));
        }
    }
}
