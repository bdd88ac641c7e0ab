/*
 * Builds a device summary from one BLE advertisement, given either as a platform ScanResult or as
 * raw record bytes. Each constructor stores the device, its address and the signal strength, then
 * reads the advertisement type from byte 0 of the manufacturer data and hands the record to the
 * matching versioned parser, copying only the fields that version carries. A field a version does
 * not fill keeps its default: 0 for the OEM id, -1 for battery and device type, null for the id,
 * serial and temperature list. Only types 7 and 8 fill the temperature list.
 */
package com.wellatec.advert;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.wellatec.util.ByteUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 广播包的分析
 */

public class RvmBleAdvInfo {
    private static final String TAG = "RVMBLEAdvInfo-->";
    /**
     * Constant true, so both parse paths log every incoming record.
     */
    private static final boolean DEBUG_ENABLED = true;
    /**
     * 广播包版本
     */
    private int advVersion;
    /**
     * 唯一识别的link码
     */
    private byte[] identifyConnect;
    /**
     * SN
     */
    private String serialNum;
    /**
     * OEM ID
     */
    private int oemId;
    /**
     * mac 地址
     */
    private String macNum;
    /**
     * 电池电量
     */
    private int batteryVolume = -1;
    /**
     * 设备类型
     */
    private int deviceType = -1;
    /**
     * 蓝牙设备
     */
    private BluetoothDevice device;
    /**
     * 信号强度
     */
    private int rssi;

    /**
     * Set only for types 7 and 8, to the list the parser holds, so it stays null for other types
     * and after a failed parse.
     */
    private List<TemperatureEntity> temperatures;

    /**
     * 广播类型
     */
    public static final int ADV_TYPE_0 = 0;
    public static final int ADV_TYPE_1 = 1;
    public static final int ADV_TYPE_2 = 2;
    /**
     * ADV_TYPE_3 and ADV_TYPE_5 have no case in either switch; such packets set advVersion but no
     * parsed field.
     */
    public static final int ADV_TYPE_3 = 3;
    public static final int ADV_TYPE_4 = 4;
    public static final int ADV_TYPE_5 = 5;
    public static final int ADV_TYPE_6 = 6;
    public static final int ADV_TYPE_7 = 7;
    public static final int ADV_TYPE_8 = 8;

    /**
     * 包含产品基础信息的广播
     *
     * @param bluetoothDevice 蓝牙设备
     * @param scanResult      扫描结果
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RvmBleAdvInfo(BluetoothDevice bluetoothDevice, ScanResult scanResult) {
        // device.getAddress() is called directly, so a null device throws NullPointerException;
        // macNum is the address the platform reports and no parser replaces it.
        device = bluetoothDevice;
        macNum = device.getAddress();
        rssi = scanResult.getRssi();
        parseScanResult(rssi, scanResult);
    }

    /**
     * 包含产品基础信息的广播
     *
     * @param bluetoothDevice 蓝牙设备
     * @param scanRecord      原始的数据流
     * @param rssi            信号强度
     */
    public RvmBleAdvInfo(BluetoothDevice bluetoothDevice, byte[] scanRecord, int rssi) {
        device = bluetoothDevice;
        macNum = device.getAddress();
        // The signal strength is stored at the start of parseAdvBytes, so it is kept even when
        // parsing stops early.
        parseAdvBytes(rssi, scanRecord);
    }

    /**
     * 解析原始广播数据流
     */
    private void parseAdvBytes(int rssi, byte[] scanRecord) {
        this.rssi = rssi;
        if (DEBUG_ENABLED)
            Log.d(TAG, "original advInfo: " + ByteUtils.byteToString(scanRecord));
        ScanRecordOld scanRecordOld = new ScanRecordOld(scanRecord);
        byte[] manufacturerData = scanRecordOld.getManufacturerSpecificData();
        if (manufacturerData == null) {
            Log.e(TAG, "没有自定义的厂商数据类型");
            return;
        }
        // The type is the first manufacturer byte as a signed value, taken as ScanRecordOld
        // returns it; parseScanResult instead reads the low byte of the key that AdvUtils
        // prepends.
        int advType = manufacturerData[0];
        switch (advType) {
            // Types 0 and 1 are parsed from the raw byte array itself; every other type uses the
            // ScanRecordOld built above.
            case ADV_TYPE_0:
                AdvEntityV0 advEntityV0 = AdvEntityV0.parseFromBytes(scanRecord);
                if (advEntityV0 == null)
                    return;
                identifyConnect = advEntityV0.getIdentifyConnect();
                oemId = advEntityV0.getOemID();
                serialNum = advEntityV0.getSN();
                break;
            case ADV_TYPE_1:
                AdvEntityV1 advEntityV1 = AdvEntityV1.parseFromBytes(scanRecord);
                if (advEntityV1 == null)
                    return;
                identifyConnect = advEntityV1.getIdentifyConnect();
                oemId = advEntityV1.getOemID();
                break;
            case ADV_TYPE_2:
                AdvEntityV2 advEntityV2 = AdvEntityV2.fromAdvRecord(scanRecordOld);
                if (advEntityV2 == null)
                    return;
                identifyConnect = advEntityV2.getManufactureDataUniqueID();
                serialNum = advEntityV2.getManufactureDataSN();
                oemId = advEntityV2.getManufactureDataOemID();
                break;
            case ADV_TYPE_4:
                AdvEntity advEntity = AdvEntity.parseAdvRecord(scanRecordOld);
                if (advEntity == null)
                    return;
                identifyConnect = advEntity.getManufactureDataUniqueID();
                serialNum = advEntity.getManufactureDataSN();
                deviceType = advEntity.getManufactureDataDeviceType();
                oemId = advEntity.getManufactureDataOemID();
                batteryVolume = advEntity.getManufactureDataBattery();
                break;
            case ADV_TYPE_6:
                AdvEntityV6 advEntityV6 = AdvEntityV6.parse(scanRecordOld);
                if (advEntityV6 == null)
                    return;
                // Type 6 sets no OEM id, so oemId stays 0.
                Log.e(TAG, advEntityV6.toString());
                serialNum = advEntityV6.getManufactureDataSN();
                deviceType = advEntityV6.getManufactureDataDeviceType();
                batteryVolume = advEntityV6.getManufactureDataBattery();
                identifyConnect = advEntityV6.getManufactureDataUniqueID();
                break;
            case ADV_TYPE_7:
                AdvEntityV7 advEntityV7 = AdvEntityV7.parse(scanRecordOld);
                if (advEntityV7 == null) {
                    Log.e(TAG, "解析后的广播包版本7为null");
                    return;
                }
                Log.e(TAG, advEntityV7.toString());
                // Type 7 carries only the id and the readings; serial, OEM id, battery and device
                // type keep their defaults.
                identifyConnect = advEntityV7.getUniqueID();
                List<TemperatureEntity> v7Entities = advEntityV7.getTemperatures();
                Log.e(TAG, "广播包中解析后的温度数据为v7Entities: " + v7Entities);
                temperatures = v7Entities;
                break;
            case ADV_TYPE_8:
                AdvEntityV8 advEntityV8 = AdvEntityV8.parseV8Adv(scanRecordOld);
                if (advEntityV8 == null) {
                    Log.e(TAG, "解析后的广播包版本8为null");
                    return;
                }
                // Type 8 is the only case that fills every summary field, readings included.
                serialNum = advEntityV8.getManufactureDataSN();
                deviceType = advEntityV8.getManuDeviceType();
                batteryVolume = advEntityV8.getManuBatteryVolume();
                oemId = advEntityV8.getManuOemId();
                identifyConnect = advEntityV8.getManuUniqueID();
                List<TemperatureEntity> v8Entities = advEntityV8.getServiceDataTemperatures();
                Log.e(TAG, "广播包中解析后的温度数据为v8Entities: " + v8Entities);
                temperatures = v8Entities;
                break;
        }
        // Reached only when the switch did not return early, so missing manufacturer data or a
        // parser returning null leaves advVersion at 0, the same value as ADV_TYPE_0; an unhandled
        // type such as 3 is still recorded here.
        advVersion = advType;
    }

    /**
     * 解析扫描结果
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void parseScanResult(int rssi, ScanResult scanResult) {
        // Set first so the value survives the early returns below.
        this.rssi = rssi;
        if (DEBUG_ENABLED)
            Log.d(TAG, "parseAdvPack: original ScanResult: " + scanResult);
        // A result may carry no ScanRecord; then only device, address and signal strength are set.
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            Log.e(TAG, "parseAdvPack: original ScanResult: ScanRecord为null");
            return;
        }
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();

        // Byte 0 of this array is the low byte of the first manufacturer key, not a payload byte,
        // because AdvUtils places the key in front.
        byte[] manufactureData = AdvUtils.getManufactureData(manufacturerData);
        if (manufactureData == null) {
            Log.e(TAG, "parseAdvPack: 没有自定义的厂商数据类型");
            return;
        }
        int advType = manufactureData[0];
        switch (advType) {
            case ADV_TYPE_0:
                // Unlike parseAdvBytes, every case here, including 0 and 1, works from the
                // platform ScanRecord.
                AdvEntityV0 advEntityV0 = AdvEntityV0.fromScanRecord(scanRecord);
                if (advEntityV0 == null)
                    return;
                identifyConnect = advEntityV0.getIdentifyConnect();
                oemId = advEntityV0.getOemID();
                serialNum = advEntityV0.getSN();
                break;
            case ADV_TYPE_1:
                AdvEntityV1 advEntityV1 = AdvEntityV1.fromScanRecord(scanRecord);
                if (advEntityV1 == null)
                    return;
                identifyConnect = advEntityV1.getIdentifyConnect();
                oemId = advEntityV1.getOemID();
                break;
            case ADV_TYPE_2:
                AdvEntityV2 advEntityV2 = AdvEntityV2.fromScanRecord(scanRecord);
                if (advEntityV2 == null)
                    return;
                identifyConnect = advEntityV2.getManufactureDataUniqueID();
                serialNum = advEntityV2.getManufactureDataSN();
                oemId = advEntityV2.getManufactureDataOemID();
                break;
            case ADV_TYPE_4:
                AdvEntity advEntity = AdvEntity.parseScanRecord(scanRecord);
                if (advEntity == null)
                    return;
                identifyConnect = advEntity.getManufactureDataUniqueID();
                serialNum = advEntity.getManufactureDataSN();
                deviceType = advEntity.getManufactureDataDeviceType();
                oemId = advEntity.getManufactureDataOemID();
                batteryVolume = advEntity.getManufactureDataBattery();
                break;
            case ADV_TYPE_6: {
                AdvEntityV6 advEntityV6 = AdvEntityV6.parse(scanRecord);
                if (advEntityV6 == null)
                    return;
                Log.e(TAG, advEntityV6.toString());
                serialNum = advEntityV6.getManufactureDataSN();
                deviceType = advEntityV6.getManufactureDataDeviceType();
                batteryVolume = advEntityV6.getManufactureDataBattery();
                identifyConnect = advEntityV6.getManufactureDataUniqueID();
                break;
            }
            case ADV_TYPE_7:
                AdvEntityV7 advEntityV7 = AdvEntityV7.parse(scanRecord);
                if (advEntityV7 == null) {
                    Log.e(TAG, "解析后的广播包版本7为null");
                    return;
                }
                Log.e(TAG, advEntityV7.toString());
                identifyConnect = advEntityV7.getUniqueID();
                List<TemperatureEntity> v7Entities = advEntityV7.getTemperatures();
                Log.e(TAG, "广播包中解析后的温度数据为: " + v7Entities);
                temperatures = v7Entities;
                break;
            case ADV_TYPE_8:
                AdvEntityV8 advEntityV8 = AdvEntityV8.parseV8ScanRecord(scanRecord);
                if (advEntityV8 == null) {
                    Log.e(TAG, "解析后的广播包版本8为null");
                    return;
                }
                serialNum = advEntityV8.getManufactureDataSN();
                deviceType = advEntityV8.getManuDeviceType();
                batteryVolume = advEntityV8.getManuBatteryVolume();
                oemId = advEntityV8.getManuOemId();
                identifyConnect = advEntityV8.getManuUniqueID();
                List<TemperatureEntity> v8Entities = advEntityV8.getServiceDataTemperatures();
                Log.e(TAG, "广播包中解析后的温度数据为: " + v8Entities);
                temperatures = v8Entities;
                break;
        }
        // Same rule as in parseAdvBytes: an early return leaves advVersion at 0.
        advVersion = advType;
    }

    public byte[] getUniqueCodeID() {
        return identifyConnect;
    }

    public String getSerialNum() {
        return serialNum;
    }

    /**
     * Lets a caller replace the parsed serial, which getSerialNum and toString then report.
     */
    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getOemId() {
        return oemId;
    }

    public String getMacNum() {
        return macNum;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getAdvVersion() {
        return advVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBatteryVolume() {
        return batteryVolume;
    }

    /**
     * May be null; for types 7 and 8 it is the list object the parser built, and for type 8 that
     * list is not copied.
     */
    public List<TemperatureEntity> getTemperatures() {
        return temperatures;
    }

    @Override
    public String toString() {
        // identifyConnect goes through Arrays.toString so its byte values appear instead of the
        // array identity.
        return "RVMBLEAdvInfo{" +
                "advVersion=" + advVersion +
                ", identifyConnect=" + Arrays.toString(identifyConnect) +
                ", serialNum='" + serialNum + '\'' +
                ", oemId=" + oemId +
                ", macNum='" + macNum + '\'' +
                ", batteryVolume=" + batteryVolume +
                ", deviceType=" + deviceType +
                ", temperatures=" + temperatures +
                ", rssi=" + rssi +
                ", device=" + device +
                '}';
    }
}
