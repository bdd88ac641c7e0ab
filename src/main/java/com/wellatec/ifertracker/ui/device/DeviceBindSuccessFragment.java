/*
 * Shows the status screen for a bound sensor. It displays the serial number, a battery icon, links
 * that open web pages, unbind and retry actions, and a sync button whose label, background and
 * clickability follow the Bluetooth state. Clicks and main-thread EventBus events drive the
 * screen. A sync click or a reconnect notice starts a TimeCounter, which ends in onTimeCountFinish
 * after 20 seconds unless a type 2 BleConnectEvent stops it first. The retry click sets
 * retryPending, and the later CbbtListEvent or FailedEvent shows its message dialog only while
 * that flag holds; onResume clears it. EventBus registration happens in onCreate and is undone in
 * onDestroy, which also cancels the open dialogs.
 */
package com.wellatec.ifertracker.ui.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.bbtlib.device.DeviceInfo;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.event.BindEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.CbbtListEvent;
import com.wellatec.ifertracker.event.FailedEvent;
import com.wellatec.ifertracker.event.FinishEvent;
import com.wellatec.ifertracker.event.ShowFragmentEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.ui.upload.UploadedDataActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataFailActivity;
import com.wellatec.ifertracker.ui.widget.SquareImageView;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 绑定后的蓝牙连接详情界面
 */

public class DeviceBindSuccessFragment extends BaseFragment implements View.OnClickListener, TimeCountListener {

    private static final String TAG = "com.wellatec.ifertracker.ui.device.a";
    /**
     * Search timeout counter. It is created in onCreate with this fragment as listener, so it
     * exists before any click or ShowFragmentEvent starts it.
     */
    private TimeCounter timeCounter;
    private TextView syncButton;
    /**
     * Serial read from DevicePreferences in showDeviceSn. It filters type 1 BleConnectEvents and
     * is the serial passed to disconnectDevice on unbind.
     */
    private String deviceSn;
    private TextView snText;
    // 解除绑定弹出框
    private ConfirmCancelDialog disconnectDialog;
    /**
     * Holds the low-battery dialog, and showUploadMessage reuses it for retry result dialogs. A
     * disconnect event or a new upload message therefore cancels whichever of the two is open.
     */
    private ConfirmDialog lowBatteryDialog;
    private ImageView batteryIcon;// 显示电量
    private RelativeLayout retryLayout;
    private static final int SHOW_NONE = 0;// 默认全部不显示
    /**
     * Last value from ShowFragmentEvent. onResume resets the sync button to idle only while this
     * is still SHOW_NONE, so a reconnect in progress (value 2) keeps its searching label.
     */
    private int showWhichFragment = SHOW_NONE;

    /**
     * Top of the battery scale. initBattery splits it into quarters by integer arithmetic:
     * 100*1/4=25, 100*2/4=50, 100*3/4=75.
     */
    private static final int FULL_PERCENT = 100;// 蓝牙返回的百分比

    /**
     * How long a transient sync-button message (Bluetooth closed, not found, disconnected) stays
     * before the clickable idle label replaces it.
     */
    private static final int SYNC_DELAY_MS = 5000;// 同步延时

    /**
     * Set only by the retry click and cleared in each onResume. showUploadMessage shows nothing
     * unless it is true.
     */
    private boolean retryPending = false;// 重试是否等待弹框
    private FinishDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bind_success_after, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the onEventMainThread handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // getActivity() is available here because onCreate runs after the fragment is attached to
        // its activity.
        timeCounter = new TimeCounter(getActivity(), this);
    }

    /**
     * 1、贴纸
     * 2、电池标签 3、开壳工具 4、Ifertracker
     * 5、电量图标、电量图标点击将弹出提示框
     * 6、SN号
     * 7、同步蓝牙数据内容
     * 8、解除绑定内容
     * 9、重试
     * 10、重试内容
     */
    private void bindViews(View view) {
        SquareImageView stickerImageView = (SquareImageView) view.findViewById(R.id.siv_buy_sticker);
        stickerImageView.setOnClickListener(this);

        // 初始化电量图标
        batteryIcon = (ImageView) view.findViewById(R.id.battery_iv);
        //设备Sn
        snText = (TextView) view.findViewById(R.id.tv_syn_sn);
        // 同步蓝牙内容
        syncButton = (TextView) view.findViewById(R.id.tv_syn_data);
        syncButton.setOnClickListener(this);
        // 解除绑定内容点击
        TextView unbindTextView = (TextView) view.findViewById(R.id.unbind_tv);
        unbindTextView.setOnClickListener(this);


        // 下面的购买点击
        SquareImageView batterySquareImageView = (SquareImageView) view.findViewById(R.id.siv_buy_battery);
        SquareImageView openToolSquareImageView = (SquareImageView) view.findViewById(R.id.siv_buy_open_tool);
        SquareImageView ifertrackerSquareImageView = (SquareImageView) view.findViewById(R.id.siv_buy_ifertracker);
        TextView buyBattery = (TextView) view.findViewById(R.id.buy_battery_tv);
        TextView buyOpenTool = (TextView) view.findViewById(R.id.buy_open_tool_tv);
        TextView buyIfer = (TextView) view.findViewById(R.id.buy_ifertracker_tv);

        // 判断语言：如果是中文环境 显示 电池 开壳工具 隐藏ifertracker
        // 其他语言 显示ifertracker
        TextView unbind = (TextView) view.findViewById(R.id.tv_unbind);
        unbind.setOnClickListener(this);
        // 重试
        TextView retry = (TextView) view.findViewById(R.id.tv_retry);
        retry.setOnClickListener(this);
        // retry
        retryLayout = (RelativeLayout) view.findViewById(R.id.rl_retry);

        // In a Chinese locale the battery and opening-tool links are shown and clickable, and the
        // product link is hidden. In other locales only the product link gets a listener and is
        // made visible; the battery and tool views keep their layout visibility and have no click
        // listener.
        if (AppUtils.isChinese()) {
            batterySquareImageView.setVisibility(View.VISIBLE);
            batterySquareImageView.setOnClickListener(this);
            openToolSquareImageView.setVisibility(View.VISIBLE);
            openToolSquareImageView.setOnClickListener(this);
            buyBattery.setVisibility(View.VISIBLE);
            buyOpenTool.setVisibility(View.VISIBLE);
            ifertrackerSquareImageView.setVisibility(View.GONE);
            buyIfer.setVisibility(View.GONE);
        } else {
            ifertrackerSquareImageView.setOnClickListener(this);
            ifertrackerSquareImageView.setVisibility(View.VISIBLE);
            buyIfer.setVisibility(View.VISIBLE);
        }
        // Runs last, after snText is bound, because showDeviceSn writes into it.
        showDeviceSn();

    }

    // 设备SN号
    private void showDeviceSn() {
        // The serial is looked up by the AppPrefHelper UUID, whereas updateRetryVisibility takes
        // its UUID from AccountManager.
        deviceSn = DevicePreferences.getSN(AppPrefHelper.getInstance().getUUID());
        RaiingLog.d(TAG + "=====>绑定设备的sn:" + deviceSn);
        snText.setText(getString(R.string.sensor_text_sn, deviceSn));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The sticker link chooses between a shop page and a help page by
        // locale, following the same split as the buy links in bindViews.
        switch (view.getId()) {
            case R.id.siv_buy_sticker:
                if (AppUtils.isChinese()) {
                    openUrl(ApiConfig.SHOP_GOODS_22_URL);
                } else {
                    openUrl(ApiConfig.HELP_PAGE_321_URL);
                }

                break;
            case R.id.siv_buy_battery:
                openUrl(ApiConfig.SHOP_GOODS_23_URL);
                break;
            case R.id.siv_buy_open_tool:
                openUrl(ApiConfig.SHOP_GOODS_24_URL);
                break;
            case R.id.siv_buy_ifertracker:
                openUrl(ApiConfig.HELP_PAGE_320_URL);
                break;
            // 同步数据
            case R.id.tv_syn_data:
                // With Bluetooth on, the button becomes a non-clickable searching label and the
                // 20-second counter starts; a type 2 event stops the counter, otherwise
                // onTimeCountFinish fires. With Bluetooth off, the closed message shows for
                // SYNC_DELAY_MS before the idle state returns.
                if (CommonUtils.isEnableBluetooth()) {
                    updateSyncButton(R.string.sensor_sync_search, R.drawable.shape_light_red_100_btn, false);
                    timeCounter.startTimeCount();
                } else {
                    updateSyncButton(R.string.sensor_sync_bluetooth_close, R.drawable.shape_light_red_100_btn, false);
                    // A Handler created without arguments uses the calling thread's looper, which
                    // is the main thread in onClick, so the delayed update touches the view on the
                    // UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
                        }
                    }, SYNC_DELAY_MS);
                }
                break;
            // 蓝牙电量低传回来的数据，点击图标出现对话框
            case R.id.battery_iv:
                Log.e(TAG, "电量低：显示电量图标，弹出对话框");
                showLowBatteryDialog();
                break;
            // 解除绑定
            case R.id.tv_unbind:

                showDisconnectDialog();

                break;
            // 重试
            case R.id.tv_retry:
                // Requests the BBT update again, then sets retryPending so the resulting
                // CbbtListEvent or FailedEvent may show its message. Both of those handlers call
                // closeDialog before anything else.
                BleManager.getInstance().updateUserBBT();
                retryPending = true;
                closeDialog();
                String uploadWaitingText = WellatecApplication.appContext.getResources().getString(R.string.hint_waiting);
                showDialog(uploadWaitingText, false);
                break;
        }
    }

    /**
     * Shows at most once per connection. The persisted flag is set on the first show, and only a
     * type 3 (disconnect) event clears it, so repeated low readings or icon clicks add no further
     * dialogs until then.
     */
    private void showLowBatteryDialog() {
        AppPrefHelper prefHelper = AppPrefHelper.getInstance();
        boolean isReceiveLowBatteryVolume = prefHelper.isReceiveLowBatteryVolume();
        if (!isReceiveLowBatteryVolume) {
            prefHelper.setIsReceiveLowBatteryVolume(true);
            lowBatteryDialog =
                    new ConfirmDialog(getActivity(), WellatecApplication.appContext.getResources().getString(R.string.notice_lowBattery_body), null,
                            getActivity().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
            lowBatteryDialog.show();
        }
    }

    /** 弹出是否解绑dialog **/
    private void showDisconnectDialog() {

        // The confirm slot carries the "no" text and the cancel slot the unbind text, so onCancel
        // is the callback that actually unbinds.
        disconnectDialog =
                new ConfirmCancelDialog(getActivity(),
                        WellatecApplication.appContext.getResources().getString(R.string.sensor_error_relieve_bound), null,
                        getResources().getString(R.string.sensor_error_button_no),
                        getResources().getString(R.string.sensor_button_lift), new ConfirmCancelDialog.ConfirmCancelListener() {

                    @Override
                    public void onConfirm() {
                        Log.d(TAG, "onConfirm: 点击的取消");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onPositive: 点击的确定");
                        BleManager me = BleManager.getInstance();
                        DeviceInfo bleInfo = me.getBleInfo();
                        // disconnectDevice is called only when BleManager reports a non-empty
                        // bound serial, and it is given the preference serial rather than
                        // bleInfo's. BindEvent(false) is posted in both cases.
                        if (!TextUtils.isEmpty(bleInfo.getSn())) {
                            Log.d(TAG, "onCancel: ==========>获取到绑定设备的信息： " + bleInfo);
                            me.disconnectDevice(deviceSn);
                        }
                        EventBus.getDefault().post(new BindEvent(false));
                    }
                });
        disconnectDialog.show();
    }


    /**
     * 打开网页地址urlStr
     */
    private void openUrl(String urlStr) {
        // If no installed app can view the URI, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A retry shows its result dialog only if the network callback arrives before the next
        // onResume.
        retryPending = false;
        Log.d(TAG, "onResume: 进入BindedDeviceInfoFragment的onResume");

        // There are three outcomes. With Bluetooth off, the closed message shows and the idle
        // state follows after SYNC_DELAY_MS. If BBTLibManager reports a connected serial, the
        // button shows the non-clickable connected label. Otherwise the button returns to idle
        // only while no ShowFragmentEvent value has been stored.
        if (!CommonUtils.isEnableBluetooth()) {
            syncButton.setText(WellatecApplication.appContext.getResources().getString(R.string.sensor_sync_bluetooth_close));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
                }
            }, SYNC_DELAY_MS);
        } else {
            String address = BBTLibManager.getInstance().fetchConnectedDeviceSN();
            String sn = address;
            if (!TextUtils.isEmpty(sn)) {
                updateSyncButton(R.string.sensor_sync_upload_connected, R.drawable.shape_light_red_100_btn, false);

            } else {
                if (showWhichFragment == SHOW_NONE) {
                    Log.d(TAG, "onResume:showWhichFragment " + showWhichFragment);
                    updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
                }
            }
        }
        // Runs after every branch, so the retry row is refreshed from the stored upload flag each
        // time the screen resumes.
        updateRetryVisibility();

    }

    private void updateRetryVisibility() {
        String uuid = AccountManager.getInstance().getUUID();
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        // The retry row is visible exactly when getIsUploadAllPackages is true for the current
        // account UUID.
        if (appPrefHelper.getIsUploadAllPackages(uuid)) {
            retryLayout.setVisibility(View.VISIBLE);
            Log.d(TAG, "setRetryVisible: 可见");
        } else {
            retryLayout.setVisibility(View.GONE);
            Log.d(TAG, "setRetryVisible: 不可见");
        }
    }

    /**
     * 更新同步按钮
     */
    private void updateSyncButton(int label, int backgroundResId, boolean isClickable) {
        // Most sync-button changes come through here. onResume, onTimeCountFinish and the
        // FinishEvent handler instead set only the text at first and leave this method to restore
        // the background and clickability after the delay.
        syncButton.setText(WellatecApplication.appContext.getResources().getString(label));
        syncButton.setBackgroundResource(backgroundResId);
        syncButton.setClickable(isClickable);

    }

    /** ========蓝牙回调处理，获取到蓝牙传回来当电量值，可以设置TextView的显示====================================================== **/
    public void onEventMainThread(BleConnectEvent bleEvent) {

        int type = bleEvent.getType();
        Log.d(TAG, "接收到的蓝牙连接状态type:" + type);

        // 获得蓝牙service回传过来的状态
        switch (type) {
            // 实时电量值
            case 0:
                Log.d(TAG, "type:" + type + "-->RVMBLEDataService.REAL_TIME_BATTERY:3");
                DeviceInfo bleDeviceInfo = bleEvent.getBleDeviceInfo();
                int percent = bleDeviceInfo.getBatteryVolume();
                Log.d(TAG, "电量-->从BLEDeviceInfo中获取的电量：" + bleDeviceInfo.getBatteryVolume());
                if (percent >= 0) {// 正常电量
                    Log.e(TAG, "电量-->电量>0：-->进入initBattery初始化对应的电量图标，目前电量：" + bleDeviceInfo.getBatteryVolume());
                    // The icon is chosen by quarter bands with inclusive upper bounds: 76..100
                    // gives power_1, 51..75 power_2 and 26..50 power_3. Anything else, including
                    // 0..25 and values above 100, gives power_4. For example, 60 gives power_2
                    // with no dialog, while 20 gives power_4 and also reaches the low-battery
                    // check below.
                    initBattery(percent);
                }
                // Negative volumes skip both the icon and the dialog. A reading of 25 is excluded
                // here even though its icon is power_4.
                if (percent < 25 && percent >= 0) {
                    Log.e(TAG, "电量：低电量[0,25]，弹出对话框,目前电量：" + bleDeviceInfo.getBatteryVolume());
                    showLowBatteryDialog();
                }
                break;
            case 1:
                // Only the bound device's serial switches the button to waiting, and getSn() must
                // be non-null for equals to be called on it.
                if (bleEvent.getSn().equals(deviceSn)) {
                    updateSyncButton(R.string.choose_option_waiting, R.drawable.shape_light_red_100_btn, false);
                }
                break;
            // 蓝牙上传测量数据，上传中 更新按钮
            case 2:
                updateSyncButton(R.string.sensor_sync_upload_connected, R.drawable.shape_light_red_100_btn, false);
                // Data has arrived, so the timeout is cancelled and onTimeCountFinish will not
                // fire. Types 4 and 5 change the label but leave the counter running.
                timeCounter.stopTimeCount();
                break;
            // 连接断开
            case 3:
                // After a disconnect, the button returns to idle after SYNC_DELAY_MS and the
                // low-battery flag is reset so the next connection can warn again. Any open
                // low-battery or retry message dialog is dropped, because both share
                // lowBatteryDialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
                    }
                }, SYNC_DELAY_MS);
                AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
                appPrefHelper.setIsReceiveLowBatteryVolume(false);
                if (lowBatteryDialog != null) {
                    lowBatteryDialog.cancel();
                    lowBatteryDialog = null;
                }
                break;
            // 数据上传蓝牙传回完成
            case 4:
                updateSyncButton(R.string.sensor_sync_upload_connected, R.drawable.shape_light_red_100_btn, false);
                break;
            // 刚连接的时候显示
            case 5:
                updateSyncButton(R.string.sensor_sync_upload_connected, R.drawable.shape_light_red_100_btn, false);
                break;
            default:
                Log.d(TAG, "onEventMainThread: 接收到蓝牙未处理的事件");
                break;
        }

    }

    /**
     * 展示电池icon
     *
     * @param batteryVolume 电量百分比
     */
    public void initBattery(int batteryVolume) {
        // 得到电量增量
        if (batteryVolume > (FULL_PERCENT * 3 / 4) && batteryVolume <= (FULL_PERCENT)) {
            Log.e(TAG, "电量低：75-100图标：" + batteryVolume);
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ifert_icon_power_1));
        } else if (batteryVolume > (FULL_PERCENT * 2 / 4) && batteryVolume <= (FULL_PERCENT * 3 / 4)) {
            Log.e(TAG, "电量低：50-75图标：" + batteryVolume);
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ifert_icon_power_2));
        } else if (batteryVolume > (FULL_PERCENT * 1 / 4) && batteryVolume <= (FULL_PERCENT * 2 / 4)) {
            Log.e(TAG, "电量低：25-50图标：" + batteryVolume);
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ifert_icon_power_3));
        } else {
            Log.e(TAG, "电量低图标:" + batteryVolume);
            // This is the fallback band for 0..25, negatives and any value above 100.
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ifert_icon_power_4));
        }
    }

    /**
     * TimeCounter calls this once per second; the screen does not change per tick.
     */
    @Override
    public void onTimeCountTick() {

    }

    @Override
    public void onTimeCountFinish() {
        // BackgroundEvent(true) pairs with the BackgroundEvent(false) that TimeCounter posts on
        // start. The not-found text stays until the delayed reset restores the idle button.
        EventBus.getDefault().post(new BackgroundEvent(true));
        syncButton.setText(WellatecApplication.appContext.getResources().getString(R.string.sensor_sync_notFound));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
            }
        }, SYNC_DELAY_MS);
    }

    public void onEventMainThread(FinishEvent finishEvent){
        // Gives the same not-found message and delayed reset as a timeout, but unlike
        // onTimeCountFinish it neither posts BackgroundEvent nor stops timeCounter.
        if(finishEvent.isFinish()){
            syncButton.setText(WellatecApplication.appContext.getResources().getString(R.string.sensor_sync_notFound));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSyncButton(R.string.sensor_sync, R.drawable.shape_red_100_btn, true);
                }
            }, SYNC_DELAY_MS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no event handler runs on a destroyed fragment, then cancels each
        // dialog that was created.
        EventBus.getDefault().unregister(this);
        if (disconnectDialog != null) {
            disconnectDialog.cancel();
            disconnectDialog = null;
        }
        if (lowBatteryDialog != null) {
            lowBatteryDialog.cancel();
            lowBatteryDialog = null;
        }
        if(loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog = null;
        }


    }

    /** ==========网络回调处理====================================================== **/
    public void onEventMainThread(CbbtListEvent cbbtEvent) {
        /** 判断cbbt事件是否为null **/
        if (cbbtEvent == null) {
            return;
        }
        // The waiting dialog is closed for both outcomes. When isSucceed is false, nothing else
        // happens.
        closeDialog();
        if (cbbtEvent.isSucceed()) {// 返回成功
            List<CBBT_T> cbbt_ts = cbbtEvent.getCbbtTArrayList();
            if (cbbt_ts != null) {
                // 先取出基础体温列表中的最新的基础体温值——进行判断
                int todayCBBT = cbbt_ts.get(cbbt_ts.size() - 1).value;

                // Converts milliseconds to seconds before comparing with the entry's time in
                // DateUtils.getDaysInterval.
                long todayTimestamp = System.currentTimeMillis() / 1000;

                // 判断CBBT集合中的返回值
                int daysInterval = DateUtils.getDaysInterval(cbbt_ts.get(cbbt_ts.size() - 1).time, todayTimestamp);
                // An interval of 0 means the newest value is from today. In that case
                // UploadedDataActivity opens with the formatted temperature under "temp", whether
                // or not retryPending is set. Older data only produces a message, and only after a
                // manual retry.
                if (daysInterval == 0) {
                    Bundle bundle = new Bundle();

                    String temp = CommonUtils.getTemperature3(todayCBBT, UnitPreferences.getTemperatureUnit(), getActivity());
                    bundle.putString("temp", temp);
                    ActivityNavigator.skip(getActivity(), UploadedDataActivity.class, bundle);
                    // 存在今天的数据
                    RaiingLog.d(TAG + "存在今天数据,基础体温是：" + temp);

                    updateRetryVisibility();
                } else {
                    // 存在过往基础体温
                    showUploadMessage(R.string.upload_hintView_content1);

                    RaiingLog.d(TAG + "存在历史基础体温：" + cbbt_ts.size());

                    updateRetryVisibility();
                }
            } else {
                Bundle bundle = new Bundle();
                // A null list sends 5004 under "no_today_or_temp" to UploadingDataFailActivity.
                bundle.putInt("no_today_or_temp", 5004);
                // 跳转失败界面
                ActivityNavigator.skip(getActivity(), UploadingDataFailActivity.class, bundle);
                RaiingLog.d(TAG + "送入算法生成cbbt时,res为0,但是获取的cbbt集合为空");
            }
        }
    }

    public void onEventMainThread(FailedEvent failedEvent) {
        if (failedEvent == null) {
            return;
        }
        int failedCode = failedEvent.getFailedCode();
        // Codes -4, 20006 and 20007 share message content7, -1 gets content6, and any other code
        // gets content8. Every branch closes the waiting dialog first, and the message appears
        // only when retryPending is set.
        if (failedCode == -4 || failedCode == 20006 || failedCode == 20007) {// 网络请求异常
            closeDialog();
            showUploadMessage(R.string.upload_hintView_content7);

            /** 打印网络请求异常 **/
            RaiingLog.d(TAG + "网络请求异常，生成bbt失败。" + failedCode);
        } else if (failedCode == -1) {
            closeDialog();
            showUploadMessage(R.string.upload_hintView_content6);
        } else {// 其他错误
            closeDialog();
            showUploadMessage(R.string.upload_hintView_content8);

            /** 打印其他生成bbt失败的错误码 **/
            RaiingLog.d(TAG + "生成bbt失败:" + failedCode);
        }
    }


    public void onEventMainThread(ShowFragmentEvent showFragmentEvent) {
        // The value is stored before the check so a later onResume sees it. Only 2 restarts the
        // search, with the same button state and counter as a sync click, and without checking
        // whether Bluetooth is enabled.
        showWhichFragment = showFragmentEvent.getShowWhichFragment();
        // 2：重新连接
        if (showWhichFragment == 2) {
            Log.d(TAG, "onEventMainThread: 接收到重新连接的通知");

            updateSyncButton(R.string.sensor_sync_search, R.drawable.shape_light_red_100_btn, false);
            timeCounter.startTimeCount();
        }
    }

    /**
     * 重试请求回调之后，提示弹出框
     *
     * @param res 提示语字符串资源
     */
    private void showUploadMessage(int res) {
        //只有手动点击重试，网络请求回调之后，才显示弹出框
        if (retryPending) {
            // Any open low-battery dialog or earlier message dialog is cancelled before the new
            // dialog takes the shared field.
            if (lowBatteryDialog != null) {
                lowBatteryDialog.cancel();
            }

            lowBatteryDialog =
                    new ConfirmDialog(getActivity(), WellatecApplication.appContext.getResources().getString(res),
                            null, getActivity().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {

                        }
                    });
            lowBatteryDialog.show();

        }
    }

}
