/*
 * Contract for the Bluetooth side of the library: switching Bluetooth on and off, reading the
 * state code and busy flag, connecting and disconnecting by device SN, listing found devices,
 * reading the connected device's info and SN, firmware upgrade, and temperature-data analysis or
 * cycle updates. Connection, upgrade and analysis calls return a boolean. Events such as
 * connection and upgrade progress are declared on DeviceCallback, which setCallback takes, while
 * analysis and capacity calls take their own AnalyzeCallback or CapacityCallback. Only the
 * declarations are given here.
 */
package com.wellatec.bbtlib.manager;

import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtlib.device.DeviceCallback;
import com.wellatec.bbtlib.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 管理蓝牙的接口
 */

public interface BluetoothController {

    /************************************
     * 1. 蓝牙开关
     **********************************/

    boolean startBLE();

    boolean endBLE();

    /************************************
     * 2. 设置用户数据
     **********************************/

    void setUserSleepTime(int sleepTime, int wakeupTime);

    /**
     * Returns the state as an int code; DeviceCallback declares BLE_STATE_ codes 0 to 3.
     */
    int fetchBLEStateCode();

    boolean isBusy();

    /************************************
     * 3. 连接操作
     **********************************/

    boolean startConnectDevice(String deviceSN);

    /************************************
     * 4. 断开连接
     **********************************/
    boolean disconnectDevice(String deviceSN);

    boolean isVerification();

    /**
     * Unlike the boolean actions, this returns nothing; the CapacityCallback it takes declares
     * onCompletedSuccess and onCompletedFailed(int).
     */
    void verifyCapacity(String sn, String str, String v,  CapacityCallback callback);

    /************************************
     * 5. 获取所有已经扫描到的设备
     **********************************/
    List<String> fetchAllFoundDevice();

    /************************************
     * 6. 获取当前连接的设备信息
     **********************************/
    DeviceInfo fetchConnectedDeviceInfo();

    /************************************
     * 7. 获取当前连接的设备的sn
     **********************************/
    String fetchConnectedDeviceSN();

    /************************************
     * 8. 固件升级
     **********************************/

    boolean startUpgradeFirmwareWithDeviceSN(String sn, byte[] bytes);

    boolean cancelUpgradeFirmwareWithDeviceSN(String sn);

    /************************************
     * 9. 分析体温数据
     **********************************/
    boolean startAnalyzedBBTDataWithUCIs(ArrayList<UCI_T> ucis, ArrayList<UEI_HEADER_T> ranges, int sleepTime, int wakeupTime, AnalyzeCallback callback);

    /************************************
     * 10. 设置设备回调
     **********************************/
    void setCallback(DeviceCallback callback);

    /************************************
     * 11. 更新用户周期数据
     **********************************/
    boolean updateUserCycle(ArrayList<UCI_T> ucis, ArrayList<UEI_HEADER_T> deleteRanges, ArrayList<UEI_HEADER_T> updateRanges, int sleepTime, int wakeupTime, AnalyzeCallback callback);

}
