/*
 * Shows the device SN and fills a circle loading view from 0 to 100 percent at one percent per
 * second. A java.util.Timer drives it and moves each tick onto the UI thread, and the timer is
 * cancelled at 100 or in onDestroy.
 */
package com.wellatec.ifertracker.ui.upload;

import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.circleloadingview.CircleLoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class UploadFirmwareRestartActivity extends BaseActivity2 {

	private CircleLoadingView loadingView;
	private TextView snText;

	private Timer timer;
	private TimerTask timerTask;

	private int percent = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upload_firmware_restart);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		loadingView = (CircleLoadingView) findViewById(R.id.cycle_loading);
		snText = (TextView) findViewById(R.id.tv_device_sn);
	}

	@Override
	public void dealLogicAfterInitView() {
		String uuid = AppPrefHelper.getInstance().getUUID();
		String sn = DevicePreferences.getSN(uuid);
		final String tempStr = getString(R.string.firmware_text_SN) + sn;
		snText.setText(tempStr);

		// 启动更新圆圈进度的timer
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();

		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The Timer thread only posts work, while percent and the view change on the UI
				// thread, so percent needs no locking. The timer cancels itself after the 100th
				// tick, about 100 seconds in.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						percent++;
						loadingView.setPercent(percent);
						if (percent == 100) {
							timer.cancel();
						}
					}
				});
			}
		};
		// 一秒1%
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	public void onNoDoubleClick(View v) {

	}

	@Override
	protected void onDestroy() {
		// Stops further ticks before the base class tears the screen down.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
