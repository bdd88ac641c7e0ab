/*
 * Runs a firmware update over BLE and shows its progress. It takes the image bytes from the
 * launching intent, shows the device SN, spins the search icon and passes the SN and bytes to
 * BleManager.updateFirmware. Progress, error and completion then arrive as FirmwareUpdateState
 * events and connection changes arrive as BleConnectEvent, both on the main thread through
 * EventBus, from registration in dealLogicBeforeInitView until unregistration in onDestroy. An
 * error, or a disconnect before completion, leads to UploadFirmwareFailActivity. Completion starts
 * a 90-second countdown that swaps in the restart layout and ends in a confirm dialog, and the
 * updateComplete flag links the completion and disconnect handlers.
 */
package com.wellatec.ifertracker.ui.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.wellatec.bbtlib.manager.FirmwareUpdateState;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.RoundProgressBar;
import com.wellatec.ifertracker.ui.widget.circleloadingview.CircleLoadingView;
import com.wellatec.ifertracker.util.ActivityNavigator;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * 升级固件界面
 */
public class UploadFirmwareActivity extends BaseActivity2 {
	private static final String logTag = "UploadFirmwareActivity";

	/**
	 * This is both the value that means a finished transfer and the divisor that maps progress
	 * onto 360 degrees in updateProgress.
	 */
	private static final int FULL_PROGRESS = 100;

	private RoundProgressBar progressBar;
	private LinearLayout rotateContainer;
	private ImageView searchIcon;
	private TextView c6CircleText;
	private TextView snText;
	private TextView snTextSecond;
	private byte[] firmwareData;
	private TextView tipsText;
	private LinearLayout restartLayout;
	private LinearLayout uploadLayout;
	private CircleLoadingView loadingView;

	/**
	 * Holds the reported rate plus one, so reported rates of 0 to 99 give values of 1 to 100.
	 */
	private int progress = 0;
	/**
	 * Only the completion event sets this; once it is true, a later disconnect no longer leads to
	 * the failure screen.
	 */
	private boolean updateComplete = false;
	private RestartCountdownTimer restartTimer;
	/**
	 * Length of the restart countdown, 90 s, ticking once per tickMillis; tickMillis is also the
	 * divisor that turns the remaining milliseconds into whole seconds.
	 */
	private long timeoutMillis = 90 * 1000;
	private long tickMillis = 1000;

	private RotateAnimation rotateAnimation;

	/**
	 * Circle percentage for the restart layout; it starts at 10 and gains 1 per countdown tick, so
	 * after about 90 ticks it is near 100.
	 */
	private int percent = 10;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upload_firmware);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Precondition: the launching intent must carry extras with a byte array under
		// "firmwareData". Registration must come before the updateFirmware call so that early
		// update events reach this screen.
		Bundle bundle = getIntent().getExtras();
		firmwareData = bundle.getByteArray("firmwareData");
		EventBus.getDefault().register(this);
	}


	@Override
	public void initView() {
		FrameLayout containerFl = (FrameLayout) findViewById(R.id.uploading_firmware_container);
		containerFl.setOnClickListener(this);

		rotateContainer = (LinearLayout) findViewById(R.id.uploading_firmware_rotate_container);
		progressBar = (RoundProgressBar) findViewById(R.id.uploading_firmware_progressbar);
		progressBar.setTextIsDisplayable(false);

		searchIcon = (ImageView) findViewById(R.id.uploading_firmware_search_iv);
		c6CircleText = (TextView) findViewById(R.id.uploading_firmware_c6_circle_tv);

		snText = (TextView) findViewById(R.id.tv_device_sn);
		snTextSecond = (TextView) findViewById(R.id.tv_device_sn1);
		tipsText = (TextView) findViewById(R.id.tv_firmware_tips);
		restartLayout = (LinearLayout) findViewById(R.id.ll_firmware_restart);
		uploadLayout = (LinearLayout) findViewById(R.id.ll_firmware_upload);
		loadingView = (CircleLoadingView) findViewById(R.id.cycle_loading);
	}


	@Override
	public void dealLogicAfterInitView() {
		// The SN is looked up by the stored UUID. It is shown in two text views with the same text
		// and is also passed to the update, so the views found in initView must already exist.
		String sn = DevicePreferences.getSN(AppPrefHelper.getInstance().getUUID());
		String tempStr = getString(R.string.firmware_text_SN) + sn;
		snText.setText(tempStr);
		snTextSecond.setText(tempStr);
		// This call also creates rotateAnimation, which showFailure later cancels, so it has to
		// run before any error can be reported.
		startRotation();
		// 开始固件更新
		BleManager.getInstance().updateFirmware(sn, firmwareData);
	}

	/**
	 * Spins the search icon one full turn per second about its centre, at constant speed and
	 * without end; later calls only restart the existing animation.
	 */
	private void startRotation() {
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			searchIcon.setAnimation(rotateAnimation);
			rotateAnimation.start();
		} else {
			rotateAnimation.start();
		}
	}

	public void onEventMainThread(FirmwareUpdateState firmwareUpdateState) {
		switch (firmwareUpdateState.getType()) {
			// 接收到升级固件进度通知
			case 3:
				// Example: a reported rate of 49 gives progress 50 and a half-turned ring, and a
				// rate of 99 gives 100, the only value that changes the tip text and shows the
				// extra circle text.
				int rate = firmwareUpdateState.getErrorCodeOrProgress();
				Log.d(logTag, "onEventMainThread: \u63a5\u6536\u5230\u8fdb\u5ea6\u66f4\u65b0\u7684\u901a\u77e5:" + rate);
				progress = rate + 1;
				updateProgress();
				// 进度到100时更新提示文字
				if (progress == FULL_PROGRESS) {
					tipsText.setText(getString(R.string.firmware_status_upgrading));
				}
				break;

			// 固件更新出错
			case 4:
				int errorCode = firmwareUpdateState.getErrorCodeOrProgress();
				Log.d(logTag, "onEventMainThread: \u66f4\u65b0\u5931\u8d25\u7684\u9519\u8bef\u7801:" + errorCode);
				handleErrorCode(errorCode);
				break;

			// 固件更新完成
			case 1:
				// updateComplete is set before the countdown starts, so no later disconnect is
				// treated as a failure.
				tipsText.setText(getString(R.string.firmware_status_success));
				Log.d(logTag, "onEventMainThread: \u63a5\u6536\u5230\u5b8c\u6210\u66f4\u65b0\u7684\u901a\u77e5:" + firmwareUpdateState.isUpdateOrComplete());
				updateComplete = true;
				startTimeCount();
				break;

			// 开始固件更新
			case 0:
				Log.d(logTag, "onEventMainThread: \u63a5\u6536\u5230\u5f00\u59cb\u66f4\u65b0\u7684\u901a\u77e5\uff1a" + firmwareUpdateState.isUpdateOrComplete());
				break;
			default:
				RaiingLog.d("UploadFirmwareActivity\u63a5\u6536\u5230\u56fa\u4ef6\u66f4\u65b0\u672a\u8986\u76d6\u7684\u4e8b\u4ef6");
				break;
		}
	}

	// 根据错误码显示失败提示，5秒后跳转到失败界面
	private void handleErrorCode(int errorCode) {
		// Only low battery (code 1) gets its own message; codes 4, 6, 2 and any unknown code show
		// the same generic failure text and differ only in what is logged.
		switch (errorCode) {
			// 等待响应超时
			case 4:
				RaiingLog.d("UploadFirmwareActivity \u7b49\u5f85\u54cd\u5e94\u8d85\u65f6");
				showFailure(R.string.firmware_status_failed);
				break;

			// 电池电量低
			case 1:
				RaiingLog.d("UploadFirmwareActivity \u7535\u6c60\u7535\u91cf\u4f4e");
				showFailure(R.string.firmware_status_lowBattery);
				break;

			// crc校验失败
			case 6:
				RaiingLog.d("UploadFirmwareActivity crc\u6821\u9a8c\u5931\u8d25");
				showFailure(R.string.firmware_status_failed);
				break;

			// 固件信息错误
			case 2:
				RaiingLog.d("UploadFirmwareActivity \u56fa\u4ef6\u4fe1\u606f\u9519\u8bef");
				showFailure(R.string.firmware_status_failed);
				break;

			default:
				showFailure(R.string.firmware_status_failed);
				break;
		}
	}

	/**
	 * Stops the spinning icon and swaps its background for the failure icon; rotateAnimation is
	 * created in startRotation, so that method must have run first.
	 */
	private void showFailure(int resID) {
		tipsText.setText(getString(resID));

		rotateAnimation.cancel();
		searchIcon.setBackgroundResource(R.drawable.home_status_icon_failure);

		// After 5 seconds the failure screen opens and this screen closes, unless the disconnect
		// that usually follows a failure has opened it already.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					ActivityNavigator.skip(UploadFirmwareActivity.this, UploadFirmwareFailActivity.class);
					finish();
				}
			}
		}, 5000);
	}

	// 未完成更新时断开连接，2秒后跳转到失败界面
	public void onEventMainThread(BleConnectEvent bleConnectEvent) {
		switch (bleConnectEvent.getType()) {
			case 0:
				break;

			case 1:
				break;

			case 3:
				// A disconnect only counts as a failure before the completion event; the jump is
				// delayed by 2 seconds, and skipped when a reported error has jumped already.
				if (!updateComplete) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								ActivityNavigator.skip(UploadFirmwareActivity.this, UploadFirmwareFailActivity.class);
								finish();
							}
						}
					}, 2000);
				}
				break;

			case 2:
				break;

			case 4:
				break;

			default:
				Log.d(logTag, "onEventMainThread: \u63a5\u6536\u5230\u84dd\u7259\u672a\u5904\u7406\u7684\u4e8b\u4ef6");
				break;
		}
	}


	@Override
	public void onNoDoubleClick(View v) {

	}

	/**
	 * Counts down the wait after a finished update. Each tick switches to the restart layout and
	 * advances the circle, and the end shows a confirmation that closes this screen.
	 */
	private class RestartCountdownTimer extends CountDownTimer {

		RestartCountdownTimer(long timeoutInTicks, long tickIntervalInMillis) {
			super(timeoutInTicks, tickIntervalInMillis);
		}

		@Override
		public void onFinish() {
			// BackgroundEvent(false) is posted before the dialog appears; pressing confirm in the
			// dialog finishes this activity.
			EventBus.getDefault().post(new BackgroundEvent(false));
			final Context cxt = UploadFirmwareActivity.this;
			new ConfirmDialog(cxt, cxt.getResources().getString(R.string.notice_account_title), cxt.getResources().getString(R.string.firmware_status_success), cxt.getResources()
					.getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					finish();
				}
			}).show();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: 89500 ms / 1000 gives 89.
			int leftTime = (int) (millisUntilFinished / tickMillis);
			String text = getString(R.string.firmware_text_restart) + getString(R.string.code_waiting, leftTime);
			tipsText.setText(text);

			// 圆圈进度每秒加1
			percent = percent + 1;
			loadingView.setPercent(percent);
			// This runs on every tick, but only the first call changes what is visible, when the
			// restart layout replaces the upload layout.
			uploadLayout.setVisibility(View.GONE);
			restartLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps one timer instance; calling this again restarts that countdown from the full 90
	 * seconds.
	 */
	public void startTimeCount() {
		if (restartTimer == null) {
			restartTimer = new RestartCountdownTimer(timeoutMillis, tickMillis);
		}
		restartTimer.start();
	}

	/**
	 * Cancels the timer and drops it, so no tick or finish callback touches the views after
	 * onDestroy.
	 */
	public void stopTimeCount() {
		if (restartTimer != null) {
			restartTimer.cancel();
			restartTimer = null;
		}
	}

	private void updateProgress() {
		// Integer arithmetic runs before the subtraction: progress 50 gives 18000 / 100 - 1 = 179
		// degrees, progress 100 gives 359, and progress 1 gives 2.
		float rotation = (progress * 360) / FULL_PROGRESS - 1;
		rotateContainer.setRotation(rotation);
		progressBar.setProgress(progress);
		if (progress == FULL_PROGRESS) {
			c6CircleText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops both event handlers, and stopping the countdown keeps its dialog
		// from appearing after destruction.
		EventBus.getDefault().unregister(this);
		stopTimeCount();
	}
}
