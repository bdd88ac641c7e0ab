package com.wellatec.ifertracker.callback;

/**
 * 生成完UCI的回调
 */
public interface UciResultCallback extends CompleteCallback {

    //下面的state是P_main_result里面state规定的标识，请注意

    /**
     * 阴道状态导致未生成uci
     */
    int STATE_CODE_32 = 32;
    /**
     * 体温温度数据导致未生成uci
     */
    int STATE_CODE_33 = 33;
    /**
     * 用户自行标记导致未生成uci
     */
    int STATE_CODE_34 = 34;
    /**
     * 阴道状态和体温状态共同导致未生成uci
     */
    int STATE_CODE_35 = 35;
    /**
     * 阴道状态，体温温度数据和用户自行标记导致未生成uci
     */
    int STATE_CODE_36 = 36;
    /**
     * 蓝牙连接其他帐号导致未生成uci
     */
    int STATE_CODE_37 = 37;
    /**
     * 蓝牙未连接
     */
    int STATE_CODE_38 = 38;
    /**
     * uci已更新
     */
    int STATE_CODE_39 = 39;
    /**
     * 手轮未移除
     */
    int STATE_CODE_40 = 40;
    /**
     * 未同步到最新数据
     */
    int STATE_CODE_41 = 41;

    /**
     * UCI生成结束 成功的回调方法
     *
     * @param startOvulationPregOffset 起始逸点
     */
    void onUciResultCallback(long startOvulationPregOffset);
}
