/*
 * Each frame scrolls scrollLayout to monthScroller's Y and resizes the description area to match,
 * reposting until the scroller stops.
 */
package com.wellatec.ifertracker.ui.widget;

/**
 * 动画滚回月日历模式(滚动到0), 结束时切换为月日历模式
 */
class MonthRestoreTask implements Runnable {

    private final CollapseScrollView view;

    MonthRestoreTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean running = view.monthScroller.computeScrollOffset();
        view.scrollLayout.scrollTo(0, view.monthScroller.getCurrY());
        view.updateDescriptionHeight();
        if (running) {
            view.post(this);
        } else {
            // Month mode is set only after the final frame.
            view.setWeekMode(false);
        }
    }
}
