package com.wellatec.bbtlib.error;

/**
 * <p/>
 * 错误码
 */

public interface ErrorCode {
    /**
     * All library error codes are negative. This keeps them apart from 0 and from the positive
     * server codes in ResultCode.
     */
    int ERROR_UNKNOWN = -1;// 其它无法分类的错误

    int ERROR_BUSY = -2;   // 接口忙碌中

    int ERROR_NOT_CONNECTED = -3;// 未连接设备

    int ERROR_TIMEOUT = -4;// 操作超时

    int ERROR_INVALID_PARAM = -5; // 无效参数

    int ERROR_VERIFY_FAILED = -6;  // 校验失败

    int ERROR_UPLOAD_FAILED = -7;  // 上传失败

    int ERROR_DEVICE_NOT_FOUND = -8; // 设备没找到

    int ERROR_BLE_DISABLED = -9; // 蓝牙被禁止

}
