/*
 * Single-method listener invoked when a user information update succeeds.
 */
package com.wellatec.ble.callback;

public interface UpdateUserInfoCallback {

    /**
     * 更新用户信息成功
     */
    void onUpdateUserInfoSuccess();

}
