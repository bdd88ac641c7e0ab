/*
 * Each run applies indicatorScroller's current Y to colorIndicatorLayout and reposts itself until
 * the scroller finishes.
 */
package com.wellatec.ifertracker.ui.widget;

/**
 * 颜色指示器从周日历后面滑出到月日历下方; 状态不再是显示中(2)时停止, 结束时为已显示(0)
 */
class IndicatorShowTask implements Runnable {

    private final CollapseScrollView view;

    IndicatorShowTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.indicatorState != 2) {
            return;
        }
        // The offset is computed before setY, so the last frame still lands on the final Y before
        // the state flips.
        boolean running = view.indicatorScroller.computeScrollOffset();
        view.colorIndicatorLayout.setY(view.indicatorScroller.getCurrY());
        if (running) {
            view.post(this);
        } else {
            view.indicatorState = 0;
        }
    }
}
