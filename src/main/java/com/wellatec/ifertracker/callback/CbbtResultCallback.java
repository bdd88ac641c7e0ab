package com.wellatec.ifertracker.callback;

import com.wellatec.bbtalg.entity.CBBT_T;

import java.util.List;

/**
 * @desc interface definition for a callback to be invoked when CBBT_result is generated.
 * CBBT_result的结果
 */

public interface CbbtResultCallback extends CompleteCallback {

    /**
     * CBBT_result 的结果回调接口
     * @param cbbtResults CBBT_T的数组
     */
    void onCbbtResultCallback(List<CBBT_T> cbbtResults);
}
