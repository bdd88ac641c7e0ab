package com.wellatec.ifertracker.callback;

/**
 * @desc UCI 或者 生成CBBT_result结束后的回调事件
 */
public interface CompleteCallback {

    /**
     * Failure codes passed to onCompleteFailed are all negative and not contiguous, so callers
     * should match the named constants rather than assume a range.
     */
    int ERROR_CODE_1 = -1;
    int ERROR_CODE_2 = -2;
    int ERROR_CODE_3 = -3;
    int ERROR_CODE_4 = -4;
    int ERROR_CODE_5 = -5;
    int ERROR_CODE_7 = -7;
    int ERROR_CODE_9 = -9;

    /**
     * UCI 或者 生成CBBT_result结束 成功的回调 方法
     */
    void onCompleteSuccess();

    /**
     * UCI 或者 生成CBBT_result结束 失败的回调 方法
     *
     * @param errorState ERROR_CODE_1~ERROR_CODE_9 其中之一
     */
    void onCompleteFailed(int errorState);
}
