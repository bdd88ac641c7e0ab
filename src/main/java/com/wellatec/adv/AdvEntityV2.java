/*
 * Decodes a version-2 advertisement from a Nordic ScanRecord into a plain holder of temperature,
 * identity and vendor fields. The static parse method takes the service data and manufacturer data
 * through AdvUtils, checks that each array is long enough, reads fixed little-endian offsets from
 * them, and fills a new instance through its setters. Offsets count from the start of the arrays
 * AdvUtils returns, so they include the two identifier bytes it puts in front of each payload.
 * Every int field stays -1 until parse sets it.
 */
package com.wellatec.adv;

import android.util.Log;

import com.wellatec.util.ByteUtils;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

/**
 * 定义版本2的广播包的实体类
 */
public class AdvEntityV2 {

    private static final String TAG = "AdvEntity_V2";

    /** 广播类型**/
    private int advType = -1;
    /** 主温度采样索引值**/
    private int tempIndex = -1;
    /**../ 协议中可以看做是温度结果值 **/
    private int mainTemperature = -1;
    /**../ 协议中可以看做是环境温度值 **/
    private int auxTemperature = -1;
    /** 唯一id标识**/
    private byte[] uniqueId;
    /** sn数据**/
    private String serialNumber;
    /** oem厂商**/
    private int oemId = -1;
    /** 设备名称**/
    private String localName;
    /** 中心广播的长度为7字节**/
    private static final int SN_LENGTH = 7;

    /**
     * Always 7, the same count parse passes to ByteUtils when it reads the serial number.
     */
    public static int getSnLen() {
        return SN_LENGTH;
    }

    /**
     * 解析外网传入的广播包数据
     *
     * @param scanRecord 外网传入的扫描广播包
     * @return AdvEntity
     */
    static AdvEntityV2 parse(ScanRecord scanRecord) {
        // Every failure path logs and returns null, so callers must null-check; a partly filled
        // entity is never returned.
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        // 解析广播类型(1字节)
        int advType = scanRecord.getAdvertiseFlags();
        // 解析服务数据
        byte[] data = AdvUtils.getServiceData(scanRecord.getServiceData());
        if (data == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        // Five bytes cover indices 0 to 4 read below. Each temperature is two bytes, low byte
        // first, masked so sign extension can't leak in: 0x2C then 0x01 gives 0x012C = 300, with a
        // range of 0 to 65535. The index byte is unsigned, 0 to 255.
        if (data.length < 5) {
            Log.e(TAG, "解析后的服务数据长度不足: " + data.length);
            return null;
        }
        // 解析广播中的服务数据
        // 解析主温度采集结果值
        int mainTemperature = (data[0] & 0xff) | (data[1] << 8 & 0xff00);
        // 解析辅助温度值
        int auxTemperature = (data[2] & 0xff) | (data[3] << 8 & 0xff00);
        // 解析主温度序列索引
        int tempIndex = data[4] & 0xff;
        // 解析本地名称
        String localName = scanRecord.getDeviceName();
        // 解析厂商广播信息
        byte[] result = AdvUtils.getManufactureData(scanRecord.getManufacturerSpecificData());
        if (result == null) {
            Log.e(TAG, "没有自定义的厂商数据类型");
            return null;
        }
        // Twenty-six bytes cover index 25, the last one read. Byte 0 is skipped, bytes 1 to 16 are
        // the unique id, 17 to 23 are the seven ASCII serial bytes, and 24 to 25 are the OEM id
        // with byte 25 as the high byte. Longer arrays are accepted and their extra bytes ignored.
        if (result.length < 26) {
            Log.e(TAG, "解析后的厂商数据长度不足: " + result.length);
            return null;
        }
        // 解析广播中的v2的包的唯一id(16字节)
        byte[] uniqueId = new byte[16];
        System.arraycopy(result, 1, uniqueId, 0, uniqueId.length);
        // 解析sn数据
        String serialNumber = ByteUtils.byteToAsciiString(result, 1 + uniqueId.length, SN_LENGTH);
        // 解析oem厂商信息
        int oemId = (result[25] << 8 & 0xff00) | (result[24] & 0xff);
        // 保存解析到的信息实体
        AdvEntityV2 advEntity = new AdvEntityV2();
        // 设置广播类型
        advEntity.setAdvType(advType);
        // 设置主温度索引值
        advEntity.setServiceDataTemperatureIndex(tempIndex);
        // 设置主温度结果值
        advEntity.setServiceDataMainTemperature(mainTemperature);
        // 设置辅助温度值
        advEntity.setServiceDataAuxTemperature(auxTemperature);
        // 设置本地名称
        advEntity.setLocalName(localName);
        // 设置oem厂商标识
        advEntity.setManufactureDataOemID(oemId);
        // 设置sn数据
        advEntity.setManufactureDataSN(serialNumber);
        // 设置唯一id
        advEntity.setManufactureDataUniqueID(uniqueId);


        return advEntity;
    }



    /**
     * 获取广播类型
     *
     * @return 广播类型
     */
    public int getAdvType() {
        return advType;
    }

    /**
     * 设置广播类型字段值
     *
     * @param advType 广播类型
     */
    public void setAdvType(int advType) {
        this.advType = advType;
    }

    /**
     * 获取服务数据中的主温度的索引值
     *
     * @return 温度的索引值
     */
    public int getServiceDataTemperatureIndex() {
        return tempIndex;
    }

    /**
     * 设置服务数据中的主温度的索引值
     *
     * @param mainTemperatureIndex 主温度的索引值
     */
    public void setServiceDataTemperatureIndex(int mainTemperatureIndex) {
        this.tempIndex = mainTemperatureIndex;
    }


    /**
     * 获取服务数据中的主温度的结果值
     *
     * @return 温度的结果值
     * 协议中的uint16 0.1°C
     */
    public int getServiceDataMainTemperature() {
        return mainTemperature;
    }

    /**
     * 设置服务数据中的主温度的结果值
     *
     * @param mainTemperature 温度的结果值
     */
    public void setServiceDataMainTemperature(int mainTemperature) {
        this.mainTemperature = mainTemperature;
    }


    /**
     * 获取服务数据中的辅助温度的结果值
     *
     * @return 辅助温度结果值
     * 协议中的uint16 0.1°C
     */
    public int getServiceDataAuxTemperature() {
        return auxTemperature;
    }

    /**
     * 设置服务数据中的辅温度结果
     *
     * @param auxiliaryTemperature 辅温度结果值
     */
    public void setServiceDataAuxTemperature(int auxiliaryTemperature) {
        this.auxTemperature = auxiliaryTemperature;
    }


    /**
     * 获取厂商数据中的唯一码
     *
     * @return 唯一码
     */
    public byte[] getManufactureDataUniqueID() {
        // Returns the stored array itself, so changes made by the caller show up in this entity.
        return uniqueId;
    }

    /**
     * 设置厂商数据中的唯一码
     *
     * @param uniqueID 唯一码
     */
    public void setManufactureDataUniqueID(byte[] uniqueID) {
        this.uniqueId = uniqueID;
    }

    /**
     * 获取厂商数据中的SN信息
     *
     * @return sn信息
     */
    public String getManufactureDataSN() {
        return serialNumber;
    }

    /**
     * 设置厂商数据中的SN信息
     *
     * @param SN SN信息
     */
    public void setManufactureDataSN(String SN) {
        this.serialNumber = SN;
    }

    /**
     * 获取厂商数据中的OEM信息
     *
     * @return OEM信息
     */
    public int getManufactureDataOemID() {
        return oemId;
    }

    /**
     * 设置厂商数据中的OEM信息
     *
     * @param oemID OEM信息
     */
    public void setManufactureDataOemID(int oemID) {
        this.oemId = oemID;
    }

    /**
     * 获取本地名称
     * @return 设备名称
     */
    public String getLocalName() {
        return localName;
    }

    /**
     * 设置名称
     * @param localName 本地名称
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
