package com.wellatec.ble;

import com.wellatec.callback.ConnectionListener;
import com.wellatec.callback.WellatecListener;
import com.wellatec.log.LogSink;

import java.util.List;

/**
 * 蓝牙连接管理操作的接口
 */

public interface BleManager {
    /**
     * 设备类型为 经典的蓝牙设备
     */
    int TYPE_CLASSIC = 0x02;
    /**
     * 设备类型为 BLE蓝牙设备
     */
    int TYPE_BLE = 0x01;

    /**
     * 设置蓝牙返回的数据回调接口
     * connectionListener 蓝牙连接过程的回调接口
     */
    void setCallback(ConnectionListener connectionListener, WellatecListener dataListener);

    /**
     * 设置日志记录类
     */
    void setLogInterface(LogSink log);

    /**
     * 开始进行设备的扫描,每当扫描到设备时,调用onScan方法,把扫描到的设备的SN号返回
     * @return 返回true则开始扫描，返回false则不进行
     */
    boolean startScan();

    /**
     * 停止当前设备的扫描
     * @return 返回true则停止,返回false则不进行操作
     */
    boolean stopScan();

    /**
     * 连接设备
     * @param deviceSn 要连接的设备的SN号
     * @return 连接正在进行时返回true, 反之返回false
     */
    boolean connectDevice(String deviceSn);

    /**
     * 断开设备
     * @param deviceSn 要断开的设备的SN号
     * @return SN号为空时返回false, 反之返回true
     */
    boolean disconnectDevice(String deviceSn);

    /**
     * 开始发现服务操作
     */
    boolean startDiscovery(String deviceSn);

    /**
     * 向已经连接的设备写入用户UUID
     */
    boolean writeUserUUID(String deviceSn, String hexString);
    /**
     * 开始上传设备存储的数据
     */
    boolean startUploadStorageData(String deviceSn);

    /**
     * Only acts when the serial number is in the connected set; otherwise returns false without
     * touching the device.
     */
    boolean deleteStorageData(String deviceSn);

    /**
     * Returns a fresh copy of the scan keys, so callers may change the list without affecting the
     * manager; keys are serial numbers, never MAC addresses.
     */
    List<String> getFoundDeviceList();

    List<String> getConnectingDeviceList();

    List<String> getConnectedDeviceList();

    /**
     * Returns nothing, so an unknown or unconnected serial number is silently ignored.
     */
    void updateFirmware(String deviceSn, byte[] bytes);
}
