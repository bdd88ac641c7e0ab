/*
 * Landscape chart screen: it binds its views, builds the line chart from the cycle list that
 * CycleManager holds, and resets the info row to placeholders. When a day is selected on the
 * chart, the scroll listener fills the info row through the ChartVerticalFragment helpers and
 * writes that day's temperature into the marker view's buoys. The today button scrolls the chart
 * back to today, and the change-screen button closes this screen. The view fields are set once in
 * bindViews, read by the listener and click handlers, and the chart is released in onDestroy.
 */
package com.wellatec.ifertracker.ui.chart;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartDayData2;
import com.github.mikephil.charting.listener.ChartScrollSelectedListener;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.CommonUtils;

/**
 * 图形页面--- 横屏显示
 */

public class ChartHorizontalActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Tag used only by the debug logs in updateBuoyValues.
     */
    private static final String TAG12 = "ChartHorizontal";

    private LineChart chart;
    private TextView baseTemp;
    private TextView ovuPaper;
    private TextView earlyPregnancy;
    private TextView someLove;
    private TextView gongJingNianYe;
    private TextView dayType;
    private TextView date;
    /**
     * Given to setTodayImageSrc on reset and to updateChartInfo on each selection.
     */
    public ImageView todayImage;
    /**
     * Inflated on its own in bindViews and handed to initChart; updateBuoyValues reads its
     * children at indices 0 and 3 as the left and right buoys.
     */
    private RelativeLayout markerView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chart_horizontal);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        bindViews();
    }

    /**
     * The chart is built before the info row is reset; the chart moves to today, and reports it to
     * the selection listener, only once it has its size, after the reset.
     */
    @Override
    public void dealLogicAfterInitView() {
        long today = DateUtils.getTodayTimeAt0000();
        refreshChart(today);
        resetInfoViews();
    }

    // 初始化/刷新图形
    private void refreshChart(long showTime) {
        // The listener is set before initChart, so any selection reported while the chart is built
        // already reaches the info row.
        bindChartListener();
        AllGlobalData globalData = CycleManager.getInstance().getAllGlobalData();
        // Without global data the chart is left unbuilt, but the listener stays bound.
        if (globalData != null) {
            // The mode value 1 is the same one passed to move2Someday in the today handler.
            ChartVerticalFragment.initChart(chart, this, 1, globalData.cycleInfoList,
                    showTime, markerView);
        }
    }

    // 重置指标栏目显示
    private void resetInfoViews() {
        baseTemp.setText(" --");
        ovuPaper.setText(" --");
        earlyPregnancy.setText(" --");
        someLove.setText(" --");
        gongJingNianYe.setText(" --");
        ChartVerticalFragment.setTodayImageSrc(todayImage);
    }

    // 设置选中的监听器
    private void bindChartListener() {
        chart.setChartScrollSelectedListener(new ChartScrollSelectedListener() {
            @Override
            public void onSelected(ChartDayData2 dayData) {
                ChartVerticalFragment.updateChartInfo(dayData, baseTemp, ovuPaper,
                        earlyPregnancy, someLove, gongJingNianYe, date, dayType, todayImage, null);
                updateBuoyValues(dayData);
            }
        });
    }

    // 刷新浮标的值
    private void updateBuoyValues(ChartDayData2 dayData) {
        // The indices are fixed by the marker_view2 layout; the instanceof checks skip a buoy
        // whose layout does not match.
        View leftBuoy = markerView.getChildAt(0);
        View rightBuoy = markerView.getChildAt(3);
        if (leftBuoy != null && leftBuoy instanceof RelativeLayout) {
            View tempLayout = ((RelativeLayout) leftBuoy).getChildAt(0);
            if (tempLayout != null && tempLayout instanceof TextView) {
                TextView temp = ((TextView) tempLayout);
                int temperature = dayData.getTemperature();
                Log.d(TAG12, "initBuoyValue: temperature1: " + temperature);
                String temperatureDisplay = CommonUtils.getTemperature2(temperature,
                        UnitPreferences.getTemperatureUnit());
                Log.d(TAG12, "initBuoyValue: temperatureDisplay1: " + temperatureDisplay);
                // A temperature of 0 or below counts as no reading and shows "--"; the formatted
                // string is still built and logged first.
                temp.setText(temperature <= 0 ? "--" : temperatureDisplay);
            }
        }

        // The right buoy shows the same temperature as the left one, in the unit from
        // UnitPreferences.
        if (rightBuoy != null && rightBuoy instanceof RelativeLayout) {
            View tempLayout = ((RelativeLayout) rightBuoy).getChildAt(0);
            if (tempLayout != null && tempLayout instanceof TextView) {
                TextView temp = ((TextView) tempLayout);
                int temperature = dayData.getTemperature();
                Log.d(TAG12, "initBuoyValue: temperature2: " + temperature);
                String temperatureDisplay = CommonUtils.getTemperature2(temperature,
                        UnitPreferences.getTemperatureUnit());
                Log.d(TAG12, "initBuoyValue: temperatureDisplay2: " + temperatureDisplay);
                temp.setText(temperature <= 0 ? "--" : temperatureDisplay);
            }
        }
    }

    private void bindViews() {
        chart = (LineChart) findViewById(R.id.chart1);
        baseTemp = (TextView) findViewById(R.id.base_temp);
        ovuPaper = (TextView) findViewById(R.id.ovu_paper);
        earlyPregnancy = (TextView) findViewById(R.id.early_pregnancy);
        someLove = (TextView) findViewById(R.id.some_love);
        gongJingNianYe = (TextView) findViewById(R.id.gong_jing_nian_ye);
        dayType = (TextView) findViewById(R.id.day_type);
        date = (TextView) findViewById(R.id.date);
        // Inflated with a null root, so it is not attached to this layout and the root's XML
        // layout params are not applied.
        markerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.marker_view2, null);
        findViewById(R.id.change_screen).setOnClickListener(this);
        todayImage = (ImageView) findViewById(R.id.today);
        todayImage.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            // Closing this landscape screen returns to whatever launched it.
            case R.id.change_screen:
                finish();
                break;
            case R.id.today:
                // Only scrolls the existing chart to today; the chart is not rebuilt and the info
                // row is not reset.
                long today = DateUtils.getTodayTimeAt0000();
                ChartVerticalFragment.move2Someday(chart, today, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before bindViews ran, and nulling the field keeps
        // releaseRes from running twice.
        if (chart != null) {
            chart.releaseRes();
            chart = null;
        }
    }
}
