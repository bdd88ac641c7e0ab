/*
 * Converts in both directions between the 16 bytes of the user-UUID characteristic and the dashed,
 * upper-case hex string.
 */
package com.wellatec.tools;

import java.util.Locale;

/**
 * The account UUID as the 16 bytes of the device's user-UUID characteristic.
 */
public class UuidConverter {

    /**
     * Upper-case 8-4-4-4-12 form of the bytes, the form the account UUID takes.
     */
    public static String bytesToStringUUID(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Dashes go before bytes 4, 6, 8 and 10, so 16 bytes give 8-4-4-4-12 hex digits, and a
            // 6-byte array would give 8-4.
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            sb.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The hex digits of the UUID, dashes left out, as bytes.
     */
    public static byte[] stringUUIDToBytes(String uuid) {
        String hex = uuid.replace("-", "");
        // Each byte takes two hex digits, so an odd digit count drops the last digit, and a pair
        // that is not hex throws NumberFormatException. Upper- and lower-case letters are both
        // accepted, and "FF" becomes the byte -1.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
