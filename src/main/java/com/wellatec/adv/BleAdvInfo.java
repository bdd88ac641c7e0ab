/*
 * Builds a summary of one scanned BLE device: the device, its address and signal strength, plus
 * fields decoded from its advertisement. The constructor stores the device and RSSI, then
 * parseAdvPack reads the version byte from the manufacturer data via AdvUtils. It hands the whole
 * scan record to AdvEntityV2 or AdvEntityV8 and copies the fields each one provides. Other
 * versions only record the version number.
 */
package com.wellatec.adv;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.wellatec.advert.TemperatureEntity;

import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * 中心收到的广播包的版本的标识
 */
public class BleAdvInfo {

    /**TAG**/
    private static final String TAG = "RVMBLEAdvInfo-->";
    /** 测试的使用的开关**/
    private static final boolean DEBUG = true;
    /** 广播版本0**/
    public static final int ADV_VERSION_0 = 0;
    /** 广播版本1**/
    public static final int ADV_VERSION_1 = 1;
    /** 广播版本2**/
    public static final int ADV_VERSION_2 = 2;
    /** 广播版本3**/
    public static final int ADV_VERSION_3 = 3;
    /** 广播版本4**/
    public static final int ADV_VERSION_4 = 4;
    /** 广播版本5**/
    public static final int ADV_VERSION_5 = 5;
    /** 广播版本6**/
    public static final int ADV_VERSION_6 = 6;
    /** 广播版本7**/
    public static final int ADV_VERSION_7 = 7;
    /** 广播版本8**/
    public static final int ADV_VERSION_8 = 8;

    /** 广播版本**/
    private int advVersion;
    /** 唯一id**/
    private byte[] uniqueCodeId;
    /** sn号**/
    private String serialNum;
    /** 厂商标识**/
    private int oemId;
    /** mac地址**/
    private String macAddress;
    /** 电池电压**/
    private int batteryVolume = -1;
    /** 设备类型**/
    private int deviceType = -1;
    /** 设备的温度集合**/
    private List<TemperatureEntity> temperatures;
    /** 信号**/
    private int rssi;
    /** 表示扫描到的设备**/
    private BluetoothDevice device;

    /**
     * Both device and record must be non-null; the MAC always comes from the BluetoothDevice,
     * never from the packet.
     */
    public BleAdvInfo(BluetoothDevice device, ScanResult record) {
        this.device = device;
        this.macAddress = device.getAddress();
        this.rssi = record.getRssi();
        parseAdvPack(rssi, record);
    }

    private void parseAdvPack(int rssi, ScanResult result) {

        this.rssi = rssi;

        // 每次扫描到设备的时候，都会收到ScanResult的回调，进行广播包的解析
        if (DEBUG) Log.d(TAG, "parseAdvPack: original ScanResult: " + result);

        ScanRecord record = result.getScanRecord();
        // Each early return here leaves advVersion at its default 0, the same value as
        // ADV_VERSION_0, and every other decoded field at its initial value.
        if (record == null) {
            if (DEBUG) Log.e(TAG, "parseAdvPack: original ScanResult: ScanRecord为null");
            return;
        }

        byte[] result1 = AdvUtils.getManufactureData(record.getManufacturerSpecificData());
        if (result1 == null) {
            if (DEBUG) Log.e(TAG, "parseAdvPack: 没有自定义的厂商数据类型");
            return;
        }

        // Index 0 is the low byte of the first manufacturer key, read as a signed byte, so only
        // versions 0 to 127 can reach a case.
        int advVersion = result1[0];
        switch (advVersion) {
            case ADV_VERSION_0:
                break;
            case ADV_VERSION_2:
                // 协议二
                AdvEntityV2 entityV2 = AdvEntityV2.parse(record);
                // A failed parse returns before advVersion is assigned below, so the object then
                // reports version 0.
                if (entityV2 == null) {
                    Log.e(TAG, "解析后的广播包版本2为null");
                    return;
                }
                // Version 2 fills only the serial, the OEM id and a 16-byte unique id; battery and
                // device type stay -1 and temperatures stays null.
                serialNum = entityV2.getManufactureDataSN();
                oemId = entityV2.getManufactureDataOemID();
                uniqueCodeId = entityV2.getManufactureDataUniqueID();
                break;
            case ADV_VERSION_1:
                break;
            case ADV_VERSION_8:
                AdvEntityV8 entityV8 = AdvEntityV8.parse(record);
                if (entityV8 == null) {
                    if (DEBUG) Log.e(TAG, "解析后的广播包版本8为null");
                    return;
                }
                // Version 8 gives a 4-byte unique id and the readings list, which is shared with
                // the entity rather than copied.
                serialNum = entityV8.getManufactureDataSN();
                deviceType = entityV8.getManuDeviceType();
                batteryVolume = entityV8.getManuBatteryVolume();
                oemId = entityV8.getManuOemId();
                uniqueCodeId = entityV8.getManuUniqueID();
                List<TemperatureEntity> temperatures = entityV8.getServiceDataTemperatures();
                Log.e(TAG, "广播包中解析后的温度数据为: " + temperatures);
                this.temperatures = temperatures;
                break;
            default:
                break;
        }
        // Reached for every version that didn't return early, including unknown ones, which keep
        // all decoded fields at their defaults.
        this.advVersion = advVersion;
    }

    /**
     * 获取唯一id
     *
     * @return 唯一id
     */
    public byte[] getUniqueCodeID() {
        // Returns the entity's array itself: 16 bytes for version 2, 4 for version 8, null
        // otherwise.
        return uniqueCodeId;
    }

    /**
     * 获取sn数据
     * @return sn
     */
    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * 获取厂商
     * @return 厂商
     */
    public int getOemId() {
        return oemId;
    }

    /**
     * 获取mac地址
     * @return mac
     */
    public String getMacNum() {
        return macAddress;
    }

    /**
     * 获取扫描到的设备
     * @return 蓝牙设备
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 获取广播的版本
     * @return 版本
     */
    public int getAdvVersion() {
        return advVersion;
    }

    /**
     * 获取中心的设备类型
     * @return 设备类型
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 获取当前rssi
     * @return 信号
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * 获取电量
     * @return 电池电量
     */
    public int getBatteryVolume() {
        return batteryVolume;
    }

    /**
     * 返回中心广播传递过来的温度信息
     * @return 温度集合
     */
    public List<TemperatureEntity> getTemperatures() {
        // Null unless a version-8 packet was decoded.
        return temperatures;
    }

    @Override
    public String toString() {
        return "RVMBLEAdvInfo{" +
                "advVersion=" + advVersion +
                ", identifyConnect=" + Arrays.toString(uniqueCodeId) +
                ", serialNum='" + serialNum + '\'' +
                ", oemId=" + oemId +
                ", macNum='" + macAddress + '\'' +
                ", batteryVolume=" + batteryVolume +
                ", deviceType=" + deviceType +
                ", temperatures=" + temperatures +
                ", rssi=" + rssi +
                ", device=" + device +
                '}';
    }
}
