package com.wellatec.ifertracker.ui.device;

import android.os.Bundle;

/**
 * 加载中 对话弹框 接口定义
 */
public interface LoadingView {
    /**
     * 显示加载弹框
     */
    void showLoading();

    /**
     * 隐藏弹框
     */
    void hideLoading();

    /**
     * 界面间跳转
     * @param data 携带的数据
     * @param nextFrom 标示值，标识跳往不同的界面
     */
    void transferData(Bundle data, int nextFrom);
}
