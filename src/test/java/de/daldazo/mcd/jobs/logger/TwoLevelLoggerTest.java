/*
 * Points user.home at a temporary directory so that the logger's file lands under MCD3dJobLogs
 * there. The tests then read that file back. The file is named after the class, followed by "#"
 * and the link if a link name is given. Each line starts with a level letter and ends with both
 * channel marks and the message.
 */
package de.daldazo.mcd.jobs.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TwoLevelLoggerTest {

    @Test
    void writesOnlyMessagesThatPassTheirChannelThreshold(@TempDir Path home) throws Exception {
        String oldHome = System.getProperty("user.home");
        // user.home is a JVM-wide property, so it is restored in finally even if an assertion
        // fails.
        System.setProperty("user.home", home.toString());
        try {
            TwoLevelLogger log = new TwoLevelLogger("a.Job", "LL_Test");
            log.setLogLevel(LogLevel.WARN, LogLevel.DEBUG);
            log.errorJobExec("job error");
            log.infoJobExec("job info");
            log.debugDiagnExec("diag debug");
            log.traceDiagnExec("diag trace");
            log.exit();

            List<String> lines = Files.readAllLines(home.resolve("MCD3dJobLogs").resolve("a.Job#LL_Test.log"));
            // INFO falls below WARN on the JobExec channel and TRACE falls below DEBUG on the
            // DiagnExec channel, so only three lines remain. They are the "O" level-change line,
            // the error line marked J:E D:N and the debug line marked J:N D:D.
            assertEquals(3, lines.size());
            assertTrue(lines.get(0).startsWith("O ") && lines.get(0).endsWith("Change LogLevel: JobExec: WARN DiagnExec: DEBUG"));
            assertTrue(lines.get(1).startsWith("E ") && lines.get(1).endsWith(" J:E D:N : job error"));
            assertTrue(lines.get(2).startsWith("D ") && lines.get(2).endsWith(" J:N D:D : diag debug"));
        } finally {
            System.setProperty("user.home", oldHome);
        }
    }

    @Test
    void withoutLinkNameTheFileIsNamedAfterTheClass(@TempDir Path home) throws Exception {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            // No link name means the file is named "a.Job.log". At the starting levels even a
            // fatal message is not written, so the file exists but is empty.
            TwoLevelLogger log = new TwoLevelLogger("a.Job");
            log.fatalJobExec("only OFF passes until the levels are raised");
            log.exit();

            assertEquals(List.of(), Files.readAllLines(home.resolve("MCD3dJobLogs").resolve("a.Job.log")));
        } finally {
            System.setProperty("user.home", oldHome);
        }
    }
}
