/*
 * Runs the DID-based identification job and checks that each did_XXXX output item gets the answer
 * to its DID. With the silent ECU file nothing is answered, the items stay empty and the job
 * completes with errors.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_StandECUIdentDIDTest {

    @Test
    void fillsEachDidItemFromItsAnswer() throws Exception {
        Runner.Run run = run("MCD3_StandECUIdentDID");
        assertEquals("Job Completed", value(run, "OPA_JobStatuInfor"));
        assertEquals("ABC", value(run, "OPA_JobResul.did_F190"));
        assertEquals("12", value(run, "OPA_JobResul.did_F18C"));
        // F191's answer is shown as hex bytes, not as text.
        assertEquals("A0 12", value(run, "OPA_JobResul.did_F191"));
    }

    @Test
    void didWithoutAnswerCompletesWithErrors() throws Exception {
        // This second "--ecu" comes after the default one that JobRuns adds.
        Runner.Run run = run("MCD3_StandECUIdentDID", "--ecu", "src/test/resources/ecu-silent.txt");
        assertEquals("Job Completed With Errors", value(run, "OPA_JobStatuInfor"));
        assertEquals("", value(run, "OPA_JobResul.did_F190"));
    }
}
