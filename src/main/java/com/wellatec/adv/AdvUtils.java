/*
 * Turns the raw maps a scan record exposes into single byte arrays, each with a two-byte
 * little-endian identifier in front of the payload, so the parsers can read a version or id at
 * fixed offsets. Only the first entry of each map is used.
 */
package com.wellatec.adv;

import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.util.ByteUtils;

import java.util.Map;

/**
 * 广播包工具类
 */
class AdvUtils {
    private static final String TAG = "AdvUtils";

    /**
     * 解析厂商自定义数据
     * 因为厂商自定义数据可以获取一个，所以返回自定义数据，并添加版本号
     *
     * @param manufacturerData 获取广播中的厂商数据
     * @return 解析后的厂商自定义数据
     */
    static byte[] getManufactureData(SparseArray<byte[]> manufacturerData) {

        if (manufacturerData == null) {
            Log.e(TAG,"getManufactureData: 厂商数据为null");
            return null;
        }

        // 对厂商自定义数据的集合进行解析
        if (manufacturerData.size() <= 0) {
            // 表示中心的自定义数据为空
            Log.d(TAG,"getManufactureData: 厂商数据为空");
            return null;
        }
        // 获取自定义数据的集合中的key值（两个字节） 因为只有一个key表示读取第一条key值
        int key = manufacturerData.keyAt(0);
        // SparseArray keeps its keys in ascending order, so with several manufacturer entries this
        // picks the smallest company id.
        Log.d(TAG, "getManufactureData: key： " + key);
        byte[] result = manufacturerData.get(key);
        // 在数据前加入两个字节的key，第一个字节为广播包的版本信息
        byte [] returnResult = new byte[result.length + 2];
        returnResult[0] = (byte)(key & 0xff);
        Log.d(TAG,"getManufactureData: advVersion: " + returnResult[0]);
        // Key 0x0208 becomes bytes 0x08, 0x02, so index 0 holds the low byte that BleAdvInfo reads
        // as the advertisement version.
        returnResult[1] = (byte)((key >> 8) & 0xff);
        // 把原来的广播数据拷贝到新的数组中
        System.arraycopy(result,0,returnResult,2,result.length);
        Log.d(TAG,"getManufactureData: data: " + ByteUtils.byteToString(returnResult));
        return returnResult;
    }

    /**
     * 解析服务数据
     * 对于服务数据，可能存在多个，所以在这里返回集合中的第一条，在返回数据中添加两个字节的广播uuid，小端
     *
     * @param serviceData 服务数据
     * @return 解析后的服务数据
     */
    static byte[] getServiceData(Map<ParcelUuid, byte[]> serviceData) {

        if (serviceData == null) {
            Log.e(TAG,"getServiceData: service data为null");
            return null;
        }
        if (serviceData.size() <= 0) {
            // 服务数据为空
            Log.e(TAG,"getServiceData: service data为空");
            return null;
        }
        // 遍历通过自定义的服务UUID获取数据
        ParcelUuid key = null;
        // Which entry counts as first depends on the map's own iteration order.
        for (ParcelUuid parcelUuid: serviceData.keySet()) {
            key = parcelUuid;
            // 只需要第一个服务的广播数据
            break;
        }
        if (key != null) {
            // 获取service data的uuid
            long uuidData = key.getUuid().getMostSignificantBits();
            Log.d(TAG,"getServiceData: mostSignificantBits: " + uuidData);
            // 取出uuid中的16位标识 2个字节
            long tid = uuidData >> 4 * 8;
            // For a UUID on the Bluetooth base form 0000XXXX-0000-1000-8000-00805F9B34FB, the top
            // 32 bits read 0000XXXX, so shifting right by 32 and keeping 16 bits leaves the short
            // id XXXX.
            tid = tid & 0xffff;
            // 构建服务数据中的解析后的响应数据
            byte[] result = serviceData.get(key);

            // 构建服务数据类型(小端) + 数据的包
            byte[] returnResult = new byte[result.length + 2];
            returnResult[0] = (byte)(tid & 0xff);
            // Written low byte first, like the manufacturer key.
            returnResult[1] = (byte)((tid >> 8) & 0xff);
            // 把原来的广播包拷贝进来
            System.arraycopy(result,0,returnResult,2,result.length);
            Log.d(TAG,"getServiceData: data: " + ByteUtils.byteToString(returnResult));
            return returnResult;
        }
        return null;
    }
}
