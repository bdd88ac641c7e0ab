/*
 * Event carrying one open/closed flag, fixed at construction.
 */
package com.wellatec.ifertracker.event;

public class OpenStateEvent {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public OpenStateEvent(boolean open) {
        this.open = open;
    }
}
