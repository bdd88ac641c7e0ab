/*
 * Hosts the main tabbed screen. A RadioGroup picks which of the home, cycle, device or bind, and
 * more fragments is visible in one container; each fragment is created on first use and the others
 * are hidden. Startup reads the from_flag extra and may show an email-verification notice, then
 * initUser stores the user uuid and registers for EventBus events. The onEventMainThread handlers
 * react to binding and unbinding, sync states, background and foreground changes, requests to jump
 * to the home or cycle tab, and settings notices that send the user back to LaunchActivity.
 */
package com.wellatec.lemon.ui;

import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.wellatec.core.alg.AlgAdapter;
import com.wellatec.core.model.BleInfo;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.app.WellatecApplication;
import com.wellatec.lemon.ble.BleManager;
import com.wellatec.lemon.constants.FragmentTags;
import com.wellatec.lemon.firmware.FirmwareUtils;
import com.wellatec.lemon.net.request.HttpRequestManager;
import com.wellatec.lemon.notify.BackgroundNotify;
import com.wellatec.lemon.notify.BindDevicesNotify;
import com.wellatec.lemon.notify.GoHomeFragmentEvent;
import com.wellatec.lemon.notify.SyncStateNotify;
import com.wellatec.lemon.receiver.BluetoothStateReceiver;
import com.wellatec.lemon.repository.DeviceSettings;
import com.wellatec.lemon.repository.UserSettings;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.device.DeviceFragment;
import com.wellatec.lemon.ui.fragment.BindFragment;
import com.wellatec.lemon.ui.fragment.CycleFragment;
import com.wellatec.lemon.ui.fragment.ExtraFragment;
import com.wellatec.lemon.ui.fragment.HomeFragment;
import com.wellatec.lemon.ui.fragment.MoreFragment;
import com.wellatec.lemon.ui.more.settings.event.SettingNotify;
import com.wellatec.lemon.ui.upload.UploadingDataActivity;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

/**
 * MainActivity<br/>
 * home fragment + cycle fragment + bind fragment(device fragment) + more fragment
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MainView {

    private static final String TAG = "MainActivity";
    public static final boolean DEBUG_MODE = false;

    public boolean enabled = true;
    private RadioGroup tabGroup;
    private HomeFragment homeFragment;
    private CycleFragment cycleFragment;
    /**
     * 绑定页面
     */
    private BindFragment bindFragment;
    private ExtraFragment extraFragment;

    private MoreFragment moreFragment;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Defaults to 3, but is replaced by the from_flag extra whenever the intent carries extras;
     * Bundle.getInt returns 0 when that key is absent.
     */
    public int comeFrom = 3;
    private BluetoothStateReceiver bluetoothStateReceiver;
    private MainPresenter helper;

    //已绑定设备时显示的页面
    private DeviceFragment deviceFragment;
    /**
     * Keeps the upload screen from opening more than once; it is reset to false when a foreground
     * BackgroundNotify arrives.
     */
    private boolean uploadPromptShown = false;

    /**
     * Set in initUser after the view is built; switchTab and the bind handler use it as the key
     * for the stored device serial.
     */
    String userUuid;
    /**
     * Non-null while an upgrade dialog exists; showFirmwareDialog creates no second one, and the
     * field is cleared when the app goes to the background.
     */
    private ConfirmCancelDialog upgradeDialog;

    @Override
    public void dealLogicBeforeInitView() {

        // Initializes AlgAdapter again with the same language-based log path the application uses,
        // so it is set up here even when the application skipped its startup.
        AlgAdapter.getInstance();// 初始化algadapter
        AlgAdapter
                .initialize(WellatecApplication.instance,
                        LanguageUtils.getAlgLogPath());

        // 获取初始界面标志位
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                comeFrom = bundle.getInt("from_flag");
                Log.d(TAG, "dealLogicBeforeInitView: comeFrom-->" + comeFrom);
            }
        }

        //显示邮箱验证的提示框
        String userEmail = UserSettings.getInstance().getEmail();
        int active = UserSettings.getInstance().getEmailActive();
        boolean isFirst = UserSettings.getInstance().isFirst();
        // The notice shows only when an email is stored, getEmailActive returns 2 and isFirst is
        // false; for example, an empty email never shows it whatever the other values are.
        if (!TextUtils.isEmpty(userEmail) && active == 2 && !isFirst) {
            showAccountDialog();
        }

    }

    private void showAccountDialog() {

        new ConfirmDialog(this, getResources().getString(R.string.notice_account_title),
                getResources().getString(R.string.notice_account_body), getResources().getString(R.string.button_confirm),
                new AccountNoticeDialogListener(this)).show();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_menu_rg);
        tabGroup.setOnCheckedChangeListener(this);

        // Home is the tab shown at start; it is added here without a tag, unlike the tagged adds
        // in switchTab.
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
            getFragmentManager().beginTransaction().add(R.id.main_content_fy, homeFragment).commit();
        }

    }

    @Override
    public void dealLogicAfterInitView() {
        initUser();
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    /**
     * 初始化用户
     */
    private void initUser() {

        userUuid = UserSettings.getInstance().getUUID();
        // This registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Listens for Bluetooth adapter state changes; onDestroy unregisters the receiver only when
     * this method has set the field.
     */
    public void registerBleStateListener() {
        //注册蓝牙状态监听广播
        bluetoothStateReceiver = new BluetoothStateReceiver();
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
        // Every selection change runs switchTab, including tabGroup.check calls from the event
        // handlers that change the checked button.
        switchTab(id);
    }

    @Override
    public void onBackPressed() {
        exitAPP();
    }

    public void exitAPP() {
        // Two presses within 2000 ms exit. For example, presses at 10,000 and 11,500 ms are 1,500
        // ms apart, so the second one kills the process; presses at 10,000 and 13,000 ms are 3,000
        // ms apart, so the second only shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitProcess();
        }
    }

    private void exitProcess() {
        RaiingLog.d("程序退出");

        MobclickAgent.onKillProcess(this);
        // The analytics agent is told before the process is killed, since nothing after
        // killProcess runs.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 切换界面
     *
     * @param id
     */
    private void switchTab(int id) {
        // Every existing fragment is hidden first, then only the selected one is shown or added,
        // so at most one tab's content is visible after the commit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cycleFragment != null) {
            transaction.hide(cycleFragment);
        }

        if (bindFragment != null) {
            transaction.hide(bindFragment);
        }

        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }

        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }

        switch (id) {

            case R.id.main_home_rb:
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content_fy, homeFragment, FragmentTags.HOME);
                } else {
                    transaction.show(homeFragment);
                }
                break;

            case R.id.main_cycle_rb:
                if (null == cycleFragment) {
                    cycleFragment = new CycleFragment();
                    transaction.add(R.id.main_content_fy, cycleFragment, FragmentTags.CYCLE);
                } else {
                    transaction.show(cycleFragment);
                }
                break;

            case R.id.main_ifert_rb:
                // The device tab depends on the stored serial for this user: a non-empty SN shows
                // DeviceFragment and an empty one shows BindFragment.
                String sn = DeviceSettings.getSN(userUuid);
                if (!TextUtils.isEmpty(sn)) {
                    //有绑定设备
                    if (null == deviceFragment) {
                        deviceFragment = new DeviceFragment();
                        transaction.add(R.id.main_content_fy, deviceFragment, FragmentTags.DEVICE);
                    } else {
                        transaction.show(deviceFragment);
                    }
                } else {
                    //没有绑定设备
                    if (null == bindFragment) {
                        bindFragment = new BindFragment();
                        transaction.add(R.id.main_content_fy, bindFragment, FragmentTags.BIND);
                    } else {
                        transaction.show(bindFragment);
                    }
                }
                break;
            case R.id.main_more_rb:
                if (null == moreFragment) {
                    moreFragment = new MoreFragment();
                    transaction.add(R.id.main_content_fy, moreFragment, FragmentTags.MORE);
                } else {
                    transaction.show(moreFragment);
                }
                break;
            default:
                break;

        }
        // commitAllowingStateLoss lets tab switches from event handlers commit even after the
        // activity state is saved, but the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showLoadingView() {
        // Each MainView callback hands its UI work to runOnUiThread, so it can be called from any
        // thread.
        runOnUiThread(new ShowLoadingRunnable(this));
    }

    @Override
    public void dismissLoadingView() {

        runOnUiThread(new DismissLoadingRunnable(this));
    }

    @Override
    public void finishFailed() {
        Log.d(TAG, "finishFailed: 失败");
        runOnUiThread(new SyncFailedRunnable(this));
    }

    @Override
    public void finishSucceed() {

        runOnUiThread(new SyncSucceedRunnable(this));
    }

    @Override
    public void logout() {
        // Finishing after navigation takes this activity off the back stack.
        ActivityNavigator.skipAndClear(this, LaunchActivity.class);
        finish();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: 进入MainActivity的onResume");

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RaiingLog.d("ble-->>==========注销蓝牙状态监听广播==========");
        if (bluetoothStateReceiver != null) {
            // The guard matters because unregistering a receiver that was never registered throws
            // IllegalArgumentException.
            unregisterReceiver(bluetoothStateReceiver);
        }
        EventBus.getDefault().unregister(this);
        // Pending HTTP requests are cancelled when the main screen is destroyed.
        HttpRequestManager.cancelAllHttpRequest();

    }

    public void onEventMainThread(BindDevicesNotify bindDevicesNotify) {
        Log.d(TAG, "onEventMainThread: 接收到绑定提醒事件:bindDevicesNotify.isBind()===>" + bindDevicesNotify.isBind());
        boolean isBind = bindDevicesNotify.isBind();
        // On bind the device tab is selected, and with a stored SN switchTab shows DeviceFragment.
        if (isBind) {
            //绑定
            tabGroup.check(R.id.main_ifert_rb);
            switchTab(R.id.main_ifert_rb);
        } else {
            // 解绑
            DeviceSettings.setSN(userUuid, "");
            switchTab(R.id.main_ifert_rb);
            deviceFragment = null;
        }
    }

    public void onEventMainThread(SyncStateNotify stateNotify) {
        int state = stateNotify.getType();
        // Only types 4 and 5 are acted on; any other sync state is ignored.
        switch (state) {
            // Type 4 opens UploadingDataActivity once when more than 8 packages are reported: 9
            // opens it and 8 does not. Later type 4 events are ignored until uploadPromptShown is
            // reset.
            case 4:
                //进入上传数据逻辑
                if (stateNotify.getAllPackages() > 8 && !uploadPromptShown) {
                    //跳转到上传数据页面，处理数据
                    ActivityNavigator.skip(MainActivity.this, UploadingDataActivity.class);
                    //更改标志位，后续不在进入上传逻辑
                    uploadPromptShown = true;
                    RaiingLog.d("MainActivity====>数据包数大于8，执行数据上传逻辑。");
                }
                break;
            case 5:
                // The default Handler constructor binds to this thread's looper, which is the main
                // thread in onEventMainThread, so DelayedStateRunnable runs there after 2000 ms.
                new Handler().postDelayed(new DelayedStateRunnable(this), 2000);
                break;
            default:
                break;

        }
    }

    /**
     * 固件升级并更新
     */
    final void checkFirmwareUpdate(String firmware_version, BleInfo deviceInfo) {

        // A null or empty array from FirmwareUtils means no update is offered; firmware_version is
        // passed on as the dialog's sn parameter.
        byte[] firmwareArray = FirmwareUtils.isShowUpdateFirmwareDialog(deviceInfo.getFirmwareVersion(), deviceInfo.getHardwareVersion(), deviceInfo.getModelNumber());
        if (null != firmwareArray && firmwareArray.length > 0) {
            // 有固件更新
            showFirmwareDialog(firmware_version, firmwareArray, deviceInfo.getBatteryVolume());

        }
    }

    /**
     * 升级dialog
     */
    private void showFirmwareDialog(final String sn, final byte[] firmwareArray, final int battery) {

        // While upgradeDialog is non-null, further calls do nothing, so only one upgrade dialog
        // exists at a time.
        if (upgradeDialog == null) {
            upgradeDialog = new ConfirmCancelDialog(this, getResources().getString(R.string.notice_upgrade_body), null,
                    getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm),
                    new FirmwareUpgradeDialogListener(this, firmwareArray));
            upgradeDialog.show();
        }

    }

    public void onEventMainThread(BackgroundNotify backgroundNotify) {
        if (backgroundNotify.isBackground()) {
            // 应用在后台
            Log.d(TAG, "onEventMainThread: 接收到应用后台的提醒");

            BleInfo bleInfo = BleManager
                    .getInstance().getBleInfo();
            Log.d(TAG, "==========>获取到绑定设备的信息： " + bleInfo);
            if (!TextUtils.isEmpty(bleInfo.getSn())) {
            }

            // 清除activity栈中对话框
            if (upgradeDialog != null && upgradeDialog.isShow()) {
                // A showing upgrade dialog is cancelled and the field cleared when the app goes to
                // the background, so a later firmware check can create a new one.
                upgradeDialog.cancel();
                upgradeDialog = null;
            }

        } else {
            // 应用在前台
            Log.d(TAG, "onEventMainThread: 接收到应用前台的提醒");

            //归为提醒值
            uploadPromptShown = false;
        }
    }

    public void onEventMainThread(GoHomeFragmentEvent event) {
        int showWhichFragment = event.getShowWhichFragment();
        // 0 selects the home tab and 1 the cycle tab; other values do nothing, and nothing happens
        // when the requested tab is already checked.
        if (showWhichFragment == 0) {
            if (tabGroup.getCheckedRadioButtonId() != R.id.main_home_rb) {
                tabGroup.check(R.id.main_home_rb);
                switchTab(R.id.main_home_rb);
            }
        } else if (showWhichFragment == 1) {
            if (tabGroup.getCheckedRadioButtonId() != R.id.main_cycle_rb) {
                tabGroup.check(R.id.main_cycle_rb);
                switchTab(R.id.main_cycle_rb);
            }
        }

    }

    public void onEventMainThread(SettingNotify notify) {

        // Null notices are logged and ignored.
        if (null == notify) {
            Log.d(TAG, "onEventMainThread: 接收到的通知为空");

            return;
        }

        if (notify.isShowLogoutDialog()) {

            Log.d(TAG, "onEventMainThread: 显示登出提示的对话框");

        }
        Log.d(TAG, "onEventMainThread: 跳转到LauncherActivity");
        // Any non-null notice opens LaunchActivity with TOKEN_ERROR set to true and clears the
        // stack, whether or not isShowLogoutDialog is set; LaunchActivity then shows its
        // logged-out dialog.
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("TOKEN_ERROR", true);
        ActivityNavigator.skipAndClear(this, LaunchActivity.class, mBundle);

    }

}
