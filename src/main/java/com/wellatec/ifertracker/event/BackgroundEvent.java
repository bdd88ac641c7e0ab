/*
 * Mutable event saying whether the app went to the background; the flag defaults to false, but the
 * constructor always sets it.
 */
package com.wellatec.ifertracker.event;

/**
 * 程序进入后台EVENT
 */

public class BackgroundEvent {

    boolean background = false;

    public BackgroundEvent(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
