/*
 * Shows the temperature passed in the intent and, when one was passed, a tip based on
 * CycleManager's current ABBTResult. One button closes the screen; the other first posts
 * ShowFragmentEvent(1) to ask for the chart.
 */
package com.wellatec.ifertracker.ui.upload;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.abbt.ABBTResult;
import com.wellatec.ifertracker.event.ShowFragmentEvent;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * 上传数据完成后展示体温及分析提示的界面
 */
public class UploadedDataActivity extends BaseActivity2 {
	private static final String TAG = "UploadedDataActivity";
	private TextView knowText;
	private TextView chartText;
	private TextView temperatureText;
	private TextView tempTipsText;
	/**
	 * The intent extra key under which the caller must put the temperature string.
	 */
	private String tempExtraKey = "temp";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upload_data);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		knowText = (TextView) findViewById(R.id.tv_know);
		knowText.setOnClickListener(this);

		chartText = (TextView) findViewById(R.id.tv_chart);
		chartText.setOnClickListener(this);

		temperatureText = (TextView) findViewById(R.id.tv_temperature);
		tempTipsText = (TextView) findViewById(R.id.tv_temp_tips);

	}

	@Override
	public void dealLogicAfterInitView() {
		// 显示传入的体温
		String temp = getIntent().getStringExtra(tempExtraKey);
		temperatureText.setText(temp);
		// 获取智能体温分析结果
		ABBTResult abbtData = CycleManager.getInstance().getABBTData();

		if (temp != null) {
			analyzeTemperature(abbtData);
		}
	}

	/**
	 * 智能体温的分析以及给的提示文案
	 */
	private void analyzeTemperature(ABBTResult abbtData) {
		if (abbtData == null) {
			RaiingLog.d("tempTips-->abbtData\u4e3anull,\u4e0d\u6267\u884c\u667a\u80fd\u6e29\u5ea6\u5206\u6790\u7684\u65b9\u6cd5");
			return;
		}
		if (abbtData.isBBTJump()) {
			tempTipsText.setText(getString(R.string.upload_CBBT_analyze_result1));
		}
		if (abbtData.isBBTLow()) {
			tempTipsText.setText(getString(R.string.upload_CBBT_analyze_result2));

		}
		if (abbtData.isBBTHigh()) {
			tempTipsText.setText(getString(R.string.upload_CBBT_analyze_result3));
		}
		if (abbtData.isBBTDiscontinue()) {
			tempTipsText.setText(getString(R.string.upload_CBBT_analyze_result4));
		}
	}


	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			// 好，我知道了
			case R.id.tv_know:
				finish();
				break;
			// 查看图表：通过事件总线通知显示图表，再关闭本界面
			case R.id.tv_chart:
				EventBus.getDefault().post(new ShowFragmentEvent(1));
				finish();
				break;
		}
	}


	/**
	 * The pause and destroy overrides only log, after the default lifecycle handling has run.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause: \u8fdb\u5165onPause");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: \u8fdb\u5165onDestroy");
	}
}
