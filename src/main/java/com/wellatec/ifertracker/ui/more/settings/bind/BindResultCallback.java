/*
 * Two-method callback for the outcome of binding a phone number.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

/**
 * 绑定手机是否成功callback
 */

public interface BindResultCallback {

    void bindSuccess();
    void bindFailed();
}
