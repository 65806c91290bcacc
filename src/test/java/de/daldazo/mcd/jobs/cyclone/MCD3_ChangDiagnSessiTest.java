/*
 * Runs the session-change job with different session inputs and checks the result text, the status
 * code, the NRC and the timings. On the test ECU each session gets a different kind of answer, so
 * together the inputs cover success, invalid input, negative response, wrong length and no
 * response. The status codes seen are 0 for success, 1 for invalid input, 2 for no response and 4
 * for a negative response.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_ChangDiagnSessiTest {

    @Test
    void positiveAnswerGivesSuccessAndTimings() throws Exception {
        Runner.Run run = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=extendedDiagnosticSession");
        assertEquals("0", value(run, "OPA_JobStatu"));
        assertEquals("Success", value(run, "OPA_JobResul"));
        // The timings come from the logged answer bytes. 00 32 is 50 for P2, and 01 F4 is 500,
        // which the job reports as 5000 for P2*.
        assertEquals("50", value(run, "OPA_P2ServeMax"));
        assertEquals("5000", value(run, "OPA_P2StarServeMax"));
        assertTrue(JobRuns.log(run).contains("<-- 50 03 00 32 01 F4"));
    }

    @Test
    void sessionIsTakenByHexAndInvalidInputIsReported() throws Exception {
        // The session can also be given as a 0x-prefixed number instead of a text-table name.
        Runner.Run byHex = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=0x40");
        assertEquals("Success", value(byHex, "OPA_JobResul"));
        assertEquals("2000", value(byHex, "OPA_P2StarServeMax"));

        // Both "zz" and "100" must be rejected before anything is sent, with status 1.
        for (String invalid : new String[] {"zz", "100"}) {
            Runner.Run run = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=" + invalid);
            assertEquals("Failure - invalid input", value(run, "OPA_JobResul"));
            assertEquals("1", value(run, "OPA_JobStatu"));
        }
    }

    @Test
    void negativeWrongLengthAndMissingAnswersFail() throws Exception {
        Runner.Run negative = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=programmingSession");
        assertEquals("Failure - negative response", value(negative, "OPA_JobResul"));
        assertEquals("4", value(negative, "OPA_JobStatu"));
        // The NRC is output in decimal, so 34 is byte 0x22 and 136 is byte 0x88. The input "04" is
        // a plain number without a prefix.
        assertEquals("34", value(negative, "OPA_NRC"));
        assertEquals("136", value(run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=04"), "OPA_NRC"));

        // The supplier session's answer has the wrong length. The default session gets no answer
        // at all, which gives status 2.
        Runner.Run wrongLength = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=supplierSession");
        assertEquals("Failure - invalid response", value(wrongLength, "OPA_JobResul"));

        Runner.Run none = run("MCD3_ChangDiagnSessi", "IPA_DiagnSessiType=defaultSession");
        assertEquals("Failure - no response", value(none, "OPA_JobResul"));
        assertEquals("2", value(none, "OPA_JobStatu"));
    }
}
