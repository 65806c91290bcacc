/*
 * Checks FlashDataFormat's two lookups, by number and by text-table entry, and the
 * IllegalArgumentException that each throws when nothing matches.
 */
package de.daldazo.mcd.jobs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FlashDataFormatTest {

    @Test
    void looksUpByValueAndByTextTableEntry() {
        assertEquals(FlashDataFormat.UNCOMPRESSED, FlashDataFormat.getByValue(0L));
        assertEquals(FlashDataFormat.UNCOMPRESSED,
                FlashDataFormat.getByTextTableEntry("No Compression Method and No Encryption Method"));

        IllegalArgumentException byValue = assertThrows(IllegalArgumentException.class,
                () -> FlashDataFormat.getByValue(0x11L));
        // The error message shows the value in decimal, so 0x11 appears as "17".
        assertEquals("FlashDataFormat with value \"17\" is undefined", byValue.getMessage());
        // Text lookup needs the full entry. A lowercase fragment such as "no compression" does not
        // match.
        assertThrows(IllegalArgumentException.class, () -> FlashDataFormat.getByTextTableEntry("no compression"));
    }
}
