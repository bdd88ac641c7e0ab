/*
 * Carries an index of the main-screen fragment to show; the index is set only in the constructor.
 */
package com.wellatec.ifertracker.event;

/**
 * 说明:切换主页面显示的Fragment (0:首页 1:周期 2:设备)
 * 类名:ShowFragmentEvent
 */
public class ShowFragmentEvent {

    private int showWhichFragment;

    public ShowFragmentEvent(int showWhichFragment) {
        this.showWhichFragment = showWhichFragment;
    }

    public int getShowWhichFragment() {
        return showWhichFragment;
    }
}
