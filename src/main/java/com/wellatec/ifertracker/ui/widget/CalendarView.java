/*
 * Draws a grid of days and turns taps into day selection. The view runs in month or week mode
 * depending on which constructor filled monthData or weekData; each row and column maps to a
 * position through CycleConstants.CALENDAR_GRID, and that position keys the DayData map. onDraw
 * colours each day from its type, rings today, fills the selected day and dots days with events;
 * onTouchEvent treats a press that barely moves as a tap, and clickCell stores the new selection
 * in the data object and reports it to the listener.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.data.DayData;
import com.wellatec.ifertracker.data.MonthScreenData;
import com.wellatec.ifertracker.data.WeekScreenData;
import com.wellatec.ifertracker.util.CycleDataUtils;

import java.util.Map;

/**
 * 日历控件: 月日历画6行7列的天, 周日历画1行7列的天; 天的颜色表示经期、易孕期、排卵期、安全期,
 * 点击可点的天时选中该天并回调
 */
public class CalendarView extends View {

    /** 月经、易孕期、排卵期、安全期的颜色, 下标为CycleDataUtils.convertFromDayType的结果 */
    private static final int[] TYPE_COLORS = {0xFFF25D7E, 0xFFFFA726, 0xFFAB47BC, 0xFF66BB6A};
    private static final int NONE_COLOR = 0xFF333333;
    private static final int OTHER_MONTH_COLOR = 0xFFBBBBBB;

    /**
     * Exactly one of monthData and weekData is set by the constructor; every helper tests
     * monthData first and otherwise uses weekData.
     */
    public MonthScreenData monthData;
    public WeekScreenData weekData;
    private OnCellClickListener onCellClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * System touch slop in pixels; a press that moves this far or more on either axis is not a
     * tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public CalendarView(Context context, MonthScreenData monthData) {
        super(context);
        this.monthData = monthData;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public CalendarView(Context context, WeekScreenData weekData) {
        super(context);
        this.weekData = weekData;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        onCellClickListener = listener;
    }

    private int getRows() {
        // Week mode draws one row, read from the first row of CALENDAR_GRID.
        return monthData != null ? CycleConstants.CALENDAR_GRID.length : 1;
    }

    private Map<Integer, DayData> getMapDay() {
        return monthData != null ? monthData.getMapDay() : weekData.getMapDay();
    }

    private int getSelectedPosition() {
        return monthData != null ? monthData.getSelectedPosition() : weekData.getSelectedPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is a seventh of the width plus one pixel: width 700 gives 101 per row, so 6
        // rows ask for 606 before resolveSize applies the parent's limit.
        setMeasuredDimension(width, resolveSize((width / 7 + 1) * getRows(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float rowHeight = (float) getHeight() / getRows();
        // Width 700 and height 606 give cells 100 by 101, radius 40 and text size 32.
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        Map<Integer, DayData> mapDay = getMapDay();
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < 7; col++) {
                // col + 1 skips the first entry of each CALENDAR_GRID row; columns 0 to 6 read
                // entries 1 to 7.
                int position = CycleConstants.CALENDAR_GRID[row][col + 1];
                DayData day = mapDay.get(position);
                // Positions with no DayData leave the cell empty.
                if (day == null) {
                    continue;
                }
                float cx = cellWidth * (col + 0.5f);
                float cy = rowHeight * (row + 0.5f);
                int color = getDayColor(day);
                boolean selected = position == getSelectedPosition();
                // Selected day: a filled circle in the day's colour, with white text drawn over
                // it.
                if (selected) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                if (day.getTopType() == 0) {
                    // 今天: 圆圈
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setColor(color);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selected ? Color.WHITE : color);
                paint.setTextSize(radius * 0.8f);
                // 每月第一天显示 月/日
                String text = day.getTopType() == 1 ? (day.getMonth() + 1) + "/" + day.getDay() : String.valueOf(day.getDay());
                // Subtracting half of descent + ascent moves the baseline so the text is centred
                // vertically on cy.
                canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
                if (day.isHasCircleBottom()) {
                    // 这一天有事件: 下方圆点
                    canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.1f, paint);
                }
            }
        }
    }

    /**
     * 非本月的天为灰色, 本月的天按周期类型着色, 预测周期的天颜色减淡
     */
    private int getDayColor(DayData day) {
        // Any nonzero getDayOfMonth is drawn grey before the cycle type is looked at.
        if (day.getDayOfMonth() != 0) {
            return OTHER_MONTH_COLOR;
        }
        // Day type 99 gets NONE_COLOR; other types are mapped to a TYPE_COLORS index.
        int color = day.getDayType() == 99 ? NONE_COLOR : TYPE_COLORS[CycleDataUtils.convertFromDayType(day.getDayType())];
        // Keeps the RGB and sets alpha to 0x99, about 60 percent opaque: 0xFFF25D7E becomes
        // 0x99F25D7E.
        return day.isForecastCycle() ? (color & 0x00FFFFFF) | 0x99000000 : color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is needed to receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    // performClick keeps the standard click and accessibility handling before the
                    // cell logic runs.
                    performClick();
                    // The cell comes from the down point: on a 700 by 606 view with 6 rows, a tap
                    // at (350, 250) gives col 3 and row 2.
                    clickCell((int) (downX * 7 / getWidth()), (int) (downY * getRows() / getHeight()));
                }
                return true;
            default:
                return true;
        }
    }

    private void clickCell(int col, int row) {
        // A touch on the right or bottom edge can give col 7 or a row equal to getRows(), so cells
        // outside the grid are dropped.
        if (col < 0 || col > 6 || row < 0 || row >= getRows()) {
            return;
        }
        int position = CycleConstants.CALENDAR_GRID[row][col + 1];
        DayData day = getMapDay().get(position);
        // Empty cells and days that are not clickable change nothing and call no listener.
        if (day == null || !day.isClickable()) {
            return;
        }
        if (monthData != null) {
            // The selection lives in the data object, so another CalendarView over the same data
            // shows it too.
            monthData.setSelectedPosition(position);
        } else {
            weekData.setSelectedPosition(position);
        }
        // Redraw is requested before the listener runs, so the new selection shows even if the
        // listener does nothing.
        invalidate();
        if (onCellClickListener != null) {
            // The row is passed along with the day and its position.
            onCellClickListener.clickDate(day, position, row);
        }
    }

    public interface OnCellClickListener {
        void clickDate(DayData dayData, int position, int row);
    }
}
