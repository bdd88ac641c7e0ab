/*
 * Landscape chart screen: once the views are bound, it loads the global chart data and positions
 * the chart on today at midnight. It also fills the detail labels with "--" placeholders. The
 * chart's scroll-selection listener is given this activity, so a selected day can be reflected on
 * screen. The today button scrolls the chart back to the current day, and the screen-change button
 * simply closes this screen.
 */
package com.wellatec.lemon.ui.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.meldarix.util.time.TimeFormatUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.data.AppDataManager;
import com.wellatec.lemon.model.GlobalViewData;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * 横屏-显示表格的Activity
 */
public class ChartHorizontalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in bindViews; the listener setup and every ChartHelper call below need it to be
     * non-null.
     */
    private LineChart chart;

    TextView baseTempText;
    TextView ovulationText;
    TextView pregnancyText;
    TextView sexText;
    TextView cervicalMucusText;
    TextView dayTypeText;
    TextView dateText;

    public ImageView todayImage;

    String selectedDate;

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

    @Override
    public void dealLogicAfterInitView() {
        // Midnight of the current day is the position key, the same kind of value the today button
        // later passes to move2Someday.
        long today = TimeFormatUtil.getTodayTimeAt0000();
        loadChartData(today);

        setLabelTexts();
    }

    /**
     * 加载图表数据并定位到指定的时间
     */
    private void loadChartData(long timeToChoose) {
        // The listener is attached before the data check, so it is registered even when no global
        // data exists and the chart is left without data.
        bindChartListener();
        GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
        if (null != allData) {
            ChartHelper.initChart(chart, this, 1, allData.chartData, timeToChoose);
        }
    }

    private void setLabelTexts() {
        // Each label gets its localized title followed by " --" until a day supplies real values;
        // the day-type and date labels are not set here.
        String baseTempString = getResources().getString(R.string.chart_text_BBT) + " --";
        baseTempText.setText(baseTempString);

        String ovulationTestString = getResources().getString(R.string.chart_text_test_ovulation) + " --";
        ovulationText.setText(ovulationTestString);

        String pregnancyTestString = getResources().getString(R.string.chart_text_test_pregnant) + " --";
        pregnancyText.setText(pregnancyTestString);

        String sexString = getResources().getString(R.string.chart_text_sex) + " --";
        sexText.setText(sexString);

        String cervicalMucusString = getResources().getString(R.string.chart_text_cervicalMucus) + " --";
        cervicalMucusText.setText(cervicalMucusString);

        ChartHelper.setTodayImageSrc(todayImage);
    }

    /**
     * 绑定点击查看某天时,界面展示信息的回调函数
     */
    private void bindChartListener() {
        chart.setChartScrollSelectedListener(new ChartScrollListener(this));
    }

    /**
     * 绑定所有的控件
     */
    private void bindViews() {
        chart = (LineChart) findViewById(R.id.chart1);

        baseTempText = (TextView) findViewById(R.id.base_temp);
        ovulationText = (TextView) findViewById(R.id.ovu_paper);
        pregnancyText = (TextView) findViewById(R.id.early_pregnancy);
        sexText = (TextView) findViewById(R.id.some_love);
        cervicalMucusText = (TextView) findViewById(R.id.gongjingnianye);
        dayTypeText = (TextView) findViewById(R.id.day_type);
        dateText = (TextView) findViewById(R.id.date);

        findViewById(R.id.change_screen).setOnClickListener(this);

        todayImage = (ImageView) findViewById(R.id.today);
        todayImage.setOnClickListener(this);

    }




    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.change_screen:
                finish();
                break;
            case R.id.today:

                // Recomputed on each click, so after midnight passes the button moves to the new
                // day rather than the one used when the screen loaded.
                long today = TimeFormatUtil.getTodayTimeAt0000();
                ChartHelper.move2Someday(chart, today);
                break;
        }

    }
}
