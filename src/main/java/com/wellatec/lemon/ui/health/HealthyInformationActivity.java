/*
 * Shows a page of health markers for the single day given by a unix time in the launching intent,
 * and writes icon choices and sleep times for that day through HealthyEventHelper. Each marker
 * group has a collapsible row of icons; the icons are stored in itemViewsByType, keyed first by
 * the group's event type code and then by option index, and a public selected* field holds the
 * chosen index or a sentinel that is never a key in that group. Clicks are routed in
 * onNoDoubleClick to a select*Item method, which toggles the icon, clears the previous one,
 * updates the group's header image and passes the new state and a remark to the helper.
 * parseIntentArgs and initItemMaps must run before bindItemViews fills the maps. The free-text
 * note, the sleep times and the weight come back through onActivityResult, showSleepTimeResult and
 * the weight picker's listener.
 */
package com.wellatec.lemon.ui.health;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.ai;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.event.model.remark.SleepRemarkConverter;
import com.wellatec.event.model.remark.SportRemarkConverter;
import com.wellatec.event.model.remark.PressureRemarkConverter;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.utils.EventHelper;
import com.wellatec.lemon.utils.ActivityNavigator;
import com.wellatec.lemon.settings.UserSettings;
import com.wellatec.lemon.settings.TemperatureSettings;
import com.wellatec.log.AppLog;
import com.meldarix.dialoglibrary.widget.Dialog;
import com.meldarix.utils.time.TimeFormatUtil;
import com.wellatec.event.model.remark.LoveRemarkConverter;
import com.wellatec.event.model.remark.TestPaperRemarkConverter;
import com.wellatec.event.model.remark.EarlyPregnantRemarkConverter;
import com.wellatec.event.model.remark.CervicalRemarkConverter;
import com.wellatec.event.model.remark.SmokeRemarkConverter;
import com.wellatec.event.model.remark.DrinkRemarkConverter;
import com.wellatec.event.model.remark.MoodsRemarkConverter;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * 记录页-信息标记
 */

public class HealthyInformationActivity extends BaseActivity {

    private static final String TAG = "HealthyInformation";

    /**
     * Bundle key for the day's unix time. parseIntentArgs requires it, and the same key forwards
     * the day to SymptomActivity and DefinedActivity.
     */
    public static final String EXTRA_UNIX_TIME = "unixTime";

    private TextView titleTv;
    /**
     * definedTv shows the free-text note returned from DefinedActivity; weightTv shows the weight
     * and gets a pound-unit hint in initView when the weight unit setting is false.
     */
    public TextView definedTv,weightTv;
    /**
     * Last free-text note, taken from the result with code 301 in onActivityResult and sent back
     * to DefinedActivity as the "definedStr" extra each time the note row is tapped.
     */
    public String definedStr;
    /**
     * Day being edited, set in parseIntentArgs. Every event write, the title and both child
     * screens use this value, so it must be set before any view logic runs.
     */
    long unixTime;

    /**
     * Collapsible option rows, one per marker group. Tapping a group's header calls
     * toggleVisibility, which flips the row between VISIBLE and GONE.
     */
    private LinearLayout loveChildLayout;
    private LinearLayout testPaperChildLayout;
    private LinearLayout earlyPregnantChildLayout;
    private LinearLayout cervicalMucusChildLayout;
    private LinearLayout sleepChildLayout;
    private LinearLayout sportChildLayout;
    private LinearLayout smokeChildLayout;
    private LinearLayout drinkChildLayout;
    private LinearLayout pressureChildLayout;
    private LinearLayout moodsChildLayout;

    /**
     * Header summary icons, one per group. After each tap they show the tapped option's image in
     * its new selected or unselected state, not the image of whichever option is still chosen.
     */
    public ImageView  loveImage,testPaperImage,earlyPregnantImage,cervicalMucusImage,sportImage,
            smokeImage,drinkImage,pressureImage,moodsImage,sleepImage;

    /**
     * dialog holds the help dialog opened last. All three help dialogs are stored here and share
     * one cancel button id, so the cancel case in onNoDoubleClick always acts on the most recent
     * one.
     */
    private Dialog dialog,secondDialog,thirdDialog;

    /**
     * Width in dp, not pixels: the display's pixel width divided by density, e.g. 1080 px at
     * density 3.0 gives 360. The help dialogs receive this value as their width.
     */
    private float screenWidthDp ;//屏幕宽度

    /**
     * Each selected* field holds the option index of the chosen icon in its group, or a sentinel
     * when none is chosen. The sentinel must never be a key in that group's icon map, because each
     * select method looks the old value up and skips the reset only when the lookup returns null.
     */
    public int selectedLove = 0;//爱爱(0未选中1,2,3,4)
    /**
     * -1 is the sentinel here because this group's icons use keys 0 to 2, so 0 is a real option.
     * The same holds for selectedEarlyPregnant.
     */
    public int selectedTestPaper = -1;//排卵试纸(-1未选中0,1,2)
    public int selectedEarlyPregnant = -1;//验孕试纸(-1未选中0,1,2)
    /**
     * The cervical and cervical-mucus icons share one map under 65542. The cervical icons use keys
     * 1001 to 1003 so they can't collide with the mucus keys 1 to 3, and the none value 0 looks up
     * key 1000, which is never stored.
     */
    public static final int cervicalIndexOffset=1000;//宫颈item子item的编号偏移量
    public int selectedCervicalItem = 0;//宫颈(0未选中1,2,3)
    public int selectedCervicalMucus = 0;//宫颈粘液(0未选中1,2,3)
    public int selectedSleep = 0;//睡眠(0未选中1,2,3,4)
    public int selectedSport = 0;//运动(0未选中1,2,3)
    public int selectedSmoke = 0;//吸烟(0未选中1,2,3.4)
    public int selectedDrink = 0;//饮酒(0未选中1,2,3)
    public int selectedPressure=0;//精神压力(0未选中1,2,3)
    public int selectedMoods=0;//心情(0未选中1,2,3,4,5)

    /**
     * Current weight. A value of 0 or less counts as no weight, which is one of the two conditions
     * for showDefault in showWeightPicker.
     */
    public int weightValue=0;//体重

    /**
     * Two-level icon index: the outer key is a group's event type code and the inner key is the
     * option index passed to that group's select method. initItemMaps creates the empty inner maps
     * and bindItemViews fills them, so the literal type codes must match everywhere they appear.
     */
    public SparseArray<SparseArray<ImageView>> itemViewsByType=new SparseArray<>();//item ImageView 索引集合

    /**
     * Type codes passed to HealthyEventHelper.setSleepPickerParameter and handled in
     * showSleepTimeResult, which ignores any other value.
     */
    private static final int TYPE_SLEEP_START=1;//设置睡觉时间
    private static final int TYPE_SLEEP_WAKEUP=2;//设置醒来时间

    public TextView sleepStartTv,sleepWakeupTv;//睡觉、醒来时间
    /**
     * Chosen bedtime and wake-up time, in the form given to TimeFormatUtil.getTimeFormat4. Both
     * stay 0 until picked, and both go into every sleep remark together with the sleep quality.
     */
    public int sleepStartTime=0,sleepWakeupTime=0;

    /**
     * Created in dealLogicBeforeInitView with this activity as its argument.
     */
    public HealthyInformationPresenter presenter;

    @Override
    public void setContentLayout() {
        // The layout must contain every id looked up in initView and bindItemViews, since each
        // result is cast and used without a null check.
        setContentView(R.layout.activity_healthy_information);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Order matters: parseIntentArgs throws before any view work if the day is missing, and
        // initItemMaps must come before bindItemViews, which calls get on each inner map and would
        // get null without it.
        parseIntentArgs();
        initItemMaps();
        presenter = new HealthyInformationPresenter(this);
    }


    /**
     * 初始化item imageView 索引集合
     */
    private void initItemMaps() {
        //爱爱
        SparseArray<ImageView> loveItemViews=new SparseArray<>();
        // These type-code keys must match the literals used in bindItemViews, the select methods
        // and createTestDialogView. A mismatch makes get return null and the next put or lookup
        // throw.
        itemViewsByType.put(327683,loveItemViews);
        //排卵试纸
        SparseArray<ImageView> testPaperItemViews=new SparseArray<>();
        itemViewsByType.put(65543,testPaperItemViews);
        //验孕试纸
        SparseArray<ImageView> earlyPregnantItemViews=new SparseArray<>();
        itemViewsByType.put(327684,earlyPregnantItemViews);
        //宫颈粘液
        SparseArray<ImageView> cervicalItemViews=new SparseArray<>();
        // This single map holds both the mucus icons and the offset cervical icons, which is why
        // both select methods index the same entry.
        itemViewsByType.put(65542,cervicalItemViews);
        //睡眠
        SparseArray<ImageView> sleepItemViews=new SparseArray<>();
        itemViewsByType.put(131075,sleepItemViews);
        //运动
        SparseArray<ImageView> sportItemViews=new SparseArray<>();
        itemViewsByType.put(131076,sportItemViews);
        //吸烟
        SparseArray<ImageView> smokeItemViews=new SparseArray<>();
        itemViewsByType.put(131077,smokeItemViews);
        //饮酒
        SparseArray<ImageView> drinkItemViews=new SparseArray<>();
        itemViewsByType.put(131078,drinkItemViews);
        //精神压力
        SparseArray<ImageView> pressureItemViews=new SparseArray<>();
        itemViewsByType.put(196609,pressureItemViews);
        //心情
        SparseArray<ImageView> moodItemViews=new SparseArray<>();
        itemViewsByType.put(196610,moodItemViews);
    }

    @Override
    public void initView() {
        // For each group, looks up its include, makes its header a toggle and keeps its child row;
        // the option icons inside are wired later in bindItemViews.
        titleTv = (TextView) findViewById(R.id.healthy_information_title_tv);
        definedTv= (TextView) findViewById(R.id.include_defined_tv);
        View love = findViewById(R.id.healthy_information_love);
        LinearLayout loveParent = (LinearLayout) love
                .findViewById(R.id.include_love_container_parent_layout);
        loveParent.setOnClickListener(this);
        loveChildLayout = (LinearLayout) love
                .findViewById(R.id.include_love_container_child_layout);

        View testPaper = findViewById(R.id.healthy_information_test_paper);
        LinearLayout testPaperParent = (LinearLayout) testPaper
                .findViewById(R.id.include_test_paper_container_parent_layout);
        testPaperParent.setOnClickListener(this);
        testPaperChildLayout = (LinearLayout) testPaper
                .findViewById(R.id.include_test_paper_container_child_layout);

        View earlyPregnant = findViewById(R.id.healthy_information_early_pregnant);
        LinearLayout earlyPregnantParent = (LinearLayout) earlyPregnant
                .findViewById(R.id.include_early_pregnant_container_parent_layout);
        earlyPregnantParent.setOnClickListener(this);
        earlyPregnantChildLayout = (LinearLayout) earlyPregnant.findViewById(R.id.include_early_pregnant_container_child_layout);

        View cervicalMucus = findViewById(R.id.healthy_information_cervical_mucus);
        LinearLayout cervicalMucusParent = (LinearLayout) cervicalMucus
                .findViewById(R.id.include_cervical_mucus_container_parent_layout);
        cervicalMucusParent.setOnClickListener(this);
        cervicalMucusChildLayout = (LinearLayout) cervicalMucus.findViewById(R.id.include_cervical_mucus_container_child_layout);

        View sleep = findViewById(R.id.healthy_information_sleep);
        LinearLayout sleepParent = (LinearLayout) sleep
                .findViewById(R.id.include_sleep_container_parent_layout);
        sleepParent.setOnClickListener(this);
        sleepChildLayout = (LinearLayout) sleep
                .findViewById(R.id.include_sleep_container_child_layout);

        View sport = findViewById(R.id.healthy_information_sport);
        LinearLayout sportParent = (LinearLayout) sport
                .findViewById(R.id.include_sport_container_parent_layout);
        sportParent.setOnClickListener(this);
        sportChildLayout = (LinearLayout) sport.findViewById(R.id.include_sport_container_child_layout);

        View smoke = findViewById(R.id.healthy_information_smoke);
        LinearLayout smokeParent = (LinearLayout) smoke
                .findViewById(R.id.include_smoke_container_parent_layout);
        smokeParent.setOnClickListener(this);
        smokeChildLayout = (LinearLayout) smoke.findViewById(R.id.include_smoke_container_child_layout);

        View drink = findViewById(R.id.healthy_information_drink);
        LinearLayout drinkParent = (LinearLayout) drink
                .findViewById(R.id.include_drink_container_parent_layout);
        drinkParent.setOnClickListener(this);
        drinkChildLayout = (LinearLayout) drink.findViewById(R.id.include_drink_container_child_layout);

        View pressure = findViewById(R.id.healthy_information_pressure);
        LinearLayout pressureParent = (LinearLayout) pressure
                .findViewById(R.id.include_pressure_container_parent_layout);
        pressureParent.setOnClickListener(this);
        pressureChildLayout = (LinearLayout) pressure.findViewById(R.id.include_pressure_container_child_layout);

        View moods = findViewById(R.id.healthy_information_moods);
        LinearLayout moodsParent = (LinearLayout) moods
                .findViewById(R.id.include_moods_container_parent_layout);
        moodsParent.setOnClickListener(this);
        moodsChildLayout = (LinearLayout) moods.findViewById(R.id.include_moods_container_child_layout);

        // The note, symptom and weight rows open DefinedActivity, SymptomActivity or the weight
        // picker from onNoDoubleClick.
        LinearLayout defined = (LinearLayout) findViewById(R.id.healthy_information_defined);
        defined.setOnClickListener(this);

        LinearLayout symptom = (LinearLayout) findViewById(R.id.healthy_information_symptom);
        symptom.setOnClickListener(this);

        LinearLayout weight = (LinearLayout) findViewById(R.id.healthy_information_weight);
        weight.setOnClickListener(this);

        // Only the three groups with help dialogs get an underlined, clickable title; each opens a
        // dialog built by createTestDialogView.
        TextView testPaperTv = (TextView) findViewById(R.id.healthy_information_test_paper)
                .findViewById(R.id.include_test_paper_title_tv);
        testPaperTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        testPaperTv.setOnClickListener(this);

        TextView earlyPregnantTv = (TextView) findViewById(R.id.healthy_information_early_pregnant)
                .findViewById(R.id.include_early_pregnant_title_tv);
        earlyPregnantTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        earlyPregnantTv.setOnClickListener(this);

        TextView cervicalMucusTv = (TextView) findViewById(R.id.healthy_information_cervical_mucus)
                .findViewById(R.id.include_cervical_mucus_title_tv);
        cervicalMucusTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        cervicalMucusTv.setOnClickListener(this);

        ImageView backIv = (ImageView) findViewById(R.id.healthy_information_back_iv);
        backIv.setOnClickListener(this);
        // Converts the display's pixel width to dp for sizing the help dialogs.
        float density =  getResources().getDisplayMetrics().density;
        screenWidthDp = getWindowManager().getDefaultDisplay().getWidth()/density;

        weightTv = (TextView) findViewById(R.id.include_weight_tv);
        // false means pounds (showWeightPicker maps false to unit index 1), so the empty-weight
        // hint becomes the no-content text with the lb unit appended; for kilograms the layout's
        // own hint stays.
        if(!TemperatureSettings.getWeightUnit())
            weightTv.setHint(getString(R.string.no_content)+getString(R.string.weight_unit_lb));

        // Bedtime and wake-up rows open the time picker through onNoDoubleClick.
        findViewById(R.id.include_sleep_start_sleep_layout).setOnClickListener(this);
        findViewById(R.id.include_sleep_wakeup_layout).setOnClickListener(this);
        sleepStartTv= (TextView) findViewById(R.id.include_sleep_start_sleep_tv);
        sleepWakeupTv= (TextView) findViewById(R.id.include_sleep_wakeup_tv);

    }

    @Override
    public void dealLogicAfterInitView() {
        // Icons are bound before the title is set and before HealthyEventHelper.initHealthyView is
        // given this activity, so the icon maps are full when that helper runs.
        bindItemViews();
        String textStr = TimeFormatUtil.getTimeFormat3(unixTime, this);
        titleTv.setText(textStr);
        HealthyEventHelper.initHealthyView(this,unixTime);
    }

    /**
     * 绑定ItemViews
     */
    private void bindItemViews() {
        // Every icon gets this activity as click listener and is stored under the same option
        // index that onNoDoubleClick passes for its id.
        ImageView loveIv01 = (ImageView) findViewById(R.id.include_love_iv_01);
        loveIv01.setOnClickListener(this);
        ImageView loveIv02 = (ImageView) findViewById(R.id.include_love_iv_02);
        loveIv02.setOnClickListener(this);
        ImageView loveIv03 = (ImageView) findViewById(R.id.include_love_iv_03);
        loveIv03.setOnClickListener(this);
        ImageView loveIv04 = (ImageView) findViewById(R.id.include_love_iv_04);
        loveIv04.setOnClickListener(this);

        SparseArray<ImageView> loveItemViews=itemViewsByType.get(327683);
        loveItemViews.put(1,loveIv01);
        loveItemViews.put(2,loveIv02);
        loveItemViews.put(3,loveIv03);
        loveItemViews.put(4,loveIv04);

        ImageView testPaperIv01 = (ImageView) findViewById(R.id.include_test_paper_iv_01);
        testPaperIv01.setOnClickListener(this);
        ImageView testPaperIv02 = (ImageView) findViewById(R.id.include_test_paper_iv_02);
        testPaperIv02.setOnClickListener(this);
        ImageView testPaperIv03 = (ImageView) findViewById(R.id.include_test_paper_iv_03);
        testPaperIv03.setOnClickListener(this);

        SparseArray<ImageView> testPaperItemViews=itemViewsByType.get(65543);
        // Test paper options are keyed 0 to 2, which is why selectedTestPaper uses -1 for none.
        testPaperItemViews.put(0,testPaperIv01);
        testPaperItemViews.put(1,testPaperIv02);
        testPaperItemViews.put(2,testPaperIv03);

        ImageView earlyPregnantIv01 = (ImageView) findViewById(R.id.include_earlyPregnant_iv_01);
        earlyPregnantIv01.setOnClickListener(this);
        ImageView earlyPregnantIv02 = (ImageView) findViewById(R.id.include_earlyPregnant_iv_02);
        earlyPregnantIv02.setOnClickListener(this);
        ImageView earlyPregnantIv03 = (ImageView) findViewById(R.id.include_earlyPregnant_iv_03);
        earlyPregnantIv03.setOnClickListener(this);

        SparseArray<ImageView> earlyPregnantItemViews=itemViewsByType.get(327684);
        // Early pregnancy options are also keyed 0 to 2, with -1 as the none value.
        earlyPregnantItemViews.put(0,earlyPregnantIv01);
        earlyPregnantItemViews.put(1,earlyPregnantIv02);
        earlyPregnantItemViews.put(2,earlyPregnantIv03);

        // cervical_01 to 03 are the mucus options, stored at keys 1 to 3 and handled by
        // selectCervicalMucusItem.
        ImageView itemIv01 = (ImageView) findViewById(R.id.include_cervical_01);
        itemIv01.setOnClickListener(this);
        ImageView itemIv02 = (ImageView) findViewById(R.id.include_cervical_02);
        itemIv02.setOnClickListener(this);
        ImageView itemIv03 = (ImageView) findViewById(R.id.include_cervical_03);
        itemIv03.setOnClickListener(this);

        ImageView item2Iv01 = (ImageView) findViewById(R.id.include_cervical_04);
        item2Iv01.setOnClickListener(this);
        ImageView item2Iv02 = (ImageView) findViewById(R.id.include_cervical_05);
        item2Iv02.setOnClickListener(this);
        ImageView item2Iv03 = (ImageView) findViewById(R.id.include_cervical_06);
        item2Iv03.setOnClickListener(this);

        SparseArray<ImageView> cervicalItemViews=itemViewsByType.get(65542);
        cervicalItemViews.put(1,itemIv01);
        cervicalItemViews.put(2,itemIv02);
        cervicalItemViews.put(3,itemIv03);
        // The second cervical row (ids 04 to 06) is stored at keys 1001 to 1003 and handled by
        // selectCervicalItem with 1 to 3.
        cervicalItemViews.put(cervicalIndexOffset+1,item2Iv01);
        cervicalItemViews.put(cervicalIndexOffset+2,item2Iv02);
        cervicalItemViews.put(cervicalIndexOffset+3,item2Iv03);

        ImageView sleepIv01 = (ImageView) findViewById(R.id.include_sleep_iv_01);
        sleepIv01.setOnClickListener(this);
        ImageView sleepIv02 = (ImageView) findViewById(R.id.include_sleep_iv_02);
        sleepIv02.setOnClickListener(this);
        ImageView sleepIv03 = (ImageView) findViewById(R.id.include_sleep_iv_03);
        sleepIv03.setOnClickListener(this);
        ImageView sleepIv04 = (ImageView) findViewById(R.id.include_sleep_iv_04);
        sleepIv04.setOnClickListener(this);

        SparseArray<ImageView> sleepItemViews=itemViewsByType.get(131075);
        // Keys are reversed: the first sleep icon is option 4 and the last is option 1, matching
        // the selectSleepItem arguments in onNoDoubleClick. Reordering either side alone would
        // make taps change the wrong icon.
        sleepItemViews.put(4,sleepIv01);
        sleepItemViews.put(3,sleepIv02);
        sleepItemViews.put(2,sleepIv03);
        sleepItemViews.put(1,sleepIv04);

        ImageView sportIv01 = (ImageView) findViewById(R.id.include_sport_iv_01);
        sportIv01.setOnClickListener(this);
        ImageView sportIv02 = (ImageView) findViewById(R.id.include_sport_iv_02);
        sportIv02.setOnClickListener(this);
        ImageView sportIv03 = (ImageView) findViewById(R.id.include_sport_iv_03);
        sportIv03.setOnClickListener(this);

        SparseArray<ImageView> sportItemViews=itemViewsByType.get(131076);
        sportItemViews.put(1,sportIv01);
        sportItemViews.put(2,sportIv02);
        sportItemViews.put(3,sportIv03);

        ImageView smokeIv01 = (ImageView) findViewById(R.id.include_smoke_iv_01);
        smokeIv01.setOnClickListener(this);
        ImageView smokeIv02 = (ImageView) findViewById(R.id.include_smoke_iv_02);
        smokeIv02.setOnClickListener(this);
        ImageView smokeIv03 = (ImageView) findViewById(R.id.include_smoke_iv_03);
        smokeIv03.setOnClickListener(this);
        ImageView smokeIv04 = (ImageView) findViewById(R.id.include_smoke_iv_04);
        smokeIv04.setOnClickListener(this);

        SparseArray<ImageView> smokeItemViews=itemViewsByType.get(131077);
        smokeItemViews.put(1,smokeIv01);
        smokeItemViews.put(2,smokeIv02);
        smokeItemViews.put(3,smokeIv03);
        smokeItemViews.put(4,smokeIv04);

        ImageView drinkIv01 = (ImageView) findViewById(R.id.include_drink_iv_01);
        drinkIv01.setOnClickListener(this);
        ImageView drinkIv02 = (ImageView) findViewById(R.id.include_drink_iv_02);
        drinkIv02.setOnClickListener(this);
        ImageView drinkIv03 = (ImageView) findViewById(R.id.include_drink_iv_03);
        drinkIv03.setOnClickListener(this);

        SparseArray<ImageView> drinkItemViews=itemViewsByType.get(131078);
        drinkItemViews.put(1,drinkIv01);
        drinkItemViews.put(2,drinkIv02);
        drinkItemViews.put(3,drinkIv03);

        ImageView pressureIv01 = (ImageView) findViewById(R.id.include_pressure_iv_01);
        pressureIv01.setOnClickListener(this);
        ImageView pressureIv02 = (ImageView) findViewById(R.id.include_pressure_iv_02);
        pressureIv02.setOnClickListener(this);
        ImageView pressureIv03 = (ImageView) findViewById(R.id.include_pressure_iv_03);
        pressureIv03.setOnClickListener(this);

        SparseArray<ImageView> pressureItemViews=itemViewsByType.get(196609);
        pressureItemViews.put(1,pressureIv01);
        pressureItemViews.put(2,pressureIv02);
        pressureItemViews.put(3,pressureIv03);

        ImageView moodsIv01 = (ImageView) findViewById(R.id.include_moods_iv_01);
        moodsIv01.setOnClickListener(this);
        ImageView moodsIv02 = (ImageView) findViewById(R.id.include_moods_iv_02);
        moodsIv02.setOnClickListener(this);
        ImageView moodsIv03 = (ImageView) findViewById(R.id.include_moods_iv_03);
        moodsIv03.setOnClickListener(this);
        ImageView moodsIv04 = (ImageView) findViewById(R.id.include_moods_iv_04);
        moodsIv04.setOnClickListener(this);
        ImageView moodsIv05 = (ImageView) findViewById(R.id.include_moods_iv_05);
        moodsIv05.setOnClickListener(this);

        SparseArray<ImageView> moodItemViews=itemViewsByType.get(196610);
        moodItemViews.put(1,moodsIv01);
        moodItemViews.put(2,moodsIv02);
        moodItemViews.put(3,moodsIv03);
        moodItemViews.put(4,moodsIv04);
        moodItemViews.put(5,moodsIv05);

        // Header images for all ten groups, refreshed by the select methods.
        loveImage= (ImageView) findViewById(R.id.include_love_iv);
        testPaperImage= (ImageView) findViewById(R.id.include_test_paper_iv);
        earlyPregnantImage= (ImageView) findViewById(R.id.include_early_pregnant_iv);
        sportImage= (ImageView) findViewById(R.id.include_sport_iv);
        smokeImage= (ImageView) findViewById(R.id.include_smoke_iv);
        drinkImage= (ImageView) findViewById(R.id.include_drink_iv);
        pressureImage= (ImageView) findViewById(R.id.include_pressure_iv);
        moodsImage= (ImageView) findViewById(R.id.include_moods_iv);
        cervicalMucusImage= (ImageView) findViewById(R.id.include_cervical_mucus_iv);
        sleepImage= (ImageView) findViewById(R.id.include_sleep_iv);
    }

    private void parseIntentArgs() {
        // Missing extras or a missing unixTime key both end creation with a RuntimeException.
        // Long.MAX_VALUE is the default that marks an absent key, so that exact value can't be
        // passed as a real day.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new RuntimeException("必须传bundle数据");
        }
        unixTime = bundle.getLong(EXTRA_UNIX_TIME, Long.MAX_VALUE);
        if (unixTime == Long.MAX_VALUE) {
            throw new RuntimeException("参数错误");
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Ids come from this activity's layout and from the help dialog's cancel button; an id
        // matching no case does nothing.
        switch (v.getId()) {
            case R.id.healthy_information_back_iv:
                // -1 is Activity.RESULT_OK, the same result that onBackPressed sets.
                setResult(-1);
                finish();
                break;
            case R.id.healthy_information_weight:
                showWeightPicker();
                break;
            case R.id.healthy_information_symptom:
                Bundle bundle = new Bundle();
                bundle.putLong(EXTRA_UNIX_TIME, unixTime);
                // The stored symptom flags for this day are queried now and passed as a long under
                // "flag_binary_data", alongside the day itself.
                long flagBinaryData= EventHelper.getEventLemonManagerInstance().querySymptom(unixTime);
                bundle.putLong("flag_binary_data", flagBinaryData);
                ActivityNavigator.skip(this, SymptomActivity.class, bundle);
                break;
            case R.id.healthy_information_defined:
                Bundle bundle2 = new Bundle();
                bundle2.putString("definedStr",definedStr);
                bundle2.putLong(EXTRA_UNIX_TIME, unixTime);
                // Request code 201. The reply is read in onActivityResult, which checks only for
                // result code 301.
                ActivityNavigator.skipForResult(this, DefinedActivity.class,bundle2,201);
                break;
            case R.id.dialog_test_cancel_iv:
                // Cancels the help dialog opened last; all three share this button id and the
                // dialog field.
                dialog.cancel();
                break;
            case R.id.include_cervical_mucus_container_parent_layout:
                toggleVisibility(cervicalMucusChildLayout);
                break;
            case R.id.include_cervical_mucus_title_tv:
                // Help dialog for cervical mucus, its width being screenWidthDp cast to int, e.g.
                // 360 on a 1080 px, density 3.0 screen. The cancel button is wired after the
                // dialog is built and before it is shown.
                dialog=new Dialog(this,createTestDialogView(65542), (int)(screenWidthDp), R.style.MyDialog);
                dialog.findViewById(R.id.dialog_test_cancel_iv).setOnClickListener(this);
                dialog.show();
                break;
            case R.id.include_cervical_01:
                // Mucus options pass 1 to 3; cervical options below pass 1 to 3 to a separate
                // method that adds the offset itself.
                selectCervicalMucusItem(1);
                break;
            case R.id.include_cervical_02:
                selectCervicalMucusItem(2);
                break;
            case R.id.include_cervical_03:
                selectCervicalMucusItem(3);
                break;
            case R.id.include_cervical_04:
                selectCervicalItem(1);
                break;
            case R.id.include_cervical_05:
                selectCervicalItem(2);
                break;
            case R.id.include_cervical_06:
                selectCervicalItem(3);
                break;
            case R.id.include_drink_container_parent_layout:
                toggleVisibility(drinkChildLayout);
                break;
            case R.id.include_drink_iv_01:
                selectDrinkItem(1);
                break;
            case R.id.include_drink_iv_02:
                selectDrinkItem(2);
                break;
            case R.id.include_drink_iv_03:
                selectDrinkItem(3);
                break;
            case R.id.include_early_pregnant_container_parent_layout:
                toggleVisibility(earlyPregnantChildLayout);
                break;
            case R.id.include_early_pregnant_title_tv:
                dialog=new Dialog(this,createTestDialogView(327684), (int)(screenWidthDp), R.style.MyDialog);
                dialog.findViewById(R.id.dialog_test_cancel_iv).setOnClickListener(this);
                dialog.show();
                break;
            case R.id.include_earlyPregnant_iv_01:
                selectEarlyPregnantItem(0);
                break;
            case R.id.include_earlyPregnant_iv_02:
                selectEarlyPregnantItem(1);
                break;
            case R.id.include_earlyPregnant_iv_03:
                selectEarlyPregnantItem(2);
                break;
            case R.id.include_love_container_parent_layout:
                toggleVisibility(loveChildLayout);
                break;
            case R.id.include_love_iv_01:
                selectLoveItem(1);
                break;
            case R.id.include_love_iv_02:
                selectLoveItem(2);
                break;
            case R.id.include_love_iv_03:
                selectLoveItem(3);
                break;
            case R.id.include_love_iv_04:
                selectLoveItem(4);
                break;
            case R.id.include_moods_container_parent_layout:
                toggleVisibility(moodsChildLayout);
                break;
            case R.id.include_moods_iv_01:
                selectMoodsItem(1);
                break;
            case R.id.include_moods_iv_02:
                selectMoodsItem(2);
                break;
            case R.id.include_moods_iv_03:
                selectMoodsItem(3);
                break;
            case R.id.include_moods_iv_04:
                selectMoodsItem(4);
                break;
            case R.id.include_moods_iv_05:
                selectMoodsItem(5);
                break;
            case R.id.include_pressure_container_parent_layout:
                toggleVisibility(pressureChildLayout);
                break;
            case R.id.include_pressure_iv_01:
                selectPressureItem(1);
                break;
            case R.id.include_pressure_iv_02:
                selectPressureItem(2);
                break;
            case R.id.include_pressure_iv_03:
                selectPressureItem(3);
                break;
            case R.id.include_sleep_container_parent_layout:
                toggleVisibility(sleepChildLayout);
                break;
            case R.id.include_sleep_iv_01:
                // Reversed mapping, see bindItemViews: iv_01 is option 4 and iv_04 is option 1.
                selectSleepItem(4);
                break;
            case R.id.include_sleep_iv_02:
                selectSleepItem(3);
                break;
            case R.id.include_sleep_iv_03:
                selectSleepItem(2);
                break;
            case R.id.include_sleep_iv_04:
                selectSleepItem(1);
                break;
            case R.id.include_smoke_container_parent_layout:
                toggleVisibility(smokeChildLayout);
                break;
            case R.id.include_smoke_iv_01:
                selectSmokeItem(1);
                break;
            case R.id.include_smoke_iv_02:
                selectSmokeItem(2);
                break;
            case R.id.include_smoke_iv_03:
                selectSmokeItem(3);
                break;
            case R.id.include_smoke_iv_04:
                selectSmokeItem(4);
                break;
            case R.id.include_sport_container_parent_layout:
                toggleVisibility(sportChildLayout);
                break;
            case R.id.include_sport_iv_01:
                selectSportItem(1);
                break;
            case R.id.include_sport_iv_02:
                selectSportItem(2);
                break;
            case R.id.include_sport_iv_03:
                selectSportItem(3);
                break;
            case R.id.include_test_paper_container_parent_layout:
                toggleVisibility(testPaperChildLayout);
                break;
            case R.id.include_test_paper_title_tv:
                dialog=new Dialog(this,createTestDialogView(65543), (int)(screenWidthDp), R.style.MyDialog);
                dialog.findViewById(R.id.dialog_test_cancel_iv).setOnClickListener(this);
                dialog.show();
                break;
            case R.id.include_test_paper_iv_01:
                selectTestPaperItem(0);
                break;
            case R.id.include_test_paper_iv_02:
                selectTestPaperItem(1);
                break;
            case R.id.include_test_paper_iv_03:
                selectTestPaperItem(2);
                break;
            case R.id.include_sleep_start_sleep_layout:
                // Passes the type code, the current bedtime and the day; the chosen time is
                // handled in showSleepTimeResult under the same type.
                HealthyEventHelper.setSleepPickerParameter(this,TYPE_SLEEP_START,sleepStartTime,unixTime);
                break;
            case R.id.include_sleep_wakeup_layout:
                HealthyEventHelper.setSleepPickerParameter(this,TYPE_SLEEP_WAKEUP,sleepWakeupTime,unixTime);
                break;
        }
    }

    /**
     * Builds the help dialog body for type 65542, 65543 or 327684; any other code leaves the title
     * and content as empty strings.
     */
    private View createTestDialogView(final int type) {
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_test_paper,null);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title);
        TextView contentTv = (TextView) dialogView.findViewById(R.id.content);
        String tittleStr="";
        String contentStr="";
        switch (type){
            case 65542://宫颈粘液
                tittleStr=getString(R.string.log_mucus_title);
                contentStr=getString(R.string.log_help_mucus_content);
                break;
            case 65543://排卵试纸
                tittleStr=getString(R.string.log_test_ovulation_title);
                contentStr=getString(R.string.log_help_test_ovulation_content);
                break;
            case 327684://验孕试纸
                tittleStr=getString(R.string.log_test_pregnant_title);
                contentStr=getString(R.string.log_help_test_pregnant_content);
                break;
        }
        titleTv.setText(tittleStr);
        contentTv.setText(contentStr);
        return  dialogView;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which calls finish.
        setResult(-1);
        super.onBackPressed();
    }

    /**
     * 爱爱选中选项
     * @param clickIndex 当前点击索引
     */
    @ai
    private void selectLoveItem(int clickIndex) {
        // Toggles the tapped icon, then clears the previous one. Example: selectedLove 1, tap
        // option 2: icon 2 becomes selected, icon 1 is reset, selectedLove becomes 2 and the
        // helper gets true with the remark for 2. Tap 2 again: icon 2 becomes unselected, the
        // reset hits the same icon, selectedLove returns to 0 and the helper gets false.
        ImageView imageView=itemViewsByType.get(327683).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(327683,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        // Looks up the old index. With the sentinel 0 this returns null and the reset is skipped;
        // when the tapped icon was the chosen one, this is the same view, already unselected
        // above.
        ImageView lastImageView=itemViewsByType.get(327683).get(selectedLove);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(327683,selectedLove,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedLove = clickIndex;
        // Deselecting the chosen icon returns the group to its sentinel, so the remark is built
        // from 0.
        if(!isSelected)
            selectedLove=0;

        // The header shows the tapped option in its new state, so after a deselect it shows that
        // option's unselected image.
        imgResId=HealthyEventHelper.getImageViewResourceId(327683,clickIndex,isSelected);
        loveImage.setImageResource(imgResId);

        // Passes the new selected state and a remark built from selectedLove after the reset
        // above.
        HealthyEventHelper.createOrUpdateOrDeleteEvent(327683, isSelected, unixTime,
                LoveRemarkConverter.convert2json(selectedLove));
    }

    /**
     * 排卵试纸选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectTestPaperItem(int clickIndex) {
        // Same toggle pattern as selectLoveItem, with -1 as the none value because option 0 is a
        // real choice here.
        ImageView imageView=itemViewsByType.get(65543).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(65543,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(65543).get(selectedTestPaper);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(65543,selectedTestPaper,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedTestPaper = clickIndex;
        if(!isSelected)
            selectedTestPaper=-1;

        imgResId=HealthyEventHelper.getImageViewResourceId(65543,clickIndex,isSelected);
        testPaperImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(65543, isSelected, unixTime,
                TestPaperRemarkConverter.convert2json(selectedTestPaper));
    }

    /**
     * 验孕试纸选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectEarlyPregnantItem(int clickIndex) {
        // Same toggle pattern as selectTestPaperItem, over keys 0 to 2 with -1 for none.
        ImageView imageView=itemViewsByType.get(327684).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(327684,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(327684).get(selectedEarlyPregnant);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(327684,selectedEarlyPregnant,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedEarlyPregnant = clickIndex;
        if(!isSelected)
            selectedEarlyPregnant=-1;

        imgResId=HealthyEventHelper.getImageViewResourceId(327684,clickIndex,isSelected);
        earlyPregnantImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(327684, isSelected, unixTime,
                EarlyPregnantRemarkConverter.convert2json(selectedEarlyPregnant));
    }

    /**
     * 宫颈粘液选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectCervicalMucusItem(int clickIndex) {
        // Same toggle pattern on mucus keys 1 to 3 of the shared cervical map; the event write
        // below also depends on the cervical choice.
        ImageView imageView=itemViewsByType.get(65542).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(65542,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(65542).get(selectedCervicalMucus);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(65542,selectedCervicalMucus,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedCervicalMucus = clickIndex;
        if(!isSelected)
            selectedCervicalMucus=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(65542,clickIndex,isSelected);
        cervicalMucusImage.setImageResource(imgResId);

        // Mucus and cervical choices share one event, which is kept while either is chosen.
        // Example: cervical option 2 chosen and mucus deselected gives isCreated true and a remark
        // from (0, 2); with both at 0 it is false.
        boolean isCreated=selectedCervicalItem!=0;
        if(!isCreated)
            isCreated=isSelected;
        HealthyEventHelper.createOrUpdateOrDeleteEvent(65542, isCreated, unixTime,
                CervicalRemarkConverter.convert2json(selectedCervicalMucus,selectedCervicalItem));
    }

    /**
     * 宫颈选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectCervicalItem(int clickIndex) {
        // Offset keys: option 2 looks up 1002. The none value 0 looks up 1000, which is not
        // stored, so the reset below is skipped when nothing was chosen.
        ImageView imageView=itemViewsByType.get(65542).get(clickIndex+ cervicalIndexOffset);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(65542,clickIndex+ cervicalIndexOffset,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(65542).get(selectedCervicalItem+ cervicalIndexOffset);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(65542,selectedCervicalItem+ cervicalIndexOffset,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        // Stores the plain index 1 to 3, not the offset key; the offset is added at each lookup.
        selectedCervicalItem = clickIndex;
        if(!isSelected)
            selectedCervicalItem=0;

        // Mirror of selectCervicalMucusItem: the shared event stays while the mucus choice is
        // non-zero, whatever happens to this one.
        boolean isCreated=selectedCervicalMucus!=0;
        if(!isCreated)
            isCreated=isSelected;
        HealthyEventHelper.createOrUpdateOrDeleteEvent(65542, isCreated, unixTime,
                CervicalRemarkConverter.convert2json(selectedCervicalMucus,selectedCervicalItem));
    }

    /**
     * 睡眠选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectSleepItem(int clickIndex) {
        // Same toggle pattern as selectLoveItem; keys run opposite to icon order, see
        // bindItemViews.
        ImageView imageView=itemViewsByType.get(131075).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(131075,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(131075).get(selectedSleep);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(131075,selectedSleep,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedSleep = clickIndex;
        if(!isSelected)
            selectedSleep=0;


        imgResId=HealthyEventHelper.getImageViewResourceId(131075,clickIndex,isSelected);
        sleepImage.setImageResource(imgResId);

        // Passes true whatever the new state, so a deselect still writes a remark holding quality
        // 0 with the current bedtime and wake-up time.
        HealthyEventHelper.createOrUpdateOrDeleteEvent(131075, true, unixTime,
                SleepRemarkConverter.convert2json(selectedSleep,sleepStartTime,sleepWakeupTime));
    }

    /**
     * 保存睡觉事件（睡眠质量、睡觉时间、醒来时间）
     */
    @ai
    private void saveSleepEvent(){
        // Rebuilds the whole sleep remark from the three fields, so changing one time keeps the
        // chosen quality and the other time in the stored event.
        String remark=SleepRemarkConverter.convert2json(selectedSleep,sleepStartTime,sleepWakeupTime);
        AppLog.e("睡得好吗,的remarks-->>"+remark);
        HealthyEventHelper.createOrUpdateOrDeleteEvent(131075, true, unixTime,remark);
    }

    /**
     * 运动选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectSportItem(int clickIndex) {
        // Same toggle-and-write pattern as selectLoveItem, over keys 1 to 3 with 0 for none.
        ImageView imageView=itemViewsByType.get(131076).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(131076,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(131076).get(selectedSport);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(131076,selectedSport,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedSport = clickIndex;
        if(!isSelected)
            selectedSport=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(131076,clickIndex,isSelected);
        sportImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(131076, isSelected, unixTime,
                SportRemarkConverter.convert2json(selectedSport));
    }

    /**
     * 吸烟选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectSmokeItem(int clickIndex) {
        // Same toggle-and-write pattern, over keys 1 to 4 with 0 for none.
        ImageView imageView=itemViewsByType.get(131077).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(131077,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(131077).get(selectedSmoke);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(131077,selectedSmoke,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedSmoke = clickIndex;
        if(!isSelected)
            selectedSmoke=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(131077,clickIndex,isSelected);
        smokeImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(131077, isSelected, unixTime,
                SmokeRemarkConverter.convert2json(selectedSmoke));
    }

    /**
     * 饮酒选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectDrinkItem(int clickIndex) {
        // Same toggle-and-write pattern, over keys 1 to 3 with 0 for none.
        ImageView imageView=itemViewsByType.get(131078).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(131078,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(131078).get(selectedDrink);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(131078,selectedDrink,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedDrink = clickIndex;
        if(!isSelected)
            selectedDrink=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(131078,clickIndex,isSelected);
        drinkImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(131078, isSelected, unixTime,
                DrinkRemarkConverter.convert2json(selectedDrink));
    }

    /**
     * 精神压力选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectPressureItem(int clickIndex) {
        // Same toggle-and-write pattern, over keys 1 to 3 with 0 for none.
        ImageView imageView=itemViewsByType.get(196609).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(196609,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(196609).get(selectedPressure);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(196609,selectedPressure,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedPressure = clickIndex;
        if(!isSelected)
            selectedPressure=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(196609,clickIndex,isSelected);
        pressureImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(196609, isSelected, unixTime,
                PressureRemarkConverter.convert2json(selectedPressure));
    }

    /**
     * 心情选中选项
     * @param clickIndex 当前选中索引
     */
    @ai
    private void selectMoodsItem(int clickIndex) {
        // Same toggle-and-write pattern, over keys 1 to 5 with 0 for none.
        ImageView imageView=itemViewsByType.get(196610).get(clickIndex);
        boolean isSelected=!imageView.isSelected();
        imageView.setSelected(isSelected);
        isSelected=imageView.isSelected();
        int imgResId=HealthyEventHelper.getImageViewResourceId(196610,clickIndex,isSelected);
        imageView.setImageResource(imgResId);

        ImageView lastImageView=itemViewsByType.get(196610).get(selectedMoods);
        if(lastImageView!=null){
            imgResId=HealthyEventHelper.getImageViewResourceId(196610,selectedMoods,false);
            lastImageView.setImageResource(imgResId);
            lastImageView.setSelected(false);
        }
        selectedMoods = clickIndex;
        if(!isSelected)
            selectedMoods=0;

        imgResId=HealthyEventHelper.getImageViewResourceId(196610,clickIndex,isSelected);
        moodsImage.setImageResource(imgResId);

        HealthyEventHelper.createOrUpdateOrDeleteEvent(196610, isSelected, unixTime,
                MoodsRemarkConverter.convert2json(selectedMoods));
    }

    private void toggleVisibility(View childLayout) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        int visibility=childLayout.getVisibility();
        if(visibility== View.VISIBLE){
            childLayout.setVisibility(View.GONE);
        }else{
            childLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showWeightPicker(){
        // showDefault is true only when no weight is held (0 or less) and the weight-first flag in
        // UserSettings is still set; onDestroy sets that flag back to true.
        boolean showDefault=weightValue<=0&& UserSettings.getInstance().isWeightFirst();
        boolean isKilogramUnit=TemperatureSettings.getWeightUnit();
        // Unit index 0 for kilograms and 1 for pounds; the same unit flag goes to
        // WeightSelectListener together with this activity.
        int weightUnitIndex=isKilogramUnit?0:1;
        com.bigkoo.pickerview.l picker=new com.bigkoo.pickerview.l(this,getString(R.string.public_userInfo_weight),weightUnitIndex,weightValue,showDefault);
        picker.setOnSelectListener(new  WeightSelectListener(this,isKilogramUnit));
        picker.show();
    }

    /**
     * 显示睡觉，醒来时间选择结果
     */
    public void showSleepTimeResult(int type, int time) {
        // type is one of the two sleep picker codes; any other value is logged and ignored.
        AppLog.d("=================showSleepTimeResult: which-->>"+type+", time-->>"+time);
        switch (type){
            case TYPE_SLEEP_START:
                String sleepTime= TimeFormatUtil.getTimeFormat4(time,this);
                sleepStartTv.setText(sleepTime);
                // The field is set before saveSleepEvent, which builds its remark from the fields
                // rather than from the argument.
                sleepStartTime=time;
                saveSleepEvent();
                break;
            case TYPE_SLEEP_WAKEUP:
                String wakeupTime= TimeFormatUtil.getTimeFormat4(time,this);
                sleepWakeupTv.setText(wakeupTime);
                sleepWakeupTime=time;
                saveSleepEvent();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 301 is handled, whatever the request code. The text under
        // DefinedActivity.EXTRA_RESULT_KEY replaces definedStr and is shown in definedTv.
        if(resultCode==301){
            definedStr=data.getStringExtra(DefinedActivity.EXTRA_RESULT_KEY);
            definedTv.setText(definedStr);
        }
    }

    public void resetToDefaults(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and sets the weight-first flag again, so the next
        // showWeightPicker call with no weight has showDefault true.
        UserSettings.getInstance().setWeightFirst(true);
    }

}
