/*
 * Drives the menstrual-detail panel of the calendar screen, where four groups of image buttons
 * each hold at most one choice: amount with five levels, pain with three, color with five and
 * blood type with three. initLayout must run first, since it binds every button and the four
 * summary views from the activity. A click copies each button's selected state into the boolean
 * arrays, toggles the clicked choice within its group, and saves all four levels as 1-based
 * numbers on a background thread. The handle methods separately set which button looks selected
 * and which icon each summary view shows, and clearMensInfo resets all four groups through them.
 */
package com.wellatec.ifertracker;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.wellatec.eventlibrary.header.event.MensInfoEvent;
import com.wellatec.ifertracker.ui.calendar.CalendarActivity;
import com.wellatec.ifertracker.ui.health.HealthEventUtils;

import java.util.Calendar;

/**
 * 经血详情面板
 */
public class MensDetailPanel implements View.OnClickListener {

    /**
     * Log tag shared by onClick and clearMensInfo.
     */
    private static final String TAG = "MensDetailInfo";

    /**
     * Owning activity: initLayout finds every view through it, and saveMensDetail reads the
     * selected date from its calendarScrollView.
     */
    private CalendarActivity activity;

    /**
     * A click is handled only if strictly more than this many milliseconds have passed since the
     * last handled click.
     */
    public static final int CLICK_INTERVAL_MS = 400;

    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;

    /**
     * 月经量是否被选择
     */
    private boolean[] amountChecked = new boolean[5];
    /**
     * 疼经是否被选择
     */
    private boolean[] painChecked = new boolean[3];
    /**
     * 颜色是否被选择
     */
    private boolean[] colorChecked = new boolean[5];
    /**
     * 经血情况 是否被选择
     */
    private boolean[] bloodChecked = new boolean[3];

    //region 判断点击的月经量状态，游标部分设置
    /**
     * 月经量详情
     */
    private ImageView amountView;
    /**
     * 疼经详情
     */
    private ImageView painView;
    /**
     * 颜色类型
     */
    private ImageView colorView;
    /**
     * 经血类型
     */
    private ImageView bloodView;

    /***
     * 月经量按钮集合
     */
    private ImageView[] amountButtons = new ImageView[5];
    /**
     * 月经量对应的选择状态的icon
     */
    private int[] amountSelectedIcons = {
            R.drawable.calendar_button_amount1_select,
            R.drawable.calendar_button_amount2_select,
            R.drawable.calendar_button_amount3_select,
            R.drawable.calendar_button_amount4_select,
            R.drawable.calendar_button_amount5_select};
    /**
     * 月经量对应的正常未选择状态的icon
     */
    private int[] amountNormalIcons = {
            R.drawable.calendar_button_amount1_normal,
            R.drawable.calendar_button_amount2_normal,
            R.drawable.calendar_button_amount3_normal,
            R.drawable.calendar_button_amount4_normal,
            R.drawable.calendar_button_amount5_normal};

    /**
     * 疼经按钮集合
     */
    private ImageView[] painButtons = new ImageView[3];
    /**
     * 疼经选择状态的icon
     */
    private int[] painSelectedIcons = {
            R.drawable.calendar_button_pain1_select,
            R.drawable.calendar_button_pain2_select,
            R.drawable.calendar_button_pain3_select};
    /**
     * 疼经正常 未选择状态的icon
     */
    private int[] painNormalIcons = {
            R.drawable.calendar_button_pain1_normal,
            R.drawable.calendar_button_pain2_normal,
            R.drawable.calendar_button_pain3_normal};

    /***
     * 颜色按钮集合
     */
    private ImageView[] colorButtons = new ImageView[5];
    /**
     * 颜色选择状态的icon
     */
    private int[] colorSelectedIcons = {
            R.drawable.calender_button_color1_select,
            R.drawable.calender_button_color2_select,
            R.drawable.calender_button_color3_select,
            R.drawable.calender_button_color4_select,
            R.drawable.calender_button_color5_select};
    /**
     * 颜色正常 未选择状态的icon
     */
    private int[] colorNormalIcons = {
            R.drawable.calender_button_color1_normal,
            R.drawable.calender_button_color2_normal,
            R.drawable.calender_button_color3_normal,
            R.drawable.calender_button_color4_normal,
            R.drawable.calender_button_color5_normal};

    /**
     * 经血类型按钮集合
     */
    private ImageView[] bloodButtons = new ImageView[3];
    /**
     * 经血类型选择状态的icon
     */
    private int[] bloodSelectedIcons = {
            R.drawable.calender_button_menses1_select,
            R.drawable.calender_button_menses2_select,
            R.drawable.calender_button_menses3_select};
    /**
     * 经血类型 正常 未选择状态的icon
     */
    private int[] bloodNormalIcons = {
            R.drawable.calender_button_menses1_normal,
            R.drawable.calender_button_menses2_normal,
            R.drawable.calender_button_menses3_normal};

    /**
     * 月经量、疼经或颜色是否已设置过
     * **/
    boolean hasSelection = false;
    //endregion


    public MensDetailPanel(CalendarActivity context) {
        // No views are bound yet, so initLayout must be called before onClick or any handle
        // method, or the button arrays are still null.
        activity = context;
    }

    /**
     * 组件初始化
     */
    public void initLayout() {
        //region 月经量按钮
        amountButtons[4] = (ImageView) activity.findViewById(R.id.mens_amount5);
        // Index i of each button array holds the view whose id ends in i + 1. The same index picks
        // the icon from the matching icon arrays and is saved as level i + 1. Every button sends
        // its clicks to this panel's onClick.
        amountButtons[4].setOnClickListener(this);

        amountButtons[3] = (ImageView) activity.findViewById(R.id.mens_amount4);
        amountButtons[3].setOnClickListener(this);

        amountButtons[2] = (ImageView) activity.findViewById(R.id.mens_amount3);
        amountButtons[2].setOnClickListener(this);

        amountButtons[1] = (ImageView) activity.findViewById(R.id.mens_amount2);
        amountButtons[1].setOnClickListener(this);

        amountButtons[0] = (ImageView) activity.findViewById(R.id.mens_amount1);
        amountButtons[0].setOnClickListener(this);

        //endregion

        //region 疼经按钮
        painButtons[2] = (ImageView) activity.findViewById(R.id.mens_pain3);
        // The pain group has three buttons, so its indices run from 0 to 2.
        painButtons[2].setOnClickListener(this);

        painButtons[1] = (ImageView) activity.findViewById(R.id.mens_pain2);
        painButtons[1].setOnClickListener(this);

        painButtons[0] = (ImageView) activity.findViewById(R.id.mens_pain1);
        painButtons[0].setOnClickListener(this);
        //endregion

        //region 颜色按钮

        colorButtons[4] = (ImageView) activity.findViewById(R.id.mens_color5);
        colorButtons[4].setOnClickListener(this);

        colorButtons[3] = (ImageView) activity.findViewById(R.id.mens_color4);
        colorButtons[3].setOnClickListener(this);

        colorButtons[2] = (ImageView) activity.findViewById(R.id.mens_color3);
        colorButtons[2].setOnClickListener(this);

        colorButtons[1] = (ImageView) activity.findViewById(R.id.mens_color2);
        colorButtons[1].setOnClickListener(this);

        colorButtons[0] = (ImageView) activity.findViewById(R.id.mens_color1);
        colorButtons[0].setOnClickListener(this);
        //endregion

        //region 经血类型按钮
        bloodButtons[2] = (ImageView) activity.findViewById(R.id.mens_blood3);
        // The blood-type group also has three buttons, indices 0 to 2.
        bloodButtons[2].setOnClickListener(this);

        bloodButtons[1] = (ImageView) activity.findViewById(R.id.mens_blood2);
        bloodButtons[1].setOnClickListener(this);

        bloodButtons[0] = (ImageView) activity.findViewById(R.id.mens_blood1);
        bloodButtons[0].setOnClickListener(this);
        //endregion

        //经血详情板块的数据展示
        amountView = (ImageView) activity.findViewById(R.id.mens_amount);
        // The summary views show the current choice of each group as a background icon, which the
        // handle methods set or remove.
        painView = (ImageView) activity.findViewById(R.id.mens_pain);
        colorView = (ImageView) activity.findViewById(R.id.mens_color);
        bloodView = (ImageView) activity.findViewById(R.id.mens_blood);
    }

    /**
     * 按钮点击事件回调
     */
    @Override
    public void onClick(View v) {
        //retrieving checked status
        for (int i = 0; i < amountChecked.length; i++) {
            // Copies the on-screen selection of every group into the arrays, so a click in one
            // group saves the other groups' current choices unchanged. This copy runs even when
            // the click is then ignored by the interval check.
            amountChecked[i] = amountButtons[i].isSelected();
        }
        for (int i = 0; i < painChecked.length; i++) {
            painChecked[i] = painButtons[i].isSelected();
        }
        for (int i = 0; i < colorChecked.length; i++) {
            colorChecked[i] = colorButtons[i].isSelected();
        }
        for (int i = 0; i < bloodChecked.length; i++) {
            bloodChecked[i] = bloodButtons[i].isSelected();
        }

        //判断是不是太密集的点击事件
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: if the last handled click was at 1000 ms, a click at 1400 ms gives 400, which
        // is not greater than 400, so it is ignored. A click at 1401 ms is handled. Ignored clicks
        // do not move lastClickTime.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            // Each case clears only its own group, then sets the clicked entry to the opposite of
            // that button's current selected state. Clicking a level that is already selected
            // therefore leaves its group empty, saved as 0, while clicking another level moves the
            // choice. The button views themselves are not changed here.
            switch (v.getId()) {
                case R.id.mens_amount1:
                    Log.d(TAG, "onClick: 月经量的点击事件1");
                    clearAmountChecks();
                    // Example: with amount 3 on screen, clicking amount 1 clears all five entries
                    // and sets index 0, so amount 1 is saved. Clicking amount 3 instead leaves
                    // every entry false, so amount 0 is saved.
                    amountChecked[0] = !amountButtons[0].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_amount2:
                    Log.d(TAG, "onClick: 月经量的点击事件2");
                    clearAmountChecks();
                    amountChecked[1] = !amountButtons[1].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_amount3:
                    Log.d(TAG, "onClick: 月经量的点击事件3");
                    clearAmountChecks();
                    amountChecked[2] = !amountButtons[2].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_amount4:
                    Log.d(TAG, "onClick: 月经量的点击事件4");
                    clearAmountChecks();
                    amountChecked[3] = !amountButtons[3].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_amount5:
                    Log.d(TAG, "onClick: 月经量的点击事件5");
                    clearAmountChecks();
                    amountChecked[4] = !amountButtons[4].isSelected();
                    saveMensDetail();
                    break;
                // The blood, color and pain cases below follow the same clear-then-toggle pattern
                // for their own groups.
                case R.id.mens_blood1:
                    Log.d(TAG, "onClick: 经血的点就事件1");
                    clearBloodChecks();
                    bloodChecked[0] = !bloodButtons[0].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_blood2:
                    Log.d(TAG, "onClick: 经血的点就事件2");
                    clearBloodChecks();
                    bloodChecked[1] = !bloodButtons[1].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_blood3:
                    Log.d(TAG, "onClick: 经血的点就事件3");
                    clearBloodChecks();
                    bloodChecked[2] = !bloodButtons[2].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_color1:
                    Log.d(TAG, "onClick: 颜色的点击事件1");
                    clearColorChecks();
                    colorChecked[0] = !colorButtons[0].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_color2:
                    Log.d(TAG, "onClick: 颜色的点击事件2");
                    clearColorChecks();
                    colorChecked[1] = !colorButtons[1].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_color3:
                    Log.d(TAG, "onClick: 颜色的点击事件3");
                    clearColorChecks();
                    colorChecked[2] = !colorButtons[2].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_color4:
                    Log.d(TAG, "onClick: 颜色的点击事件4");
                    clearColorChecks();
                    colorChecked[3] = !colorButtons[3].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_color5:
                    Log.d(TAG, "onClick: 颜色的点击事件5");
                    clearColorChecks();
                    colorChecked[4] = !colorButtons[4].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_pain1:
                    Log.d(TAG, "onClick: 痛经的点击事件1");
                    clearPainChecks();
                    painChecked[0] = !painButtons[0].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_pain2:
                    Log.d(TAG, "onClick: 痛经的点击事件2");
                    clearPainChecks();
                    painChecked[1] = !painButtons[1].isSelected();
                    saveMensDetail();
                    break;
                case R.id.mens_pain3:
                    Log.d(TAG, "onClick: 痛经的点击事件3");
                    clearPainChecks();
                    painChecked[2] = !painButtons[2].isSelected();
                    saveMensDetail();
                    break;
                // Any other view id saves nothing, but lastClickTime has already been updated
                // above.
                default:
                    break;
            }
        }
    }


    /**
     * 清空月经量选择状态
     */
    private void clearAmountChecks() {
        // Resets only the copied check state, not the buttons' selected look. onClick calls this
        // just before setting the clicked entry, so only one entry can end up true.
        for (int i = 0; i < amountChecked.length; i++) {
            amountChecked[i] = false;
        }
    }

    /**
     * 清空疼经选择状态
     */
    private void clearPainChecks() {
        // Same reset for the three pain entries.
        for (int i = 0; i < painChecked.length; i++) {
            painChecked[i] = false;
        }
    }

    /**
     * 清空颜色选择状态
     */
    private void clearColorChecks() {
        // Same reset for the five color entries.
        for (int i = 0; i < colorChecked.length; i++) {
            colorChecked[i] = false;
        }
    }

    /**
     * 清空经血选择状态
     */
    private void clearBloodChecks() {
        // Same reset for the three blood-type entries.
        for (int i = 0; i < bloodChecked.length; i++) {
            bloodChecked[i] = false;
        }
    }

    /**
     * 将经血事件 的数据，写入到数据库
     */
    private void saveMensDetail() {
        // Each save starts a new thread. The thread reads the shared check arrays when it runs
        // rather than when it is created, so it saves whatever they hold at that moment.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Each group is reduced to a number: 0 when nothing is checked, otherwise the
                // first checked index plus one. Example: amountChecked of {false, false, true,
                // false, false} gives amount 3.
                int amount = 0;
                for (int i = 0; i < amountChecked.length; i++) {
                    if (amountChecked[i]) {
                        amount = i + 1;
                        break;
                    }
                }

                // Example: painChecked of {false, true, false} gives pain 2.
                int pain = 0;
                for (int i = 0; i < painChecked.length; i++) {
                    if (painChecked[i]) {
                        pain = i + 1;
                        break;
                    }
                }

                // Color follows the same rule, from 0 to 5.
                int color = 0;
                for (int i = 0; i < colorChecked.length; i++) {
                    if (colorChecked[i]) {
                        color = i + 1;
                        break;
                    }
                }

                // Blood type follows the same rule, from 0 to 3.
                int blood = 0;
                for (int i = 0; i < bloodChecked.length; i++) {
                    if (bloodChecked[i]) {
                        blood = i + 1;
                        break;
                    }
                }

                // The JSON is built with the arguments in the order color, blood, amount, pain,
                // which differs from the order of the local variables. The event is then created
                // or updated for the date currently selected in the activity's calendar.
                String eventData = MensInfoEvent.convert2json(color, blood, amount, pain);
                // 65541: 经血详情事件类型
                HealthEventUtils.createOrUpdateEvent(65541, activity.calendarScrollView.getSelectedUnix(), eventData);
            }
        }.start();

    }


    /**
     * 经血详情-》月经量详情
     *
     * @param status -》选中的内容
     */
    public void handleAmount(int status, boolean isSelect) {
        // A negative status is a reset: every amount button is deselected and the summary icon is
        // removed. A status from 0 to 4 picks that button. Any larger status deselects every
        // button and leaves the summary icon and hasSelection unchanged.
        if (status < 0) {
            for (int i = 0; i < amountButtons.length; i++) {
                amountButtons[i].setSelected(false);
                amountView.setBackground(null);
            }
        } else {
            for (int i = 0; i < amountButtons.length; i++) {
                // Example: handleAmount(2, true) selects button 2, deselects the rest and shows
                // amountSelectedIcons[2]. handleAmount(2, false) deselects it and shows
                // amountNormalIcons[2].
                if (status == i) {
                    // Records that the amount, pain or color group has been given a choice since
                    // the last reset, which handleBlood checks when it resets.
                    hasSelection = true;
                    amountButtons[i].setSelected(isSelect);
                    amountView.setBackgroundResource(amountButtons[i].isSelected() ?
                            amountSelectedIcons[i] : amountNormalIcons[i]);
                } else {
                    amountButtons[i].setSelected(false);
                }
            }
        }
    }

    /**
     * 经血详情-》疼经
     *
     * @param status -》选中的内容
     */
    public void handlePain(int status, boolean isSelect) {
        // Same behaviour as handleAmount for the three pain levels: a negative status resets, and
        // 0 to 2 picks a button.
        if (status < 0) {
            for (int i = 0; i < painButtons.length; i++) {
                painButtons[i].setSelected(false);
                painView.setBackground(null);
            }
        } else {
            for (int i = 0; i < painButtons.length; i++) {
                if (status == i) {
                    // A pain choice also counts toward hasSelection.
                    hasSelection = true;
                    painButtons[i].setSelected(isSelect);
                    painView.setBackgroundResource(painButtons[i].isSelected() ?
                            painSelectedIcons[i] : painNormalIcons[i]);
                } else {
                    painButtons[i].setSelected(false);
                }
            }
        }
    }

    /**
     * 经血详情-》经血颜色
     *
     * @param status -》选中的内容
     */
    public void handleColor(int status, boolean isSelect) {
        // Same behaviour as handleAmount for the five colors: a negative status resets, and 0 to 4
        // picks a button.
        if (status < 0) {
            for (int i = 0; i < colorButtons.length; i++) {
                colorButtons[i].setSelected(false);
                colorView.setBackground(null);
            }
        } else {
            for (int i = 0; i < colorButtons.length; i++) {
                if (status == i) {
                    // A color choice also counts toward hasSelection.
                    hasSelection = true;
                    colorButtons[i].setSelected(isSelect);
                    colorView.setBackgroundResource(colorButtons[i].isSelected() ?
                            colorSelectedIcons[i] : colorNormalIcons[i]);
                } else {
                    colorButtons[i].setSelected(false);
                }
            }
        }
    }

    /**
     * 经血详情-》经血
     *
     * @param status -》选中的内容
     */
    public void handleBlood(int status, boolean isSelect) {
        // Unlike the other groups, the reset here picks the summary icon from hasSelection.
        if (status < 0) {
            for (int i = 0; i < bloodButtons.length; i++) {
                bloodButtons[i].setSelected(false);
                // If the amount, pain or color group was set since the last reset, the summary
                // icon is removed. Otherwise it shows the first amount level's normal icon.
                if (hasSelection) {
                    bloodView.setBackground(null);
                } else {
                    bloodView.setBackgroundResource(R.drawable.calendar_button_amount1_normal);
                }
                // The flag is cleared only on the loop's last pass, so every pass sees the same
                // value. The next reset therefore starts from false unless a non-negative amount,
                // pain or color call comes first.
                if (i == bloodButtons.length - 1) {
                    hasSelection = false;
                }
            }
        } else {
            // A non-negative blood status never sets hasSelection.
            for (int i = 0; i < bloodButtons.length; i++) {
                if (status == i) {
                    bloodButtons[i].setSelected(isSelect);
                    bloodView.setBackgroundResource(bloodButtons[i].isSelected() ?
                            bloodSelectedIcons[i] : bloodNormalIcons[i]);
                } else {
                    bloodButtons[i].setSelected(false);
                }
            }
        }
    }

    /**
     * 清空月经详情上的所有经血详情数据
     */
    public void clearMensInfo() {
        // Blood is reset last because its reset reads hasSelection and then clears it. The three
        // resets before it leave the flag as earlier non-negative calls set it.
        Log.d(TAG, "清空月经详情数据");
        // A status of -1 takes the reset path in each handle method, and the false argument is not
        // used on that path.
        handleAmount(-1, false);
        handlePain(-1, false);
        handleColor(-1, false);
        handleBlood(-1, false);
    }
}
