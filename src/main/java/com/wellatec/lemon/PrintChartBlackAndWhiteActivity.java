/*
 * Renders the cycle table that CycleDataHelper builds for a selected cycle as black-and-white card
 * images, previews them in a ViewFlow and lets the user keep them. showCycle lays out hidden
 * BbtCardView instances, captures their bitmaps after layout, writes them as temporary JPEG files
 * and gives the paths to the pager adapter. The saved flag and tempPaths are shared by showCycle,
 * the save button and onDestroy. Unsaved temporary files are deleted when another cycle is shown
 * or the screen closes. Saving re-writes them in the background under names without the suffix.
 */
package com.wellatec.lemon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.log.AppLog;
import com.wellatec.lemon.adapter.PhotoPagerAdapter;
import com.wellatec.lemon.card.BbtCardView;
import com.wellatec.lemon.data.CycleDataHelper;
import com.wellatec.lemon.data.CycleInfo;
import com.wellatec.lemon.data.GlobalViewData;
import com.wellatec.lemon.manager.AppDataManager;
import com.wellatec.lemon.settings.TemperatureSettings;
import com.wellatec.lemon.util.EventHelper;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.chart.SelectCycleActivity;
import com.wellatec.lemon.ui.widget.viewflow.CircleFlowIndicator;
import com.wellatec.lemon.ui.widget.viewflow.ViewFlow;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 黑白图表界面
 */
public class PrintChartBlackAndWhiteActivity extends BaseActivity implements
		View.OnClickListener {
	/**每页绘制的周期数*/
	public static final int CYCLES_PER_PAGE = 3;
	public static final String BW_LOG_TAG = "PrintChartBlackAndWhite";
	/**临时文件的后缀*/
	public static final String TEMP_FILE_SUFFIX = "_wellatec_temp";
	/**
	 * Set when the user presses save. While it is false, the files in tempPaths are deleted before
	 * a new cycle is shown and in onDestroy.
	 */
	private boolean saved = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_print_chart_black_and_white);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		initViews();
	}

	@Override
	public void dealLogicAfterInitView() {
		GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
		if (null != allData) {
			int checkLast = allData.currentCycleIndex;
			selectedIndex = checkLast;
			showCycle(selectedIndex);
		}
	}

	/**选择的周期的下标*/
	private int selectedIndex;
	private ViewFlow viewFlow;
	private TextView dateRangeView;
	private FrameLayout cardContainer;

	/**
	 * Desc 初始化所有在xml中的控件
	 * 
	 */
	private void initViews() {
		findViewById(R.id.title_back).setOnClickListener(this);
		dateRangeView = (TextView) findViewById(R.id.date_range);
		findViewById(R.id.print_save).setOnClickListener(this);
		findViewById(R.id.select_period).setOnClickListener(this);
		viewFlow = (ViewFlow)findViewById(R.id.view_flow);
		flowIndicator = (CircleFlowIndicator)findViewById(R.id.indicator);
		// 用于生成bbt卡片的容器
		cardContainer = (FrameLayout)findViewById(R.id.bbt_card_view_layout);
	}

	private PhotoPagerAdapter adapter;
	/**
	 * savedPaths gets the final gallery paths from saveImagesAsync. tempPaths holds the temporary
	 * files of the cycle now shown, one slot per card, and a slot stays null when its card has no
	 * bitmap.
	 */
	String[] savedPaths;
	String[] tempPaths;
	private CircleFlowIndicator flowIndicator;

	/**
	 * Desc 显示选中周期的bbt卡片
	 * @param index 选中周期的下标
	 */
	private void showCycle(int index) {
		GlobalViewData allData = AppDataManager.getInstance().getAllGlobalData();
		if(null == allData) {
			Log.e(BW_LOG_TAG, "initData: 获取到的全局视图为空");
			return;
		}
		CopyOnWriteArrayList<CycleInfo> allCycleInfos = allData.cycleInfos;
		CycleInfo cycleInfo = allCycleInfos.get(index);
		// The type is 0 when getTemperatureUnit returns true and 1 otherwise, and it is passed to
		// the table builder.
		int type = TemperatureSettings.getTemperatureUnit()?0:1;
		/**
		 * 周期数据不超过CYCLES_PER_PAGE个则生成一个bitmap, 否则生成两个
		 */
		List cycleDataList = CycleDataHelper.getThreeCycleDataTable(allCycleInfos, index, type);
		// For example, 5 entries need 2 views, holding entries 0 to 2 and 3 to 4, while 3 or fewer
		// entries fit in one view.
		int viewCount = cycleDataList.size()>CYCLES_PER_PAGE?2:1;
		FrameLayout.LayoutParams static_para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); 
		final Bitmap[] bitmaps = new Bitmap[viewCount];
		// The old array goes to the delete thread before tempPaths is replaced below, so that
		// thread keeps the previous list. saved is then reset because the new files are not yet
		// kept.
		if(!saved) {
			deleteTempFiles(tempPaths);
		}
		saved = false;
		cardContainer.removeAllViews();
		tempPaths = new String[bitmaps.length];
		final BbtCardView cardView;
		if(viewCount == 2) {
			cardView = new BbtCardView(this);
			List subList = cycleDataList.subList(0, CYCLES_PER_PAGE);
			cardView.setListBBTCardDataTable2(subList);
			final BbtCardView cardView1 = new BbtCardView(this);
			subList = cycleDataList.subList(CYCLES_PER_PAGE, cycleDataList.size());
			cardView1.setListBBTCardDataTable2(subList);
			// The cards are added invisibly only so that they get laid out and can be drawn into
			// bitmaps; the preview shows the saved files.
			cardView.setVisibility(View.INVISIBLE);
			cardContainer.addView(cardView, static_para);
			cardView1.setVisibility(View.INVISIBLE);
			cardContainer.addView(cardView1, static_para);
			// A one-shot listener fills slot 1 once the second card has a layout. It removes
			// itself first, so later layout passes do not redraw.
			cardView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					cardView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					cardView1.getBBTCardBitmap(bitmaps, 1);
				}
			});
		} else {
			cardView = new BbtCardView(this);
			cardView.setListBBTCardDataTable2(cycleDataList);
			cardView.setVisibility(View.INVISIBLE);
			cardContainer.addView(cardView, static_para);
		}
		// The slot 0 listener also saves the bitmaps and builds the pager; saveBitmapsToGallery
		// skips any slot that is still null at that point.
		cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				cardView.getBBTCardBitmap(bitmaps, 0);
				// 保存生成的图片并显示
				saveBitmapsToGallery(bitmaps, tempPaths);
				initViewFlowAdapter(tempPaths);
			}
		});
		// Ends the range at the last day of the cycle two places after index, or at today once
		// index + 2 reaches currentCycleIndex.
		PrintChartColoursActivity.setDateRangeText(dateRangeView, cycleInfo, index, allData.currentCycleIndex, allCycleInfos);
	}


	/**
	 * 初始化viewFlow适配器
	 * <pre>
	 * 1.如果图片数量为1,隐藏指示图标
	 * 2.图片数量不为1,显示指示图标
	 * </pre>
	 * @param paths
	 */
	private void initViewFlowAdapter(String[] paths) {
		AppLog.d("PrintChartBlackAndWhite->initViewFlowAdapter, viewsCount-->>" + viewFlow.getViewsCount()
				+ ", paths.length-->>" + paths.length);
		adapter = new PhotoPagerAdapter(this, paths);
		viewFlow.setAdapter(adapter);
		// The side buffer equals the image count. With several images the selection moves to the
		// last page, then ends on page 0, as it does for a single image.
		viewFlow.setmSideBuffer(paths.length);
		if(paths.length==1) {
			flowIndicator.setVisibility(View.INVISIBLE);
		}else {
			flowIndicator.setVisibility(View.VISIBLE);
			viewFlow.setSelection(paths.length - 1);
		}
		viewFlow.setFlowIndicator(flowIndicator);
		viewFlow.setSelection(0);
	}
	
	/**
	 * 保存图片数组
	 * @param bitmaps
	 * @param paths
	 */
	final void saveBitmapsToGallery(Bitmap[] bitmaps, String[] paths) {
		// Adding 1 per saved bitmap keeps file names distinct within one call, for example
		// 1000_wellatec_temp.jpg then 1001_wellatec_temp.jpg.
		long current = System.currentTimeMillis();
		String galPath = BbtCardView.getGalleryPath();
		for (int i = 0; i < bitmaps.length; i++) {
			Bitmap bitmap = bitmaps[i];
			if(bitmap != null) {
				String name = current + TEMP_FILE_SUFFIX + ".jpg";
				// The path goes into the caller's array, tempPaths here, so later deletion or
				// saving can find the file.
				paths[i] = galPath + name;
				BbtCardView.saveToGallery(name, 100, bitmap, this);
				current += 1;
			}
		}
	}

	/**
	 * 删除临时图片
	 * @param paths
	 */
	private void deleteTempFiles(final String[] paths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. A null array, null entries and files already gone are
				// skipped.
				if (paths == null) {
					return;
				}
				for (String path : paths) {
					if (path == null) continue;
					File file = new File(path);
					if (file.exists()) {
						Log.d(BW_LOG_TAG, "deleteTempFiles-->>path-->>" + path);
						boolean delete = file.delete();
						if(delete) {
							AppLog.i("删除了" + path);
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * 异步保存图片
	 * @param paths
	 */
	private void saveImagesAsync(final String[] paths) {
		// Allocated on the calling thread with one slot per temporary path; slots stay null for
		// paths skipped below.
		savedPaths = new String[paths.length];
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < paths.length; i++) {
					String path = paths[i];
					if(path==null) continue;
					File srcFile = new File(path);
					Bitmap bitmap = null;
					if(srcFile.exists()) {
						// Each temporary JPEG is decoded and re-saved under its final name at
						// quality 100, then deleted. A file that fails to decode is left in place.
						bitmap = BitmapFactory.decodeFile(path);
						if(bitmap != null) {
							String fileName = srcFile.getName();
							// Drops TEMP_FILE_SUFFIX plus ".jpg" (12 + 4 = 16 characters) and adds
							// ".jpg" back, so 1000_wellatec_temp.jpg becomes 1000.jpg. This expects
							// names built by saveBitmapsToGallery.
							fileName = fileName.substring(0, fileName.length() - (TEMP_FILE_SUFFIX.length() + ".jpg".length()));
							fileName +=  ".jpg";
							BbtCardView.saveToGallery(fileName, 100, bitmap, PrintChartBlackAndWhiteActivity.this);
							savedPaths[i] = BbtCardView.getGalleryPath() + fileName;
							srcFile.delete();
						}
					}
				}
				// Set again when the loop ends; the save button has already set it before starting
				// this thread.
				saved = true;
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleViews();
		if(!saved) {
			Log.d(BW_LOG_TAG, "onDestroy-->>用户未保存,点击删除临时保存的图片");
			deleteTempFiles(tempPaths);
		}
	}

	private void recycleViews() {
		for (int i = 0; i < viewFlow.getViewsCount(); i++) {
			EventHelper.recycleImageView(viewFlow.getChildAt(i));
		}
		System.gc();
	}
	
	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:// 标题回退
				finish();
				break;
			case R.id.print_save:// 保存图片
				// Setting saved before the thread starts makes later presses do nothing and keeps
				// showCycle and onDestroy from deleting files still being copied. The dialog
				// appears at once, without waiting for the copy.
				if(!saved) {
					saved = true;
					Log.d(BW_LOG_TAG, "onNoDoubleClick: 用户点击保存, 保存到sd卡上");
					final String successSave = getString(R.string.hint_successSave);
					saveImagesAsync(tempPaths);
					new MessageDialog(this, successSave, true,null).show();
				} else {
					Log.d(BW_LOG_TAG, "onNoDoubleClick: 用户点击保存,已保存过了,无需再保存");
				}
				break;
			case R.id.select_period:// 选择周期
				// Uses the colour screen's static launcher, which passes selectedIndex through a
				// static field of SelectCycleActivity.
				PrintChartColoursActivity.startSelectCycleActivity(this, selectedIndex);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode 302 rather than requestCode, and reads the chosen index from the
		// static SelectCycleActivity.checkedIndex, not from the intent.
		switch (resultCode) {
			case 302:// 选择周期
				/**选中的index*/
				int checkedIndex = SelectCycleActivity.checkedIndex;
				Log.d(BW_LOG_TAG, "--> onActivityResult: 选中的index为-->>" + checkedIndex);
				selectedIndex = checkedIndex;
				showCycle(checkedIndex);
				break;
		}
	}

}
