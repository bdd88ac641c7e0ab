/*
 * Callback contract for one firmware transfer: it starts, checks the battery, reports percent
 * progress, then either completes or reports an int error code. The int constants name numbered
 * steps, and INITIAL and FIRST both equal 1.
 */
package com.wellatec.callback;

public interface FirmwareListener {

    int INITIAL = 1;
    int FIRST = 1;
    int SECOND = 2;
    int THIRD = 3;
    int FOURTH = 4;
    int FIFTH = 5;
    int SIXTH = 6;

    /**
     * 开始获取组件端存在的固件
     */
    void onFirmwareDownLoadBegin();

    /**
     * 开始检查设备端电量
     */
    void onFirmwareDownLoadCheckBattery();

    /**
     * 获取到组件端的固件
     */
    void onFirmwareDownLoadCompleted();

    /**
     * 获取到OTA的升级反馈成果与进度
     *
     * @param progressPrecen 0-100，当进度为100时，表示升级成功
     */
    void onFirmwareDownLoadProgress(int progressPrecen);

    /**
     * 获取到固件获取错误
     *
     * @param error 获取错误的状态
     */
    void onFirmwareError(int error);
}
