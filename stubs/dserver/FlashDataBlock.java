// Stand-in D-server: one data block of a flash session, its flash data (the data file) and its segments.
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDException;

/** The block is its own flash data (sharing its short name) and its own collection of segments. */
public class FlashDataBlock extends NamedObject implements MCDDbFlashDataBlock, MCDDbFlashData, MCDDbFlashSegments {

    private final String type;
    private final String dataFileName;
    final List<Segment> segments = new ArrayList<>();

    public FlashDataBlock(String shortName, String type, String dataFileName) {
        super(shortName);
        this.type = type;
        this.dataFileName = dataFileName;
    }

    @Override
    public String getDataBlockType() {
        return type;
    }

    @Override
    public MCDDbFlashData getDbFlashData() {
        return this;
    }

    @Override
    public String getDataFileName() {
        return dataFileName;
    }

    @Override
    public MCDDbFlashSegments getDbFlashSegments() {
        return this;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public MCDDbFlashSegment getItemByIndex(long index) throws MCDException {
        if (index < 0 || index >= segments.size()) {
            throw new MCDException("no segment at index " + index + " in data block " + shortName);
        }
        return segments.get((int) index);
    }

    /** One segment: a short name and the size of its data uncompressed. */
    static class Segment extends NamedObject implements MCDDbFlashSegment {

        private final long uncompressedSize;

        Segment(String shortName, long uncompressedSize) {
            super(shortName);
            this.uncompressedSize = uncompressedSize;
        }

        @Override
        public long getUncompressedSize() {
            return uncompressedSize;
        }
    }
}
