/*
 * Listener interface through which device events reach the app: Bluetooth state changes, devices
 * found, connected or disconnected by SN, device info after connection, temperature data lists,
 * upload progress as x of total, firmware upgrade status and progress, and finished chronicle data
 * as a RAW_DBBT_T list. It only declares the callbacks and is the type that
 * BluetoothController.setCallback accepts. The state constants below are the shared BLE state
 * codes.
 */
package com.wellatec.bbtlib.device;

import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtlib.entity.TemperatureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 使用LibManager时的回调当中统一的回调方法
 */

public interface DeviceCallback {
    /**
     * Interface fields are implicitly public static final, so these codes, 0 to 3, are read as
     * DeviceCallback.BLE_STATE_IDLE and so on without an instance.
     */
    int BLE_STATE_IDLE = 0;

    int BLE_STATE_SCANNING = 1;

    int BLE_STATE_CONNECTED = 2;

    int BLE_STATE_ERROR = 3;

    void didUpdateBLEState(int bleState);

    /************************************
     * 2. 发现设备
     *
     * @param deviceSN 设备的SN
     ***********************************/
    void didFoundDeviceWithDeviceSN(String deviceSN);

    /************************************
     * 3. 连接设备后回调
     *
     * @param deviceSN 设备的SN
     ***********************************/
    void didConnectedDevice(String deviceSN);

    /************************************
     * 4. 断开连接后回调
     *
     * @param deviceSN 设备的SN
     ***********************************/
    void didDisconnectedDevice(String deviceSN);

    /************************************
     * 5. 上传连接后获取到的设备的信息
     *
     * @param deviceSN 设备的SN
     ***********************************/
    void didUploadDeviceInfo(String deviceSN, DeviceInfo deviceInfo);

    /************************************
     * 6. 上传体温数据
     *
     * @param datas 收到的数据数组
     ***********************************/
    void didUploadTemperatureData(List<TemperatureEntity> datas);

    /************************************
     * 7. 收到的进度
     *
     * @param deviceSN 回调的设备的SN
     ***********************************/
    void didUploadProgress(String deviceSN, int x, int total);

    /************************************
     * 8. 更新固件升级的状态
     *
     * @param updateSatus 当前接收到的状态
     ***********************************/
    void didUpdateStatusForUpdateFirmwareWithState(int updateSatus);

    /************************************
     * 9. 更新固件升级的进度
     *
     * @param progress 进度
     ***********************************/
    void didUpdateProgressForUpdateFirmwareWithProgress(int progress);

    /************************************
     * 10. 处理完成的进度
     *
     * @param data 返回的数据体
     ***********************************/
    void didFinishedUploadChronicleData(String sn, ArrayList<RAW_DBBT_T> data);
}
