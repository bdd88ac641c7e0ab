package com.wellatec.bbtlib.network;

/**
 * <p/>
 * 刷新token时发送的 EventBus 事件
 */

public class TokenRefreshEvent {
    private boolean refreshSuccess;

    /**
     * 刷新Token的结果
     *
     * @return 刷新Token的结果
     */
    public boolean isRefreshSuccess() {
        return refreshSuccess;
    }

    /**
     * 刷新Token的结果
     *
     * @param refreshSuccess 刷新Token的结果
     */
    public TokenRefreshEvent(boolean refreshSuccess) {
        this.refreshSuccess = refreshSuccess;
    }
}
