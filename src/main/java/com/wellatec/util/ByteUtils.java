/*
 * Renders byte arrays as colon-separated hex, or decodes a slice of an array as US-ASCII text.
 */
package com.wellatec.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte arrays as text: hex for logs and MAC addresses, ASCII for serial numbers.
 */
public class ByteUtils {

    /**
     * Upper-case hex pairs joined by ':', e.g. "0A:1B:FF"; "" for null.
     */
    public static String byteToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xFF maps negative bytes to 0–255, so -1 prints as FF rather than
                // as a sign-extended value.
                sb.append(String.format("%02X", data[i] & 0xFF));
            }
        }
        return sb.toString();
    }

    public static String byteToAsciiString(byte[] data, int offset, int length) {
        // offset and length must lie inside data, otherwise the String constructor throws
        // IndexOutOfBoundsException. Padding bytes are not trimmed.
        return new String(data, offset, length, StandardCharsets.US_ASCII);
    }
}
