/*
 * Confirmation screen after binding: it shows the SN taken from the "SN" Intent extra. Tapping the
 * acknowledge text posts BindEvent(true) on EventBus and closes the screen; SearchDeviceActivity
 * finishes itself when it receives that event.
 */
package com.wellatec.lemon.ui.device;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.event.BindEvent;
import com.wellatec.lemon.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 绑定成功的activity
 */
public class BindSuccessActivity extends BaseActivity {

    private String snNumber;

    private static final String TAG="BindSuccessActivity";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_success);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        findViewById(R.id.bind_success_know_tv).setOnClickListener(this);
        TextView tv= (TextView) findViewById(R.id.bind_success_sn_tv);
        // getExtras() is read directly, so this screen must be started with an "SN" extra.
        // ChooseDeviceActivity hands over its transfer bundle, whose "SN" entry it also saves.
        snNumber= (String) getIntent().getExtras().get("SN");
        tv.setText(getString(R.string.binding_success_SN,snNumber));

    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            //点击了知道了

            case R.id.bind_success_know_tv:
                Log.d(TAG, "onNoDoubleClick: 发出绑定成功的通知，进而销毁设备列表和开始绑定界面");
                // SearchDeviceActivity's BindEvent handler finishes that screen when isBind is
                // true.
                EventBus.getDefault().post(new BindEvent(true));

                finish();
                break;
            default:
                Log.d(TAG, "onNoDoubleClick: 没有处理的事件");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
