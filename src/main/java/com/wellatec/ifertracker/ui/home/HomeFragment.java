/*
 * Runs the daily-status home screen: a pair of linked pagers for day cards and dates, an eye icon
 * that reflects the selected day's type, and a bottom panel built per day with an analysis line,
 * tip cards and, for Chinese users, the hot-activity carousel, the pregnancy-count row and a
 * knowledge article. currentDayPosition indexes mainCardUnixList from CycleManager's global data
 * and ties the pagers, the bottom content, the calendar button and the event handlers together.
 * Touch listeners drive a pull-down refresh of the upper area and a drag-and-fling of the bottom
 * panel by rewriting layout params from sizes that measureLayout caches. EventBus events and
 * HomePresenter callbacks feed device scanning, connection status, cycle recalculation, unit
 * changes and sync dialogs into the same views. Setup order matters: EventBus is registered in
 * onCreate, then onCreateView binds views, builds the presenter, schedules measurement and loads
 * data before starting the event handler.
 */
package com.wellatec.ifertracker.ui.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.ChoiceDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.meldarix.pregnancymodule.event_bus.EventBusPregCount;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.common.util.RegionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.adapter.CenterPagerAdapter;
import com.wellatec.ifertracker.adapter.DayStatusDateAdapter;
import com.wellatec.ifertracker.adapter.DayStatusImageAdapter;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.ble.BleManager;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.notify.AbbtResultNotify;
import com.wellatec.ifertracker.notify.ConfirmCycleNotify;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.data.HandleEventManager;
import com.wellatec.ifertracker.data.HotActivityEntity;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.data.HomeCardDayInfo;
import com.wellatec.ifertracker.data.TipsParser;
import com.wellatec.ifertracker.model2.TipsEntity;
import com.wellatec.ifertracker.event.BackgroundEvent;
import com.wellatec.ifertracker.event.BindEvent;
import com.wellatec.ifertracker.event.BleConnectEvent;
import com.wellatec.ifertracker.event.EventMarker;
import com.wellatec.ifertracker.event.FinishEvent;
import com.wellatec.ifertracker.event.OpenStateEvent;
import com.wellatec.ifertracker.event.TimestampEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.prefs.LatestActivityHomePreferences;
import com.wellatec.ifertracker.prefs.PreparePregnantPrefs;
import com.wellatec.ifertracker.prefs.TipsSharePrefs;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.base.BaseFragment;
import com.wellatec.ifertracker.ui.calendar.CalendarActivity;
import com.wellatec.ifertracker.ui.device.SearchDeviceActivity;
import com.wellatec.ifertracker.ui.health.HealthyInformationActivity;
import com.wellatec.ifertracker.ui.home2.HomePresenter;
import com.wellatec.ifertracker.ui.home2.HomeView;
import com.wellatec.ifertracker.ui.more.helpcenter.feedback.FeedBackActivity;
import com.wellatec.ifertracker.ui.more.helpcenter.guide.GuideActivity;
import com.wellatec.ifertracker.ui.more.latestevents.LatestEventsPresenter;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeActivity;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeCallback;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeDetailActivity;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeHomeLoader;
import com.wellatec.ifertracker.ui.more.settings.event.UnitTypeEvent;
import com.wellatec.ifertracker.ui.widget.CardPageTransformer;
import com.wellatec.ifertracker.ui.widget.CenterViewPager;
import com.wellatec.ifertracker.ui.widget.DatePageTransformer;
import com.wellatec.ifertracker.ui.widget.HomeLinearLayout;
import com.wellatec.ifertracker.ui.widget.HomeRelativeLayout;
import com.wellatec.ifertracker.ui.widget.callback.TouchCallback;
import com.wellatec.ifertracker.ui.widget.viewflow.CircleFlowIndicator;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.umeng.socialize.utils.ContextUtil;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements HomeView so HomePresenter can call back for dialogs, navigation and the search
 * banner, and OnClickListener so the fixed buttons and inflated module rows share one id-based
 * click switch.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView {
    public static String defaultText = "--";

    /*                    每日状态常量*/
    private static final String LOG_TAG = "HomeFragment-->>";
    /**
     * Guards initEventHandler so only one HandleEventManager is created and started per fragment
     * instance, even if onCreateView runs again after the view was destroyed.
     */
    boolean firstLoad = true;
    /**
     * Becomes true after one automatic jump to the device search screen, or when searching is
     * stopped; startScan clears it, so a scan jumps to that screen at most once.
     */
    boolean searchPrompted = false;
    /*                    小贴士类型MENSES*/
    private static final String TAG_MENSES = "menses";
    /*                    小贴士类型WEAR*/
    private static final String TAG_WEAR = "wear";
    /*                    滑动状态常量----无状态*/
    private static final int STATE_IDLE = 0x00;
    /*                    滑动状态常量----下方滑动中*/
    private static final int STATE_BOTTOM_SCROLL = 0x01;
    /*                     滑动状态常量----上方滑动中*/
    private static final int STATE_TOP_SCROLL = 0x02;
    /*
     * 系统GPS开启请求code
     */
    private static final int REQUEST_CODE_LOCATION = 0x02;
    /*                    根布局*/
    public ViewGroup rootLayout;
    /*                    标题布局*/
    public ViewGroup titleLayout;
    /*                    下方模块布局*/
    public LinearLayout moduleLayout;
    /*                    健康记录图标*/
    public ImageView healthRecordImageView;
    /*                   日历入口*/
    public TextView calendarTextView;
    /*                    备孕知识图片配置*/
    private DisplayImageOptions imageOptions;
    /*                   日期*/
    private TextView dateTextView;
    /*                    回到今天*/
    private TextView backToTodayView;
    /*                    上方---加载loadView*/
    private LinearLayout loadLayout;
    /*                    加载状态图片*/
    private ImageView loadImageView;
    /*                   加载状态文字*/
    private TextView loadTextView;
    /*                    内容根布局*/
    private HomeRelativeLayout contentLayout;
    /*                    上半部分布局*/
    private HomeRelativeLayout aboveLayout;
    /*                    下方Layout*/
    private HomeLinearLayout bottomLayout;
    /*                    下方滚动部分*/
    private ScrollView infoScrollView;
    /*                    状态眼睛图片*/
    private ImageView eyeImageView;
    /*                    智能分析文字*/
    private TextView adviceTextView;
    /*                    下拉刷新动画图片*/
    private ImageView hairImageView;
    /*                    下拉刷新帧动画*/
    private AnimationDrawable imageAnimation;
    /*                   加载旋转动画*/
    private RotateAnimation loadAnimation;
    /*                    卡片ViewPager*/
    private CenterViewPager cardViewPager;
    /*                    日期ViewPager*/
    private CenterViewPager dateViewPager;
    /*                    热门活动适配器*/
    private DayStatusImageAdapter activityAdapter;
    /*                    热门活动相关布局*/
    private View hotActivityView;
    /*                    备孕知识相关布局*/
    private View preparePregnantView;
    /*                    好孕人数文字*/
    private TextView pregnantPeopleText;
    /*                    Gps 权限弹窗*/
    private ChoiceDialog gpsDialog;
    /*                    知识项标题*/
    private TextView loreTitleText;
    /*                    知识项内容*/
    private TextView loreContentText;
    /*                    知识项图片*/
    private ImageView loreImageView;
    /*                    主页 Presenter 层*/
    private HomePresenter presenter;
    /*                    热门活动数据集合*/
    private List<HotActivityEntity> hotActivityList;
    /*                    备孕知识实体*/
    private PregnancyKnowledgeItem preparePregnant;
    /*                    用户UUID*/
    private String uuid;
    /*                    事件处理器*/
    private HandleEventManager eventHandler;
    /*                    提示弹窗----周期计算结果弹窗*/
    private ConfirmDialog hintDialog;
    /*                    佩戴提示弹窗*/
    private ConfirmDialog bodyErrorDialog;
    /*                    确认最近经期弹窗*/
    private ConfirmDialog latelyMensesDialog;
    /*                    加载失败提示弹窗*/
    private FinishDialog loadFailDialog;
    /*                    异常弹窗----硬件故障*/
    private ConfirmCancelDialog wearErrorDialog;
    /*                    经期确认弹窗*/
    private ConfirmCancelDialog mensesConfirmDialog;
    /*                    同步失败提示弹窗*/
    private FinishDialog syncFailDialog;
    /*                    同步成功提示弹窗*/
    private FinishDialog syncSucceedDialog;
    /*                    热门活动滚动的视图*/
    public ViewFlow hotActivityFlow;
    /**
     * Set by the TimestampEvent handler when the changed day is the card on screen; checkRefreshUi
     * clears it on the next onResume and then refreshes only the advice text.
     */
    public boolean needRefresh = false;
    /*                    内容布局初始高度*/
    private int initContentHeight = 0;
    /*                    上方布局初始高度*/
    private int initAboveHeight = 0;
    /*                    下方布局初始高度*/
    private int initBottomHeight = 0;
    /*                    上方布局初始top*/
    private int initAboveMarginTop = 0;
    /*                    上方布局当前top*/
    private int aboveMarginTop = 0;
    /*                    下方布局初始marginTop*/
    private int initBottomMarginTop = 0;
    /*                    下方布局当前marginTop*/
    private int bottomMarginTop = 0;
    /*                    ScrollView子View高度*/
    private int scrollChildHeight = 0;
    /*                    下方布局最大可滑出位置-->>mDisplayPx-mScrollChildHeight*/
    private int bottomMaxScrollOut = 0;
    /*                     屏幕像素高度-...*/
    private int displayPx = 0;
    /*                    依次为 无滑动、 下方滑动中、 上方滑动中*/
    private int stateScroll = STATE_IDLE;
    /*                    当前选中卡片位置*/
    private int currentDayPosition = -1;
    /*                    上方布局下拉刷新临界top*/
    private int hideAboveMargin = 0;
    /*                    下方是否有除智能分析外的模块*/
    private boolean hasModules = false;
    /**
     * Shared by every tip button. Each button carries two tags, its tip type and its own label
     * text, and the listener picks the action by comparing that label with string resources, so
     * the labels set in addBottomContentInner and the resources read here must stay identical.
     */
    private View.OnClickListener tipsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The type tag is a plain string equal to TAG_MENSES or TAG_WEAR; a button without
            // this tag would throw on the equals calls below.
            String tipsType = (String) v.getTag(R.id.tag_tips_type);
            int childCount = moduleLayout.getChildCount();
            View tipsView = null;
            // Scans the module list for the card container tagged with the same type; children
            // without a tag, such as the advice text and the activity rows, are skipped by the
            // isEmpty check, and a later match overwrites an earlier one.
            for (int i = 0; i < childCount; i++) {
                String type = (String) moduleLayout.getChildAt(i).getTag();
                if (!TextUtils.isEmpty(type)) {
                    if (tipsType.equals(TAG_MENSES) && type.equals(TAG_MENSES)) {
                        tipsView = moduleLayout.getChildAt(i);
                    } else if (tipsType.equals(TAG_WEAR) && type.equals(TAG_WEAR)) {
                        tipsView = moduleLayout.getChildAt(i);
                    }
                }
            }
            // Nothing to act on if the card is gone, for example after the module list was rebuilt
            // for another day.
            if (tipsView == null) {
                RaiingLog.d("没有小贴士");
                return;
            }
            if (tipsType.equals(TAG_MENSES)) {
                String tipsContent = (String) v.getTag(R.id.tag_tips_content);
                // The first menses option hides the card at once and stores the flag that the tip
                // was handled.
                if (tipsContent.equals(getResources().getString(R.string.daily_tips_period_1))) {
                    hideTipsView(tipsView);
                    TipsSharePrefs.setAlreadyTipsMenses();
                } else if (tipsContent.equals(getResources().getString(R.string.daily_tips_period_2))) {//经期补录
                    // tipsView is reassigned in the loop, so it is not effectively final; this
                    // final copy is what the anonymous listener below may capture.
                    final View innerTipsView=tipsView;
                    // For the backfill option the card is hidden and the flag stored only when the
                    // presenter calls onFinish after the menses time was picked.
                    presenter.selectMensesTime(new HomePresenter.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            hideTipsView(innerTipsView);
                            TipsSharePrefs.setAlreadyTipsMenses();
                        }
                    });
                }
            } else if (tipsType.equals(TAG_WEAR)) {
                String tipsContent = (String) v.getTag(R.id.tag_tips_content);
                if (tipsContent.equals(getResources().getString(R.string.daily_tips_noWear_1))) {//错误弹窗
                    showWearTipDialog(tipsView);
                } else if (tipsContent.equals(getResources().getString(R.string.daily_tips_noWear_2))) {//硬件故障
                    showWearErrorDialog(tipsView);
                } else if (tipsContent.equals(getResources().getString(R.string.daily_tips_noWear_3))) {
                    hideTipsView(tipsView);
                }
                // The wear flag is stored as soon as any wear button is pressed, before either
                // dialog is answered, unlike the menses branch where it waits for the chosen
                // action.
                TipsSharePrefs.setAlreadyTipsWear();
            }
        }
    };
    /**
     * Last raw Y seen by any touch handler on this screen; every move computes its delta from it,
     * so each down handler and each carousel touch resets it before a drag starts.
     */
    private float lastTouchY = 0;
    /**
     * Obtained lazily on the first down or move and reused with clear() on later downs;
     * moveBottomLayout reads its Y velocity when a bottom drag ends.
     */
    private VelocityTracker velocityTracker = null;
    /*                      热门活动是否正在刷新*/
    private boolean hotActivityRefreshing = false;
    /*                      备孕知识是否正在刷新*/
    private boolean preparePregnantRefreshing = false;
    /*                      卡片点击是否生效*/
    private boolean pagerClickable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy, so onEventMainThread handlers are
        // called over the whole fragment lifetime, not only while the view exists.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView--->>");
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(
                R.layout.activity_day_status, container, false);
        // bindViews must run first: initData reads contentLayout and the pagers, and
        // refreshBlankData fills them straight away.
        bindViews(view);
        initData();
        initEventHandler();
        return view;
    }

    /**
     * Relies on firstLoad so the handler is created and started once; later onCreateView calls
     * reuse it.
     */
    private void initEventHandler() {
        if (firstLoad) {
            eventHandler = new HandleEventManager(this);
            eventHandler.startHandleEvent();
            firstLoad = false;
        }
    }

    /**
     * Tears down what the view owns: the presenter's search timer and dialogs, the event handler's
     * dialogs, the carousel auto-play timer, and each dialog field, cancelled and nulled so none
     * stays tied to the destroyed window.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stopTimeCount();
        if (eventHandler != null) {
            eventHandler.destroyDialog();//释放相关资源
        }
        presenter.destroyDialog();//释放相关资源
        if (hotActivityFlow != null) {
            hotActivityFlow.stopAutoFlowTimer();
        }
        if (hintDialog != null) {
            hintDialog.cancel();
            hintDialog = null;
        }
        if (bodyErrorDialog != null) {
            bodyErrorDialog.cancel();
            bodyErrorDialog = null;
        }
        if (latelyMensesDialog != null) {
            latelyMensesDialog.cancel();
            latelyMensesDialog = null;
        }
        if (loadFailDialog != null) {
            loadFailDialog.cancel();
            loadFailDialog = null;
        }
        if (wearErrorDialog != null) {
            wearErrorDialog.cancel();
            wearErrorDialog = null;
        }
        if (mensesConfirmDialog != null) {
            mensesConfirmDialog.cancel();
            mensesConfirmDialog = null;
        }
        if (syncFailDialog != null) {
            syncFailDialog.cancel();
            syncFailDialog = null;
        }
        if (syncSucceedDialog != null) {
            syncSucceedDialog.cancel();
            syncSucceedDialog = null;
        }
    }

    @Override
    public void onResume() {
        // checkRefreshUi runs first so an edit made on another screen is shown; then, if the
        // library reports a connected device serial, any visible search banner is hidden and its
        // rotation cleared.
        super.onResume();
        Log.d(LOG_TAG, "onResume: ");
        checkRefreshUi();
        if (!TextUtils.isEmpty(BBTLibManager.getInstance().fetchConnectedDeviceSN())) {
            if (loadLayout.getVisibility() == View.VISIBLE) {
                loadImageView.clearAnimation();
                loadLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定页面views
     */
    private void bindViews(View view) {
        // 绑定根布局
        rootLayout = (ViewGroup) view.findViewById(R.id.day_status_root_ll);
        // 绑定标题布局
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_rl);
        // 绑定日历
        calendarTextView = (TextView) view.findViewById(R.id.day_status_calendar_tv);
        // The calendar, back-to-today and health-record buttons all route into onClick, which
        // switches on the view id.
        calendarTextView.setOnClickListener(this);
        // 绑定顶部日期
        dateTextView = (TextView) view.findViewById(R.id.date);
        // 绑定返回今天
        backToTodayView = (TextView) view.findViewById(R.id.day_status_back_iv);
        backToTodayView.setOnClickListener(this);
        // 绑定 状态眼睛
        eyeImageView = (ImageView) view.findViewById(R.id.day_status_eye_iv);
        // 绑定日历卡片集合及适配器相关
        bindPagers(view);
        // 绑定内容根布局
        contentLayout = (HomeRelativeLayout) view.findViewById(R.id.day_status_content_ll);
        // 绑定内容上方布局
        aboveLayout = (HomeRelativeLayout) view.findViewById(R.id.day_status_above_rl);
        // 绑定内容下方根布局
        bottomLayout = (HomeLinearLayout) view.findViewById(R.id.day_status_bottom_ll);
        //绑定下方ScrollView
        infoScrollView = (ScrollView) view.findViewById(R.id.day_status_info_sv);
        // 绑定下方模块布局
        moduleLayout = (LinearLayout) view.findViewById(R.id.day_status_module_ll);
        // 绑定刷新图片
        hairImageView = (ImageView) view.findViewById(R.id.day_status_hair_iv);
        // 绑定刷新图片动画
        imageAnimation = (AnimationDrawable) hairImageView.getBackground();
        // 绑定上方加载布局
        loadLayout = (LinearLayout) view.findViewById(R.id.day_status_load_ll);
        // 绑定加载中动画图片
        loadImageView = (ImageView) view.findViewById(R.id.day_status_load_iv);
        // 绑定加载中文字
        loadTextView = (TextView) view.findViewById(R.id.day_status_load_tv);
        healthRecordImageView = (ImageView) view.findViewById(R.id.day_status_health_record_iv);
        healthRecordImageView.setOnClickListener(this);
    }

    /**
     * Works from the card's day start time: calls getTemperatureFromUnix over the cycle list, then
     * builds the HomeCardDayInfo array for that day and writes it to the log; the array is not
     * stored.
     */
    private void loadCardData(long position, CopyOnWriteArrayList<CycleInfo> cycleInfoList) {
        CycleDataUtils.getTemperatureFromUnix(position, cycleInfoList);
        HomeCardDayInfo[] homeCardDayInfoFromUnix = CycleDataUtils.getHomeCardDayInfoFromUnix(position, cycleInfoList);
        Log.e(LOG_TAG, "绘制的卡片数据为-->>" + Arrays.toString(homeCardDayInfoFromUnix));
    }

    /**
     * 绑定日期和日历轮播
     */
    private void bindPagers(View view) {
        cardViewPager = (CenterViewPager) view.findViewById(R.id.day_status_pager_cvp);
        // Puts a 50 px gap between neighbouring cards.
        cardViewPager.setPageMargin(50);
        dateViewPager = (CenterViewPager) view.findViewById(R.id.day_status_date_cvp);
    }

    /**
     * Rebuilds both pagers over the given data each time it is called, with fresh adapters, then
     * re-binds the page listeners; a null data object only logs. indexPosition may be -1 when
     * today is not in the card list, and it is passed to setCurrentItem as is.
     */
    private void initCalendar(AllGlobalData allGlobalData, int indexPosition) {
        if (allGlobalData == null) {
            Log.d(LOG_TAG, "initCalendarViewByData: allGlobalData为null");
            return;
        }
        Log.d(LOG_TAG, "initCalendarViewByData: 加载卡片数据数据,当前位置为: " + indexPosition + " ,allGlobalData: " + allGlobalData);
        CopyOnWriteArrayList<CycleInfo> cycleInfoList = allGlobalData.cycleInfoList;
        Log.d(LOG_TAG, "initCalendarViewByData: 周期列表个数: " + cycleInfoList.size() + " ,周期列表为: " + cycleInfoList);
        Log.d(LOG_TAG, "initCalendarViewByData: 卡片个数: " + allGlobalData.mainCardUnixList.size());

        // A new CenterPagerAdapter over the whole data set replaces any previous one, so the card
        // set changes whenever the global data object does.
        CenterPagerAdapter cAdp = new CenterPagerAdapter(getActivity(), allGlobalData);
        cardViewPager.setAdapter(cAdp);// 设置PagerAdapter
        cardViewPager.setPageTransformer(true, new CardPageTransformer());//卡片动画
        cardViewPager.setCurrentItem(indexPosition);// 设置当前页面
        // The pagers follow each other in both directions via setFollowViewPager, so swiping
        // either one moves the other to the same index.
        cardViewPager.setFollowViewPager(dateViewPager);// 设置联动的ViewPager对象
        DayStatusDateAdapter dAdp = new DayStatusDateAdapter(getActivity(), allGlobalData);
        dateViewPager.setAdapter(dAdp);
        dateViewPager.setFollowViewPager(cardViewPager);
        dateViewPager.setCurrentItem(indexPosition);
        dateViewPager.setPageTransformer(true, new DatePageTransformer());
        // Keeps five date pages alive on each side of the current one.
        dateViewPager.setOffscreenPageLimit(5);
        // setCurrentItem is called again after the transformer and offscreen limit are set, so the
        // date pager ends on indexPosition with those settings in place.
        dateViewPager.setCurrentItem(indexPosition);
        // 绑定滑动监听
        bindPagerListeners();
    }

    /**
     * 计算并保存ui尺寸数据
     */
    private void measureLayout() {
        // Snapshots the current geometry; it runs once after the first layout and again on each
        // idle touch down, so the drag math uses sizes that include modules added since.
        initContentHeight = contentLayout.getHeight();
        initAboveMarginTop = aboveLayout.getTop();
        aboveMarginTop = initAboveMarginTop;
        initAboveHeight = aboveLayout.getHeight();
        // The bottom panel's resting top comes from a dimension resource, not from the current
        // layout.
        initBottomMarginTop = (int) getResources().getDimension(R.dimen.home_bottom_marginTop);
        bottomMarginTop = initBottomMarginTop;
        //获取ScrollView子View高度
        scrollChildHeight = infoScrollView.getChildAt(0).getMeasuredHeight();
        // 获取下方初始高度
        initBottomHeight = infoScrollView.getHeight();
        // Height left for content: screen height minus status bar, title bar and tab bar.
        // getStatusBarHeight reads the window frame, so this needs the fragment attached to its
        // activity.
        displayPx = getResources().getDisplayMetrics().heightPixels - (getStatusBarHeight() + (int) getResources().getDimension(R.dimen.title_high)) - (int) getResources().getDimension(R.dimen.tab_height);
        // Smallest top the bottom panel may reach while dragging. Example: displayPx 1500 and a
        // scroll child of 1800 give -300, so the panel can rise until its top is 300 px above the
        // content top.
        bottomMaxScrollOut = displayPx - scrollChildHeight;
        Log.d(LOG_TAG, "mInitContentH-->>" + initContentHeight + ", " + "mInitAboveMarginTop-->>" + initAboveMarginTop + ", mInitBottomMarginTop-->>" + initBottomMarginTop + ", mScrollChildHeight-->>" + scrollChildHeight + ", mBottomMaxScrollOut-->>" + bottomMaxScrollOut + ", mDisplayPx-->>" + displayPx + ", mInitBottomH-->>" + initBottomHeight);
    }

    /**
     * Prepares state the rest of the class depends on: the user id for requests, the presenter,
     * the pull-down threshold, a one-shot layout listener for measurement, and the first data
     * load.
     */
    private void initData() {
        uuid = AppPrefHelper.getInstance().getUUID();
        presenter = new HomePresenter(getActivity(), this);
        // Negative threshold for the upper area: once a pull moves its top below this value the
        // refresh animation starts instead of the layout following the finger.
        hideAboveMargin = -(int) getResources().getDimension(R.dimen.length_10);
        // Sizes are only known after layout, so measureLayout waits for the first global layout
        // pass.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed right away so measurement runs once here; later re-measurement happens
                // in the touch-down callbacks.
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //计算容器View的初始化高度，初始化上方和下方Layout的高度值
                measureLayout();
            }
        });
        // Fills the pagers before any real data refresh, with placeholder data or the full refresh
        // depending on the host activity's flag.
        refreshBlankData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the pregnancy count every time the fragment starts, passing common parameters
        // from WellatecUtils as a string.
        HandlePregnancyHttp.getPregCount(WellatecUtils.getSomeParams().toString(), false);
    }

    /**
     * Full rebuild: picks the day index, redraws the bottom panel and date, rebuilds both pagers,
     * re-installs touch listeners and reloads the two remote modules from cache and, if the prefs
     * say so, from the network. With null global data only the pager and content steps are
     * skipped.
     */
    private void refreshAllUI(boolean needJumpToToday) {
        Log.i(LOG_TAG, "refreshAllUI: =====每日状态刷新======isToday==== " + needJumpToToday);

        // A new adapter is created before refreshView, because addBottomContent calls
        // initActivityFlow, which attaches activityAdapter to the newly inflated carousel and only
        // creates an adapter when the field is null.
        activityAdapter = new DayStatusImageAdapter();
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData != null) {

            ArrayList<Long> cycleUnixList = allGlobalData.mainCardUnixList;
            Log.d(LOG_TAG, "refreshAllUI: cycleUnixList: " + cycleUnixList);
            // When jumping to today, currentDayPosition is recomputed from today's day start; if
            // today is not in the list the lookup can give -1, and refreshView then returns early
            // without building the panel.
            if (needJumpToToday) {
                //回到今天
                currentDayPosition = CycleDataUtils.getPositionFromAllHistory(DateUtils.getTodayUnix(), cycleUnixList);
                Log.d(LOG_TAG, "refreshAllUI--> mCurrentDayPosition: " + currentDayPosition);
            }
            //界面刷新
            refreshView(allGlobalData);
            //重启日历
            initCalendar(allGlobalData, currentDayPosition);
        } else {
            RaiingLog.e("refreshAllUI: 数据错误-->>allGlobalData==null");
        }

        Log.i(LOG_TAG, "refreshAllUI: refreshView--> END");


        // Listeners are installed on every refresh; each set call replaces the previous listener
        // on the same view.
        setupTouchListeners();
        // 备孕知识和热门活动
        refreshActivityData();
        // Runs after the bottom panel exists, so the cached knowledge item lands in the view that
        // addBottomContent just inflated.
        refreshPreparePregnantData();
    }

    /**
     * Entry point of the pull-down refresh. Both flags are set before their requests are sent, so
     * refreshUiAfterRequest waits until both replies are in; a second pull while either request is
     * pending is ignored.
     */
    private void startRefresh() {
        // Either flag still set means a pull refresh is in progress.
        if (hotActivityRefreshing || preparePregnantRefreshing) {
            Log.d(LOG_TAG, "已经正在刷新了, 本次操作无效");
        } else {
            Log.d(LOG_TAG, "开始刷新数据");
            preparePregnantRefreshing = true;
            requestPreparePregnant(false);

            hotActivityRefreshing = true;
            requestHotActivity(false);
        }
    }

    /**
     * 刷新热门活动所有界面
     */
    private void refreshActivityData() {
        // The cached list is shown first so the carousel has content before any network reply.
        hotActivityList = LatestActivityHomePreferences.getLatestActivityMessage();
        if (!CollectionUtils.isEmpty(hotActivityList)) {
            refreshHotActivityView(hotActivityList, hotActivityFlow);
        }
        // The prefs decide whether the cache is stale; the request runs with isInit true, so a
        // success updates the carousel directly without the pull-refresh bookkeeping.
        if (LatestActivityHomePreferences.isNeedRefresh()) {
            requestHotActivity(true);
        }
    }


    /**
     * 刷新热门活动ViewFlow模块
     */
    private void refreshHotActivityView(List<HotActivityEntity> list, ViewFlow flow) {
        // Does nothing until the activity row has been inflated, which addBottomContentInner does
        // only for Chinese users, or when the list is empty.
        Log.d(LOG_TAG, "refreshHotActivityView: ui 为null?-->>" + (hotActivityView == null) + ", data-->>" + list);
        // An empty or null list keeps the row in whatever visibility it had.
        if (hotActivityView == null || CollectionUtils.isEmpty(list)) {
            return;
        }
        hotActivityView.setVisibility(View.VISIBLE);

        // The adapter receives both data and the ViewFlow it feeds.
        activityAdapter.refreshData(list, flow);
    }


    /**
     * 刷新备孕知识所有界面
     */
    private void refreshPreparePregnantData() {
        // Loading, failure and empty URL all show the same placeholder image, and images are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pregnancy_load_fail) // resource or default
                .showImageOnFail(R.drawable.pregnancy_load_fail) // resource or default
                .showImageForEmptyUri(R.drawable.pregnancy_load_fail) // resource or default
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Shows the cached article first, then asks the network only when the prefs mark the cache
        // as stale.
        preparePregnant = PreparePregnantPrefs.getLatestPreparePregnantMessage();
        if (preparePregnant != null) {
            refreshPreparePregnantView(preparePregnant);
        }

        if (PreparePregnantPrefs.isNeedRefresh()) {
            requestPreparePregnant(true);
        }
    }


    /**
     * 刷新备孕知识模块.
     */
    private void refreshPreparePregnantView(PregnancyKnowledgeItem item) {
        // Fills the knowledge card; it returns without change while the card is not inflated or no
        // item is held.
        Log.d(LOG_TAG, "refreshViewPreparePregnant-->>" + (preparePregnantView == null) + ", " + item);
        if (preparePregnantView == null || item == null) {
            return;
        }
        preparePregnantView.setVisibility(View.VISIBLE);

        loreTitleText.setText(item.getTitle());
        loreContentText.setText(item.getDescription());
        // Universal Image Loader fetches the image asynchronously into loreImageView with the
        // options built in refreshPreparePregnantData.
        ImageLoader.getInstance().displayImage(item.getImg_url(), loreImageView, imageOptions);
    }

    /**
     * 绑定备孕知识模块view
     */
    private void bindLoreView(View view) {
        // Looks up the title, description and image views inside the given card and routes its
        // more row to onClick.
        loreTitleText = (TextView) view.findViewById(R.id.day_status_lore_item_title_tv);
        loreContentText = (TextView) view.findViewById(R.id.day_status_lore_item_content_tv);
        loreImageView = (ImageView) view.findViewById(R.id.day_status_lore_item_img_iv);
        ((RelativeLayout) view.findViewById(R.id.day_status_lore_item_more_rl)).
                setOnClickListener(this);
        // Uses the field preparePregnant, not the local read in addBottomContentInner, so the card
        // shows the item held from the last cache read or network reply.
        refreshPreparePregnantView(preparePregnant);
    }


    /**
     * 请求最新热门活动
     */
    private void requestHotActivity(final boolean isInit) {
        // isInit true means the call came from the cached-data path and the carousel is updated
        // directly; false means a pull refresh and the result goes through refreshUiAfterRequest
        // so it waits for the knowledge request too.
        String accessToken = AppPrefHelper.getInstance().getAccessToken();
        LatestEventsPresenter.requestData(uuid, accessToken, new LatestEventsPresenter.PresenterCallback() {
            @Override
            public void onFiled(int errorCode) {
                // A failure goes through refreshUiAfterRequest(false) in both modes, so on the
                // cached-data path it can also show the load-fail dialog when no pull refresh is
                // pending.
                Log.d(LOG_TAG, "请求结果-->>失败, errorCode-->>" + errorCode);
                hotActivityRefreshing = false;
                refreshUiAfterRequest(false);
            }

            @Override
            public void onSuccess(List<HotActivityEntity> activityList) {
                Log.d(LOG_TAG, "请求结果-->>成功, PreparePregnantEntity-->>" + activityList + ", isInit-->>" + isInit);
                // The reply can arrive after the fragment has been detached; then nothing is
                // stored or shown.
                if (getActivity() == null) {
                    Log.e(LOG_TAG, " =============这里偶发会获得null, 暂时这样改, 后续再好好考虑一下=======");
                    return;
                }
                // The list is copied into an ArrayList before being written to the prefs.
                LatestActivityHomePreferences.updateLatestActivityMessage(new ArrayList<>(activityList));
                hotActivityRefreshing = false;
                hotActivityList = activityList;
                // isInit decides whether the view is updated now or after both pull-refresh
                // requests have finished.
                if (isInit) {
                    // 初始化进来的, 刷新界面
                    refreshHotActivityView(activityList, hotActivityFlow);
                } else {
                    refreshUiAfterRequest(true);
                }
            }
        });
    }


    /**
     * 请求备孕知识首页推荐
     */
    private void requestPreparePregnant(final boolean isInit) {
        // Chooses which article type to request from today's day type in the current cycle data.
        long today = DateUtils.getTodayUnix();
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        // 99 is the day type passed to the mapping below when there is no global cycle data.
        int dayType = 99;
        if (allGlobalData != null) {
            dayType = CycleDataUtils.getDayTypeFromUnix(today, allGlobalData);
        }
        // Maps the cycle day type to the request type expected by the knowledge loader.
        int typeRequest = CycleDataUtils.getDayTypeForpreparePregnantFromDayType(dayType);
        PregnancyKnowledgeHomeLoader.requestData4HomeFragment(uuid, AppPrefHelper.getInstance().getAccessToken(), typeRequest, new PregnancyKnowledgeCallback() {
                    @Override
                    public void onFailed(int errorCode) {
                        Log.d(LOG_TAG, "请求结果-->>失败, errorCode-->>" + errorCode);
                        preparePregnantRefreshing = false;
                        // As with the activity request, a failure reaches refreshUiAfterRequest in
                        // both modes.
                        refreshUiAfterRequest(false);
                    }

                    @Override
                    public void onSuccess(PregnancyKnowledgeItem item) {
                        Log.d(LOG_TAG, "请求结果-->>成功, PreparePregnantEntity-->>" + item + ", isInit-->>" + isInit);
                        PreparePregnantPrefs.updatePreparePregnantMessage(item);
                        preparePregnantRefreshing = false;
                        preparePregnant = item;
                        // The cache and the field are updated before the branch, so either path
                        // later shows this item.
                        if (isInit) {
                            // 初始化进来的, 刷新界面
                            refreshPreparePregnantView(item);
                        } else {
                            refreshUiAfterRequest(true);
                        }
                    }
                }
        );
    }

    /**
     * 在请求结束后刷新界面
     */
    private void refreshUiAfterRequest(boolean isSucceed) {
        // The first of the two pull-refresh replies returns here; only the second one redraws.
        // isSucceed reflects only that last reply: if the activity request fails first and the
        // knowledge request then succeeds, no failure dialog is shown.
        if (preparePregnantRefreshing || hotActivityRefreshing) {
            Log.d(LOG_TAG, "请求结果-->>只有一个请求结束,不具备刷新条件, isPreparePregnantRefreshing-->>" + preparePregnantRefreshing + ", isHotActivityRefreshing-->>" + hotActivityRefreshing);
            return;
        }
        Log.d(LOG_TAG, "请求结果-->>最新活动和备孕知识都请求结束, 刷新界面," + "listHotActivityEntityTemp-->>" + hotActivityList + ", " + "备孕知识-->>" + preparePregnant);

        // Both modules are redrawn from the fields, which hold either the new results or the
        // values from before the refresh.
        if (hotActivityList != null) {
            refreshHotActivityView(hotActivityList, hotActivityFlow);
        }
        if (preparePregnant != null) {
            refreshPreparePregnantView(preparePregnant);
        }
        // The dialog is stored in loadFailDialog so onDestroyView can cancel it.
        if (!isSucceed) {
            //弹窗提示加载失败
            loadFailDialog = new FinishDialog(getActivity(), getResources().getString(R.string.hint_failLoad), false, null);
            loadFailDialog.show();
        }
        // Ends the pull-refresh frame animation once both requests are done.
        stopHairAnimation();
    }


    /**
     * 刷新内容部分View视图
     */
    private void refreshView(AllGlobalData allGlobalData) {
        // Rebuilds the bottom panel and the date text for the selected card; it is called on every
        // page selection and from refreshAllUI.
        if (allGlobalData == null) {
            Log.e(LOG_TAG, "refreshView: 传入的数据为null");
            return;
        }
        // Cards are day start times, so the selected index maps to one day.
        ArrayList<Long> mainCardUnixList = allGlobalData.mainCardUnixList;
        int allUnixSize = mainCardUnixList.size();
        // The position must be a valid index into the card list, as in the calendar click handler.
        if (currentDayPosition < 0 || currentDayPosition > allUnixSize - 1) {
            Log.e(LOG_TAG, "refreshView: 当前选中的位置为: " + currentDayPosition + " ,当前卡片集合的大小为: " + allUnixSize);
            return;
        } else {
            // Despite its name, position holds the selected day's unix start time, not an index.
            long position = mainCardUnixList.get(currentDayPosition);
            // 重新加载卡片数据
            loadCardData(position, allGlobalData.cycleInfoList);
            // 更新卡片下方内容
            addBottomContent(position, allGlobalData);
            // 刷新日期
            refreshDateText(position);
        }
    }

    /**
     * Shows the selected day as text, formatted by CycleDataUtils from its unix time.
     */
    private void refreshDateText(long unix) {
        String dateStr = CycleDataUtils.convertDateStringFromUnix(unix);
        dateTextView.setText(dateStr);
    }

    /**
     * Installs the pager listeners after each pager rebuild.
     */
    private void bindPagerListeners() {
        // The edge checks in the page-selected handlers use this snapshot taken at bind time,
        // while refreshView and getDayTypeByPosition read the current global data each time.
        final AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        // A click on the card pager plays a short blink on the eye icon, unless a scroll has just
        // happened.
        cardViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPageScrollStateChanged sets pagerClickable false, so a click that arrives
                // right after a drag is swallowed once and the flag reset.
                if (pagerClickable) {
                    Log.d(LOG_TAG, "viewpager-->>pager onClick----");
                    // Four frames of 200 ms alternate the closed eye and the day-type eye, 800 ms
                    // in total; one-shot keeps it from looping.
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    Drawable showDrawable = getResources().getDrawable(R.drawable.home_eye_by);
                    int dayType = getDayTypeByPosition(currentDayPosition);
                    animationDrawable.addFrame(showDrawable, 200);
                    animationDrawable.addFrame(getEyeDrawable(dayType), 200);
                    animationDrawable.addFrame(showDrawable, 200);
                    animationDrawable.addFrame(getEyeDrawable(dayType), 200);
                    // One-shot playback ends on the last frame, the day-type eye.
                    animationDrawable.setOneShot(true);
                    //设置播放的动画
                    eyeImageView.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    Log.d(LOG_TAG, "viewpager-->>pager onClick假的");
                    pagerClickable = true;
                }
            }
        });

        cardViewPager.setOnPageChangeListener(new CenterViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d(LOG_TAG, "viewpager-->>onPageSelected-->>" + position);
                // The selected card becomes the shared current day before the content is redrawn,
                // so clicks and events use the new index.
                currentDayPosition = position;
                // Re-read here, so a recalculation since binding is reflected in the content.
                AllGlobalData globalData = CycleManager.getInstance().getAllGlobalData();
                if (globalData != null) {
                    refreshView(globalData);
                }
                // The eye icon follows the day type of the new card.
                int dayType = getDayTypeByPosition(position);
                Log.d(LOG_TAG, "viewpager-->>onPageSelected-->>日期类型" + dayType);
                updateEyeImage(dayType);
                // 滑动到第一天或最后一天时，回退一页
                if (position == allGlobalData.mainCardUnixList.size() - 1) {
                    // The first and last cards are not meant to stay selected: choosing either
                    // moves both pagers one step inward. With 30 cards, selecting 29 moves to 28
                    // and selecting 0 moves to 1.
                    cardViewPager.setCurrentItem(allGlobalData.mainCardUnixList.size() - 2, true);
                    dateViewPager.setCurrentItem(allGlobalData.mainCardUnixList.size() - 2, true);
                }

                if (position == 0) {
                    cardViewPager.setCurrentItem(1, true);
                    dateViewPager.setCurrentItem(1, true);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RaiingLog.d("HomeFragment-->>viewpager-->>onPageScrolled-->>" + position + ", positionOffset-->>" + positionOffset + "positionOffsetPixels-->>" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change blocks the next card click; it is re-enabled when the
                // pager settles.
                pagerClickable = false;
                // The card pager's current item, not the listener argument, picks the day for the
                // advice text and eye.
                int position = cardViewPager.getCurrentItem();
                // The advice line is chosen by date: today with a non-empty analysis shows the
                // analysis; any day up to today's start otherwise shows the logged or not-logged
                // text; later days show the future text.
                if (adviceTextView != null) {
                    AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
                    long time = allGlobalData.mainCardUnixList.get(position);
                    Log.d(LOG_TAG, "onPageScrollStateChanged: time" + time);
                    long today = DateUtils.getTodayUnix();

                    // The analysis is asked for on every state change, even when the card is not
                    // today.
                    String info = presenter.intelAnalysis();
                    if (today == time && !TextUtils.isEmpty(info)) {
                        RaiingLog.d("设置智能分析结果-->>" + info);
                        adviceTextView.setText(info);
                    } else if (time <= DateUtils.getTimeAt0000(Calendar.getInstance().getTimeInMillis() / 1000)) {
                        // getTimeAt0000 of the current time is today's day start, so this branch
                        // covers today without analysis and every past day.
                        if (CycleDataUtils.hasHealthyRecordEventThisDay(time)) {
                            adviceTextView.setText(getString(R.string.daily_text_log));
                            RaiingLog.d("设置已记录健康日志-->>" + DateUtils.getTimeFormat0((int) time));
                        } else {
                            adviceTextView.setText(getString(R.string.daily_text_noRecords));
                            RaiingLog.d("设置没有记录健康日志-->>" + DateUtils.getTimeFormat0((int) time));
                        }
                    } else {
                        adviceTextView.setText(getString(R.string.daily_text_future));
                        RaiingLog.d("设置时光机还在研发中……对未来咱可不能记录哦~" + DateUtils.getTimeFormat0((int) time));
                    }
                } else {
                    RaiingLog.d("输出只能分析控件为空,直接返回");
                }
                // State 1 shows the closed eye while dragging; state 0 restores the day-type eye
                // and re-enables card clicks.
                if (state == 1) { // 拖动中
                    eyeImageView.setImageResource(R.drawable.home_eye_by);
                } else if (state == 0) { // 静止
                    int dayType = getDayTypeByPosition(position);
                    Log.d(LOG_TAG, "viewpager-->>onPageScrollStateChanged-->>日期类型" + dayType);
                    updateEyeImage(dayType);
                    pagerClickable = true;
                }
                Log.d(LOG_TAG, "viewpager-->>onPageScrollStateChanged-->>" + state + ", position:" + position);
            }
        });

        // The date pager repeats the edge correction and eye update but leaves the advice text and
        // the click flag to the card pager's listener.
        dateViewPager.setOnPageChangeListener(new CenterViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d(LOG_TAG, "mDateViewPager-->>onPageSelected-->");

                // 滑动到第一天或最后一天时，回退一页
                if (position == allGlobalData.mainCardUnixList.size() - 1) {
                    // Same edge rule as the card pager: selecting the first or last date moves
                    // both pagers one step inward.
                    cardViewPager.setCurrentItem(allGlobalData.mainCardUnixList.size() - 2, true);
                    dateViewPager.setCurrentItem(allGlobalData.mainCardUnixList.size() - 2, true);
                }

                if (position == 0) {
                    cardViewPager.setCurrentItem(1, true);
                    dateViewPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(LOG_TAG, "mDateViewPager-->>onPageScrolled-->");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(LOG_TAG, "mDateViewPager-->>onPageScrollStateChanged-->");
                // Uses the date pager's own current item for the eye when it settles.
                int position = dateViewPager.getCurrentItem();
                if (state == 1) { // 拖动中
                    eyeImageView.setImageResource(R.drawable.home_eye_by);
                } else if (state == 0) { // 静止
                    int dayType = getDayTypeByPosition(position);
                    Log.d(LOG_TAG, "mDateViewPager-->>onPageScrollStateChanged-->>日期类型" + dayType);
                    updateEyeImage(dayType);
                }
            }
        });
    }

    /**
     * Turns a card index into the eye code: index to day start time, then the raw day type from
     * the cycle data, then convertFromDayType to the codes that updateEyeImage and getEyeDrawable
     * switch on.
     */
    private int getDayTypeByPosition(int position) {
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        // An index outside the card list throws here, so callers pass pager positions or a checked
        // currentDayPosition.
        long unix = allGlobalData.mainCardUnixList.get(position);
        int dayType = CycleDataUtils.getDayTypeFromUnix(unix, allGlobalData);
        return CycleDataUtils.convertFromDayType(dayType);
    }

    /**
     * Codes 1 and 2 share one image; 0 and any unknown code get the same image.
     */
    private void updateEyeImage(int dayType) {
        if (eyeImageView == null) {
            RaiingLog.e("没有初始化");
            return;
        }
        switch (dayType) {
            case 0:
                eyeImageView.setImageResource(R.drawable.home_eye_yj);
                break;
            case 1:
            case 2:
                eyeImageView.setImageResource(R.drawable.home_eye_yy);
                break;
            case 3:
                eyeImageView.setImageResource(R.drawable.home_eye_aq);
                break;
            default:
                Log.d(LOG_TAG, "viewpager-->>onPageScrollStateChanged-->>没有这种日期类型" + dayType);
                eyeImageView.setImageResource(R.drawable.home_eye_yj);
                break;
        }
    }

    /**
     * Same code-to-image mapping as updateEyeImage but returns a Drawable for the blink animation
     * frames; the two switches must be changed together.
     */
    private Drawable getEyeDrawable(int dayType) {
        Drawable drawable;
        switch (dayType) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.home_eye_yj);
                break;
            case 1:
            case 2:
                drawable = getResources().getDrawable(R.drawable.home_eye_yy);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.home_eye_aq);
                break;
            default:
                Log.d(LOG_TAG, "viewpager-->>onPageScrollStateChanged-->>没有这种日期类型" + dayType);
                drawable = getResources().getDrawable(R.drawable.home_eye_yj);
                break;

        }
        return drawable;
    }

    /**
     * @param position 选中的日期的unix时间
     */
    private void addBottomContent(long position, AllGlobalData allInfo) {/*1.删除所有的子View*/
        // Rebuilds the panel from scratch for each selected day; removing every child also
        // detaches the reused advice TextView so addAdviceView can insert it again.
        moduleLayout.removeAllViews();

        Log.d(LOG_TAG, "mModuleLl child:" + moduleLayout.getChildCount());
        // Compared with the selected day start time to decide which header buttons apply.
        long today = DateUtils.getTodayUnix();

        /* 添加下方模块*/
        addBottomContentInner(position, allInfo);
        /* 判断回到今天和健康记录的显示*/
        if (position == today) {
            // On today the back button is hidden; on future days the health-record button is
            // hidden; on past days both are shown.
            backToTodayView.setVisibility(View.INVISIBLE);
            healthRecordImageView.setVisibility(View.VISIBLE);
        } else if (position > today) {
            backToTodayView.setVisibility(View.VISIBLE);
            healthRecordImageView.setVisibility(View.INVISIBLE);
        } else {
            backToTodayView.setVisibility(View.VISIBLE);
            healthRecordImageView.setVisibility(View.VISIBLE);
        }
        // The advice text is always child 0, so a count of 1 means no other module was added.
        int childCount = moduleLayout.getChildCount();
        Log.d(LOG_TAG, "mModuleLl 添加完child:" + childCount);
        // With no module besides the advice text the bottom panel does not drag; the bottom touch
        // listener checks this flag.
        hasModules = (childCount != 1);
    }

    /**
     * Collapses a tip card by animating its height from its current value to 0 through
     * ActivityNavigator.performAnimate.
     */
    private void hideTipsView(View tipsView) {
        int tipsHeight = tipsView.getHeight();
        ActivityNavigator.performAnimate(tipsView, tipsHeight, 0);
        // Subtracts the card's height from the bottom drag limit; measureLayout on the next idle
        // touch down recomputes the limit from the scroll child. Example: a 200 px card moves a
        // limit of -300 to -500.
        bottomMaxScrollOut -= tipsHeight;
    }

    /**
     * Single-button dialog; confirming hides the wear card it belongs to.
     */
    private void showWearTipDialog(final View tipsView) {

        // Stored in bodyErrorDialog so onDestroyView can cancel it.
        bodyErrorDialog = new ConfirmDialog(getActivity(), getString(R.string.daily_error_body1), null, getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                RaiingLog.d("小贴士-->>忘记了点击确定");
                hideTipsView(tipsView);
            }
        });
        bodyErrorDialog.show();
    }

    private void showWearErrorDialog(final View tipsView) {
        // Both answers hide the wear card first; confirm then goes to support, cancel opens the
        // help guide.
        wearErrorDialog = new ConfirmCancelDialog(getActivity(), getString(R.string.daily_error_body1), null, getString(R.string.daily_error_button1), getString(R.string.daily_error_button2), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                RaiingLog.d("小贴士-->>佩戴 故障 点击了联系客服");
                hideTipsView(tipsView);
                // Chinese-language users go through the phone-permission flow to place a call;
                // others are taken to the feedback screen.
                if (AppUtils.isChinese()) {
                    requestCallPermission();
                } else {
                    ActivityNavigator.skip(getActivity(), FeedBackActivity.class);
                }
            }

            @Override
            public void onCancel() {
                RaiingLog.d("小贴士-->>佩戴 故障 点击了查看帮助");
                hideTipsView(tipsView);
                ActivityNavigator.skip(getActivity(), GuideActivity.class);
            }
        });
        wearErrorDialog.show();
    }

    /**
     * Places a call directly with ACTION_CALL, which needs CALL_PHONE; it is reached only from the
     * permission callbacks below.
     */
    private void callCustomerService() {

        startActivity(new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:400-555-0199")));
    }

    /**
     * Assumes the host activity extends BaseActivity2; the cast fails on any other host.
     */
    private void requestCallPermission() {
        BaseActivity2 activity = (BaseActivity2) getActivity();
        // Both the already-granted and the newly-granted callbacks place the call; a denial shows
        // the explanation dialog.
        activity.requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, new BaseActivity2.PermissionCallback() {
            @Override
            public void onCheckGranted() {
                callCustomerService();
            }

            @Override
            public void onGranted() {
                callCustomerService();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showPermissionDeniedDialog();
            }
        });
    }

    /**
     * Explains why the phone permission is needed; confirming posts an EventMarker on the default
     * bus instead of opening settings here, and cancel does nothing.
     */
    private void showPermissionDeniedDialog() {
        ConfirmCancelDialog confirmCancelDialog = new ConfirmCancelDialog(getActivity(), getActivity().getResources().getString(R.string.permission_tips),
                getActivity().getResources().getString(R.string.phone_permission_tips),
                getActivity().getResources().getString(R.string.set_title),
                getActivity().getResources().getString(R.string.button_cancel), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new EventMarker());
            }

            @Override
            public void onCancel() { }
        }
        );
        confirmCancelDialog.show();
    }

    /**
     * Opens the system details page for this app's package, with the package name taken from
     * ContextUtil.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming the app.
        settingsIntent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
        startActivity(settingsIntent);
        Log.d(LOG_TAG, "startAppSettings: 跳转到应用设置界面");
    }

    /**
     * Sets the advice line for a given day start time. Unlike the scroll-state handler it has no
     * future branch, so any day other than today with analysis gets the logged or not-logged text.
     */
    private void refreshAdvice(long position) {
        if (adviceTextView == null) {
            RaiingLog.d("输出只能分析控件为空,直接返回");
            return;
        }
        long today = DateUtils.getTodayUnix();
        // The analysis is used only when position is today and the text is non-empty.
        String info = presenter.intelAnalysis();
        if (today == position && !TextUtils.isEmpty(info)) {
            RaiingLog.d("设置智能分析结果-->>" + info);
            adviceTextView.setText(info);
        } else {
            // Checks whether any health record event exists on that day.
            boolean isLog = CycleDataUtils.hasHealthyRecordEventThisDay(position);
            if (isLog) {
                adviceTextView.setText(getString(R.string.daily_text_log));
                RaiingLog.d("设置已记录健康日志-->>");
            } else {
                adviceTextView.setText(getString(R.string.daily_text_noRecords));
                RaiingLog.d("设置没有记录健康日志-->>");
            }
        }
    }

    /**
     * Fills the module list in a fixed order: advice text at index 0, the menses tip, the wear
     * tip, then the activity carousel, pregnancy count and knowledge card for Chinese users.
     */
    private void addBottomContentInner(long position, AllGlobalData allInfo) {
        RaiingLog.d("======添加下方滚动视图的内容======start");  /*1.添加ScrollView内容模块*/
        addAdviceView();
        // addAdviceView must run first so the text view exists before its content is set.
        refreshAdvice(position); /* 2. 智能分析*/

        /*3-1.经期小贴士*/
        if (presenter.isShowMensesTip(allInfo)) {
            // Inflated with a null parent, so the LinearLayout applies its default params when the
            // card is added.
            View pregnancyReminder = LayoutInflater.from(getActivity()).inflate(R.layout.day_status_tips_mense, null);
            // The container tag must equal TAG_MENSES so tipsClickListener can find this card.
            pregnancyReminder.setTag("menses");
            moduleLayout.addView(pregnancyReminder);
//          标题
            TextView contentTextView = (TextView) pregnancyReminder.findViewById(R.id.day_status_tips_item_content_tv);
            contentTextView.setText(getResources().getString(R.string.daily_tips_period));
            // Each button stores its type and label as tags and shows the same label, which
            // tipsClickListener compares with the string resources.
            Button fd2 = (Button) pregnancyReminder.findViewById(R.id.day_status_tips_item_second_btn);
            String s2 = getResources().getString(R.string.daily_tips_period_1);
            fd2.setTag(R.id.tag_tips_type,"menses");
            fd2.setTag(R.id.tag_tips_content,s2);
            fd2.setText(s2);
            fd2.setOnClickListener(tipsClickListener);
            Button fd1 = (Button) pregnancyReminder.findViewById(R.id.day_status_tips_item_third_btn);
            String s1 = getResources().getString(R.string.daily_tips_period_2);
            fd1.setTag(R.id.tag_tips_type,"menses");
            fd1.setTag(R.id.tag_tips_content,s1);
            fd1.setText(s1);
            fd1.setOnClickListener(tipsClickListener);
        }

        /*3-2.佩戴小贴士*/
        if (presenter.isShowDeviceWearTip()) {
            View beautyBeauty = LayoutInflater.from(getActivity()).inflate(R.layout.day_status_tips_wear, null);
            // The wear container tag must equal TAG_WEAR for the click listener lookup.
            beautyBeauty.setTag("wear");
            moduleLayout.addView(beautyBeauty);
//           标题
            TextView beautyContextTV = (TextView) beautyBeauty.findViewById(R.id.day_status_tips_item_content_tv);
            beautyContextTV.setText(getResources().getString(R.string.daily_tips_noWear));
//          子标题
            Button fb = (Button) beautyBeauty.findViewById(R.id.day_status_tips_item_first_btn);
            String f = getResources().getString(R.string.daily_tips_noWear_1);
            fb.setTag(R.id.tag_tips_type,"wear");
            fb.setTag(R.id.tag_tips_content,f);
            fb.setText(f);
            fb.setOnClickListener(tipsClickListener);
//          子标题
            Button fd = (Button) beautyBeauty.findViewById(R.id.day_status_tips_item_second_btn);
            String s = getResources().getString(R.string.daily_tips_noWear_2);
            fd.setTag(R.id.tag_tips_type,"wear");
            fd.setTag(R.id.tag_tips_content,s);
            fd.setText(s);
            fd.setOnClickListener(tipsClickListener);
            Button fd1 = (Button) beautyBeauty.findViewById(R.id.day_status_tips_item_third_btn);
            String s1 = getResources().getString(R.string.daily_tips_noWear_3);
            fd1.setTag(R.id.tag_tips_type,"wear");
            fd1.setTag(R.id.tag_tips_content,s1);
            fd1.setText(s1);
            fd1.setOnClickListener(tipsClickListener);
        }

        /* 4-1.小标题 热门活动 Flow*/
        List<HotActivityEntity> list = LatestActivityHomePreferences.getLatestActivityMessage();
        // The three remote modules are added only for Chinese users; otherwise hotActivityView,
        // pregnantPeopleText and preparePregnantView keep the values they had before.
        if (AppUtils.isChinese()) {
            // A new activity row is inflated on every rebuild, and hotActivityView then points at
            // it so later refreshes update the visible row.
            hotActivityView = LayoutInflater.from(getActivity()).inflate(R.layout.day_status_activity_item, null);
            moduleLayout.addView(hotActivityView);
            initActivityFlow(hotActivityView);
            // The row stays hidden until a cached or fetched list shows it through
            // refreshHotActivityView.
            if (CollectionUtils.isEmpty(list)) {
                Log.e(LOG_TAG, "shared中没有缓存的最新活动, 暂时隐藏掉");
                hotActivityView.setVisibility(View.GONE);
            }
            // 4-2.小标题 人数
            RelativeLayout pregnancyWallRl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.day_status_preg_wall, null);
            // Stored so the count can be updated later by refreshPregnantCount or the
            // EventBusPregCount handler.
            pregnantPeopleText = (TextView) pregnancyWallRl.findViewById(R.id.pregnancy_people);
            // The row's click reaches onClick, whose switch starts the pregnancy wall through the
            // presenter.
            pregnancyWallRl.setOnClickListener(this);
            // Shows the cached count at once.
            refreshPregnantCount(PregnancySharedPreferences.getInstance().getPregCount0());
            moduleLayout.addView(pregnancyWallRl);

            /*4-3.小标题 备孕知识*/
            PregnancyKnowledgeItem preparePregnant = PreparePregnantPrefs.getLatestPreparePregnantMessage();
            // The card's detail area opens the article held in the preparePregnant field; its more
            // row is wired in bindLoreView.
            preparePregnantView = LayoutInflater.from(getActivity()).inflate(R.layout.day_status_lore_item, null);
            preparePregnantView.findViewById(R.id.lore_more_item_layout).setOnClickListener(this);
            moduleLayout.addView(preparePregnantView);

            // Binding fills the card from the field preparePregnant; the local read just above
            // only decides whether the card starts hidden.
            bindLoreView(preparePregnantView);
            if (preparePregnant == null) {
                Log.e(LOG_TAG, "shared中没有缓存的备孕知识, 暂时隐藏掉");
                preparePregnantView.setVisibility(View.GONE);

            }
        }
        RaiingLog.d("======添加下方滚动视图的内容======END");
    }

    /**
     * Sets the count text through a format string; it does nothing before the count row has been
     * built.
     */
    private void refreshPregnantCount(int pregCount0) {
        if (pregnantPeopleText != null) {
            String text = getString(R.string.daily_text_HY_number, pregCount0);
            pregnantPeopleText.setText(text);
        }
    }

    /**
     * Sets up the carousel inside a freshly inflated activity row.
     */
    private void initActivityFlow(View view) {
        // refreshAllUI replaces the adapter before each rebuild; this creates one only if none
        // exists yet.
        if (activityAdapter == null) {
            activityAdapter = new DayStatusImageAdapter();
        }
        // hotActivityFlow is replaced on each rebuild; onDestroyView stops the timer of the
        // carousel held at that time.
        hotActivityFlow = (ViewFlow) view.findViewById(R.id.day_status_activity_viewflow);
        CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.day_status_activity_viewflowindic);
        hotActivityFlow.setVisibility(View.VISIBLE);
        indic.setVisibility(View.VISIBLE);
        hotActivityFlow.setAdapter(activityAdapter);
        // The side buffer follows the adapter's bitmap count.
        hotActivityFlow.setmSideBuffer(activityAdapter.getBitmapSize());

        hotActivityFlow.setFlowIndicator(indic);
        // Auto-play advances every 4000 ms, starting from item 3000.
        hotActivityFlow.setTimeSpan(4000);
        hotActivityFlow.setSelection(3000); // 设置初始位置
        hotActivityFlow.startAutoFlowTimer(); // 启动自动播放

        // A touch on the carousel records the start Y so that a panel drag starting there measures
        // its delta from the right point.
        hotActivityFlow.setDownCallBack(new TouchCallback() {
            @Override
            public void onDownEvent(MotionEvent event) {
                lastTouchY = event.getRawY();
            }

            @Override
            public void onUpEvent(MotionEvent event) {
            }
        });
        refreshHotActivityView(hotActivityList, hotActivityFlow);
    }

    /**
     * 添加智能分析布局
     */
    private void addAdviceView() {
        // The advice TextView is created once and reused across rebuilds, so its text survives
        // until refreshAdvice sets it again.
        if (adviceTextView == null) {
            // 需要的时候才实例化
            adviceTextView = new TextView(getActivity());
            // Text style comes from the f6 style and is centred horizontally.
            adviceTextView.setTextAppearance(getActivity(), R.style.f6);
            adviceTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            Log.d(LOG_TAG, "mModuleLl addAdvice mAdviceTv==null");
        } else {
            Log.d(LOG_TAG, "mModuleLl addAdvice mAdviceTv!=null");
        }
        // A view can have only one parent, so it is detached before being added.
        ViewGroup parent = (ViewGroup) adviceTextView.getParent();
        if (parent != null) {
            // Removes every child of the old parent, not only the advice view; in the normal flow
            // that parent is moduleLayout, already emptied by addBottomContent.
            parent.removeAllViews();
        }

        // Full width with side margins from h1 and a bottom margin from h2.
        LinearLayout.LayoutParams adviceTvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftRight = getResources().getDimensionPixelSize(R.dimen.h1);
        int bottom = getResources().getDimensionPixelSize(R.dimen.h2);
        adviceTvParam.leftMargin = leftRight;
        adviceTvParam.rightMargin = leftRight;
        adviceTvParam.topMargin = 0;
        adviceTvParam.bottomMargin = bottom;
        // Inserted at index 0, which hasModules in addBottomContent relies on.
        moduleLayout.addView(adviceTextView, 0, adviceTvParam);
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the fixed header buttons and the module rows inflated in
        // addBottomContentInner, chosen by view id.
        switch (v.getId()) {
            // Opens the held article by id; it does nothing if no article is held.
            case R.id.lore_more_item_layout://启动备孕知识详细界面
                RaiingLog.d("启动备孕知识,详细界面-->>" + preparePregnant);
                if (preparePregnant != null) {
                    Intent intent = new Intent(getActivity(), PregnancyKnowledgeDetailActivity.class);
                    intent.putExtra("articleId", preparePregnant.getId());
                    startActivity(intent);
                }
                break;
            // The knowledge card's more row opens the full article list.
            case R.id.day_status_lore_item_more_rl:
                RaiingLog.d("备孕知识更多页面-->>");
                ActivityNavigator.skip(getActivity(), PregnancyKnowledgeActivity.class);
                break;
            case R.id.day_status_calendar_tv:
                // Opens the calendar on the selected day, after checking that currentDayPosition
                // is a valid card index.
                AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
                if (allGlobalData != null) {
                    ArrayList<Long> mainCardUnixList = allGlobalData.mainCardUnixList;
                    int allUnixSize = mainCardUnixList.size();
                    if (currentDayPosition < 0 || currentDayPosition > allUnixSize - 1) {
                        Log.e(LOG_TAG, "onClick: 当前选中的位置为: " + currentDayPosition + " ,当前卡片集合的大小为: " + allUnixSize);
                        return;
                    } else {
                        // The day is handed over twice, through CalendarActivity's static
                        // launchUnixTime and through the UNIX bundle extra.
                        CalendarActivity.launchUnixTime = mainCardUnixList.get(currentDayPosition);
                        if (CalendarActivity.launchUnixTime == null) {
                            RaiingLog.d("CalendarActivity.initUnix 为null,return");
                            return;
                        }
                        RaiingLog.d("点击了日历-->>选中天-->>" + CalendarActivity.launchUnixTime + ", 格式化-->>" + DateUtils.getTime(CalendarActivity.launchUnixTime));
                        Bundle bundle = new Bundle();
                        bundle.putLong("UNIX", mainCardUnixList.get(currentDayPosition));
                        ActivityNavigator.skip(getActivity(), CalendarActivity.class, bundle);
                    }
                }
                break;
            case R.id.day_status_back_iv:
                RaiingLog.d("点击了回今天");
                backToToday();
                break;
            // The presenter gets the card index and decides what to open.
            case R.id.day_status_health_record_iv:
                RaiingLog.d("记录健康信息");
                presenter.recordHealthInfo(currentDayPosition);
                break;
            // The pregnancy-wall row is wired in addBottomContentInner.
            case R.id.pregnancy_wall_root_view:
                RaiingLog.d("启动好孕墙页面");
                presenter.startPregnancy();
                break;
            default:
                break;
        }
    }


    /**
     * Updates the pregnancy count when a new value is posted; the update runs only for the China
     * region and only after the count row has been built.
     */
    public void onEventMainThread(EventBusPregCount eventBusPregCount) {
        // Region is checked through RegionUtils, separately from the AppUtils.isChinese check that
        // decides whether the row is built.
        if (!RegionUtils.isChina(getActivity())) {
            return;
        }
        RaiingLog.d("更新主界面好孕人数-->>" + eventBusPregCount);
        if (eventBusPregCount == null) {
            Log.e(LOG_TAG, "异常, eventBusPregCount==null");
            return;
        }
        if (pregnantPeopleText == null) {
            Log.e(LOG_TAG, "异常, hyqPeopleCountText==null");
            return;
        }

        // The row is made visible in case it was hidden, then shows the formatted count.
        String result = getString(R.string.daily_text_HY_number, eventBusPregCount.pregCount);
        pregnantPeopleText.setVisibility(View.VISIBLE);
        pregnantPeopleText.setText(result);
    }

    /**
     * Recomputes today's card index and moves to it; if today is not in the list the lookup gives
     * -1 and the pagers are rebuilt with that index instead of animated.
     */
    private void backToToday() {
        // Null global data passes a null list to the lookup.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        ArrayList<Long> objects = null;
        if (allGlobalData != null) {
            objects = allGlobalData.mainCardUnixList;
        }
        // 刷新今天Index
        currentDayPosition = CycleDataUtils.getPositionFromAllHistory(DateUtils.getTodayUnix(), objects);
        if (currentDayPosition == -1) {
            initCalendar(allGlobalData, currentDayPosition);
            RaiingLog.d("backToday-->>重新加载数据回到今天");
        } else {
            // Animated moves of both pagers; the resulting page selection redraws the bottom
            // panel.
            cardViewPager.setCurrentItem(currentDayPosition, true);
            dateViewPager.setCurrentItem(currentDayPosition, true);
            RaiingLog.d("backToday-->>回到今天");
        }
    }

    /**
     * Coordinates touch between the three custom layouts. Down callbacks remeasure sizes when idle
     * and set each layout's intercept flags; the content listener handles pull-down of the upper
     * area; the bottom listener drags and flings the lower panel. stateScroll records which
     * gesture owns the touch.
     */
    private void setupTouchListeners() { /*底部触摸监听器*/
        // The bottom layout is set to intercept so its own listener receives the drag.
        bottomLayout.setIsIntercept(true);
        // A down on the bottom panel while idle remeasures and clears content interception, so the
        // move reaches the bottom listener.
        bottomLayout.setDownCallBack(new TouchCallback() {
            @Override
            public void onDownEvent(MotionEvent event) {
                lastTouchY = event.getRawY();
                // Remeasuring only when idle keeps the cached sizes fixed during a gesture or
                // animation.
                if (stateScroll == STATE_IDLE) {
                    measureLayout();
                    contentLayout.setIsIntercept(false);
                }
            }

            @Override
            public void onUpEvent(MotionEvent event) {
            }
        });

        /*上方触摸监听器*/
        aboveLayout.setDownCallBack(new TouchCallback() {
            @Override
            public void onDownEvent(MotionEvent event) {
                // A down on the upper area while idle lets the content layout intercept, so a
                // pull-down is handled by the content listener.
                if (stateScroll == STATE_IDLE) {
                    measureLayout();
                    contentLayout.setIsIntercept(true);
                }
            }

            @Override
            public void onUpEvent(MotionEvent event) {
            }
        });

        /*整体触摸监听器*/
        contentLayout.setDownCallBack(new TouchCallback() {
            @Override
            public void onDownEvent(MotionEvent event) {
                // A down while a gesture or animation is active makes the content and upper
                // layouts intercept; otherwise sizes are remeasured and interception cleared.
                lastTouchY = event.getRawY();
                if (stateScroll != STATE_IDLE) {
                    contentLayout.setIsIntercept(true);
                    aboveLayout.setIsHeartIntercept(true);
                } else {
                    measureLayout();
                    aboveLayout.setIsHeartIntercept(false);
                    contentLayout.setIsIntercept(false);
                }
                Log.d(LOG_TAG, "mContentLl-->>onDownEvent-->>ACTION_DOWN-->>" + "Y:" + event.getRawY() + ", stateScroll:" + stateScroll);
            }

            @Override
            public void onUpEvent(MotionEvent event) {
            }
        });

        // Handles pull-down of the upper area and finishes bottom drags that the content layout
        // intercepted.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // intercept stays false in every branch, so the return value is decided by the
                // action alone.
                boolean intercept = false;
                switch (event.getAction()) {
                    // Starts a fresh velocity sample for this gesture.
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(event);
                        intercept = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(event);
                        // Velocity in pixels per second, read later by moveBottomLayout when the
                        // bottom panel is released.
                        velocityTracker.computeCurrentVelocity(1000);

                        // Positive for a downward move; lastTouchY is advanced at once so the next
                        // move yields only the new distance.
                        float motionScrollY = event.getRawY() - lastTouchY;
                        lastTouchY = event.getRawY();
                        // While the bottom panel owns the gesture, moves go to it and the event is
                        // not consumed.
                        if (stateScroll == STATE_BOTTOM_SCROLL) {
                            setBottomLayoutParams((int) motionScrollY, false);
                            return false;
                        }
                        // Read as (idle and moving down) or already pulling the top: a downward
                        // start begins the pull and later moves in either direction keep it.
                        if (stateScroll == STATE_IDLE && motionScrollY > 0 || stateScroll == STATE_TOP_SCROLL) {
                            stateScroll = STATE_TOP_SCROLL;
                            setAboveLayoutParams((int) motionScrollY);
                        }
                        intercept = false;
                        break;
                    // Recycles the tracker on cancel; the field keeps the recycled object, and
                    // later downs call clear on it.
                    case MotionEvent.ACTION_CANCEL:
                        velocityTracker.recycle();
                        intercept = false;
                        break;
                    // On release the bottom panel settles or flings, or the upper area animates
                    // back and starts the refresh if the pull reached the threshold.
                    case MotionEvent.ACTION_UP:
                        // Distance since the last move event, usually small.
                        float tempUpScrollY = event.getRawY() - lastTouchY;
                        if (stateScroll == STATE_BOTTOM_SCROLL) {
                            moveBottomLayout((int) tempUpScrollY);
                        } else if (stateScroll == STATE_TOP_SCROLL) {
                            onAboveReleased((int) tempUpScrollY);
                            contentLayout.setIsIntercept(false);
                        }
                        lastTouchY = event.getRawY();
                        intercept = false;
                        break;
                }
                // Consumes every action except ACTION_UP, so the up event is passed on, for
                // example to the pager click handling.
                return intercept || event.getAction() != MotionEvent.ACTION_UP;
            }
        });

        // Drags the bottom panel; hasModules and the resting position limit when it may move.
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean intercept = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(event);
                        intercept = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Upward moves are negative.
                        float moveY = event.getRawY() - lastTouchY;
                        // The bottom panel claims the gesture before the checks below.
                        stateScroll = STATE_BOTTOM_SCROLL;
                        // 下方布局在初始位置时不能再往下滑
                        if (bottomMarginTop == initBottomMarginTop && moveY > 0) {
                            // At rest and pulled down: the gesture is handed back, with the state
                            // set to idle and the content layout's heart-intercept flag set.
                            stateScroll = STATE_IDLE;
                            contentLayout.setIsHeartIntercept(true);
                            return true;
                        }
                        // With only the advice text in the panel, the drag is consumed but nothing
                        // moves.
                        if (!hasModules) {
                            stateScroll = STATE_IDLE;
                            return true;
                        }
                        // Moves the panel as a drag, not together with the upper area.
                        setBottomLayoutParams((int) moveY, false);

                        lastTouchY = event.getRawY();
                        // Content interception keeps the rest of the gesture coming to the content
                        // listener, which forwards moves to the bottom panel while the state is
                        // bottom scroll.
                        contentLayout.setIsIntercept(true);
                        intercept = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        intercept = false;
                        break;
                    // Settles or flings the panel when modules exist; with no modules moveUpY
                    // stays 0, so the up event is not consumed.
                    case MotionEvent.ACTION_UP:
                        float moveUpY = 0.0f;
                        if (hasModules) {
                            moveUpY = event.getRawY() - lastTouchY;
                            moveBottomLayout((int) moveUpY);
                            lastTouchY = event.getRawY();
                        }
                        // The up event is consumed only when there was a final distance to apply.
                        intercept = moveUpY != 0.0f;
                        break;
                }
                // Same rule as the content listener: everything but an unconsumed up is consumed.
                return intercept || event.getAction() != MotionEvent.ACTION_UP;
            }
        });
    }

    /**
     * Moves the upper area by a pull delta. The new top is the current top plus the delta, and it
     * falls into three cases: back at or above the resting top it is clamped and the refresh
     * animation stopped; below hideAboveMargin the refresh animation starts and the layout stops
     * following; in between the area and the bottom panel move together.
     */
    private void setAboveLayoutParams(int moveOffset) {
        // The upper area's height is the content height plus this padding, so the upper area keeps
        // covering the content while it moves.
        int abovePaddingUp = Math.abs((int) getResources().getDimension(R.dimen.home_above_marginTop));
        RelativeLayout.LayoutParams aboveParam = new RelativeLayout.LayoutParams(aboveLayout.getWidth(), aboveLayout.getHeight());
        // Example: a resting top of -100 with hideAboveMargin -20, pulled to -60, follows the
        // finger; pulled on to -10, it starts the animation and stays put.
        aboveMarginTop = aboveLayout.getTop() + moveOffset;
        contentLayout.setIsIntercept(true);
        // At or above the resting top the pull has ended: the area is pinned, interception
        // cleared, the animation stopped, and the delta passed on to the bottom panel.
        if (aboveMarginTop <= initAboveMarginTop) {
            Log.d(LOG_TAG, "setAboveRlParams往上到顶了-->>top:" + aboveMarginTop + ", scrollY:" + moveOffset + ", stateScroll" + stateScroll);
            aboveMarginTop = initAboveMarginTop;
            aboveParam.topMargin = aboveMarginTop;
            aboveParam.height = initContentHeight + abovePaddingUp;
            contentLayout.setEnabled(true);
            aboveLayout.setLayoutParams(aboveParam);
            contentLayout.setIsIntercept(false);
            stopHairAnimation();//停止刷新动画
            setBottomLayoutParams(moveOffset, true);
        } else if (aboveMarginTop > hideAboveMargin) {
            Log.d(LOG_TAG, "setAboveRlParams下拉刷新到底部了,叶子开始");
            Log.d(LOG_TAG, "setAboveRlParams-->>top:" + aboveMarginTop + ", mHideAbove:" + hideAboveMargin + ", scrollY:" + moveOffset);
            startHairAnimation();
        } else {
            // The bottom panel is moved by the same delta with isWhole true, so both parts travel
            // together.
            aboveParam.topMargin = aboveMarginTop;
            aboveParam.height = initContentHeight + abovePaddingUp;
            aboveLayout.setLayoutParams(aboveParam);
            setBottomLayoutParams(moveOffset, true);
            Log.d(LOG_TAG, "setAboveRlParams-->>top:" + aboveMarginTop + ", mHideAbove:" + hideAboveMargin + ", scrollY:" + moveOffset + ", mContentLl:height" + contentLayout.getHeight() + ", stateScroll-->>" + stateScroll);
        }
    }

    /**
     * Release of a pull always animates the upper area back to its resting top.
     */
    private void onAboveReleased(int scrollY) {
        animateAboveToTop(scrollY);
    }

    /**
     * Starts the data refresh if the refresh animation is running when the finger lifts, then
     * animates the upper area and the bottom panel back to rest over 500 ms.
     */
    private void animateAboveToTop(int scrollY) {
        // The params are created with the stored resting height, and each frame reuses them with a
        // new top margin.
        final RelativeLayout.LayoutParams parma = new RelativeLayout.LayoutParams(aboveLayout.getWidth(), initAboveHeight);
        // Top at release, the start point of the return animation.
        aboveMarginTop = aboveLayout.getTop() + scrollY;
        // 刷新动画正在播放时开始刷新数据
        if (imageAnimation != null && imageAnimation.isRunning()) {
            Log.d(LOG_TAG, "下拉刷新到底部了,调用刷新方法,pullToRefreshStart()");
            startRefresh();
        }
        Log.d(LOG_TAG, "onAnimation-->>setAboveRlParams1下拉刷新到底部了-->>top:" + aboveMarginTop + ", mHideAbove:" + hideAboveMargin + ", scrollY:" + scrollY);
        // Animates from 1 to the distance back to the resting top. Example: resting top -100
        // released at -40 gives 1 to 60, so the top moves from -41 to -100.
        ValueAnimator anim = ValueAnimator.ofInt(1, Math.abs(initAboveMarginTop) - Math.abs(aboveMarginTop));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The content layout is disabled while frames run and enabled again at the end.
                contentLayout.setEnabled(false);
                int value = (Integer) animation.getAnimatedValue();
                // Each frame sets an absolute top from the release point, while the bottom panel
                // is moved by the difference from where the upper area is now.
                int tempTop = aboveMarginTop - value;
                int tempScrollY = tempTop - aboveLayout.getTop();
                parma.topMargin = tempTop;
                aboveLayout.setLayoutParams(parma);
                setBottomLayoutParams(tempScrollY, true);
            }
        });
        // At the end every piece of pull state returns to rest: no interception, idle state,
        // resting top, content enabled, bottom panel settled by moveBottomLayout(0).
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                Log.d(LOG_TAG, "onAnimationEnd");
                contentLayout.setIsIntercept(false);
                // Back to idle so the next touch down remeasures.
                stateScroll = STATE_IDLE;
                aboveMarginTop = initAboveMarginTop;
                parma.topMargin = initAboveMarginTop;
                aboveLayout.setLayoutParams(parma);
                contentLayout.setEnabled(true);
                // Settling with zero distance snaps the bottom panel to its rest position when it
                // is at or below it, or else leaves it where it is.
                moveBottomLayout(0);
                contentLayout.setIsHeartIntercept(false);
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        anim.setDuration(500).start();
    }

    /**
     * 开始刷新动画
     */
    private void startHairAnimation() {
        // stopHairAnimation clears the field, so it is read again from the image background before
        // starting.
        if (imageAnimation == null) {
            imageAnimation = (AnimationDrawable) hairImageView.getBackground();
            imageAnimation.start();
            Log.d(LOG_TAG, "onAnimationEnd-->> mImageAnim.start");
        } else if (!imageAnimation.isRunning()) {
            // Starting only when not running keeps repeated pull moves from restarting the frames.
            imageAnimation.start();
            Log.d(LOG_TAG, "onAnimationEnd-->> mImageAnim.start---");
        }
    }

    /**
     * 刷新完重置ImageAnim
     */
    private void stopHairAnimation() {
        // Stops the refresh frames and swaps the background so the next pull starts a fresh
        // animation from the first frame.
        if (imageAnimation != null) {
            Log.d(LOG_TAG, "onAnimationEnd-->> mImageAnim.stop-->>isRunning:" + imageAnimation.isRunning());
            imageAnimation.stop();
            // Clearing the background first makes setBackgroundResource install a new drawable
            // rather than keep the stopped one.
            hairImageView.setBackgroundDrawable(null);
            hairImageView.setBackgroundResource(R.drawable.list_image);
            Log.d(LOG_TAG, "onAnimationEnd-->> mImageAnim.stop-->>isRunning:" + imageAnimation.isRunning());
            // Nulled so startHairAnimation reads the new background.
            imageAnimation = null;
        } else {
            Log.d(LOG_TAG, "onAnimationEnd-->> mImageAnim ==null");
        }
    }

    /**
     * 显示搜索状态，淡入
     */
    private void showSearchStatus() {
        // Only acts while the banner is hidden, so repeated calls do not restart the fade.
        if (loadLayout.getVisibility() != View.VISIBLE) {
            loadImageView.clearAnimation();
            // The fade starts at half opacity and reaches full over 400 ms.
            AlphaAnimation aAnim = new AlphaAnimation(0.5f, 1.0f);
            aAnim.setDuration(400);
            loadLayout.startAnimation(aAnim);
            loadLayout.setVisibility(View.VISIBLE);
            /*
             * 蓝牙未打开时，提示蓝牙未开启
             */
            if (!CommonUtils.isEnableBluetooth()) {
                // With Bluetooth off the banner shows the failure icon and the Bluetooth-closed
                // hint, and it hides again after 5 s.
                loadImageView.setImageResource(R.drawable.home_status_icon_failure);
                loadTextView.setText(WellatecApplication.appContext.getResources().getString(R.string.daily_hint_bluetoothClose));
                loadTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            } else {
                // With Bluetooth on the banner shows the search hint, and the spinner starts when
                // the fade ends, provided Bluetooth is still on.
                loadImageView.setImageResource(R.drawable.home_status_icon_secarch);
                loadTextView.setText(WellatecApplication.appContext.getResources().getString(R.string.daily_hint_search));
                aAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (CommonUtils.isEnableBluetooth()) {
                            startLoadRotation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * 开始旋转图片动画.
     */
    private void startLoadRotation() {
        // Spins the banner icon: the first call builds an endless one-second linear rotation
        // around the centre; later calls cancel, reset and restart the same animation.
        loadImageView.clearAnimation();
        if (loadAnimation == null) {
            // Pivot values of 0.5 relative to self rotate the icon around its centre.
            loadAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            loadAnimation.setRepeatCount(-1); // 无限循环
            loadAnimation.setDuration(1000);
            loadAnimation.setInterpolator(new LinearInterpolator());
            loadImageView.setAnimation(loadAnimation);
            loadAnimation.start();
            Log.d(LOG_TAG, "startLoadAnim: start1");
        } else {
            // startScan nulls loadAnimation before each scan, so this reuse branch only applies to
            // repeated calls within one scan.
            loadAnimation.cancel();
            loadAnimation.reset();
            loadAnimation.start();
            Log.d(LOG_TAG, "startLoadAnim: start2");
        }
    }

    /**
     * Shows a result in the banner and then hides it: after 2 s, if a spinner exists and the
     * banner is visible, the spinner stops and the icon and text change; 2 s later the banner
     * fades out over 400 ms and is hidden.
     */
    private void showLoadResult(final int iconResourceId, final String text) {
        loadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no spinner was ever started or the banner has been hidden meanwhile, nothing
                // changes.
                if (loadAnimation != null && loadLayout.getVisibility() == View.VISIBLE) {
                    loadAnimation.cancel();
                    if (loadLayout.getVisibility() == View.VISIBLE && getActivity() != null) {
                        loadImageView.setImageResource(iconResourceId);
                        loadTextView.setText(text);
                        // Second delay so the result stays readable before the fade.
                        loadLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlphaAnimation aAnim = new AlphaAnimation(1.0f, 0.0f);
                                aAnim.setDuration(400);
                                loadLayout.startAnimation(aAnim);
                                loadLayout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
            }
        }, 2000);
    }

    /**
     * 设置下半部分布局
     *
     * @param scrollY      滚动的y坐标
     * @param isWhole is 整体触摸事件
     */
    private void setBottomLayoutParams(int scrollY, boolean isWhole) {
        // Moves the bottom panel by a delta. The new top is the current top plus the delta; moves
        // that would pass the upper limit are dropped, isWhole decides the lower limit, and the
        // height changes by the opposite of the delta.
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), bottomLayout.getHeight());
        bottomMarginTop = bottomLayout.getTop() + scrollY;
        // When the content is taller than the space, no move may take the top above
        // bottomMaxScrollOut; otherwise only upward moves are blocked there.
        if (scrollChildHeight > displayPx) {
            if (bottomMarginTop < bottomMaxScrollOut) {
                Log.d(LOG_TAG, "setBottomLlParams isWhole-->>下方下半部都已经滑出来了，不能再往上了");
                return;
            }
        } else {
            if (scrollY < 0 && bottomMarginTop < bottomMaxScrollOut) {
                Log.d(LOG_TAG, "setBottomLlParams isWhole-->>111下方下半部都已经滑出来了，不能再往上了");
                return;
            }
        }
        // isWhole true means the panel is moving together with the upper area during a pull or its
        // return animation.
        if (isWhole) {
            // During a pull the panel may go below its rest top by up to initAboveMarginTop;
            // further down the move is dropped and interception cleared.
            if (bottomMarginTop > initBottomMarginTop - initAboveMarginTop) {
                contentLayout.setIsIntercept(false);
                Log.d(LOG_TAG, "setBottomLlParams isWhole-->>整体SCROLL_INIT22-->>下方下半部分布局恢复初始值");
                return;
            } else {
                // An upward move that would lift the panel above its rest top during a pull snaps
                // it back to the rest top and height.
                if (scrollY < 0 && bottomMarginTop < initBottomMarginTop) {
                    bottomMarginTop = initBottomMarginTop;
                    contentLayout.setIsIntercept(false);
                    bottomParam.height = initBottomHeight;
                    bottomParam.topMargin = bottomMarginTop;
                    bottomLayout.setLayoutParams(bottomParam);
                    Log.d(LOG_TAG, "setBottomLlParams isWhole-->>整体下拉突然上滑-->>下方下半部分布局恢复初始值, stateScroll-->>" + stateScroll);
                    return;
                }
            }
        } else {
            // When dragged on its own the panel may not go below its rest top.
            if (bottomMarginTop > initBottomMarginTop) {
                contentLayout.setIsIntercept(false);
                Log.d(LOG_TAG, "setBottomLlParams isWhole-->>SCROLL_INIT-->>下方下半部分布局恢复初始值");
                return;
            }
        }
        // Height shrinks as the panel moves down and grows as it moves up. Example: top 400 and
        // delta -50 give top 350 and 50 px more height.
        bottomParam.height -= scrollY;
        bottomParam.topMargin = bottomMarginTop;
        bottomLayout.setLayoutParams(bottomParam);
    }

    /**
     * @param mFlingFinger 带回弹效果的设置下方布局可滑动范围,
     */

    private void moveBottomLayout(int mFlingFinger) {
        // Finishes a bottom drag or applies one fling step. The panel is clamped at the upper
        // limit, snapped to rest at or below the rest top, or else moved and, if the finger still
        // had velocity, handed to a fling animation.
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), bottomLayout.getHeight());
        // Trace at the upper limit: top 100, distance -80 and limit 50 give 20, which is not above
        // 50, so the top is pinned at 50, the distance becomes 100 - 80 - 50 = -30 and the height
        // grows by 30.
        if (bottomLayout.getTop() + mFlingFinger <= bottomMaxScrollOut) {
            bottomMarginTop = bottomMaxScrollOut;
            bottomParam.topMargin = bottomMarginTop;
            mFlingFinger = bottomLayout.getTop() + mFlingFinger - bottomMaxScrollOut;
            bottomParam.height -= mFlingFinger;
        } else {
            // Not past the upper limit: the new top is the current top plus the distance.
            bottomMarginTop = bottomLayout.getTop() + mFlingFinger;
            // At or below the rest top the panel returns to its rest top and height and the
            // gesture ends.
            if (bottomMarginTop >= initBottomMarginTop) {
                bottomMarginTop = initBottomMarginTop;
                stateScroll = STATE_IDLE;
                contentLayout.setIsIntercept(false);
                bottomParam.height = initBottomHeight;
                Log.d(LOG_TAG, "setBottomLlParams1-->>111SCROLL_INIT-->>下方下半部分布局恢复初始值");
            } else {
                // Between the limits the height changes by the opposite of the distance before any
                // fling is started.
                bottomParam.height -= mFlingFinger;
                // Stays 0 without a tracker, and then no fling starts.
                int xVelocity = 0;
                if (velocityTracker == null) {
                    RaiingLog.d("setBottomLlParams1-->>mVt为空");
                } else {
                    // Y velocity in pixels per second, computed by the last
                    // computeCurrentVelocity(1000); dividing by 100 turns 1500 px/s into 15 px.
                    xVelocity = (int) velocityTracker.getYVelocity();
                    xVelocity = xVelocity / 100;
                    velocityTracker.clear();
                }
                // A downward fling is shortened so it ends at the rest top; an upward one so it
                // ends at the upper limit. Example: top 400, rest 420 and a value of 35 give a
                // distance of 20.
                if (xVelocity > 0) {
                    if (bottomMarginTop + xVelocity > initBottomMarginTop) {
                        xVelocity = initBottomMarginTop - bottomMarginTop;
                    }
                    flingDown(xVelocity);
                    return;
                } else if (xVelocity < 0) {
                    // Upward example: top 100, limit 50 and a value of -80 give a distance of -50.
                    if (bottomMarginTop + xVelocity < bottomMaxScrollOut) {
                        xVelocity = bottomMaxScrollOut - bottomMarginTop;
                    }
                    Log.d(LOG_TAG, "velocity setBottomLlParams1 flingD-->>" + xVelocity + ", mBottomMarginTop:" + bottomMarginTop);
                    flingUp(xVelocity);
                    return;
                }
            }
            // Reached only without a fling; the new top is applied below.
            bottomParam.topMargin = bottomMarginTop;
        }
        Log.d(LOG_TAG, "setBottomLlParams1-->>mBottomMarginTop-->>" + bottomMarginTop + ", mInitBottomMarginTop-->>" + initBottomMarginTop + ", scrollY-->>" + mFlingFinger + ", param.height:" + bottomParam.height);
        // Ends with content interception cleared and the content layout enabled.
        bottomLayout.setLayoutParams(bottomParam);
        contentLayout.setIsIntercept(false);
        contentLayout.setEnabled(true);
    }

    /**
     * Runs a 300 ms decelerating animator; each frame calls moveBottomLayout with the same full
     * distance, and the animated value from the distance down to 0 is not used.
     */
    private void flingDown(final int mFlingFinger) {
        final ValueAnimator animator = ValueAnimator.ofInt(mFlingFinger, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentLayout.setEnabled(false);
                // The content layout is disabled during the fling and enabled again at the end.
                moveBottomLayout(mFlingFinger);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                Log.d(LOG_TAG, "onAnimationEnd flingDown");
                contentLayout.setEnabled(true);
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Log.d(LOG_TAG, "onAnimationStart flingDown");
            }
        });
        // The decelerate curve changes only the timing of the frames, since each frame passes the
        // same distance.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }

    /**
     * Upward counterpart of flingDown: a 300 ms decelerating animator whose frames call
     * moveBottomLayout with the full distance; the animated value is only logged.
     */
    private void flingUp(final int mFlingFinger) {
        final ValueAnimator animator = ValueAnimator.ofInt(0, mFlingFinger);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentLayout.setEnabled(false);
                int value = (Integer) animation.getAnimatedValue();
                // The distance is the clamped one from moveBottomLayout, so the upper limit check
                // there still applies on each frame.
                moveBottomLayout(mFlingFinger);
                Log.d(LOG_TAG, "setBottomLlParams1-->>flingUp-->>onAnimationUpdate-->>" + value + ", distance-->>" + mFlingFinger);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                Log.d(LOG_TAG, "onAnimationEnd flingUp");
                contentLayout.setEnabled(true);
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Log.d(LOG_TAG, "onAnimationStart flingUp");
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }

    /*判定状态栏高度*/
    private int getStatusBarHeight() {
        // The top of the window's visible display frame is the space taken above the window
        // content.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Parses the tips JSON through TipsParser and logs each entry.
     */
    public void test() {
        List<TipsEntity> list = new TipsParser().parseTipsJson();
        for (int i = 0; i < list.size(); i++) {
            RaiingLog.d("list-->>" + list.get(i).toString());
        }
    }

    /**
     * Presenter callback when the search countdown ends: the banner shows the failed-search text,
     * the timer stops, and 1 s later the failure result is shown and FinishEvent(true) posted;
     * showLoadResult adds its own 2 s steps.
     */
    @Override
    public void finishTimeCount() {
        loadTextView.setText(WellatecApplication.appContext.getResources().getString(R.string.daily_hint_failedSearch));
        presenter.stopTimeCount();
        loadTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadResult(R.drawable.home_status_icon_failure, WellatecApplication.appContext.getResources().getString(R.string.daily_hint_failedSearch));
                EventBus.getDefault().post(new FinishEvent(true));
            }
        }, 1000);
    }

    /**
     * Asks whether a period has started: confirm lets the user pick the start date; cancel sends
     * the current time to updateMensesInfo with false.
     */
    @Override
    public void confirmMenses() {
        mensesConfirmDialog = new ConfirmCancelDialog(getActivity(), WellatecApplication.appContext.getResources().getString(R.string.notice_error_menses_body1), null, WellatecApplication.appContext.getResources().getString(R.string.notice_error_menses_btn2), WellatecApplication.appContext.getResources().getString(R.string.notice_error_menses_btn3), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                presenter.selectMensesTime();
            }

            @Override
            public void onCancel() {
                // Current time in unix seconds, the unit used for day values elsewhere in this
                // class.
                long currentUnix = System.currentTimeMillis() / 1000;
                presenter.updateMensesInfo(currentUnix, false);
            }
        });
        mensesConfirmDialog.show();
    }

    /**
     * Single-button variant asking for the latest period; confirming opens the same date picker.
     */
    @Override
    public void confirmLatelyMenses() {
        latelyMensesDialog = new ConfirmDialog(getActivity(), WellatecApplication.appContext.getResources().getString(R.string.notice_error_menses_body2), null, WellatecApplication.appContext.getResources().getString(R.string.notice_error_menses_btn1), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.selectMensesTime();
            }
        });
        latelyMensesDialog.show();
    }

    /**
     * Opens the health-record screen for the given day, passed as the unixTime extra.
     */
    @Override
    public void jump2HealthInfoActivity(long unix) {
        Bundle bundle = new Bundle();
        RaiingLog.d("点击健康记录-->>" + DateUtils.getTime(unix));
        bundle.putLong("unixTime", unix);
        // Built on the application context; started through the fragment's startActivity.
        Intent intent = new Intent(WellatecApplication.appContext, HealthyInformationActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void jump2PregnancyMainActivity() {
        Intent intent = new Intent(getActivity(), PregnancyMainActivity.class);
        startActivity(intent);
    }

    /**
     * 前后台切换事件
     */
    public void onEventMainThread(BackgroundEvent event) {
        // Going to background stops the device search; coming back restarts the scan and asks the
        // presenter to sync the time with the server using the stored account id and token.
        if (event.isBackground()) {
            stopSearching();
        } else {
            startScan();
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            presenter.getTimeFromServer(accountInfo.getUuid(), accountInfo.getToken());
        }
    }


    /**
     * 接收到提醒确认周期开始的对话通知
     */
    public void onEventMainThread(ConfirmCycleNotify confirmNotify) {
        // Chooses between two period dialogs by how far today is into the cycle awaiting
        // confirmation.
        if (confirmNotify == null) {
            RaiingLog.e("HomeFragment-->> ,接收到待确认的周期为空");
            return;
        }
        ACR_T acr = confirmNotify.getAcr();
        // Both ends are taken at their day start, so the difference counts whole days.
        long firstDayOfC0Unix = DateUtils.getTimeAt0000(acr.startTime);
        long todayUnix = DateUtils.getTimeAt0000(System.currentTimeMillis() / 1000);
        long offsetSecond = todayUnix - firstDayOfC0Unix;
        // Today before the cycle start does nothing.
        if (offsetSecond < 0) {
            RaiingLog.e("HomeFragment-->>当前天在确认周期外，不可能出现,需要确认逻辑");
            return;
        }

        // Day number within the cycle, counted from 1. Example: 3 days after the start the offset
        // is 259200 s, which gives day 4.
        long day = offsetSecond / (24 * 3600) + 1;
        // Inside the menses days the user is asked whether the period has come; later the user is
        // asked for the latest period.
        if (day <= acr.mensesDays) {
            RaiingLog.e("HomeFragment-->>弹出对话框：小主好些天没记录经期了，大姨妈来了吗");
            confirmMenses();
        } else {
            RaiingLog.e("HomeFragment-->>弹出对话框：小主好些天没记录经期了，请确认最近的经期");
            confirmLatelyMenses();
        }
    }

    /**
     * 收到设备连接事件
     */
    public void onEventMainThread(BleConnectEvent event) {
        // Type 1 handles a scan result, type 2 a completed connection; other types do nothing.
        int type = event.getType();
        if (type == 1) { //发现设备
            List<String> allScanDevices = BleManager.getInstance().findAllScanDevices();
            Log.d(LOG_TAG, "onEventMainThread: 扫描到的设备集合为：allScanDevices====>" + allScanDevices);
            int size = allScanDevices.size();
            String currentSN = DevicePreferences.getSN(uuid);
            // With devices found, no bound serial for this user and no earlier prompt, the user is
            // sent to the device search screen once.
            if (size > 0 && TextUtils.isEmpty(currentSN) && !searchPrompted) {
                showLoadResult(R.drawable.home_status_icon_secarch, WellatecApplication.appContext.getResources().getString(R.string.daily_hint_search));
                // The banner is hidden at once; the queued showLoadResult step acts only if the
                // banner is visible again after 2 s.
                loadLayout.setVisibility(View.GONE);
                // The jump and the searchPrompted flag depend on Bluetooth still being on.
                if (CommonUtils.isEnableBluetooth()) {
                    searchPrompted = true;
                    ActivityNavigator.skip(getActivity(), SearchDeviceActivity.class);
                }
            }
            // If the bound serial is among the scanned devices, the banner switches to the
            // connecting text and a connection is started to that serial.
            if (!TextUtils.isEmpty(currentSN) && allScanDevices.contains(currentSN)) {
                loadTextView.setText(WellatecApplication.appContext.getResources().getString(R.string.daily_hint_connecting));
                // 说明有已经绑定的设备，连接设备
                BleManager.getInstance().connectDevice(currentSN);
            }
        } else if (type == 2) {
            // On connection the banner shows the connected text, then the success result, and the
            // search countdown stops.
            loadTextView.setText(WellatecApplication.appContext.getResources().getString(R.string.sensor_sync_upload_connected));
            showLoadResult(R.drawable.home_status_icon_end, WellatecApplication.appContext.getResources().getString(R.string.binding_status_success));
            presenter.stopTimeCount();
        }
    }

    /**
     * Ends the current search: blocks the automatic search-screen jump until the next startScan,
     * hides the banner with its spinner, and stops the countdown.
     */
    private void stopSearching() {
        searchPrompted = true;
        if (loadLayout.getVisibility() == View.VISIBLE) {
            loadImageView.clearAnimation();
            if (loadAnimation != null) {
                loadAnimation.cancel();
            }
            loadLayout.setVisibility(View.GONE);
        }
        presenter.stopTimeCount();
    }

    /**
     * Starts a scan cycle unless a device is already connected. With Bluetooth on, the location
     * setting is checked first on Android 6.0 and later; the banner is shown even when Bluetooth
     * is off, with the Bluetooth hint.
     */
    public void startScan() {
        searchPrompted = false;
        // A connected device serial from the library ends the call before any banner work.
        if (!TextUtils.isEmpty(BBTLibManager.getInstance().fetchConnectedDeviceSN())) {
            Log.d(LOG_TAG, "startScan: 已经有连接的设备，不在重新启动扫描");
            return;
        }
        if (CommonUtils.isEnableBluetooth()) { // 蓝牙已经打开
            // On API 23 and later with location off, the GPS dialog is shown instead of starting
            // the countdown.
            if (!AppUtils.isOPen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 手机GPS未打开，需要提示
                showOpenGpsDialog();
            } else {
                Log.d(LOG_TAG, "initThreeMinutesTimeCountDown: 蓝牙开启,执行三分钟计时");
                // The presenter's countdown later calls finishTimeCount if no device connects.
                presenter.startTimeCount();
            }
        }
        // Nulled so startLoadRotation builds a fresh rotation for this scan.
        loadAnimation = null;
        showSearchStatus();
    }

    /**
     * 显示打开GPS弹窗
     */
    private void showOpenGpsDialog() {
        // The dialog is not shown twice while one is open.
        if (gpsDialog != null && gpsDialog.isShow()) {
            Log.d(LOG_TAG, "showOpenGPSDialog: 已经弹出了对话框,不再重复弹出");
            return;
        }
        // The positive answer opens the location settings; the negative answer does nothing.
        gpsDialog = new ChoiceDialog(getActivity(), getString(R.string.gps_permission_tips_title), getString(R.string.gps_permission_tips), getString(R.string.gps_permission_tips_button2), getString(R.string.gps_permission_tips_button1), new ChoiceDialog.ChoiceListener() {
            @Override
            public void onPositive() {
                openLocationSettings();
            }

            @Override
            public void onNegative() {
            }
        });
        gpsDialog.show();
    }

    /**
     * 打开位置设置界面
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started for a result with REQUEST_CODE_LOCATION; the location state change comes back
        // through OpenStateEvent.
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    /**
     * Tracks the location switch on Android 6.0 and later: turning it on closes the GPS dialog,
     * turning it off shows it again.
     */
    public void onEventMainThread(OpenStateEvent event) {
        if (event != null) {
            if (event.isOpen()) {
                // Without braces, each SDK check covers only the single if statement or call that
                // follows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (gpsDialog != null && gpsDialog.isShow()) {
                        gpsDialog.cancel();
                        gpsDialog = null;
                    }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    showOpenGpsDialog();
            }
        }
    }

    /**
     * First fill of the screen. The host must be MainActivity; when its flagEnabled is false the
     * real data is loaded and the view jumps to today, otherwise placeholder data from
     * CycleDataUtils only fills the pagers at today's index, without the bottom modules or touch
     * listeners.
     */
    private void refreshBlankData() {
        if (!((MainActivity) getActivity()).flagEnabled) {
            Log.d(LOG_TAG, "refreshBlankUI: =====每日状态刷新======空数据==不需要加载空数据了== ");
            refreshAllUI(true);
        } else {
            // Blank data still has a card list, so today's index is computed the same way as for
            // real data.
            AllGlobalData allGlobalData = CycleDataUtils.getBlankData();
            int index = CycleDataUtils.getPositionFromAllHistory(DateUtils.getTodayUnix(),
                    allGlobalData.mainCardUnixList);
            Log.d(LOG_TAG, "refreshBlankUI: =====每日状态刷新======空数据===index=" + " " + index);
            // Only the pagers are built; the other steps of refreshAllUI are left for a later full
            // refresh.
            initCalendar(allGlobalData, index);
        }
    }


    /**
     * On unbind, the search stops and, if the BLE info holds a serial, the serial saved for this
     * user is disconnected.
     */
    public void onEventMainThread(BindEvent event) {
        if (!event.isBind()) {
            stopSearching();
            BleManager instance = BleManager.getInstance();
            // 设备连接上才允许取消连接
            if (!TextUtils.isEmpty(instance.getBleInfo().getSn())) {
                // The serial passed to disconnect is the one saved for the user, read after
                // checking the BLE info's serial.
                String sn = DevicePreferences.getSN(uuid);
                instance.disconnectDevice(sn);
            }
        }
    }

    /**
     * 根据需要判定是否需要刷新界面
     */
    public void checkRefreshUi() {
        // Consumes the flag set by the TimestampEvent handler and refreshes only the advice text
        // for the current card.
        if (needRefresh) {
            needRefresh = false;
            AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
            // Reads the card at currentDayPosition.
            long unix = allGlobalData.mainCardUnixList.get(currentDayPosition);
            RaiingLog.d("======每日状态 刷新事件-->>" + DateUtils.getTime(unix));
            refreshAdvice(unix);
        }
    }

    /**
     * 健康记录页面数据和经期详情更改刷新
     */
    public void onEventMainThread(TimestampEvent timestampEvent) {
        // Marks the screen for refresh when an edit elsewhere touched the day on screen; the work
        // waits for onResume.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        // No current card, or an index beyond the current list, means nothing on screen can match.
        if (currentDayPosition < 0 || currentDayPosition >= allGlobalData.mainCardUnixList.size()) {
            return;
        }
        long unix = allGlobalData.mainCardUnixList.get(currentDayPosition);
        RaiingLog.d("========每日状态界面 健康记录页面数据 和经期详情 事件做更改 ===========>>" + DateUtils.getTime(timestampEvent.timestamp) + ", 当前卡片时间-->>" + DateUtils.getTime(unix));
        // Only an exact day-start match sets the flag.
        if (unix == timestampEvent.timestamp) {
            needRefresh = true;
        }
    }

    /**
     * 周期统计结果返回*/
    public void onEventMainThread(ReservedNotify notify) {
        // After a cycle recalculation the whole screen is rebuilt.
        Log.d(LOG_TAG, "onEventMainThread: ========更新每日状态页面==== bbt库生理周期更新了========");
        // Jumps to today only when no card is selected (-1); otherwise the selected index is kept
        // across the rebuild.
        boolean isToday = currentDayPosition == -1;
        refreshAllUI(isToday);
    }

    /**
     * Abbt更新通知
     */
    public void onEventMainThread(AbbtResultNotify replyType) {
        // Same rebuild as for a cycle recalculation, with a null check on the event.
        if (replyType == null) {
            Log.e(LOG_TAG, "onEventMainThread: 接收的通知参数为null");
            return;
        }
        Log.d(LOG_TAG, "onEventMainThread: ========更新每日状态页面==== bbt库Abbt更新了========");
        // As above, the selected card is kept unless none is selected.
        boolean isToday = currentDayPosition == -1;
        refreshAllUI(isToday);
    }

    /**
     * 如果是温度单位变化，那么刷新日历排期和显示*/
    public void onEventMainThread(UnitTypeEvent unitTypeEvent) {
        // Rebuilds the screen when the temperature unit changes, so card values use the new unit.
        if (unitTypeEvent == null) {
            Log.e(LOG_TAG, "SettingsEventForUnit: 每日状态 接收的通知参数为null");
            return;
        }
        // Only type 1 leads to a rebuild; other unit events are ignored.
        if (unitTypeEvent.getType() != 1) {
            Log.e(LOG_TAG, "SettingsEventForUnit: 每日状态 接收的通知参数的type 不为温度单位的 " + unitTypeEvent.getType());
            return;
        }
        Log.d(LOG_TAG, "SettingsEventForUnit: ========更新每日状态页面==== 温度单位变化了,修改后======>>" + UnitPreferences.getTemperatureUnit());
        // As with the other rebuild events, the selected card is kept unless none is selected.
        boolean isToday = currentDayPosition == -1;
        refreshAllUI(isToday);
    }

    /**
     * The presenter may call from any thread, so the dialog work is posted to the UI thread with
     * runOnUiThread.
     */
    @Override
    public void showLoadingView() {
        Log.d(LOG_TAG, "showLoadingView");
        // Uses the base fragment's showDialog with the synchronizing text.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(getResources().getString(R.string.daily_hint_synchronizing), false);
            }
        });
    }

    /**
     * Closes the dialog opened by showLoadingView, also on the UI thread.
     */
    @Override
    public void dismissLoadingView() {
        Log.d(LOG_TAG, "dismissLoadingView");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    /**
     * The failure dialog is kept in syncFailDialog so onDestroyView can cancel it.
     */
    @Override
    public void finishFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncFailDialog = new FinishDialog(getActivity(), getString(R.string.hint_failSynchronize), false, null);
                syncFailDialog.show();
            }
        });
    }

    /**
     * Same as finishFailed with the success text, kept in syncSucceedDialog.
     */
    @Override
    public void finishSucceed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "finishSucceed-->run");
                syncSucceedDialog = new FinishDialog(getActivity(), getString(R.string.hint_successSynchronize), true, null);
                syncSucceedDialog.show();
            }
        });
    }

    /**
     * Clears the task back to the launch screen and finishes the host activity.
     */
    @Override
    public void logout() {
        ActivityNavigator.skipAndClear(getActivity(), LaunchActivity.class);
        getActivity().finish();
    }

    /**
     * Same clearing jump with the UNIX_TIME_ERROR flag in the bundle; unlike logout it does not
     * call finish itself.
     */
    @Override
    public void timeErrorLogout() {
        Log.d(LOG_TAG, "timeErrorLogout: 时间戳出错，跳转到登录注册页");
        Bundle bundle = new Bundle();
        bundle.putBoolean("UNIX_TIME_ERROR", true);
        ActivityNavigator.skipAndClear(getActivity(), LaunchActivity.class, bundle);
    }

    /**
     * Tests the result bits in a fixed order and shows the dialog for the first one set; the
     * isError argument picks the title. Example: with both 0x100000000 and 0x4000000000 set, only
     * the 0x4000000000 message appears, with the error title.
     */
    @Override
    public void showUciCalcResultPrompt(long resultCode) {
        if ((resultCode & 0x2000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_menses_too_long, false);
        } else if ((resultCode & 0x4000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_cycle_too_long, true);
        } else if ((resultCode & 0x8000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_no_cycle, true);
        } else if ((resultCode & 0x10000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_cycle_start_time_error, true);
        } else if ((resultCode & 0x20000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_default_error, true);
        } else if ((resultCode & 0x100000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_menses_too_short, false);
        } else if ((resultCode & 0x200000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_menses_too_long, false);
        } else if ((resultCode & 0x400000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_cycle_too_short, false);
        } else if ((resultCode & 0x800000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_cycle_too_long, false);
        } else if ((resultCode & 0x1000000000L) == 0) {
            Log.d(LOG_TAG, "onEventMainThread: 周期计算状态码不需要处理: " + resultCode);
        }
    }

    /**
     * 结果弹窗
     */
    private void showHintDialog(int messageResourceId, boolean isError) {
        // Only one result dialog is open at a time; the previous one is cancelled first.
        if (hintDialog != null) {
            hintDialog.cancel();
            hintDialog = null;
        }
        // isError picks the error title or the hint title.
        String title = getResources().getString(isError ? R.string.hint_title_error : R.string.hint_title_hint);
        // The message comes from the application context resources, and confirming only closes the
        // dialog.
        hintDialog = new ConfirmDialog(getActivity(), title, WellatecApplication.appContext.getResources().getString(messageResourceId), getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        hintDialog.show();
    }
}
