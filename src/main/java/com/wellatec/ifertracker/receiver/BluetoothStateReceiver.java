/*
 * Turns Bluetooth adapter state broadcasts into EventBus events: it logs every change and posts a
 * BluetoothStateEvent on the default bus only when the adapter is fully off or fully on.
 */
package com.wellatec.ifertracker.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.ifertracker.constants.LogTags;
import com.wellatec.ifertracker.event.BluetoothStateEvent;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * 蓝牙状态监听广播
 *
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0, which matches neither STATE_OFF nor STATE_ON, so no event
        // is posted.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
        RaiingLog.d(LogTags.BLE_TAG + "蓝牙状态, 当前状态： " + state + ",上一个状态: " + previousState);
        // Intermediate states such as STATE_TURNING_ON match no case and are only logged.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                RaiingLog.d(LogTags.BLE_TAG + "蓝牙状态-->>STATE_OFF");
                EventBus.getDefault().post(new BluetoothStateEvent(state));
                break;
            case BluetoothAdapter.STATE_ON:
                RaiingLog.d(LogTags.BLE_TAG + "蓝牙状态-->>STATE_ON");
                EventBus.getDefault().post(new BluetoothStateEvent(state));
                break;
        }
    }
}
