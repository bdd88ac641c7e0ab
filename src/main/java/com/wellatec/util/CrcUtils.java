/*
 * Computes the CRC over a prefix of a byte array, one bit at a time, most significant bit first.
 */
package com.wellatec.util;

/**
 * CRC-16 of the device frames (polynomial 0x1021, initial value 0, no reflection). The result is
 * compared with the little-endian 16-bit CRC field of a frame, and with the "crc16" value of the
 * firmware information file.
 */
public class CrcUtils {

    /**
     * CRC of the first {@code len} bytes of {@code data}, from 0 to 0xFFFF.
     */
    public static int getCrc(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            // The byte enters the top half of the 16-bit register. len must not exceed
            // data.length.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // Bits above 15 are never tested and are removed by the final mask. Example: the
                // single byte 0x01 gives 0x1021, and len 0 gives 0.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
