/*
 * Packs a time and two temperatures into an 8-byte little-endian record and delivers it through
 * the listener callback.
 */
package com.wellatec.util;

import com.wellatec.callback.DeviceInfoListener;

/**
 * Turns one reading of the device into the raw record that is stored for upload.
 */
public class TemperatureFormatter {

    /**
     * Hands the record (time u32, object temperature u16, ambient temperature u16, little-endian)
     * to {@link DeviceInfoListener#onWellatecInfo} with the time as the info type; nothing happens
     * without a listener.
     */
    public static void formatTemperatureData(int time, int objectTemperature, int ambientTemperature,
                                             DeviceInfoListener listener) {
        if (listener == null) {
            return;
        }
        // Layout: bytes 0–3 hold the time, 4–5 the object temperature and 6–7 the ambient
        // temperature, least significant byte first.
        byte[] record = new byte[8];
        for (int i = 0; i < 4; i++) {
            // Example: time 0x01020304 fills bytes 0–3 with 04 03 02 01.
            record[i] = ByteUtil.breakUint32(time, i);
        }
        // Only the low 16 bits of each temperature are stored, so 3650 (0x0E42) becomes 42 0E.
        record[4] = ByteUtil.breakUint32(objectTemperature, 0);
        record[5] = ByteUtil.breakUint32(objectTemperature, 1);
        record[6] = ByteUtil.breakUint32(ambientTemperature, 0);
        record[7] = ByteUtil.breakUint32(ambientTemperature, 1);
        listener.onWellatecInfo(time, record);
    }
}
