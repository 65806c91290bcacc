// Stand-in D-server: reads the job declarations (src/main/resources/job-declarations.txt) and
// parameter lines of the same form in the stand-in's other data files.
package dserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Line forms, '#' starting a comment:
 * <pre>
 * job &lt;job class simple name&gt;    (or: service &lt;service short name&gt;)
 *   in|out &lt;short name&gt; &lt;data type&gt;[/&lt;parameter type&gt;] [: &lt;text table&gt;]
 *     &lt;short name&gt; &lt;data type&gt;[/&lt;parameter type&gt;] [: &lt;text table&gt;]   (a child: deeper indentation)
 * </pre>
 * A text table is <code>lower[..upper]=long name</code> entries separated by ';'. Numbers are
 * decimal or 0x hex.
 */
public final class Declarations {

    public static final String RESOURCE = "/job-declarations.txt";

    private Declarations() {
    }

    public static Map<String, DbJob> load() throws IOException {
        try (InputStream in = Declarations.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IOException("resource " + RESOURCE + " is missing");
            }
            return parse(in);
        }
    }

    public static Map<String, DbJob> parse(InputStream in) throws IOException {
        Map<String, DbJob> jobs = new LinkedHashMap<>();
        DbJob job = null;
        List<Integer> indents = new ArrayList<>();
        List<DbParameter> open = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            String text = stripComment(line);
            if (text.isBlank()) {
                continue;
            }
            int indent = text.length() - text.stripLeading().length();
            text = text.strip();
            if (indent == 0 && (text.startsWith("job ") || text.startsWith("service "))) {
                job = new DbJob(text.substring(text.indexOf(' ') + 1).strip());
                jobs.put(job.shortName, job);
                indents.clear();
                open.clear();
                continue;
            }
            if (job == null) {
                throw new IOException("line " + number + ": parameter before the first job");
            }
            while (!indents.isEmpty() && indents.get(indents.size() - 1) >= indent) {
                indents.remove(indents.size() - 1);
                open.remove(open.size() - 1);
            }
            if (text.startsWith("in ") || text.startsWith("out ")) {
                DbParameter parameter = parseParameter(text.substring(text.indexOf(' ') + 1), number);
                (text.startsWith("in ") ? job.inputs : job.outputs).add(parameter);
                indents.clear();
                open.clear();
                indents.add(indent);
                open.add(parameter);
            } else if (open.isEmpty()) {
                throw new IOException("line " + number + ": a child needs a parameter above it");
            } else {
                DbParameter parameter = parseParameter(text, number);
                open.get(open.size() - 1).children.add(parameter);
                indents.add(indent);
                open.add(parameter);
            }
        }
        return jobs;
    }

    /** The lines of a stand-in data file that hold more than a comment, stripped, by line number (1-based). */
    public static Map<Integer, String> dataLines(Path file) throws IOException {
        Map<Integer, String> lines = new LinkedHashMap<>();
        List<String> all = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < all.size(); i++) {
            String line = stripComment(all.get(i)).strip();
            if (!line.isEmpty()) {
                lines.put(i + 1, line);
            }
        }
        return lines;
    }

    /** A '#' at the start of a line or after a space, followed by a space or the line's end, starts a comment. */
    static String stripComment(String line) {
        return line.replaceFirst("(^|\\s)#(\\s.*)?$", "");
    }

    /** <code>name type[/parameter type] [: text table]</code> */
    public static DbParameter parseParameter(String text, int lineNumber) throws IOException {
        String table = null;
        int colon = text.indexOf(" : ");
        if (colon >= 0) {
            table = text.substring(colon + 3).strip();
            text = text.substring(0, colon);
        }
        String[] words = text.strip().split("\\s+");
        if (words.length != 2) {
            throw new IOException("line " + lineNumber + ": expected <name> <data type>, got \"" + text + "\"");
        }
        String[] types = words[1].split("/");
        DbParameter parameter = new DbParameter(words[0], (int) number(types[0], lineNumber),
                types.length > 1 ? (int) number(types[1], lineNumber) : 0);
        if (table != null) {
            for (String entry : table.split(";")) {
                int equals = entry.indexOf('=');
                if (equals < 0) {
                    throw new IOException("line " + lineNumber + ": text-table entry without '=': " + entry);
                }
                String[] range = entry.substring(0, equals).strip().split("\\.\\.");
                long lower = number(range[0], lineNumber);
                long upper = range.length > 1 ? number(range[1], lineNumber) : lower;
                parameter.textTable.add(new TextTableElement(entry.substring(equals + 1).strip(), lower, upper));
            }
        }
        return parameter;
    }

    static long number(String text, int lineNumber) throws IOException {
        try {
            String digits = text.strip().toLowerCase();
            return digits.startsWith("0x") ? Long.parseLong(digits.substring(2), 16) : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            throw new IOException("line " + lineNumber + ": \"" + text + "\" is no number");
        }
    }
}
