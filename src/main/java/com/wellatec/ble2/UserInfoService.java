/*
 * Reads and writes a user UUID stored in the device's user-information GATT characteristic. The
 * constructor locates that characteristic, and startService requests an asynchronous read. The
 * read result arrives in onCharacteristicRead, is converted to a string and is passed to both
 * listeners. writeUserUUID remembers the string and sends its byte form, and onCharacteristicWrite
 * reports that remembered string once the write succeeds. Non-success statuses and other
 * characteristics produce no callback.
 */
package com.wellatec.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.wellatec.ble.callback.UpdateUserInfoCallback;
import com.wellatec.callback.DeviceInfoListener;
import com.wellatec.tools.UuidConverter;
import com.wellatec.uuid.GattUuids;

import java.util.List;

/**
 * @ClassName: UserInfoService
 * @Description: The service that handles the real communication with the remote BLE device
 */
public final class UserInfoService extends BleService {

    private static final String TAG = "RVMBLEUserInfoService";
    private static final boolean DEBUG = false;

    /**
     * 写入的用户UUID
     */
    private String userUuid;

    private String lastUuid;

    private String pendingUuid;

    /**
     * UI事件响应回调函数，接收设备主动返回的数据
     */
    private DeviceInfoListener callback;

    /**
     * 修改用户信息的回调
     */
    private UpdateUserInfoCallback updateCallback;

    /**
     * GATT
     */
    private final BluetoothGatt gatt;

    /**
     * 个人信息特征
     */
    private BluetoothGattCharacteristic userUuidCharacteristic = null;

    /**
     * 构造函数
     *
     * @param gatt GATT
     */
    public UserInfoService(BluetoothGatt gatt) {
        super();
        this.gatt = gatt;

        // 获取服务
        BluetoothGattService userService = gatt.getService(GattUuids.USER_INFO_SERVICE_UUID);

        // getService has no null check, so the user-information service must be present. The loop
        // keeps the last characteristic with the matching UUID, or null if there is none.
        List<BluetoothGattCharacteristic> userCharacteristics =
                userService.getCharacteristics();

        // 获取个人信息特征
        for (BluetoothGattCharacteristic characteristic : userCharacteristics) {
            if (characteristic.getUuid().equals(GattUuids.USER_UUID_CHARACTERISTIC_UUID)) {
                userUuidCharacteristic = characteristic;
            }
        }

        init();
    }

    public void setCallback(DeviceInfoListener l) {
        this.callback = l;
    }

    public void setUpdateUserInfoCallback(UpdateUserInfoCallback l) {
        this.updateCallback = l;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        // A failed read status produces no callback, so listeners learn nothing of the failure
        // here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            byte[] value = characteristic.getValue();

            // 解析收到的结果
            if (characteristic == userUuidCharacteristic) {
                String uuid = UuidConverter.bytesToStringUUID(value);
                if (logListener != null) {
                    logListener.onLog("===user info===user uuid read result: " + uuid);
                }

                if (callback != null) {
                    callback.onRetrieveUserUUID(uuid);
                }

                // The update-success callback fires on read completion, so it follows
                // startService's read as well as any other read of this characteristic.
                if (updateCallback != null) {
                    updateCallback.onUpdateUserInfoSuccess();
                } else {
                    Log.e(TAG, "read user uuid completed， but mCallback is null");
                }
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 更新UUID
            if (characteristic == userUuidCharacteristic) {
                if (logListener != null) {
                    logListener.onLog("===user info===write user uuid success: " +
                            userUuid);
                }

                // Reports the string given to writeUserUUID rather than bytes read back from the
                // device. A second writeUserUUID call before the first completes would replace
                // that string.
                if (callback != null) {
                    callback.onRetrieveUserUUID(userUuid);
                }
            }
        }
    }

    @Override
    public void startService() {
        // Only issues the read; the result is delivered later through onCharacteristicRead.
        readCharacteristicAsync(gatt, userUuidCharacteristic);
    }

    /**
     * 初始化
     */
    private void init() {

    }

    /**
     * 写入用户信息
     */
    public void writeUserUUID(String uuID) {
        // Stored before the write so that onCharacteristicWrite can report it when the device
        // confirms.
        userUuid = uuID;

        if (logListener != null) {
            logListener.onLog("===user info===begin write user uuid: " + uuID);
        }

        byte[] data = UuidConverter.stringUUIDToBytes(uuID);
        writeCharacteristic(gatt, userUuidCharacteristic, data);
    }

}
