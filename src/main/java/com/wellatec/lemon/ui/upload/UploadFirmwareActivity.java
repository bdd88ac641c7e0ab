/*
 * Runs a firmware update of the connected device over Bluetooth and shows its progress.
 * dealLogicBeforeInitView reads the firmware bytes from the launching intent and registers for
 * EventBus events. dealLogicAfterInitView shows the device serial number, starts a spinning icon
 * and hands the bytes to BleDeviceManager. FirmwareUpdateEvent callbacks then move the progress
 * ring, report errors or mark completion; completion starts a 90-second countdown that shows the
 * restart view, then posts UploadFinishEvent(false) and closes. A Bluetooth disconnect before
 * completion shows a hint and schedules WaitTimeoutTask after two seconds.
 */
package com.wellatec.lemon.ui.upload;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.device.core.FirmwareUpdateEvent;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ble.BleDeviceManager;
import com.wellatec.lemon.event.BluetoothEvent;
import com.wellatec.lemon.event.UploadFinishEvent;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.util.DeviceSnUtils;
import com.wellatec.lemon.util.UserSettings;
import com.wellatec.lemon.ui.widget.RoundProgressBar;
import com.wellatec.lemon.ui.widget.circleloadingview.CircleLoadingView;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

public class UploadFirmwareActivity extends BaseActivity {

    private static final String TAG = "UploadFirmwareActivity";

    /** 进度展示对象 */
    private RoundProgressBar progressBar;
    /** 进度最大值 */
    private static final int MAX_PROGRESS = 100;
    /** 绕着中心点旋转 */
    private LinearLayout rotateContainer;
    /** 当前需要更新的CBBT设备SN号 */
    private TextView deviceSnText;
    private TextView deviceSnTextSecond;

    /**
     * Created once by startRotateAnimation. showFailure cancels it, so it must exist before an
     * error event arrives, which holds because dealLogicAfterInitView starts it.
     */
    private RotateAnimation rotateAnimation;
    private ImageView searchImage;
    private TextView circleText;
    /** 最新固件的数据 */
    private byte[] firmwareData;
    /** 当前的更新进度,初始化值为0 */
    private int progress = 0;

    private TextView tipsText;

    private LinearLayout restartLayout, uploadLayout;
    private CircleLoadingView loadingView;

    /** 表示固件上传升级已经完成 */
    private boolean uploadComplete = false;
    /** 重启超时的时间范围90s */
    private long restartTimeoutMillis = 90000;
    /** tick的时间间隔 */
    private long tickIntervalMillis = 1000;

    /**
     * Created lazily by startTimeCount and set back to null by stopTimeCount, so a later start
     * builds a fresh timer.
     */
    private RestartCountdownTimer restartTimer;
    /** CycleLoadingView的百分比值 */
    private int percent = 10;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upload_firmware);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        // Registration just below happens before updateFirmware is called, so no update event is
        // missed.
        firmwareData = getIntent().getExtras().getByteArray("firmwareData");
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ((FrameLayout) findViewById(R.id.uploading_firmware_container)).setOnClickListener(this);

        rotateContainer = (LinearLayout) findViewById(R.id.uploading_firmware_rotate_container);
        progressBar = (RoundProgressBar) findViewById(R.id.uploading_firmware_progressbar);
        // The percentage text is hidden; progress is shown by the ring and the rotated container
        // instead.
        progressBar.setTextIsDisplayable(false);

        searchImage = (ImageView) findViewById(R.id.uploading_firmware_search_iv);
        circleText = (TextView) findViewById(R.id.uploading_firmware_c6_circle_tv);
        deviceSnText = (TextView) findViewById(R.id.tv_device_sn);
        deviceSnTextSecond = (TextView) findViewById(R.id.tv_device_sn1);

        tipsText = (TextView) findViewById(R.id.tv_firmware_tips);
        restartLayout = (LinearLayout) findViewById(R.id.ll_firmware_restart);
        uploadLayout = (LinearLayout) findViewById(R.id.ll_firmware_upload);

        loadingView = (CircleLoadingView) findViewById(R.id.cycle_loading);
    }

    @Override
    public void dealLogicAfterInitView() {
        String UUID = UserSettings.getInstance().getUUID();
        // The serial number is derived from the stored UUID and written to two labels.
        deviceSnText.setText(getString(R.string.firmware_text_SN) + DeviceSnUtils.getSN(UUID));
        deviceSnTextSecond.setText(getString(R.string.firmware_text_SN) + DeviceSnUtils.getSN(UUID));
        startRotateAnimation();

        // Starts the transfer only after the views are bound, because the events it produces
        // update them.
        BleDeviceManager.getInstance().updateFirmware(firmwareData);
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    private void startRotateAnimation() {
        if (rotateAnimation == null) {
            // Spins 0 to 360 degrees around the image centre, one turn per 1000 ms, repeating
            // without end at constant speed.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            searchImage.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } else {
            // Later calls only restart the existing animation.
            rotateAnimation.start();
        }
    }

    public void onEventMainThread(FirmwareUpdateEvent event) {
        // Type 0 only logs, 1 marks completion and starts the restart countdown, 3 carries
        // progress, 4 carries an error code; any other type is logged.
        switch (event.getType()) {
            case 0:
                // 开始更新
                Log.d(TAG, "onEventMainThread: 接收到开始更新的通知：" + event.isUpdateOrComplete());
                break;
            case 1:
                tipsText.setText(getString(R.string.firmware_status_success));
                Log.d(TAG, "onEventMainThread: 接收到完成更新的通知:" + event.isUpdateOrComplete());
                // Set before the countdown starts, so a later Bluetooth disconnect is no longer
                // shown as a failure.
                uploadComplete = true;
                startTimeCount();

                break;
            case 3:
                int progress = event.getErrorCodeOrProgress();
                Log.d(TAG, "onEventMainThread: 接收到进度更新的通知:" + progress);
                // The reported value is shifted by one, so a report of 99 becomes 100, which sets
                // the upgrading text here and shows the circle label in updateProgressView.
                this.progress = progress + 1;
                updateProgressView();
                if (this.progress == 100) {
                    tipsText.setText(getString(R.string.firmware_status_upgrading));
                }
                break;
            case 4:
                int errorCode = event.getErrorCodeOrProgress();
                Log.d(TAG, "onEventMainThread: 更新失败的错误码:" + errorCode);
                handleUpdateError(errorCode);
                break;

            default:
                RaiingLog.d("UploadFirmwareActivity接收到固件更新未覆盖的事件");
                break;
        }
    }

    /**
     * 处理更新失败
     */
    private void handleUpdateError(int errorCode) {
        // Only code 1 gets its own message (low battery); codes 2, 6 and 4 differ only in their
        // log line and, like any other code, show the generic failure text.
        switch (errorCode) {
            case 1:
                RaiingLog.d("UploadFirmwareActivity 电池电量低");
                showFailure(R.string.firmware_status_lowBattery);
                break;
            case 2:
                RaiingLog.d("UploadFirmwareActivity 固件信息错误");
                showFailure(R.string.firmware_status_failed);
                break;
            case 6:
                RaiingLog.d("UploadFirmwareActivity crc校验失败");
                showFailure(R.string.firmware_status_failed);
                break;
            case 4:
                RaiingLog.d("UploadFirmwareActivity 等待响应超时");
                showFailure(R.string.firmware_status_failed);
                break;

            default:
                showFailure(R.string.firmware_status_failed);
                break;
        }
    }

    private void showFailure(int text) {
        tipsText.setText(getString(text));
        // Stops the spinner and swaps in the failure icon; after 5000 ms FailureExitTask, which
        // holds this activity, runs.
        rotateAnimation.cancel();
        searchImage.setBackgroundResource(R.drawable.home_status_icon_failure);
        new Handler().postDelayed(new FailureExitTask(this), 5000); // 延迟5秒退出页面是失败步骤界面
    }

    /**
     * 根据蓝牙断开的事件来切换跳转到原有界面
     */
    public void onEventMainThread(BluetoothEvent event) {
        switch (event.getType()) {
            // Only type 3 acts; types 0, 1, 2 and 4 are ignored on purpose and others are logged.
            case 3:
                // 当收到蓝牙断开的事件的时候，如果固件还没有上传完成，就显示更新失败,否则就不执行任何操作
                if (!uploadComplete) {

                    // After completion this event is ignored, so the restart countdown keeps
                    // running.
                    tipsText.setText(getString(R.string.upload_hintView_content5));
                    // 在蓝牙断开的情况下，才延迟两秒,否则什么也不做
                    new Handler().postDelayed(new WaitTimeoutTask(this), 2000); // 延迟2秒退出页面是失败步骤界面
                }
                break;
            case 0:
            case 1:
            case 2:
            case 4:
                break;
            default:
                Log.d(TAG, "onEventMainThread: 接收到蓝牙未处理的事件");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity; stopTimeCount below also
        // keeps onFinish from posting UploadFinishEvent after the screen is gone.
        EventBus.getDefault().unregister(this);
        // 如果是不按常理出牌的用户，就需要在这里关闭定时器
        stopTimeCount();
    }

    /**
     * 更新进度显示
     */
    private void updateProgressView() {
        // Integer math runs before the float conversion: progress 50 gives 50*360/100 - 1 = 179
        // degrees, 100 gives 359, and 0 gives -1.
        float rotationZ = (progress * 360 / MAX_PROGRESS) - 1;
        rotateContainer.setRotation(rotationZ);
        progressBar.setProgress(progress);
        if (progress == MAX_PROGRESS) {
            circleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动计时
     */
    public void startTimeCount() {
        if (restartTimer == null) {
            // 90000 ms in total, with a tick every 1000 ms.
            restartTimer = new RestartCountdownTimer(restartTimeoutMillis, tickIntervalMillis);
        }
        restartTimer.start();
    }

    /**
     * 停止计时器
     */
    public void stopTimeCount() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
    }

    /**
     * CountdownTimer
     */
    private class RestartCountdownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive {@link #onTick(long)}
         *            callbacks.
         */
        public RestartCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Posts UploadFinishEvent(false) when the 90-second wait runs out, then closes this
            // screen.
            EventBus.getDefault().post(new UploadFinishEvent(false));
            UploadFirmwareActivity.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 89500 ms remaining shows 89.
            int time = (int) (millisUntilFinished / tickIntervalMillis);
            String text = getString(R.string.firmware_text_restart) + getString(R.string.code_waiting, time);
            tipsText.setText(text);
            // percent starts at 10 and grows by one per delivered tick, driving the loading
            // circle.
            percent = percent + 1;
            loadingView.setPercent(percent);
            // The first tick replaces the upload layout with the restart layout; later ticks
            // repeat the same calls.
            uploadLayout.setVisibility(View.GONE);
            restartLayout.setVisibility(View.VISIBLE);
        }

    }
}
