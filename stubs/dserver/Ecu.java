// Stand-in ECU (a device): answers request PDUs from a plain text file.
package dserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import asam.d.MCDException;

/**
 * One exchange a line, <code>&lt;request hex&gt; = &lt;response hex&gt;</code>, spaces between
 * bytes allowed, '#' starting a comment. A request that is not listed is answered
 * <code>7F &lt;service id&gt; 31</code>; a line with nothing after '=' gives no response.
 */
public class Ecu {

    private final Map<String, byte[]> answers = new HashMap<>();

    public Ecu(Path file) throws IOException {
        for (Map.Entry<Integer, String> entry : Declarations.dataLines(file).entrySet()) {
            String line = entry.getValue();
            int equals = line.indexOf('=');
            if (equals < 0) {
                throw new IOException(file + " line " + entry.getKey() + ": expected <request> = <response>");
            }
            try {
                byte[] request = Hex.parse(line.substring(0, equals).strip());
                String response = line.substring(equals + 1).strip();
                answers.put(Hex.toHex(request), response.isEmpty() ? null : Hex.parse(response));
            } catch (MCDException e) {
                throw new IOException(file + " line " + entry.getKey() + ": " + e.getMessage());
            }
        }
    }

    /** The answer to the request, or null for none. */
    public byte[] answer(byte[] request) {
        String key = Hex.toHex(request);
        if (answers.containsKey(key)) {
            byte[] answer = answers.get(key);
            return answer == null ? null : answer.clone();
        }
        return new byte[] {0x7F, request.length > 0 ? request[0] : 0, 0x31};
    }
}
