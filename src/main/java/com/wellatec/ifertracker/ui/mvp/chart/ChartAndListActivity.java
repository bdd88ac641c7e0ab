/*
 * Shows a line chart and a list of the same days, keeps the two scrolled together, and lets the
 * user open a calendar to edit data or capture images of the view to save. Chart and main data
 * come from the launching intent or from saved state. The presenter is then bound to the chart and
 * list, and each window focus scrolls both to the selected day. Returning from the calendar with a
 * change resyncs the data and rebuilds the presenter. Leaving sends the updated main data and a
 * change flag back as the result, while sharing shows a loading state until bitmaps arrive through
 * onBitmapLoaded.
 */
package com.wellatec.ifertracker.ui.mvp.chart;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.b.d;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.p;
import com.github.mikephil.charting.d.q;
import com.github.mikephil.charting.d.r;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.model.profile.ProfileInfo;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.mvp.sync.DataSyncer;
import com.wellatec.ifertracker.ui.mvp.util.ListUtils;
import com.wellatec.ifertracker.ui.mvp.calendar.CalendarActivity3;
import com.wellatec.ifertracker.ui.mvp.chart.adapter.ChartAdapter;
import com.wellatec.ifertracker.ui.mvp.chart.model.ChartData;
import com.wellatec.ifertracker.ui.mvp.chart.presenter.ChartPresenter;
import com.wellatec.ifertracker.ui.mvp.chart.impl.ChartPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.chart.view.ChartView;
import com.wellatec.ifertracker.ui.mvp.main.model.MainData;
import com.wellatec.ifertracker.ui.mvp.shared.BitmapCallback;
import com.wellatec.ifertracker.ui.mvp.shared.CycleRecord;
import com.wellatec.ifertracker.ui.mvp.shared.ShareStorage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class ChartAndListActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, d, ChartView, BitmapCallback {
    private TextView shareTextView;
    TextView titleView;

    public ChartData chartData;
    public LineChart lineChart;
    ShareStorage shareStorage1;
    ShareStorage shareStorage2;
    ListView listView;
    RelativeLayout chartContainer;
    RelativeLayout shareContainer;
    ChartAdapter chartAdapter;

    AlertDialog dialog;
    private TextView backTextView;

    private ImageButton shareButton;
    private ImageButton calendarButton;
    private PhotoView sharePhotoView;

    /**
     * Bitmaps delivered by onBitmapLoaded under the flags picture1 and picture2. Both are cleared
     * whenever the preview is closed or saved, so null here means nothing is waiting to be
     * written.
     */
    private Bitmap pictureBitmap1;
    private Bitmap pictureBitmap2;

    /**
     * Holds the selected day as Unix seconds taken from chartData's day times, not a list row. -1
     * means no day, which makes both day searches below match nothing.
     */
    public int scrollPosition = -1;

    /**
     * Sticky flag: it is ORed with each calendar result and returned to the caller as
     * isDataChange.
     */
    private boolean dataChanged = false;
    /**
     * Set from the latest calendar result and cleared on the next window focus, so the rematch of
     * the saved day runs once per refresh.
     */
    private boolean pendingRefresh = false;
    MainData mainData;
    private ChartPresenter chartPresenter;
    public int scrollOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state uses the key chartData while the intent uses mChartData, so keep
        // onSaveInstanceState and the launching screen in step with these reads.
        if (savedInstanceState != null) {
            chartData = (ChartData) savedInstanceState
                    .getSerializable("chartData");
            mainData = (MainData) savedInstanceState
                    .getSerializable("mMainData");
            scrollPosition = savedInstanceState.getInt("scrollPositionUnix");
        } else {
            chartData = (ChartData) getIntent().getExtras()
                    .getSerializable("mChartData");
            mainData = (MainData) getIntent().getExtras()
                    .getSerializable("mMainData");
            // Only the intent path falls back to an empty ChartData, so the rest of onCreate works
            // on a non-null object.
            if (chartData == null) {
                // 趋势图-->>进入趋势图时,趋势图数据为空
                IfertrackerApp.logger.error("趋势图-->>进入趋势图时,趋势图数据为空");
                chartData = new ChartData();
            }
        }

        setContentView(R.layout.activity_chart_and_list);

        // Views must be looked up before the presenter and chart setup that use them.
        initViews();

        // Runs after the restore above, so a restored scrollPosition is replaced by the day time
        // at the selected index.
        initScrollPosition();

        setupPresenter();

        configureChart();
    }

    private void initScrollPosition() {
        // The selected index must lie inside the day times list, or get throws. The value is cast
        // because day times are kept as Integer seconds in an untyped list.
        scrollPosition = (Integer) chartData.getDayTimes().get(chartData.getSelectedIndex());
    }

    private void initViews() {
        chartContainer = (RelativeLayout) this
                .findViewById(R.id.chart_container);
        shareContainer = (RelativeLayout) this
                .findViewById(R.id.share_container);
        sharePhotoView = (PhotoView) this.findViewById(R.id.shareImage);
        backTextView = (TextView) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.chart_title_name);
        shareTextView = (TextView) this.findViewById(R.id.share);
        lineChart = (LineChart) this.findViewById(R.id.lineChart);
        listView = (ListView) this.findViewById(R.id.listView);
        shareButton = (ImageButton) this.findViewById(R.id.chart_share);
        calendarButton = (ImageButton) this.findViewById(R.id.chart_calendar);
        calendarButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
    }

    private void setupPresenter() {
        // Reset before each presenter is built, and onActivityResult calls this whole method again
        // after replacing chartData.
        chartData.setInitialized(false);
        chartPresenter = new ChartPresenterImpl(chartData, this, this);
        chartPresenter.bindViews(lineChart, listView);
        lineChart.setBackgroundColor(getResources().getColor(R.color.fafafa));

        // Each listener gets this activity, and a new set is added to the same observer and list
        // every time this method runs.
        ViewTreeObserver vto = chartContainer.getViewTreeObserver();
        vto.addOnPreDrawListener(new ChartPreDrawListener(this));
        vto.addOnDrawListener(new ChartDrawListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * android 点击返回键 触发该方法
     */
    @Override
    public void onBackPressed() {
        // With the share preview hidden, back finishes with a result. With the preview shown, back
        // only closes it and restores the toolbar buttons.
        if (sharePhotoView.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDataChange", dataChanged);
            // Current time in Unix seconds. The loop picks the first non-zero day that falls on
            // today, and only when scrollPosition holds a day.
            int time2 = (int) (System.currentTimeMillis() / 1000L);
            int i = -1;
            for (int j = 0; j < chartData.getDayTimes().size(); j++) {
                long time1 = ((Integer) chartData.getDayTimes().get(j)) * 1000L;
                if (time1 != 0 && scrollPosition != -1
                        && AppUtil.isSameDay(time1,
                        time2 * 1000L)) {
                    i = j;
                    IfertrackerApp.logger.debug("趋势图333-->>time1-->>" + time1 + ",time2-->>" + time2
                            * 1000L + ", i-->>" + i);
                    break;
                }
            }
            if (i != -1) {
                this.chartData.setSelectedIndex(i);
            }
            // The possibly reselected chartData goes back inside mainData under the same key the
            // caller sent, with result code -1, which is Activity.RESULT_OK.
            mainData.setChartData(chartData);
            bundle.putSerializable("mMainData", mainData);
            intent.putExtras(bundle);
            this.setResult(-1, intent);
            super.onBackPressed();
        } else {
            sharePhotoView.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.VISIBLE);
            shareTextView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.tv_xybzt));
            // Dropping both bitmaps means a later save writes nothing until a new share completes.
            pictureBitmap1 = null;
            pictureBitmap2 = null;
        }
    }

    private void configureChart() {
        lineChart.setStartAtZero(false);
        lineChart.setDrawLegend(false); // Hides the color information
        lineChart.setNoDataText(getString(R.string.empty_item_tip));
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(true);// 选中显示指示样式（线样式）
        lineChart.b(0f, 0f, 0f, 0f);

        // disable / enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setDrawVerticalGrid(true);
        lineChart.setDrawHorizontalGrid(true);
        lineChart.setDrawBorder(true);// 描边

        lineChart.setmOnSlidingChart(this);// 滑动趋势图,handler给listview跳转
        lineChart.setmListView(listView);
        lineChart.setDrawXLabels(true);// 确定是否绘制X轴
        lineChart.setDrawYLabels(true);// 确定是否绘制Y轴
        lineChart.setDrawYValues(true);
        lineChart.getXLabels().a(q.BOTTOM);

        lineChart.setDrawXLabelViews(true);
        XLabelView customXlabelView = new XLabelView(this, this,
                R.layout.labelview_xlabel);
        lineChart.setmXLabelView(customXlabelView);
        lineChart.setDrawMarkerViews(true);
        // The asset font is used for chart values and is also passed to both label objects below.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "OpenSans-Light.ttf");
        lineChart.setValueTypeface(tf);

        p xl = lineChart.getXLabels();
        xl.a(tf);
        xl.a(-2);
        xl.a(true);

        r yl = lineChart.getYLabels();
        yl.a(tf);
        yl.a(8);
        yl.c = 1;
        lineChart
                .b(chartData.getEntries().size() / 31.0F,
                        1.0F);
        lineChart.a(0, 0.0F);

        lineChart.invalidate();
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Rows 0 and 1 and the last two rows are ignored. Any other tap scrolls so the tapped row
        // sits third from the top; for example, tapping row 10 calls setSelection(8).
        if (arg2 > 1 && arg2 < (chartAdapter.getCount() - 2))
            listView.setSelection(arg2 - 2);
    }

    @Override
    public void a(float percent) {
        // Maps a fraction onto count minus 5 rows, truncating, so 105 rows and 0.5 select row 50.
        // scrollToIndex uses the list item count minus 5 for the reverse mapping.
        int position = (int) ((chartAdapter.getCount() - 5) * percent);
        listView.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        // Taps that the guard reports as too fast are dropped, so the calendar or a save is not
        // started twice.
        if (AppUtil.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.chart_calendar:
                intent = new Intent(this, CalendarActivity3.class);
                Bundle b = new Bundle();
                ProfileInfo mProfileInfoEntity = mainData.getUserInfo().getProfileInfo();
                b.putSerializable("mMainData", mainData);
                b.putSerializable("mProfileInfoEntity", mProfileInfoEntity);
                intent.putExtras(b);
                // Request code 1007 is the one onActivityResult checks to refresh after calendar
                // edits.
                startActivityForResult(intent, 1007);
                break;

            case R.id.chart_share:
                IfertrackerApp.logger.debug("onClick-->>趋势图-->>分享");
                // Only the loading state starts here. The images arrive later in onBitmapLoaded,
                // which shows the preview and ends loading.
                setLoading(true);
                break;
            case R.id.share:
                IfertrackerApp.logger.debug("onClick-->>趋势图-->>保存分享");
                IfertrackerApp.logger.debug("BBTCardView-->>保存图片路径bitmap1是否为空-->>" + (pictureBitmap1 == null));
                IfertrackerApp.logger.debug("BBTCardView-->>保存图片路径bitmap2是否为空-->>" + (pictureBitmap2 == null));
                if (pictureBitmap1 != null) {
                    // The file is named from epoch seconds. At second 1000 the first image becomes
                    // 1000.png and the second 1002.png, so two saves in one second do not collide.
                    String timeString = System.currentTimeMillis() / 1000 + ".png";
                    String path = ShareStorage.PICTURE_PATH
                            + File.separator + timeString;
                    boolean isSuccess = AppUtil.saveBitmap(pictureBitmap1, path);
                    AppUtil.scanFile(path, this);
                    // The toast appears only when the bitmap was written.
                    if (isSuccess) {
                        Toast.makeText(ChartAndListActivity.this, getString(R.string.share_choose_picture),
                                Toast.LENGTH_LONG).show();
                    }
                    IfertrackerApp.logger.debug("BBTCardView-->>保存图片路径1-->>" + path + ", isSuccess-->>" + isSuccess);
                }
                if (pictureBitmap2 != null) {
                    // The addition runs before the string concatenation, so this is seconds plus
                    // 2, not the seconds with a 2 appended.
                    String timeString = System.currentTimeMillis() / 1000 + 2 + ".png";
                    String path = ShareStorage.PICTURE_PATH
                            + File.separator + timeString;
                    boolean isSuccess = AppUtil.saveBitmap(pictureBitmap2, path);
                    AppUtil.scanFile(path, this);
                    if (isSuccess) {
                        Toast.makeText(ChartAndListActivity.this, getString(R.string.share_choose_picture),
                                Toast.LENGTH_LONG).show();
                    }
                    IfertrackerApp.logger.debug("BBTCardView-->>保存图片路径2-->>" + path + ", isSuccess-->>" + isSuccess);
                }
                // Saving also closes the preview, the same way back does while it is shown.
                sharePhotoView.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                calendarButton.setVisibility(View.VISIBLE);
                shareTextView.setVisibility(View.GONE);
                titleView.setText(getString(R.string.tv_xybzt));
                pictureBitmap1 = null;
                pictureBitmap2 = null;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IfertrackerApp.logger.info("趋势图-->>requestCode-->>" + requestCode + ", resultCode-->>"
                + resultCode);
        switch (requestCode) {
            case 1007:
                // data is read without a null check, so the calendar screen must return an intent
                // for this request.
                pendingRefresh = data.getBooleanExtra("isDataChange", false);
                dataChanged = dataChanged || pendingRefresh;
                IfertrackerApp.logger.debug("趋势图-->>是否有数据改变-->>" + dataChanged);
                if (pendingRefresh) {
                    DataSyncer dataSyncer = new DataSyncer();
                    mainData = dataSyncer.syncMainData(mainData);
                    // Despite its name, this holds the old item height. It is copied onto the
                    // synced chartData so scrollToIndex keeps the same height for mapping rows to
                    // chart offsets.
                    int position = chartData.getItemHeight();
                    chartData = mainData.getChartData();
                    chartData.setItemHeight(position);
                    chartData.setInitialized(false);
                    IfertrackerApp.logger.debug("趋势图-->>重新刷新视图");
                    // Rebinds the presenter to the new chartData. The scroll to the saved day
                    // waits for window focus, where pendingRefresh is consumed.
                    setupPresenter();
                }
                break;
            default:
                break;
        }
    }

    private void scrollToSavedDate() {
        // scrollPosition is already in seconds, so it is scaled to milliseconds like each day time
        // before the same-day check.
        long time2 = scrollPosition;
        int i = -1;
        for (int j = 0; j < chartData.getDayTimes().size(); j++) {
            long time1 = ((Integer) chartData.getDayTimes().get(j)) * 1000L;
            if (time1 != 0 && scrollPosition != -1
                    && AppUtil.isSameDay(time1,
                    time2 * 1000L)) {
                i = j;
                IfertrackerApp.logger.debug("趋势图-->>time1-->>" + time1 + ",time2-->>" + time2
                        * 1000L + ", i-->>" + i);
                break;
            }
        }
        if (i != -1) {
            this.chartData.setSelectedIndex(i);
        }
        IfertrackerApp.logger.debug("趋势图-->>onWindowFocusChanged-->>"
                + (chartData.getSelectedIndex() - 2));
        // Minus 2 leaves two rows above the selected day, matching onItemClick, and scrollToIndex
        // clamps a negative result to 0.
        this.scrollToIndex(chartData.getSelectedIndex() - 2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chartData", chartData);
        outState.putSerializable("mMainData", mainData);
        outState.putInt("scrollPositionUnix", scrollPosition);
    }

    @Override
    public ChartAdapter getChartAdapter() {
        return chartAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only right after a calendar change does focus rematch the saved day, since chartData
            // was replaced and its selected index may no longer point at that day.
            if (dataChanged && pendingRefresh) {
                pendingRefresh = false;
                scrollToSavedDate();
            } else {
                // 滑动到对应的时间
                this.scrollToIndex(chartData.getSelectedIndex() - 2);
            }
        }
    }

    /**
     * Scrolls the list to the given row and pans the chart by the same fraction of its range.
     */
    public void scrollToIndex(int value) {
        if (chartData == null) {
            IfertrackerApp.logger.error("趋势图-->>==chartData为空====>>");
            return;
        }
        // Rows past the end of the list are refused. Negative rows, which come from a selected
        // index below 2, become row 0.
        if (value >= chartData.getListItems().size()) {
            IfertrackerApp.logger.error("趋势图-->>指定的某个位置不合法======>>" + chartData.getListItems().size());
            return;
        }
        if (value < 0) {
            IfertrackerApp.logger.debug("趋势图-->>==小于0是有可能的====>>" + value);
            value = 0;
        }

        // The log reads dayTimes at the same row, so dayTimes must be at least as long as the list
        // items.
        IfertrackerApp.logger.info("====当前状态-->>趋势图-->>显示的位置为--->>" + value + " , 日期为-->>"
                + AppUtil.formatDate(((Integer) chartData.getDayTimes().get(value)) * 1000L));
        listView.setSelection(value);
        // Worked example: value 50, item height 40 and 105 list items give offset 2000 over
        // 40*100, which is 0.5. With 132 entries the chart then gets 0.5*(132-31-1), which is 50.
        // The height cancels, so z is value divided by list size minus 5.
        int offsetValue = (int) ((value) * chartData.getItemHeight());
        float z;
        // A zero item height leaves the chart where it is and moves only the list.
        if (chartData.getItemHeight() != 0) {
            z = (float) offsetValue
                    / (chartData.getItemHeight() * (chartData
                    .getListItems().size() - 5));
            IfertrackerApp.logger.info("趋势图-->>分比为--->>=" + z);
            // With no entries the chart is not moved.
            if (chartData.getEntries().size() != 0) {
                lineChart
                        .a((z * (chartData
                                        .getEntries().size()
                                        - 31 - 1)),
                                true);
            }
        }
    }

    // 显示或隐藏加载对话框
    public void setLoading(boolean isLoading) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so this may be called from any thread.
        runOnUiThread(new ShowLoadingTask(this, isLoading));
    }

    // 更新ListView对象
    private void updateListAsync(LinkedList<CycleRecord> value) {
        // Hands the records to the UI thread the same way setLoading does.
        runOnUiThread(new UpdateListTask(this, value));
    }

    /**
     * Returns start and end as Unix seconds. An empty list gives the current time for both;
     * otherwise start is the first day of the first record and end is the last day of the last
     * record, so those two records must each hold at least one day.
     */
    private Map buildDateRange(LinkedList<CycleRecord> mListData) {
        Map dateRange = new HashMap();
        if (ListUtils.isEmpty(mListData)) {
            dateRange.put("start", (int) (System.currentTimeMillis() / 1000));
            dateRange.put("end", (int) (System.currentTimeMillis() / 1000));
        } else {
            List start = mListData.get(0).getDayTimes();
            List end = mListData.get(mListData.size() - 1).getDayTimes();
            dateRange.put("start", start.get(0));
            dateRange.put("end", end.get(end.size() - 1));
        }
        return dateRange;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String flag) {
        IfertrackerApp.logger.debug("BBTCardView-->>获取完bitmap后启动显示Activity");
        // flag must not be null. picture1 is only stored, while picture2 is stored, shown in the
        // preview and ends loading, and any other flag is ignored.
        if (flag.equals("picture1")) {
            this.pictureBitmap1 = bitmap;
        } else if (flag.equals("picture2")) {
            this.pictureBitmap2 = bitmap;
            sharePhotoView.setImageBitmap(bitmap);
            sharePhotoView.setVisibility(View.VISIBLE);
            shareTextView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
            setLoading(false);
        }
    }
}
