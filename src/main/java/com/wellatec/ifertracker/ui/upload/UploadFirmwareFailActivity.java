/*
 * Failure screen after a firmware update: "try again" closes it, while the attention link opens
 * UploadFirmwareRestartActivity and then closes it.
 */
package com.wellatec.ifertracker.ui.upload;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;

/**
 * 固件升级失败界面
 */
public class UploadFirmwareFailActivity extends BaseActivity2 {
	private TextView tryAgainTv;
	private TextView attentionTv;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upload_firmware_fail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tryAgainTv = (TextView) findViewById(R.id.try_again_tv);
		// 给“再试一次”添加下划线
		tryAgainTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		tryAgainTv.setOnClickListener(this);

		attentionTv = (TextView) findViewById(R.id.upload_firmware_fail_attention_tv);
		attentionTv.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.try_again_tv:
				finish();
				break;
			case R.id.upload_firmware_fail_attention_tv:
				// The restart screen is opened first, and finish then removes this failure screen
				// from the back stack.
				ActivityNavigator.skip(this, UploadFirmwareRestartActivity.class);
				finish();
				break;
		}
	}
}
