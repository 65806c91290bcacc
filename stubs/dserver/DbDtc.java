// Stand-in D-server: one entry of the stand-in ECU's DTC database (stubs/dtc-database.txt).
package dserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import asam.d.MCDCollection;
import asam.d.MCDDbDiagTroubleCode;

public class DbDtc extends NamedObject implements MCDDbDiagTroubleCode {

    private final long troubleCode;
    private final String displayCode;
    private final String textId;
    private final long level;
    private final List<String> sdgs;
    private final String text;

    public DbDtc(long troubleCode, String displayCode, String textId, long level, String shortName,
            List<String> sdgs, String text) {
        super(shortName);
        this.troubleCode = troubleCode;
        this.displayCode = displayCode;
        this.textId = textId;
        this.level = level;
        this.sdgs = sdgs;
        this.text = text;
    }

    /**
     * One entry a line, '#' starting a comment:
     * <code>&lt;trouble code&gt; &lt;display code&gt; &lt;text id&gt; &lt;level&gt; &lt;short name&gt; &lt;SDGs, comma-separated, or -&gt; : &lt;text&gt;</code>
     */
    public static Map<Long, DbDtc> load(Path file) throws IOException {
        Map<Long, DbDtc> dtcs = new HashMap<>();
        for (Map.Entry<Integer, String> entry : Declarations.dataLines(file).entrySet()) {
            String line = entry.getValue();
            int i = entry.getKey();
            int colon = line.indexOf(" : ");
            String[] words = (colon < 0 ? line : line.substring(0, colon)).split("\\s+");
            if (colon < 0 || words.length != 6) {
                throw new IOException(file + " line " + i
                        + ": expected <trouble code> <display code> <text id> <level> <short name> <SDGs> : <text>");
            }
            long code = Declarations.number(words[0], i);
            List<String> sdgs = words[5].equals("-") ? List.of() : List.of(words[5].split(","));
            dtcs.put(code, new DbDtc(code, words[1], words[2], Declarations.number(words[3], i), words[4], sdgs,
                    line.substring(colon + 3).strip()));
        }
        return dtcs;
    }

    @Override
    public long getTroubleCode() {
        return troubleCode;
    }

    @Override
    public String getDisplayTroubleCode() {
        return displayCode;
    }

    /**
     * This stub returns one stored text for the DTC text, its Unicode form, the long name and the
     * description alike, whereas a real D-server reads each of these from its own field in the
     * diagnostic database.
     */
    @Override
    public String getDTCText() {
        return text;
    }

    @Override
    public String getUnicodeDTCText() {
        return text;
    }

    @Override
    public String getDiagTroubleCodeTextID() {
        return textId;
    }

    @Override
    public long getLevel() {
        return level;
    }

    /**
     * Only the number of SDG names given on the data line is exposed here; unlike a real D-server,
     * the special data groups themselves cannot be reached.
     */
    @Override
    public MCDCollection getDbSDGs() {
        return sdgs::size;
    }

    @Override
    public String getLongName() {
        return text;
    }

    @Override
    public String getDescription() {
        return text;
    }
}
