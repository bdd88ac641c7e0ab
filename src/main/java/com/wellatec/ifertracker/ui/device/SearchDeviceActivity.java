/*
 * Runs the scanning screen of the binding flow, showing an animated search display while
 * SearchDevicePresenter scans and counts down. Once any device is seen, it hands off to
 * ChooseDeviceActivity. If the countdown ends first, it shows a failure display and closes after a
 * delay. The presenter reports the countdown back through the TimeCountObserver methods. Scanning
 * and the countdown need Bluetooth on and, on Android 6.0 and later, location on; otherwise a
 * Bluetooth-closed display or a location dialog is shown, and OpenStateEvent resumes the flow. The
 * countdown is stopped in onPause and restarted in onResume. A BindEvent(true), like the one
 * BindSuccessActivity posts, closes this screen.
 */
package com.wellatec.ifertracker.ui.device;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.dialoglibrary.ChoiceDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.event.BindEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.OpenStateEvent;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.helpcenter.center.HelpCenterActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 扫描设备中
 */
public class SearchDeviceActivity extends BaseActivity2 implements TimeCountObserver {
    private static final String TAG = "SearchDeviceActivity";
    private static final int REQUEST_LOCATION_SETTINGS=2;

    /**
     * 查找状态图标
     */
    private ImageView searchIcon;

    /**
     * 状态tips
     */
    private TextView statusText;

    /**
     * 扫描进度动画Animation
     */
    private RotateAnimation rotateAnimation;

    // 显示结果2000ms后执行finish()
    private static final int FINISH_DELAY_MS = 2000;

    /**
     * Size of the latest scan list, updated on every type-1 event.
     */
    private int foundDeviceCount;

    private AnimationDrawable backgroundAnimation;


    private LinearLayout container;
    private ChoiceDialog gpsDialog;

    /**
     * 负责操作本Activity的类
     */
    private SearchDevicePresenter scanner;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // 返回按钮
        findViewById(R.id.bind_device_back_iv).setOnClickListener(this);

        // 绑定按钮
        findViewById(R.id.bind_device_bind_iv).setOnClickListener(this);
        findViewById(R.id.bind_device_help_tv).setOnClickListener(this);
        // 扫描动画
        searchIcon = (ImageView) findViewById(R.id.bind_device_search_iv);
        statusText = (TextView) findViewById(R.id.bind_device_search_tv);
        container = (LinearLayout) findViewById(R.id.bind_device_container);

        // The container background set in the layout must be an AnimationDrawable, or this cast
        // fails. The animation keeps running until a failure display stops it.
        backgroundAnimation = (AnimationDrawable) container.getBackground();
        backgroundAnimation.start();


    }

    @Override
    public void dealLogicAfterInitView() {
        // 开始显示进度条动画
        startSearchAnimation();

        // 开始扫描设备
        scanner = new SearchDevicePresenter(this, this);
        // Stops any scan still running before the checks below decide whether to start a new one.
        scanner.stopBle();
        // 根据蓝牙状态分情况处理
        if (CommonUtils.isEnableBluetooth()) {
            // isOPen() is consulted only on 6.0 and later; on older releases, scanning and the
            // countdown start as soon as Bluetooth is on.
            if (!AppUtils.isOPen() && Build.VERSION.SDK_INT >= 23) {
                showGpsDialog();
            }else{
                scanner.startBle();
                scanner.startTimeCount();
            }
        } else {
            // With Bluetooth off, no scan or countdown starts here, and the screen stays in the
            // closed state.
            showBluetoothClosed();
        }
    }

    /**
     * 在6.0及以上的系统中弹出对话框
     */
    private void showGpsDialog() {
        if (gpsDialog!=null&&gpsDialog.isShow()){
            Log.d(TAG,"showOpenGPSDialog: 已经弹出了对话框,不再重复弹出");
            return;
        }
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

    public void onEventMainThread(OpenStateEvent event) {
        if (event==null){
            return;
        }
        if (event.isOpen()){
            if (Build.VERSION.SDK_INT >= 23) {
                //如果开启了状态
                if (gpsDialog!=null&&gpsDialog.isShow()){
                    gpsDialog.cancel();
                    gpsDialog=null;
                }
                // Once location turns on, scanning and the countdown restart only if Bluetooth is
                // also on.
                if (CommonUtils.isEnableBluetooth()) {
                    scanner.startBle();
                    scanner.startTimeCount();
                }
            }
        }else{
            if (Build.VERSION.SDK_INT >= 23) {
                //如果未开启状态
                showGpsDialog();
            }
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bind_device_back_iv:
                // The countdown is stopped before leaving, so onTimeCountFinish cannot show a
                // failure and schedule a second finish.
                scanner.stopTimeCount();
                scanner.stopBle();
                finish();
                break;

            case R.id.bind_device_help_tv:
                ActivityNavigator.skip(this, HelpCenterActivity.class);
                break;
        }
    }

    /**
     * 开始搜寻设备动画
     */
    private void startSearchAnimation() {
        if (rotateAnimation == null) {

            // A pivot at 0.5 of the icon's own width and height spins it around its center. With
            // 1000 ms per turn and a linear interpolator, it turns at a steady 360 degrees per
            // second without end.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());

            searchIcon.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } else {
            // Later calls reuse the animation created on the first call and restart it.
            rotateAnimation.start();
        }
    }

    /**
     * 显示蓝牙设备已经关闭样式
     */
    private void showBluetoothClosed() {
        // rotateAnimation is created in startSearchAnimation, so this needs that method to have
        // run first; dealLogicAfterInitView keeps that order.
        rotateAnimation.cancel();
        container.setBackgroundColor(getResources().getColor(R.color.white));
        searchIcon.setBackground(getResources().getDrawable(R.drawable.public_status_icon_failure));
        statusText.setText(getResources().getString(R.string.search_status_close_bluetooth));
        backgroundAnimation.stop();
    }

    /**
     * No per-tick display is kept; only the finish callback drives this screen.
     */
    @Override
    public void onTimeCountTick() {

    }

    @Override
    public void onTimeCountFinish() {
        // 停止搜索
        scanner.stopBle();
        scanner.stopTimeCount();
        showSearchFailed();
    }

    /**
     * 显示搜索失败样式
     */
    private void showSearchFailed() {
        rotateAnimation.cancel();
        searchIcon.setBackgroundResource(R.drawable.home_status_icon_failure);
        statusText.setText(getResources().getString(R.string.search_status_none));
        backgroundAnimation.stop();

        // The Handler is created on the main thread, so finish() runs there after 2000 ms, and the
        // failure state stays visible during that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, FINISH_DELAY_MS);
    }

    /**
     * 扫描到设备回调
     */
    public void onEventMainThread(BleConnectEvent event) {
        // Only type 1 is acted on; every other type is logged.
        if (event.getType() == 1) {
            List<String> allScanDevices = BleManager.getInstance().findAllScanDevices();
            RaiingLog.d(TAG + "scanned allScanDevices====>" + allScanDevices);

            foundDeviceCount = allScanDevices.size();
            // As soon as at least one device is found, this screen hands over to the list screen
            // and stops its countdown so no failure display follows; later scans reach a
            // finishing screen and start nothing.
            if (allScanDevices.size() > 0 && !isFinishing()) {
                if (CommonUtils.isEnableBluetooth()) {
                    ActivityNavigator.skip(this, ChooseDeviceActivity.class);
                    scanner.stopTimeCount();
                    finish();
                }
                // 设置了超时扫描时在onTimeCountFinish里选择要离开这个界面
            }
        } else {
            RaiingLog.d("BindDeviceActivity" + "接收到蓝牙连接发出的，没能覆盖的事件");
        }
    }

    /**
     * 绑定后,销毁SearchDeviceActivity
     *
     * @param bind BindEvent
     */
    public void onEventMainThread(BindEvent bind) {
        // A BindEvent whose isBind() is false leaves this screen open.
        if (bind.isBind()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start right after dealLogicAfterInitView, so startBle and
        // startTimeCount may be called twice. With Bluetooth on, the countdown is restarted only
        // when location is on or not needed.
        if (!AppUtils.isOPen() && Build.VERSION.SDK_INT >= 23) {
            showGpsDialog();
        }else{
            scanner.startBle();
        }
        if (scanner != null && CommonUtils.isEnableBluetooth()
                && (AppUtils.isOPen() || Build.VERSION.SDK_INT < 23)) {
            Log.d(TAG, "onResume: 进入onResume，开启计时器");
            scanner.startTimeCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: 进入onPause，停止计时器");
        // Stopping on pause keeps the countdown from expiring while the screen is hidden, for
        // example behind the location settings opened by openLocationSettings; onResume restarts
        // it.
        if (scanner != null) scanner.stopTimeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: 进入onDestroy,解绑EventBus");
        EventBus.getDefault().unregister(this);
        scanner.stopTimeCount();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // For request code 1, RESULT_OK (-1) is passed on to this screen's caller and the screen
        // closes at once. Result code 1 shows the bandOther_Bound_fail text and closes after
        // FINISH_DELAY_MS. The two values differ, so at most one branch runs.
        if (requestCode==1){
            if (resultCode==RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }if (resultCode == 1) {
                backgroundAnimation.stop();
                rotateAnimation.cancel();
                statusText.setText(getResources().getString(R.string.bandOther_Bound_fail));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, FINISH_DELAY_MS);
            }

        }
    }
}
