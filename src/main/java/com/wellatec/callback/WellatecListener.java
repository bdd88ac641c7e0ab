package com.wellatec.callback;

import com.wellatec.advert.TemperatureEntity;

import java.util.List;

/**
 * Callback for one BLE device session; every method carries the device MAC address so one listener
 * can serve several devices.
 */
public interface WellatecListener {

    /**
     * STAGE_* values descend as their names ascend, except STAGE_ONE, which equals STAGE_SEVEN
     * (both 1); compare by value, not by name.
     */
    int STAGE_SEVEN = 1;
    int STAGE_SIX = 2;
    int STAGE_FIVE = 3;
    int STAGE_FOUR = 4;
    int STAGE_THREE = 5;
    int STAGE_TWO = 6;
    int STAGE_ONE = 1;

    /**
     * LEVEL_* values match their names, 1 through 4.
     */
    int LEVEL_FOUR = 4;
    int LEVEL_THREE = 3;
    int LEVEL_TWO = 2;
    int LEVEL_ONE = 1;

    /**
     * 获取到设备端的UUID
     *
     * @param deviceAddress 设备端的MAC地址
     * @param uuid          设备端的UUID
     */
    void onRetrieveUserUUID(String deviceAddress, String uuid);

    /**
     * 获取到组件的制造商
     *
     * @param deviceAddress    设备端的MAC地址
     * @param manufacturerName 组件的制造商
     */
    void onDeviceManufacturerName(String deviceAddress, String manufacturerName);

    /**
     * 获取到组件的型号
     *
     * @param deviceAddress 设备端的MAC地址
     * @param modelNum      组件的型号
     */
    void onDeviceModelNum(String deviceAddress, String modelNum);

    /**
     * 获取到组件的序列号
     *
     * @param deviceAddress 设备端的MAC地址
     * @param serialNumber  组件的序列号
     */
    void onDeviceSerialNumber(String deviceAddress, String serialNumber);

    /**
     * 获取到组件的硬件版本号
     *
     * @param deviceAddress 设备端的MAC地址
     * @param hardwareRev   组件的硬件版本号
     */
    void onDeviceHardwareRev(String deviceAddress, String hardwareRev);

    /**
     * 获取到组件的固件版本号
     *
     * @param deviceAddress 设备端的MAC地址
     * @param firmwareRev   组件的固件版本号
     */
    void onDeviceFirmwareRev(String deviceAddress, String firmwareRev);

    /**
     * 获取到组件的软件版本号
     *
     * @param deviceAddress 设备端的MAC地址
     * @param softwareRev   组件的软件版本号
     */
    void onDeviceSoftwareRev(String deviceAddress, String softwareRev);

    /**
     * 获取到组件的电池电量与是否在充电中
     *
     * @param deviceAddress 设备端的MAC地址
     * @param level         0-100的数值
     * @param isCharging    表示设备是否正在充电
     */
    void onBatteryVolume(String deviceAddress, int level, int isCharging);

    /**
     * 获取到组件的实时温度
     *
     * @param deviceAddress 设备端的MAC地址
     * @param temperature   主温度值
     * @param temperature2  副温度值
     */
    void onRealtimeTemperature(String deviceAddress, int isHighFrequencyData, int temperature, int temperature2);

    /**
     * 获取组件的设备信息
     *
     * @param deviceAddress 设备端的MAC地址
     * @param infoType      设备信息类型
     * @param typeData      设备信息内容
     */
    void onWellatecInfo(String deviceAddress, int infoType, byte[] typeData);

    /**
     * 获取到组件存储的所有的温度
     *
     * @param deviceAddress 设备端的MAC地址
     * @param temperatures  组件存储的所有温度
     */
    void onStorageUploadData(String deviceAddress, List<TemperatureEntity> temperatures);

    /**
     * 获取到组件存储的数据已经全部获取
     *
     * @param deviceAddress 设备端的MAC地址
     */
    void onStorageUploadCompleting(String deviceAddress);

    /**
     * 获取到组件存储的数据已经上传完了
     *
     * @param deviceAddress 设备端的MAC地址
     */
    void onStorageUploadCompleted(String deviceAddress);

    /**
     * 获取到组件存储的上传的进度
     *
     * @param deviceAddress 设备端的MAC地址
     * @param current       当前获取的分包数
     * @param total         总分包数
     */
    void onStorageUploadProgress(String deviceAddress, int current, int total);

    /**
     * 开始获取组件端存在的固件
     *
     * @param deviceAddress 设备端的MAC地址
     */
    void onFirmwareDownLoadBegin(String deviceAddress);

    /**
     * 开始检查设备端电量
     *
     * @param deviceAddress 设备端的MAC地址
     */
    void onFirmwareDownLoadCheckBattery(String deviceAddress);

    /**
     * 获取到组件端的固件
     *
     * @param deviceAddress 设备端的MAC地址
     */
    void onFirmwareDownLoadCompleted(String deviceAddress);

    /**
     * 获取到OTA的升级反馈成果与进度
     *
     * @param deviceAddress  设备端的MAC地址
     * @param progressPrecen 0-100，当进度为100时，表示升级成功
     */
    void onFirmwareDownLoadProgress(String deviceAddress, int progressPrecen);

    /**
     * 获取到固件获取错误
     *
     * @param deviceAddress 设备端的MAC地址
     * @param error         获取错误的状态
     */
    void onFirmwareError(String deviceAddress, int error);
}
