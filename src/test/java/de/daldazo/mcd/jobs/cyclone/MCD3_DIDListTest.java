/*
 * Runs the DID-list job with different IPA_DIDs inputs and checks the result array. The array has
 * one element per readable DID, and each element holds the DID, its value and its raw bytes. The
 * tests cover the default list, skipped entries, negative answers, and answers that are missing or
 * wrong.
 */
package de.daldazo.mcd.jobs.cyclone;

import static de.daldazo.mcd.jobs.cyclone.JobRuns.output;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.run;
import static de.daldazo.mcd.jobs.cyclone.JobRuns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_DIDListTest {

    @Test
    void readsEachListedDidIntoOneElement() throws Exception {
        // Entries are separated by ";" and may have spaces around them. Entries may or may not
        // have a 0x prefix, and hex digits may be upper or lower case. The DID is output in
        // decimal, so F190 must read 61840.
        Runner.Run run = run("MCD3_DIDList", "IPA_DIDs=F190; 0xf18c");
        assertEquals("Job Completed", value(run, "OPA_JobStatuInfor"));
        assertEquals(2, output(run, "OPA_JobResul").getParameters().getCount());
        assertEquals(String.valueOf(0xF190), value(run, "OPA_JobResul.0.DID"));
        assertEquals("ABC", value(run, "OPA_JobResul.0.Value"));
        // RawValue is the answer data as space-separated hex bytes. The DID F18C's value "12"
        // omits the leading 00 that its raw bytes keep.
        assertEquals("41 42 43", value(run, "OPA_JobResul.0.RawValue"));
        assertEquals("12", value(run, "OPA_JobResul.1.Value"));
        assertEquals("00 31 32", value(run, "OPA_JobResul.1.RawValue"));
    }

    @Test
    void blankOrUnparseableInputReadsTheDefaultList() throws Exception {
        // An empty list and one that cannot be parsed both fall back to the 11-DID default list,
        // and that list starts with F188.
        for (String input : new String[] {"IPA_DIDs=", "IPA_DIDs=xyz"}) {
            Runner.Run run = run("MCD3_DIDList", input);
            assertEquals(11, output(run, "OPA_JobResul").getParameters().getCount());
            assertEquals(String.valueOf(0xF188), value(run, "OPA_JobResul.0.DID"));
        }
    }

    @Test
    void invalidEntryIsSkippedAndTheLaterOnesAreRead() throws Exception {
        // "zz" produces no element, so F18C moves up to index 1 rather than 2.
        Runner.Run run = run("MCD3_DIDList", "IPA_DIDs=F190;zz;F18C");
        assertEquals(2, output(run, "OPA_JobResul").getParameters().getCount());
        assertEquals(String.valueOf(0xF18C), value(run, "OPA_JobResul.1.DID"));
    }

    @Test
    void negativeAnswerStaysEmptyButMissingOrWrongAnswerIsAnError() throws Exception {
        // A negative answer still completes the job. It only leaves that element's Value empty.
        Runner.Run negative = run("MCD3_DIDList", "IPA_DIDs=F124");
        assertEquals("Job Completed", value(negative, "OPA_JobStatuInfor"));
        assertEquals("", value(negative, "OPA_JobResul.0.Value"));

        // F188 gets no answer and F111 gets an unsuitable one. Either marks the job as completed
        // with errors, status code 1, and leaves the second element's RawValue empty.
        for (String did : new String[] {"F188", "F111"}) {
            Runner.Run run = run("MCD3_DIDList", "IPA_DIDs=F190;" + did);
            assertEquals("Job Completed With Errors", value(run, "OPA_JobStatuInfor"));
            assertEquals("1", value(run, "OPA_JobStatuCode"));
            assertEquals("", value(run, "OPA_JobResul.1.RawValue"));
        }
    }
}
