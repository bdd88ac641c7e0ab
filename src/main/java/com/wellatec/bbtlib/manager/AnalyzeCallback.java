/*
 * Receives the outcome of a temperature-data analysis: a start notice, a failure code, or the
 * result time with ACR_T and CBBT_T lists.
 */
package com.wellatec.bbtlib.manager;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;

import java.util.List;

/**
 * <p/>
 * 分析体温数据后的回调
 */

public interface AnalyzeCallback {

    void onStart();

    /**
     * @param code 返回的状态码
     */
    void onCompletedFailed(int code);


    void onCompletedResult(long time, List<ACR_T> acrs, List<CBBT_T> cbbts);
}
