/*
 * Splits a raw 62-byte BLE advertising record into length-type-value fields and keeps the payloads
 * of five field types. The constructor runs parseRecord, which rejects null and wrong-length
 * input. splitFields then walks the fields into a map from type to bytes. dispatchField stores
 * each recognized type in its own field, which the getters return. A type without a case, or every
 * type when the record is rejected, leaves its getter returning null.
 */
package com.wellatec.advert;

import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述：</b>用来解析低功耗蓝牙发送过来的 原始的广播数据包<br/>
 */

class ScanRecordOld {

    private static final String TAG = "ScanRecordOld-> ";
    //广播时候只发送62个字节的数据
    private static final int MAX_LENGTH = 62;
    // 制造商的一些相关信息
    private byte[] manufacturerSpecificData;
    // 广播包的蓝牙名称信息
    private byte[] localNameData;
    // 服务数据
    private byte[] serviceData;
    // 服务一些信息
    private byte[] serviceUUID;
    private byte[] adTypeFlag;

    /**
     * Parsing happens only once, here; the getters just return what it stored.
     */
    public ScanRecordOld(byte[] originalRecord) {
        parseRecord(originalRecord);
    }

    /**
     * 解析接受到的广播包。总共有62个字节的数据
     * 这些数据存在一定的规则，必须按照这个规则去解析广播包。从而得到需要使用的东西
     *
     * @param originalRecord 原始的广播数据包 ，总共有62个字节的数据
     */
    private void parseRecord(byte[] originalRecord) {

        if (originalRecord == null) {
            throw new NullPointerException("传入的原始的广播数据包为null");
        }
        int length = originalRecord.length;
        // A record of any other length is only logged, so every getter then returns null, whereas
        // null input throws.
        if (length != MAX_LENGTH) {
            Log.e(TAG, "原始的广播包数据的长度长度为: " + length + ",不符合规则");
            return;
        }
        // Map的key是数据的类型，value数据其自身数据，
        // splitFields 里面包含 广播数据包分类的过程
        splitFields(originalRecord);
    }


    public byte[] getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public byte[] getLocalNameData() {
        return localNameData;
    }

    public byte[] getServiceData() {
        return serviceData;
    }

    public byte[] getServiceUUID() {
        return serviceUUID;
    }

    public byte[] getAdTypeFlag() {
        return adTypeFlag;
    }
    /**
     * 该函数的主要作用就是讲广播包解析成对应的类型（上面的 adTypeFlag数据包类型，serviceUUID数据包类型，
     * serviceData 数据包类型，manufacturerSpecificData 数据包类型，localNameData数据包类型。）
     *
     * @param originalRecord  原始的广播数据包 ，总共有62个字节的数据
     */
    private void splitFields(byte[] originalRecord) {
        //定义了一个fieldsMap。将广播数据写入到fieldsMap中去
        Map<Integer, byte[]> fieldsMap = new HashMap<>();
        Log.d(TAG, "原始的广播包数为: " + ByteUtils.byteToString(originalRecord));
        //索引值
        int i = 0;

        while (i < MAX_LENGTH) {
            //下面的是将广播包的数据进行分类

            //获取当前字段的长度（包含类型字节）
            int dataLength = originalRecord[i];

            // Each field starts with a length byte that counts the type byte plus the data. A zero
            // length ends the walk. So does a negative one, which comes from a byte of 0x80 or
            // more because Java bytes are signed. A field that would reach index 62 or beyond also
            // ends it, which keeps the arraycopy within bounds.
            if (dataLength <= 0 || i + dataLength >= MAX_LENGTH) {
                Log.d(TAG, "获取到的长度不合法为: " + dataLength);
                break;
            }

            //得到当前字段的类型
            int dataType = originalRecord[i + 1] & 0xff;

            // The mask keeps the type in 0 to 255, so this test stops only on a type byte of zero.
            if (dataType <= 0) {
                Log.d(TAG, "获取到的类型不合法为: " + dataType);
                break;
            }
            // dataLength包含了类型字节，所以数据的长度要减1
            int localLength = dataLength - 1;

            //当前字段的数据
            byte[] valueData = new byte[localLength];
            //跳过长度和类型两个字节，从原始的广播包中读入localLength个数。放到valueData中去
            System.arraycopy(originalRecord, i + 2, valueData, 0, localLength);
            // Example: bytes 02 01 06 at index 0 give length 2, type 0x01 and one data byte 06,
            // and i moves to 3, the next length byte. If a type occurs twice, the later field
            // replaces the earlier one in the map.
            i += (localLength + 2);
            //将类型和对应的数据写入fieldsMap
            fieldsMap.put(dataType, valueData);
        }

        // 将截取出来的类型填入相应的数据
        for (Integer key : fieldsMap.keySet()) {
            // Each key is dispatched, and dispatchField looks its payload up again in the same
            // map.
            dispatchField(key, fieldsMap);
        }
    }

    /**
     * 通过分类之后将广播数据的值写入 相应的类型值
     * 主要用来区分当前分类项中 的值属性给分配给哪个  类型值
     *
     * @param dataType  数据类型
     * @param fieldsMap 类型到数据的映射
     */
    private void dispatchField(int dataType, Map<Integer, byte[]> fieldsMap) {

        if (fieldsMap == null) {
            Log.d(TAG, "如果传入的数据为空，直接返回");
            return;
        }

        // Each case assigns the array allocated in splitFields, and the getters hand out that same
        // array, so callers share it.
        switch (dataType) {

            // 类型
            case 0x01:
                adTypeFlag = fieldsMap.get(0x01);
                break;
            // 服务uuid列表
            case 0x03:
                serviceUUID = fieldsMap.get(0x03);
                break;

            //服务数据（uuid、mac …）
            case 0x16:
                serviceData = fieldsMap.get(0x16);
                break;

            // 制造厂商数据
            case 0xff:
                manufacturerSpecificData = fieldsMap.get(0xff);
                break;

            //蓝牙名称
            case 0x09:
                localNameData = fieldsMap.get(0x09);
                break;

            // Other types remain only in the local map and are dropped when splitFields returns.
            default:
                Log.d(TAG, "没有解析的广播类型字段: " + dataType);
                break;
        }
    }
}
