/*
 * Mutable holder for one device's identity and status: SN, firmware, hardware and software
 * versions, model number and battery reading. Values are filled through the setters and read
 * through the getters with no validation, so strings stay null and the battery stays -1 until set.
 * BluetoothController.fetchConnectedDeviceInfo returns this type, and
 * DeviceCallback.didUploadDeviceInfo receives it.
 */
package com.wellatec.bbtlib.device;

/**
 * <p/>
 * 设备的具体的版本信息
 */

public class DeviceInfo {

    private String sn;

    private String firmwareVersion;

    private String hardwareVersion;

    private String softwareVersion;

    /** 型号 */
    private String modelNumber;

    /**
     * Starts at -1, so -1 means no reading has been set while 0 is a real value; setBatteryVolume
     * stores any int without a range check.
     */
    private int batteryVolume = -1;

    /************************************
     * SN
     **********************************/
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /************************************
     * 固件版本号
     **********************************/
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /************************************
     * 硬件版本号
     **********************************/
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /************************************
     * 软件版本号
     **********************************/
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /************************************
     * 型号
     **********************************/
    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /************************************
     * 电池电量
     **********************************/
    public int getBatteryVolume() {
        return batteryVolume;
    }

    public void setBatteryVolume(int batteryVolume) {
        this.batteryVolume = batteryVolume;
    }

    @Override
    public String toString() {
        // The label reads BLEDeviceInfo, not the class name; unset strings print as null and an
        // unset battery as batteryVolume=-1.
        return "BLEDeviceInfo{" +
                "sn='" + sn + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", batteryVolume=" + batteryVolume +
                '}';
    }
}
