/*
 * Event carrying a single int failure code, fixed at construction.
 */
package com.wellatec.ifertracker.event;

public class FailedEvent {
    private int failedCode;
    public FailedEvent(int failedCode) {
        this.failedCode=failedCode;
    }

    public int getFailedCode() {
        return failedCode;
    }
}
