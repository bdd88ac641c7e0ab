/*
 * Displays one menstrual cycle's chart as a zoomable image, and lets the user save a date-labelled
 * copy or pick another cycle. dealLogicAfterInitView starts from the globally current cycle and
 * calls initChart, which sizes the chart, plots that single cycle and fills the date-range text.
 * After the next layout pass, a one-shot listener turns the chart into a temporary JPEG shown in
 * the PhotoView, then builds the labelled bitmap that the save button writes out. Picking a cycle
 * passes state through SelectCycleActivity's static fields, and onActivityResult reruns initChart
 * for the chosen index. onDestroy frees both bitmaps and any open dialog.
 */
package com.wellatec.ifertracker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.meldarix.array.FileUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.chart.ChartVerticalFragment;
import com.wellatec.ifertracker.ui.chart.SelectCycleActivity;
import com.wellatec.log.LogTag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 选中周期时的彩色曲线的展示界面
 */
public class PrintChartColoursActivity extends BaseActivity2 implements View.OnClickListener {
    public static final String TAG9 = "PrintChartColours";
    /**
     * Intent extra key for the chart height. initChart reads it with getInt, which yields 0 when
     * the extra is absent, so the launching screen must supply it.
     */
    public static final String EXTRA_CHART_HEIGHT = "chartHeight";
    /*曲线的控件*/
    private LineChart chart;
    /*显示日期范围的View*/
    private TextView dateRangeText;
    /**
     * Shows the rendered chart as an image; the live chart only supplies the bitmap that ends up
     * here.
     */
    private PhotoView photoView;
    /**
     * Plain chart snapshot that is written to the temporary file in displayChartImage and recycled
     * in onDestroy.
     */
    private Bitmap chartBitmap;
    /**
     * Temporary JPEG path, set in displayChartImage and read again by the loader callbacks that
     * delete the file.
     */
    private String photoPath;

    /**
     * Kept in a field so onDestroy can cancel a save-result dialog that is still showing.
     */
    private FinishDialog saveDialog;
    /**
     * Passed to the cycle picker as the pre-checked entry, and replaced by the picker's result.
     */
    private int selectedPeriodIndex;//当前选中周期的index
    private Bitmap labeledChartBitmap;//带有日期范围的bitmap

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_print_chart_colours);
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {
        // Starts on the cycle the global data marks as current; with no global data nothing is
        // drawn.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (null != allGlobalData) {
            selectedPeriodIndex = allGlobalData.currentCycleInfoIndex;
            initChart(selectedPeriodIndex);
            if (Build.VERSION.SDK_INT >= 11) {
                // setLayerType exists from API level 11, hence the version check.
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private void initChart(final int position) {
        // The chart and the PhotoView both take the caller's height, so the image fills the same
        // space as the chart. getExtras() must not return null here.
        ViewGroup.LayoutParams chartLayoutParams = chart.getLayoutParams();
        Bundle extras = getIntent().getExtras();
        int chartHeight = extras.getInt(EXTRA_CHART_HEIGHT);
        chartLayoutParams.height = chartHeight;
        LogTag.debug("曲线图的高度为-->>" + chartHeight);
        chart.setLayoutParams(chartLayoutParams);
        photoView.getLayoutParams().height = chartHeight;
        // The listener removes itself on its first call, so each initChart call yields one
        // snapshot. It runs on a later layout pass, once the data set below is already in the
        // chart.
        chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //展示图片
                displayChartImage();
                createLabeledBitmap(position);
            }
        });

        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData == null) {
            Log.e(TAG9, "initChart: 获取到的全局的视图数据为空");
            return;
        }
        CopyOnWriteArrayList<CycleInfo> cycleInfoList = allGlobalData.cycleInfoList;
        // A one-element list limits the chart to the selected cycle; cycleInfoList.get throws if
        // position is outside the list.
        CopyOnWriteArrayList<CycleInfo> cycleInfoArrayList = new CopyOnWriteArrayList<>();
        CycleInfo cycleInfo = cycleInfoList.get(position);
        cycleInfoArrayList.add(cycleInfo);
        ChartVerticalFragment.initChart(chart, this, 2, cycleInfoArrayList, 0L, null);
        int currentCycleInfoIndex = allGlobalData.currentCycleInfoIndex;
        // currentCycleInfoIndex decides whether the shown range ends with the 'today' text or with
        // the cycle's computed end date.
        setDateRangeText(dateRangeText, cycleInfo, position, currentCycleInfoIndex);
    }

    /**
     * Builds the bitmap the save button writes out, labelled with the cycle's start and end dates.
     * The end is start plus cycleLength − 1 days, and a same-year end is shortened to MM.dd. For
     * example, start 2021.03.01 with length 28 gives "2021.03.01 ~ 03.28", while start 2020.12.20
     * with length 30 gives "2020.12.20 ~ 2021.01.18".
     */
    private void createLabeledBitmap(int index) {
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData == null) {
            Log.e(TAG9, "initChart: 获取到的全局的视图数据为空");
            return;
        }
        CopyOnWriteArrayList<CycleInfo> cycleInfoList = allGlobalData.cycleInfoList;

        CycleInfo cycleInfo = cycleInfoList.get(index);
        long startUnix = cycleInfo.acrInfo.startTime;//开始的时间戳
        //开始时间的年份
        Calendar startDate = Calendar.getInstance();
        // startTime is in seconds, so it is scaled to milliseconds for Calendar and divided back
        // after the date arithmetic.
        startDate.setTimeInMillis(startUnix * 1000L);
        int startTimeY = startDate.get(Calendar.YEAR);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        //开始的日期
        String acrDate = DateUtils.getTime(startUnix, dateFormat);
        Calendar eDate = Calendar.getInstance();
        eDate.setTimeInMillis(startUnix * 1000L);
        // cycleLength counts the start day itself, hence the minus one: a 28-day cycle starting
        // 2020.01.01 ends on 2020.01.28.
        eDate.add(Calendar.DAY_OF_MONTH, cycleInfo.acrInfo.cycleLength - 1);
        int endTimeY = eDate.get(Calendar.YEAR);
        long endUnix = eDate.getTimeInMillis() / 1000L;
        String endAcDate = DateUtils.getTime(endUnix, dateFormat);
        SimpleDateFormat df2 = new SimpleDateFormat("MM.dd", Locale.getDefault());
        String endShortDate = DateUtils.getTime(endUnix, df2);
        //同一年时结束日期省略年份
        String dateRangeStr = acrDate + " ~ " + (startTimeY == endTimeY ? endShortDate : endAcDate);
        // Unlike the on-screen text, this label never uses the 'today' wording, even for the
        // current cycle.
        labeledChartBitmap = chart.getChartBitmap2(dateRangeStr);
    }

    /**
     * 设置显示日期范围的View
     */
    public static void setDateRangeText(TextView dateRangeView, final CycleInfo cycleInfo, final int cycleIndex,
                                        final int currentCycleInfoIndex) {
        // Logs and returns without touching the view when either argument is null.
        if (dateRangeView == null || cycleInfo == null) {
            LogTag.error("参数异常");
            return;
        }
        long startUnix = cycleInfo.acrInfo.startTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String acrDate = DateUtils.getTime(startUnix, dateFormat);//开始时间
        String dateRangeStr;
        // The current cycle ends with the localized 'today' string. Any other cycle ends
        // cycleLength − 1 days after its start, e.g. start 2021.05.10 with length 30 ends
        // 2021.06.08.
        if (cycleIndex == currentCycleInfoIndex) {//当前周期
            dateRangeStr = acrDate + " ~ " + dateRangeView.getContext().getString(R.string.text_today);
        } else {
            Calendar eDate = Calendar.getInstance();
            eDate.setTimeInMillis(startUnix * 1000L);
            eDate.add(Calendar.DAY_OF_MONTH, cycleInfo.acrInfo.cycleLength - 1);//经历了多少天
            long endUnix = eDate.getTimeInMillis() / 1000L;
            String endAcDate = DateUtils.getTime(endUnix, dateFormat);
            dateRangeStr = acrDate + " ~ " + endAcDate;
        }
        dateRangeView.setText(dateRangeStr);
    }

    /**
     * 设置显示日期范围的View
     */
    public static void setDateRangeText(TextView dateRangeView, CycleInfo cycleInfo, int cycleIndex,
                                        int currentCycleInfoIndex, CopyOnWriteArrayList<CycleInfo> cycleInfoList) {
        // This variant's range runs from the cycle at cycleIndex to the cycle two positions later.
        // A null or empty list also aborts.
        if (dateRangeView == null || cycleInfo == null || cycleInfoList == null || cycleInfoList.isEmpty()) {
            LogTag.error("参数异常");
            return;
        }
        long startUnix = cycleInfo.acrInfo.startTime;
        cycleInfoList.size();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String acrDate = DateUtils.getTime(startUnix, dateFormat);//开始时间
        String dateRangeStr;

        // If the cycle two places later is the current one or beyond, the range ends with 'today':
        // cycleIndex 3 with current 5 gives 5 >= 5. With cycleIndex 1 and current 5, 3 < 5, so the
        // end is the last day of cycle 3, i.e. its start plus its cycleLength − 1 days.
        if (cycleIndex + 2 >= currentCycleInfoIndex) {//当前周期
            dateRangeStr = acrDate + " ~ " + dateRangeView.getContext().getString(R.string.text_today);
        } else {
            Calendar eDate = Calendar.getInstance();
            CycleInfo cycleInfo2 = cycleInfoList.get(cycleIndex + 2);
            eDate.setTimeInMillis(cycleInfo2.acrInfo.startTime * 1000L);
            eDate.add(Calendar.DAY_OF_MONTH, cycleInfo2.acrInfo.cycleLength - 1);//经历了多少天
            long endUnix = eDate.getTimeInMillis() / 1000L;
            String endAcDate = DateUtils.getTime(endUnix, dateFormat);
            dateRangeStr = acrDate + " ~ " + endAcDate;
        }
        dateRangeView.setText(dateRangeStr);
    }

    /**
     * 展示曲线图片
     */
    private void displayChartImage() {
        // Writes the snapshot to disk and shows it through ImageLoader rather than setting the
        // bitmap directly. If the file cannot be written it returns early and leaves the PhotoView
        // empty.
        chartBitmap = chart.getChartBitmap1();
        photoPath = saveBitmapToFile(chartBitmap);
        if (photoPath == null) {
            LogTag.debug("获取的保存临时彩色曲线的路径photoPath == null");
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size into opts without allocating pixels, so
        // decodeFile returns no bitmap here.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        Log.d(TAG9, "showImage: width-->" + width + "height-->" + height);
        //读取本地图片到ImageView显示
        ImageLoader imageLoader = ImageLoader.getInstance();
        // options stays null for images taller than wide, so those load with the loader's
        // configured defaults.
        DisplayImageOptions options = null;
        if (height <= width) {//图片的高度不大于宽度时不缩放，并使用RGB_565
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // Tall images are fitted whole, while wide or square ones fill the view and are cropped;
        // e.g. 1080×600 uses CENTER_CROP.
        photoView.setScaleType(height > width ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // Every outcome except start deletes the temporary file, so the copy on disk lives only
        // while it is being loaded.
        imageLoader.displayImage("file:///" + photoPath, photoView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                //删除临时文件
                deleteTempFile(photoPath);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //删除临时文件
                deleteTempFile(photoPath);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                //删除临时文件
                deleteTempFile(photoPath);
            }
        });
        Log.d(TAG9, "设置bitmap-->>height-->>" + chartBitmap.getHeight() + ", width-->>" + chartBitmap.getWidth() + ", photoPath-->>" + photoPath);
    }

    /**
     * 保存bitmap到文件中
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        // A null bitmap, a directory that cannot be created, or any write error all yield null.
        // The current time in milliseconds makes each file name distinct.
        if (bitmap != null) {
            String filename = System.currentTimeMillis() + "_nordvale_temp.jpg";
            try {
                File appDir = new File(StoragePaths.PIC_TEMP_DIR);
                boolean success = true;
                if (!appDir.exists()) {
                    success = appDir.mkdirs();
                }
                if (!success) {
                    Log.d(TAG9, "saveFile-->创建路径失败 isSuccess:  " + false);
                    return null;
                }
                File myCaptureFile = new File(appDir, filename);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                // Quality 100 is the highest JPEG setting compress accepts; the stream is flushed
                // and closed before the path is returned for decoding.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                Log.d(TAG9, "saveFile: myCaptureFile.getPath()" + myCaptureFile.getPath());
                return StoragePaths.PIC_TEMP_DIR + filename;
            } catch (Exception e) {
                Log.d(TAG9, e.getMessage(), e);
            }
        }
        return null;
    }

    private void deleteTempFile(final String path) {
        // Deletion runs off the main thread; scanPhotos is then given the same path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean deleteFile = FileUtils.deleteFile(path);
                Log.d(TAG9, "删除图片是否成功-->>" + deleteFile);
                CommonUtils.scanPhotos(path, PrintChartColoursActivity.this);
            }
        }).start();
    }

    private void bindViews() {
        chart = (LineChart) findViewById(R.id.mChart);
        dateRangeText = (TextView) findViewById(R.id.date_range);
        photoView = (PhotoView) findViewById(R.id.chart_photoview);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.print_save).setOnClickListener(this);
        findViewById(R.id.select_period).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the dialog here keeps it from outliving the activity's window.
        if (null != saveDialog) {
            saveDialog.cancel();
            saveDialog = null;
        }
        recycleResources();//手动回收资源
        // The isRecycled checks skip bitmaps already freed by recycleResources, and the fields are
        // nulled afterwards.
        if (chartBitmap != null && !chartBitmap.isRecycled()) {
            chartBitmap.recycle();
            chartBitmap = null;
        }
        if (labeledChartBitmap != null && !labeledChartBitmap.isRecycled()) {
            labeledChartBitmap.recycle();
            labeledChartBitmap = null;
        }
        System.gc();
    }

    private void recycleResources() {
        CommonUtils.recycleImageView(photoView);
        chart.releaseRes();
        CommonUtils.recycleBitmap(chartBitmap);
        CommonUtils.recycleBitmap(labeledChartBitmap);
        System.gc();
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Back closes the screen. Save writes the labelled bitmap to the gallery under a
        // millisecond-based name and reports the outcome in a dialog. Select opens the cycle
        // picker with the current choice checked.
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.print_save) {
            String photoName = System.currentTimeMillis() + ".jpg";
            boolean isSuccess = chart.saveToGallery1(photoName, 100, labeledChartBitmap);
            Resources resources = getResources();
            String successHint = resources.getString(R.string.hint_successSave);
            String failHint = resources.getString(R.string.hint_failSave);
            saveDialog = new FinishDialog(this, isSuccess ? successHint : failHint, isSuccess, null);
            saveDialog.show();
        } else if (id == R.id.select_period) {
            startSelectCycleActivity(this, selectedPeriodIndex);
        }
    }

    /**
     * Request code for the cycle picker; onActivityResult tests only the result code, not this
     * value.
     */
    private static final int PICK_REQUEST = 402;

    public static void startSelectCycleActivity(final Activity activity, int selectedCycleIndex) {
        // Hands data to SelectCycleActivity through its static fields, which must be set before it
        // starts; if the converted cycle list is null, the picker is not opened.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData == null) {
            Log.e(TAG9, "startSelectCycleActivity: 全局视图数据为空");
            return;
        }
        Intent intent = new Intent(activity, SelectCycleActivity.class);
        SelectCycleActivity.cycleList = CycleDataUtils.getAcrInfo(allGlobalData.cycleInfoList);
        SelectCycleActivity.checkedCycleIndex = selectedCycleIndex;
        if (null != SelectCycleActivity.cycleList) {
            activity.startActivityForResult(intent, PICK_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 302 is handled. The chosen index is read back from the same static
        // field the picker was seeded with, and initChart redraws the chart, the date text and
        // both bitmaps for it.
        if (resultCode == 302) {
            int checkedCycleIndex = SelectCycleActivity.checkedCycleIndex;
            LogTag.debug("选中的index为-->>" + checkedCycleIndex);
            selectedPeriodIndex = checkedCycleIndex;
            initChart(checkedCycleIndex);

        }
    }
}
