package com.wellatec.bbtlib.manager;

/**
 * <p/>
 * 写入容量后的回调
 */

public interface CapacityCallback {

    /**
     *
     * @param code 失败后的状态码
     */

    void onCompletedFailed(int code);

    /**
     * Called with no arguments; a failure goes through onCompletedFailed with its code instead.
     */
    void onCompletedSuccess();
}
