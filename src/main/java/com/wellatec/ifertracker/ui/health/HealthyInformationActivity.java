/*
 * Runs the health log screen for one day, whose timestamp comes from the launching intent. The day
 * is shown as collapsible sections of option icons. A tap on an option toggles it and clears the
 * section's previous choice, which keeps at most one choice per row. The chosen value goes into a
 * public field and onto the section's header icon, and an event is then written or deleted through
 * HealthEventUtils, keyed by the section number and the timestamp. All option icons are found
 * through selectableViews, a map from section number to a map from option value to view.
 * initSelectableViews must create the inner maps before bindSelectableViews fills them, and every
 * select method reads them afterwards. Weight, sleep times, custom text and symptoms are edited
 * through a picker, HealthEventUtils time pickers and two other activities.
 */
package com.wellatec.ifertracker.ui.health;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.k;
import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.SizedDialog;
import com.wellatec.eventlibrary.header.event.CervicalMucusEvent;
import com.wellatec.eventlibrary.header.event.DrinkingEvent;
import com.wellatec.eventlibrary.header.event.EmotionEvent;
import com.wellatec.eventlibrary.header.event.OvuTestEvent;
import com.wellatec.eventlibrary.header.event.PregTestEvent;
import com.wellatec.eventlibrary.header.event.SexEvent;
import com.wellatec.eventlibrary.header.event.SleepQualityEvent;
import com.wellatec.eventlibrary.header.event.SmokingEvent;
import com.wellatec.eventlibrary.header.event.SportsLengthEvent;
import com.wellatec.eventlibrary.header.event.StressEvent;
import com.wellatec.eventlibrary.header.event.WeightEvent;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.settings.event.UnitTypeEvent;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.log.LogTag;

import de.greenrobot.event.EventBus;

/**
 *  健康信息
 */
public class HealthyInformationActivity extends BaseActivity2 {

    /**
     * Tag text added to the debug message written when the weight unit changes in the picker
     * callback.
     */
    private static final String LOG_TAG = "HealthyInformation";
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 2;


    /**
     * Added to the values of the second cervical mucus row so both rows share one inner map
     * without key clashes: value 2 of that row is stored and looked up under key 1002, while the
     * first row uses 1 to 3.
     */
    public static final int EXTRA_ID_OFFSET = 1000;
    /**
     * Key of the long extra read in readIntentExtras; the bundles built for DefinedActivity and
     * SymptomActivity use the same literal string for the same timestamp.
     */
    public static final String EXTRA_UNIX_TIME = "unixTime";
    /**
     * Day being edited, set once in readIntentExtras; every event write and delete on this screen
     * passes it, so all records made here belong to that day.
     */
    private long timestamp;

    private TextView titleTv;
    /**
     * Shows the custom text; filled from the result that DefinedActivity returns with result code
     * 301.
     */
    public TextView definedTv;
    /**
     * Each child layout below is the collapsible body of one section; a tap on the matching parent
     * layout flips it between VISIBLE and GONE through toggleVisibility.
     */
    private LinearLayout loveChildLayout; //喜爱
    private LinearLayout testPaperChildLayout; //排卵测试纸
    private LinearLayout earlyPregnantChildLayout; //早早孕测试纸
    private LinearLayout cervicalMucusChildLayout; //宫颈粘液
    private LinearLayout sleepChildLayout; //睡眠
    private LinearLayout sportChildLayout; //运动
    private LinearLayout smokeChildLayout; //吸烟
    private LinearLayout drinkChildLayout; //酒精
    private LinearLayout pressureChildLayout; //压力
    private LinearLayout moodsChildLayout; //心情
    /**
     * Holds only the most recently built help dialog; the cancel branch in onNoDoubleClick and
     * onDestroy act on this single reference, so opening another help dialog replaces it.
     */
    private SizedDialog dialog4;
    /**
     * Screen width in dp, computed in initView and passed as an int to each help dialog when it is
     * created.
     */
    private float screenWidthDp;

    /**
     * Header icons, one per section, assigned at the end of bindSelectableViews; the select
     * methods set them to the drawable of the value just tapped, in its new selected or unselected
     * state.
     */
    public ImageView loveIv; //喜爱
    public ImageView testPaperIv; //排卵测试纸
    public ImageView earlyPregnantIv; //早早孕测试纸
    public ImageView cervicalMucusIv; //宫颈粘液
    public ImageView sleepIv; //睡眠
    public ImageView sportIv; //运动
    public ImageView smokeIv; //吸烟
    public ImageView drinkIv; //酒精
    public ImageView pressureIv; //压力
    public ImageView moodsIv; //心情

    /**
     * Shows the text returned by the weight picker; its hint shows the pound unit when pounds are
     * the stored weight unit.
     */
    public TextView weightTv; //体重

    /**
     * Sent to DefinedActivity as the current text and replaced by the text it returns.
     */
    public String  definedText; //自定义

    /**喜爱*/
    public int loveSelected = 0;
    /**试验纸*/
    public int testPaperSelected = -1;  //排卵
    /**
     * The two test rows use option values 0 to 2, so 0 is a real choice here and -1 marks no
     * choice; -1 is never a key in their inner maps, so looking up the previous view with it
     * yields null.
     */
    public int earlyPregnantSelected = -1;  //测孕
    /**宫颈粘液*/
    public int cervicalMucusAltSelected = 0; //排卵状态
    /**
     * Value 1 to 3 of the first cervical mucus row, 0 when none; the field above holds the second
     * row's value 1 to 3 without the offset, also 0 when none. Both go into one cervical mucus
     * event.
     */
    public int cervicalMucusSelected = 0; //是否开启的状态
    /**睡眠*/
    public int sleepSelected = 0;
    /**运动*/
    public int sportSelected = 0;
    /**吸烟*/
    public int smokeSelected = 0;
    /**酒精*/
    public int drinkSelected = 0;
    /**压力*/
    public int pressureSelected = 0;
    /**心情*/
    public int moodsSelected = 0;
    /**体重*/
    public int weightValue = 0;


    /**副presenter*/
    public HealthyInformationUpdater presenter;
    /**可以被选中的view的集合*/
    public SparseArray<SparseArray<ImageView>> selectableViews = new SparseArray<>();
    /**睡眠时间*/
    public int sleepStartTime = 0;
    /**
     * Last times received in showSleepTimeResult, 0 until one is picked; both are written into
     * every sleep event together with sleepSelected, and each is passed back to the time picker as
     * its current value.
     */
    public int wakeupTime = 0;


    @Override
    public void setContentLayout() {
        // Every findViewById call in initView and bindSelectableViews resolves against this
        // layout.
        setContentView(R.layout.activity_healthy_information);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Runs before any view work, so a launch without a valid timestamp throws before the
        // screen is built.
        readIntentExtras();
        // Creates the empty inner maps that bindSelectableViews fills; it has to run first,
        // because bindSelectableViews calls get(key).put(...) and a missing key would give null
        // there.
        initSelectableViews();

        // The updater is built with this activity, and many fields here are public, so code
        // outside this class can read or set them.
        presenter = new HealthyInformationUpdater(this);
    }

    /**
     * 主要是给需要选择的控件一个集合
     */
    private void initSelectableViews() {
        // Each key is the same number that the select methods pass to HealthEventUtils for the
        // section's events: 327683 love, 65543 ovulation test, 327684 pregnancy test, 65542
        // cervical mucus, 131075 sleep, 131076 sport, 131077 smoke, 131078 drink, 196609 pressure,
        // 196610 moods.
        selectableViews.put(327683, new SparseArray<ImageView>());
        selectableViews.put(65543, new SparseArray<ImageView>());
        selectableViews.put(327684, new SparseArray<ImageView>());
        selectableViews.put(65542, new SparseArray<ImageView>());
        selectableViews.put(131075, new SparseArray<ImageView>());
        selectableViews.put(131076, new SparseArray<ImageView>());
        selectableViews.put(131077, new SparseArray<ImageView>());
        selectableViews.put(131078, new SparseArray<ImageView>());
        selectableViews.put(196609, new SparseArray<ImageView>());
        selectableViews.put(196610, new SparseArray<ImageView>());
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.healthy_information_title_tv);
        definedTv = (TextView) findViewById(R.id.include_defined_tv);

        ((LinearLayout) findViewById(R.id.healthy_information_love).findViewById(R.id.include_love_container_parent_layout)).setOnClickListener(this);
        // Each section is an included layout. Its parent layout gets this activity as click
        // listener, and its child layout is kept so the parent click can show or hide it.
        loveChildLayout = (LinearLayout) findViewById(R.id.healthy_information_love).findViewById(R.id.include_love_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_test_paper).findViewById(R.id.include_test_paper_container_parent_layout)).setOnClickListener(this);
        testPaperChildLayout = (LinearLayout) findViewById(R.id.healthy_information_test_paper).findViewById(R.id.include_test_paper_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_early_pregnant).findViewById(R.id.include_early_pregnant_container_parent_layout)).setOnClickListener(this);
        earlyPregnantChildLayout = (LinearLayout) findViewById(R.id.healthy_information_early_pregnant).findViewById(R.id.include_early_pregnant_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_cervical_mucus).findViewById(R.id.include_cervical_mucus_container_parent_layout)).setOnClickListener(this);
        cervicalMucusChildLayout = (LinearLayout) findViewById(R.id.healthy_information_cervical_mucus).findViewById(R.id.include_cervical_mucus_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_sleep).findViewById(R.id.include_sleep_container_parent_layout)).setOnClickListener(this);
        sleepChildLayout = (LinearLayout) findViewById(R.id.healthy_information_sleep).findViewById(R.id.include_sleep_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_sport).findViewById(R.id.include_sport_container_parent_layout)).setOnClickListener(this);
        sportChildLayout = (LinearLayout) findViewById(R.id.healthy_information_sport).findViewById(R.id.include_sport_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_smoke).findViewById(R.id.include_smoke_container_parent_layout)).setOnClickListener(this);
        smokeChildLayout = (LinearLayout) findViewById(R.id.healthy_information_smoke).findViewById(R.id.include_smoke_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_drink).findViewById(R.id.include_drink_container_parent_layout)).setOnClickListener(this);
        drinkChildLayout = (LinearLayout) findViewById(R.id.healthy_information_drink).findViewById(R.id.include_drink_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_pressure).findViewById(R.id.include_pressure_container_parent_layout)).setOnClickListener(this);
        pressureChildLayout = (LinearLayout) findViewById(R.id.healthy_information_pressure).findViewById(R.id.include_pressure_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_moods).findViewById(R.id.include_moods_container_parent_layout)).setOnClickListener(this);
        moodsChildLayout = (LinearLayout) findViewById(R.id.healthy_information_moods).findViewById(R.id.include_moods_container_child_layout);

        ((LinearLayout) findViewById(R.id.healthy_information_defined)).setOnClickListener(this); //自定义

        ((LinearLayout) findViewById(R.id.healthy_information_symptom)).setOnClickListener(this); //疾病与症状

        ((LinearLayout) findViewById(R.id.healthy_information_weight)).setOnClickListener(this); //体重

        // The three help titles are drawn underlined, and a tap on one opens its help dialog
        // through the matching branch in onNoDoubleClick.
        TextView testTv = (TextView) findViewById(R.id.healthy_information_test_paper).findViewById(R.id.include_test_paper_title_tv); //试纸下的帮助
        testTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        testTv.setOnClickListener(this);

        TextView earlyTestTv = (TextView) findViewById(R.id.healthy_information_early_pregnant).findViewById(R.id.include_early_pregnant_title_tv); //早早孕试纸下的帮助
        earlyTestTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        earlyTestTv.setOnClickListener(this);

        TextView cervicalMucusTv = (TextView) findViewById(R.id.healthy_information_cervical_mucus).findViewById(R.id.include_cervical_mucus_title_tv); //宫颈粘液帮助
        cervicalMucusTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        cervicalMucusTv.setOnClickListener(this);

        ((ImageView) findViewById(R.id.healthy_information_back_iv)).setOnClickListener(this); //后退
        /*求dialog的宽*/
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Converts the pixel width to dp: a 1080 px wide display at density 3.0 gives 360, which
        // is cast to int when each help dialog is created.
        screenWidthDp = getWindowManager().getDefaultDisplay().getWidth() / density;


        weightTv = (TextView) findViewById(R.id.include_weight_tv);
        // A false weight unit preference means pounds (the weight callback saves true only for
        // unit 0, read as kg), so the hint then gets the pound unit appended to the no-content
        // text.
        if (!UnitPreferences.getWeightUnit()) {
            weightTv.setHint(getString(R.string.no_content) + getString(R.string.weight_unit_lb));
        }


        // Both sleep time rows send their clicks to onNoDoubleClick, which opens the time picker
        // with type 0x1 for bedtime or 0x2 for wake-up.
        findViewById(R.id.include_sleep_start_sleep_layout).setOnClickListener(this);
        findViewById(R.id.include_sleep_wakeup_layout).setOnClickListener(this);
        sleepStartTv = (TextView) findViewById(R.id.include_sleep_start_sleep_tv);
        wakeupTv = (TextView) findViewById(R.id.include_sleep_wakeup_tv);

    }
    /**
     * Show the formatted bedtime and wake-up time set in showSleepTimeResult; they are assigned in
     * initView even though they are declared here.
     */
    public TextView sleepStartTv,wakeupTv; //睡觉和起床

    @Override
    public void dealLogicAfterInitView() {
        // Binding runs before HealthEventUtils.initHealthyView receives this activity, so the
        // option views, the selectable map and the header icons are already assigned when it is
        // called.
        bindSelectableViews();
        String date = DateUtils.getYMD(timestamp);
        // The title shows the day of the timestamp as formatted by DateUtils.getYMD.
        titleTv.setText(date);

        HealthEventUtils.initHealthyView(this, timestamp);
    }

    /**
     * 给各个可选择的事件内的view设置点击监听, 并以选项值为key存入{@link #selectableViews}内对应事件的集合,
     * 之后直接get(key)即可取到对应的view.
     */
    private void bindSelectableViews() {
        /**喜爱*/
        ImageView  loveIv1 = (ImageView)findViewById(R.id.include_love_iv_01);
        // Every option view gets this activity as click listener and is stored under the value
        // that its select method records, so a stored value can later be turned back into its
        // view.
        loveIv1.setOnClickListener(this);
        ImageView  loveIv2 = (ImageView)findViewById(R.id.include_love_iv_02);
        loveIv2.setOnClickListener(this);
        ImageView  loveIv3 = (ImageView)findViewById(R.id.include_love_iv_03);
        loveIv3.setOnClickListener(this);
        ImageView  loveIv4 = (ImageView)findViewById(R.id.include_love_iv_04);
        loveIv4.setOnClickListener(this);
        SparseArray<ImageView> loveImageViews = selectableViews.get(327683);
        // Love uses values 1 to 4; key 0 is never stored, so a loveSelected of 0 finds no previous
        // view.
        loveImageViews.put(1, loveIv1);
        loveImageViews.put(2, loveIv2);
        loveImageViews.put(3, loveIv3);
        loveImageViews.put(4, loveIv4);


        /**排卵纸*/
        ImageView  testIv1 = (ImageView)findViewById(R.id.include_test_paper_iv_01);
        testIv1.setOnClickListener(this);
        ImageView  testIv2 = (ImageView)findViewById(R.id.include_test_paper_iv_02);
        testIv2.setOnClickListener(this);
        ImageView  testIv3 = (ImageView)findViewById(R.id.include_test_paper_iv_03);
        testIv3.setOnClickListener(this);
        SparseArray<ImageView> testImageViews = selectableViews.get(65543);
        // Ovulation test values start at 0, which is why its "no choice" value is -1 and not 0.
        testImageViews.put(0, testIv1);
        testImageViews.put(1, testIv2);
        testImageViews.put(2, testIv3);

        /**测孕纸*/
        ImageView  pregIv1 = (ImageView)findViewById(R.id.include_earlyPregnant_iv_01);
        pregIv1.setOnClickListener(this);
        ImageView  pregIv2 = (ImageView)findViewById(R.id.include_earlyPregnant_iv_02);
        pregIv2.setOnClickListener(this);
        ImageView  pregIv3 = (ImageView)findViewById(R.id.include_earlyPregnant_iv_03);
        pregIv3.setOnClickListener(this);
        SparseArray<ImageView> pregImageViews = selectableViews.get(327684);
        pregImageViews.put(0, pregIv1);
        pregImageViews.put(1, pregIv2);
        pregImageViews.put(2, pregIv3);

        /**宫颈粘液*/
        ImageView  cervicalIv1 = (ImageView)findViewById(R.id.include_cervical_01);
        cervicalIv1.setOnClickListener(this);
        ImageView  cervicalIv2 = (ImageView)findViewById(R.id.include_cervical_02);
        cervicalIv2.setOnClickListener(this);
        ImageView  cervicalIv3 = (ImageView)findViewById(R.id.include_cervical_03);
        cervicalIv3.setOnClickListener(this);
        ImageView  cervicalIv4 = (ImageView)findViewById(R.id.include_cervical_04);
        cervicalIv4.setOnClickListener(this);
        ImageView  cervicalIv5 = (ImageView)findViewById(R.id.include_cervical_05);
        cervicalIv5.setOnClickListener(this);
        ImageView  cervicalIv6 = (ImageView)findViewById(R.id.include_cervical_06);
        cervicalIv6.setOnClickListener(this);
        SparseArray<ImageView> cervicalMucusImageViews = selectableViews.get(65542);
        // One inner map holds both cervical rows: 1 to 3 for the first row and 1001 to 1003, that
        // is value plus EXTRA_ID_OFFSET, for the second.
        cervicalMucusImageViews.put(1, cervicalIv1);
        cervicalMucusImageViews.put(2, cervicalIv2);
        cervicalMucusImageViews.put(3, cervicalIv3);
        cervicalMucusImageViews.put(1001, cervicalIv4);
        cervicalMucusImageViews.put(1002, cervicalIv5);
        cervicalMucusImageViews.put(1003, cervicalIv6);

        /**睡眠*/
        ImageView  sleepIv1 = (ImageView)findViewById(R.id.include_sleep_iv_01);
        sleepIv1.setOnClickListener(this);
        ImageView  sleepIv2 = (ImageView)findViewById(R.id.include_sleep_iv_02);
        sleepIv2.setOnClickListener(this);
        ImageView  sleepIv3 = (ImageView)findViewById(R.id.include_sleep_iv_03);
        sleepIv3.setOnClickListener(this);
        ImageView  sleepIv4 = (ImageView)findViewById(R.id.include_sleep_iv_04);
        sleepIv4.setOnClickListener(this);
        SparseArray<ImageView> sleepImageViews = selectableViews.get(131075);
        // Sleep values run in reverse order of the icons: the first icon stores 4 and the last
        // stores 1. onNoDoubleClick uses the same reversed mapping, so a change to one side needs
        // the same change on the other.
        sleepImageViews.put(4, sleepIv1);
        sleepImageViews.put(3, sleepIv2);
        sleepImageViews.put(2, sleepIv3);
        sleepImageViews.put(1, sleepIv4);

        /**运动*/
        ImageView  sportIv1 = (ImageView)findViewById(R.id.include_sport_iv_01);
        sportIv1.setOnClickListener(this);
        ImageView  sportIv2 = (ImageView)findViewById(R.id.include_sport_iv_02);
        sportIv2.setOnClickListener(this);
        ImageView  sportIv3 = (ImageView)findViewById(R.id.include_sport_iv_03);
        sportIv3.setOnClickListener(this);
        SparseArray<ImageView> sportImageViews = selectableViews.get(131076);
        // Sport, smoke, drink and pressure use values from 1 up to their icon count, and moods use
        // 1 to 5, so 0 is free to mean no choice in each of them.
        sportImageViews.put(1, sportIv1);
        sportImageViews.put(2, sportIv2);
        sportImageViews.put(3, sportIv3);

        /**吸烟*/
        ImageView  smokeIv1 = (ImageView)findViewById(R.id.include_smoke_iv_01);
        smokeIv1.setOnClickListener(this);
        ImageView  smokeIv2 = (ImageView)findViewById(R.id.include_smoke_iv_02);
        smokeIv2.setOnClickListener(this);
        ImageView  smokeIv3 = (ImageView)findViewById(R.id.include_smoke_iv_03);
        smokeIv3.setOnClickListener(this);
        ImageView  smokeIv4 = (ImageView)findViewById(R.id.include_smoke_iv_04);
        smokeIv4.setOnClickListener(this);
        SparseArray<ImageView> smokeImageViews = selectableViews.get(131077);
        smokeImageViews.put(1, smokeIv1);
        smokeImageViews.put(2, smokeIv2);
        smokeImageViews.put(3, smokeIv3);
        smokeImageViews.put(4, smokeIv4);

        /**酒精*/
        ImageView  drinkIv1 = (ImageView)findViewById(R.id.include_drink_iv_01);
        drinkIv1.setOnClickListener(this);
        ImageView  drinkIv2 = (ImageView)findViewById(R.id.include_drink_iv_02);
        drinkIv2.setOnClickListener(this);
        ImageView  drinkIv3 = (ImageView)findViewById(R.id.include_drink_iv_03);
        drinkIv3.setOnClickListener(this);
        SparseArray<ImageView> drinkImageViews = selectableViews.get(131078);
        drinkImageViews.put(1, drinkIv1);
        drinkImageViews.put(2, drinkIv2);
        drinkImageViews.put(3, drinkIv3);

        /**压力*/
        ImageView  stressIv1 = (ImageView)findViewById(R.id.include_pressure_iv_01);
        stressIv1.setOnClickListener(this);
        ImageView  stressIv2 = (ImageView)findViewById(R.id.include_pressure_iv_02);
        stressIv2.setOnClickListener(this);
        ImageView  stressIv3 = (ImageView)findViewById(R.id.include_pressure_iv_03);
        stressIv3.setOnClickListener(this);
        SparseArray<ImageView> stressImageViews = selectableViews.get(196609);
        stressImageViews.put(1, stressIv1);
        stressImageViews.put(2, stressIv2);
        stressImageViews.put(3, stressIv3);

        /**心情*/
        ImageView  moodIv1 = (ImageView)findViewById(R.id.include_moods_iv_01);
        moodIv1.setOnClickListener(this);
        ImageView  moodIv2 = (ImageView)findViewById(R.id.include_moods_iv_02);
        moodIv2.setOnClickListener(this);
        ImageView  moodIv3 = (ImageView)findViewById(R.id.include_moods_iv_03);
        moodIv3.setOnClickListener(this);
        ImageView  moodIv4 = (ImageView)findViewById(R.id.include_moods_iv_04);
        moodIv4.setOnClickListener(this);
        ImageView  moodIv5 = (ImageView)findViewById(R.id.include_moods_iv_05);
        moodIv5.setOnClickListener(this);
        SparseArray<ImageView> moodImageViews = selectableViews.get(196610);
        moodImageViews.put(1, moodIv1);
        moodImageViews.put(2, moodIv2);
        moodImageViews.put(3, moodIv3);
        moodImageViews.put(4, moodIv4);
        moodImageViews.put(5, moodIv5);

        /**绑定外部的icon*/
        loveIv  = (ImageView)findViewById(R.id.include_love_iv);
        testPaperIv  = (ImageView)findViewById(R.id.include_test_paper_iv);
        earlyPregnantIv  = (ImageView)findViewById(R.id.include_early_pregnant_iv);
        sportIv  = (ImageView)findViewById(R.id.include_sport_iv);
        smokeIv  = (ImageView)findViewById(R.id.include_smoke_iv);
        drinkIv  = (ImageView)findViewById(R.id.include_drink_iv);
        pressureIv  = (ImageView)findViewById(R.id.include_pressure_iv);
        moodsIv  = (ImageView)findViewById(R.id.include_moods_iv);
        cervicalMucusIv  = (ImageView)findViewById(R.id.include_cervical_mucus_iv);
        sleepIv  = (ImageView)findViewById(R.id.include_sleep_iv);

    }


    /**
     * Requires an extras bundle containing the timestamp; either one missing throws a
     * RuntimeException and the screen cannot start.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new RuntimeException("必须传bundle数据");
        }
        // Long.MAX_VALUE is the default marker for an absent extra, so the check below also
        // rejects an intent that passes exactly that value.
        timestamp = bundle.getLong(EXTRA_UNIX_TIME, Long.MAX_VALUE);

        if (timestamp == Long.MAX_VALUE) {
            throw new RuntimeException("参数错误");
        }
    }

    /**
     * Single dispatcher for every listener set to this activity: the view id picks one branch of
     * the chain, and an id not listed falls through with no effect.
     */
    @Override
    public void onNoDoubleClick(View v) {

        int id = v.getId();

        /** 宫颈粘液 */
        if (id == R.id.include_cervical_01) {
            // The first three cervical icons form one row and the next three form the second row;
            // the second row passes 1 to 3, and selectCervicalMucusAlt adds EXTRA_ID_OFFSET
            // itself.
            selectCervicalMucus(1);
        } else if (id == R.id.include_cervical_02) {
            selectCervicalMucus(2);
        } else if (id == R.id.include_cervical_03) {
            selectCervicalMucus(3);

        } else if (id == R.id.include_cervical_04) {
            selectCervicalMucusAlt(1);
        } else if (id == R.id.include_cervical_05) {
            selectCervicalMucusAlt(2);
        } else if (id == R.id.include_cervical_06) {
            selectCervicalMucusAlt(3);

            /** 喝 */
        } else if (id == R.id.include_drink_iv_01) {
            selectDrink(1);
        } else if (id == R.id.include_drink_iv_02) {
            selectDrink(2);
        } else if (id == R.id.include_drink_iv_03) {
            selectDrink(3);

            /** 早早孕试纸 */
        } else if (id == R.id.include_earlyPregnant_iv_01) {
            selectEarlyPregnant(0);
        } else if (id == R.id.include_earlyPregnant_iv_02) {
            selectEarlyPregnant(1);
        } else if (id == R.id.include_earlyPregnant_iv_03) {
            selectEarlyPregnant(2);

            /** 喜欢 */
        } else if (id == R.id.include_love_iv_01) {
            selectLove(1);
        } else if (id == R.id.include_love_iv_02) {
            selectLove(2);
        } else if (id == R.id.include_love_iv_03) {
            selectLove(3);
        } else if (id == R.id.include_love_iv_04) {
            selectLove(4);

            /** 心情 */
        } else if (id == R.id.include_moods_iv_01) {
            selectMoods(1);
        } else if (id == R.id.include_moods_iv_02) {
            selectMoods(2);
        } else if (id == R.id.include_moods_iv_03) {
            selectMoods(3);
        } else if (id == R.id.include_moods_iv_04) {
            selectMoods(4);
        } else if (id == R.id.include_moods_iv_05) {
            selectMoods(5);

            /** 压力 */
        } else if (id == R.id.include_pressure_iv_01) {
            selectPressure(1);
        } else if (id == R.id.include_pressure_iv_02) {
            selectPressure(2);
        } else if (id == R.id.include_pressure_iv_03) {
            selectPressure(3);

            /** 睡眠 */
        } else if (id == R.id.include_sleep_iv_01) {
            // The icon order is reversed here to match bindSelectableViews: icon 01 is value 4 and
            // icon 04 is value 1.
            selectSleep(4);
        } else if (id == R.id.include_sleep_iv_02) {
            selectSleep(3);
        } else if (id == R.id.include_sleep_iv_03) {
            selectSleep(2);
        } else if (id == R.id.include_sleep_iv_04) {
            selectSleep(1);
        } else if (id == R.id.include_sleep_start_sleep_layout) {
            // Type 0x1 is bedtime and 0x2 is wake-up; the current time and the day go with it, and
            // showSleepTimeResult expects the same two type codes back.
            HealthEventUtils.showSleepTimePicker(this,0x1,sleepStartTime,timestamp);
        } else if (id == R.id.include_sleep_wakeup_layout) {
            HealthEventUtils.showSleepTimePicker(this,0x2,wakeupTime,timestamp);
            /** 抽烟 */
        } else if (id == R.id.include_smoke_iv_01) {
            selectSmoke(1);
        } else if (id == R.id.include_smoke_iv_02) {
            selectSmoke(2);
        } else if (id == R.id.include_smoke_iv_03) {
            selectSmoke(3);
        } else if (id == R.id.include_smoke_iv_04) {
            selectSmoke(4);

            /** 运动 */
        } else if (id == R.id.include_sport_iv_01) {
            selectSport(1);
        } else if (id == R.id.include_sport_iv_02) {
            selectSport(2);
        } else if (id == R.id.include_sport_iv_03) {
            selectSport(3);

            /** 排卵测试纸 */
        } else if (id == R.id.include_test_paper_iv_01) {
            selectTestPaper(0);
        } else if (id == R.id.include_test_paper_iv_02) {
            selectTestPaper(1);
        } else if (id == R.id.include_test_paper_iv_03) {
            selectTestPaper(2);
        } else if (id == R.id.include_test_paper_title_tv) {
            // Builds the help dialog from the section key. Its cancel icon gets this activity as
            // listener, so a tap there comes back to the dialog_test_cancel_iv branch below.
            dialog4 = new SizedDialog(this, buildDialogView(65543), (int) screenWidthDp, R.style.MyDialog);
            View dialogCancelIv = dialog4.findViewById(R.id.dialog_test_cancel_iv);
            dialogCancelIv.setOnClickListener(this);
            dialog4.show();

        } else if (id == R.id.dialog_test_cancel_iv) {
            // Cancels whichever help dialog was built last, since all three help branches store
            // their dialog in dialog4.
            dialog4.cancel();

            /****************控制容器*******************/
        } else if (id == R.id.include_cervical_mucus_container_parent_layout) {//宫颈粘液点击事件
            // Header taps only show or hide the section body; they never change a selection or
            // write an event.
            toggleVisibility(cervicalMucusChildLayout);
        } else if (id == R.id.include_cervical_mucus_title_tv) {
            dialog4 = new SizedDialog(this, buildDialogView(65542), (int) screenWidthDp, R.style.MyDialog);
            View dialogCancelIv = dialog4.findViewById(R.id.dialog_test_cancel_iv);
            dialogCancelIv.setOnClickListener(this);
            dialog4.show();

        } else if (id == R.id.include_drink_container_parent_layout) { //饮用
            toggleVisibility(drinkChildLayout);

        } else if (id == R.id.include_early_pregnant_container_parent_layout) { //早早孕试纸
            toggleVisibility(earlyPregnantChildLayout);
        } else if (id == R.id.include_early_pregnant_title_tv) {
            dialog4 = new SizedDialog(this, buildDialogView(327684), (int) screenWidthDp, R.style.MyDialog);
            View dialogCancelIv = dialog4.findViewById(R.id.dialog_test_cancel_iv);
            dialogCancelIv.setOnClickListener(this);
            dialog4.show();

        } else if (id == R.id.include_love_container_parent_layout) { //爱情
            toggleVisibility(loveChildLayout);

        } else if (id == R.id.include_moods_container_parent_layout) { //心情
            toggleVisibility(moodsChildLayout);

        } else if (id == R.id.include_pressure_container_parent_layout) { //压力
            toggleVisibility(pressureChildLayout);

        } else if (id == R.id.include_sleep_container_parent_layout) { //睡眠
            toggleVisibility(sleepChildLayout);

        } else if (id == R.id.include_smoke_container_parent_layout) { //抽烟
            toggleVisibility(smokeChildLayout);

        } else if (id == R.id.include_sport_container_parent_layout) { //运动
            toggleVisibility(sportChildLayout);

        } else if (id == R.id.include_test_paper_container_parent_layout) { //排卵试纸
            toggleVisibility(testPaperChildLayout);

            /*************以下是三大区**********************/
        } else if (id == R.id.healthy_information_defined) { //自定义
            Bundle bundle = new Bundle();
            bundle.putString("definedStr", definedText);
            bundle.putLong("unixTime", timestamp);
            // Started for result with request code 201; onActivityResult tests only the result
            // code 301, not this request code.
            ActivityNavigator.skipForResult(this, DefinedActivity.class, bundle, 201);


        } else if (id == R.id.healthy_information_symptom) { //疾病与症状
            Bundle bundle = new Bundle();
            bundle.putLong("unixTime", timestamp);

            // The long returned by querySymptom for this day is sent on unchanged; SymptomActivity
            // is started without a result, so nothing comes back to this screen from it.
            bundle.putLong("flag_binary_data",
                    CommonUtils.getEventLemonManagerInstance().querySymptom(timestamp));
            ActivityNavigator.skip(this, SymptomActivity.class, bundle);


        } else if (id == R.id.healthy_information_weight) { //体重
            showWeightPicker();


        } else if (id == R.id.healthy_information_back_iv) { //后退
            // The back icon sets the same RESULT_OK as onBackPressed before closing the screen.
            setResult(RESULT_OK);
            finish();

        }
    }

    /**
     * 测试纸的时候，弹出dialog
     */
    private View buildDialogView(int iconType) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent view. The title and content are then chosen by section key, and
        // any key other than the three cases leaves the layout's own text in place.
        View view = inflater.inflate(R.layout.dialog_test_paper, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        String help_title;
        String help_content;
        switch (iconType) {
            case 65543: //排卵试纸
                help_title = getString(R.string.log_test_ovulation_title);
                help_content = getString(R.string.log_help_test_ovulation_content);
                titleTv.setText(help_title);
                contentTv.setText(help_content);
                break;

            case 327684://早早孕试纸
                help_title = getString(R.string.log_test_pregnant_title);
                help_content = getString(R.string.log_help_test_pregnant_content);
                titleTv.setText(help_title);
                contentTv.setText(help_content);
                break;

            case 65542: //宫颈粘液
                help_title = getString(R.string.log_mucus_title);
                help_content = getString(R.string.log_help_mucus_content);
                titleTv.setText(help_title);
                contentTv.setText(help_content);
                break;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), which finishes the screen. The caller
        // receives RESULT_OK on this path as well as from the back icon.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 选择爱心
     * @param loveType
     */
    @UiThread
    private void selectLove(int loveType) {
        /**
         * 1. 根据对应的eventId查找相应图片集合(id, ImageView)
         * 2. 切换状态
         */
        ImageView currentLoveIv = selectableViews.get(327683).get(loveType);

        // Toggles the tapped icon and reads back its new state; this state alone decides below
        // whether the choice is kept or cleared.
        currentLoveIv.setSelected(!currentLoveIv.isSelected());
        boolean selected = currentLoveIv.isSelected();
        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         *
         */
        int currentLoveDraw = HealthEventUtils.getImageViewResourceId(327683, loveType, selected);
        // Example: with loveSelected 2, a tap on icon 3 selects it here; icon 2 is reset in the
        // block below, loveSelected becomes 3, the header shows the selected drawable of 3 and an
        // event with 3 is saved.
        currentLoveIv.setImageResource(currentLoveDraw);


        // On a second tap of the same icon, the previous value equals the tapped one, so this
        // finds that same view, now unselected, and resetting it changes nothing. With
        // loveSelected 0 no key matches and the result is null.
        ImageView lastLoveIv = selectableViews.get(327683).get(this.loveSelected);
        if (lastLoveIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastLoveDraw = HealthEventUtils.getImageViewResourceId(327683, this.loveSelected, false); //这个事件原来的draw,需要还原
            lastLoveIv.setImageResource(lastLoveDraw);
            lastLoveIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        // The tapped value is stored first and then set back to 0 when the tap cleared the choice,
        // so the field is either the active value or 0.
        this.loveSelected = loveType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: loveSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            loveSelected = 0;
        }

        int loveIdResource = HealthEventUtils.getImageViewResourceId(327683, loveType, selected);
        // On a clear, the header shows the unselected drawable of the value that was just cleared.
        loveIv.setImageResource(loveIdResource);

        if (selected) {
            // The event is keyed by section number and day; a selection writes or overwrites it
            // with the active value, and a clear deletes it.
            HealthEventUtils.createOrUpdateEvent(327683, timestamp, SexEvent.convert2json(loveSelected));
        } else {
            HealthEventUtils.deleteEvent(327683, timestamp);
        }


    }

    /**
     * 排卵测试纸
     * @param testPaperType 对应id
     */
    @UiThread
    private void selectTestPaper(int testPaperType) {
        // Same toggle-and-reset sequence as selectLove, but the values run from 0 to 2 and the
        // cleared value is -1.
        ImageView currentTestPaperIv = selectableViews.get(65543).get(testPaperType);

        currentTestPaperIv.setSelected(!currentTestPaperIv.isSelected());
        boolean selected = currentTestPaperIv.isSelected();
        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         *
         */
        int currentTestPaperResource = HealthEventUtils.getImageViewResourceId(65543, testPaperType, selected);
        currentTestPaperIv.setImageResource(currentTestPaperResource);


        // testPaperSelected is -1 when nothing was chosen, and that key never exists, so the reset
        // is skipped.
        ImageView lastTestPaperIv = selectableViews.get(65543).get(this.testPaperSelected);
        if (lastTestPaperIv != null) { //注: 第一次是不会发生的，因为是从-1开始
            int lastTestPaperDraw = HealthEventUtils.getImageViewResourceId(65543, this.testPaperSelected, false); //这个事件原来的draw,需要还原
            lastTestPaperIv.setImageResource(lastTestPaperDraw);

            lastTestPaperIv.setSelected(false);
        }

        this.testPaperSelected = testPaperType;


        /**
         * 2. 取消时还原为-1
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            testPaperSelected = -1;
        }

        int testPaperResourceId = HealthEventUtils.getImageViewResourceId(65543, testPaperType, selected);
        testPaperIv.setImageResource(testPaperResourceId);

        if (selected) {
            // testPaperSelected equals the tapped value here, because it is reset to -1 only when
            // selected is false.
            HealthEventUtils.createOrUpdateEvent(65543, timestamp, OvuTestEvent.convert2json(testPaperSelected));
        } else {
            HealthEventUtils.deleteEvent(65543, timestamp);
        }


    }

    /**早早孕试纸**/
    @UiThread
    private void selectEarlyPregnant(int earlyPregnantType) {

        // Same sequence as selectTestPaper for the pregnancy test row, with values 0 to 2 and -1
        // for no choice.
        ImageView currentEarlyPregnantIv = selectableViews.get(327684).get(earlyPregnantType);

        currentEarlyPregnantIv.setSelected(!currentEarlyPregnantIv.isSelected());
        boolean selected = currentEarlyPregnantIv.isSelected();
        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentEarlyPregnantResource = HealthEventUtils.getImageViewResourceId(327684, earlyPregnantType, selected);
        currentEarlyPregnantIv.setImageResource(currentEarlyPregnantResource);


        ImageView lastEarlyPregnantIv = selectableViews.get(327684).get(earlyPregnantSelected);
        if (lastEarlyPregnantIv != null) { //注: 第一次是不会发生的，因为是从-1开始
            int lastEarlyPregnantDraw = HealthEventUtils.getImageViewResourceId(327684, earlyPregnantSelected, false); //这个事件原来的draw,需要还原
            lastEarlyPregnantIv.setImageResource(lastEarlyPregnantDraw);
            lastEarlyPregnantIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        earlyPregnantSelected = earlyPregnantType;


        if (!selected) {
            earlyPregnantSelected = -1;
        }

        int earlyPregnantResourceId = HealthEventUtils.getImageViewResourceId(327684, earlyPregnantType, selected);
        earlyPregnantIv.setImageResource(earlyPregnantResourceId);

        if (selected) {
            // The pregnancy test event is written on select and deleted on clear; no other
            // section's state is involved.
            HealthEventUtils.createOrUpdateEvent(327684, timestamp, PregTestEvent.convert2json(earlyPregnantSelected));
        } else {
            HealthEventUtils.deleteEvent(327684, timestamp);
        }


    }

    /** 点击宫颈*/
    @UiThread
    private void selectCervicalMucus(int mucusType) {

        ImageView currentCervicalMucusIv = selectableViews.get(65542).get(mucusType);
        boolean selected = currentCervicalMucusIv.isSelected();
        currentCervicalMucusIv.setSelected(!selected);
        // Reading the state back after toggling gives the new state, the same as in the other
        // select methods.
        selected = currentCervicalMucusIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentCervicalMucusResource = HealthEventUtils.getImageViewResourceId(65542, mucusType, selected);
        currentCervicalMucusIv.setImageResource(currentCervicalMucusResource);


        // The previous view is looked up among the first-row keys 1 to 3 only, so a choice in the
        // second row stays selected.
        ImageView lastCervicalMucusIv = selectableViews.get(65542).get(this.cervicalMucusSelected);
        if (lastCervicalMucusIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastCervicalMucusResource = HealthEventUtils.getImageViewResourceId(65542, this.cervicalMucusSelected, false); //这个事件原来的draw,需要还原
            lastCervicalMucusIv.setImageResource(lastCervicalMucusResource);
            lastCervicalMucusIv.setSelected(false);
        }

        this.cervicalMucusSelected = mucusType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: cervicalMucusSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            cervicalMucusSelected = 0;
        }

        int cervicalMucusResourceId = HealthEventUtils.getImageViewResourceId(65542, mucusType, selected);
        // The header icon follows the first row only; selectCervicalMucusAlt never changes it.
        cervicalMucusIv.setImageResource(cervicalMucusResourceId);

        // The event holds both rows, so it is deleted only when both are empty. Example: first row
        // 2 and second row 3, a tap on 2 clears the first row; the second row is still 3, so the
        // event is rewritten as (0, 3).
        if (this.cervicalMucusAltSelected == 0 && !selected) {//两个都是取消的状态时,才需要删除
            HealthEventUtils.deleteEvent(65542, timestamp);
        } else {
            HealthEventUtils.createOrUpdateEvent(65542, timestamp, CervicalMucusEvent.convert2json(cervicalMucusSelected, cervicalMucusAltSelected));
        }


    }

    /** 点击宫颈的另一种状态*/
    @UiThread
    private void selectCervicalMucusAlt(int mucusAltType) {

        // The offset maps the second-row value to its key: value 2 becomes key 1002.
        ImageView currentCervicalMucusAltIv = selectableViews.get(65542).get(mucusAltType + EXTRA_ID_OFFSET);
        currentCervicalMucusAltIv.setSelected(!currentCervicalMucusAltIv.isSelected());
        boolean selected = currentCervicalMucusAltIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentCervicalMucusAltResource = HealthEventUtils.getImageViewResourceId(65542, mucusAltType + EXTRA_ID_OFFSET, selected);
        currentCervicalMucusAltIv.setImageResource(currentCervicalMucusAltResource);


        // With cervicalMucusAltSelected at 0 the key is 1000, which is never stored, so nothing is
        // reset on the first choice in this row.
        ImageView lastCervicalMucusAltIv = selectableViews.get(65542).get(this.cervicalMucusAltSelected + EXTRA_ID_OFFSET);
        if (lastCervicalMucusAltIv != null) {
            int lastCervicalMucusAltResource = HealthEventUtils.getImageViewResourceId(65542, this.cervicalMucusAltSelected + EXTRA_ID_OFFSET, false); //这个事件原来的draw,需要还原
            lastCervicalMucusAltIv.setImageResource(lastCervicalMucusAltResource);
            lastCervicalMucusAltIv.setSelected(false);
        }

        this.cervicalMucusAltSelected = mucusAltType;

        if (!selected) {
            cervicalMucusAltSelected = 0;
        }

        // selected is true exactly when the second row now has a value, so this writes whenever
        // either row has a value. Example: first row 0 and a tap clears second-row value 1, so
        // both are 0 and the event is deleted.
        if (cervicalMucusSelected != 0 || selected) { //有一个开或者某一个开启

            HealthEventUtils.createOrUpdateEvent(65542, timestamp, CervicalMucusEvent.convert2json(cervicalMucusSelected, cervicalMucusAltSelected));
        } else {//两个都是取消的状态时,才需要删除
            HealthEventUtils.deleteEvent(65542, timestamp);
        }
    }

    /** 睡眠*/
    @UiThread
    private void selectSleep(int sleepType) {

        // Same toggle-and-reset sequence as selectLove, with the reversed values 4 down to 1 and 0
        // for no choice.
        ImageView currentSleepIv = selectableViews.get(131075).get(sleepType);
        currentSleepIv.setSelected(!currentSleepIv.isSelected());
        boolean selected = currentSleepIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         *
         */
        int currentSleepResource = HealthEventUtils.getImageViewResourceId(131075, sleepType, selected);
        currentSleepIv.setImageResource(currentSleepResource);


        ImageView lastSleepIv = selectableViews.get(131075).get(this.sleepSelected);
        if (lastSleepIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastMucusDraw = HealthEventUtils.getImageViewResourceId(131075, this.sleepSelected, false); //这个事件原来的draw,需要还原
            lastSleepIv.setImageResource(lastMucusDraw);
            lastSleepIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        sleepSelected = sleepType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: sleepSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            sleepSelected = 0;
        }

        int sleepResource = HealthEventUtils.getImageViewResourceId(131075, sleepType, selected);
        // Unlike the other sections, a cleared sleep choice is still saved, with quality 0, so
        // that the stored bedtime and wake-up time are kept.
        sleepIv.setImageResource(sleepResource);

        // 取消时也要保存, 以保留睡觉和起床时间
        HealthEventUtils.createOrUpdateEvent(131075, timestamp, SleepQualityEvent.convert2json(sleepSelected,sleepStartTime,wakeupTime));
    }

    /** 运动*/
    @UiThread
    private void selectSport(int sportType) {

        // Same toggle-and-reset sequence as selectLove, with values 1 to 3 and 0 for no choice.
        ImageView currentSportIv = selectableViews.get(131076).get(sportType);
        currentSportIv.setSelected(!currentSportIv.isSelected());
        boolean selected = currentSportIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentSportResource = HealthEventUtils.getImageViewResourceId(131076, sportType, selected);
        currentSportIv.setImageResource(currentSportResource);


        ImageView lastSportIv = selectableViews.get(131076).get(this.sportSelected);
        if (lastSportIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastSportDraw = HealthEventUtils.getImageViewResourceId(131076, this.sportSelected, false); //这个事件原来的draw,需要还原
            lastSportIv.setImageResource(lastSportDraw);
            lastSportIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        this.sportSelected = sportType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: sportSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            this.sportSelected = 0;
        }

        int sportResource = HealthEventUtils.getImageViewResourceId(131076, sportType, selected);
        sportIv.setImageResource(sportResource);

        if (!selected) { //取消
            HealthEventUtils.deleteEvent(131076, timestamp);
        } else {
            // sportType equals the stored sportSelected in this branch, because the field was
            // reset only when selected is false.
            HealthEventUtils.createOrUpdateEvent(131076, timestamp, SportsLengthEvent.convert2json(sportType));
        }


    }

    /** 吸烟*/
    @UiThread
    private void selectSmoke(int smokeType) {


        // Same toggle-and-reset sequence as selectLove for the smoke section, with values 1 to 4
        // and 0 for no choice.
        ImageView currentSmokeIv = selectableViews.get(131077).get(smokeType);
        currentSmokeIv.setSelected(!currentSmokeIv.isSelected());
        boolean selected = currentSmokeIv.isSelected();


        int currentSmokeResource = HealthEventUtils.getImageViewResourceId(131077, smokeType, selected);
        currentSmokeIv.setImageResource(currentSmokeResource);


        ImageView lastSmokeIv = selectableViews.get(131077).get(this.smokeSelected);
        if (lastSmokeIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastSmokeDraw = HealthEventUtils.getImageViewResourceId(131077, this.smokeSelected, false); //这个事件原来的draw,需要还原
            lastSmokeIv.setImageResource(lastSmokeDraw);
            lastSmokeIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        this.smokeSelected = smokeType;


        if (!selected) {
            this.smokeSelected = 0;
        }

        int smokeResource = HealthEventUtils.getImageViewResourceId(131077, smokeType, selected);
        smokeIv.setImageResource(smokeResource);

        if (!selected) { //取消
            HealthEventUtils.deleteEvent(131077, timestamp);
        } else {
            // The smoke event is written with the tapped value on select and deleted on clear.
            HealthEventUtils.createOrUpdateEvent(131077, timestamp, SmokingEvent.convert2json(smokeType));
        }


    }

    /** 饮酒*/
    @UiThread
    private void selectDrink(int drinkType) {

        // Same toggle-and-reset sequence as selectLove for the drink section, with values 1 to 3
        // and 0 for no choice.
        ImageView currentDrinkIv = selectableViews.get(131078).get(drinkType);
        currentDrinkIv.setSelected(!currentDrinkIv.isSelected());
        boolean selected = currentDrinkIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentDrinkResource = HealthEventUtils.getImageViewResourceId(131078, drinkType, selected);
        currentDrinkIv.setImageResource(currentDrinkResource);


        ImageView lastDrinkIv = selectableViews.get(131078).get(this.drinkSelected);
        if (lastDrinkIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastDrinkDraw = HealthEventUtils.getImageViewResourceId(131078, this.drinkSelected, false); //这个事件原来的draw,需要还原
            lastDrinkIv.setImageResource(lastDrinkDraw);
            lastDrinkIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        this.drinkSelected = drinkType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: drinkSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            drinkSelected = 0;
        }

        int drinkResource = HealthEventUtils.getImageViewResourceId(131078, drinkType, selected);
        drinkIv.setImageResource(drinkResource);
        if (!selected) { //取消
            HealthEventUtils.deleteEvent(131078, timestamp);
        } else {
            // The drink event is written with the tapped value on select and deleted on clear.
            HealthEventUtils.createOrUpdateEvent(131078, timestamp, DrinkingEvent.convert2json(drinkType));
        }


    }

    /** 选择压力*/
    @UiThread
    private void selectPressure(int pressureType) {


        // Same toggle-and-reset sequence as selectLove for the pressure section, with values 1 to
        // 3 and 0 for no choice.
        ImageView currentPressureIv = selectableViews.get(196609).get(pressureType);
        currentPressureIv.setSelected(!currentPressureIv.isSelected());
        boolean selected = currentPressureIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentPressureResource = HealthEventUtils.getImageViewResourceId(196609, pressureType, selected);
        currentPressureIv.setImageResource(currentPressureResource);


        ImageView lastPressureIv = selectableViews.get(196609).get(this.pressureSelected);
        if (lastPressureIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastPressureDraw = HealthEventUtils.getImageViewResourceId(196609, this.pressureSelected, false); //这个事件原来的draw,需要还原
            lastPressureIv.setImageResource(lastPressureDraw);
            lastPressureIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        this.pressureSelected = pressureType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: pressureSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            pressureSelected = 0;
        }


        int pressureResource = HealthEventUtils.getImageViewResourceId(196609, pressureType, selected);
        pressureIv.setImageResource(pressureResource);
        if (!selected) { //取消
            HealthEventUtils.deleteEvent(196609, timestamp);
        } else {
            // The pressure event is written with the tapped value on select and deleted on clear.
            HealthEventUtils.createOrUpdateEvent(196609, timestamp, StressEvent.convert2json(pressureType));
        }

    }

    /** 选择心情*/
    @UiThread
    private void selectMoods(int moodType) {

        // Same toggle-and-reset sequence as selectLove for the mood section, with values 1 to 5
        // and 0 for no choice.
        ImageView currentMoodsIv = selectableViews.get(196610).get(moodType);
        currentMoodsIv.setSelected(!currentMoodsIv.isSelected());
        boolean selected = currentMoodsIv.isSelected();

        /**
         * 1. 选中之后, 更新该对应选中后的颜色
         */
        int currentMoodsResource = HealthEventUtils.getImageViewResourceId(196610, moodType, selected);
        currentMoodsIv.setImageResource(currentMoodsResource);


        ImageView lastMoodsIv = selectableViews.get(196610).get(this.moodsSelected);
        if (lastMoodsIv != null) { //注: 第一次是不会发生的，因为是从0开始
            int lastMoodsDraw = HealthEventUtils.getImageViewResourceId(196610, this.moodsSelected, false); //这个事件原来的draw,需要还原
            lastMoodsIv.setImageResource(lastMoodsDraw);
            lastMoodsIv.setSelected(false);  //并且在赋值的时候，切记要将其还原
        }

        this.moodsSelected = moodType;


        /**
         * 2. 原来的也不是为0的时候, 需要加判断
         * 切记: moodsSelected = 0, 有可能是初次选择, 也有可能是取消, 是通过isSelected()这个状态值来判断的.
         * 状态值true, 初次选择, false, 取消
         */
        if (!selected) {
            moodsSelected = 0;
        }


        int moodsResource = HealthEventUtils.getImageViewResourceId(196610, moodType, selected);
        moodsIv.setImageResource(moodsResource);

        if (!selected) { //取消
            HealthEventUtils.deleteEvent(196610, timestamp);
        } else {
            // The mood event is written with the tapped value on select and deleted on clear.
            HealthEventUtils.createOrUpdateEvent(196610, timestamp, EmotionEvent.convert2json(moodType));
        }
    }


    public void resetToDefaults() {
    }

    /** 让该容器显示或者隐藏*/
    private void toggleVisibility(View view) {
        // GONE frees the body's layout space; any other state, INVISIBLE included, is turned into
        // VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    private void showWeightPicker(){
        //选择体重
        boolean isWeightDefault = false;
        // The preference flag is read only when no weight has been chosen yet (0 or less);
        // otherwise false is passed.
        if( weightValue <=0 ){ //初始状态，显示正常
            isWeightDefault = AppPrefHelper.getInstance().isWeightFirst();
        }


        // True means kilograms and false means pounds, the same meaning as in the hint set in
        // initView.
        boolean isUnitValueKg = UnitPreferences.getWeightUnit();
        // The third argument is the negation of the kg flag, so it is true when pounds are stored;
        // the current weightValue and the default flag come after it.
        k weightPicker = new k<String>(this,
                getString(R.string.public_userInfo_weight), isUnitValueKg^true, weightValue,isWeightDefault);

        // The callback receives the display text, the weight value in kg and the unit code picked
        // in the picker.
        weightPicker.setOnSelectListener(new k.a_2() {
            @Override
            public void onWeightSelect(String text, int valueKg, int unit) {
                // Cleared once a weight has been picked; onDestroy sets it back to true when the
                // screen ends.
                AppPrefHelper.getInstance().setWeightFirst(false);
                // Kept so the next picker opening starts from this weight and the default-flag
                // check above is skipped.
                weightValue = valueKg;

                weightTv.setText(text);
                // 更新对应体重的值
                HealthEventUtils.createOrUpdateEvent(131079, timestamp, WeightEvent.convert2json(valueKg));
                //判断单位是否发生变化，如果发生变化，那么就更新单位，并且扔出去一个通知
                boolean isPreUnitValueKg = (isUnitValueKg ? true : false);
                // unit == 0 is read as kg. When the unit chosen in the picker differs from the
                // saved one, the preference is updated and a UnitTypeEvent is posted so other
                // screens can follow.
                boolean isChangeUnitValueKg = (unit == 0 ? true : false);
                // Example: kg stored (true) and a pick with unit 1 gives false, so the preference
                // is saved as false and UnitTypeEvent(2, false) is posted.
                if(isChangeUnitValueKg != isPreUnitValueKg) {
                        LogTag.debug(" 用户修改了单位,向外发通知,单位已改变为-->>"+LOG_TAG
                                + (isChangeUnitValueKg ? "kg" : "lbs")
                        );
                        UnitPreferences.saveWeightUnit(isChangeUnitValueKg);
                        EventBus.getDefault().post(new UnitTypeEvent(2, isChangeUnitValueKg));
                }
            }
        });
        // The listener is set before the picker is shown, so the first pick already reaches the
        // callback.
        weightPicker.show();
    }

    @UiThread
    private void saveSleepTimes(){
        // Writes the whole sleep event each time: the current quality, 0 included, together with
        // both times, so a time change never drops the chosen quality.
        String remarks = SleepQualityEvent.convert2json(sleepSelected, sleepStartTime, wakeupTime);
        LogTag.error("睡得好吗,的remarks-->>"+remarks);
        HealthEventUtils.createOrUpdateEvent(131075, timestamp, remarks);
    }

    /**
     * Receives a picked sleep time: type 0x1 updates bedtime and type 0x2 updates wake-up time,
     * each shown through DateUtils.getTimeFormat4 before saving; any other type is ignored and
     * nothing is saved.
     */
    public void showSleepTimeResult(int type,int time){
        LogTag.debug("=================showSleepTimeResult: which-->>"+type+", time-->>"+time);
        switch (type){
            case 0x1:
                String timeFormat4 = DateUtils.getTimeFormat4(this, time);
                sleepStartTv.setText(timeFormat4);
                sleepStartTime = time;
                saveSleepTimes();
                break;
            case 0x2:
                String timeFormat = DateUtils.getTimeFormat4(this, time);
                wakeupTv.setText(timeFormat);
                wakeupTime = time;
                saveSleepTimes();
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理返回值
        if (resultCode == 301) {
            // Only result code 301 is handled, and it is matched regardless of request code; the
            // returned text replaces both the field and the displayed text.
            String definedResult = data.getStringExtra(DefinedActivity.EXTRA_RESULT);
            definedText = definedResult;
            definedTv.setText(definedText);
         }

    }

    @Override
    protected void onDestroy() {
        // Cancels the last help dialog so it does not remain showing after the activity is gone,
        // then drops the reference.
        super.onDestroy();
        if (dialog4 != null) {
            dialog4.cancel();
            dialog4 = null;
        }

        // Restores the weight default flag that the picker callback cleared, so the next time this
        // screen opens the flag reads true again.
        AppPrefHelper.getInstance().setWeightFirst(true);
    }
}
