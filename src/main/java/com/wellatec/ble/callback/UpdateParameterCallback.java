package com.wellatec.ble.callback;

/**
 * @ClassName: UpdateParameterCallback
 * @Description: 写入参数结果回调
 */
public interface UpdateParameterCallback {

    /**
     * 成功
     */
    void onUpdateParameterSuccess();
}
