package com.wellatec.callback;

/**
 * Connection-level events; scan, connect and disconnect each report the MAC address of the device
 * concerned.
 */
public interface ConnectionListener {

    /**
     * 搜索到组件端
     *
     * @param deviceAddress 对应组件端的MAC地址
     */
    void onScan(String deviceAddress);

    /**
     * 连接到组件端
     *
     * @param deviceAddress 对应组件端的MAC地址
     */
    void onConnect(String deviceAddress);

    /**
     * 与组件端断开连接
     *
     * @param deviceAddress 对应组件端的MAC地址
     */
    void onDisConnect(String deviceAddress);

    /**
     * 连接组件的状态
     *
     * @param deviceAddress 对应组件端的MAC地址
     * @param error         连接失败的状态错误
     */
    void onConnectingError(String deviceAddress, int error);

    /**
     * 手机蓝牙的状态
     *
     * @param bluetoothState 手机蓝牙的状态
     */
    void onBluetoothState(int bluetoothState);
}
