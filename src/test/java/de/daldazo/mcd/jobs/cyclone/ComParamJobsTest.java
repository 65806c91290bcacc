/*
 * Runs the communication-parameter jobs through JobRuns and checks three things after each run:
 * the status outputs, the parameter value on the run's link, and the log. Every run starts from
 * the link's initial values. In those values CP_P2Max is 50000, which is why the already-set case
 * and the fatal cases expect 50000. A completed job reports status code 0, and a fatal one reports
 * 2.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class ComParamJobsTest {

    @Test
    void setRC78CompletionTimeoutWritesTheLink() throws Exception {
        // The microsecond input goes into CP_RC78CompletionTimeout unchanged, so 2500000 in gives
        // 2500000 on the link. The log line shows the job read the parameter back under its real
        // name.
        Runner.Run run = run("MCD3_SetRC78CompletionTimeout", "IPA_MicroSecon=2500000");
        assertEquals("Job Completed", value(run, "OPA_JobStatuInfor"));
        assertEquals("0", value(run, "OPA_JobStatuCode"));
        assertEquals("2500000", run.link.comParam("CP_RC78CompletionTimeout").getValueAsString());
        assertTrue(JobRuns.log(run).contains("Got parameter: CP_RC78CompletionTimeout = 2500000"));
    }

    @Test
    void setComParamWritesTheNamedParameter() throws Exception {
        // IPA_ComParamConveType ASCII means the value text "60000" is written as given to the
        // parameter named in IPA_ComParamName.
        Runner.Run run = run("MCD3_SetComParam", "IPA_ComParamName=CP_P2Max",
                "IPA_ComParamConveType=ASCII", "IPA_ComParamValue=60000");
        assertEquals("Job Completed", value(run, "OPA_JobStatuInfor"));
        assertEquals("60000", run.link.comParam("CP_P2Max").getValueAsString());
    }

    @Test
    void valueAlreadySetIsNotWrittenAgain() throws Exception {
        // 50000 is the link's starting value for CP_P2Max. The job must notice this and log it,
        // and must not log a write.
        Runner.Run run = run("MCD3_SetComParam", "IPA_ComParamName=CP_P2Max",
                "IPA_ComParamConveType=ASCII", "IPA_ComParamValue=50000");
        assertEquals("Job Completed", value(run, "OPA_JobStatuInfor"));
        String log = JobRuns.log(run);
        assertTrue(log.contains("CP_P2Max already has the value 50000"));
        assertFalse(log.contains("Setting parameter"));
    }

    @Test
    void otherConversionTypeOrUnknownNameIsFatal() throws Exception {
        // HEX is not accepted as a conversion type. The job fails before it writes anything, so
        // CP_P2Max stays at its starting 50000.
        Runner.Run hex = run("MCD3_SetComParam", "IPA_ComParamName=CP_P2Max",
                "IPA_ComParamConveType=HEX", "IPA_ComParamValue=60000");
        assertEquals("Job Not Completed - Fatal Error", value(hex, "OPA_JobStatuInfor"));
        assertEquals("50000", hex.link.comParam("CP_P2Max").getValueAsString());

        // A name that the link does not know also ends the job as fatal, and the status code is 2.
        Runner.Run unknown = run("MCD3_SetComParam", "IPA_ComParamName=CP_Unknown",
                "IPA_ComParamConveType=ASCII", "IPA_ComParamValue=1");
        assertEquals("Job Not Completed - Fatal Error", value(unknown, "OPA_JobStatuInfor"));
        assertEquals("2", value(unknown, "OPA_JobStatuCode"));
    }
}
