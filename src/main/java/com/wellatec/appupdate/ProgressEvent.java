/*
 * Carries a download percentage from UpdateManager to DownProgressActivity over EventBus; 100 or
 * more closes that screen.
 */
package com.wellatec.appupdate;

/**
 * 功能描述：进度汇报
 */
public class ProgressEvent {
    private int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
