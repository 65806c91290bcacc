/*
 * Runs the UDS flash job on a test flash session and reads back the order in which it flashed
 * segments. The session has boot.vbf, code.vbf and data.vbf, and code.vbf carries two segments.
 * IPA_DataBlockOrder is a "|"-separated list of file names. The tests check that this list decides
 * the order, that a blank list leaves the boot block out, and that a repeated or missing name
 * fails the run.
 */
package de.daldazo.mcd.jobs.cyclone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import dserver.Runner;

class MCD3_FlashJobUDS2Test {

    /**
     * Every run uses the same session file, so only the order argument differs between tests.
     */
    private static Runner.Run flash(String order) throws Exception {
        return JobRuns.run("MCD3_FlashJobUDS2", "--flash", "src/test/resources/flash-session.txt",
                "IPA_DataBlockOrder=" + order);
    }

    /** The segment names in the order the job logged them. */
    private static List<String> segments(Runner.Run run) throws Exception {
        List<String> names = new ArrayList<>();
        // The log has one "actFlashSegment: <n> Name: <name>" line per segment, and the capture
        // group takes the name up to the next whitespace.
        Matcher matcher = Pattern.compile("actFlashSegment: \\d+ Name: (\\S+)").matcher(JobRuns.log(run));
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    @Test
    void reverseOrderLogsSegmentsInThatOrder() throws Exception {
        Runner.Run run = flash("data.vbf|code.vbf|boot.vbf");
        assertNull(run.failure);
        assertEquals(List.of("S_Data", "S_Code1", "S_Code2", "S_Boot"), segments(run));
    }

    @Test
    void blankOrderLeavesSblOutAndKeepsSessionOrder() throws Exception {
        // With no order given, boot.vbf's segment S_Boot does not appear, and the other blocks
        // keep the order they have in the session.
        Runner.Run blank = flash("");
        assertNull(blank.failure);
        assertEquals(List.of("S_Code1", "S_Code2", "S_Data"), segments(blank));
    }

    @Test
    void orderNameOfNoBlockIsSkipped() throws Exception {
        // The empty entry and other.vbf match no block and are passed over without failing the
        // run.
        Runner.Run run = flash("boot.vbf||other.vbf|code.vbf|data.vbf");
        assertNull(run.failure);
        assertEquals(List.of("S_Boot", "S_Code1", "S_Code2", "S_Data"), segments(run));
    }

    @Test
    void nameGivenTwiceOrBlockMissingFromOrderFails() throws Exception {
        // Naming a file twice is rejected. Leaving out a block that the session has is rejected
        // too, so in this session boot.vbf must be listed.
        Runner.Run twice = flash("boot.vbf|code.vbf|data.vbf|code.vbf");
        assertInstanceOf(IllegalArgumentException.class, twice.failure);
        assertTrue(twice.failure.getMessage().startsWith("Filename \"code.vbf\" is used multiple times"));

        Runner.Run missing = flash("code.vbf|data.vbf");
        assertInstanceOf(IllegalArgumentException.class, missing.failure);
        assertTrue(missing.failure.getMessage().startsWith(
                "Found MCDDbFlashDataBlock with file name \"boot.vbf\" without defined position"));
    }
}
