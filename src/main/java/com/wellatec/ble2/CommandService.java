/*
 * Finds the request, response and notification characteristics of the command service by UUID and
 * keeps them. startService and reset are empty, so creating or starting it sends nothing to the
 * device.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.wellatec.uuid.GattUuids;

import java.util.List;
import java.util.UUID;

final class CommandService extends BleService {

    private static final String LOG_TAG = "RVMBLECommandService";
    private static final boolean DEBUG = false;
    /**
     * 发起请求的特征
     */
    private BluetoothGattCharacteristic mRequestCharacteristic;
    private BluetoothGattCharacteristic mResposeCharacteristic;
    private BluetoothGattCharacteristic mNotificationCharacteristic;

    /**
     * The command service must exist on the device, because the getService result is used without
     * a check; characteristics that are not found stay null.
     */
    public CommandService(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(GattUuids.COMMAND_SERVICE);
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID uuid = characteristic.getUuid();
            if (uuid.equals(GattUuids.COMMAND_REQUEST_CHARACTERISTIC)) {
                mRequestCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.COMMAND_RESPONSE_CHARACTERISTIC)) {
                mResposeCharacteristic = characteristic;
            } else if (uuid.equals(GattUuids.COMMAND_NOTIFICATION_CHARACTERISTIC)) {
                mNotificationCharacteristic = characteristic;
            }
        }
        reset();

    }

    /**
     * Starting this service does nothing.
     */
    @Override
    public void startService() {

    }

    private void reset() {

    }
}
