/*
 * Event describing a device connection occurrence, identified by sn and a numeric type, with an
 * optional payload picked by the constructor used: package counts, a boolean result, or a
 * DeviceInfo. Fields the chosen constructor does not take keep their defaults, so their getters
 * return 0, false or null.
 */
package com.wellatec.ifertracker.event;

import com.wellatec.bbtlib.device.DeviceInfo;

/**
 * 说明:设备连接相关
 * 类名:BleConnectEvent
 */
public class BleConnectEvent {

    /**
     * Type codes 0 to 5 are declared out of order, and the class never checks that type is one of
     * them.
     */
    public static final int TYPE_3 = 3;
    public static final int TYPE_5 = 5;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;
    private int allPackages;
    private int uploadedPackages;
    private boolean result;
    private int type;
    private String sn;

    public int getAllPackages() {
        return allPackages;
    }

    public boolean isResult() {
        return result;
    }

    public int getUploadedPackages() {
        return uploadedPackages;
    }

    public BleConnectEvent(int type, String sn, int allPackages, int uploadedPackages) {
        this.type = type;
        this.sn = sn;
        this.allPackages = allPackages;
        this.uploadedPackages = uploadedPackages;
    }

    public BleConnectEvent(int type, String sn) {
        this.type = type;
        this.sn = sn;
    }

    public BleConnectEvent(int type, String sn, boolean result) {
        this.type = type;
        this.sn = sn;
        this.result = result;
    }

    public BleConnectEvent(int type, String sn, DeviceInfo bleDeviceInfo) {
        this.type = type;
        this.sn = sn;
        this.bleDeviceInfo = bleDeviceInfo;
    }

    /**
     * Declared after the constructors but still an ordinary field; it stays null unless the
     * DeviceInfo constructor is used.
     */
    private DeviceInfo bleDeviceInfo;

    public DeviceInfo getBleDeviceInfo() {
        return bleDeviceInfo;
    }

    public int getType() {
        return type;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        // Includes only type and sn, not the payload fields.
        return "BLEConnectEvent{" +
                "type=" + type +
                ", sn='" + sn + '\'' +
                '}';
    }
}
