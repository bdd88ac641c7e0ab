/*
 * Turns the platform ScanRecord's manufacturer and service data collections into flat
 * little-endian arrays shaped like the raw-packet form the parsers index into: only the first
 * entry is used, with its 2-byte key placed before the payload. Null or empty input logs and
 * returns null.
 */
package com.wellatec.advert;

import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.util.ByteUtils;

import java.util.Map;
import java.util.Set;

class AdvUtils {

    private static final String TAG = "AdvUtils";

    /**
     * @return 小端字节序的厂商数据
     */
    static byte[] getManufactureData(SparseArray<byte[]> mData) {
        if (mData == null) {
            Log.e(TAG, "getManufactureData: 厂商数据为null");
            return null;
        }
        if (mData.size() <= 0) {
            Log.d(TAG, "getManufactureData: 厂商数据为空");
            return null;
        }
        // Only the first key is taken, so further manufacturer entries are ignored. The key goes
        // out low byte first; key 0x0208 gives 08 02 followed by the payload, and byte 0 is what
        // callers read as the advertisement type.
        int key = mData.keyAt(0);
        Log.d(TAG, "getManufactureData: key： " + key);

        byte[] data = mData.get(key);
        byte[] dataNew = new byte[data.length + 2];
        byte[] advVersion = new byte[] {(byte) (key & 0xFF), (byte) (key >> 8 & 0xFF)};
        dataNew[0] = advVersion[0];
        Log.d(TAG, "getManufactureData: advVersion: " + dataNew[0]);
        dataNew[1] = advVersion[1];
        System.arraycopy(data, 0, dataNew, 2, data.length);
        Log.d(TAG, "getManufactureData: data: " + ByteUtils.byteToString(dataNew));
        return dataNew;
    }

    /**
     * @return 小端字节序的服务数据
     */
    static byte[] getServiceData(Map<ParcelUuid, byte[]> data) {
        if (data == null) {
            Log.e(TAG, "getServiceData: service data为null");
            return null;
        }
        if (data.size() <= 0) {
            Log.e(TAG, "getServiceData: service data为空");
            return null;
        }
        Set<ParcelUuid> parcelUuidSet = data.keySet();
        ParcelUuid uuid = null;
        for (ParcelUuid parcelUuid : parcelUuidSet) {
            uuid = parcelUuid;
            break;
        }
        if (uuid != null) {
            long uid = uuid.getUuid().getMostSignificantBits();
            Log.d(TAG, "getServiceData: mostSignificantBits: " + uid);
            // Bits 32-47 of the high half hold the 16-bit short form of a Bluetooth base UUID; for
            // 0000FFF0-0000-1000-8000-00805F9B34FB the high half is 0x0000FFF000001000, giving
            // 0xFFF0, written as F0 FF.
            long serviceUUIDShort = uid >> 32 & 0XFFFF;
            byte[] value = data.get(uuid);
            byte[] newData = new byte[value.length + 2];
            newData[0] = (byte) (serviceUUIDShort & 0xFF);
            newData[1] = (byte) (serviceUUIDShort >> 8 & 0xFF);
            System.arraycopy(value, 0, newData, 2, value.length);
            Log.d(TAG, "getServiceData: data: " + ByteUtils.byteToString(newData));
            return newData;
        }
        return null;
    }

}
