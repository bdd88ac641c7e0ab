/*
 * Restart-waiting screen that shows the device serial number and runs RestartRefreshTask once per
 * second, starting one second after setup, until the activity is destroyed.
 */
package com.wellatec.lemon.ui.upload;

import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.util.DeviceSnUtils;
import com.wellatec.lemon.util.UserSettings;
import com.wellatec.lemon.ui.widget.circleloadingview.CircleLoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class UploadFirmwareRestartActivity extends BaseActivity {
    CircleLoadingView loadingView;
    Timer refreshTimer;
    private TimerTask refreshTask;
    private TextView deviceSnText;
    /**
     * Without the private modifier, this field, loadingView and refreshTimer can be reached from
     * other classes in this package.
     */
    int tickCount = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upload_firmware_restart);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        loadingView = (CircleLoadingView) findViewById(R.id.cycle_loading);
        deviceSnText = (TextView) findViewById(R.id.tv_device_sn);

    }

    @Override
    public void dealLogicAfterInitView() {
        String UUID = UserSettings.getInstance().getUUID();
        deviceSnText.setText(getString(R.string.firmware_text_SN) + DeviceSnUtils.getSN(UUID));
        refreshTimer = new Timer();
        refreshTask = new RestartRefreshTask(this);
        // java.util.Timer runs the task on its own background thread, not the UI thread; the first
        // run comes after 1000 ms, then every 1000 ms.
        refreshTimer.schedule(refreshTask, 1000, 1000);
    }

    @Override
    public void onNoDoubleClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            // Cancelling before super.onDestroy stops further runs of the task as the screen goes
            // away; nulling makes a second pass skip the cancel.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

}
