// Stand-in D-server: hex text to bytes and back, for byte-field values and the ECU file.
package dserver;

import asam.d.MCDException;

public final class Hex {

    private Hex() {
    }

    /** "41 00 42" for {0x41, 0x00, 0x42}; "" for none. */
    public static String toHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    /** Pairs of hex digits, spaces between bytes allowed. */
    public static byte[] parse(String text) throws MCDException {
        String digits = text.replace(" ", "");
        if (!digits.matches("([0-9a-fA-F]{2})*")) {
            throw new MCDException("\"" + text + "\" is no hex byte string");
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
