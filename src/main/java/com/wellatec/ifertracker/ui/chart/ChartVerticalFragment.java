/*
 * Shows a swipeable line chart of daily temperature readings, with a row of text fields that
 * describe whichever day the chart reports as selected. The chart work is done by public static
 * methods that take the chart and views as parameters: initChart sets the axes and Y labels from
 * the unit and midline preferences, setupChartData builds the single data set, and move2Someday
 * scrolls to a day. Data comes from the cycle list held by CycleManager's global data. Bus events
 * only raise a flag, and the chart is rebuilt on the next onResume at the last selected day. The
 * static axisMinY and axisMaxY are rewritten by every initChart call, whichever chart it is given.
 */
package com.wellatec.ifertracker.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartDayData2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartScrollSelectedListener;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.notify.AbbtResultNotify;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CbbtEntryT;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.OneDayInfo;
import com.wellatec.ifertracker.data.TestDataGenerator;
import com.wellatec.ifertracker.event.TimestampEvent;
import com.wellatec.ifertracker.prefs.MidlinePreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.ui.health.HealthyInformationActivity;
import com.wellatec.ifertracker.ui.more.settings.event.MiddlelineUnitEvent;
import com.wellatec.ifertracker.ui.more.settings.event.UnitTypeEvent;
import com.wellatec.ifertracker.ui.widget.AutoResizeTextView;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.ifertracker.util.EventUtils;
import com.wellatec.log.LogTag;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartVerticalFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ChartVerticalFragment";

    /**
     * Used for missing values in the five value fields, both on reset and in updateChartInfo. Note
     * the leading space; the marker and day type fields use "--" without it.
     */
    public static final String PLACEHOLDER_TEXT = " --";

    /**
     * MODE_SHORT and MODE_PLAIN show 16 days per screen and MODE_LONG shows 32. MODE_PLAIN is the
     * only mode that gets no marker view, and move2Someday applies no scroll offset for it.
     */
    public static final int MODE_SHORT = 0;
    public static final int MODE_LONG = 1;
    public static final int MODE_PLAIN = 2;

    /**
     * Source retention only, so this has no runtime effect; it lets lint flag int arguments that
     * are not one of the three mode constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            value = {MODE_SHORT, MODE_LONG, MODE_PLAIN}
    )
    public @interface ChartModeAnnotation {
    }

    /**
     * 绘制曲线图的模式向前偏移的天数
     */
    public static final int MODE_OFFSET = 3;
    /**
     * Padded Y range, set in initChart from labels[1] and the last label. Because the fields are
     * static, the most recent initChart call on any chart decides their values.
     */
    public static float axisMinY, axisMaxY;

    /**
     * Released and set to null in onDestroy, so it is only usable between onCreateView and
     * onDestroy.
     */
    public LineChart chart;

    /**
     * updateChartInfo also stores the selected day's raw integer temperature as a string in this
     * view's tag.
     */
    private TextView baseTempView;
    private TextView ovuPaperView;
    private TextView earlyPregnancyView;
    private TextView someLoveView;
    private TextView gongJingNianYeView;
    private AutoResizeTextView dayTypeView;
    /**
     * Not part of the root layout; it is inflated separately in bindViews and given to the chart
     * by initChart in MODE_SHORT. updateBuoyValues writes into its two text views.
     */
    private RelativeLayout markerView;
    /**
     * Its tag holds the selected day's unix value as a boxed Long. refreshIfNeeded reloads the
     * chart at that day, and the pencil button opens that day. The tag stays null until the chart
     * first reports a selection.
     */
    private AutoResizeTextView dateView;

    /**
     * All three use this fragment as their click listener; onClick dispatches on the view id.
     */
    public ImageView changeScreenButton;
    public ImageView todayButton;
    public ImageView pencilButton;

    /**
     * Every bus handler sets this flag instead of redrawing. Redrawing happens in onResume, so any
     * number of changes made while the fragment is in the background lead to one rebuild when it
     * is shown again.
     */
    private boolean needsRefresh = false;

    /**
     * 事件通知监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering in onCreate and unregistering in onDestroy means events arrive for the whole
        // fragment life, not only while its view exists.
        super.onCreate(savedInstanceState);
        //注册事件监听
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // resolved against the container.
        View rootView = inflater.inflate(R.layout.include_chart_vertical, null);
        // Views must be bound first, because loadChart reads chart and markerView.
        bindViews(rootView);
        // The chart opens at today's midnight. If CycleManager has no global data yet, loadChart
        // leaves the chart unbuilt.
        loadChart(DateUtils.getTodayTimeAt0000());
        // No day is selected until the chart listener fires, so the fields start as placeholders.
        resetTexts();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies any change flagged by bus events while the fragment was paused.
        refreshIfNeeded();
    }

    /**
     * The flag is cleared before reloading so an event that arrives during the reload still marks
     * another refresh. With no day selected yet, the chart is reloaded at today.
     */
    private void refreshIfNeeded() {
        LogTag.debug("========检车刷新UI, 是否需要更新曲线图-->>" + needsRefresh);
        if (needsRefresh) {
            needsRefresh = false;

            // updateChartInfo stores the tag as a long, so the cast unboxes it back to the
            // selected day.
            Object tag = dateView.getTag();
            if (tag != null) {
                loadChart((long) tag);
            } else {
                loadChart(DateUtils.getTodayTimeAt0000());
            }
        }
    }

    /**
     * Installs the selection listener before the rebuild. The rebuild always uses MODE_SHORT and
     * this fragment's marker view, then scrolls to unix.
     */
    private void loadChart(long unix) {
        registerChartListener();
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData != null) {
            initChart(chart, getActivity(), MODE_SHORT, allGlobalData.cycleInfoList, unix, markerView);
        }
    }

    /**
     * Resets only the five value fields and the today image. The day type and date fields keep
     * their current text.
     */
    private void resetTexts() {
        baseTempView.setText(PLACEHOLDER_TEXT);
        ovuPaperView.setText(PLACEHOLDER_TEXT);
        earlyPregnancyView.setText(PLACEHOLDER_TEXT);
        someLoveView.setText(PLACEHOLDER_TEXT);
        gongJingNianYeView.setText(PLACEHOLDER_TEXT);
        // The image is chosen by language, not by the selected day.
        setTodayImageSrc(todayButton);
    }

    private void bindViews(View rootView) {
        chart = (LineChart) rootView.findViewById(R.id.chart1);
        baseTempView = (TextView) rootView.findViewById(R.id.base_temp);
        ovuPaperView = (TextView) rootView.findViewById(R.id.ovu_paper);
        earlyPregnancyView = (TextView) rootView.findViewById(R.id.early_pregnancy);
        someLoveView = (TextView) rootView.findViewById(R.id.some_love);
        gongJingNianYeView = (TextView) rootView.findViewById(R.id.gong_jing_nian_ye);
        dayTypeView = (AutoResizeTextView) rootView.findViewById(R.id.day_type);
        dateView = (AutoResizeTextView) rootView.findViewById(R.id.date);
        // Inflated with a null parent. The chart becomes its host once initChart passes it in.
        markerView = (RelativeLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.marker_view2, null);

        changeScreenButton = (ImageView) rootView.findViewById(R.id.change_screen);
        changeScreenButton.setOnClickListener(this);
        todayButton = (ImageView) rootView.findViewById(R.id.today);
        todayButton.setOnClickListener(this);
        pencilButton = (ImageView) rootView.findViewById(R.id.pencil);
        pencilButton.setOnClickListener(this);
    }

    /**
     * Picks the Chinese or the English today drawable according to AppUtils.isChinese().
     */
    public static void setTodayImageSrc(ImageView todayButton) {
        todayButton.setImageResource(AppUtils.isChinese() ? R.drawable.bbtchart_button_today_ch : R.drawable.bbtchart_button_today_en);
    }

    /**
     * 注册手势监听器
     */
    private void registerChartListener() {
        // On each selection the marker text and the info fields are updated from the same
        // ChartDayData2, so they always describe the same day.
        chart.setChartScrollSelectedListener(new ChartScrollSelectedListener() {
            @Override
            public void onSelected(ChartDayData2 chartDayData2) {
                Log.d(TAG, "onSelected: chartDayData2: " + chartDayData2.toString());
                updateBuoyValues(chartDayData2);
                updateChartInfo(chartDayData2, baseTempView, ovuPaperView, earlyPregnancyView, someLoveView,
                        gongJingNianYeView, dateView, dayTypeView, todayButton, pencilButton);
            }
        });
    }

    /**
     * 改变曲线的浮标上的文字
     *
     * @param chartDayData2
     */
    private void updateBuoyValues(ChartDayData2 chartDayData2) {
        TextView buoyTextView1 = (TextView) markerView.findViewById(R.id.tvIndicator_value1);
        TextView buoyTextView2 = (TextView) markerView.findViewById(R.id.tvIndicator_value2);
        // A temperature of 0 or less means no reading; both marker fields then show "--".
        int temperatureSelected = chartDayData2.getTemperature();
        Log.d(TAG, "initBuoyValue: temperature1: " + temperatureSelected);

        // Uses getTemperature2 with the current unit, which is a different formatter from the
        // getTemperature3 call used for the info field.
        String value = CommonUtils.getTemperature2(temperatureSelected, UnitPreferences.getTemperatureUnit());
        Log.d(TAG, "initBuoyValue: temperatureDisplay1: " + value);

        buoyTextView1.setText(temperatureSelected > 0 ? value : "--");
        buoyTextView2.setText(temperatureSelected > 0 ? value : "--");
    }

    /**
     * 初始化图表
     */
    public static void initChart(LineChart chart1, Activity activity,
                                 @ChartModeAnnotation int mode,
                                 CopyOnWriteArrayList<CycleInfo> cycleInfoList, long selectedUnix,
                                 RelativeLayout markerView) {
        // initChart runs again on every refresh of the same chart, so any child views left from an
        // earlier call are removed before the chart is set up again.
        chart1.removeAllViews();
        // countX is the number of days per screen. move2Someday and the minimum scale in
        // setupChartData both read it back.
        switch (mode) {
            case MODE_SHORT:
                chart1.setCountX(16);
                chart1.setMarkerView2(markerView, mode);
                break;
            case MODE_LONG:
                chart1.setCountX(32);
                chart1.setMarkerView2(markerView, mode);
                break;
            case MODE_PLAIN:
                chart1.setCountX(16);
                break;
        }
        chart1.setDrawGridBackground(false);

        //设置体温单位
        boolean temUnit = UnitPreferences.getTemperatureUnit();
        // The unit must be set on the chart before the Y labels, as the note below says. The same
        // flag picks the label builder and the padding.
        chart1.setChineseUnit(temUnit);

        //获取体温的中心线
        int middleLine = MidlinePreferences.getMidline(temUnit);
        Log.d(TAG, "initChart: middleLine： " + middleLine);

        // The midline preference may have been saved in the other unit. clampMidline converts it
        // to the current unit when needed.
        middleLine = clampMidline(middleLine);

        Log.d(TAG, "initChart: middleLine: " + middleLine);

        //请注意，要先设置了图表单位，然后设置中心线
        float[] yLabels;
        // The true unit uses 13 labels in 0.1 steps; the false unit uses 27 labels in 0.2 steps.
        if (temUnit) {
            yLabels = buildLabels01(middleLine);
        } else {
            yLabels = buildLabels02(middleLine);
        }

        // labels[0] is -1, so it is left out of the range. Example: labels 35.9 through 37.1 give
        // axisMinY of about 35.8 and axisMaxY of about 37.2, one step of padding on each side.
        axisMinY = temUnit ? (yLabels[1] - 0.1f) : (yLabels[1] - 0.2f);
        axisMaxY = temUnit ? (yLabels[yLabels.length - 1] + 0.1f) : (yLabels[yLabels.length - 1] + 0.2f);
        chart1.setYLabels(yLabels);

        // enable touch gestures 手势
        chart1.setTouchEnabled(true);
        // enable scaling and dragging 图形允许拖拽
        chart1.setDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately 可伸缩
        chart1.setScaleEnabled(false);
        //点击 是否弹出浮windowDemo
        chart1.setHighlightPerTapEnabled(false);

        chart1.setDescription("");
        chart1.setNoDataTextDescription("You need to provide data for the chart.");

        chart1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        chart1.setPinchZoom(false);

        chart1.setBackgroundColor(Color.WHITE);

        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(ContextCompat.getColor(activity, R.color.chart_border_color));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        final XAxis xAxis = chart1.getXAxis();
        xAxis.setGridColor(ContextCompat.getColor(activity, R.color.chart_border_color));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);

        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setEnabled(false);

        // This must run before setupChartData, which passes chart.isBigRange() to the data
        // generator.
        chart1.setBigRange(hasBigRange(cycleInfoList));
        setupChartData(chart1, activity, mode, cycleInfoList, selectedUnix);
    }

    /**
     * Values are in thousandths of a degree. The value is converted only when the midline's stored
     * unit flag differs from the current temperature unit flag; when the flags match it is
     * returned unclamped. A value converted to the false unit is clamped to 96000..98800, and one
     * converted to the true unit to 35500..36900. For example, a converted 99500 becomes 98800.
     */
    private static int clampMidline(int middleLine) {
        //获取体温单位
        boolean temUnit = UnitPreferences.getTemperatureUnit();
        //获取中心线所用的单位
        boolean temUnitInPrefs = MidlinePreferences.getTemUnit();

        if ((temUnit && !temUnitInPrefs) || (!temUnit && temUnitInPrefs)) {//如果中心线的单位和体温单位不一致
            //将中心线的体温值转换为体温当前所用单位,并限制范围
            if (temUnitInPrefs) {
                middleLine = CommonUtils.convertC2F(middleLine, true);
                middleLine = middleLine < 96000 ? 96000 : middleLine;
                middleLine = middleLine > 98800 ? 98800 : middleLine;
            } else {
                middleLine = CommonUtils.convertC2F(middleLine, false);
                middleLine = middleLine < 35500 ? 35500 : middleLine;
                middleLine = middleLine > 36900 ? 36900 : middleLine;
            }
        }
        return middleLine;
    }

    /**
     * labels[0] is fixed at -1. The other 13 labels rise by 0.1 from midline minus 0.6, so the
     * midline lands at labels[7]. Example: 36500 gives 35.9, 36.0 … 36.5 at index 7 … up to 37.1.
     */
    private static float[] buildLabels01(int middleLine) {
        int count = 14;
        float[] labels = new float[count];
        labels[0] = -1f;

        float startLabel = (middleLine / 1000.0f) - 0.7f;
        for (int i = 1; i < count; i++) {
            // new BigDecimal(float) keeps the exact binary value of the sum. Rounding HALF_UP to
            // one decimal on each step stops float error from building up across the loop.
            BigDecimal bigDecimal = new BigDecimal(startLabel + 0.1f);
            startLabel = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            labels[i] = startLabel;
        }
        return labels;
    }

    /**
     * Same scheme as buildLabels01, with 27 labels in 0.2 steps starting at midline minus 1.2. The
     * midline again lands at labels[7], so this axis reaches much further above the midline than
     * below it. Example: 97400 gives 96.2, 96.4 … 97.4 … up to 101.4.
     */
    private static float[] buildLabels02(int middleLine) {
        int count = 28;
        float[] labels = new float[count];
        labels[0] = -1f;

        float startLabel = (middleLine / 1000.0f) - 1.4f;
        for (int i = 1; i < count; i++) {
            BigDecimal bigDecimal = new BigDecimal(startLabel + 0.2f);
            startLabel = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            labels[i] = startLabel;
        }
        return labels;
    }

    /**
     * Scans every day of every cycle and returns true on the first positive reading below
     * TEMP_LOW_LIMIT or above TEMP_HIGH_LIMIT. Days with no info or no entry, and readings of 0 or
     * less, are skipped. An empty list gives false.
     */
    private static boolean hasBigRange(CopyOnWriteArrayList<CycleInfo> cycleInfoList) {
        for (int i = 0; i < cycleInfoList.size(); i++) {
            CycleInfo cycleInfo = cycleInfoList.get(i);
            for (Map.Entry<Long, OneDayInfo> entry : cycleInfo.oneDayInfoMap.entrySet()) {
                OneDayInfo oneDayInfo = entry.getValue();
                if (oneDayInfo == null) continue;
                CbbtEntryT cbbtEntryT = oneDayInfo.cbbtEntry;
                if (cbbtEntryT == null) continue;
                int cbbtEntryTTemperatureValue = cbbtEntryT.value;
                // A reading of 0 or less means nothing was recorded, so it never widens the range.
                if (cbbtEntryTTemperatureValue > 0) {
                    if (cbbtEntryTTemperatureValue < TestDataGenerator.TEMP_LOW_LIMIT || cbbtEntryTTemperatureValue > TestDataGenerator.TEMP_HIGH_LIMIT) {//超出标准范围的处理
                        Log.e(TAG, "isBigRange: 计算的Y轴的范围为 大范围, 温度值为: " + cbbtEntryTTemperatureValue);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 图表初始化  ，付以数据
     */
    private static void setupChartData(LineChart chart, Activity activity,
                                       @ChartModeAnnotation int mode,
                                       CopyOnWriteArrayList<CycleInfo> cycleInfoList, long selectedUnix) {
        // Both lists start empty and are passed into generateChartData3, which fills them. They
        // are read only after that call: yValues feeds the data set and xValues the labels.
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        chart.setChartData2(TestDataGenerator.generateChartData3(activity, mode, xValues, yValues,
                cycleInfoList, chart.isBigRange()));

        // create a dataSet and give it a type
        LineDataSet set1 = new LineDataSet(yValues, "DataSet 1");
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.BLACK);


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets


        // create a data object with the datasets
        LineData data = new LineData(xValues, dataSets);

        // This reads the first and last x value, so an empty xValues list throws
        // IndexOutOfBoundsException here.
        LogTag.debug("xCount-->>" + xValues.size() + ",第一个-->>" + xValues.get(0) + ", 最后一个-->>" + xValues.get(xValues.size() - 1));
        // set data
        chart.setData(data);
        // countX goes through a string to become a Float, so this is a floating-point division.
        // Example: 160 days with countX 16 gives a minimum scale of 10, which fits 16 days on
        // screen.
        float progrees = xValues.size() / Float.valueOf(chart.getCountX() + "");
        chart.setScaleMinima(progrees, 1f);
        chart.setVisibleXRangeMinimum(chart.getCountX());


        // Scrolling comes last because it looks up the day's index in the data that was just set.
        move2Someday(chart, selectedUnix, mode);
    }

    /**
     * Each event state uses -1 for "not recorded" and the mucus state uses a null array; both
     * cases show the placeholder. pencil may be null and is then skipped. All the other views are
     * required, and the context comes from baseTemp.
     */
    public static void updateChartInfo(ChartDayData2 chartDayData2,
                                       TextView baseTemp,
                                       TextView ovuPaper,
                                       TextView earlyPregnancy,
                                       TextView someLove,
                                       TextView gongJingNianYe,
                                       TextView date,
                                       TextView dayType,
                                       ImageView today,
                                       ImageView pencil) {
        Context context = baseTemp.getContext();
        //体温
        int temperature = chartDayData2.getTemperature();
        // The tag keeps the raw integer reading, as text, next to the formatted display.
        baseTemp.setTag(temperature + "");
        setTemperatureText(temperature, baseTemp);

        //排卵试纸
        int ovuTestPaperState = chartDayData2.getOvuTestPaperState();
        StringBuilder ovuTestPaperBuilder = new StringBuilder();
        // Any state other than -1 is turned into text by EventUtils with the view's context.
        if (ovuTestPaperState != -1) {
            ovuTestPaperBuilder.append(EventUtils.getStringOfEventOvu(ovuTestPaperState, context));
        } else {
            ovuTestPaperBuilder.append(PLACEHOLDER_TEXT);
        }
        ovuPaper.setText(ovuTestPaperBuilder.toString());

        //早孕试纸
        int pregTestPaperState = chartDayData2.getPregTestPaperState();
        StringBuilder pregTestPaperBuidler = new StringBuilder();
        if (pregTestPaperState != -1) {
            pregTestPaperBuidler.append(EventUtils.getStringOfEventPreg(pregTestPaperState, context));
        } else {
            pregTestPaperBuidler.append(PLACEHOLDER_TEXT);
        }
        earlyPregnancy.setText(pregTestPaperBuidler.toString());

        //同房
        int sexType = chartDayData2.getSexType();
        Log.d(TAG, "updateChartInfo: 同房事件类型为: " + sexType);
        StringBuilder someLoveBuilder = new StringBuilder();
        if (sexType != -1) {
            someLoveBuilder.append(EventUtils.getStringOfEventSex(sexType, context));
        } else {
            someLoveBuilder.append(PLACEHOLDER_TEXT);
        }
        someLove.setText(someLoveBuilder.toString());

        //宫颈粘液
        int[] mucusState = chartDayData2.getMucusState();
        StringBuilder gongjingNianyeBuilder = new StringBuilder();
        if (mucusState != null) {
            // The two mucus codes map to two strings, and either can be null. The comma is added
            // only when both are present, so two nulls leave the field empty rather than showing
            // the placeholder.
            String[] strings = EventUtils.getStringOfEventMucus(mucusState[0], mucusState[1], context);
            if (strings[0] != null) {
                gongjingNianyeBuilder.append(strings[0]);
            }
            if (strings[0] != null && strings[1] != null) {
                gongjingNianyeBuilder.append(", ");
            }
            if (strings[1] != null) {
                gongjingNianyeBuilder.append(strings[1]);
            }
        } else {
            gongjingNianyeBuilder.append(PLACEHOLDER_TEXT);
        }
        gongJingNianYe.setText(gongjingNianyeBuilder.toString());

        //测量日类型
        String dayTypeStr = CycleDataUtils.convertStringFromDayType(chartDayData2.getDayType(), isAfterChartStart(chartDayData2.getUnix()));
        // Days after the last day of the last cycle get no day type, and the next line shows "--"
        // for them.
        if (isAfterChartEnd(chartDayData2.getUnix())) {//如果超过了预测期后的范围,不显示
            dayTypeStr = "";
        }
        // An empty day type string also falls back to "--".
        dayType.setText(TextUtils.isEmpty(dayTypeStr) ? "--" : dayTypeStr);

        //日期
        long unix = chartDayData2.getUnix();
        String ymd = DateUtils.getYMD(unix);
        //保存数据
        date.setTag(unix);
        date.setText(CommonUtils.getWeekString(unix) + "," + " " + ymd);//星期几

        // The today button hides only when the selected unix equals getTodayUnix exactly. The
        // pencil is hidden for future days; INVISIBLE keeps its space in the layout.
        long unix1 = DateUtils.getTodayUnix();
        if (unix1 == chartDayData2.getUnix()) {//今天
            today.setVisibility(View.GONE);
        } else {//非今天日期
            today.setVisibility(View.VISIBLE);
        }
        if (pencil != null) {
            // Example: if the selected day is one day after today, unix is greater than unix1 and
            // the pencil disappears.
            pencil.setVisibility(unix > unix1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * True when unix is on or after the start of the last cycle in the list, the same cycle
     * isAfterChartEnd uses. An empty list gives false.
     */
    private static boolean isAfterChartStart(long unix) {
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData.cycleInfoList.size() > 0) {
            if (unix >= allGlobalData.cycleInfoList.get(allGlobalData.cycleInfoList.size() - 1).acrInfo.startTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * The end of the chart is the last day of the newest cycle, start + (cycleLength-1) days,
     * taken at midnight. startTime is in seconds, so it is scaled to milliseconds for Calendar.
     */
    private static boolean isAfterChartEnd(long unix) {
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData.cycleInfoList.size() > 0) {
            Calendar c = Calendar.getInstance();
            CycleInfo cycleInfo = allGlobalData.cycleInfoList.get(allGlobalData.cycleInfoList.size() - 1);
            c.setTimeInMillis(cycleInfo.acrInfo.startTime * 1000L);
            c.add(Calendar.DATE, cycleInfo.acrInfo.cycleLength - 1);
            // Example: a start day D with cycleLength 28 gives D plus 27 days at midnight. Any
            // later unix returns true, and that same day returns false.
            if (unix > DateUtils.getTimeAt0000(c.getTimeInMillis() / 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Readings of 0 or less get the placeholder. Other readings are formatted by getTemperature3
     * in the current unit, using the view's context.
     */
    private static void setTemperatureText(int temperature, TextView baseTemp) {
        StringBuilder temperatureBuilder = new StringBuilder();
        if (temperature > 0) {
            temperatureBuilder.append(CommonUtils.getTemperature3(temperature, UnitPreferences.getTemperatureUnit(), baseTemp.getContext()));
        } else {
            temperatureBuilder.append(PLACEHOLDER_TEXT);
        }
        baseTemp.setText(temperatureBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        // Every case reads its data from fields set earlier: chart from onCreateView, and the
        // selected day from dateView's tag.
        switch (v.getId()) {
            case R.id.change_screen:
                startActivity(new Intent(getActivity(), ChartHorizontalActivity.class));
                break;
            case R.id.today:
                // Scrolls in MODE_SHORT, matching how loadChart builds this fragment's chart. It
                // does not change the info texts itself.
                long todayTimeAt0000 = DateUtils.getTodayTimeAt0000();
                move2Someday(chart, todayTimeAt0000, MODE_SHORT);
                break;
            case R.id.pencil:
                // The date tag is null until a day is selected; the pencil does nothing before then.
                Object dateTag = dateView.getTag();
                // Before the first selection there is no day to open, so the click is ignored.
                if (dateTag == null) {
                    break;
                }
                long unix = (long) dateTag;
                openHealthyInfo(unix);
                break;
        }
    }

    /**
     * A running fling is stopped first so it cannot carry the view past the target. The selected
     * index is then shifted left by countX minus the offset. In MODE_SHORT with countX 16, index
     * 40 gives 40-(16-3)=27. In MODE_LONG with countX 32 it gives 40-27=13. MODE_PLAIN always
     * moves to 0.
     */
    public static void move2Someday(LineChart mChart, long selectedUnix, @ChartModeAnnotation int mode) {
        mChart.getOnTouchListener().stopDeceleration();
        int selectedIndex = getChartXIndexFromUnix(mChart, selectedUnix);
        int index = 0;

        if (mode == ChartVerticalFragment.MODE_SHORT) {
            // An index smaller than countX minus MODE_OFFSET gives a negative x. So does a day
            // that is not found, because the lookup then returns 0.
            index = selectedIndex - (mChart.getCountX() - ChartVerticalFragment.MODE_OFFSET);
        } else if (mode == ChartVerticalFragment.MODE_LONG) {
            index = selectedIndex - (mChart.getCountX() - 5);
        }
        LogTag.debug("selectedUnix-->>" + selectedUnix + ", countX-->>" + mChart.getCountX() + ", index1-->>" + index);
        mChart.moveViewToX(index);
    }

    /**
     * The day is passed under the key "unixTime".
     */
    private void openHealthyInfo(long unixTime) {
        Intent intent = new Intent(getActivity(), HealthyInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("unixTime", unixTime);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The chart's resources are released before the field is cleared. The unregister matches
        // the register in onCreate.
        super.onDestroy();
        if (chart != null) {
            chart.releaseRes();
            chart = null;
        }
        //解除事件注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 生理周期数据更新
     */
    public void onEventMainThread(ReservedNotify event) {
        LogTag.debug("========曲线图竖轴版界面====== bbt库生理周期更新了 ======");
        // Only marks the chart stale; the rebuild happens in refreshIfNeeded.
        needsRefresh = true;
    }

    /**
     * 健康记录或经期详情数据发生改变
     */
    public void onEventMainThread(TimestampEvent event) {
        LogTag.debug("========曲线图竖轴版界面 健康记录页面数据 和经期详情 事件做更改 ============>>" + DateUtils.getTime(event.timestamp));
        needsRefresh = true;
    }

    /**
     * A null event is logged and ignored and does not mark a refresh.
     */
    public void onEventMainThread(AbbtResultNotify event) {
        if (event == null) {
            Log.e(TAG, "曲线图竖轴版界面======onEventMainThread: 接收的通知参数为null");
            return;
        }
        Log.d(TAG, "onEventMainThread: ========曲线图竖轴版界面==== bbt库Abbt更新了========");
        needsRefresh = true;
    }

    /**
     * 更新单位：摄氏度模式或者是华氏度模式
     */
    public void onEventMainThread(UnitTypeEvent event) {
        if (event == null) {
            LogTag.error("SettingsEventForUnit: 曲线图竖轴版 接收的通知参数为null");
            return;
        }
        // Any type other than 1 is logged and ignored without marking a refresh.
        if (event.getType() != 1) {//只关注温度单位
            LogTag.error("SettingsEventForUnit: 曲线图竖轴版 接收的通知参数的type 不为温度单位的 " + event.getType());
            return;
        }
        LogTag.debug("SettingsEventForUnit: ========更新曲线图竖轴版页面==== 温度单位变化了,修改后=======>>" + UnitPreferences.getTemperatureUnit() + ", baseTemp.getTag()-->>" + baseTempView.getTag());
        needsRefresh = true;
    }

    /**
     * 曲线图中心线的摄氏度单位发生了改变的
     */
    public void onEventMainThread(MiddlelineUnitEvent event) {
        if (event == null) {
            LogTag.error("SettingsEventForUnit: 曲线图竖轴版 接收的通知参数为null");
            return;
        }

        // The midline pref is read again on rebuild, and clampMidline converts it if its unit no
        // longer matches.
        needsRefresh = true;
    }

    /**
     * Searches the first data set linearly for the entry whose day unix equals the argument
     * exactly, and returns that entry's x index. Null entries are skipped. When nothing matches it
     * returns 0, the same as the first day. Because of the exact match, callers pass a day's
     * midnight value, as loadChart and the today button do.
     */
    public static int getChartXIndexFromUnix(LineChart chart, long unix) {
        LineDataSet lineDataSet = (LineDataSet) (chart.getLineData().getDataSets().get(0));
        for (Entry e : lineDataSet.getYVals()) {
            if (e != null) {
                ChartDayData2 data2 = e.getChartDayData2();
                if (unix == data2.getUnix()) {
                    return e.getXIndex();
                }
            }
        }
        return 0;
    }
}
