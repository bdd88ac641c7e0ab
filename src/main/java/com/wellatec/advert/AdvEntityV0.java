/*
 * Parses a fixed-layout version 0 BLE advertisement byte array into an entity with a 16-byte
 * connection key, a 16-bit OEM ID, a 7-byte SN string and a 20-byte user name. The static
 * parseFromBytes checks the length, cuts each field out at a fixed offset and fills a new instance
 * through its setters. The class comment counts byte positions from 1, while the code indexes from
 * 0.
 */
package com.wellatec.advert;

import android.bluetooth.le.ScanRecord;
import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.Arrays;

/**
 * 设备广播参数实体类----版本0
 * <p/>
 * 第7~22字节通信秘钥 16字节
 * 第30~31字节OEMID   2字节，低位在前，高位在后
 * 第23~29字节SN号 7字节
 * 第34~53字节用户名 最大长度20字节
 */
class AdvEntityV0 {

    private static final String TAG = "AdvEntity_V0";

    /**
     * 通信秘钥字段的字节长度
     */
    private static final int IDENTIFY_CONNECT_LENGTH = 16;
    /**
     * 用户名字段 在扫描后的广播字节组中的 起始字节位置
     */
    private static final int USER_NAME_OFFSET = 34;
    private static final int USER_NAME_LENGTH = 20;
    /**
     * SN码字段 在扫描后的广播字节组中的 起始字节位置
     */
    private static final int SN_OFFSET = 22;
    /**
     * SN_OFFSET is used directly as a 0-based index, covering 22 to 28, whereas USER_NAME_OFFSET
     * has 1 subtracted before use.
     */
    private static final int SN_LENGTH = 7;
    private int oemID = -1;
    private String sn;
    private byte[] identifyConnect;
    private String userName;

    static AdvEntityV0 parseFromBytes(byte[] advBytes) {
        // The minimum is 34 - 1 + 20 = 53 bytes, which covers the highest index read, 52; shorter
        // or null input is logged and yields null.
        if (advBytes == null || advBytes.length < USER_NAME_OFFSET - 1 + USER_NAME_LENGTH) {
            Log.e(TAG, "广播数据长度不足");
            return null;
        }
        // 解析通信秘钥字节数组
        byte[] identifyConnectBytes = new byte[IDENTIFY_CONNECT_LENGTH];
        System.arraycopy(advBytes, 6, identifyConnectBytes, 0, IDENTIFY_CONNECT_LENGTH);
        // 解析厂商字节数组，低位在前
        byte lowOEMByte = advBytes[29];
        byte highOEMByte = advBytes[30];
        // The masks strip sign extension from both bytes, so low 0x34 and high 0x12 give 0x1234 =
        // 4660, and the result always falls within 0..65535.
        int highOEMInt = (highOEMByte << 8) & 0xff00;
        int lowOEMInt = lowOEMByte & 0x00ff;
        int oemIntValue = highOEMInt | lowOEMInt;
        // 解析用户名字节数组
        String userNameStr = new String(advBytes, USER_NAME_OFFSET - 1, USER_NAME_LENGTH);
        // 解析SN码字节数组
        String SNStr = ByteUtils.byteToAsciiString(advBytes, SN_OFFSET, SN_LENGTH);
        // The 20-byte user name above is decoded with the platform default charset and is not
        // trimmed.
        AdvEntityV0 entity = new AdvEntityV0();
        entity.setIdentifyConnect(identifyConnectBytes);
        entity.setSN(SNStr);
        entity.setOemID(oemIntValue);
        entity.setUserName(userNameStr);
        return entity;
    }

    public int getOemID() {
        return oemID;
    }

    public void setOemID(int oemID) {
        this.oemID = oemID;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String SN) {
        this.sn = SN;
    }

    public byte[] getIdentifyConnect() {
        return identifyConnect;
    }

    public void setIdentifyConnect(byte[] identifyConnect) {
        this.identifyConnect = identifyConnect;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "AdvEntity_V0{" +
                "oemID=" + oemID +
                ", SN='" + sn + '\'' +
                ", identifyConnect=" + Arrays.toString(identifyConnect) +
                ", userName='" + userName + '\'' +
                '}';
    }

    static AdvEntityV0 fromScanRecord(ScanRecord scanRecord) {
        return null;
    }
}
