/*
 * Shows the progress of a device data upload and then routes to a result screen, all driven by
 * EventBus events handled on the main thread. BLE events update a package counter and a rotating
 * progress ring. A DBBT list then either sets the status text or, when it is empty, picks a
 * failure code from the package count. A CBBT list or a failure event finally chooses between the
 * success and failure screens. Every routing branch passes a code from UploadCodes under one extra
 * key and finishes this activity, while the package totals and the DBBT day counters are kept in
 * fields across these events.
 */
package com.wellatec.ifertracker.ui.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.CbbtListEvent;
import com.wellatec.ifertracker.event.DbbtEntitiesEvent;
import com.wellatec.ifertracker.event.FailedEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.device.bean.PregnancyClassroomBean;
import com.wellatec.ifertracker.ui.widget.RoundProgressBar;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe: 开始上传数据界面
 *
 */

public class UploadingDataActivity extends BaseActivity2 implements DescriptionView {

	// 没有DBBT产生时区分数据量的包数阈值
	public static final int MIN_PACKAGE_COUNT = 23;
	private static final String TAG20 = "UploadingDataActivity---->";

	/**
	 * Full-scale value of the ring; updateProgress maps progress against it onto 0 to 360 degrees.
	 */
	private static final int MAX_PROGRESS = 100;
	private UploadPresenter presenter;
	private TextView descriptionTv;
	private TextView nextTv;
	private RoundProgressBar progressBar;
	private LinearLayout rotateContainer;
	private RotateAnimation rotateAnimation;
	private ImageView searchIv;
	/**
	 * Percentage from the latest progress event, read by updateProgress.
	 */
	private int progress = 0;
	private TextView circleTv;
	private TextView uploadNumTv;
	private TextView describeTv;
	// 要上传的数据包
	private int allPackages;
	// 已上传的数据包
	private int uploadedPackages;
	// 底部栏
	private LinearLayout bottomLayout;
	// 今天的DBBT个数
	int todayCount = 0;
	// 历史的DBBT个数
	int historyCount = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_uploading_data);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Paired with the unregister in onDestroy, so the handlers below stop receiving events
		// once the activity is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initView() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.uploading_data_container);
		frameLayout.setOnClickListener(this);
		progressBar = (RoundProgressBar) findViewById(R.id.uploading_data_progressbar);
		progressBar.setOnClickListener(this);
		rotateContainer = (LinearLayout) findViewById(R.id.uploading_data_rotate_container);
		searchIv = (ImageView) findViewById(R.id.uploading_data_search_iv);
		circleTv = (TextView) findViewById(R.id.upload_data_c6_circle_tv);
		descriptionTv = (TextView) findViewById(R.id.pregnancy_classroom_description_tv);
		// Lets the classroom text scroll inside its own view; onNoDoubleClick resets that scroll.
		descriptionTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		nextTv = (TextView) findViewById(R.id.pregnancy_classroom_next_tv);
		uploadNumTv = (TextView) findViewById(R.id.tv_upload_num);
		describeTv = (TextView) findViewById(R.id.tv_upload_describe);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_below);
		// Outside Chinese locales the bottom bar and its Next button are hidden, so the Next
		// branch of onNoDoubleClick cannot be reached.
		if (!AppUtils.isChinese()) {
			bottomLayout.setVisibility(View.GONE);
			nextTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		// The search icon starts spinning before any progress event arrives.
		startRotateAnimation();
		presenter = new UploadPresenter(this, this);
		nextTv.setOnClickListener(this);
	}

	@Override
	public void onNoDoubleClick(View view) {
		if (view.getId() == R.id.pregnancy_classroom_next_tv) {
			// Scrolls back to the top before the next description is requested, so new text does
			// not open mid-way.
			descriptionTv.scrollTo(0, 0);
			presenter.onNextClick();
		}
	}

	/**
	 * 开始旋转动画
	 */
	private void startRotateAnimation() {
		// The animation is built only once; later calls restart the existing instance.
		if (rotateAnimation == null) {
			// Full turns around the image centre; with 1000 ms per turn and infinite repeat, it
			// spins once a second at constant speed.
			rotateAnimation = new RotateAnimation(0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000);
			// 设置动画的速度为线性
			rotateAnimation.setInterpolator(new LinearInterpolator());
			searchIv.setAnimation(rotateAnimation);
			rotateAnimation.start();
		} else {
			rotateAnimation.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(BleConnectEvent event) {
		int type = event.getType();
		// 4：上传进度，5：开始计算，3：设备连接中断
		if (type == 4) {
			allPackages = event.getAllPackages();
			uploadedPackages = event.getUploadedPackages();
			RaiingLog.d(TAG20
					+ "=======>onEventMainThread: 要上传数据包allPackages： "
					+ allPackages + " 已上传的数据包uploadedPackages：" + uploadedPackages);
			// Computed in double and then truncated, e.g. 12 of 48 packages gives 0.25 * 100 = 25,
			// shown as "12/48".
			progress = (int) ((uploadedPackages * 1.0 / allPackages * 100));
			RaiingLog.d(TAG20 + "onEventMainThread: 上传进度：" + progress);
			String progressText = uploadedPackages + "/" + allPackages;
			uploadNumTv.setText(progressText);
			updateProgress();
		} else if (type == 5) {
			// Calculation started: only the status text changes, and the screen keeps waiting for
			// the DBBT or CBBT events.
			describeTv.setText(getResources().getString(
					R.string.upload_status_calculate));
		} else if (type == 3) {
			RaiingLog.d(TAG20 + "onEventMainThread: 上传数据过程中设备连接中断");
			// Connection lost mid-upload: routes to failure with CODE_TODAY_EXISTS, which on that
			// screen hides retry and shows the retry link and help buttons.
			Bundle bundle = new Bundle();
			bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
					UploadCodes.CODE_TODAY_EXISTS);
			ActivityNavigator.skip(this, UploadingDataFailActivity.class,
					bundle);
			finish();
		}
	}

	/**
	 * Adds one to todayCount when time falls on the same day as now (both compared in seconds),
	 * otherwise to historyCount, and returns the new count. The counters are never reset, so they
	 * accumulate over every DBBT event this instance receives.
	 */
	private int judgeIsToday(long time) {
		long currentTime = System.currentTimeMillis() / 1000;
		int daysInterval = DateUtils.getDaysInterval(time, currentTime);
		RaiingLog.d(TAG20 + "judgeIsToday: 时间间隔是：" + daysInterval);
		if (daysInterval == 0) {
			return ++todayCount;
		} else {
			return ++historyCount;
		}
	}

	/**
	 * 刷新进度
	 */
	private void updateProgress() {
		// The angle is computed in int before widening, so 33% gives 11880 / 100 = 118 degrees
		// rather than 118.8, and the container is then turned one degree less than that.
		float angle = (progress * 360) / MAX_PROGRESS;
		float fixAngle = angle - 1;
		rotateContainer.setRotation(fixAngle);
		progressBar.setProgress(progress);
		// The circle text appears only at exactly 100, when uploaded equals all packages.
		if (progress == 100) {
			circleTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showView(PregnancyClassroomBean entity) {
		// A null bean or an empty description leaves the current text unchanged.
		if (entity == null) {
			return;
		}
		String description = entity.getDescription();
		if (TextUtils.isEmpty(description)) {
			return;
		}
		descriptionTv.setText(description);
	}

	public void onEventMainThread(DbbtEntitiesEvent eventDBBT) {
		ArrayList<RAW_DBBT_T> dbbtEntities = eventDBBT.getDBBTEntities();
		// Non-empty list: each entry is counted as today or history, and the last entry's value is
		// formatted only for the log line.
		if (!CollectionUtils.isEmpty(dbbtEntities)) {
			for (RAW_DBBT_T entity : dbbtEntities) {
				long time = entity.getTime();
				judgeIsToday(time);
			}
			int temp = dbbtEntities.get(dbbtEntities.size() - 1).getValue();
			String tempreture = CommonUtils
					.getTemperature2(temp, UnitPreferences.getTemperatureUnit());
			// 存在今天的DBBT数据
			if (todayCount > 0) {
				describeTv.setText(getResources().getString(
						R.string.upload_status_calculate));
				RaiingLog.d(TAG20 + "下位机数据上传完成，存在今天DBBT数据,体温值是："
						+ tempreture);
			}
			// 只存在历史DBBT数据
			if (todayCount == 0 && historyCount > 0) {
				RaiingLog.d(TAG20 + "下位机数据上传完成，存在历史DBBT数据个数："
						+ dbbtEntities.size());
			}
		} else {
			// No DBBT was produced: clears the per-account upload-all-packages flag, which the
			// failure screen reads when deciding whether to show its retry button.
			String identifier = AccountManager.getInstance().getUUID();
			AppPrefHelper.getInstance().setIsUploadAllPackages(identifier,
					false);
			// 没有DBBT数据，且上传数据包小于23包
			if (allPackages < MIN_PACKAGE_COUNT) {
				// Fewer than 23 packages, e.g. 10, maps to CODE_HISTORY_EXISTS; 23 or more maps to
				// CODE_UPLOAD_ABNORMAL. The two branches together cover every count.
				Bundle bundle = new Bundle();
				bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
						UploadCodes.CODE_HISTORY_EXISTS);
				ActivityNavigator.skip(this, UploadingDataFailActivity.class,
						bundle);
				RaiingLog.d(TAG20 + "下位机数据上传完成，上传数据小于23包，且没有DBBT产生");
				finish();
				// 上传数据包>= 23，且没有DBBT产生
			} else if (allPackages >= MIN_PACKAGE_COUNT) {
				Bundle bundle = new Bundle();
				bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
						UploadCodes.CODE_UPLOAD_ABNORMAL);
				ActivityNavigator.skip(this, UploadingDataFailActivity.class,
						bundle);
				RaiingLog.d(TAG20 + "下位机数据上传完成，上传数据包>= 23，且没有DBBT产生");
				finish();
			}
		}
	}

	public void onEventMainThread(CbbtListEvent cbbtListEvent) {
		if (cbbtListEvent == null) {
			return;
		}
		// An unsuccessful CBBT event is ignored here, and the screen stays.
		boolean succeed = cbbtListEvent.isSucceed();
		if (succeed) {
			List<CBBT_T> cbbtTArrayList = cbbtListEvent.getCbbtTArrayList();
			if (cbbtTArrayList != null) {
				int size = cbbtTArrayList.size();
				// Only the newest entry, the last in the list, decides the outcome. If it falls on
				// the same day as now, the success screen opens with the formatted temperature
				// under "temp"; any other day goes to failure with CODE_HISTORY_BBT.
				int index = size - 1;
				int value = cbbtTArrayList.get(index).value;
				long value2 = cbbtTArrayList.get(index).time;
				long currentTime = System.currentTimeMillis() / 1000;
				int daysInterval = DateUtils.getDaysInterval(value2,
						currentTime);
				if (daysInterval == 0) {
					Bundle bundle = new Bundle();
					String temp = CommonUtils.getTemperature3(value,
							UnitPreferences.getTemperatureUnit(), this);
					bundle.putString("temp", temp);
					ActivityNavigator.skip(this, UploadedDataActivity.class,
							bundle);
					RaiingLog.d(TAG20 + "存在今天数据,基础体温是2：" + temp);
					finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
							UploadCodes.CODE_HISTORY_BBT);
					ActivityNavigator.skip(this, UploadingDataFailActivity.class,
							bundle);
					RaiingLog.d(TAG20 + "存在历史基础体温：" + cbbtTArrayList.size());
					finish();
				}
			} else {
				// A successful result that carries a null list is treated as an abnormal upload.
				Bundle bundle = new Bundle();
				bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
						UploadCodes.CODE_UPLOAD_ABNORMAL);
				ActivityNavigator.skip(this, UploadingDataFailActivity.class,
						bundle);
				RaiingLog.d(TAG20
						+ "送入算法生成cbbt时,res为0,但是获取的cbbt集合为空");
				finish();
			}
		}
	}

	public void onEventMainThread(FailedEvent failedEvent) {
		if (failedEvent == null) {
			return;
		}
		int failedCode = failedEvent.getFailedCode();
		// Codes -4, -1, 20006 and 20007 map to CODE_NETWORK_ERROR, and every other code maps to
		// CODE_BBT_FAILED; both branches open the failure screen and finish.
		switch (failedCode) {
		case -4:
		case -1:
		case 20006:
		case 20007:
			Bundle bundle = new Bundle();
			bundle.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
					UploadCodes.CODE_NETWORK_ERROR);
			ActivityNavigator.skip(this, UploadingDataFailActivity.class,
					bundle);
			RaiingLog.d(TAG20 + "网络请求异常，生成bbt失败。" + failedCode);
			finish();
			break;
		default:
			Bundle bundle1 = new Bundle();
			bundle1.putInt(UploadCodes.EXTRA_NO_TODAY_OR_TEMP,
					UploadCodes.CODE_BBT_FAILED);
			ActivityNavigator.skip(this, UploadingDataFailActivity.class,
					bundle1);
			RaiingLog.d(TAG20 + "算法异常，生成bbt失败。" + failedCode);
			finish();
			break;
		}
	}
}
