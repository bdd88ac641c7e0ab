/*
 * Renders black-and-white temperature chart cards for the selected cycle and the cycles after it,
 * turns them into bitmaps and shows them as pageable images. loadCycleData splits the cycles into
 * one page of up to CYCLES_PER_PAGE cycles, or two pages when there are more, and adds each page's
 * chart view to chartContainer as an invisible view. After layout, each view is captured into
 * chartBitmaps, written as a JPEG to the temp folder, and the resulting paths are handed to the
 * ViewFlow. The save button copies the bitmaps into the gallery. Choosing another cycle, or
 * destroying the activity, empties the temp folder first.
 */
package com.wellatec.ifertracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldarix.array.FileUtils;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.adapter.PhotoViewFlowAdapter;
import com.wellatec.ifertracker.entity.BbtChartView;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.TestDataGenerator;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.chart.SelectCycleActivity;
import com.wellatec.ifertracker.ui.widget.viewflow.CircleFlowIndicator;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.log.LogTag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打印图表-黑白
 */
public class PrintChartBlackAndWhiteActivity extends BaseActivity2 implements View.OnClickListener {

	public static final String LOG_TAG = "PrintChartBlackAndWhite";
	
	/**
	 * 每页显示3个周期数据, 需要打印的数据可以分着显示在多个页面中(超过3个周期的数据显示在第二页)
	 */
	public static final int CYCLES_PER_PAGE = 3;
	/**
	 * 保存到sd卡上的临时图片，为区别开，设置临时文件后缀名
	 */
	public static final String TEMP_FILE_SUFFIX = "_wellatec_temp";
	
	/**
	 * Pages through the chart images by file path; its child views are the ones recycled in
	 * onDestroy.
	 */
	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;
	/**
	 * 画图表卡片所在页面布局
	 */
	private FrameLayout chartContainer;
	private TextView dateRangeText;
	/**
	 *  在主页面中显示周期区间, 表明在主页面中选中的周期就是要打印的第一个周期
	 */
	private int selectedCycleIndex;
	private FinishDialog saveDialog;
	/**
	 * 画折线图卡片位图, 注意顺序是从第一个打印周期开始, 依次向后排, 然后依次存入bitmaps数组中
	 */
	private Bitmap[] chartBitmaps;
	/**
	 * 保存本地照片时, 需要提供照片路径, 生成的图表对应的图片路径需要使用数组表示
	 */
	private String[] imagePaths;
	/**
	 * 修改成永久保存时, 修改过后的图片路径
	 */
	private String[] renamedPaths;
	private boolean isSaved = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_print_chart_black_and_white);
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
		// Starts from the cycle currently chosen in the global data; when that data is null,
		// nothing is loaded and the ViewFlow stays empty.
		AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
		if (allGlobalData != null) {
			selectedCycleIndex = allGlobalData.currentCycleInfoIndex;
			loadCycleData(selectedCycleIndex);
		}
	}

	private void bindViews() {
		findViewById(R.id.title_back).setOnClickListener(this);
		dateRangeText = (TextView) findViewById(R.id.date_range);
		findViewById(R.id.print_save).setOnClickListener(this);
		findViewById(R.id.select_period).setOnClickListener(this);
		
		viewFlow = (ViewFlow)findViewById(R.id.view_flow);
		flowIndicator = (CircleFlowIndicator)findViewById(R.id.indicator);
		chartContainer = (FrameLayout)findViewById(R.id.bbt_card_view_layout);
	}

	/**
	 * 加载选中周期数据
	 */
	private void loadCycleData(int selectedCycleIndex) {
		// Re-reads the global data because this method is also called from onActivityResult.
		AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
		if (allGlobalData == null) {
			Log.e(LOG_TAG, "initData: \u83b7\u53d6\u5230\u7684\u5168\u5c40\u89c6\u56fe\u4e3a\u7a7a");
			return;
		}
		//用户选中的周期数据
		CopyOnWriteArrayList<CycleInfo> cycleInfoList = allGlobalData.cycleInfoList;
		// CopyOnWriteArrayList.get throws if the index is outside the list, so the index must
		// point at an existing cycle.
		CycleInfo currentCycleInfo = cycleInfoList.get(selectedCycleIndex);
		//温度单位
		boolean temperature = UnitPreferences.getTemperatureUnit();
		/**从用户选择的周期开始, 获取需要打印的周期数据 */
		List listBBTCardData = TestDataGenerator.getThreeCycleDataTable(cycleInfoList, selectedCycleIndex, !temperature ? 1 : 0);

		//小于一页就只显示一页, 多余一页就显示两页
		int pageCount = listBBTCardData.size() <= CYCLES_PER_PAGE ? 1 : 2;
		
		//卡片在chartContainer中的布局
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Removes cards from an earlier load, so a reload after picking another cycle does not
		// stack old and new charts.
		chartContainer.removeAllViews();
		//创建以前置空的位图数组
		chartBitmaps = new Bitmap[pageCount];
		// Index i in chartBitmaps and imagePaths always refers to page i. With 3 cycles there is
		// one slot; with 4 there are two, holding 3 and 1 cycles.
		imagePaths = new String[chartBitmaps.length];

		BbtChartView chartCard1;
		/** 需要显示两页 */
		if (pageCount == 2) {
			/** 第一页显示前三个 */
			chartCard1 = new BbtChartView(this);
			chartCard1.setListBBTCardDataTable2(listBBTCardData.subList(0, CYCLES_PER_PAGE));

			/** 第二页显示超出之后的参数 */
			final BbtChartView chartCard2 = new BbtChartView(this);
			// Page two takes every cycle after the first three, because pageCount never exceeds 2.
			// With 8 cycles, page two would hold 5.
			chartCard2.setListBBTCardDataTable2(listBBTCardData.subList(CYCLES_PER_PAGE, listBBTCardData.size()));

			//在还没画图时影藏图表
			chartCard1.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE, so the cards are still measured and laid out and can be
			// drawn into a bitmap without being shown.
			chartContainer.addView(chartCard1, params);
			chartCard2.setVisibility(View.INVISIBLE);
			chartContainer.addView(chartCard2, params);

			//第二页图表布局完成后截图
			chartCard2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed first, because global layout fires again on later layout passes;
					// this way the page is captured only once.
					chartCard2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					//创建完卡片控件后, 截图
					chartBitmaps[1] = chartCard2.getChartBitmap();
					//把图表保存到sd卡中
					saveBitmapsToTempFiles(chartBitmaps, imagePaths);
					//注意, 切记要截完图表之后再赋值
					initViewFlowAdapter(imagePaths);
				}
			});
		} else {
			// 只需要显示一页
			chartCard1 = new BbtChartView(this);
			chartCard1.setListBBTCardDataTable2(listBBTCardData);

			chartCard1.setVisibility(View.INVISIBLE);
			chartContainer.addView(chartCard1, params);
		}
		// The anonymous listener needs an effectively final reference to whichever card was
		// assigned as page one.
		final BbtChartView finalChart = chartCard1;
		finalChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// With two pages, the two listeners can fire in either order. Each call writes
				// every bitmap captured so far under fresh timestamp names and rebuilds the
				// adapter. After the first call, the slot of the page not yet captured is still
				// null. The second call writes both pages again.
				finalChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				//创建完卡片控件后, 截图
				chartBitmaps[0] = finalChart.getChartBitmap();
				//把图表保存到sd卡中
				saveBitmapsToTempFiles(chartBitmaps, imagePaths);
				//注意, 切记要截完图表之后再赋值
				initViewFlowAdapter(imagePaths);
			}
		});

		//设置打印周期范围文本
		PrintChartColoursActivity.setDateRangeText(dateRangeText, currentCycleInfo, selectedCycleIndex,
				allGlobalData.currentCycleInfoIndex, cycleInfoList);
	}

	/**
	 * Builds a new adapter from the paths each time, so the shown pages match the latest save.
	 */
	private void initViewFlowAdapter(String[] images) {
		LogTag.debug(LOG_TAG + "->initViewFlowAdapter, viewsCount-->>"
				+ viewFlow.getViewsCount() + ", paths.length-->>" + images.length);
	    PhotoViewFlowAdapter adapter = new PhotoViewFlowAdapter(this, images);
		viewFlow.setAdapter(adapter);
		//设置缓冲，参数表示缓冲的数量
		viewFlow.setmSideBuffer(images.length);
		//一页时，指针隐藏，多页，指针不隐藏
		if (images.length == 1) {
			// A single page needs no position dots.
			flowIndicator.setVisibility(View.INVISIBLE);
		} else {
			flowIndicator.setVisibility(View.VISIBLE);
			// Selects the last page, then selection returns to page 0 below.
			viewFlow.setSelection(images.length-1);
		}
		viewFlow.setFlowIndicator(flowIndicator);
		
		//回到第一张
		viewFlow.setSelection(0);
	}

	//保存成功,保存图片到系统相册
	private void saveBitmapsToGallery(Bitmap[] bitmaps) {
		// Each non-null bitmap uses the next timestamp, so names stay consecutive even when a slot
		// is null. Names keep TEMP_FILE_SUFFIX.
		long imageName = System.currentTimeMillis();
		for (int index = 0; index < bitmaps.length; index++) {
			if (bitmaps[index] != null) {
				// JPEG quality 100, as for the temp files.
				BbtChartView.saveToGallery(imageName + TEMP_FILE_SUFFIX + ".jpg", 100, bitmaps[index], PrintChartBlackAndWhiteActivity.this);
				imageName++;
			}
		}
	}

	/**
	 * 生成的图表按顺序保存到sd卡中
	 * @param bitmaps 图表卡片位图数组
	 * @param results 保存图片的路径
	 */
	private void saveBitmapsToTempFiles(Bitmap[] bitmaps, String[] results) {
		// Names are the current time plus the page index. At 1000 ms, page 0 is written as
		// 1000_wellatec_temp.jpg and page 1 as 1001_wellatec_temp.jpg, so two pages saved in one call
		// never share a name.
		long imageName = System.currentTimeMillis();
		for (int index = 0; index < bitmaps.length; index++) {
			Bitmap bitmap = bitmaps[index];
			if (bitmap != null) {
				String myCaptureFile = imageName + TEMP_FILE_SUFFIX + ".jpg";
				try {
					File file = new File(StoragePaths.PIC_TEMP_DIR);
					// If the folder is missing and cannot be created, the method returns. The
					// paths for this page and every later page are left unchanged.
					if (!file.exists() && !file.mkdirs()) {
						Log.d(LOG_TAG, "saveFile-->\u521b\u5efa\u8def\u5f84\u5931\u8d25 isSuccess: " + " false");
						return;
					}
					File myCaptureFile2 = new File(file, myCaptureFile);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile2));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					// The path is built by string concatenation, so it names the written file only
					// if PIC_TEMP_DIR ends with a separator.
					results[index] = StoragePaths.PIC_TEMP_DIR + myCaptureFile;
					Log.d(LOG_TAG, "saveFile: myCaptureFile.getPath()" + myCaptureFile2.getPath());
				} catch (Exception ex) {
					// When writing fails, results[index] keeps its old value (null in a fresh
					// array), but the timestamp still advances.
					Log.d(LOG_TAG, ex.getMessage(), ex);
				}
				imageName++;
			}
		}
	}

	/**
	 * 递归删除文件
	 * 
	 * @param directory
	 *            文件路径
	 */
	private void deleteFilesRecursively(File directory) {
		// listFiles returns null for a plain file or on an I/O error, which ends the recursion at
		// files.
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.exists()) {
				// Children go first so directories are empty when deleted. The directory passed in
				// is itself kept.
				deleteFilesRecursively(file);
				try {
					file.delete();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 删除打印图表时临时产生的图片文件
	 */
	private void deleteTempFiles(final String[] paths) {
		// Runs on a worker thread. Each file is deleted and its path is rescanned so the gallery
		// drops the entry.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < paths.length; i++) {
					String filePath = paths[i];
					FileUtils.deleteFile(filePath);
					CommonUtils.scanPhotos(filePath, PrintChartBlackAndWhiteActivity.this);
				}
			}
		}).start();
	}

	/**
	 * 给临时保存的照片重命名并修改路径
	 * @param paths 原路径数组
	 */
	private void renameTempPhotos(final String[] paths) {
		// Allocated on the calling thread but filled on the worker thread, so code reading it
		// right after this call may still see nulls.
		renamedPaths = new String[paths.length];
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int index = 0; index < paths.length; index++) {
					String oldPath = paths[index];
					// Removing TEMP_FILE_SUFFIX turns 1000_wellatec_temp.jpg into 1000.jpg in the
					// same folder. Both paths are sent to the media scanner so the gallery drops
					// the old entry and indexes the new one.
					String newPath = oldPath.replace(TEMP_FILE_SUFFIX, "");
					renamedPaths[index] = newPath;
					File file = new File(oldPath);
					if (!file.exists()) {
						Log.d(LOG_TAG, "renamePhotos: \u8be5\u6587\u4ef6\u4e0d\u5b58\u5728-->>" + oldPath);
					} else {
						Log.d(LOG_TAG, "renamePhotos: rename before-->>" + oldPath + ", rename after-->>" + newPath);
						//修改文件名称
						boolean renameSuccess = file.renameTo(new File(newPath));
						Log.d(LOG_TAG, "renamePhotos: \u91cd\u547d\u540d\u662f\u5426\u6210\u529f-->>" + renameSuccess);
						//更新所改照片在图库的图片文件
						CommonUtils.scanPhotos(newPath, PrintChartBlackAndWhiteActivity.this);
						CommonUtils.scanPhotos(oldPath, PrintChartBlackAndWhiteActivity.this);
						// Checks the old path again after the rename; any file still there is
						// deleted.
						file = new File(oldPath);
						//因为修改了路径中图片的名，所以原来的图片需要删除
						if (file.exists()) {
							boolean delteSuccess = file.delete();
							Log.d(LOG_TAG, "renamePhotos: \u5220\u9664\u6587\u4ef6\u662f\u5426\u6210\u529f: " + delteSuccess);
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Cancels the dialog so it is not left attached to a destroyed activity.
        if(saveDialog != null){
            saveDialog.cancel();
            saveDialog = null;
         }
	    /** 回收卡片控件 */
		recycleCardViews();
		// Every destroy clears the whole temp folder, whether or not the user saved.
		File dir = new File(StoragePaths.PIC_TEMP_DIR);
		Log.d(LOG_TAG, "onDestroy-->>\u7528\u6237\u672a\u4fdd\u5b58,\u70b9\u51fb\u5220\u9664\u4e34\u65f6\u4fdd\u5b58\u7684\u56fe\u7247");
		deleteFilesRecursively(dir);
	}

	private void recycleCardViews() {
		// Frees the image views the adapter created, page by page.
		for (int i = 0; i < viewFlow.getViewsCount(); i++) {
			View childAt = viewFlow.getChildAt(i);
			CommonUtils.recycleImageView(childAt);
		}
		//调用系统立即启动垃圾回收
		System.gc();
	}

	@Override
	public void onNoDoubleClick(View view) {
	    // The listener is onNoDoubleClick, not onClick; the base activity passes clicks to it.
	    switch (view.getId()){
	    case R.id.title_back:
	        finish();
	        break;
	    case R.id.print_save:
	    	Log.d(LOG_TAG, "onNoDoubleClick: \u7528\u6237\u70b9\u51fb\u4fdd\u5b58, \u4fdd\u5b58\u5230sd\u5361\u4e0a");
	        String saveSuccess = getString(R.string.hint_successSave);
	        // Saves from the in-memory bitmaps, not the temp files. The success dialog is shown
	        // without checking whether saving worked.
	        saveBitmapsToGallery(chartBitmaps);
	    	saveDialog = new FinishDialog(this, saveSuccess, true, null);
            saveDialog.show();
	        break;
	    case R.id.select_period:
	    	//跳转到周期选择页面
			PrintChartColoursActivity.startSelectCycleActivity(this, selectedCycleIndex);
		    break;
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; 302 is the value this screen handles
		// on return from cycle selection.
		switch (resultCode) {
		//周期选择页面返回, 用户选择了新的周期, 重新加载新的周期数据
		case 302:
			File dir = new File(StoragePaths.PIC_TEMP_DIR);
			// Clears the previous temp images before new ones are written for the new selection.
			deleteFilesRecursively(dir);
			// Reads the selection from a static field of SelectCycleActivity, not from the result
			// intent.
			int selectedCycleIndex = SelectCycleActivity.checkedCycleIndex;
			Log.d(LOG_TAG, "--> onActivityResult: \u9009\u4e2d\u7684index\u4e3a-->>" + selectedCycleIndex);
			// Stored so that opening cycle selection again starts from the newly chosen cycle.
			this.selectedCycleIndex = selectedCycleIndex;
			loadCycleData(selectedCycleIndex);
			break;
		}
	}

}
