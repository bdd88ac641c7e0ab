/*
 * Wraps a 20-second Android CountDownTimer with one-second ticks and forwards each tick and the
 * finish to a TimeCountListener. Every start also posts BackgroundEvent(false) on the default
 * EventBus; DeviceBindSuccessFragment, which implements the listener, posts BackgroundEvent(true)
 * when the count finishes.
 */
package com.wellatec.ifertracker.ui.device;

import android.content.Context;
import android.os.CountDownTimer;

import com.wellatec.ifertracker.event.BackgroundEvent;

import de.greenrobot.event.EventBus;

/**
 * 计时工具类
 */

public class TimeCounter {

    private static final String TAG = "com.wellatec.ifertracker.ui.device.b";
    private static final int TIMEOUT_MS = 20000;// 超时时间ms
    private static final int INTERVAL_MS = 1000;// 时间间隔
    private CountTimer timer;
    private TimeCountListener listener;
    private Context context;

    private String tag;



    public TimeCounter(Context context, TimeCountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开启计时
     */
    public void startTimeCount() {
        if (null == timer) {
            timer = new CountTimer(TIMEOUT_MS, INTERVAL_MS);
        }
        // An existing timer is reused here. BackgroundEvent(false) is posted on each call,
        // including a repeated start.
        timer.start();
        //后台操作
        EventBus.getDefault().post(new BackgroundEvent(false));
    }

    /**
     * 停止计时
     */
    public void stopTimeCount() {
        // Nulling after cancel makes the next startTimeCount build a new CountTimer. A timer that
        // finished on its own is not nulled.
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
}
