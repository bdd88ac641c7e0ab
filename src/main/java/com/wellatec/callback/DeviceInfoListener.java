package com.wellatec.callback;

import com.wellatec.advert.TemperatureEntity;

import java.util.List;

/**
 * Per-device variant of the info callbacks with no address parameter; the caller already knows
 * which device it is bound to.
 */
public interface DeviceInfoListener {

    /**
     * PHASE_* values run 1 to 4 in name order.
     */
    int PHASE_ONE = 1;
    int PHASE_TWO = 2;
    int PHASE_THREE = 3;
    int PHASE_FOUR = 4;

    /**
     * 获取到设备端的UUID
     *
     * @param uuid 设备端的UUID
     */
    void onRetrieveUserUUID(String uuid);

    /**
     * 获取到组件的制造商
     *
     * @param manufacturerName 组件的制造商
     */
    void onDeviceManufacturerName(String manufacturerName);

    /**
     * 获取到组件的型号
     *
     * @param modelNum 组件的型号
     */
    void onDeviceModelNum(String modelNum);

    /**
     * 获取到组件的序列号
     *
     * @param serialNumber 组件的序列号
     */
    void onDeviceSerialNumber(String serialNumber);

    /**
     * 获取到组件的硬件版本号
     *
     * @param hardwareRev 组件的硬件版本号
     */
    void onDeviceHardwareRev(String hardwareRev);

    /**
     * 获取到组件的固件版本号
     *
     * @param firmwareRev 组件的固件版本号
     */
    void onDeviceFirmwareRev(String firmwareRev);

    /**
     * 获取到组件的软件版本号
     *
     * @param softwareRev 组件的软件版本号
     */
    void onDeviceSoftwareRev(String softwareRev);

    /**
     * 获取到组件的电池电量与是否在充电中
     *
     * @param level     0-100的数值
     * @param isCharging 表示设备是否正在充电
     */
    void onBatteryVolume(int level, int isCharging);

    /**
     * 获取到组件的实时温度
     *
     * @param temperature 主温度值
     * @param temperature2 副温度值
     */
    void onRealtimeTemperature(int isHighFrequencyData, int temperature, int temperature2);

    /**
     * 获取组件的设备信息
     *
     * @param infoType 设备信息类型
     * @param typeData 设备信息内容
     */
    void onWellatecInfo(int infoType, byte[] typeData);

    /**
     * 获取到组件存储的所有的温度
     *
     * @param temperatures 组件存储的所有温度
     */
    void onStorageUploadData(List<TemperatureEntity> temperatures);

    /**
     * 获取到组件存储的数据已经全部获取
     */
    void onStorageUploadCompleting();

    /**
     * 获取到组件存储的数据已经上传完了
     */
    void onStorageUploadCompleted();

    /**
     * 获取到组件存储的上传的进度
     *
     * @param current 当前获取的分包数
     * @param total   总分包数
     */
    void onStorageUploadProgress(int current, int total);

}
