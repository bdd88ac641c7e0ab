/*
 * Each run moves colorIndicatorLayout to indicatorScroller's current Y and reposts itself until
 * the scroller finishes.
 */
package com.wellatec.ifertracker.ui.widget;

/**
 * 颜色指示器滑回周日历后面; 状态不再是隐藏中(3)时停止, 结束时为已隐藏(1)
 */
class IndicatorHideTask implements Runnable {

    private final CollapseScrollView view;

    IndicatorHideTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // If another state is set elsewhere, this loop stops on its next frame.
        if (view.indicatorState != 3) {
            return;
        }
        boolean running = view.indicatorScroller.computeScrollOffset();
        view.colorIndicatorLayout.setY(view.indicatorScroller.getCurrY());
        if (running) {
            view.post(this);
        } else {
            view.indicatorState = 1;
        }
    }
}
