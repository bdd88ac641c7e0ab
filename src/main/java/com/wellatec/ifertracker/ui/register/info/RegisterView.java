package com.wellatec.ifertracker.ui.register.info;

/**
 * 用户基础信息View
 */

public interface RegisterView {
    //请求成功 跳转下一步
    void jumpNext();
    //展示网络请求提示给用户
    void requestFailedTips(int errCode);
    //展示加载动画
    void showLoading();
    //隐藏加载动画
    void hideLoading();
}
