/*
 * Listens for temperature indications from the device's thermometer GATT service and turns each
 * verified packet into listener callbacks. The constructor finds the temperature characteristic
 * once, and startService enables indications on it through the base class. Each later change of
 * that characteristic is CRC-checked before its fields reach TemperatureFormatter and the
 * DeviceInfoListener. Battery level is reported only when it differs from the last value kept
 * between packets.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.util.CrcUtils;
import com.wellatec.util.TemperatureFormatter;
import com.wellatec.uuid.GattUuids;

import java.util.List;

/**
 * @ClassName: ThermometerService
 * @Description: 温度计服务
 */
public final class ThermometerService extends BleService {

    private static final String TAG = "RVMBLEThermometerServic";
    private static final boolean DEBUG = false;

    /**
     * UI事件响应回调函数，接收设备主动返回的数据
     */
    private DeviceInfoListener callback;

    /**
     * GATT
     */
    private final BluetoothGatt gatt;

    /**
     * 体温特征
     */
    private BluetoothGattCharacteristic temperatureCharacteristic = null;

    /**
     * 上一次接收到的电量
     */
    private int lastBatteryVolume;

    /**
     * 构造函数
     *
     * @param gatt GATT
     */
    public ThermometerService(BluetoothGatt gatt) {
        super();
        this.gatt = gatt;

        // 获取体温特征
        List<BluetoothGattCharacteristic> temperatureCharacteristics =
                gatt.getService(GattUuids.THERMOMETER_SERVICE_UUID).getCharacteristics();
        // If several characteristics share the temperature UUID, the loop keeps the last one; if
        // none match, the field stays null. getService is called without a null check, so the
        // thermometer service must exist on the connected device.
        for (BluetoothGattCharacteristic tCharacteristic : temperatureCharacteristics) {
            if (tCharacteristic.getUuid().equals(GattUuids.TEMPERATURE_CHARACTERISTIC_UUID)) {
                temperatureCharacteristic = tCharacteristic;
            }
        }

        init();
    }

    @Override
    public void startService() {
        enableIndicate(this.gatt, temperatureCharacteristic);
    }

    /**
     * 初始化
     */
    private void init() {

    }

    /**
     * 设置回调函数，用来接收设备返回数据
     *
     * @param l DeviceInfoListener
     */
    public void setCallback(DeviceInfoListener l) {
        this.callback = l;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        if (characteristic == temperatureCharacteristic) {

        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        // Compared by reference, so only the exact object found in the constructor matches.
        if (characteristic == temperatureCharacteristic) {
            // 体温数据
            byte[] value = characteristic.getValue();
            // Packet layout is read as little-endian fields: bytes 0-3 t1, byte 4 t2 (battery),
            // bytes 5-6 t3, 7-8 t4, 9-10 t5 and 11-12 the CRC, so at least 13 bytes are expected.
            int t1 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            int t2 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4);
            int t3 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
            int t4 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);
            int t5 = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 9);
            int crc = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 11);

            // The CRC covers every byte except the last two; for a 13-byte packet that is bytes
            // 0-10, which lines up with the CRC stored at offset 11.
            int crc_check = CrcUtils.getCrc(value, value.length - 2);
            if (crc == crc_check) {
                // Formatting runs on every valid packet before the null check below, because the
                // callback is only passed through.
                TemperatureFormatter.formatTemperatureData(t1, t3, t4, callback);

                // 回调函数
                if (callback != null) {
                    // 更新电量
                    if (lastBatteryVolume != t2) {
                        callback.onBatteryVolume(3,
                                t2);
                        lastBatteryVolume = t2;
                    }
                    callback.onRealtimeTemperature(t1, t3, t4);
                }
            } else {
                // A failed CRC drops the packet without any listener callback; only the optional
                // log sink hears about it.
                if (logListener != null) {
                    logListener.onLog("====real temperature===received real temperature " +
                            "crc verify error");
                }
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                  int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

            if (characteristic == temperatureCharacteristic) {

            }
        }
    }

}
