// Stand-in D-server: the start. Does the server's part for one job and no more.
package dserver;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDResult;
import asam.job.FlashJobTemplate;
import asam.job.SingleEcuJobTemplate;

/**
 * <code>&lt;job class&gt; [NAME=VALUE ...] [--ecu FILE] [--link NAME] [--flash FILE]</code>: loads
 * the job's declaration, sets the inputs (dotted names reach into structures), opens the stand-in link on the
 * ECU file, creates the job class by name, calls execute (a flash job with the flash session read
 * from the flash file) and prints the final result the job sent.
 */
public class Runner {

    public static final String JOB_PACKAGE = "de.daldazo.mcd.jobs.cyclone.";
    public static final String DEFAULT_ECU = "stubs/ecu.txt";
    public static final String DEFAULT_FLASH = "stubs/flash-session.txt";
    public static final String DEFAULT_LINK = "LL_StandInUDS";
    public static final String COM_PARAMS = "stubs/com-params.txt";
    public static final String ECU_DESCRIPTION = "stubs/ecu-description.txt";
    public static final String DTC_DATABASE = "stubs/dtc-database.txt";

    /** What one run gave: the final result (or null), the failure (or null), the job's log file. */
    public static class Run {
        public MCDResult result;
        public Throwable failure;
        public File logFile;
        public LogicalLink link;
    }

    public static void main(String[] args) {
        Run run;
        try {
            run = run(args);
        } catch (Exception e) {
            System.out.println("Cannot start the job: " + e.getMessage());
            System.exit(2);
            return;
        }
        print(run);
        System.exit(run.failure == null ? 0 : 1);
    }

    public static Run run(String... args) throws Exception {
        if (args.length == 0) {
            throw new IllegalArgumentException("usage: <job class> [NAME=VALUE ...] [--ecu FILE] [--link NAME] [--flash FILE]");
        }
        String className = args[0].contains(".") ? args[0] : JOB_PACKAGE + args[0];
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        Map<String, DbJob> declarations = Declarations.load();
        DbJob db = declarations.get(simpleName);
        if (db == null) {
            throw new IllegalArgumentException("no declaration of job " + simpleName + " in " + Declarations.RESOURCE);
        }
        Job job = new Job(db);
        Parameters inputs = job.getRequest().getRequestParameters();
        String ecuFile = DEFAULT_ECU;
        String flashFile = DEFAULT_FLASH;
        String linkName = DEFAULT_LINK;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--ecu") && i + 1 < args.length) {
                ecuFile = args[++i];
            } else if (args[i].equals("--link") && i + 1 < args.length) {
                linkName = args[++i];
            } else if (args[i].equals("--flash") && i + 1 < args.length) {
                flashFile = args[++i];
            } else if (args[i].contains("=")) {
                String name = args[i].substring(0, args[i].indexOf('='));
                setInput(inputs, name, args[i].substring(name.length() + 1));
            } else {
                throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        LogicalLink link = new LogicalLink(linkName, new Ecu(Path.of(ecuFile)));
        link.loadComParams(Path.of(COM_PARAMS));
        link.loadServices(Path.of(ECU_DESCRIPTION));
        link.loadDtcDatabase(Path.of(DTC_DATABASE));
        Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
        FlashSession flashSession = instance instanceof FlashJobTemplate ? new FlashSession(Path.of(flashFile)) : null;
        JobApi api = new JobApi();
        Run run = new Run();
        long start = System.currentTimeMillis();
        try {
            if (instance instanceof SingleEcuJobTemplate) {
                ((SingleEcuJobTemplate) instance).execute(inputs, api, link, job);
            } else if (flashSession != null) {
                ((FlashJobTemplate) instance).execute(inputs, api, link, job, flashSession);
            } else {
                throw new IllegalArgumentException(className + " is no job the stand-in can run");
            }
        } catch (Exception e) {
            run.failure = e;
        }
        run.result = api.getFinalResult();
        run.link = link;
        run.logFile = logFile(className, linkName, start);
        return run;
    }

    private static void setInput(Parameters inputs, String name, String text) throws MCDException {
        Parameter parameter = null;
        Parameters level = inputs;
        for (String part : name.split("\\.")) {
            parameter = level.getItemByName(part);
            level = parameter.getParameters();
        }
        if (!parameter.db.textTable.isEmpty() && parameter.db.textTableElement(text) == null) {
            TextTableElement element = text.matches("\\d+") ? parameter.db.textTableElement(Long.parseLong(text)) : null;
            if (element == null) {
                throw new IllegalArgumentException("\"" + text + "\" is no element of the text table of " + name);
            }
            text = element.longName;
        }
        Value value = (Value) parameter.createValue();
        value.setValueAsString(text);
        parameter.setValue(value);
    }

    /** The job logs to &lt;class&gt;#&lt;link&gt;.log, or to &lt;class&gt;.log where it has no link name. */
    private static File logFile(String className, String linkName, long start) {
        File folder = new File(System.getProperty("user.home"), "MCD3dJobLogs");
        File withLink = new File(folder, className + "#" + linkName + ".log");
        File withoutLink = new File(folder, className + ".log");
        if (withLink.lastModified() >= start - 1000 || !withoutLink.exists()) {
            return withLink;
        }
        return withoutLink;
    }

    public static void print(Run run) {
        if (run.failure != null) {
            System.out.println("Job failed: " + run.failure);
        }
        if (run.result == null) {
            System.out.println("The job sent no final result.");
        } else {
            try {
                System.out.println("Final result (" + run.result.getError().getCodeDescription() + "):");
                for (int i = 0; i < run.result.getResponses().getCount(); i++) {
                    Response response = (Response) run.result.getResponses().getItemByIndex(i);
                    System.out.println("  response " + response.getShortName());
                    print(response.getResponseParameters(), "    ");
                }
            } catch (MCDException e) {
                System.out.println("The final result cannot be read: " + e.getMessage());
            }
        }
        System.out.println("Job log: " + run.logFile);
    }

    private static void print(Parameters parameters, String indent) throws MCDException {
        for (int i = 0; i < parameters.getCount(); i++) {
            Parameter parameter = parameters.getItemByIndex(i);
            String value = parameter.getDataType() == 17 ? ""
                    : " = " + (parameter.hasValue() || parameter.getDataType() == 15 ? text(parameter) : "(no value)");
            System.out.println(indent + parameter.getShortName() + " [" + parameter.getDataType() + "]" + value);
            print(parameter.getParameters(), indent + "  ");
        }
    }

    private static String text(MCDParameter parameter) throws MCDException {
        String text = parameter.getValue().getValueAsString();
        int dataType = parameter.getValue().getDataType();
        return dataType == 1 || dataType == 14 || dataType == 18 ? "\"" + text + "\"" : text;
    }
}
