/*
 * Runs the read-all-DTC job with different status masks and checks the records it builds. Each
 * record holds the display code, the numeric code, the database texts and every status bit as
 * text-table text. NumbeOfDTCs must equal the size of the EOPFDTCInforParam array.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.output;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_ReadAllDTCTest {

    /**
     * Mask bits are given as path=text-table entry. The array is passed as the varargs of run.
     */
    static final String[] PENDING_AND_CONFIRMED = {"IPA_DTCStatuMask.PendiDTC=Pending DTC",
            "IPA_DTCStatuMask.ConfiDTC=Confirmed DTC"};

    @Test
    void readsOneRecordPerReportedDtc() throws Exception {
        Runner.Run run = run("MCD3_ReadAllDTC", PENDING_AND_CONFIRMED);
        assertEquals("3", value(run, "OPA_JobResul.NumbeOfDTCs"));
        assertEquals(3, output(run, "OPA_JobResul.EOPFDTCInforParam").getParameters().getCount());
        String first = "OPA_JobResul.EOPFDTCInforParam.0.";
        assertEquals("P0123", value(run, first + "DisplTroubCode"));
        // TroubCodeValue is decimal text, so 0x012345 must read 74565.
        assertEquals(String.valueOf(0x012345), value(run, first + "TroubCodeValue"));
        assertEquals("Throttle position sensor circuit high", value(run, first + "DTCText"));
        assertEquals("TI_10235", value(run, first + "DTCTextTI"));
        assertEquals("Pending DTC", value(run, first + "StatuOfDTC.PendiDTC"));
        assertEquals("Confirmed DTC", value(run, first + "StatuOfDTC.ConfiDTC"));
        // TestFaile was not in the request mask, yet it is still filled from the DTC's status.
        assertEquals("passive", value(run, first + "StatuOfDTC.TestFaile"));
        assertEquals("C1234", value(run, "OPA_JobResul.EOPFDTCInforParam.1.DisplTroubCode"));
        assertEquals("Not Confirmed DTC", value(run, "OPA_JobResul.EOPFDTCInforParam.1.StatuOfDTC.ConfiDTC"));
        // not in the DTC database: the value is the raw code, the texts stay empty
        String unknown = "OPA_JobResul.EOPFDTCInforParam.2.";
        assertEquals(String.valueOf(0xA00001), value(run, unknown + "TroubCodeValue"));
        assertEquals("", value(run, unknown + "DTCText"));
    }

    @Test
    void negativeOrMissingAnswerLeavesNoDtc() throws Exception {
        // With either of these masks the test ECU answers negatively or not at all. Both cases
        // must give zero DTCs and an empty array, not an error.
        for (String bit : new String[] {"IPA_DTCStatuMask.ConfiDTC=Confirmed DTC", "IPA_DTCStatuMask.PendiDTC=1"}) {
            Runner.Run run = run("MCD3_ReadAllDTC", bit);
            assertEquals("0", value(run, "OPA_JobResul.NumbeOfDTCs"));
            assertEquals(0, output(run, "OPA_JobResul.EOPFDTCInforParam").getParameters().getCount());
        }
    }

    @Test
    void requestCarriesExactlyTheGivenMask() throws Exception {
        // The single U0100 record comes only if the request holds exactly these two bits.
        Runner.Run run = run("MCD3_ReadAllDTC", "IPA_DTCStatuMask.TestFaile=active",
                "IPA_DTCStatuMask.WarniIndicReque=Warning Indicator On");
        assertEquals("1", value(run, "OPA_JobResul.NumbeOfDTCs"));
        assertEquals("U0100", value(run, "OPA_JobResul.EOPFDTCInforParam.0.DisplTroubCode"));
        assertEquals("active", value(run, "OPA_JobResul.EOPFDTCInforParam.0.StatuOfDTC.TestFaile"));
    }
}
