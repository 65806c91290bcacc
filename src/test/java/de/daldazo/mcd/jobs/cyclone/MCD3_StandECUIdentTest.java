/*
 * Runs the identification job that reads through named services and checks each item. Items whose
 * DID is answered negatively stay empty but do not turn the job into an error.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_StandECUIdentTest {

    @Test
    void readsTheIdentificationItemsThroughTheNamedService() throws Exception {
        Runner.Run run = run("MCD3_StandECUIdent");
        // This job's success text is "Job Completed Without Errors", not the "Job Completed" that
        // the other jobs use.
        assertEquals("Job Completed Without Errors", value(run, "OPA_JobStatuInfor"));
        assertEquals("0", value(run, "OPA_JobStatuCode"));
        assertEquals("ABC", value(run, "OPA_JobResul.VehicIdentNumbe"));
        assertEquals("12", value(run, "OPA_JobResul.ECUSeriaNumbe"));
        assertEquals("DA-2", value(run, "OPA_JobResul.ECUDelivAssemNumbe"));
        assertEquals("HW-44", value(run, "OPA_JobResul.ECUHardwNumbe"));
        // answered negatively (F188 not at all, F111 for another DID): the item stays empty
        assertEquals("", value(run, "OPA_JobResul.VehicManufECUSoftwNumbe"));
        assertEquals("", value(run, "OPA_JobResul.ECUCoreAssemNumbe"));
    }
}
