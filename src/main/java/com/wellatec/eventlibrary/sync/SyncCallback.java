/*
 * Callback for a sync attempt, reporting success or failure with no further data.
 */
package com.wellatec.eventlibrary.sync;

public interface SyncCallback {
    /**
     * 同步，成功回调
     */
    void onSuccess();

    /**
     * 同步，失败回调
     */
    void onFailed();


}
