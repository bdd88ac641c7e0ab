/*
 * Lists the Bluetooth devices found by BleManager's scan and lets the user pick one. After a
 * type-2 connection event it saves the picked serial number and moves on to BindSuccessActivity.
 * DeviceListAdapter receives this activity as its LoadingView: it calls transferData with the
 * selection's bundle and row, and calls showLoading and hideLoading around the attempt.
 * showLoading arms a 20-second timeout that unchecks the row. Scan results arrive as type-1
 * BleConnectEvents and are redrawn through messageHandler only when the list changed. On Android
 * 6.0 and later, scanning waits until location is on, driven by a dialog and OpenStateEvent.
 */
package com.wellatec.ifertracker.ui.device;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.meldarix.dialoglibrary.ChoiceDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.DeviceListAdapter;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.OpenStateEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择要绑定的设备
 * <p/>
 */
public class ChooseDeviceActivity extends BaseActivity2 implements LoadingView {
    private static final String TAG = "ChooseDeviceActivity";
    /**
     * 蓝牙扫描到的设备列表
     */
    private ListView deviceListView;
    /**
     * lastDevices starts empty, so the first non-empty scan result differs from it and gets drawn.
     * allDevices stays null until the first type-1 event arrives.
     */
    private List<String> allDevices, lastDevices = new ArrayList<>();
    private List<String> newDevices;
    private ChoiceDialog gpsDialog;

    private DeviceListAdapter deviceAdapter;

    public static final int SCAN_STATE = 1;
    /**
     * 定时器.超时连接
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Delay in milliseconds before showLoading declares the attempt timed out: 20000 ms, which is
     * 20 s.
     */
    private int timeoutMillis = 20000;
    FinishDialog timeoutDialog;
    /**
     * Row most recently passed to transferData; the timeout handler clears the check mark on this
     * row.
     */
    int selectedPosition;
    private String serialNumber;
    private static final int REQUEST_LOCATION_SETTINGS=2;

    /**
     * Rebuilds the list from allDevices rather than from msg.obj. When posted from the type-1
     * branch, both refer to the same list.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCAN_STATE) {
                Log.d(TAG, "handleMessage: 继续扫描设备中");
                newDevices = (List<String>) msg.obj;
                updateDeviceList(allDevices);
            }
        }
    };

    /**
     * Replaced by the bundle from transferData. Its "SN" entry is saved and forwarded once the
     * type-2 event arrives. Before any selection it is an empty bundle, so getString("SN") returns
     * null.
     */
    Bundle extras = new Bundle();

    @Override
    public void transferData(Bundle bundle, int position) {
        extras = bundle;
        selectedPosition = position;
    }

    /**
     * On 6.0 and later, location turning on dismisses the prompt and starts scanning, and location
     * turning off shows the prompt again. Below 6.0 this event changes nothing.
     */
    public void onEventMainThread(OpenStateEvent event) {
        if (event==null){
            return;
        }
        if (event.isOpen()){
            if (Build.VERSION.SDK_INT >= 23) {
                if (gpsDialog!=null&&gpsDialog.isShow()){
                    gpsDialog.cancel();
                    gpsDialog=null;
                }
                BleManager.getInstance().startBle();
            }
        }else{
            if (Build.VERSION.SDK_INT >= 23){
                showGpsDialog();
            }
        }
    }

    /**
     * 在6.0及以上的系统中弹出对话框.使用特定的方式打开定位服务
     */
    private void showGpsDialog() {
        // The guard keeps repeated location-off events or calls from stacking several dialogs.
        if (gpsDialog!=null&&gpsDialog.isShow()){
            Log.d(TAG,"showOpenGPSDialog: 已经弹出了对话框,不再重复弹出");
            return;
        }
        // The positive button opens the system location settings; the negative callback takes no
        // action.
        gpsDialog=new ChoiceDialog(this,getString(R.string.gps_permission_tips_title),
                getString(R.string.gps_permission_tips),getString(R.string.gps_permission_tips_button2),
                getString(R.string.gps_permission_tips_button1),new ChoiceDialog.ChoiceListener(){

            @Override
            public void onPositive() {
                openLocationSettings();
            }

            @Override
            public void onNegative() {

            }
        });
        gpsDialog.show();

    }

    /**
     * 打开定位设置界面
     */
    private void openLocationSettings(){
        //直接跳转到定位设置界面
        Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    private void updateDeviceList(List<String> deviceNames) {
        // A new adapter is built on every refresh and replaces the old one on the list view. The
        // timeout handler works on whichever adapter is current when it fires.
        deviceAdapter = new DeviceListAdapter(ChooseDeviceActivity.this, deviceNames, ChooseDeviceActivity.this);
        deviceAdapter.prepareAfterSetData();
        deviceAdapter.notifyDataSetChanged();
        deviceListView.setAdapter(deviceAdapter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_device_choose);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        //*****************初始化返回按钮**************//
        findViewById(R.id.bind_device_back_choose_back_iv).setOnClickListener(this);

        //**********************绑定设备列表*********************************//
        deviceListView = (ListView) this.findViewById(R.id.bind_device_back_choose_lv);
    }

    @Override
    public void dealLogicAfterInitView() {
        //*******************绑定设备列表数据*************************//
        BleManager bleManager = BleManager.getInstance();
        // 显示搜索到的蓝牙设备
        updateDeviceList(bleManager.findAllScanDevices());
        // When location is off on 6.0 or later, scanning is not started here but later from
        // OpenStateEvent. Either way, the list is first filled with whatever BleManager already
        // holds.
        if (!AppUtils.isOPen() && Build.VERSION.SDK_INT >= 23){
            showGpsDialog();
        }else{
            bleManager.startBle();
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bind_device_back_choose_back_iv:
                finish();
                break;
        }
    }

    public void onEventMainThread(BleConnectEvent event) {
        switch (event.getType()) {
            //扫描包到的设备列表
            case 1:
                // Re-reads the full list from BleManager instead of taking it from the event, then
                // compares it with the last list drawn.
                allDevices = BleManager.getInstance().findAllScanDevices();
                RaiingLog.d(TAG + "onEventMainThread: 发现新设备前====>:lastAllDevice:" + lastDevices + " ,allDevice:" + allDevices);
                //如果两次循环的设备相同，则不刷新界面
                if (lastDevices.equals(allDevices)) {
                    RaiingLog.d(TAG + " onEventMainThread: 两次集合的元素相同，不执行刷新操作:lastAllDevice:" + lastDevices + " ,allDevice:" + allDevices);
                    break;
                } else {
                    lastDevices = allDevices;
                    RaiingLog.d(TAG + "刷新界面一次");
                    Message.obtain(messageHandler, SCAN_STATE, allDevices).sendToTarget();
                }
                break;

            case 2:
                // The serial number comes from the bundle given by transferData. The pending
                // timeout is not cancelled in this branch; finish() leads to onDestroy, which
                // cancels it.
                saveSn(extras.getString("SN"));
                BleManager.getInstance().stopBle();
                hideLoading();
                ActivityNavigator.skipForResult(this, BindSuccessActivity.class, extras, 1);
                finish();
                break;

            case 3:
                // Type 3 is accepted without action; types not listed here are only logged.
                break;

            default:
                RaiingLog.d(TAG + " 接收到蓝牙连接发出的，没能覆盖的事件");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleanup stops the scan and closes the waiting dialog. It also cancels the pending
        // timeout, so its UI runnable no longer runs, and dismisses any timeout dialog still
        // shown.
        BleManager.getInstance().stopBle();
        hideLoading();
        //取消定时器
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if(timeoutDialog!=null){
            timeoutDialog.cancel();
            timeoutDialog=null;
        }
    }

    @Override
    public void showLoading() {
        showDialog(getResources().getString(R.string.choose_option_waiting), false);

        // Each call restarts the 20-second window, and cancelling the previous Timer leaves only
        // the newest attempt able to fire.
        if (timeoutTimer != null) {
            //取消上一个定时器
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the dialog and adapter changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //页面停留在选项页面，但不再进行同步
                        hideLoading();
                        timeoutDialog=new FinishDialog(ChooseDeviceActivity.this,getString(R.string.sensor_sync_overTime),false,null);
                        timeoutDialog.show();
                        // Clears the check mark on the row stored by transferData, then redraws
                        // the list.
                        deviceAdapter.checkedStates.set(selectedPosition, false);
                        deviceAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        timeoutTimer.schedule(timeoutTask, timeoutMillis);
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    private void saveSn(String sn) {
        // The serial number is stored under the current user's UUID from AppPrefHelper.
        String defaultUid = AppPrefHelper.getInstance().getUUID();
        DevicePreferences.setSN(defaultUid, sn);
    }
}
