/*
 * Shows the device panel: a back text, a status text, two value texts and an unbind button.
 * Building the view inflates its layout, wires the button and back text to onClick, and creates a
 * DevicePresenter on the host MainActivity3's mainData. Each refresh resets the status to the stop
 * string before the base refresh runs. Unbinding goes through the host activity's own presenter,
 * then clears the displayed status and values locally.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.contract.DevicePresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.DevicePresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.view.DeviceView;

public class MyDeviceView extends BaseScrollLayout implements View.OnClickListener, DeviceView {


	
	private DevicePresenter presenter; 
	

	private TextView backText;
	/**
	 * Package-private text views; unbinding resets the status to the stop string and both values
	 * to "--.--".
	 */
	TextView statusText,valueTwoText,valueOneText;
	Button unbindButton;
	

	public MyDeviceView(Context context) {
		this(context, null);
	}

	public MyDeviceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.ui_device_view, this, true);
		initViews();
		initEmpty();
	}

	private void initViews() {

		
		// 头部的返回文字
		backText = (TextView) findViewById(R.id.ui_device_text_back);
		
		//设备的状态值
		statusText  = (TextView) findViewById(R.id.ui_device_bind_text_valuefour);
		valueOneText = (TextView) findViewById(R.id.ui_device_bind_text_valueone);
		valueTwoText = (TextView) findViewById(R.id.ui_device_bind_text_valuetwo);
		
		// 解绑按钮
		unbindButton = (Button) findViewById(R.id.ui_device_button_unbind);
		
		unbindButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		
		// The presenter receives this view and the host's shared mainData, after the views and
		// listeners above are assigned.
		presenter = new DevicePresenterImpl(this,((MainActivity3)getContext()).mainData);
		

	}

	private void initEmpty() {
		
	}

	
	@Override
	public void refresh() {
		
		// The status text is reset before the base class refresh runs.
		resetView();
		
		super.refresh();
		
	}

	public void resetView() {
		
		// Posted through powerManager.runOnUiThread, so resetView can be called from a thread
		// other than the main one.
		powerManager.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				//初始化设备的状态
				
				statusText.setText(IfertrackerApp.appContext.getResources().getString(R.string.sleepdata_device_stop));
			}
		});
	}

	@Override
	public void computeScroll() {
		// While the inherited cycleView is still running, each frame scrolls horizontally to its
		// current x and posts another redraw.
		if (cycleView.computeScrollOffset()) {
			scrollTo(cycleView.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ui_device_button_unbind:
			if (AppUtil.isFastClick()) {
				return;
			}
			// 解绑定
			((MainActivity3) getContext()).presenter.unbindDevice();
			// 解绑了以后，显示 - 未绑定状态
			statusText.setText(IfertrackerApp.appContext.getResources().getString(R.string.sleepdata_device_stop));
			// The display is reset as soon as unbindDevice returns, without waiting for any
			// result, so "--.--" shows even if the unbind later fails.
			valueTwoText.setText("--.--");
			valueOneText.setText("--.--");
			
			break;

		case R.id.ui_device_text_back:
			if (AppUtil.isFastClick()) {
				return;
			}
			close();
			break;
			
		default:
			break;
		}
	}

	public void setDeviceSN(final String sn) {

	}

	public void setHardwareText(final String text) {

	}

	public void setFirmwareText(final String text) {

	}


}
