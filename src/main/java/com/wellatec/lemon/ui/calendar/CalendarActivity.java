/*
 * Drives the cycle calendar screen: it binds the header, the menses yes/no buttons, and the detail
 * and event panels, then sends the selected time through updateUi to CollapseScrollView,
 * CalendarLayoutManager and EventHelper to fill the calendar. Taps are routed by view id in
 * onNoDoubleClick; a yes/no answer shows a progress dialog and passes the change to AppDataManager
 * together with a callback object. The public toggleBottomLayout chooses which bottom panel shows
 * for a day and loads that day's event records into EventListAdapter. EventBus events set
 * needsRefresh and move the pager to the selected day's month, and onResume applies a pending
 * refresh. setupCalendar needs a non-null targetUnix and the views from bindViews.
 */
package com.wellatec.lemon.ui.calendar;

import android.os.Bundle;
import android.support.annotation.ai;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.m;
import com.meldarix.utils.time.TimeFormatUtil;
import com.meldarix.utils.ListUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.healthrecord.data.model.EventRecord;
import com.wellatec.ifertracker.R;
import com.wellatec.logging.AppLog;
import com.wellatec.lemon.CalendarLayoutManager;
import com.wellatec.lemon.config.Constants;
import com.wellatec.lemon.manager.AppDataManager;
import com.wellatec.lemon.manager.event.BbtUpdateEvent;
import com.wellatec.lemon.model.CycleData;
import com.wellatec.lemon.model.CycleDataHelper;
import com.wellatec.lemon.event.DataChangedEvent;
import com.wellatec.lemon.user.UserSettings;
import com.wellatec.lemon.util.AcrInfoUtils;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.DateUtil;
import com.wellatec.lemon.util.EventHelper;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.health.HealthyInformationActivity;
import com.wellatec.lemon.ui.widget.CollapseScrollView;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历页面
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "CalendarActivity-->>";

    /**
     * Set to true by both EventBus handlers and cleared only in checkRefreshUi, which then moves
     * the calendar to the selected day's month. onResume checks it, so a change that arrives while
     * another screen is in front is applied on return.
     */
    public boolean needsRefresh = false;

    /**
     * 日历界面 和 经期详情界面滚动自定义View
     */
    public CollapseScrollView scrollView;
    /**
     * 今天按钮
     */
    private ImageView today;

    /**
     * 回到今天按钮
     */
    private TextView turnBackTodayText;

    /**
     * 标题时间视图
     */
    private TextView calendarTitleDate;
    /*************************日历头部选择经期是否开始或结束的布局组件**/
    /**
     * 经期是否开始的按钮
     */
    private TextView mensesStartNo, mensesStartYes;
    /**
     * 经期是否结束的按钮
     */
    private TextView mensesEndNo, mensesEndYes;

    /**
     * 经期详情布局
     */
    public LinearLayout mensesDetailLayout;

    /**
     * 显示经期详情布局的按钮
     */
    private RelativeLayout mensesDetailButton;
    /**
     * 最小时间
     */
    private long minTime = Constants.MIN_TIME;
    /**
     * 最大时间
     */
    private long maxTime = 0;

    /**
     * 我们自己的日历数据
     */
    public CycleData cycleData = new CycleData();

    /**
     * 业务逻辑管理类
     */
    public CalendarLayoutManager layoutManager;

    /**
     * Together with titleHelpArrowLayout this forms the help tip opened by the question-mark
     * button. isBottomLayoutVisible reads only the arrow layout, so both views must be shown and
     * hidden together through setBottomLayoutVisible.
     */
    private TextView titleHelpContent;
    /**
     * 	向上箭头始终处理点击
     */
    private RelativeLayout titleHelpArrowLayout;

    /**
     * 启动页面前传入的要显示的时间
     */
    public static Long targetUnix;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_calendar);
    }

    /**
     * Registers with EventBus before any view is bound and validates targetUnix; onDestroy undoes
     * the registration.
     */
    @Override
    public void dealLogicBeforeInitView() {
        //注册事件总线
        EventBus.getDefault().register(this);
        //检查传递参数
        checkArguments();
    }

    @Override
    public void initView() {
        //绑定界面上的视图组件
        bindViews();
    }

    @Override
    public void dealLogicAfterInitView() {
        //初始化日历
        setupCalendar();
    }

    /**
     * 检查传递参数
     */
    private void checkArguments() {
        // targetUnix is a static field that onDestroy resets to null when the screen closes. Every
        // launch must set it first, or the activity throws here instead of opening on an undefined
        // date.
        if (targetUnix == null) {
            throw new RuntimeException("传递的参数不能为null");
        }
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        scrollView = (CollapseScrollView) findViewById(R.id.collapse_scrollview_layout);

        //标题 点击范围
        findViewById(R.id.calendar_title_content).setOnClickListener(this);

        findViewById(R.id.calendar_title_help).setOnClickListener(this);

        today = (ImageView) findViewById(R.id.calendar_title_today);
        today.setOnClickListener(this);

        findViewById(R.id.title_back).setOnClickListener(this);

        titleHelpArrowLayout = (RelativeLayout) findViewById(R.id.calendar_title_arrow_up);//向上箭头始终处理点击
        titleHelpContent = (TextView) findViewById(R.id.calendar_help_content);

        calendarTitleDate = (TextView) findViewById(R.id.calendar_title_date);

        //是否是经期
        mensesStartNo = (TextView) findViewById(R.id.mens_start_no);
        mensesStartYes = (TextView) findViewById(R.id.mens_start_yes);
        mensesStartNo.setOnClickListener(this);
        mensesStartYes.setOnClickListener(this);

        //经期是否结束
        mensesEndNo = (TextView) findViewById(R.id.mens_end_no);
        mensesEndYes = (TextView) findViewById(R.id.mens_end_yes);
        mensesEndNo.setOnClickListener(this);
        mensesEndYes.setOnClickListener(this);

        //经期详情布局
        mensesDetailLayout = (LinearLayout) findViewById(R.id.mens_detail);
        // The detail panel starts hidden; the mens_detail_toggle click flips it between GONE and
        // VISIBLE.
        mensesDetailLayout.setVisibility(View.GONE);
        //显示经期详情布局按钮
        mensesDetailButton = (RelativeLayout) findViewById(R.id.mens_detail_toggle);
        mensesDetailButton.setOnClickListener(this);

        turnBackTodayText = (TextView) findViewById(R.id.turn_back_today);
        turnBackTodayText.setOnClickListener(this);

        //编辑事件按钮
        editEventButton = (ImageView) findViewById(R.id.event_edit);
        editEventButton.setOnClickListener(this);
        eventNoneText = (TextView) findViewById(R.id.event_none_tv);
        //事件 列表
        eventListLayout = (LinearLayout) findViewById(R.id.event_list);
        // The list is clickable as well, so tapping anywhere on it opens the same health record
        // screen as the edit button.
        eventListLayout.setOnClickListener(this);

        // These panels have no click handlers; toggleBottomLayout, updateMensInfoVisibility and
        // updateEventPanel switch their visibility.
        eventLayout = (RelativeLayout)findViewById(R.id.event_layout);
        eventRecordLayout = (RelativeLayout)findViewById(R.id.event_record_layout);
        featureLayout = (RelativeLayout)findViewById(R.id.feature_layout);
        mensesLayout = (LinearLayout)findViewById(R.id.mens_layout);
        mensesLayoutFirstEnd = (LinearLayout)findViewById(R.id.mens_layout_first_end);
        mensesInfoLayout = (LinearLayout)findViewById(R.id.mens_info_ll);
    }

    /**
     * Must run after bindViews, since updateUi reads scrollView and today, and after
     * checkArguments, because targetUnix is unboxed for updateUi and a null value would throw.
     * layoutManager and eventAdapter are created before the first updateUi call.
     */
    private void setupCalendar() {
        layoutManager = new CalendarLayoutManager(this);
        layoutManager.initLayout();

        eventAdapter = new EventListAdapter();
        this.eventAdapter.initUi(this.eventListLayout);

        //根据时间更新ui
        updateUi(targetUnix);
        // The today icon depends on language: Chinese gets the _ch selector and every other
        // language the _en one.
        if (LanguageUtils.isChinese()) {
            today.setImageResource(R.drawable.selector_today_ch);
        } else {
            today.setImageResource(R.drawable.selector_today_en);
        }
    }



    /**
     * 设置事件界面的编辑按钮
     */
    private ImageView editEventButton;

    private TextView eventNoneText;

    /**
     * 事件界面的列表
     */
    private LinearLayout eventListLayout;
    private RelativeLayout eventLayout;
    private RelativeLayout eventRecordLayout;
    public RelativeLayout featureLayout;
    private LinearLayout mensesLayout;
    private LinearLayout mensesLayoutFirstEnd;
    private LinearLayout mensesInfoLayout;

    /**
     * Created in setupCalendar and filled by loadEventRecords, so event records can only be shown
     * after setupCalendar has run.
     */
    private EventListAdapter eventAdapter;


    /**
     * 根据时间更新ui
     *
     * @param time 根据时间刷新整个UI
     */
    private void updateUi(long time) {
        /************************日历显示范围管理**/
        maxTime = CycleDataHelper.getValidMonth(AppDataManager.getInstance().getAllGlobalData());

        // maxTime comes from CycleDataHelper.getValidMonth over all global data, while minTime
        // stays at Constants.MIN_TIME, so only the right edge of the range follows the stored
        // data.
        Log.d(LOG_TAG, "updateUIData: 日历范围-->左边界: " + minTime + " ,右边界: " + maxTime);

        // An empty range is fatal: if the data yield a maxTime before minTime, the activity throws
        // instead of showing a pager with no valid months.
        if (maxTime < minTime) {
            throw new RuntimeException("updateUIData: 日历范围-->左边界: " + minTime + " ,右边界: " + maxTime);
        }

        // The boundary is set first; the steps below read the selected cell, day type and forecast
        // state from scrollView.
        scrollView.setPagerBoundary(minTime, maxTime);

        /**********根据日历显示范围刷新ui设置*****************/
        //更新回今天按钮的显示与隐藏
        setToDayIconState(scrollView.cellSelectedIsToday());

        /**日历界面标题*****/
        setDateTitle(time);

        /**
         * 根据选中日的类型和预测状态设置标题颜色
         */
        EventHelper.setTitleColor(this, scrollView.getSelectedDayType(), scrollView.getSelectedDayForecastState());

        CollapseScrollView.updateCalendarLayout(time, this);

        CollapseScrollView.updateMensInfo(time, this);
    }


    /**
     * 设置日历主界面标题日期内容
     *
     * @param time
     */
    @ai
    public void setDateTitle(long time) {
        calendarTitleDate.setText(DateUtil.formatTime0(time, this));
    }

    /**
     * 设置到今天按钮显示状态
     */
    @ai
    public void setToDayIconState(boolean currentDayIsToday) {
        // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the title does
        // not shift when the selected day becomes today or stops being today.
        today.setVisibility(currentDayIsToday ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onNoDoubleClick(View view) {
        String userUUid = UserSettings.getInstance().getUUID();
        // Read once before the switch and used by the four menses yes/no cases.
        final long selectedTime = scrollView.getSelectedUnix();

        switch (view.getId()) {
            case R.id.title_back://返回按钮
                Log.d(LOG_TAG, "单击了日历标题的 返回按钮");
                finish();
                break;

            // Both the edit button and the list open HealthyInformationActivity with the selected
            // day under the key unixTime.
            case R.id.event_edit://编辑事件按钮
            case R.id.event_list://事件列表也能被点
                Log.d(LOG_TAG, "日历界面单击了事件编辑按钮或事件列表");

                Bundle mensDetailBundle = new Bundle();

                AppLog.d("点击健康记录-->>" + TimeFormatUtil.getTime(scrollView.selectedUnix));

                mensDetailBundle.putLong("unixTime", scrollView.selectedUnix);
                ActivityNavigator.skip(this, HealthyInformationActivity.class, mensDetailBundle);

                break;


            case R.id.turn_back_today://回到今天按钮
                Log.d(LOG_TAG, "单击了 回今天 按钮");
                scrollView.moveToToday();
                break;
            case R.id.calendar_title_today://今天按钮
                Log.d(LOG_TAG, "单击了日历标题的 今天按钮");
                scrollView.moveToToday();
                break;

            // Each yes/no pair behaves like a radio pair: tapping the side that is already
            // selected does nothing, so no request is sent for the answer already shown. Tapping
            // the other side starts setMensStartDay or setMensEndDay with that answer.
            case R.id.mens_start_no:
                Log.d(LOG_TAG, "单击了日历标题的 否 按钮(月经第一天)-->>" + mensesStartNo.isSelected());
                if (!mensesStartNo.isSelected())//已经点击了,就不再继续点击
                {
                    setMensStartDay(userUUid, selectedTime, false);
                }
                break;
            case R.id.mens_start_yes:
                Log.d(LOG_TAG, "单击了日历标题的 是 按钮(月经第一天)-->>" + mensesStartYes.isSelected());
                if (!mensesStartYes.isSelected())//已经点击了,就不再继续点击
                {
                    setMensStartDay(userUUid, selectedTime, true);
                }
                break;
            case R.id.mens_end_no:
                Log.d(LOG_TAG, "单击了日历界面的 否 按钮(月经最后一天)-->>" + mensesEndNo.isSelected());
                if (!mensesEndNo.isSelected()) {
                    setMensEndDay(userUUid, selectedTime, false);
                }
                break;
            case R.id.mens_end_yes:
                Log.d(LOG_TAG, "单击了日历标题的 是 按钮(月经最后一天)-->>" + mensesEndYes.isSelected());
                if (!mensesEndYes.isSelected()) {
                    setMensEndDay(userUUid, selectedTime, true);
                }
                break;

            case R.id.mens_detail_toggle:
                Log.d(LOG_TAG, "单击了日历页面 月经详情布局 ");
                mensesDetailLayout.setVisibility(
                        mensesDetailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.calendar_title_content:
                Log.d(LOG_TAG, "单击了日历标题的 内容按钮");
                showDatePicker();
                break;

            // Once the tip is open, dispatchTouchEvent stops passing touches to views until a
            // touch ends, and that release closes the tip.
            case R.id.calendar_title_help:
                Log.d(LOG_TAG, "单击了日历标题的 问号按钮");
                setBottomLayoutVisible(true);
                break;

        }
    }

    /**
     * 	点击任意地方都都隐藏帮助提示布局
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean result = false;
        // While the help tip is shown, super.dispatchTouchEvent is not called, so no view receives
        // the touch and the method returns false. Only ACTION_UP hides the tip, which means the
        // tap that closes it never presses the button under the finger. When the tip is hidden,
        // events pass through normally.
        if(isBottomLayoutVisible())
        {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    setBottomLayoutVisible(false);
                    break;
                default:
                    break;
            }
        }
        else
        {
            result = super.dispatchTouchEvent(event);

        }
        return result;
    }

    private boolean isBottomLayoutVisible()
    {
        return titleHelpArrowLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 	帮助提示布局 显示或隐藏
     * @param isShow 是否显示
     */
    private void setBottomLayoutVisible(boolean isShow)
    {
        titleHelpArrowLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        titleHelpContent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示时间选择控件
     */
    private void showDatePicker() {
        final long selectedTime = scrollView.getSelectedUnix();
        String dateTitle = getString(R.string.calendar_alert_dateTitle);

        m picker = new m<>(this, m.b_2.YEAR_MONTH, dateTitle, selectedTime);
        //设置时间监听
        picker.setOnYMDSelectListener(new DatePickListener(this));

        // The picker gets the same minTime and maxTime that updateUi set as the pager boundary, so
        // both use one range. maxTime is only current once updateUi has run.
        picker.setMinTime(minTime);
        picker.setMaxTime(maxTime);
        picker.show();
    }

    /**
     * @param isYes 设置开始月经是否 的显示隐藏
     */
    public void setStartSelectedYesUI(boolean isYes) {

        AppLog.d("=========设置月经开始UI?-->>" + isYes);

        // Exactly one button of the pair is always selected, which the isSelected guards in
        // onNoDoubleClick depend on.
        mensesStartYes.setSelected(isYes);
        mensesStartNo.setSelected(!isYes);
    }

    /**
     * @param uuid         用户标识
     * @param selectedTime 时间
     * @param isYes        标识 是否是月经第一天
     */
    private void setMensStartDay(String uuid, final long selectedTime, final boolean isYes) {

        AppLog.d("=========设置月经开始Logic?-->>" + isYes);
        // The progress dialog is shown before the request is made; the user id, selected day,
        // answer and a CycleStartCallback built with the same answer are then passed to
        // AppDataManager.setCycleStartDay.
        showDialog(getResources().getString(R.string.hint_updateing));


        //调用管理类更新
        AppDataManager.getInstance().setCycleStartDay(
                uuid,
                selectedTime,
                isYes,
                new CycleStartCallback(this,isYes));
    }

    /**
     * @param isYes 设置结束月经是否 的显示隐藏
     */
    public void setEndSelectedYesUI(boolean isYes) {
        AppLog.d("=========设置月经结束UI?-->>" + isYes);
        mensesEndYes.setSelected(isYes);
        mensesEndNo.setSelected(!isYes);
    }

    /**
     * @param uuid         //UUID
     * @param selectedTime //用时间戳来表示
     * @param isMensesDay  //是否是月经最后一天
     */
    private void setMensEndDay(String uuid, final long selectedTime, final boolean isMensesDay) {
        AppLog.d("=========设置月经结束Logic?-->>" + isMensesDay + ", selectedTime__>>" + selectedTime + ", 格式化-->>" + TimeFormatUtil.getTime(selectedTime));

        // Same pattern as setMensStartDay, with CycleEndCallback carrying the answer to
        // AppDataManager.setMensesEndDay.
        showDialog(getResources().getString(R.string.hint_updateing));
        //调用管理类更新
        AppDataManager.getInstance().setMensesEndDay(uuid,selectedTime,isMensesDay,new CycleEndCallback(this,isMensesDay));
    }


    /**
     * 显示周期更新错误,因网络问题,或其他问题
     *
     * @param result
     */
    private void showCycleUpdateError(int result) {
        String msg;
        // -1 is the only code with its own network-error text; any other value, including 0 and
        // positive codes, shows the generic failure text in a confirm dialog whose listeners are
        // null.
        if (result == -1) {
            msg = getResources().getString(R.string.calender_hint_message_update_cycle_network_error);
        } else {
            msg = getResources().getString(R.string.calender_hint_message_update_cycle_failed);
        }
        new ConfirmDialog(this, msg, null, getResources().getString(R.string.button_confirm), null).show();
    }

    /**
     * 显示周期更新成功
     */
    final void showUpdateSuccessDialog() {
        new MessageDialog(this, getString(R.string.hint_successUpdate), true, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //解除注册事件总线
        EventBus.getDefault().unregister(this);
        // Clears the static launch argument so a stale date is not reused, unless the screen is
        // only recreated by a configuration change. The next launch must set targetUnix again, or
        // checkArguments throws.
        if (isFinishing()) {
            targetUnix = null;
        }
    }

    /**
     * SOURCE retention drops the annotation at compile time, so it only marks which ints the type
     * parameter expects. Any other int reaches the default branch, which only logs.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToggleType {
        int FUTURE_DAY = 0;
        int MENSES_DAY = 1;
        int NON_MENSES_DAY = 2;
    }

    public void toggleBottomLayout(@ToggleType int type,
                                   long selectTime,
                                   int type_day) {
        // FUTURE_DAY shows only featureLayout and ignores selectTime and type_day. The two menses
        // cases differ only in whether mensesLayoutFirstEnd is visible; both load the day's
        // records and set mensesInfoLayout from type_day.
        switch (type) {
            case ToggleType.FUTURE_DAY: {
                AppLog.d("显示未来日期布局");
                featureLayout.setVisibility(View.VISIBLE);
                mensesLayout.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                break;
            }
            case ToggleType.MENSES_DAY://月经
                AppLog.d("显示经期布局");
                featureLayout.setVisibility(View.GONE);
                mensesLayout.setVisibility(View.VISIBLE);
                mensesLayoutFirstEnd.setVisibility(View.VISIBLE);
                loadEventRecords(selectTime);
                updateMensInfoVisibility(type_day);
                break;
            case ToggleType.NON_MENSES_DAY://非月经
                AppLog.d("显示非经期布局");
                featureLayout.setVisibility(View.GONE);
                mensesLayout.setVisibility(View.VISIBLE);
                mensesLayoutFirstEnd.setVisibility(View.GONE);
                loadEventRecords(selectTime);
                updateMensInfoVisibility(type_day);
                break;
            default:
                AppLog.e("异常了!!!!");
                break;
        }
    }

    /**
     * 更新月经信息Visibility
     * @param calendarDayType 日期类型
     */
    private void updateMensInfoVisibility(int calendarDayType) {
        // mensesInfoLayout follows AcrInfoUtils.isMensDayType for the given day type, whichever
        // toggle branch called it.
        if (AcrInfoUtils.isMensDayType(calendarDayType)) {//如果是月经日类型
            mensesInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mensesInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新事件面板
     *
     * @param isNoMens 是否没有健康记录事件
     */
    private void updateEventPanel(boolean isNoMens) {
        // When isNoMens is true there are no records: the text becomes calender_text_log and the
        // list is hidden. When it is false, daily_text_log is shown along with the list. The edit
        // button is visible in both cases, so the health record screen can always be reached.
        eventLayout.setVisibility(View.VISIBLE);
        eventRecordLayout.setVisibility(View.VISIBLE);
        editEventButton.setVisibility(View.VISIBLE);//显示编辑按钮
        if (isNoMens) {
            eventNoneText.setText(getResources().getString(R.string.calender_text_log));
        }else{
            eventNoneText.setText(getResources().getString(R.string.daily_text_log));
        }
        eventListLayout.setVisibility(isNoMens ? View.GONE : View.VISIBLE);
    }

    private void showEventPanel(boolean isNoMens) {
        updateEventPanel(isNoMens);
        eventLayout.setVisibility(View.VISIBLE);
        eventListLayout.setVisibility(isNoMens ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载选中时间的健康记录事件
     *
     * @param selectTime 选中时间
     */
    @ai
    private void loadEventRecords(long selectTime) {
        //查询这个时间段的包含的事件
        ArrayList<EventRecord> eventRecords =
                EventHelper
                        .getEventLemonManagerInstance()
                        .queryHealthyRecordEventAndMensInfoListByTime(selectTime);

        AppLog.d("==========有健康记录事件事件?-->>" + !ListUtils.isEmpty(eventRecords) + ", 格式化-->>" + TimeFormatUtil.getTime(selectTime));

        // An empty result shows the empty panel without calling the adapter, so the hidden list
        // keeps whatever rows it held last.
        if (!ListUtils.isEmpty(eventRecords) ) {

            showEventPanel(false);
            eventAdapter.updateEventUI(eventRecords);
        } else {

            showEventPanel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies a refresh requested by an EventBus event that arrived while this screen was not
        // in front.
        checkRefreshUi(scrollView);
    }
    /**
     * 移动到选中的月份.
     */
    @ai
    private static void moveToSelectedMonth(CollapseScrollView calendarView) {

        //获取点击的日期
        final long unixTime = calendarView 	.getSelectedUnix();
        //日历
        Calendar calendar = Calendar.getInstance();
        //通过毫秒转
        final long millisecond = unixTime * 1000L;
        // getSelectedUnix is in seconds, so it is multiplied by 1000L to get milliseconds:
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        calendar.setTimeInMillis(millisecond);

        // Calendar.MONTH is zero-based, with January as 0. Year and month are read in the default
        // time zone of Calendar.getInstance().
        calendarView.moveToYearMonth(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), true);
    }
    /**
     * 检查刷新UI
     */
    public void checkRefreshUi(CollapseScrollView calendarView) {
        // The flag is cleared before the move, so one pending request produces exactly one move.
        if (needsRefresh) {
            needsRefresh = false;
            moveToSelectedMonth(calendarView);
        }

    }

    /****************************自定义Event事件***************************/

    /**
     * 数据变化的事件
     */
    public void onEventMainThread(DataChangedEvent event) {
        AppLog.d("========日历界面 健康记录页面数据 和经期详情 事件做更改 ============>>" + TimeFormatUtil.getTime(event.time));

        // The move happens immediately but the flag stays set, so the next onResume moves to the
        // selected month again and clears it.
        needsRefresh = true;

        moveToSelectedMonth(scrollView);
    }


    public void onEventMainThread(BbtUpdateEvent event) {
        AppLog.d("========更新日历页面====== bbt库生理周期更新了 ======>>" + TimeFormatUtil.getTime(scrollView.getSelectedUnix()) );

        // Unlike the DataChangedEvent handler, this one goes through checkRefreshUi, which moves
        // once and clears the flag.
        needsRefresh = true;
        checkRefreshUi(scrollView);
    }

    private void showForbiddenMessage(long command)
    {
        // Flags are tested in a fixed order and only the first set one shows a dialog. For
        // example, a command with both 0x2000000000L and 0x100000000L set shows only the first
        // message. The final branch only logs, and only when none of the listed bits are set and
        // 0x1000000000L is clear as well; with 0x1000000000L alone, nothing happens.
        if ((command & 0x2000000000L) != 0)//月经时间过长
        {
            showMessageDialog(R.string.calender_frobid_message_menses_too_long);
        }
        else if ((command & 0x4000000000L) != 0)
        {
            showMessageDialog(R.string.calender_frobid_message_cycle_too_long);
        }
        else if ((command & 0x8000000000L) != 0)
        {
            showMessageDialog(R.string.calender_frobid_message_no_cycle);
        }
        else if ((command & 0x10000000000L) != 0)
        {
            showMessageDialog(R.string.calender_frobid_message_cycle_start_time_error);
        }
        else if ((command & 0x20000000000L) != 0)//默认错误
        {
            showMessageDialog(R.string.calender_frobid_message_default_error);
        }
        else if ((command & 0x100000000L) != 0)
        {
            showMessageDialog(R.string.calender_hint_message_menses_too_short);
        }
        else if ((command & 0x200000000L) != 0)
        {
            showMessageDialog(R.string.calender_hint_message_menses_too_long);
        }
        else if ((command & 0x400000000L) != 0)
        {
            showMessageDialog(R.string.calender_hint_message_cycle_too_short);
        }
        else if ((command & 0x800000000L) != 0)
        {
            showMessageDialog(R.string.calender_hint_message_cycle_too_long);
        }
        else if ((command & 0x1000000000L) == 0)
        {
            Log.d(LOG_TAG, "onEventMainThread: 周期计算状态码不需要处理: " + command);
        }
    }

    /**
     * Holds the last dialog from showMessageDialog, which cancels it before creating a new one, so
     * at most one such dialog is open at a time.
     */
    private ConfirmDialog dialog;

    private void showMessageDialog(int resourcesId)
    {
        if (dialog != null)
        {
            dialog.cancel();
            dialog = null;
        }
        dialog = new ConfirmDialog(CalendarActivity.this, getResources().getString(resourcesId), null,
                getResources().getString(R.string.button_confirm),
                new CancelCallback(CalendarActivity.this));
        dialog.show();
    }

}
