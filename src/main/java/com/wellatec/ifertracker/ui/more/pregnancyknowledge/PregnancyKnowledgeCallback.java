package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;

/**
 * 请求完成后的异步回调
 */
public interface PregnancyKnowledgeCallback {
    /**
     * 请求成功
     * @param item PregnancyKnowledgeItem 备孕知识适配数据
     */
    void onSuccess(PregnancyKnowledgeItem item);

    /**
     * 请求失败
     * @param error 错误码
     */
    void onFailed(int error);

}
