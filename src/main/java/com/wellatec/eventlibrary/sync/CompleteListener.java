/*
 * Callback pair for a finished operation: onCompleteSuccess with no data, or onCompleteFailed with
 * an int error code, for which constants -1 through -8 are declared.
 */
package com.wellatec.eventlibrary.sync;

public interface CompleteListener {
    /**
     * 成功的回调
     */
    void onCompleteSuccess();

    /**
     * 失败的回调
     * @param errorCode 错误码
     */
    void onCompleteFailed(int errorCode);

    int ERROR_CODE_1=-1;
    int ERROR_CODE_2=-2;
    int ERROR_CODE_3=-3;
    int ERROR_CODE_4=-4;
    int ERROR_CODE_5=-5;
    int ERROR_CODE_6=-6;
    int ERROR_CODE_7=-7;
    int ERROR_CODE_8=-8;

}
