// Stand-in D-server: the flash session handed to a flash job, with its data blocks, read from a plain text file.
package dserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSession;
import asam.d.MCDException;

/**
 * Line forms, '#' starting a comment:
 * <pre>
 * session &lt;short name&gt;
 * block &lt;short name&gt; &lt;data block type&gt; &lt;data file name&gt;
 *   segment &lt;short name&gt; &lt;uncompressed size&gt;      (a segment of the block above)
 * </pre>
 * Sizes are decimal or 0x hex. The session is its own collection of data blocks.
 */
public class FlashSession extends NamedObject implements MCDDbFlashSession, MCDDbFlashDataBlocks {

    private final List<FlashDataBlock> blocks = new ArrayList<>();

    public FlashSession(Path file) throws IOException {
        super(null);
        for (Map.Entry<Integer, String> line : Declarations.dataLines(file).entrySet()) {
            String[] words = line.getValue().split("\\s+");
            if (words[0].equals("session") && words.length == 2) {
                shortName = words[1];
            } else if (words[0].equals("block") && words.length == 4) {
                blocks.add(new FlashDataBlock(words[1], words[2], words[3]));
            } else if (words[0].equals("segment") && words.length == 3 && !blocks.isEmpty()) {
                long size;
                try {
                    size = Declarations.number(words[2], line.getKey());
                } catch (IOException e) {
                    throw new IOException(file + " " + e.getMessage());
                }
                blocks.get(blocks.size() - 1).segments.add(new FlashDataBlock.Segment(words[1], size));
            } else {
                throw new IOException(file + " line " + line.getKey() + ": expected session <name>, block <name> <type> <file>"
                        + " or (below a block) segment <name> <size>");
            }
        }
        if (shortName == null) {
            throw new IOException(file + ": no session line");
        }
    }

    @Override
    public MCDDbFlashDataBlocks getDbDataBlocks() {
        return this;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public FlashDataBlock getItemByIndex(long index) throws MCDException {
        if (index < 0 || index >= blocks.size()) {
            throw new MCDException("no data block at index " + index + " in flash session " + shortName);
        }
        return blocks.get((int) index);
    }
}
