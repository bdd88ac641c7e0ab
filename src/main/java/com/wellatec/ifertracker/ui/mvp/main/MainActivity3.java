/*
 * Main screen of the app, which ties the cycle circle, the record and event menus, the side-menu
 * pages and the Bluetooth device to a presenter and a controller. onCreate either sends a
 * notification launch to GuideActivity3 and finishes, or builds MainData from intent extras or
 * saved state, inflates and wires the views, then runs startUp. startUp starts firmware, notice
 * and Bluetooth work. The presenter, controller and sync code report back through the MainView and
 * MainCallback methods, and most of these post a Runnable to the UI thread. mainData and mainState
 * are shared with the presenter, and the lifecycle methods start and stop scanning around it.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ble.SyncResult;
import com.wellatec.firmware.FirmwareChecker;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.mvp.circle.view.CircleGridView;
import com.wellatec.ifertracker.mvp.circle.view.CircleIndicatorView;
import com.wellatec.ifertracker.mvp.circle.view.CycleView;
import com.wellatec.ifertracker.mvp.circle.view.OvulationView;
import com.wellatec.ifertracker.mvp.cycle.CycleInfo;
import com.wellatec.ifertracker.mvp.event.CommonEventList;
import com.wellatec.ifertracker.mvp.sync.FirmwareSyncTask;
import com.wellatec.ifertracker.mvp.sync.SyncHelper;
import com.wellatec.ifertracker.receiver.BluetoothStateReceiver;
import com.wellatec.ifertracker.ui.InstructionHelpAcitivity2;
import com.wellatec.ifertracker.ui.mvp.chart.ChartAndListActivity;
import com.wellatec.ifertracker.ui.mvp.chart.model.ChartData;
import com.wellatec.ifertracker.ui.mvp.guide.GuideActivity3;
import com.wellatec.ifertracker.ui.mvp.guide.model.GeneralSession;
import com.wellatec.ifertracker.ui.mvp.main.callback.MainCallback;
import com.wellatec.ifertracker.ui.mvp.main.callback.MainView;
import com.wellatec.ifertracker.ui.mvp.main.contract.DetailPage;
import com.wellatec.ifertracker.ui.mvp.main.contract.MainController;
import com.wellatec.ifertracker.ui.mvp.main.contract.MainPresenter;
import com.wellatec.ifertracker.ui.mvp.main.helper.MainViewHelper;
import com.wellatec.ifertracker.ui.mvp.main.impl.ImageCapture;
import com.wellatec.ifertracker.ui.mvp.main.impl.MainControllerImpl;
import com.wellatec.ifertracker.ui.mvp.main.impl.MainPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.model.BbtMapObject;
import com.wellatec.ifertracker.ui.mvp.main.model.MainData;
import com.wellatec.ifertracker.ui.mvp.main.model.MainState;
import com.wellatec.ifertracker.ui.mvp.main.model.RecordSummary;
import com.wellatec.ifertracker.ui.mvp.remind_instructions.RemindInstructions;
import com.wellatec.ifertracker.ui.mvp.util.TextUtil;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;
import com.wellatec.ifertracker.ui.widget.DialogBuilder;
import com.wellatec.ifertracker.ui.widget.ProgressDialog;
import com.wellatec.ifertracker.util.CommonUtil;
import com.wellatec.ifertracker.util.NetworkUtil;
import com.wellatec.notice.NoticeLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * MVP主页面
 */
public class MainActivity3 extends Activity implements View.OnClickListener, MainView, MainCallback {
    /**
     * 页面栈,返回键时返回上一个页面
     */
    public Stack backStack = new Stack<DetailPage>();
    /**
     * 同步相关操作
     */
    public SyncHelper syncHelper = new SyncHelper(this);

    //------------------------------------控件-------------------------------------------------------
    private ImageView avatarView;
    private ImageView backIcon;
    /**
     * Package-private, like the other fields without a modifier, so the Runnable and listener
     * classes in this package, which are built with this Activity, can reach it directly.
     */
    ImageView hintIcon;
    /**
     * 显示用户头像的ImageView
     */
    private ImageView avatarImage;
    private TextView tipTextView;
    /**
     * Its click goes through onClick, where it only shows a prompt message and does not start a
     * sync.
     */
    Button syncButton;
    Button refreshButton;
    /**
     * The left and right state areas both open showPeriodStateDialog, so either half of the status
     * bar behaves the same.
     */
    RelativeLayout stateLayoutLeft;
    RelativeLayout stateLayoutRight;
    private ImageButton recordButton;
    private ImageButton noteButton;
    private RelativeLayout menuLayout;
    private RelativeLayout boxLayout;
    /**
     * Shown or hidden by setNextButtonVisible; its click is handled in openDeviceList together
     * with the account view's activate view.
     */
    private Button nextButton;
    Button detailButton;
    RelativeLayout bottomLayout;
    private FrameLayout circleContainer;
    /**
     * These three circle views come from the map returned by MainViewHelper.initCircleViews, and
     * refreshCycleViews feeds all of them the same CycleInfo.
     */
    private CircleGridView circleGridView;
    private CircleIndicatorView circleIndicator;
    private OvulationView ovulationView;
    /**
     * The four history toggle buttons are taken from the map returned by
     * MainViewHelper.initRecordButtons; onClick inverts their current selection through the
     * controller.
     */
    ImageButton heartButton;
    ImageButton drinkButton;
    ImageButton hurtButton;
    ImageButton sleepButton;
    private RelativeLayout eventLayout;
    private ImageButton dailyRecordButton;
    private ImageButton drinkRecordButton;
    private ImageButton hurtRecordButton;
    /**
     * Besides holding content, its visibility decides in onStop whether the scan is stopped, and
     * its message queue runs the hide-menu and delayed sync-dismiss Runnables.
     */
    LinearLayout contentLayout;
    TextView dateTextView;
    TextView cycleTextView;
    /**
     * Built by MainViewHelper.createCycleView rather than looked up in the layout.
     */
    CycleView cycleView;

    //--------------------------------------------对话框---------------------------------------------
    /**
     * 姨妈状态对话框
     */
    AlertDialog periodDialog;
    /**
     * 姨妈状态的detail对话框
     */
    private ChoiceDialog detailDialog;
    /**
     * Dialog handles kept as fields so the Runnables and listeners in this package can show or
     * dismiss them.
     */
    AlertDialog warningDialog;
    AlertDialog chartDialog;
    AlertDialog syncDialog;
    AlertDialog connectDialog;
    /**
     * Dismissed on every onResume if it exists; isReminderDialogShowing reports false while it is
     * null.
     */
    AlertDialog reminderDialog;
    /**
     * ?号的弹框
     */
    private ChoiceDialog remindDialog;
    /**
     * The side-menu pages are custom views inflated with the layout; the menu entries in onClick
     * call show or refresh on them instead of starting new activities.
     */
    public MyAccountView accountView;
    public MyDeviceView deviceView;
    public MySettingsView settingsView;
    public MyRemindView remindView;
    public MyUserInfoView userInfoView;
    public MyMoreEventView moreEventView;

    /**
     * While this dialog is showing, onResume does not start a scan and onStop keeps the scan and
     * connection running.
     */
    public ProgressDialog progressDialog;
    /**
     * Created once in initData and handed to the presenter together with mainData.
     */
    public MainState mainState;
    /**
     * Assigned in initData and assigned again in startUp with the same arguments; init and the
     * scan calls run on the instance built in startUp.
     */
    public MainPresenter presenter;
    // ------------------------------------变量---------------------------------------------------
    public MainController controller;
    /**
     * Whole screen state: serialized in onSaveInstanceState, restored in initData, replaced by
     * setMainData and added to the bundle sent to the chart screen.
     */
    public MainData mainData;
    public ArrayList historyList;

    /**
     * Animation handles for the Runnables that drive hint and loading icons.
     */
    AnimationDrawable hintAnimation;
    AnimationDrawable loadingAnimation;
    /**
     * Filled in by checkBluetooth and passed to each new BluetoothStateReceiver in onResume.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * 检测蓝牙状态
     */
    private BluetoothStateReceiver bluetoothReceiver;
    /**
     * Tag maps handed to MainViewHelper when the record and event buttons are built and again when
     * the record and note menus are toggled.
     */
    private Map heartTagMap = new HashMap();
    private Map drinkTagMap = new HashMap();
    private Map hurtTagMap = new HashMap();
    private Map sleepTagMap = new HashMap();

    private PowerManager powerManager = null;
    /**
     * onStop releases this lock if it is non-null and then nulls it, so a later stop does nothing;
     * a release failure is only logged.
     */
    PowerManager.WakeLock wakeLock = null;

    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A notification launch is checked before initData, so in that case no MainData, presenter
        // or controller is ever created for this instance.
        super.onCreate(savedInstanceState);
        // Logs true for a fresh start and false when the Activity is being recreated from saved
        // state.
        IfertrackerApp.logger.error("MainActivity3--->>OnCreate-->>" + (savedInstanceState == null));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            String from = b.getString("from");
            if (!TextUtil.isEmpty(from) && from.equals("notification")) {
                IfertrackerApp.logger.debug("===>>从notification拉起,并且此时MainActivity3没有启动-->>" + b);
                // 从引导页重新启动
                startActivity(new Intent(this, GuideActivity3.class));
                finish();
                return;
            }
        }
        // Order matters: data and controller come first, then the layout, then initViews, because
        // startUp reads moreEventView and avatarImage, which only exist after initViews.
        initData(savedInstanceState);
        setContentView(R.layout.activity_main3);
        initViews();
        startUp();
    }

    /**
     * 初始化前端页面
     */
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.activity_main_iv_avatar);
        backIcon = (ImageView) findViewById(R.id.activity_main3_iv_icon_back);
        hintIcon = (ImageView) findViewById(R.id.activity_main_iv_icon_hint);
        avatarImage = (ImageView) findViewById(R.id.activity_main3_iv_image_avatar);
        tipTextView = (TextView) findViewById(R.id.activity_main3_tv_text_tip);
        stateLayoutLeft = (RelativeLayout) findViewById(R.id.activity_main_rl_layout_state_left);
        stateLayoutLeft.setOnClickListener(this);
        stateLayoutRight = (RelativeLayout) findViewById(R.id.activity_main_rl_layout_state_right);
        stateLayoutRight.setOnClickListener(this);
        recordButton = (ImageButton) findViewById(R.id.activity_main_ib_button_record);
        noteButton = (ImageButton) findViewById(R.id.activity_main_ib_button_note);
        circleContainer = (FrameLayout) findViewById(R.id.activity_main_fl_container_circle);
        menuLayout = (RelativeLayout) findViewById(R.id.activity_main_rl_layout_menu);
        bottomLayout = (RelativeLayout) findViewById(R.id.activity_main_rl_menu_bar_cycle_bottom_menu_bar);
        // The side menu is built by the helper, and its entries deliver clicks to onClick on this
        // Activity.
        MainViewHelper.setupMenu(this, menuLayout);
        boxLayout = (RelativeLayout) findViewById(R.id.activity_main_rl_layout_box_icon_pop);
        eventLayout = (RelativeLayout) findViewById(R.id.activity_main_rl_layout_box_event_base);
        nextButton = (Button) findViewById(R.id.activity_main_bt_button_next);
        detailButton = (Button) findViewById(R.id.activity_main_bt_button_next2);
        // The returned map is keyed by strings such as "mHeartButton"; if a key is renamed in the
        // helper, the lookups below return null.
        Map map = MainViewHelper.initRecordButtons(this, dailyRecordButton, drinkRecordButton, hurtRecordButton, heartTagMap, drinkTagMap, boxLayout);
        heartButton = (ImageButton) map.get("mHeartButton");
        drinkButton = (ImageButton) map.get("mDrinkButton");
        hurtButton = (ImageButton) map.get("mHurtButton");
        sleepButton = (ImageButton) map.get("mSleepButton");
        // The hurt and sleep tag maps are filled here, and toggleNoteMenu reads them later.
        MainViewHelper.initEventButtons(this, hurtTagMap, sleepTagMap, eventLayout);
        contentLayout = (LinearLayout) findViewById(R.id.activity_main_ll_layout_content);
        dateTextView = (TextView) findViewById(R.id.activity_main_side_menu_text_date);
        cycleTextView = (TextView) findViewById(R.id.activity_main_tv_period);
        cycleView = MainViewHelper.createCycleView(this);
        accountView = (MyAccountView) findViewById(R.id.activity_main_my_account_view);
        deviceView = (MyDeviceView) findViewById(R.id.activity_main_device_view);
        settingsView = (MySettingsView) findViewById(R.id.activity_main_setting_view);
        remindView = (MyRemindView) findViewById(R.id.activity_main_remind_view);
        userInfoView = (MyUserInfoView) findViewById(R.id.activity_main_my_userinfo_view);
        moreEventView = (MyMoreEventView) findViewById(R.id.activity_main_IncludeMoreEvent_view);
        // The circle views are created by the helper inside circleContainer and returned under the
        // keys read below.
        Map map1 = MainViewHelper.initCircleViews(this, circleContainer);
        circleGridView = (CircleGridView) map1.get("mCircleViewWithGrid");
        circleIndicator = (CircleIndicatorView) map1.get("mCircleInditor");
        ovulationView = (OvulationView) map1.get("mOvulationView");
        // Both test buttons route their clicks to onClick through this Activity as the listener.
        syncButton = (Button) findViewById(R.id.activity_main_test_button_sync);
        syncButton.setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.activity_main_test_button_refresh);
        refreshButton.setOnClickListener(this);
    }

    /**
     * 初始化数据，上一个页面传过来的数据
     */
    private void initData(Bundle savedInstanceState) {
        // A fresh MainData is made first; when the Activity is recreated it is replaced below by
        // the saved copy.
        mainData = new MainData();
        ((IfertrackerApp) getApplication()).setMainActivity(this);
        // A fresh start reads every value from intent extras. A recreation takes the whole
        // MainData saved by onSaveInstanceState under "mMainData".
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                GeneralSession generalSession = (GeneralSession) bundle.getSerializable("mGeneralSession");
                CommonEventList commonEventList = (CommonEventList) bundle
                        .getSerializable("listCommonEvent");
                RecordSummary remindEvent = (RecordSummary) bundle.getSerializable("mRemindEvent");
                BbtMapObject map = (BbtMapObject) bundle.getSerializable("bbtMapObject");

                // A missing BBT map is only logged, and the map in the new MainData is left as it
                // was.
                if (map.getBbtMap() != null) {
                    mainData.setBbtMap(map.getBbtMap());
                } else {
                    IfertrackerApp.logger.debug("异常-->>bbt表格数据中的bbt为空");
                }
                mainData.setGeneralSession(generalSession);
                CycleInfo cycleInfo = (CycleInfo) bundle.getSerializable("mCycleInfoEntity");
                // Missing extras give false and 0 here, so no wait dialog is requested and the
                // remind state is 0.
                boolean showWaitDialog = bundle.getBoolean("isShowWaitDialog");
                int mensRemindState = bundle.getInt("mensRemindState");
                // 需要弹出等待对话框
                if (showWaitDialog) {
                    // State 1 means the wait dialog is pending; startUp moves it to 2 once the
                    // dialog is shown.
                    mainData.setWaitDialogState(1);
                }
                mainData.setCycleInfo(cycleInfo);
                mainData.setCommonEvents(commonEventList.getEvents());
                mainData.setRemindEvent(remindEvent);
                ChartData chartData = (ChartData) bundle.getSerializable("mChartData");
                mainData.setChartData(chartData);
                mainData.setMensRemindState(mensRemindState);
            }
        } else {
            mainData = (MainData) savedInstanceState.getSerializable("mMainData");
        }
        mainState = new MainState();
        MainViewHelper.init((Context) this);
        // The Activity is passed three times, once for each role the presenter expects: context,
        // view and callback.
        presenter = new MainPresenterImpl(this, this, this, mainData, mainState);
        // The controller shares syncHelper, so sync actions from the controller and this Activity
        // use the same helper.
        controller = new MainControllerImpl(this, this, syncHelper, this);
        //判断语言
        Locale l = IfertrackerApp.appContext.getResources().getConfiguration().locale;
        // Only the country is compared: a CN locale gives type 0, while any other country, for
        // example US or TW, gives language and region type 1.
        if (!l.getCountry().equals(Locale.CHINA.getCountry())) {
            mainData.setLanguageType(1);
            mainData.setRegionType(1);
        } else {
            //中文版
            mainData.setLanguageType(0);
            mainData.setRegionType(0);
        }
        // attach is paired with detach in onDestroy and in detachController.
        controller.attach(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entire MainData is serialized, so each field it holds must stay Serializable or
        // saving state will fail.
        outState.putSerializable("mMainData", mainData);
    }

    private void startUp() {
        presenter = new MainPresenterImpl(this, this, this, mainData, mainState);
        presenter.init();
        // Hands the more-event view's presenter and its four selection models to the controller,
        // so edits on that page reach the controller.
        controller.bindMoreEventView(moreEventView.presenter, moreEventView, moreEventView.emotionsSelect.selection,
                moreEventView.cervicalMucusSelect.selection, moreEventView.testSelect.selection, moreEventView.symptomsSelect.selection);
        controller.loadAvatar(avatarImage);
        // 获取固件信息
        IfertrackerApp.logger.debug("onStart-->>firmware-->>执行获取firmware_info_json逻辑");
        // Runs in the background at every startUp, whatever the notice or update-dialog flags say.
        new FirmwareSyncTask().start();
        checkBluetooth();
        // 检测是否有通知消息
        if (!GuideActivity3.hasShowNoticeDialog) {
            // The notice is loaded only if GuideActivity3 has not already shown it, so one launch
            // shows it at most once across the two screens.
            new NoticeLoader().load(this, IfertrackerApp.documentUrl, new NoticeCallback(this));
        } else {
            IfertrackerApp.logger.debug("notice-->>通知消息已经显示过了");
        }
        // Posts through runOnUiThread, so the status display updates after onCreate returns.
        updateStatus(mainData.getPeriodState());
        // 弹出一个阻塞等待对话框
        if (mainData.getWaitDialogState() == 1) {
            if (NetworkUtil.isConnected(this)) {
                mainData.setWaitDialogState(2);
                showWaitDialog(true);
            } else {
                IfertrackerApp.logger.debug("初始化-->>阻塞等待对话框-->>不显示,因为没网");
            }
        }
        // Skipped when GuideActivity3 has already shown the update dialog.
        checkFirmware();
    }

    /**
     * 检查蓝牙
     */
    private void checkBluetooth() {
        // 判断设备是否支持 BLE Feature
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Only a toast is shown; the method still goes on to get the adapter and request
            // enabling.
            Toast.makeText(getApplication(),
                    getString(R.string.bluetooth_not_support_le), Toast.LENGTH_LONG)
                    .show();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        //开启蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            // Request code 15 has no case in onActivityResult, so the user's answer does not start
            // a scan from there.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(intent, 15);
        } else {
            IfertrackerApp.logger.info("===== 启动蓝牙扫描========");
            // With Bluetooth already on, scanning starts at once through the presenter.
            presenter.startScan();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IfertrackerApp.logger.info("=========打开蓝牙状态广播========");
        //注册广播,监测蓝牙状态
        bluetoothReceiver = new BluetoothStateReceiver(this, bluetoothAdapter);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        IfertrackerApp.logger.info("=测试umeng====开始===");
        MobclickAgent.onResume(this);
        IfertrackerApp.logger.info("=测试umeng====结束==");
        // Clears the stopped flag that onStop sets, before the scan decision below reads mainData.
        mainData.setStopped(false);
        // mainData decides whether a scan is due, and an open progress dialog blocks a restart so
        // that work in progress is not disturbed.
        if (mainData.shouldStartScan() && (this.progressDialog == null || !this.progressDialog.isShowing())) {
            presenter.startScan();
        }
        if (reminderDialog != null)
            reminderDialog.dismiss();
        // Each resume marks the data for refresh; the activity-result cases set this flag to
        // false.
        mainData.setNeedRefresh(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainData.setStopped(true);
        try {
            IfertrackerApp.logger.info("=========注销蓝牙状态广播========");
            // The catch stops an unregistered or already removed receiver from crashing onStop.
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
        }
        // Scanning stops and the device disconnects only when three things hold: the content
        // layout is GONE, no progress dialog is showing and mainData agrees.
        if (contentLayout.getVisibility() == View.GONE && (progressDialog == null || !progressDialog.isShowing()) && mainData.shouldStopScan()) {
            presenter.stopScan();
            presenter.disconnect();
        }
        if (wakeLock != null) {
            try {
                wakeLock.release();
                wakeLock = null;
                IfertrackerApp.logger.info("===>>释放屏幕唤醒");
            } catch (Exception e) {
                IfertrackerApp.logger.info("===>>释放屏幕亮度锁异常");
            }
        }
        // Marks that the user left the screen; the methods that start sub-activities set this flag
        // to false just before launching.
        mainData.setLeftApp(true);
    }

    /**
     * 打开设备列表
     *
     * @param view
     */
    public void openDeviceList(View view) {
        // Dispatches by view id to the instructions, user info, record and note menus, and the two
        // next buttons. Most cases skip the action when CommonUtil.isFastClick reports a rapid
        // repeat.
        switch (view.getId()) {
            case R.id.activity_main3_iv_icon_back:
                openInstructions();
                break;
            case R.id.activity_main3_iv_image_avatar:
                IfertrackerApp.logger.info("点击了用户头像--->>");
                if (!CommonUtil.isFastClick()) {
                    userInfoView.show();
                }
                break;
            case R.id.activity_main_ib_button_record:
                if (!CommonUtil.isFastClick()) {
                    IfertrackerApp.logger.info("执行单机事件-->>record按钮");
                    // Record and note use the same helper pair, with the tag maps passed in a
                    // different order for each.
                    MainViewHelper.toggleRecordMenu(eventLayout, recordButton, drinkTagMap, this, boxLayout, heartTagMap, noteButton);
                }
                break;
            case R.id.activity_main_ib_button_note:
                if (!CommonUtil.isFastClick()) {
                    MainViewHelper.toggleNoteMenu(eventLayout, recordButton, sleepTagMap, this, boxLayout, hurtTagMap, noteButton);
                }
                break;
            case R.id.activity_main_bt_button_next:
                if (!CommonUtil.isFastClick()) {
                    MainViewHelper.handleNextClick(this, nextButton, accountView.activateView, accountView, view);
                }
                break;
            case R.id.activity_main_bt_button_next2:
                if (!CommonUtil.isFastClick()) {
                    MainViewHelper.handleNext2Click(this, this.detailButton);
                }
                break;
            default:
                break;
        }
    }

    /**
     * view的点击
     */
    @Override
    public void onClick(View v) {
        // View ids are compared with R.drawable constants, R.id constants and two literal values,
        // so a view reaches a case only if its id equals one of these.
        switch (v.getId()) {
            //进入我的账户页面
            case R.drawable.icon_slide_menu_account:
                if (!CommonUtil.isFastClick())
                    accountView.refresh();
                break;
            //进入设置界面
            case R.drawable.icon_slide_menu_settings:
                if (!CommonUtil.isFastClick())
                    settingsView.show();
                break;
            //进入提醒页面
            case R.drawable.icon_slide_menu_remind:
                if (!CommonUtil.isFastClick()) {
                    // On the first opening in mode 1 (count 0), the instructions screen starts
                    // with code 1006. The count rises either way, so from 0 to 1, and the next
                    // click shows remindView directly.
                    int showRemind = mainData.getRemindOpenCount();
                    //首次进入提醒页面
                    if (mainData.getRemindSettings().getMode() == 1 && showRemind == 0) {
                        Intent intent = new Intent(this, RemindInstructions.class);
                        mainData.setLeftApp(false);
                        startActivityForResult(intent, 1006);
                    } else {
                        remindView.show();
                    }
                    //进入次数计数
                    mainData.setRemindOpenCount(showRemind + 1);
                }
                break;
            //进入添加设备的页面
            case R.drawable.icon_slide_menu_add_device:
                if (!CommonUtil.isFastClick())
                    deviceView.show();
                break;
            case R.id.activity_main_test_button_sync:
                if (!CommonUtil.isFastClick()) {
                    showPromptMessage(getString(R.string.connection_unknow_footpat));
                }
                break;
            case R.drawable.icon_slide_menu_more_events:
                if (!CommonUtil.isFastClick())
                    moreEventView.show();
                break;
            case 2130837726:
                if (!CommonUtil.isFastClick())
                    startSync();
                break;
            case R.id.activity_main_test_button_refresh:
                if (!CommonUtil.isFastClick()) {
                    // Shows the connect progress and marks the device visible with date 0 and the
                    // centre button hidden, both by posting to the UI thread.
                    showConnectProgress(true);
                    updateDeviceState(true, 0, false);
                }
                break;
            case R.drawable.icon_mens_history_heart:
                // Passes the inverted current state, so a selected heart button becomes
                // unselected; these toggles skip the fast-click check.
                controller.setHeartSelected(!heartButton.isSelected());
                break;
            case R.drawable.icon_mens_history_drink:
                controller.setDrinkSelected(!drinkButton.isSelected());
                break;
            case R.drawable.icon_mens_history_leg:
                controller.setHurtSelected(!hurtButton.isSelected());
                break;
            case R.drawable.icon_mens_history_sleep:
                controller.setSleepSelected(!sleepButton.isSelected());
                break;
            case 2130837732:
                if (!CommonUtil.isFastClick()) {
                    showWarningDialog();
                }
                break;
            case R.id.activity_main_rl_layout_state_left:
                if (!CommonUtil.isFastClick()) {
                    showPeriodStateDialog();
                }
                break;
            case R.id.activity_main_rl_layout_state_right:
                if (!CommonUtil.isFastClick()) {
                    showPeriodStateDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示姨妈状态对话框
     */
    public void showPeriodStateDialog() {
        // Defaults serve states 1 and 2, which differ only in the negative text; state 3 replaces
        // all three texts.
        int positiveText = 2131558754;
        int messageText = 2131558753;
        int state = mainData.getPeriodState();
        CycleInfo cycleInfo = mainData.getCycleInfo();
        // States other than 1, 2 and 3 are only logged, and no dialog appears.
        if (state != 1 && state != 2 && state != 3) {
            IfertrackerApp.logger.error("姨妈状态-->>显示对话框的数据异常-->>" + state);
        } else {
            IfertrackerApp.logger.error("姨妈状态-->>显示的对话框为-->>" + state);
            int negativeText;
            switch (state) {
                case 1:
                    negativeText = 2131558755;
                    break;
                case 2:
                    negativeText = 2131558756;
                    break;
                case 3:
                    messageText = 2131558750;
                    negativeText = 2131558751;
                    positiveText = 2131558752;
                    break;
                default:
                    positiveText = 0;
                    negativeText = 0;
                    messageText = 0;
                    break;
            }
            // Both listeners receive this Activity; the confirm listener also receives the state
            // and CycleInfo captured above.
            periodDialog = new AlertDialog.Builder(this).setTitle(2131558765).setMessage(messageText)
                    .setNegativeButton(negativeText, new PeriodCancelListener(this))
                    .setPositiveButton(positiveText, new PeriodConfirmListener(this, state, cycleInfo)).create();
            // Neither outside taps nor Back close it, so the user must pick one of the two
            // buttons.
            periodDialog.setCanceledOnTouchOutside(false);
            periodDialog.setCancelable(false);
            periodDialog.show();
        }
    }

    /**
     * 显示姨妈状态的detail对话框,选项数量取决于周期开始的日期和天数
     */
    public void showPeriodDetailDialog(int state, CycleInfo cycleInfo) {
        // States 1 and 2 share one label for the first item; every other state gets the other
        // label.
        String stateItem;
        if (state != 1 && state != 2) {
            stateItem = getString(2131558762);
        } else {
            stateItem = getString(2131558763);
        }
        String item1 = getString(2131558757);
        String item2 = getString(2131558758);
        String item3 = getString(2131558759);
        String item4 = getString(2131558760);
        String title = getString(2131558761);
        setTheme(R.style.AlertDialogStyle);
        // startTime is in seconds, hence the multiplication by 1000 below; calendar ends up one
        // day after the start.
        long startTime = mainData.getCycleInfo().getStartTime();
        int periodDays = mainData.getCycleInfo().getPeriodDays();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000L * startTime);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The number of items depends on how far into the period today is. Start today with at
        // least one period day gives two items, and start yesterday with at least two gives three.
        // Any other case, for example start today with periodDays 0, gives all five.
        if (CommonUtil.isSameDay(startTime * 1000L, System.currentTimeMillis()) && periodDays >= 1) {
            detailDialog = ChoiceDialog.builder(this, getFragmentManager()).setTitle(title).setItems(stateItem, item1)
                    .setCancelable(true).setListener(new PeriodDetailListener(this, state)).show();
        } else if (CommonUtil.isSameDay(calendar.getTimeInMillis(), System.currentTimeMillis()) && periodDays >= 2) {
            detailDialog = ChoiceDialog.builder(this, getFragmentManager()).setTitle(title)
                    .setItems(stateItem, item1, item2).setCancelable(true).setListener(new PeriodDetailListener(this, state)).show();
        } else {
            detailDialog = ChoiceDialog.builder(this, getFragmentManager()).setTitle(title)
                    .setItems(stateItem, item1, item2, item3, item4).setCancelable(true)
                    .setListener(new PeriodDetailListener(this, state)).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the question-mark dialog first, then the period detail dialog, and only then
        // pops a page from backStack.
        if (remindDialog != null && !remindDialog.dismissed) {
            IfertrackerApp.logger.debug("点击返回键时-->>隐藏?号的弹框");
            remindDialog.close();
            remindDialog = null;
        } else if (detailDialog != null && !detailDialog.dismissed) {
            IfertrackerApp.logger.debug("点击返回键时-->>隐藏姨妈状态的detail对话框");
            detailDialog.close();
            detailDialog = null;
        } else {
            // peek throws on an empty stack, and that exception is what sends control to
            // onBackStackEmpty; an exception thrown by goBack lands there too.
            try {
                IfertrackerApp.logger.debug("点击返回键");
                ((DetailPage) backStack.peek()).goBack();
            } catch (Exception e) {
                IfertrackerApp.logger.info("栈堆为空了");
                controller.onBackStackEmpty();
            }
        }
    }

    private void startSync() {
        controller.startSync();
    }

    /**
     * 打开说明引导页
     */
    private void openInstructions() {
        // Launched with code 1002, whose result only clears the refresh flag.
        Intent intent = new Intent(this, InstructionHelpAcitivity2.class);
        mainData.setLeftApp(false);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IfertrackerApp.logger.info("requestCode-->>" + requestCode + ", resultCode-->>" + resultCode);
        // Codes 1 to 3 are image results for the user-info page. Codes 1001 to 1008 return from
        // other screens and clear needRefresh, and 1003 and 1007 also pass the returned Intent to
        // the controller.
        switch (requestCode) {
            case 1:
                // Code 1 ignores the Intent and uses the URI kept by ImageCapture, so it works
                // even when data is null.
                userInfoView.presenter.handleImageUri(ImageCapture.getImageUri());
                break;
            case 2:
                if (data != null) {
                    userInfoView.presenter.handleImageIntent(data);
                } else {
                    IfertrackerApp.logger.info("拍照后intent-->>返回为null");
                }
                break;
            case 3:
                if (data != null) {
                    userInfoView.presenter.handleImageUri(data.getData());
                } else {
                    IfertrackerApp.logger.info("图库选图后intent-->>返回为null");
                }
                break;
            case 1001:
                mainData.setNeedRefresh(false);
                break;
            case 1002:
                mainData.setNeedRefresh(false);
                break;
            case 1003:
                mainData.setNeedRefresh(false);
                controller.handleActivityResult(data, this);
                break;
            case 1004:
                mainData.setNeedRefresh(false);
                break;
            case 1005:
                mainData.setNeedRefresh(false);
                break;
            case 1006:
                // Back from the remind instructions started in onClick, the remind page content is
                // shown if the page is still invisible.
                if (remindView.getVisibility() == View.INVISIBLE) {
                    remindView.showContent();
                }
                mainData.setNeedRefresh(false);
                break;
            case 1007:
                mainData.setNeedRefresh(false);
                controller.handleActivityResult(data, this);
                break;
            case 1008:
                mainData.setNeedRefresh(false);
                break;
            default:
                break;
        }
    }

    // ------------------------------同步数据------------------------
    @Override
    public void onUploadCount(int total) {
        // The total is only logged; the Runnable reads what it needs from this Activity.
        runOnUiThread(new UploadCountRunnable(this));
        IfertrackerApp.logger.info("蓝牙库-->>上传的数据总数: " + total);
    }

    @Override
    public void onSerialNumber(String text) {
        runOnUiThread(new SerialNumberRunnable(this, text));
        IfertrackerApp.logger.info("蓝牙库-->>设备的SN号: " + text);
    }

    @Override
    public void onUploadProgress(int index, int progress) {
        // The count is read from mainData on the calling thread, before posting, and passed to the
        // Runnable with the index and progress.
        int count = mainData.getSyncInfo().getCount();
        runOnUiThread(new UploadProgressRunnable(this, progress, index, count));
        IfertrackerApp.logger.debug("蓝牙库-->>数据的上传的进度: " + progress);
    }

    @Override
    public void onScanStart() {
        IfertrackerApp.logger.info("蓝牙库-->>开始扫描");
        runOnUiThread(new ScanStartRunnable(this));
    }

    @Override
    public void onScanFinish(int state) {
        IfertrackerApp.logger.info("结束扫描--(0已连接,1未连接)->>" + state);
        // The logged state values are 0 for connected and 1 for not connected.
        runOnUiThread(new ScanFinishRunnable(this, state));
    }

    @Override
    public void hideMenu(boolean delay) {
        // The question-mark dialog is closed only for a delayed hide, while an open detail dialog
        // is always closed.
        if (delay && remindDialog != null && !remindDialog.dismissed) {
            remindDialog.close();
            remindDialog = null;
        }
        if (detailDialog != null && !detailDialog.dismissed) {
            IfertrackerApp.logger.debug("点击返回键时-->>隐藏姨妈状态的detail对话框");
            detailDialog.close();
            detailDialog = null;
        }
        // post puts the hide at the end of the UI queue, even when called on the UI thread,
        // whereas runOnUiThread would run it at once there.
        contentLayout.post(new HideMenuRunnable(this, delay));
    }

    @Override
    public void showMenu(boolean enableCurEventIcon) {
        runOnUiThread(new ShowMenuRunnable(this, enableCurEventIcon));
    }

    @Override
    public void setNextButtonVisible(boolean show) {
        // Changes the view directly, so unlike the posting methods it must be called on the UI
        // thread.
        nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshBattery(boolean show) {
        runOnUiThread(new BatteryRefreshRunnable(this, show));
    }

    @Override
    public void showBatteryBar(boolean show) {
        runOnUiThread(new BatteryBarRunnable(this, show));
    }

    @Override
    public void setBatteryVisible(boolean show) {
        runOnUiThread(new BatteryVisibleRunnable(this, show));
    }

    @Override
    public void setRemindVisible(boolean show) {
        runOnUiThread(new RemindVisibleRunnable(this, show));
    }

    /**
     * 设置用户的头像
     */
    public void setAvatar(Bitmap avatar) {
        // Sets the bitmap directly, so the caller must be on the UI thread.
        avatarImage.setImageBitmap(avatar);
    }

    @Override
    public void setTip(String title) {
        tipTextView.setText(title);
    }

    @Override
    public void detachController() {
        // Lets the presenter side detach the controller before onDestroy; onDestroy calls detach
        // again if the controller is non-null.
        controller.detach(this);
    }

    @Override
    public void showHint(int hintCode) {
        runOnUiThread(new HintRunnable(this, hintCode));
    }

    /**
     * 月算法完成的回调
     */
    @Override
    public void onCycleCalculated() {

        // A result that arrives after finish began is dropped, so the views of a closing Activity
        // are not touched.
        if (this.isFinishing()) {
            IfertrackerApp.logger.error("Activity 已经销毁了,还继续月算法完成的回调");
            return;
        }

        runOnUiThread(new CycleCalculatedRunnable(this));
    }

    /**
     * 刷新整个月经数据
     */
    @Override
    public void refreshCycleViews() {
        // Runs directly on the calling thread and reads the current CycleInfo from mainData for
        // all three views.
        circleGridView.setCycleInfo(mainData.getCycleInfo());
        circleIndicator.setCycleInfo(mainData.getCycleInfo());
        ovulationView.setCycleInfo(mainData.getCycleInfo());
    }

    /**
     * The dialog cannot be cancelled; the isFinishing check avoids showing a window on an Activity
     * that is going away.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton(2131558522, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void showWaitDialog(boolean isloading) {
        runOnUiThread(new WaitDialogRunnable(this, isloading));
    }

    @Override
    public void showPromptMessage(String hint) {
        runOnUiThread(new PromptMessageRunnable(this, hint));
    }

    /**
     * 打开数据图表
     */
    @Override
    public void openChart(Bundle bundle) {
        Intent intent = new Intent(this, ChartAndListActivity.class);
        // The current mainData is added to the caller's bundle under the same key as the saved
        // state; the 1003 result is passed to the controller.
        bundle.putSerializable("mMainData", mainData);
        intent.putExtras(bundle);
        mainData.setLeftApp(false);
        startActivityForResult(intent, 1003);
        if (chartDialog != null)
            chartDialog.dismiss();
    }

    /**
     * 检测是否有新固件版本
     */
    private void checkFirmware() {
        // Skipped when the guide screen already showed the update dialog, so that prompt appears
        // at most once per flow.
        if (!GuideActivity3.hasShowUpdateDialog) {
            new FirmwareChecker(this, new FirmwareCheckCallback(this)).check();
        }
    }

    public void setLoadingState(boolean isProgress) {
        runOnUiThread(new LoadingStateRunnable(this, isProgress));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume to end the analytics session.
        MobclickAgent.onPause(this); // 友盟统计
    }

    @Override
    public void showConnectProgress(boolean connProgress) {
        runOnUiThread(new ConnectProgressRunnable(this, connProgress));
    }

    @Override
    public void updateGeneralLabel(boolean isGeneralLabelAdd) {
        runOnUiThread(new GeneralLabelRunnable(this, isGeneralLabelAdd));
    }

    @Override
    public void updateLabelHint(boolean show, String hint) {
        runOnUiThread(new LabelHintRunnable(this, show, hint));
    }

    public void updateChart(int showEmotion, long date, Map symptomMap, Map hormoneMap) {
        runOnUiThread(new ChartUpdateRunnable(this, symptomMap, hormoneMap, showEmotion, date));
    }

    @Override
    public void setMainData(MainData mainData) {
        // Only the reference held here changes; later saves and chart launches use the new
        // instance.
        this.mainData = mainData;
    }

    @Override
    public void onSyncResult(boolean incremental, String hint, SyncResult syncResult) {
        runOnUiThread(new SyncResultRunnable(this, incremental, hint, syncResult));
    }

    @Override
    public boolean isReminderDialogShowing() {
        // Returns false when no reminder dialog was ever created.
        return reminderDialog != null ? reminderDialog.isShowing() : false;
    }

    @Override
    public void dismissSyncDelayed(int seconds) {
        // The multiplication is done in long, so for example 3 seconds becomes 3000 ms without int
        // overflow for large values.
        contentLayout.postDelayed(new DismissSyncRunnable(this), seconds * 1000L);
    }

    private void showWarningDialog() {
        // Kept in remindDialog, so Back and a delayed hideMenu close this dialog first.
        String prompt = getString(2131558603);
        String msgMens = getString(2131558680);
        String msgSymptom = getString(2131558733);
        //使用同一样式
        setTheme(R.style.AlertDialogStyle);
        DialogBuilder builder = ChoiceDialog.builder(this, getFragmentManager()).setTitle(prompt).setCancelable(true)
                .setListener(new WarningDialogListener(this));
        Locale l = IfertrackerApp.appContext.getResources().getConfiguration().locale;
        // The Chinese locale adds a third item; other countries get only the period and symptom
        // items.
        if (l.getCountry().equals(Locale.CHINA.getCountry())) {
            // 中文版多一个选项
            builder.setItems(msgMens, msgSymptom, IfertrackerApp.appContext.getResources().getString(2131558957));
        } else {
            builder.setItems(msgMens, msgSymptom);
        }
        remindDialog = builder.show();
    }

    @Override
    public void updateDeviceState(boolean deviceVisible, int curDate, boolean isCentreButtonVisible) {
        runOnUiThread(new DeviceStateRunnable(this, curDate, deviceVisible, isCentreButtonVisible));
    }

    @Override
    public void onDeviceCode(boolean alreadySynced, byte[] devCode) {
        runOnUiThread(new DeviceCodeRunnable(this, alreadySynced, devCode));
    }

    /**
     * The toolbar calls post to the UI thread, but the more-event calls touch views directly, so
     * this must run on the UI thread.
     */
    public void resetView() {
        // 工具栏
        refreshBattery(false);
        setBatteryVisible(false);
        showBatteryBar(false);
        setRemindVisible(false);
        // 更多事件控件
        moreEventView.setSexExpanded(false);
        moreEventView.setEmotionsExpanded(false);
        moreEventView.setCervicalMucusExpanded(false);
        moreEventView.setTestExpanded(false);
        moreEventView.setSymptomsExpanded(false);
        moreEventView.setWeightExpanded(false);
        moreEventView.setMedicineExpanded(false);
        moreEventView.setNoteExpanded(false);
        moreEventView.setWeight(null);
        // 子控件
        moreEventView.cervicalMucusSelect.setSelection(-1);
        moreEventView.emotionsSelect.setState(new HashSet<>());
        moreEventView.testSelect.setState(new HashMap<>());
        moreEventView.symptomsSelect.setState(new HashSet<>());
    }

    /**
     * @param status 姨妈的状态
     */
    public void updateStatus(int status) {
        // Posts the period status so that calls from background callbacks are safe for the views.
        runOnUiThread(new StatusRunnable(this, status));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the notification path, which finishes before initData creates the
        // controller.
        if (controller != null) {
            controller.detach(this);
        }
    }
}
