/*
 * Checks the display-code conversion. The top two bits of the code's first byte pick P, C, B or U,
 * the next two bits give the first digit, and the remaining hex digits follow. For example, 0x52
 * is binary 0101 0010, which gives C then 1, so 0x523456 becomes C1234. The code 0 gives an empty
 * string.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;

class DtcHelperDisplayCodeTest {

    @Test
    void eachRangeGetsItsLetterAndZeroGivesNothing() {
        DtcHelper helper = new DtcHelper(new TwoLevelLogger());
        assertEquals("P0123", helper.calcDisplayTroubleCode(0x012345));
        assertEquals("C1234", helper.calcDisplayTroubleCode(0x523456));
        assertEquals("B0A01", helper.calcDisplayTroubleCode(0x8A0100));
        assertEquals("U0100", helper.calcDisplayTroubleCode(0xC10000));
        assertEquals("", helper.calcDisplayTroubleCode(0));
    }
}
