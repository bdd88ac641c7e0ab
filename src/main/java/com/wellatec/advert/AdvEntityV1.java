/*
 * Parses a fixed-layout version 1 BLE advertisement byte array into an entity with a 16-byte
 * connection key, a MAC string, a 16-bit OEM ID and a 20-byte user name. Instances come only from
 * parseFromBytes, since the constructor is private. That method rejects short input, cuts out
 * fields at fixed offsets and fills them in through the setters. The layout matches version 0,
 * except that indexes 23 to 28 carry the MAC where version 0 reads an SN from 22 to 28.
 */
package com.wellatec.advert;

import android.bluetooth.le.ScanRecord;
import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.Arrays;

/**
 * 设备广播参数实体类
 * <p/>
 * 第7~22字节通信秘钥
 * OEM ID
 * MAC
 * 用户名 最大长度20字节
 */
class AdvEntityV1 {

    private static final String TAG = "AdvEntity_V1";

    /**
     * 通信秘钥字段的字节长度，长度为16字节
     */
    private static final int IDENTIFY_CONNECT_LENGTH = 16;

    /**
     * 设备的MAC地址 在扫描后的广播字节组中的 起始字节位置
     */
    private static final int MAC_OFFSET = 23;
    private static final int MAC_BYTES_LENGTH = 6;
    private static final int MAC_LENGTH = 7;

    /**
     * 用户名字段 在扫描后的广播字节组中的 起始字节位置
     */
    private static final int USER_NAME_OFFSET = 34;
    private static final int USER_NAME_LENGTH = 20;
    private int oemID = -1;
    private String mac;
    private byte[] identifyConnect;
    private String userName;

    private AdvEntityV1() {

    }

    /**
     * 设备广播信息: 第7~22字节通信秘钥 第24~29字节mac 第30~31字节OEM码(低位在前) 第34~53字节用户名
     *
     * @param advBytes 广播数据
     */
    static AdvEntityV1 parseFromBytes(byte[] advBytes) {
        // Requires 53 bytes (34 - 1 + 20) so that index 52, the last user-name byte, exists; every
        // other field lies below it.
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
        // Little-endian from indexes 29 and 30 with the sign bits masked off: bytes 0x34 and 0x12
        // give 4660.
        int highOEMInt = (highOEMByte << 8) & 0xff00;
        int lowOEMInt = lowOEMByte & 0x00ff;
        int oemIntValue = highOEMInt | lowOEMInt;
        // 解析用户名字节数组
        String userNameStr = new String(advBytes, USER_NAME_OFFSET - 1, USER_NAME_LENGTH);
        // 解析mac字节数组
        byte[] macBytes = new byte[MAC_BYTES_LENGTH];
        // Indexes 23 to 28 are the class comment's bytes 24~29; index 22 is not read.
        System.arraycopy(advBytes, MAC_OFFSET, macBytes, 0, MAC_BYTES_LENGTH);
        String macStr = ByteUtils.byteToString(macBytes);
        AdvEntityV1 entity = new AdvEntityV1();
        entity.setIdentifyConnect(identifyConnectBytes);
        entity.setMac(macStr);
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this entity.
     */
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
        return "AdvEntity_V1{" +
                "oemID=" + oemID +
                ", mac='" + mac + '\'' +
                ", identifyConnect=" + Arrays.toString(identifyConnect) +
                ", userName='" + userName + '\'' +
                '}';
    }

    static AdvEntityV1 fromScanRecord(ScanRecord scanRecord) {
        return null;
    }
}
