/*
 * Runs the home screen start-up in a fixed order. After the first layout pass it shows the guide
 * pages if the stored flag is unset, then initialises the main presenter for sync, and then checks
 * GPS permission, registers the Bluetooth state listener and starts a scan. Each stage starts only
 * from the one before it, so a stop at any stage ends the chain.
 */
package com.wellatec.ifertracker.data;

import android.app.Activity;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.MainPresenter;
import com.wellatec.ifertracker.ui.guidance.GuidancePageUtil;
import com.wellatec.ifertracker.ui.home.HomeFragment;
import com.wellatec.log.LogTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 处理事件管理器
 */
@SuppressWarnings("WeakerAccess")
public class HandleEventManager {
    // region 变量和常量
    private static final String TAG = "HandleEventManager";
    /**
     * Source-only constants that name the stages in the order they run; STEP_NONE marks that no
     * stage is active.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventStep {
        /**
         * 检查是否执行 引导页
         */
        int STEP_CHECK_GUIDE = 100;
        /**
         * 执行蓝牙数据和UCI数据同步
         */
        int STEP_SYNC = 101;
        /**
         * 扫描蓝牙设备
         */
        int STEP_SCAN = 102;
        /**
         * NONE，无执行步骤
         */
        int STEP_NONE = -1;
    }

    private HomeFragment homeFragment;
    /**
     * 当前事件执行步骤
     * APP启动进入首页后
     * 1.检查是否执行 引导页
     * 2.执行蓝牙数据和UCI数据同步
     * 3.扫描蓝牙设备
     */
    @EventStep
    private int eventStep;
    /**
     * 主Presenter
     */
    private MainPresenter mainPresenter;
    // endregion

    public HandleEventManager(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * 开始处理事件，并派遣到下如下一个执行
     */
    public void startHandleEvent() {
        // 1.检查是否执行 引导页
        if (homeFragment.rootLayout == null) {
            // Stops here if initView has not built rootLayout yet, because both the layout
            // listener and the guide views are reached through it.
            LogTag.error("该方法必须在HomeFragment initView结束后调用");
            throw new RuntimeException("该方法必须在HomeFragment initView结束后调用");
        }
        eventStep = EventStep.STEP_CHECK_GUIDE;
        homeFragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener on its first call, because a global layout event fires on
                // every layout pass and the sequence must start only once.
                homeFragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuidanceIfNeeded();
            }
        });
    }

    private void showGuidanceIfNeeded() {
        boolean isShowGuidancePageStateLaunch1To4 = AppPreferences.getShowGuidancePageState_1_2_3_4();
        LogTag.debug("是否显示引导页-->>" + isShowGuidancePageStateLaunch1To4);
        // When the stored flag is false, the guide pages run first and the sync starts from their
        // finish callback; otherwise the sync starts at once.
        if (!isShowGuidancePageStateLaunch1To4) {
            GuidancePageUtil.showGuidancePage_1_2_3_4(homeFragment.calendarTextView, homeFragment.healthRecordImageView, homeFragment.titleLayout, homeFragment.moduleLayout, new GuidancePageUtil.GuidanceFinishListener() {
                @Override
                public void onFinish() {
                    LogTag.debug("_1_2_3_4引导页结束-->>");
                    requestBleSync();
                }
            });
        } else {
            requestBleSync();
        }
    }

    /**
     * 请求蓝牙同步
     */
    private void requestBleSync() {
        // 2.执行蓝牙数据和UCI数据同步
        eventStep = EventStep.STEP_SYNC;
        Activity activity = homeFragment.getActivity();
        // Without a MainActivity there is no presenter, so the chain ends here and no scan is
        // started.
        if (!(activity instanceof MainActivity)) {
            Log.e(TAG, "handleSyncEvent: 不是MainActivity");
            return;
        }
        final MainActivity mainActivity = (MainActivity) activity;
        mainPresenter = mainActivity.getMainPresenter();
        LogTag.error("HandleEventManager请求打开蓝牙");
        // The callback ignores isSucceed, so the permission check, listener registration and scan
        // run whether or not the init succeeded.
        mainPresenter.init(mainActivity.comeFrom, new MainPresenter.FinishCallback() {
            @Override
            public void onFinish(boolean isSucceed) {
                mainActivity.checkGPSPermission();
                // 3.扫描蓝牙设备
                LogTag.debug("初始化数据同步结束-->>");
                mainActivity.registerBleStateListener();
                startBleScan();
            }
        });
    }


    /**
     * 启动ble扫描
     */
    private void startBleScan() {
        eventStep = EventStep.STEP_SCAN;
        homeFragment.startScan();
        // Resets the step to STEP_NONE as soon as startScan returns, so the field never stays at
        // STEP_SCAN after this method.
        eventStep = EventStep.STEP_NONE;
        LogTag.debug("启动ble扫描结束-->>");
    }

    /**
     * 销毁弹窗
     */
    public void destroyDialog() {
        // mainPresenter is assigned only in requestBleSync, so it is still null before that stage
        // or when the activity was not a MainActivity.
        if (mainPresenter != null) {
            mainPresenter.destroyDialog();
        }
    }
}
