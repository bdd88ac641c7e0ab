/*
 * Carries one mutable boolean over EventBus; BindEmailActivity posts it with true just before
 * closing after a successful bind.
 */
package com.wellatec.ifertracker.ui.more.settings.event;

public class GoneEvent {
    private boolean gone;

    public GoneEvent(boolean gone) {
        this.gone = gone;
    }

    public boolean isGone() {
        return gone;
    }

    public void setIsGone(boolean gone) {
        this.gone = gone;
    }
}
