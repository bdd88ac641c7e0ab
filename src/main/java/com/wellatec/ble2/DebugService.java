/*
 * Writes the unique identifier given at construction to the debug service's unique-id
 * characteristic when the service is started, and logs whether that write succeeded. The
 * constructor looks up the read, write, notify and unique-id characteristics by UUID, logging
 * every characteristic with its property bits and flagging unknown ones. Only the unique-id
 * characteristic is used by the shown methods.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.wellatec.uuid.GattUuids;

import java.util.List;
import java.util.UUID;

/**
 * debug service
 */
public final class DebugService extends BleService {

    private static final String LOG_TAG = "RVMBLEDebugService";
    private static final boolean DEBUG = true;
    private static final int TIMEOUT_MS2 = 2000;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * 设备唯一标识
     */
    private BluetoothGattCharacteristic uniqueIdCharacteristic;
    private final BluetoothGatt gatt;
    /**
     * 设备唯一标识
     */
    private final byte[] uniqueId;

    /**
     * Keeps uniqueId as passed; null is allowed and makes startService only log. The debug service
     * must exist, because getService is dereferenced without a check.
     */
    public DebugService(BluetoothGatt gatt, byte[] uniqueId) {
        this.gatt = gatt;
        this.uniqueId = uniqueId;
        BluetoothGattService service = gatt.getService(GattUuids.DEBUG_SERVICE);
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID uuid = characteristic.getUuid();
            // Logs each UUID with its raw property bitmask before matching, so the log shows every
            // characteristic the device offers.
            Log.i(LOG_TAG, uuid.toString() + " " + characteristic.getProperties());
            if (uuid.equals(GattUuids.DEBUG_READ_CHARACTERISTIC)) {
                this.readCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.DEBUG_WRITE_CHARACTERISTIC)) {
                this.writeCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.DEBUG_NOTIFY_CHARACTERISTIC)) {
                this.notifyCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.DEBUG_UNIQUE_ID_CHARACTERISTIC)) {
                this.uniqueIdCharacteristic = characteristic;
            } else {
                Log.i(LOG_TAG, "没有定义此类型的characteristic: " + uuid.toString());
            }
        }
        reset();
    }

    private void reset() {

    }

    @Override
    public void startService() {
        // A null uniqueId skips the write; with no log listener set as well, nothing happens at
        // all.
        if (uniqueId != null) {
            writeCharacteristic(this.gatt, this.uniqueIdCharacteristic, this.uniqueId);
        } else if (logListener != null) {
            logListener.onLog("===unique id===need unique id is null");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The two log lines bracket the base class handling, so any logging the base class does
        // appears between them.
        Log.d(LOG_TAG, "====uniqueID====onCharacteristicWrite开始");
        super.onCharacteristicWrite(gatt, characteristic, status);
        Log.d(LOG_TAG, "====uniqueID====onCharacteristicWrite结束");
        // 唯一标识写成功
        if (BluetoothGatt.GATT_SUCCESS == status) {
            // Matched by UUID rather than by the stored reference. Only a successful unique-id
            // write is logged, and failures pass silently.
            if (characteristic.getUuid().equals(GattUuids.DEBUG_UNIQUE_ID_CHARACTERISTIC)) {
                if (logListener != null) {
                    logListener.onLog("===unique id===reconnection id write success!");
                }
            }
        }
    }
}
