/*
 * Reloads month pages off the main thread, then hops back with post so every view change happens
 * on the UI thread. The selected day's timestamp and row are read before loadMonthPages runs, and
 * the posted block uses only those captured values.
 */
package com.wellatec.ifertracker.ui.widget;

import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.data.MonthScreenData;
import com.wellatec.ifertracker.ui.calendar.CalendarActivity;

/**
 * 月日历翻页后: 在子线程中加载新的当前月及前后月的数据, 然后在主线程选中该月选中的天,
 * 同步周日历、标题和下方布局
 */
class MonthLoadTask implements Runnable {

    private final CollapseScrollView view;

    MonthLoadTask(CollapseScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MonthScreenData data = view.monthViews[view.monthIndex].monthData;
        // Assumes the page at monthIndex exists and its day map holds an entry for the selected
        // position.
        final long unix = data.getMapDay().get(data.getSelectedPosition()).getUnix();
        final int row = CycleConstants.getRowFromPosition(data.getSelectedPosition(), true);
        view.loadMonthPages(unix, false, false);
        view.post(new Runnable() {
            @Override
            public void run() {
                CalendarActivity activity = (CalendarActivity) view.getContext();
                view.selectedUnix = unix;
                view.rowScrollPosition = row * view.rowHeight;
                view.selectWeek(unix, true, false);
                view.updateToDayIcon();
                view.setDateTitle(unix);
                CollapseScrollView.updateMensInfo(unix, activity);
                view.updateTitleColor();
                CollapseScrollView.updateCalendarLayout(unix, activity);
            }
        });
    }
}
