/*
 * Reads six device information strings from the band (manufacturer, hardware, software, model,
 * serial and firmware) and passes each to the log listener and the DeviceInfoListener as it
 * arrives. The constructor binds the characteristics by UUID, startService issues all six reads at
 * once, and onCharacteristicRead matches the returning characteristic by reference to choose the
 * callback. Results arrive in whatever order the reads complete, and a failed read is only logged
 * with its status.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.uuid.GattUuids;

import java.util.List;
import java.util.UUID;

/**
 * 设备信息服务
 */
public final class DeviceInfoService extends BleService {

    private static final String LOG_TAG = "RVMBLEDeviceInfoService";
    private static final boolean DEBUG = false;
    /**
     * 获取制造商名称句柄
     */
    private BluetoothGattCharacteristic manufacturerNameCharacteristic;
    /**
     * 硬件版本句柄
     */
    private BluetoothGattCharacteristic hardwareRevCharacteristic;
    /**
     * 软件版本句柄
     */
    private BluetoothGattCharacteristic softwareRevCharacteristic;
    /**
     * 型号句柄
     */
    private BluetoothGattCharacteristic modelNumCharacteristic;
    /**
     * 序列号句柄
     */
    private BluetoothGattCharacteristic serialNumberCharacteristic;
    /**
     * 固件版本句柄
     */
    private BluetoothGattCharacteristic firmwareRevCharacteristic;
    private final BluetoothGatt gatt;
    private DeviceInfoListener callback;

    /**
     * The device information service must exist, because getService is dereferenced without a
     * check. Any of the six characteristics the device lacks stays null and is still passed to
     * readCharacteristicAsync.
     */
    public DeviceInfoService(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = gatt.getService(GattUuids.DEVICE_INFO_SERVICE);
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(GattUuids.MANUFACTURER_NAME_CHARACTERISTIC)) {
                manufacturerNameCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.HARDWARE_REV_CHARACTERISTIC)) {
                hardwareRevCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.SOFTWARE_REV_CHARACTERISTIC)) {
                softwareRevCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.MODEL_NUM_CHARACTERISTIC)) {
                modelNumCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.SERIAL_NUM_CHARACTERISTIC)) {
                serialNumberCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.FIRMWARE_REV_CHARACTERISTIC)) {
                firmwareRevCharacteristic = characteristic;
            }
        }
        reset();
    }

    private void reset() {

    }

    /**
     * Set this before startService if the values are wanted; without it the results reach only the
     * log listener.
     */
    public void setCallback(DeviceInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void startService() {
        //制造商名称句柄
        readCharacteristicAsync(gatt, manufacturerNameCharacteristic);
        // The six reads are issued back to back without waiting for results. Completion order, and
        // whether each read is accepted, depend on readCharacteristicAsync in BleService.
        readCharacteristicAsync(gatt, hardwareRevCharacteristic);
        readCharacteristicAsync(gatt, softwareRevCharacteristic);
        readCharacteristicAsync(gatt, modelNumCharacteristic);
        readCharacteristicAsync(gatt, serialNumberCharacteristic);
        readCharacteristicAsync(gatt, firmwareRevCharacteristic);
    }


    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Calls the base class first, so its shared handling runs before the value is dispatched
        // here.
        super.onCharacteristicRead(gatt, characteristic, status);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            byte[] data = characteristic.getValue();
            // Dispatch compares object identity with the stored characteristics, so only the exact
            // objects found in the constructor match; anything else falls to the unknown branch.
            if (manufacturerNameCharacteristic == characteristic) {
                // new String uses the platform default charset, and trim drops leading and
                // trailing characters up to U+0020, including NUL padding.
                String deviceManufacturerName = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>manufacturerName:" + deviceManufacturerName);
                }
                if (callback != null) {
                    callback.onDeviceManufacturerName(deviceManufacturerName);
                }
            } else if (hardwareRevCharacteristic == characteristic) {
                String hardwareVersion = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>hardwareVersion:" + hardwareVersion);
                }
                if (callback != null) {
                    callback.onDeviceHardwareRev(hardwareVersion);
                }
            } else if (softwareRevCharacteristic == characteristic) {
                String softwareVersion = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>softwareVersion:" + softwareVersion);
                }
                if (callback != null) {
                    callback.onDeviceSoftwareRev(softwareVersion);
                }
            } else if (modelNumCharacteristic == characteristic) {
                String modelNum = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>modelNum:" + modelNum);
                }
                if (callback != null) {
                    callback.onDeviceModelNum(modelNum);
                }
            } else if (serialNumberCharacteristic == characteristic) {
                String serialNumber = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>serialNumber:" + serialNumber);
                }
                if (callback != null) {
                    callback.onDeviceSerialNumber(serialNumber);
                }
            } else if (firmwareRevCharacteristic == characteristic) {
                String firmwareVersion = new String(data).trim();
                if (logListener != null) {
                    logListener.onLog("===deviceInfo===>firmwareVersion:" + firmwareVersion);
                }
                if (callback != null) {
                    callback.onDeviceFirmwareRev(firmwareVersion);
                }
            } else {
                // A successful read of a characteristic not bound here is logged with its UUID and
                // not forwarded.
                if (logListener != null) {
                    logListener.onLog("===device info service found unknow characterisc :" + characteristic.getUuid());
                }

            }
        } else {
            // A failed read only logs its status code; no listener method is called.
            if (logListener != null) {
                logListener.onLog("===device info service onReadCharacteristic return :" + status);
            }
        }
    }
}
