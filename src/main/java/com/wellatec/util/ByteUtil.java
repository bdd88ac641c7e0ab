/*
 * Extracts single bytes from ints and shorts by shifting and then truncating.
 */
package com.wellatec.util;

/**
 * Splits integers into the single bytes that go into GATT frames.
 */
public class ByteUtil {

    /**
     * Byte {@code byteIdx} of {@code v}, 0 being the least significant one.
     */
    public static byte breakUint32(int v, int byteIdx) {
        // Example: v = 0x12345678 with byteIdx 1 shifts by 8 and keeps 0x56. Java masks int shift
        // distances to 5 bits, so byteIdx 4 acts like byteIdx 0.
        return (byte) (v >> (byteIdx * 8));
    }

    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(short v) {
        // The short is sign-extended before the shift, and the mask keeps only its high byte, so
        // 0xABCD gives 0xAB.
        return (byte) ((v >> 8) & 0xFF);
    }
}
