/*
 * Runs a 20-second countdown that ticks every second and relays each tick and the finish to a
 * TimeCountObserver. It also passes start and stop requests for BLE to the BleManager singleton.
 * The timer logic matches TimeCounter's, minus the BackgroundEvent post.
 */
package com.wellatec.ifertracker.ui.device;

import android.content.Context;
import android.os.CountDownTimer;

import com.wellatec.ifertracker.ble.BleManager;

public class SearchDevicePresenter {

    private static final String TAG = SearchDevicePresenter.class.getSimpleName();
    private static final int TIMEOUT_MS = 20000;// 超时时间ms
    private static final int INTERVAL_MS = 1000;// 时间间隔
    private CountTimer timer;
    private TimeCountObserver listener;
    private Context context;



    public SearchDevicePresenter(Context context, TimeCountObserver listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The timer is created lazily. stopTimeCount cancels and nulls it so the next start builds a
     * fresh one, whereas a timer that simply finished is kept and started again.
     */
    public void startTimeCount() {
        if (null == timer) {
            timer = new CountTimer(TIMEOUT_MS, INTERVAL_MS);
        }
        timer.start();
    }

    public void stopTimeCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            listener.onTimeCountFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onTimeCountTick();

        }
    }

    public void startBle(){
        BleManager.getInstance().startBle();
    }

    public void stopBle(){
        BleManager.getInstance().stopBle();
    }
}
