/*
 * Derives CollapseScrollView's layout metrics from the measured heights and writes them into that
 * view's fields, where the scroll and indicator tasks read them. Storing layoutHeight first makes
 * any later pass with the same height return at once.
 */
package com.wellatec.ifertracker.ui.widget;

import android.view.ViewTreeObserver;

import com.wellatec.ifertracker.constants.CycleConstants;

/**
 * CollapseScrollView布局完成后计算尺寸: 行高、周日历模式的滚动高度、颜色指示器展开时的Y(月日历下方)、
 * 描述区域的高度. 尺寸不变时不处理(更新描述区域高度会引起下一次布局)
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CollapseScrollView view;

    GlobalLayoutListener(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int height = view.getHeight();
        int monthHeight = view.monthPager.getHeight();
        if (monthHeight == 0 || height == view.layoutHeight) {
            return;
        }
        view.layoutHeight = height;
        // Each calendar row gets an equal share of the month pager. For example, monthHeight 600
        // over a grid of length 6 gives rowHeight 100 and weekModeScrollY 500.
        view.rowHeight = monthHeight / CycleConstants.CALENDAR_GRID.length;
        view.weekModeScrollY = monthHeight - view.rowHeight;
        view.indicatorCollapsedY = monthHeight;
        // 描述区域在月日历下方, 滚动多少就增高多少: 高度 = height - monthHeight + scrollY
        view.contentHeight = height - monthHeight - view.indicatorCollapsedY;
        // This runs only when the current month page exists; otherwise rowScrollPosition keeps its
        // previous value.
        if (view.monthViews != null && view.monthViews[view.monthIndex] != null) {
            view.rowScrollPosition = CycleConstants.getRowFromPosition(
                    view.monthViews[view.monthIndex].monthData.getSelectedPosition(), true) * view.rowHeight;
        }
        // 0: 指示器已显示
        if (view.indicatorState == 0) {
            view.colorIndicatorLayout.setY(view.indicatorCollapsedY);
        }
        view.updateDescriptionHeight();
    }
}
