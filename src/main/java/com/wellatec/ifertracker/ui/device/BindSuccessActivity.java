/*
 * Shows the serial number of the device that was just bound. It closes after posting
 * BindEvent(true) on the EventBus in three cases: the user taps the confirm text, the user presses
 * back, or a type-4 BleConnectEvent reports more than 8 packages. Screens registered for
 * BindEvent, such as SearchDeviceActivity, use that event to finish themselves. The bus
 * registration made before the views are built is undone in onDestroy.
 */
package com.wellatec.ifertracker.ui.device;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.event.BindEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.upload.UploadingDataActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * 绑定成功后提示界面，点击"知道"后发出绑定成功的通知并关闭
 *
 */
public class BindSuccessActivity extends BaseActivity2{
    private static final String TAG = "BindSuccessActivity";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_success);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        //**********************绑定监听**************************//
        findViewById(R.id.bind_success_know_tv).setOnClickListener(this);

        //********************显示SN********************//
        TextView snTv = (TextView) findViewById(R.id.bind_success_sn_tv);
        // The launching intent must carry extras holding an "SN" string. ChooseDeviceActivity
        // passes the bundle it received through transferData to ActivityNavigator.skipForResult.
        String sn = (String) getIntent().getExtras().get("SN");
        snTv.setText(getString(R.string.binding_success_SN, sn));
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bind_success_know_tv:
                //发送绑定成功的消息
                Log.d(TAG, "onNoDoubleClick: 发出绑定成功的通知，进而销毁设备列表和开始绑定界面");
                // Other screens listen for this event to close, so it is posted before this screen
                // finishes.
                EventBus.getDefault().post(new BindEvent(true));
                finish();
                break;

            default:
                Log.d(TAG, "onNoDoubleClick: 没有处理的事件");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back is handled the same way as the confirm button, so screens waiting on
                // BindEvent close whichever way the user leaves.
                EventBus.getDefault().post(new BindEvent(true));
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(BleConnectEvent event) {
        if (event == null) {
            RaiingLog.d("BindSuccessActivity"+"onEventMainThread接收到的event为null");
            return;
        }

        int eventType = event.getType();
        // Only type 4 is acted on; every other type is ignored.
        if (eventType == 4) {
            // Example: a package count of 8 keeps this screen open, while 9 opens the upload
            // screen, announces the binding and closes.
            if (event.getAllPackages() <= 8) {
                return;
            }
            //数据包超过8个时跳转到上传数据界面
            ActivityNavigator.skip(this, UploadingDataActivity.class);
            EventBus.getDefault().post(new BindEvent(true));
            finish();
        }
    }

}
