/*
 * Test helper that starts a job the same way the command-line runner does, then reads the run's
 * results. run builds the runner arguments, output walks the first response's parameter tree along
 * a dotted path, value returns that parameter's text, and log returns the run's whole log file.
 */
package de.daldazo.mcd.jobs.cyclone;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import dserver.Runner;

/** Runs a job the way the runner does, on an ECU file of the tests. */
final class JobRuns {

    /**
     * This is a relative path, so the tests resolve it against the working directory and must run
     * from the project root.
     */
    static final String ECU = "src/test/resources/ecu.txt";

    private JobRuns() {
    }

    static Runner.Run run(String job, String... args) throws Exception {
        // The job name comes first, then the default "--ecu" pair, then the caller's arguments. A
        // test that passes its own "--ecu" therefore places it after the default one.
        List<String> all = new ArrayList<>(List.of(job, "--ecu", ECU));
        all.addAll(Arrays.asList(args));
        return Runner.run(all.toArray(new String[0]));
    }

    /** The output parameter at the dotted path, indexes allowed: "OPA_JobResul.0.DID". */
    static MCDResponseParameter output(Runner.Run run, String path) throws MCDException {
        // Only the first response of the result is searched.
        MCDResponseParameters level = run.result.getResponses().getItemByIndex(0).getResponseParameters();
        MCDResponseParameter parameter = null;
        // Each dot-separated part moves one level down. A part that is all digits selects by
        // index, and any other part selects by name. For example, "OPA_JobResul.0.DID" takes
        // OPA_JobResul by name, then its child at index 0, then that child's DID.
        for (String part : path.split("\\.")) {
            parameter = part.matches("\\d+") ? level.getItemByIndex(Integer.parseInt(part)) : level.getItemByName(part);
            level = parameter.getParameters();
        }
        return parameter;
    }

    static String value(Runner.Run run, String path) throws MCDException {
        return output(run, path).getValue().getValueAsString();
    }

    static String log(Runner.Run run) throws Exception {
        return Files.readString(run.logFile.toPath());
    }
}
