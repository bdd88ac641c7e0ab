/*
 * Hosts the app's main screen. A bottom RadioGroup switches between tab fragments that share one
 * container; each fragment is created the first time its tab is chosen, and every known fragment
 * is hidden before the chosen one is shown. Setup runs through the base-class hooks. Extras, an
 * account notice and a once-per-account firmware notice come first, then the layout and home
 * fragment, then the EventBus registration and MainPresenter creation that later code depends on.
 * The presenter reports back through MainView to show loading and sync-result dialogs or to log
 * out. EventBus events drive tab changes, device binding, data upload, upgrade prompts, token
 * expiry and background/foreground handling, and onDestroy undoes the registrations.
 */
package com.wellatec.ifertracker.ui;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.meldarix.array.util.NetworkUtils;
import com.meldarix.common.util.RegionUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.wellatec.bbtlib.network.TokenRefreshEvent;
import com.wellatec.bbtlib.device.DeviceInfo;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.constants.FragmentTags;
import com.wellatec.ifertracker.download.FirmwareUpdater;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.event.BindEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.EventMarker;
import com.wellatec.ifertracker.event.ShowFragmentEvent;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.prefs.FirmwareUpdatePrefs;
import com.wellatec.ifertracker.receiver.BluetoothStateReceiver;
import com.wellatec.ifertracker.receiver.LocationStateReceiver;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.device.DeviceBindSuccessFragment;
import com.wellatec.ifertracker.ui.home.CycleFragment;
import com.wellatec.ifertracker.ui.home.DeviceFragment;
import com.wellatec.ifertracker.ui.home.DoctorFragment;
import com.wellatec.ifertracker.ui.home.HomeFragment;
import com.wellatec.ifertracker.ui.home.MoreFragment;
import com.wellatec.ifertracker.ui.more.settings.event.LogoutDialogEvent;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Set;

/**
 * 应用程序主页面
 */
public class MainActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, MainView {

    private static final String TAG = "MainActivity--->";

    /**
     * Used as the location receiver's IntentFilter action; it is the same string as the
     * framework's location-provider change broadcast.
     */
    private static final String LOCATION_PROVIDERS_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED";

    public static final boolean DEBUG = false;

    public boolean flagEnabled = true;

    /** 底部导航RadioGroup */
    private RadioGroup tabMenuGroup;

    private HomeFragment homeFragment;
    private CycleFragment cycleFragment;
    /** 设备页面 */
    private DeviceFragment bindDeviceFragment;
    private DoctorFragment doctorFragment;
    private MoreFragment moreFragment;

    /** 登陆者的uuid */
    private String uuid;

    /** 标记从哪个页面跳转到主页面 */
    public int comeFrom = 3;

    /** 主页面的P层对象 */
    private MainPresenter presenter;

    /** 记录按返回键的时间 */
    private long lastBackPressTime;

    /**
     * Kept in fields so that onDestroy can cancel whichever sync-result dialog is still open.
     */
    private FinishDialog succeedDialog, failedDialog;

    /** 账户提示对话框 */
    private ConfirmDialog accountDialog;

    /**
     * Created only by registerBleStateListener and null otherwise, which onDestroy checks before
     * unregistering.
     */
    private BluetoothStateReceiver bluetoothReceiver;

    private LocationStateReceiver locationReceiver;

    /**
     * Page for an account that has a stored device SN, separate from bindDeviceFragment, which
     * covers the unbound case. It is set back to null on unbind so that the next bind builds a
     * fresh one.
     */
    private DeviceBindSuccessFragment deviceFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存状态
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Bundle.getInt yields 0 when from_flag is absent, so extras without that key set comeFrom
        // to 0; the default 3 remains only when there are no extras at all.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                comeFrom = bundle.getInt("from_flag");
                Log.d(TAG, "dealLogicBeforeInitView: comeFrom-->" + comeFrom);
            }
        }

        String email = AppPrefHelper.getInstance().getEmail();
        int emailActive = AppPrefHelper.getInstance().getEmailActive();
        // The account notice appears only on a non-first launch with a stored email and
        // emailActive equal to 2. The dialog's confirm sets the first flag, which suppresses the
        // notice on later launches.
        if (AppPrefHelper.getInstance().isFirst() || TextUtils.isEmpty(email)) {

        } else {
            if (emailActive == 2) {
                showAccountDialog();
            }
        }

        // The firmware notice links to a web page, so it is skipped when there is no network
        // connection.
        if (NetworkUtils.checkNetState(this)) {
            //是否提示更新固件
            checkFirmwareUpdate();
        }
    }

    private void showAccountDialog() {
        accountDialog = new ConfirmDialog(this,
                getResources().getString(R.string.notice_account_title),
                getResources().getString(R.string.notice_account_body),
                getResources().getString(R.string.button_confirm),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppPrefHelper.getInstance().setIsFirst(true);
                    }
                });
        accountDialog.show();
    }

    private void checkFirmwareUpdate() {
        // Prompts are tracked per account uuid in a stored set, and both buttons add the uuid, so
        // each account sees the notice at most once.
        final String accountUuid = AccountManager.getInstance().getAccountInfo().getUuid();

        Set<String> promptedUUIDs = FirmwareUpdatePrefs.getUserUUIDs();
        Log.d(TAG, "固件提示: userUUIDs: " + promptedUUIDs.toString());


        final boolean isPrompted;
        if (promptedUUIDs.contains(accountUuid)) {
            isPrompted = true;
        } else {
            isPrompted = false;
            Log.e(TAG, "固件提示-->没提示过 ");
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // Requires API 24 or higher as well as an unprompted account. On API 23, for example, it
        // only logs and leaves the uuid unrecorded.
        if (Build.VERSION.SDK_INT >= 24 && !isPrompted) {
            Log.e(TAG, "固件提示-->: 弹出提示 " + sdkInt);
            ConfirmCancelDialog confirmDialog = new ConfirmCancelDialog(this,
                    getResources().getString(R.string.update_firmware_notice_title),
                    getResources().getString(R.string.update_firmware_notice_content),
                    getResources().getString(R.string.update_firmware_notice_confirm),
                    getResources().getString(R.string.update_firmware_notice_cancel),
                    new ConfirmCancelDialog.ConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            Log.e(TAG, "固件提示-->onConfirm: 点击确认");
                            FirmwareUpdatePrefs.addUserUUID(accountUuid);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The region decides which of the two ApiConfig pages the VIEW intent
                            // opens.
                            Uri content_url = Uri.parse(
                                    RegionUtils.isChinese(MainActivity.this) ?
                                            ApiConfig.INFO_URL_ZH_CN : ApiConfig.INFO_URL_EN_US);
                            intent.setData(content_url);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            Log.e(TAG, "固件提示-->onConfirm: 点击取消");
                            FirmwareUpdatePrefs.addUserUUID(accountUuid);
                        }
                    }
            );
            confirmDialog.show();
        } else {
            Log.e(TAG, "固件提示-->: 不弹出提示 " + sdkInt);
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabMenuGroup = (RadioGroup) findViewById(R.id.main_tab_menu_rg);
        tabMenuGroup.setOnCheckedChangeListener(this);
        // Home is added here at startup without a tag; the other tabs are added on first selection
        // in showFragment.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().add(R.id.main_content_fy, homeFragment).commit();
        }
    }

    @Override
    public void onNoDoubleClick(View view) {}

    @Override
    public void dealLogicAfterInitView() {
        initPresenter();
    }

    private void initPresenter() {

        // uuid keys the stored device SN that showFragment and the BLE handlers read, so it is
        // null until this runs. The EventBus registration here is paired with the unregister in
        // onDestroy.
        uuid = AppPrefHelper.getInstance().getUUID();
        EventBus.getDefault().register(this);

        // onResume and the GPS permission callbacks dereference presenter, so it must exist before
        // they run.
        presenter = new MainPresenter(MainActivity.this, this);
    }

    public MainPresenter getMainPresenter() {
        return presenter;
    }

    /**
     * Public so that other code can start the listeners; both receivers are unregistered in
     * onDestroy.
     */
    public void registerBleStateListener() {
        locationReceiver = new LocationStateReceiver();
        registerReceiver(locationReceiver, new IntentFilter(LOCATION_PROVIDERS_CHANGED_ACTION));

        bluetoothReceiver = new BluetoothStateReceiver();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 点击底部导航的事件
        showFragment(checkedId);
    }

    @Override
    public void onBackPressed() {
        exitAPP();
    }

    /**
     * 根据不同的条件显示不同的Fragment
     *
     * @param checkedId RadioButton的id
     */
    private void showFragment(int checkedId) {

        FragmentManager fragmentManager = getFragmentManager();
        // Every known fragment is hidden first, and then the chosen one is shown or added, so only
        // the selected tab's page is visible. Fragments are created on first selection and kept
        // for reuse.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 隐藏所有Fragment
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cycleFragment != null) {
            transaction.hide(cycleFragment);
        }
        if (bindDeviceFragment != null) {
            transaction.hide(bindDeviceFragment);
        }
        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }
        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }

        switch (checkedId) {
            case R.id.main_home_rb:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content_fy, homeFragment, FragmentTags.HOME_TAG);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.main_cycle_rb: // 周期

                if (cycleFragment == null) {
                    cycleFragment = new CycleFragment();
                    transaction.add(R.id.main_content_fy, cycleFragment, FragmentTags.CYCLE_TAG);
                } else {
                    transaction.show(cycleFragment);
                }
                break;
            case R.id.main_ifert_rb: // Ifert
                // The Ifert tab depends on whether an SN is stored for this uuid. With one it
                // shows the bound-device page, otherwise the binding page; for example, after an
                // unbind clears the SN, this branch picks DeviceFragment.
                if (!TextUtils.isEmpty(DevicePreferences.getSN(uuid))) {
                    if (deviceFragment == null) {
                        deviceFragment = new DeviceBindSuccessFragment();
                        transaction.add(R.id.main_content_fy, deviceFragment, FragmentTags.BINDED_INFO_TAG);
                    } else {
                        transaction.show(deviceFragment);
                    }
                } else {
                    if (bindDeviceFragment == null) {
                        bindDeviceFragment = new DeviceFragment();
                        transaction.add(R.id.main_content_fy, bindDeviceFragment, FragmentTags.DEVICE_TAG);
                    } else {
                        transaction.show(bindDeviceFragment);
                    }
                }
                break;
            case R.id.main_more_rb: // 更多
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                    transaction.add(R.id.main_content_fy, moreFragment, FragmentTags.MORE_TAG);
                } else {
                    transaction.show(moreFragment);
                }
                break;
        }

        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, as when an event arrives while the screen is in the background. A plain
        // commit would throw IllegalStateException in that case.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showLoadingView() {
        // Posted to the UI thread so that the presenter can call this from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(getResources().getString(R.string.notice_synchronizing), false);
            }
        });
    }

    @Override
    public void dismissLoadingView() {
        closeDialog();
    }

    @Override
    public void finishFailed() {
        Log.d(TAG, "finishFailed: 失败");
        failedDialog = new FinishDialog(MainActivity.this, getString(R.string.hint_failSynchronize), false, null);
        failedDialog.show();
    }

    @Override
    public void finishSucceed() {
        succeedDialog = new FinishDialog(MainActivity.this, getString(R.string.hint_successSynchronize), true, null);
        succeedDialog.show();
    }

    @Override
    public void logout() {
        ActivityNavigator.skipAndClear(this, LaunchActivity.class);
        finish();
    }

    @Override
    public void timeErrorLogout() {
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: 进入MainActivity的onResume");
        super.onResume();

        //获取时间
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // Runs on every resume, so the server time is fetched again with the current account's
        // uuid and token each time the screen returns.
        presenter.getTimeFromServer(accountInfo.getUuid(), accountInfo.getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still attached to this window are cancelled so that they are not leaked when the
        // activity is destroyed.
        if (failedDialog != null) {
            failedDialog.cancel();
            failedDialog = null;
        }
        if (succeedDialog != null) {
            succeedDialog.cancel();
            succeedDialog = null;
        }
        if (accountDialog != null) {
            accountDialog.cancel();
            accountDialog = null;
        }

        RaiingLog.d("ble-->>==========注销蓝牙状态监听广播==========");
        // unregisterReceiver throws for a receiver that was never registered, hence the null
        // checks for when registerBleStateListener was not called.
        if(bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }

        if(locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }

        EventBus.getDefault().unregister(this);
        // HTTP requests still pending through the helper are cancelled together with the screen.
        WellatecRequestHelper.cancelAllHttpRequest();
    }

    public void onEventMainThread(BindEvent bindEvent) {
        Log.d(TAG, "onEventMainThread: 接收到绑定提醒事件:bindDevicesNotify.isBind()===>" + bindEvent.isBind());
        if (bindEvent.isBind()) {
            // RadioGroup.check fires onCheckedChanged only when the checked id changes, so
            // showFragment is also called directly. That covers the case where the Ifert tab is
            // already selected and must swap from the binding page to the bound-device page.
            tabMenuGroup.check(R.id.main_ifert_rb);
            showFragment(R.id.main_ifert_rb);
        } else {
            // Clearing the SN makes showFragment choose the binding page. Nulling deviceFragment
            // afterwards means the next bind adds a new DeviceBindSuccessFragment.
            DevicePreferences.setSN(uuid, "");
            showFragment(R.id.main_ifert_rb);
            deviceFragment = null;
        }
    }

    /**
     * Latch so that one upload screen opens per foreground period; the foreground BackgroundEvent
     * resets it.
     */
    private boolean dataUploadStarted = false;

    public void onEventMainThread(final BleConnectEvent bleEvent) {

        int type = bleEvent.getType();

        if (type == 4) {//开始上传数据包
            // Example: a type 4 event with 9 packages opens UploadingDataActivity once, and later
            // events are ignored until the app returns to the foreground. A count of 8 or fewer
            // never opens it.
            if (bleEvent.getAllPackages() > 8 && !dataUploadStarted) {
                ActivityNavigator.skip(this, UploadingDataActivity.class);
                dataUploadStarted = true;
                RaiingLog.d(TAG + "====>数据包数大于8，执行数据上传逻辑。");
            }
        } else if (type == 5) {
            //检查固件更新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RaiingLog.d(TAG + "====>执行检查固件更新的逻辑");

                    // The check runs 2000 ms after the event, through a Handler created on the
                    // main thread. It reads the SN and the BleManager device info at that moment
                    // rather than when the event arrived.
                    String sn = DevicePreferences.getSN(uuid);
                    DeviceInfo bleInfo = BleManager.getInstance().getBleInfo();
                    prepareFirmwareUpdate(sn, bleInfo);
                }
            }, 2000L);
        }
    }

    private void prepareFirmwareUpdate(String sn, DeviceInfo deviceInfo) {
        // FirmwareUpdater receives the device's firmware, hardware and model values plus the SN.
        // Only a non-empty byte array leads to the upgrade dialog.
        byte[] firmwareData = FirmwareUpdater.isShowUpdateFirmwareDialog(
                deviceInfo.getFirmwareVersion(), deviceInfo.getHardwareVersion(),
                deviceInfo.getModelNumber(), sn, 16568);
        if (firmwareData == null || firmwareData.length <= 0) return;
        showUpgradeDialog(sn, firmwareData, deviceInfo.getBatteryVolume());
    }

    private void showUpgradeDialog(final String sn, final byte[] firmwareData, int batteryVolume) {
        // Stored in the upgradeDialog field so that a background event can cancel it while it is
        // showing.
        upgradeDialog = new ConfirmCancelDialog(this,
                getResources().getString(R.string.notice_upgrade_body),
                null,
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.button_confirm),
                new ConfirmCancelDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        // 跳转到升级页面
                        Bundle bundle = new Bundle();
                        // The firmware bytes reach UploadFirmwareActivity in the bundle under the
                        // key firmwareData.
                        bundle.putByteArray("firmwareData", firmwareData);
                        ActivityNavigator.skip(MainActivity.this, UploadFirmwareActivity.class, bundle);
                    }
                });
        upgradeDialog.show();
    }

    private ConfirmCancelDialog upgradeDialog;

    public void onEventMainThread(BackgroundEvent backgroundEvent) {
        // Going to the background cancels a showing upgrade dialog; returning to the foreground
        // re-arms the upload latch.
        if (backgroundEvent.isBackground()) {
            Log.d(TAG, "onEventMainThread: 接收到应用后台的提醒");

            DeviceInfo deviceInfo = BleManager.getInstance().getBleInfo();
            Log.d(TAG, "==========>获取到绑定设备的信息： " + deviceInfo);

            TextUtils.isEmpty(deviceInfo.getSn());
            if (upgradeDialog != null && upgradeDialog.isShow()) {
                upgradeDialog.cancel();
            }
        } else {
            Log.d(TAG, "onEventMainThread: 接收到应用前台的提醒");
            dataUploadStarted = false;
        }
    }

    public void onEventMainThread(ShowFragmentEvent showFragmentEvent) {
        int showWhichFragment = showFragmentEvent.getShowWhichFragment();

        // Values 0, 1 and 2 select home, cycle and Ifert; any other value does nothing, and a tab
        // that is already checked is left alone. check itself triggers onCheckedChanged, so the
        // extra showFragment call finds the fragment already created and only hides and shows
        // again.
        if (showWhichFragment == 0) {
            if (tabMenuGroup.getCheckedRadioButtonId() != R.id.main_home_rb) {
                tabMenuGroup.check(R.id.main_home_rb);
                showFragment(R.id.main_home_rb);
            }
        } else if (showWhichFragment == 1) {
            if (tabMenuGroup.getCheckedRadioButtonId() != R.id.main_cycle_rb) {
                tabMenuGroup.check(R.id.main_cycle_rb);
                showFragment(R.id.main_cycle_rb);
            }
        } else if (showWhichFragment == 2) {
            if (tabMenuGroup.getCheckedRadioButtonId() != R.id.main_ifert_rb) {
                tabMenuGroup.check(R.id.main_ifert_rb);
                showFragment(R.id.main_ifert_rb);
            }
        }
    }

    public void onEventMainThread(LogoutDialogEvent logoutEvent) {
        if (null == logoutEvent) {
            Log.d(TAG, "onEventMainThread: 接收到的通知为空");
            return;
        }

        // Whatever the flag, the handler ends by moving to LaunchActivity with TOKEN_ERROR set to
        // true.
        if (logoutEvent.isShowLogoutDialog()) {
            Log.d(TAG, "onEventMainThread: 显示登出提示的对话框");
        }

        Log.d(TAG, "onEventMainThread: 跳转到LauncherActivity");

        Bundle bundle = new Bundle();
        bundle.putBoolean("TOKEN_ERROR", true);
        ActivityNavigator.skipAndClear(MainActivity.this, LaunchActivity.class, bundle);
    }

    public void onEventMainThread(TokenRefreshEvent tokenRefreshEvent) {
        if (null == tokenRefreshEvent) {
            Log.d(TAG, "onEventMainThread: 接收到的通知为空");
            return;
        }

        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        // A successful refresh copies the new access token into PregnancyMainActivity's static
        // getAccessToken field. A failed one logs out and posts a LogoutDialogEvent, which this
        // activity receives itself and answers by moving to LaunchActivity.
        if (tokenRefreshEvent.isRefreshSuccess()) {
            PregnancyMainActivity.getAccessToken = appPrefHelper.getAccessToken();
        } else {
            LogoutManager.getInstance().logout(appPrefHelper.getUUID(), appPrefHelper.getAccessToken(), true);

            //显示登出提示的对话框
            LogoutDialogEvent logoutDialogEvent = new LogoutDialogEvent(true);
            EventBus.getDefault().post(logoutDialogEvent);
        }
    }

    public void exitAPP() {
        // Two back presses within 2000 ms exit the app. lastBackPressTime starts at 0, so the
        // first press shows the toast. For example, presses at t and t+1500 kill the app, while a
        // press at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            killApp();
        }
    }

    private void killApp() {

        RaiingLog.d("程序退出");
        // The analytics agent is told first because killProcess ends the process at once, and no
        // later code runs.
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public void checkGPSPermission() {
        Log.d(TAG, "checkGPSPermission: 检查GPS定位权限");
        // Both the already-granted and the newly-granted callbacks start GPS in the presenter. A
        // denial opens a dialog that leads to the app's system settings page.
        requestRuntimePermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new BaseActivity2.PermissionCallback() {
                    @Override
                    public void onCheckGranted() {
                        presenter.initGpsLocation();
                    }

                    @Override
                    public void onGranted() {
                        presenter.initGpsLocation();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        RaiingLog.d("checkGPSPermission onDenied: 拒绝后打开App权限设置");
                        showPermissionDialog();
                    }
                });
    }

    private void showPermissionDialog() {
        ConfirmCancelDialog permissionDialog = new ConfirmCancelDialog(
                this,
                getString(R.string.permission_tips),
                getString(R.string.location_permission_tips),
                getString(R.string.set_title),
                getString(R.string.button_cancel),
                new ConfirmCancelDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        openAppSettings();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
        permissionDialog.show();
    }

    private void openAppSettings() {
        Intent goIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the application details screen at this app.
        goIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(goIntent);
    }

    /**
     * An EventMarker posted on the bus also opens this app's settings page.
     */
    public void onEventMainThread(EventMarker eventMarker) {
        openAppSettings();
    }
}
