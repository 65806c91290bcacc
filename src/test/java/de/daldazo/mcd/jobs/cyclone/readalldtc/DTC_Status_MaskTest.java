/*
 * Checks that DTC_Status_Mask reports a failure when its status-bit parameters do not line up. The
 * jobs are built from short declarations parsed by Declarations. In each test WarniIndicReque
 * differs from the other bits, either by type or by being present only on one side. In both tests
 * the mask operation must throw MCDException.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import dserver.Declarations;
import dserver.Job;
import dserver.JobApi;
import dserver.LogicalLink;

class DTC_Status_MaskTest {

    /** Seven of the eight bits of a status mask "Mask"; WarniIndicReque is declared by each test. */
    private static final String BITS = String.join("", "    TestNotComplThisOperaCycle 18 : 0=off;1=on\n",
            "    TestFaileSinceLastClear 18 : 0=off;1=on\n", "    TestNotComplSinceLastClear 18 : 0=off;1=on\n",
            "    ConfiDTC 18 : 0=off;1=on\n", "    PendiDTC 18 : 0=off;1=on\n",
            "    TestFaileThisOperaCycle 18 : 0=off;1=on\n", "    TestFaile 18 : 0=off;1=on\n");

    /**
     * JUnit creates a new instance for each test, so each test gets its own mask and logger.
     */
    private final DTC_Status_Mask mask = new DTC_Status_Mask(new TwoLevelLogger());

    /**
     * Wraps the declaration lines in a job named T, parses them and builds a Job from T's
     * declaration.
     */
    private static Job job(String declaration) throws Exception {
        return new Job(Declarations.parse(new ByteArrayInputStream(
                ("job T\n" + declaration).getBytes(StandardCharsets.UTF_8))).get("T"));
    }

    /**
     * Declares Mask as an input of the job and returns it from the job's request.
     */
    private static MCDRequestParameter requestMask(String declaration) throws Exception {
        return job("  in Mask 17\n" + declaration).getRequest().getRequestParameters().getItemByName("Mask");
    }

    @Test
    void failedResponseWriteIsReportedAfterTheOtherBitsAreWritten() throws Exception {
        // The output mask declares WarniIndicReque with type 11, while the other bits use 18. Only
        // that bit's write can fail.
        MCDResponseParameter target = job("  out Mask 17\n    WarniIndicReque 11 : 0=off;1=on\n" + BITS)
                .createResult(1795, 0, "NO_ERROR", 0, "", 2049).getResponses()
                .add(new LogicalLink("LL_Test", null), true).getResponseParameters().getItemByName("Mask");
        assertThrows(MCDException.class, () -> mask.fillMCDResponseParameter(target, new JobApi()));
        // Even though the call threw, TestFaile was written. The failure is raised only after the
        // other bits have been filled.
        assertEquals("on", target.getParameters().getItemByName("TestFaile").getValue().getUnicode2string());
    }

    @Test
    void failedRequestCopyIsReported() throws Exception {
        // The source lacks WarniIndicReque and the target has it, so copying from source to target
        // must fail.
        MCDRequestParameter source = requestMask(BITS);
        MCDRequestParameter target = requestMask("    WarniIndicReque 18 : 0=off;1=on\n" + BITS);
        assertThrows(MCDException.class, () -> mask.copyMCDReqP2MCDReqP(source, target));
    }
}
