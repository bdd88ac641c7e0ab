/*
 * On any broadcast it receives, reads the location service state through AppUtils.isOPen and posts
 * it as an OpenStateEvent on the default EventBus.
 */
package com.wellatec.ifertracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.ifertracker.event.OpenStateEvent;
import com.wellatec.ifertracker.util.AppUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * 位置服务开关监听广播
 */
public class LocationStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read fresh instead of from the intent, so every broadcast reports the
        // current setting.
        boolean open = AppUtils.isOPen();
        RaiingLog.d("位置服务状态-->>" + open);
        EventBus.getDefault().post(new OpenStateEvent(open));
    }
}
