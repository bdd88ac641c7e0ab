/*
 * Switches weekPager to weekIndex when run; the index is read at run time, not when the task is
 * posted.
 */
package com.wellatec.ifertracker.ui.widget;

/**
 * 周日历翻到当前选中的周
 */
class WeekPagerPostTask implements Runnable {

    private final CollapseScrollView view;

    WeekPagerPostTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.weekPager.setCurrentItem(view.weekIndex);
    }
}
