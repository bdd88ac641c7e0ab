/*
 * Shows one cycle's line chart as a zoomable image and lets the user save that image to the
 * gallery. initChart sizes the chart and the PhotoView to the height passed in the intent, fills
 * the chart with the chosen cycle and waits for layout. saveChartBitmap then captures the chart
 * into chartBitmap, writes a preview file, loads it into the PhotoView and deletes the file once
 * it has loaded. The save button writes chartBitmap again under a new name. The date-range helpers
 * and the cycle-picker launcher are static and also serve the black-and-white screen.
 */
package com.wellatec.lemon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.meldarix.utils.time.TimeFormatUtil;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellatec.ifertracker.R;
import com.wellatec.log.AppLog;
import com.wellatec.lemon.data.CycleInfo;
import com.wellatec.lemon.data.GlobalViewData;
import com.wellatec.lemon.manager.AppDataManager;
import com.wellatec.lemon.util.AcrInfoUtils;
import com.wellatec.lemon.util.EventHelper;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.chart.ChartHelper;
import com.wellatec.lemon.ui.chart.SelectCycleActivity;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 彩色图表绘制界面
 */
public class PrintChartColoursActivity extends BaseActivity implements View.OnClickListener {

	public static final String COLOUR_LOG_TAG = "PrintChartColours";
	/**
	 * Intent extra holding the height in pixels that initChart applies to both the chart and the
	 * preview image.
	 */
	public static final String EXTRA_CHART_HEIGHT = "chartHeight";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_print_chart_colours);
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
		GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
		if (null != allData) {
			int checkLast = allData.currentCycleIndex;
			selectedIndex = checkLast;
			initChart(selectedIndex);
		}
	}

	private void initChart(int index) {
		ViewGroup.LayoutParams chartParam = chart.getLayoutParams();
		// getExtras must not be null here; a Bundle without this key yields 0.
		int chartHeight = getIntent().getExtras().getInt(EXTRA_CHART_HEIGHT);
		chartParam.height = chartHeight;
		AppLog.d("曲线图的高度为-->>" + chartHeight);
		chart.setLayoutParams(chartParam);
		/**高度与图表相等*/
		ViewGroup.LayoutParams photoViewParam = photoView.getLayoutParams();
		photoViewParam.height = chartHeight;
		photoView.setLayoutParams(photoViewParam);

		// The one-shot listener runs on a later layout pass, after this method has put the cycle
		// data into the chart, so the captured image includes that data.
		chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// 图表布局完成后生成预览图片
				saveChartBitmap();
			}
		});
		GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
		if (null == allData) {
			Log.e(COLOUR_LOG_TAG, "initChart: 获取到的全局的视图数据为空");
			return;
		}
		CopyOnWriteArrayList<CycleInfo> allCycleInfos = allData.cycleInfos;
		// Only the selected cycle is charted, wrapped in a one-element list.
		CopyOnWriteArrayList<CycleInfo> cycleInfos = new CopyOnWriteArrayList<>();
		CycleInfo cycleInfo = allCycleInfos.get(index);
		cycleInfos.add(cycleInfo);
		ChartHelper.initChart(chart, this, 2, cycleInfos, 0L);
		// currentCycleIndex is used as the index of the newest cycle, so the four-argument
		// overload ends the text at today only for that cycle.
		int totalCycle = allData.currentCycleIndex;
		setDateRangeText(dateRangeView, cycleInfo, index, totalCycle);
	}

	/**
	 * startTime is in seconds: it is multiplied by 1000 for Calendar and divided back for
	 * TimeFormatUtil. For any other cycle the end date is the start plus dayCount - 1 days, so a
	 * dayCount of 28 ends 27 days after the start. A null view or cycle leaves the text unchanged.
	 */
	public static void setDateRangeText(TextView dateRangeView, CycleInfo cycleInfo, int selectedIndex, int totalCycle) {
		if (null == dateRangeView || null == cycleInfo) {
			AppLog.e("参数异常");
			return;
		}
		long cycleStart = cycleInfo.cycle.startTime;
		Context context = dateRangeView.getContext();
		String startDate = TimeFormatUtil.getTime(cycleStart, TimeFormatUtil.DATE_PATTERN);
		String date;
		if (selectedIndex == totalCycle) {
			date = startDate + " ~ " + context.getString(R.string.text_today);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(cycleStart * 1000);
			calendar.add(Calendar.DATE, cycleInfo.cycle.dayCount - 1);
			String endDate = TimeFormatUtil.getTime(calendar.getTimeInMillis() / 1000, TimeFormatUtil.DATE_PATTERN);
			date = startDate + " ~ " + endDate;
		}
		dateRangeView.setText(date);
	}

	/**
	 * Covers three cycles starting at selectedIndex. The end is the last day of the cycle at
	 * selectedIndex + 2, or today once selectedIndex + 2 reaches totalCycle. For example, index 3
	 * with total 5 gives today, and index 1 with total 5 ends with cycle 3. A null or empty list
	 * also leaves the text unchanged.
	 */
	public static void setDateRangeText(TextView dateRangeView, CycleInfo cycleInfo, int selectedIndex, int totalCycle,
			CopyOnWriteArrayList<CycleInfo> allCycleInfos) {
		if (null == dateRangeView || null == cycleInfo || allCycleInfos == null || allCycleInfos.isEmpty()) {
			AppLog.e("参数异常");
			return;
		}
		long cycleStart = cycleInfo.cycle.startTime;
		Context context = dateRangeView.getContext();
		String startDate = TimeFormatUtil.getTime(cycleStart, TimeFormatUtil.DATE_PATTERN);
		String date;
		if(selectedIndex + 2 >= totalCycle) {
			date = startDate + " ~ " + context.getString(R.string.text_today);
		} else {
			Calendar calendar = Calendar.getInstance();
			CycleInfo lastCleInfo = allCycleInfos.get(selectedIndex + 2);
			calendar.setTimeInMillis(lastCleInfo.cycle.startTime * 1000);
			calendar.add(Calendar.DATE, lastCleInfo.cycle.dayCount - 1);
			String endDate = TimeFormatUtil.getTime(calendar.getTimeInMillis() / 1000, TimeFormatUtil.DATE_PATTERN);
			date = startDate + " ~ " + endDate;
		}
		dateRangeView.setText(date);
	}

	LineChart chart;
	private TextView dateRangeView;
	private ViewGroup rootView;
	private PhotoView photoView;
	private Bitmap chartBitmap;
	String photoPath;

	/**
	 * 保存曲线图为bitmap
	 */
	final void saveChartBitmap() {
		// The preview file takes a millisecond timestamp name in Chart's gallery directory, and
		// photoPath records it for the loader callback.
		chartBitmap = chart.getChartBitmap1();
		// 先保存一次图片
		String name = System.currentTimeMillis() + ".jpg";
		chart.saveToGallery1(name, 100, chartBitmap);
		photoPath = Chart.getGalleryPath() + name;
		
		ImageLoader.getInstance().displayImage("file:///" + photoPath, photoView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The preview file is deleted only after the PhotoView has its image; after a
				// failed or cancelled load it stays on disk.
				saveChartAsync(photoPath);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

		Log.d(COLOUR_LOG_TAG, "设置bitmap-->>height-->>" + chartBitmap.getHeight() + ", width-->>" + chartBitmap.getWidth()
				+ ", photoPath-->>" + photoPath);
	}

	/**
	 * 异步删除预览用的缓存图片
	 * @param photoPath
	 */
	private void saveChartAsync(final String photoPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(photoPath);
				if(file.exists()) {
					boolean delFlag = file.delete();
					if(delFlag) {
						AppLog.i("删除了bitmap缓存");
					}
				}
			}
		}).start();
	}
	
	private void bindViews() {
		chart = (LineChart) findViewById(R.id.mChart);
		dateRangeView = (TextView) findViewById(R.id.date_range);
		rootView = (ViewGroup) findViewById(R.id.root_view);
		photoView = (PhotoView) findViewById(R.id.chart_photoview);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.print_save).setOnClickListener(this);
		findViewById(R.id.select_period).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleResources();
		// The isRecycled check skips a bitmap that was already recycled.
		if (chartBitmap != null && !chartBitmap.isRecycled()) {
			chartBitmap.recycle();
			chartBitmap = null;
		}
		System.gc();
	}

	private void recycleResources() {
		EventHelper.recycleImageView(photoView);
		chart.releaseRes();
		EventHelper.recycleBitmap(chartBitmap);
		System.gc();
	}

	/**选择的周期的下标*/
	private int selectedIndex;

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:// 标题回退
				finish();
				break;
			case R.id.print_save:// 保存
				// Each press writes a new timestamped file from chartBitmap, and the dialog
				// reports whether saveToGallery1 succeeded.
				String name = System.currentTimeMillis() + ".jpg";
				boolean success = chart.saveToGallery1(name, 100, chartBitmap);
				String hint_successSave = getResources().getString(R.string.hint_successSave);
				String hint_failSave = getResources().getString(R.string.hint_failSave);
				new MessageDialog(this, success?hint_successSave:hint_failSave,success,null).show();
				break;
			case R.id.select_period:// 选择周期
				startSelectCycleActivity(this, selectedIndex);
				break;
		}
	}

	/**
	 * The cycle list and index go through static fields of SelectCycleActivity, not the intent.
	 * The request code is 402, and nothing is started when global data is missing.
	 */
	public static void startSelectCycleActivity(Activity activity, int selectedIndex) {
		GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
		if (null == allData) {
			Log.e(COLOUR_LOG_TAG, "startSelectCycleActivity: 全局视图数据为空");
			return;
		}
		Intent intent = new Intent(activity, SelectCycleActivity.class);
		CopyOnWriteArrayList<CycleInfo> allCycles = allData.cycleInfos;
		SelectCycleActivity.cycleList = AcrInfoUtils.getAcrInfo(allCycles);
		SelectCycleActivity.checkedIndex = selectedIndex;
		activity.startActivityForResult(intent, 402);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts on resultCode 302 whatever the request code. It reads the new index from
		// SelectCycleActivity.checkedIndex and rebuilds the chart, which captures and previews a
		// fresh image.
		switch (resultCode) {
			case 302:
				/**选中的index**/
				int checkedIndex = SelectCycleActivity.checkedIndex;
				AppLog.d("选中的index为-->>" + checkedIndex);
				selectedIndex = checkedIndex;
				initChart(checkedIndex);
				break;
		}
	}

}
