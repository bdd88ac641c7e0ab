/*
 * First binding step: it scans for BLE devices while a radar image spins and the background
 * animates. A ScanController drives the scan and a countdown, and the countdown runs only while
 * the screen is resumed with Bluetooth on. When the countdown ends, a no-device state is shown
 * before a delayed task runs. The first scan event with at least one device opens
 * ChooseDeviceActivity and finishes this screen, leaving BLE running. A BindEvent with isBind
 * true, posted by BindSuccessActivity, also closes it.
 */
package com.wellatec.lemon.ui.device;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ble.BleManager;
import com.wellatec.lemon.event.BindEvent;
import com.wellatec.lemon.event.BleEvent;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.EventHelper;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.helpcenter.center.HelpCenterActivity;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 绑定设备的第一页，搜索蓝牙设备
 */
public class SearchDeviceActivity extends BaseActivity implements TimeCountListener {

    //失败提示后延迟执行的时间(毫秒)
    private static final int RETRY_DELAY_MS = 2000;
    private TextView statusText;
    //圆圈的旋转动画
    private RotateAnimation rotateAnimation;
    /**
     * Created in dealLogicAfterInitView; the lifecycle callbacks and countdown handlers below all
     * use it.
     */
    private ScanController scanController;

    private LinearLayout container;

    private ImageView radarImage;

    //背景变色动画
    private AnimationDrawable bgAnimation;
    /**
     * Size of the most recent scan result.
     */
    private int foundCount;
    private static final String TAG="SearchDeviceActivity";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Log.d(TAG, "dealLogicBeforeInitView: 注册EventBus");
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        //返回按钮
        findViewById(R.id.bind_device_back_iv).setOnClickListener(this);
        //绑定手环按钮
        findViewById(R.id.bind_device_bind_iv).setOnClickListener(this);
        //帮助按钮
        findViewById(R.id.bind_device_help_tv).setOnClickListener(this);
        //雷达图片
        radarImage = (ImageView) findViewById(R.id.bind_device_search_iv);
        //扫描设备状态提示
        statusText = (TextView) findViewById(R.id.bind_device_search_tv);
        //界面父布局对象
        container = (LinearLayout) findViewById(R.id.bind_device_container);
        //背景变色
        bgAnimation = (AnimationDrawable) container.getBackground();
        // The container's background must be an AnimationDrawable, or this cast fails.
        bgAnimation.start();
    }


    @Override
    public void dealLogicAfterInitView() {
        // Started before the Bluetooth check, so showBluetoothOff has a created animation to
        // cancel.
        startRotation();
        scanController = new ScanController(this, this);
        //若触发了多次进入此Activity，确保停止蓝牙连接。重新开启蓝牙连接
        scanController.stopBle();
        if (!EventHelper.isEnableBluetooth(this)) {
            // With Bluetooth off, neither the scan nor the countdown starts, and the off-state
            // message stays on screen.
            showBluetoothOff();
        } else {
            scanController.startBle();
            scanController.startTimeCount();
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            //后退点击
            case R.id.bind_device_back_iv:
                // Unlike the handoff to ChooseDeviceActivity, leaving by the back button stops BLE
                // as well as the countdown.
                scanController.stopTimeCount();
                scanController.stopBle();
                finish();
                break;
            //帮助
            case R.id.bind_device_help_tv:
                ActivityNavigator.skip(this, HelpCenterActivity.class);
                break;
        }
    }

    /**
     * 初始化后立刻开始旋转
     */
    private void startRotation() {
        if (rotateAnimation == null){
            // One full turn from 0 to 360 degrees around the image's center every 1000 ms,
            // repeating forever at constant speed; later calls restart the same animation object.
            rotateAnimation = new RotateAnimation( 0,360,Animation.RELATIVE_TO_SELF ,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            radarImage.setAnimation(rotateAnimation);
            rotateAnimation.start();
        }
        else {
            rotateAnimation.start();
        }

    }

    /**
     * 蓝牙不开启的时候会调用
     * 将动画停止，白色的背景色，提示的xml等
     */
    private void showBluetoothOff() {
        rotateAnimation.cancel();
        container.setBackgroundColor(getResources().getColor(R.color.white));
        // showNoDeviceFound applies similar failure styling, with a different icon and message.
        radarImage.setBackground(getResources().getDrawable(R.drawable.public_status_icon_failure));
        statusText.setText(getResources().getString(R.string.search_status_close_bluetooth));
        bgAnimation.stop();
    }

    /**
     * 当倒计时结束的时候会回调
     */
    @Override
    public void onTimeCountFinish() {
        scanController.stopBle();
        scanController.stopTimeCount();
        showNoDeviceFound();
    }

    /**
     * 显示没有找到设备的提示
     */
    private void showNoDeviceFound() {
        rotateAnimation.cancel();
        radarImage.setBackgroundResource(R.drawable.home_status_icon_failure);
        statusText.setText(getResources().getString(R.string.search_status_none));
        bgAnimation.stop();
        // The failure icon and message stay for RETRY_DELAY_MS (2000 ms) before NoDeviceFinishTask
        // runs on this thread's looper.
        new Handler().postDelayed(new NoDeviceFinishTask(this), RETRY_DELAY_MS);
    }

    /**
     * 计时过程中的回调
     */
    @Override
    public void onTimeCountTick() {
    }

    /**
     * 蓝牙的连接
     *
     * @param deviceEvent 接受到的定义APP的一些有关蓝牙连接状态等的event
     */
    public void onEventMainThread(BleEvent deviceEvent) {
        switch (deviceEvent.getType()){
            case 1:
                //扫描到设备的话关闭搜索界面跳转至选择界面
                List<String> allScanDevices = BleManager.getInstance().findAllScanDevices();
                RaiingLog.d("SearchDeviceActivityscanned allScanDevices====>"+allScanDevices);
                foundCount = allScanDevices.size();
                // The first non-empty scan hands off to ChooseDeviceActivity and ends this screen;
                // later scans reach a finishing screen and start nothing. The countdown is
                // stopped, but BLE keeps running for the next screen.
                if (allScanDevices.size()>0 && !isFinishing()){
                    ActivityNavigator.skip(this,ChooseDeviceActivity.class);
                    scanController.stopTimeCount();
                    finish();
                }
                break;
            default:
                RaiingLog.d("BindDeviceActivity接收到蓝牙连接发出的，没能覆盖的事件");
        }

    }

    public void onEventMainThread(BindEvent bindEvent){
        // Only a successful bind closes the screen; events with isBind false are ignored.
        if (bindEvent.isBind()){
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first; the countdown also requires Bluetooth to be
        // on.
        scanController.startBle();
        //去检测状态来开计时器
        if (scanController != null&&EventHelper.isEnableBluetooth(this)){
            Log.d(TAG, "onResume: 进入onResume，开启计时器");
            scanController.startTimeCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: 进入onPause，停止计时器");
        //去检测状态来关闭计时器
        if (scanController != null){
            // Stopping here keeps the countdown from finishing while the screen is in the
            // background.
            scanController.stopTimeCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: 进入onDestroy,解绑EventBus");
        EventBus.getDefault().unregister(this);
        // Only the countdown is stopped here, not BLE, so scanning continues after a handoff to
        // ChooseDeviceActivity.
        scanController.stopTimeCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseDeviceActivity.REQUEST_CODE_BIND:
                // RESULT_OK passes success on to this screen's own caller and closes this screen.
                if (resultCode == RESULT_OK) {
                    //绑定成功
                    setResult(RESULT_OK);
                    finish();
                }
                // Checked separately from RESULT_OK. Result 1 freezes both animations, shows the
                // bandOther_Bound_fail message and runs BindFailFinishTask after 2000 ms.
                if (resultCode==1){
                    bgAnimation.stop();
                    rotateAnimation.cancel();
                    statusText.setText(getResources().getString(R.string.bandOther_Bound_fail));
                    new Handler().postDelayed(new BindFailFinishTask(this), RETRY_DELAY_MS);


                }
                break;
        }
    }
}
