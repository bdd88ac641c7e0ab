/*
 * Mutable holder for one boolean send flag, given at construction and changeable through setSend.
 */
package com.wellatec.bbtlib.manager;

/**
 * <p/>
 * 发送数据的状态
 */

public class SendState {

    private boolean send = false;

    public SendState(boolean send) {
        this.send = send;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
