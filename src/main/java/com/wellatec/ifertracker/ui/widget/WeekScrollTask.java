/*
 * A frame loop over weekScroller that also re-evaluates week mode.
 */
package com.wellatec.ifertracker.ui.widget;

/**
 * 动画滚动到周日历模式或滚回月日历模式; 选中行滚出顶部后为周日历模式
 */
class WeekScrollTask implements Runnable {

    private final CollapseScrollView view;

    WeekScrollTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean running = view.weekScroller.computeScrollOffset();
        int y = view.weekScroller.getCurrY();
        view.scrollLayout.scrollTo(0, y);
        view.updateDescriptionHeight();
        // The mode is decided on every frame. With rowScrollPosition 200, y 150 means month mode
        // and y 200 means week mode; y 0 is always month mode.
        view.setWeekMode(y > 0 && y >= view.rowScrollPosition);
        if (running) {
            view.post(this);
        }
    }
}
