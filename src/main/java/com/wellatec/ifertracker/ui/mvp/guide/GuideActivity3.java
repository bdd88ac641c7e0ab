/*
 * Entry screen that holds a welcome banner, a login form, a registration form and a user-creation
 * layout in one activity layout, and switches between the first three by visibility in showPage.
 * Clicks are forwarded to a GuidePresenter created in onCreate after every view is bound. The
 * presenter reports back through the GuideView methods, and its status posts become GuideHandler
 * messages with what codes 0, 2, 3 and 4. Session, cycle, event, chart and bbt data sit in public
 * fields that gotoMainPage packs into a Bundle before it starts the next activity and finishes
 * this one. Notice and update checks start once the splash image is hidden.
 */
package com.wellatec.ifertracker.ui.mvp.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loading.dialog.effects.widget.EffectType;
import com.loading.dialog.effects.widget.LoadingDialog;
import com.wellatec.calendar.viewflow.CircleFlowIndicator;
import com.wellatec.calendar.viewflow.ViewFlow;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.mvp.cycle.CycleInfo;
import com.wellatec.ifertracker.mvp.event.CommonEventList;
import com.wellatec.ifertracker.ui.SurveyActivity;
import com.wellatec.ifertracker.ui.mvp.chart.model.ChartData;
import com.wellatec.ifertracker.ui.mvp.guide.callback.ConfirmCallback;
import com.wellatec.ifertracker.ui.mvp.guide.core.GeneralSession;
import com.wellatec.ifertracker.ui.mvp.guide.core.GuideHandler;
import com.wellatec.ifertracker.ui.mvp.main.InstructionsActivity;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.model.BbtMapObject;
import com.wellatec.ifertracker.ui.mvp.main.model.RecordSummary;
import com.wellatec.ifertracker.ui.mvp.main.page.DetailPage;
import com.wellatec.ifertracker.ui.mvp.prefs.PrefsUtils;
import com.wellatec.ifertracker.ui.mvp.util.StringUtils;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.util.DialogViewUtil;
import com.wellatec.ifertracker.util.NetworkUtils;
import com.wellatec.notice.NoticeLoader;
import com.wellatec.update.FirmwareChecker;
import com.text.span.OnSpanClickListener;
import com.text.span.SpanInfo;
import com.text.span.SpanUtil;
import com.text.span.TextSizeUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * ====mvp结构====
 * ==引导界面Activity==
 */
public class GuideActivity3 extends Activity implements View.OnClickListener, OnSpanClickListener, GuideView {
    // 欢迎页
    private RelativeLayout welcomeLayout;

    // 跳转注册按钮
    private Button toRegisterButton;

    // 跳转登录按钮
    private Button toLoginButton;

    // 欢迎页滑动banner
    private ViewFlow bannerFlow;

    // 登录布局
    private RelativeLayout loginLayout;
    /**
     * Third-party login row; restoreInputs sets it to GONE.
     */
    private LinearLayout thirdPartyLoginLayout;
    // 返回按钮
    private TextView loginBackView;
    // 登录按钮
    private Button loginButton;
    // QQ登录按钮
    private Button qqLoginButton;
    // 账号
    private EditText loginAccountInput;
    // 密码
    private EditText loginPasswordInput;

    // 注册布局
    private RelativeLayout registerLayout;
    // 返回
    private TextView registerBackView;
    // 提示信息
    private TextView registerTipView;
    // 邮箱
    private EditText registerEmailInput;
    // 密码
    private EditText registerPasswordInput;
    // 确认密码
    private EditText registerConfirmInput;
    // 注册按钮
    private Button registerButton;
    // 协议内容
    private TextView agreementView;
    // 协议容器
    private LinearLayout agreementContainer;

    /**
     * Custom view from the same layout, brought up by showUserCreate; its back button calls goBack
     * on it.
     */
    private UserCreateLayout userCreateLayout;

    /**
     * handleIntent in onCreate is the first call made on it.
     */
    public LoginPresenter guidePresenter;

    /**
     * Raw map wrapped in a new BbtMapObject when gotoMainPage builds the Bundle.
     */
    public Map bbtMap;
    // 欢迎页（FlashLayout）
    public ImageView splashImage;
    // 进度框控件
    private LoadingDialog progressDialog;
    // 是否已经弹出更新框
    public static boolean hasShowUpdateDialog = false;
    // 是否已经弹出公告dialog
    public static boolean hasShowNoticeDialog = false;

    // 显示欢迎页的页面下标
    private final int welcomePage = 0;

    // 是否为注册用户
    public boolean fromRegister;

    /**
     * Passed unchanged to the next activity under the key mensRemindState.
     */
    public int mensRemindState;
    // 显示登录页的页面下标
    private final int loginPage = 1;

    /**
     * Raw stack whose top onBackPressed casts to DetailPage; nothing in this class pushes onto it.
     */
    public Stack pageStack = new Stack<>();
    // 通用Session类
    public GeneralSession generalSession = new GeneralSession();

    /**
     * Stays null unless set from outside; gotoMainPage puts it into the Bundle even when null.
     */
    public CycleInfo cycleInfo = null;

    /**
     * May also be null at hand-off; gotoMainPage logs only whether it is null.
     */
    public ChartData chartData = null;
    // 是否需要显示阻塞等待框
    public boolean showWaitDialog = false;

    public CommonEventList commonEventList = new CommonEventList();

    /**
     * Starts non-null; gotoMainPage refuses to leave this screen if it has been set to null.
     */
    public RecordSummary remindEvent = new RecordSummary();

    /**
     * Receives what 0 for splash, 2 for load, 3 for update and 4 for error status, with the status
     * carried in arg1.
     */
    private GuideHandler handler = new GuideHandler(this);

    /**
     * Order matters: restoreInputs uses agreementContainer from initBannerViews and the inputs
     * from the login and register init methods. The presenter and the loading dialog both exist
     * before handleIntent runs, so the presenter can already call back into the view.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // 初始化Banner控件
        initBannerViews();
        // 初始化登录控件
        initLoginViews();
        // 初始化注册控件
        initRegisterViews();
        // 初始化用户创建控件
        initUserCreateViews();
        // 还原控件数据
        restoreInputs();

        // presenter
        guidePresenter = new GuidePresenter(this, this);

        // 初始化等待框
        progressDialog = LoadingDialog.getInstance(this);

        // 处理启动Intent
        Intent tGuideIntent = getIntent();
        guidePresenter.handleIntent(this, tGuideIntent);
    }

    /**
     * 还原控件数据
     */
    private void restoreInputs() {
        // 读取缓存的账号信息
        Map tMap = PrefsUtils.getAccountMap(this);
        // A missing entry becomes an empty string, so it counts as no stored uuid.
        String tempUuid = tMap.get("account_uuid") == null ? "" : String.valueOf(tMap.get("account_uuid"));
        // An empty uuid means no user id has been created yet.
        boolean isCreateUsrID = StringUtils.isEmpty(tempUuid);

        // 如果已经创建了用户id
        if (!isCreateUsrID) {
            // A stored uuid sets session status 0; the login and register buttons set it to 1
            // instead.
            generalSession.setStatus(0);
        }

        // 协议内容
        agreementView = new TextView(this);
        // 计算文本大小
        float tAgreementHeight = TextSizeUtil.measure(agreementView, getString(R.string.guide_agreement));
        // 设置字体大小
        agreementView.setTextSize(AppUtil.pxToSp(this, tAgreementHeight));
        // This plain text is replaced by the clickable version when setAgreementText runs as the
        // register page is shown.
        agreementView.setText(getString(R.string.guide_agreement));
        // 设置控件背景
        agreementView.setBackgroundColor(getResources().getColor(R.color.guide_banner_bottom_bg));
        agreementView.setGravity(Gravity.CENTER);
        // 添加协议内容
        LinearLayout.LayoutParams tLyParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(this, 40.0F));
        // The view is 40 dp high and as wide as the container.
        agreementContainer.addView(agreementView, tLyParams);

        // 设置历史登录的Email
        String tempEmail = (String) PrefsUtils.getAccountMap(IfertrackerApp.appContext).get("email");
        // Only a non-empty stored email prefills the account field.
        if (!StringUtils.isEmpty(tempEmail)) {
            loginAccountInput.setText(tempEmail);
        }
        int tLoginAccountLength = loginAccountInput.getText().length();
        int tRegisterEmailLength = registerEmailInput.getText().length();
        int tRegisterPswLength = registerPasswordInput.getText().length();
        int tRegisterRePswLength = registerConfirmInput.getText().length();

        // Puts the cursor at the end of any text already in each field; an empty field gets
        // position 0.
        loginAccountInput.setSelection(tLoginAccountLength == 0 ? 0 : tLoginAccountLength);
        registerEmailInput.setSelection(tRegisterEmailLength == 0 ? 0 : tRegisterEmailLength);
        registerPasswordInput.setSelection(tRegisterPswLength == 0 ? 0 : tRegisterPswLength);
        registerConfirmInput.setSelection(tRegisterRePswLength == 0 ? 0 : tRegisterRePswLength);

        splashImage.setOnClickListener(this);

        // 如果国家不是中国，则隐藏qq第三方登录
        Locale tLocale = getResources().getConfiguration().locale;
        if (!tLocale.getCountry().endsWith("CN")) {
            thirdPartyLoginLayout.setVisibility(View.GONE);
        }
        // 隐藏QQ第三方登录
        thirdPartyLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. The navigation buttons call showPage with 0 (welcome), 1 (login) or 2
     * (register). Login and register read the inputs, set session status 1 and pass the values to
     * the presenter.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomLoginButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>登录布局-->>");
                showPage(loginPage);
                break;
            case R.id.bottomRegisterButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>注册布局-->>");
                showPage(2);
                break;
            case R.id.registerBackButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>注册布局-->>返回键-->>");
                showPage(welcomePage);
                break;
            case R.id.createUserBackBtn:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>创建用户-->>返回键-->>");
                userCreateLayout.goBack();
            case R.id.loginBackButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>登录布局-->>返回键-->>");
                showPage(welcomePage);
                break;
            case R.id.loginButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>登录界面-->>登录按钮");
                generalSession.setStatus(1);
                // The account is trimmed, but the password is passed as typed, so spaces around it
                // stay part of it.
                guidePresenter.login(loginAccountInput.getText().toString().trim(),
                    loginPasswordInput.getText().toString());
                break;
            case R.id.qqLoginButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>登录界面-->>QQ登录");
                guidePresenter.loginWithQQ();
                break;
            case R.id.registerButton:
                IfertrackerApp.logger.debug("onClick-->>欢迎页-->>注册界面-->>注册按钮");
                generalSession.setStatus(1);
                // None of the three register fields is trimmed, and the password and its
                // confirmation are not compared here.
                guidePresenter.register(registerEmailInput.getText().toString(),
                    registerPasswordInput.getText().toString(),
                    registerConfirmInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * With neither the login form nor the register form visible, back goes to the DetailPage on
     * top of pageStack. Any exception from peek, the cast or goBack, including an empty stack, is
     * caught and kills the process. From login or register, back returns to the welcome page.
     */
    @Override public void onBackPressed() {
        if (loginLayout.getVisibility() != View.VISIBLE
            && registerLayout.getVisibility() != View.VISIBLE) {
            try {
                ((DetailPage) pageStack.peek()).goBack();
                IfertrackerApp.logger.debug("onClick-->>GuideActivity3-->>onBackPressed-->>stack弹栈");
            } catch (Exception e) {
                IfertrackerApp.logger.debug("onClick-->>GuideActivity3-->>onBackPressed-->>stack为空,退出程序");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            IfertrackerApp.logger.debug("onClick-->>GuideActivity3-->>onBackPressed-->>引导页");
            IfertrackerApp.logger.error("guide-->>用户点击返回键-->>到引导页");
            showPage(welcomePage);
        }
    }

    /**
     * 设置显示Progress
     */
    @Override public void showProgress() {
        // The first chain sets a 400 ms duration, a mask and a background colour. The second sets
        // mask and background to false again, then adds a fade-in effect and a loading view
        // showing the guide loading message before show.
        progressDialog.setDuration(400)// 弹出/关闭动画持续时间
            .setMaskEnabled(true)// 是否显示蒙板
            .setMaskColor(getResources().getColor(R.color.basic_trans_black))// 设置蒙板颜色
            .setBackgroundEnabled(true)// 是否显示背景
            .setBackgroundColor(getResources().getColor(R.color.guide_banner_bottom_bg));// 设置背景色

        progressDialog.setEffect(EffectType.Fadein)
            .setMaskEnabled(false)
            .setBackgroundEnabled(false)
            .setCustomView(DialogViewUtil.createLoadingView(this, getString(R.string.guide_loading_message)), this)
            .show();
    }

    /**
     * 隐藏Progress
     */
    @Override public void hideProgress() {
        // Both checks let this run when the dialog was never shown, as in showUserCreate.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 加载启动初始化数据
     */
    @Override public void loadStartupData() {
        guidePresenter.loadStartupData();
    }

    /**
     * 启动HomeActivity
     */
    @Override public void gotoMainPage() {
        // Without user info the creation layout is shown and this screen stays open.
        if (generalSession.getUserInfo() == null) {
            IfertrackerApp.logger.error("无用户信息--->>显示创建用户信息界面");
            showUserCreate();
        } else {
            if (null == remindEvent) {
                showToast("==提醒事件 JSON异常===");
            } else {
                Intent tIntent = new Intent();
                boolean tIsNetConnect = NetworkUtils.isNetworkAvailable(this.getApplicationContext());
                String tCountry = getResources().getConfiguration().locale.getCountry();
                // 判断是不是注册用户，得到国家代码
                IfertrackerApp.logger.debug("GuideActivity-->>打印进入调差界面的条件" + tIsNetConnect + ",语言环境-->>"
                    + tCountry + ", isFromRegister-->>" + fromRegister);
                // 如果是注册用户，且网络是可用的，且是中国本国的手机，则走调差界面
                if (fromRegister && tIsNetConnect && tCountry.equals(Locale.CHINA.getCountry())) {
                    IfertrackerApp.logger.debug("GuideActivity-->>注册用户,启动用户调查activity");
                    tIntent.setClass(this, SurveyActivity.class);
                } else {
                    tIntent.setClass(this, MainActivity3.class);
                }

                // Extras are read by key, so these strings must match on the receiving side; null
                // cycleInfo or chartData values are stored as null.
                Bundle tBundle = new Bundle();
                tBundle.putSerializable("mGeneralSession", generalSession);
                tBundle.putSerializable("mCycleInfoEntity", cycleInfo);
                tBundle.putSerializable("listCommonEvent", commonEventList);
                tBundle.putSerializable("mRemindEvent", remindEvent);
                tBundle.putSerializable("mChartData", chartData);
                tBundle.putSerializable("bbtMapObject", new BbtMapObject(bbtMap));
                // 将显示登陆等待框的标志传递给MainActivity3
                tBundle.putBoolean("isShowWaitDialog", showWaitDialog);
                tBundle.putInt("mensRemindState", mensRemindState);

                IfertrackerApp.logger.info("=======启动MainActivity3前--打印mGeneralSession======>"
                    + generalSession.toString() + "/n");

                IfertrackerApp.logger.info("=======启动MainActivity3前--==打印mCycleInfoEntity=====>" + cycleInfo + "/n");
                IfertrackerApp.logger.info("=======启动MainActivity3前--==打印mRemindEvent=====>" + remindEvent + "/n");
                IfertrackerApp.logger.info("=======启动MainActivity3前--==打印listCommonEvent=====>" + commonEventList + "/n");
                IfertrackerApp.logger.info(
                    "=======启动MainActivity3前--==打印mChartData是否为空=====>" + (chartData == null) + "/n");
                IfertrackerApp.logger.info(
                    "=======启动MainActivity3前--==打印是否显示阻塞等待框=====>" + showWaitDialog + "/n");
                IfertrackerApp.logger.info("=======启动MainActivity3前--==姨妈状态=====>" + mensRemindState + "/n");

                tIntent.putExtras(tBundle);
                // Marks the main screen as started; showPage clears this flag whenever a guide
                // page is shown.
                AppUtil.setMainStarted(this, true);

                //设置账号
                Map tMap = PrefsUtils.getAccountMap(this);
                // String.valueOf turns a missing uuid into the text "null", whereas restoreInputs
                // maps a missing uuid to an empty string.
                String accountStr = String.valueOf(tMap.get("account_uuid"));
                guidePresenter.setAccount(accountStr);

                // finish after startActivity removes this screen from the back stack, so back in
                // the next screen does not return here.
                startActivity(tIntent);
                finish();
            }
        }
    }

    /**
     * Posting a message instead of acting directly makes GuideHandler process the status from its
     * queue, after this call has returned.
     */
    @Override public void postSplashStatus(int pStatus) {
        Message tMessage = handler.obtainMessage(0, pStatus, 0);
        handler.sendMessage(tMessage);
    }

    @Override public void postLoadStatus(int pStatus) {
        // Load status travels as what 2, with the status in arg1.
        Message tMessage = handler.obtainMessage(2, pStatus, 0);
        handler.sendMessage(tMessage);
    }

    /**
     * Cancel hands both the map and the callback to CancelListener, while OK gives only the
     * callback to ConfirmListener.
     */
    @Override public void showConfirmDialog(Map pMap, ConfirmCallback pCallback) {
        new AlertDialog.Builder(this).setMessage(R.string.guide_confirm_message)
            .setNegativeButton(R.string.basic_cancel, new CancelListener(this, pMap, pCallback))
            .setPositiveButton(R.string.basic_ok, new ConfirmListener(this, pCallback))
            .show();
    }

    @Override public void postUpdateStatus(int pStatus) {
        // Update status travels as what 3, with the status in arg1.
        Message tMessage = handler.obtainMessage(3, pStatus, 0);
        handler.sendMessage(tMessage);
    }

    @Override public void postErrorStatus(int pStatus) {
        // Error status travels as what 4, with the status in arg1.
        Message tMessage = handler.obtainMessage(4, pStatus, 0);
        handler.sendMessage(tMessage);
    }

    @Override public void showUserCreate() {
        IfertrackerApp.logger.error("----显示创建用户界面-->>");
        // The progress dialog is dismissed and the splash hidden before the layout is shown;
        // hiding the splash can start the notice and update checks.
        hideProgress();
        onSplashVisibilityChanged(false);
        userCreateLayout.show();
    }

    /**
     * 初始化欢迎页控件
     */
    private void initBannerViews() {
        // 欢迎页(除去闪屏页)
        welcomeLayout = (RelativeLayout) findViewById(R.id.bottomView);
        // 跳转注册按钮
        toRegisterButton = (Button) findViewById(R.id.bottomRegisterButton);
        // 跳转登录按钮
        toLoginButton = (Button) findViewById(R.id.bottomLoginButton);
        // 欢迎页Flash
        splashImage = (ImageView) findViewById(R.id.splashImage);

        // Both welcome buttons share onClick and are told apart there by view id.
        toLoginButton.setOnClickListener(this);
        toRegisterButton.setOnClickListener(this);

        // 构建ViewFlow
        bannerFlow = (ViewFlow) this.findViewById(R.id.bannerViewFlow);
        BannerAdapter tBannerAdapter = new BannerAdapter(this);
        bannerFlow.setAdapter(tBannerAdapter);
        bannerFlow.setmSideBuffer(3);

        // 构建ViewFlow指示器
        CircleFlowIndicator tIndicator = (CircleFlowIndicator) findViewById(R.id.bannerIndicator);
        bannerFlow.setFlowIndicator(tIndicator);

        // 自动滑动时间间隔
        bannerFlow.setTimeSpan(4500L);
        // The start selection and the 4500 ms time span are set before startAutoFlow starts the
        // banner moving.
        bannerFlow.setSelection(3000);
        bannerFlow.startAutoFlow();
        // 协议容器
        agreementContainer = (LinearLayout) findViewById(R.id.guideAgreementContainer);
    }

    /**
     * 初始化登录页控件
     */
    private void initLoginViews() {
        // 登录布局
        loginLayout = (RelativeLayout) findViewById(R.id.loginView);
        thirdPartyLoginLayout = (LinearLayout) findViewById(R.id.thirdPartyLoginLayout);
        // 返回按钮
        loginBackView = (TextView) findViewById(R.id.loginBackButton);
        loginBackView.setOnClickListener(this);
        // 登录按钮
        loginButton = (Button) findViewById(R.id.loginButton);
        // qq登录按钮
        qqLoginButton = (Button) findViewById(R.id.qqLoginButton);
        // 账号控件
        loginAccountInput = (EditText) findViewById(R.id.loginAccountInput);
        // 密码控件
        loginPasswordInput = (EditText) findViewById(R.id.loginPasswordInput);

        loginButton.setOnClickListener(this);

        //qq登录
        qqLoginButton.setOnClickListener(this);
    }

    /**
     * 初始化注册页控件
     */
    private void initRegisterViews() {
        // 注册布局
        registerLayout = (RelativeLayout) findViewById(R.id.registerView);
        // 返回控件
        registerBackView = (TextView) findViewById(R.id.registerBackButton);
        // 提示控件
        registerTipView = (TextView) findViewById(R.id.registerTipView);
        // 返回按钮
        registerBackView.setOnClickListener(this);
        // email控件
        registerEmailInput = (EditText) findViewById(R.id.registerAccountInput);
        // 密码控件
        registerPasswordInput = (EditText) findViewById(R.id.registerPasswordInput);
        // 确认密码控件
        registerConfirmInput = (EditText) findViewById(R.id.registerRePasswordInput);
        // 注册按钮
        registerButton = (Button) findViewById(R.id.registerButton);

        registerButton.setOnClickListener(this);
    }

    /**
     * 初始化创建用户界面
     */
    private void initUserCreateViews() {
        // Only bound here; showUserCreate later calls show on it.
        userCreateLayout = (UserCreateLayout) findViewById(R.id.guideUserCreateLayout);
    }

    /**
     * 设置协议内容
     */
    private void setAgreementText() {
        // 内容
        String tFormer = getString(R.string.guide_agreement_former);
        String tTerms = getString(R.string.guide_agreement_terms);
        String tMiddle = getString(R.string.guide_agreement_middle);
        String tPrivacy = getString(R.string.guide_agreement_privacy);
        // Offsets below depend on this append order: former, terms, middle, privacy.
        SpannableStringBuilder tSpannableStringBuilder = new SpannableStringBuilder();
        // 连接文本内容
        tSpannableStringBuilder.append(tFormer);
        tSpannableStringBuilder.append(tTerms);// 使用条款
        tSpannableStringBuilder.append(tMiddle);
        tSpannableStringBuilder.append(tPrivacy);// 隐私协议

        // 使用条款起始位置
        int tInstructionStart = tFormer.length();
        // 长度
        int tLen1 = tTerms.length();
        // If former is 10 characters and terms 8, the terms span covers 10 to 18. With a
        // 3-character middle and a 7-character privacy text, privacy starts at 18 + 3 = 21 and
        // ends at 28.
        int tInstructionEnd = tLen1 + tInstructionStart;
        SpanInfo tTermsSpan = new SpanInfo();
        tTermsSpan.setStart(tInstructionStart);
        tTermsSpan.setEnd(tInstructionEnd);
        tTermsSpan.setBuilder(tSpannableStringBuilder);
        tTermsSpan.setListener(this);
        // Type 0 marks the terms span and type 1 the privacy span; onSpanClick switches on these
        // values.
        tTermsSpan.setType(0);
        SpanUtil.addClickSpan(tTermsSpan);

        // 隐私协议
        int tPrivacyStart = tMiddle.length() + tInstructionEnd;
        // 长度
        int tLen2 = tPrivacy.length();
        int tPrivacyEnd = tLen2 + tPrivacyStart;
        SpanInfo tPrivacySpan = new SpanInfo();
        tPrivacySpan.setStart(tPrivacyStart);
        tPrivacySpan.setEnd(tPrivacyEnd);
        tPrivacySpan.setBuilder(tSpannableStringBuilder);
        tPrivacySpan.setListener(this);
        tPrivacySpan.setType(1);
        SpanUtil.addClickSpan(tPrivacySpan);

        // A new builder is made on each call, so the spans are rebuilt each time the register page
        // is shown.
        SpanUtil.setText(agreementView, tSpannableStringBuilder, Color.BLUE);
    }

    @Override
    // Flash页显示与否更改
    public void onSplashVisibilityChanged(boolean pIsSplashVisible) {
        // The notice load and the update check start only when the splash is hidden and their
        // static flag is still false. The flags are static, so their values carry over to new
        // instances of this activity in the same process; this method never sets them.
        splashImage.setVisibility(pIsSplashVisible ? View.VISIBLE : View.GONE);
        // =================公告===================
        if (!hasShowNoticeDialog && !pIsSplashVisible) {
            NoticeLoader tNoticeLoader = new NoticeLoader();
            tNoticeLoader.load(this, IfertrackerApp.appId, new NoticeListener(this));
        } else {
            IfertrackerApp.logger.debug(
                "notice-->>hasShowNoticeDialog-->>" + hasShowNoticeDialog
                    + ", splash页面是否在显示-->>" + pIsSplashVisible);
        }
        // =================公告===================
        // =================应用更新检测===================
        if (!hasShowUpdateDialog && !pIsSplashVisible) {
            FirmwareChecker tFirmwareChecker = new FirmwareChecker(this, new UpdateListener(this));
            tFirmwareChecker.check();
        } else {
            IfertrackerApp.logger.debug(
                "appupdate-->>hasShowUpdateDialog-->>" + hasShowUpdateDialog
                    + ", splash页面是否在显示-->>" + pIsSplashVisible);
        }
        // =================应用更新检测===================
    }

    /**
     * 展示toast信息
     *
     * @param pToast toast信息
     */
    public void showToast(String pToast) {
        // Shown with the application context and a long duration.
        Toast.makeText(getApplication(), pToast, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示当前页面
     *
     * @param pShowPage 当前页面数，2为注册页
     */
    private void showPage(int pShowPage) {
        // Clears the main-started flag that gotoMainPage sets.
        AppUtil.setMainStarted(this, false);

        // Exactly one layout is visible for 0, 1 or 2; any other value hides all three.
        welcomeLayout.setVisibility(pShowPage == welcomePage ? View.VISIBLE : View.GONE);
        loginLayout.setVisibility(pShowPage == loginPage ? View.VISIBLE : View.GONE);
        registerLayout.setVisibility(pShowPage == 2 ? View.VISIBLE : View.GONE);

        // The clickable agreement text is built only when the register page is shown.
        if (pShowPage == 2)
            setAgreementText();
    }

    /**
     * Both spans open InstructionsActivity and differ only in the from extra: 2 for the terms span
     * (type 0) and 3 for the privacy span (type 1). Any other type is ignored.
     */
    @Override public void onSpanClick(SpanInfo pSpanInfo) {
        int tType = pSpanInfo.getType();
        switch (tType) {
            case 0:
                IfertrackerApp.logger.debug("guide-->>注册页面-->>单击了<使用条款>");
                Intent intent = new Intent(this, InstructionsActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case 1:
                IfertrackerApp.logger.debug("guide-->>注册页面-->>单击了<隐私协议>");
                Intent intent1 = new Intent(this, InstructionsActivity.class);
                intent1.putExtra("from", 3);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    /**
     * Returns this same instance, typed as GuideActivity3, to any holder of the GuideView
     * interface.
     */
    @Override public GuideActivity3 getActivity() {
        return this;
    }

}
