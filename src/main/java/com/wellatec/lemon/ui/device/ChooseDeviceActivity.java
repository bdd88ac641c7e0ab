/*
 * Device selection step of binding: it lists the devices BleManager has already found, keeps BLE
 * running and redraws the list through a handler when a scan event changes the device set. Through
 * BindLoadingCallback, showLoading opens a wait dialog with a 20-second timeout, and transferData
 * stores the bundle carrying the chosen SN. When the bind-success event arrives, that SN is saved
 * for the current user's UUID, BLE stops and BindSuccessActivity opens with the same bundle.
 */
package com.wellatec.lemon.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.adapter.DeviceListAdapter;
import com.wellatec.lemon.ble.BleManager;
import com.wellatec.lemon.event.BleEvent;
import com.wellatec.lemon.prefs.DeviceSnStore;
import com.wellatec.lemon.prefs.UserSettings;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.ui.base.BaseActivity;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点击开始绑定进入到的选择界面
 */
public class ChooseDeviceActivity extends BaseActivity implements BindLoadingCallback {

    /**
     * The last device list shown; each new scan result is compared with it to skip redraws that
     * would change nothing.
     */
    private List<String> lastDevices = new ArrayList<>();
    private ListView deviceListView;
    private TimerTask timeoutTask;
    private Timer refreshTimer;
    /**
     * 20 * 1000 = 20000 ms before the timeout task runs.
     */
    private int timeoutMillis = 20 * 1000;
    private String selectedSn;
    /**
     * Replaced by transferData; until then it is an empty bundle, so getString("SN") returns null.
     */
    Bundle transferBundle = new Bundle();
    int resultCode;
    public static final int REQUEST_CODE_BIND = 1;
    private Handler refreshHandler = new RefreshHandler(this);
    private static final String TAG="ChooseDeviceActivity";
    private DeviceListAdapter deviceAdapter;

    /**
     * 刷新设备列表
     *
     * @param devices 扫描到的设备
     */
    private void showDevices(List<String> devices) {
        // A new adapter is built and attached on every update instead of changing the existing
        // adapter's data.
        deviceAdapter = new DeviceListAdapter(this, devices, this);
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
        // Registration happens before startBle in dealLogicAfterInitView, so scan events raised by
        // that call can reach onEventMainThread; it is undone in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initView() {
        //返回按钮
        findViewById(R.id.bind_device_back_choose_back_iv).setOnClickListener(this);

        deviceListView = (ListView) findViewById(R.id.bind_device_back_choose_lv);
    }

    // 显示所有已扫描到的设备，再启动蓝牙
    @Override
    public void dealLogicAfterInitView() {
        BleManager manager = BleManager.getInstance();
        //显示所有扫描到的设备
        showDevices(manager.findAllScanDevices());
        //启动蓝牙
        manager.startBle();

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bind_device_back_choose_back_iv:
                finish();
                break;
        }

    }



    //处理蓝牙发出的事件
    public void onEventMainThread(BleEvent deviceEvent) {
        switch (deviceEvent.getType()){
            case 1:
                //检测出来的所有蓝牙设备
                List<String> allDevice = BleManager.getInstance().findAllScanDevices();

                RaiingLog.d("ChooseDeviceActivityonEventMainThread: 发现新设备前====>:lastAllDevice:"+lastDevices+ " ,allDevice:"+allDevice);
                //若两次的集合内元素相同，则不执行刷新操作
                if (lastDevices.equals(allDevice)){
                    RaiingLog.d("ChooseDeviceActivity onEventMainThread: 两次集合的元素相同，不执行刷新操作:lastAllDevice:"+lastDevices+ " ,allDevice:"+allDevice);
                }
                else {
                    //若两次集合内元素不同，更新上一次集合并刷新设备列表
                    lastDevices = allDevice ;
                    RaiingLog.d("ChooseDeviceActivity刷新界面一次");
                    // The list travels as the message object with what = 1; the redraw itself
                    // happens when refreshHandler handles the message.
                    Message.obtain(refreshHandler, 1, allDevice).sendToTarget();
                }
                break;
            //绑定事件处理
            case 2:
                //绑定成功
                saveBoundSn(transferBundle.getString("SN"));
                BleManager.getInstance().stopBle();
                hideLoading();
                // The same bundle is handed to BindSuccessActivity, which reads an "SN" extra to
                // display; this screen then finishes right away.
                ActivityNavigator.skipForResult(this, BindSuccessActivity.class, transferBundle, REQUEST_CODE_BIND);
                finish();
                break;
            case 3:
                break;
            default:
                RaiingLog.d("ChooseDeviceActivity 接收到蓝牙连接发出的，没能覆盖的事件");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //EventBus 解除注册
        EventBus.getDefault().unregister(this);

        //关掉蓝牙
        BleManager.getInstance().stopBle();
        hideLoading();
        // Cancelling here keeps a pending timeout from running after the screen is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * 显示加载框，并开始超时计时
     */
    @Override
    public void showLoading() {
        showDialog(getResources().getString(R.string.choose_option_waiting));
        // Any earlier timer is cancelled first, so repeated calls leave only one timeout pending
        // and the 20-second count restarts.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        //超时提示
        refreshTimer = new Timer();
        timeoutTask = new DeviceTimeoutTask(this);
        // 20s后执行超时任务
        refreshTimer.schedule(timeoutTask, timeoutMillis);
    }

    /**
     * 隐藏加载框
     */

    @Override
    public void hideLoading() {
        closeDialog();
    }

    /**
     * 保存绑定成功的SN
     */
    private void saveBoundSn(String boundSN) {
        String uuid = UserSettings.getInstance().getUUID();
        DeviceSnStore.setSN(uuid, boundSN);
    }

    @Override
    public void transferData(Bundle b,int resultCode) {
        transferBundle = b;
        this.resultCode = resultCode;
    }

}
