/*
 * Event carrying a binding-state change as one mutable boolean, set by the constructor and by
 * setBind.
 */
package com.wellatec.ifertracker.event;

/**
 * 说明:绑定状态改变
 * 类名:BindEvent
 */
public class BindEvent {

    private boolean bind=false;

    public BindEvent(boolean bind) {
        this.bind = bind;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
