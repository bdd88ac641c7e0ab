/*
 * Shows the user's profile (avatar, nickname, birthday, cycle and period length, regularity,
 * disease, preparation time, baby count, pregnancy history) and lets each row open a picker. It
 * implements PersonalCenterView, whose callbacks rewrite the screen. showPagerFromLocale fills
 * everything from a PersonalCenterBean, showViewOfSuccess updates one row by type, and the other
 * callbacks show toasts, sync dialogs and calculation hints. A PersonalCenterPicker built on each
 * onResume with this activity is what the row clicks talk to.
 */
package com.wellatec.lemon.ui.more.personalcenter.center;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.util.DateUtil2;
import com.wellatec.lemon.util.ToastUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.ImageDisplayer;
import com.wellatec.lemon.ui.more.personalcenter.bean.PersonalCenterBean;
import com.wellatec.lemon.ui.more.personalcenter.info.PersonalInfoActivity;

import darks.log.raiing.RaiingLog;

/**
 * <p>
 * 説明：个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements PersonalCenterView {


    /**
     * Tag for the Log.d calls in fillData and showUciCalcResultPrompt.
     */
    private final static String TAG = "PersonalCenterAct";
    /**
     * These fields stay null until ButterKnife.bind in initView runs the generated binder.
     */
    @Bind(R.id.personal_center_cycle_layout)
    RelativeLayout personalCenterCycle;  //周期选择布局
    @Bind(R.id.personal_center_cycle_tv)
    TextView cycle;
    @Bind(R.id.personal_center_period_layout)
    RelativeLayout personalCenterPeriod; //经期选择布局
    @Bind(R.id.personal_center_period_tv)
    TextView period;
    @Bind(R.id.personal_center_period_regularity_layout)
    LinearLayout personalCenterPeriodRegularity;  //经期规律布局
    @Bind(R.id.personal_center_period_regularity_tv)
    TextView periodReqular;
    @Bind(R.id.personal_center_disease_layout)
    LinearLayout personalCenterDisease;  //特殊病症布局
    @Bind(R.id.personal_center_disease_tv)
    TextView disease;
    @Bind(R.id.personal_center_time_layout)
    RelativeLayout timePersonal;   //备孕时间布局
    @Bind(R.id.personal_center_time_tv)
    TextView time;
    @Bind(R.id.personal_center_children_layout)
    RelativeLayout childrenPersonal;  //第几个宝宝布局
    @Bind(R.id.personal_center_children_tv)
    TextView children;
    @Bind(R.id.personal_center_history_layout)
    LinearLayout historyPersonal; //孕育史
    @Bind(R.id.personal_center_history_tv)
    TextView history;
    @Bind(R.id.personal_center_container_layout)
    LinearLayout container;
    @Bind(R.id.personal_center_photo_iv)
    ImageView photo;
    @Bind(R.id.personal_center_back_iv)
    ImageView back;
    @Bind(R.id.personal_center_edit_iv)
    ImageView personalCenterEdit;  //编辑个人信息
    @Bind(R.id.personal_center_nickname_tv)
    TextView nickname;  //昵称
    @Bind(R.id.personal_center_birthday_tv)
    TextView birthday;  //生日
    /**
     * Replaced by a new instance on every onResume; the row clicks in onNoDoubleClick call its
     * show methods.
     */
    private PersonalCenterPicker picker;
    /**
     * Holds at most one hint dialog: showHintDialog cancels the previous one before creating the
     * next.
     */
    private ConfirmDialog dialog;


    @Override
    public void setContentLayout() {
        // The layout has to be set before ButterKnife.bind in initView can find any of the bound
        // ids.
        setContentView(R.layout.activity_personal_center);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * Parses both values with Integer.parseInt on their toString, so a non-numeric value throws
     * NumberFormatException. With year 0 only months are shown, even 0 months. With a nonzero year
     * and 0 months only the year is shown. For example, 1 and 0 give "1" plus the year word, and 0
     * and 3 give "3" plus the month word. If either value is null, the text is left unchanged and
     * an error is logged.
     */
    private void setTimeText(TextView textView, Object year, Object month) {
        if (year != null && month != null) {
            int year_num = Integer.parseInt(year.toString());
            int month_num = Integer.parseInt(month.toString());

            String monthChildren = year_num == 0 ? month_num + getResources().getString(R.string.text_month)
                    : month_num == 0 ? "" : month_num + getResources().getString(R.string.text_month);
            textView.setText((year_num == 0 ? "" : year_num + getResources().getString(R.string.text_year)) + monthChildren);

        } else {
            RaiingLog.e("备孕时间中年或者月为空");
        }

    }


    /**
     * A null str1 leaves the text unchanged, a null str2 shows str1 alone, and otherwise the two
     * are concatenated, e.g. "28" followed by a day suffix.
     */
    private void setJoinedText(TextView textView, Object str1, Object str2) {
        if (str1 != null && str2 == null) {
            textView.setText(str1.toString());
        } else if (str1 != null) {
            textView.setText(str1.toString() + str2.toString());
        }
    }

    private void fillData(PersonalCenterBean personalCenterBean) {
        // The default avatar is shown while loading, on failure and for an empty URI, and loaded
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.account_button_photo_big)
                .showImageOnLoading(R.drawable.account_button_photo_big)
                .showImageForEmptyUri(R.drawable.account_button_photo_big)
                .displayer(new ImageDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(personalCenterBean.getUser_img(), photo, options);
        nickname.setText(personalCenterBean.getNick() == null ? "" : personalCenterBean.getNick());
        // The birthday is stored in seconds. Multiplying by 1000L makes the product a long, so
        // millisecond values beyond int range do not overflow.
        String birthdayDate = DateUtil2.getDateToString2(personalCenterBean.getBirthday() * 1000L);
        birthday.setText(TextUtils.isEmpty(birthdayDate) ? "" : birthdayDate);

        int menses_cycle_days = personalCenterBean.getMenses_cycle_days();
        String cycleHint = menses_cycle_days + getResources().getString(R.string.text_day);
        // Zero is treated as unset and shown blank; the same applies to the period length below.
        cycle.setText(menses_cycle_days == 0 ? "" : cycleHint);

        int menses_days = personalCenterBean.getMenses_days();
        String periodHint = menses_days + getResources().getString(R.string.text_day);
        period.setText(menses_days == 0 ? "" : periodHint);


        int prepare_pregnant_time = personalCenterBean.getPrepare_pregnant_time();
        // Negative means unset. Otherwise the total months are split into years and months, e.g.
        // 26 gives 26 % 12 = 2 months and (26 - 2) / 12 = 2 years. 12 gives 1 year and no month
        // text, and 0 gives "0" with the month word.
        if (prepare_pregnant_time < 0) {
            time.setText("");
        } else {
            int month_num = prepare_pregnant_time % 12;
            int year_num = (prepare_pregnant_time - month_num) / 12;
            String yearChildren = year_num == 0 ? "" : year_num + getResources().getString(R.string.text_year);
            String monthChildren = year_num == 0 ? month_num + getResources().getString(R.string.text_month)
                    : month_num == 0 ? "" : month_num + getResources().getString(R.string.text_month);
            time.setText(yearChildren + monthChildren);
        }

        int baby_num = personalCenterBean.getBaby_num();
        // Negative means unset; zero is shown as "0".
        children.setText(baby_num < 0 ? "" : String.valueOf(baby_num));

        Log.d(TAG, "personalCenterBean.getMenses_is_regular()   :" + personalCenterBean.getMenses_is_regular());
        Log.d(TAG, "personalCenterBean.getDisease()   :" + personalCenterBean.getDisease());
        Log.d(TAG, "personalCenterBean.getPregnancy_history()   :" + personalCenterBean.getPregnancy_history());
        // A value outside 1–4 leaves the row's current text as it is; the disease (1–10) and
        // history (1–6) switches below behave the same way.
        switch (personalCenterBean.getMenses_is_regular()) {
            case 1:
                periodReqular.setText(getResources().getString(R.string.center_regular_fluctuation));
                break;

            case 2:
                periodReqular.setText(getResources().getString(R.string.center_regular_Irregular));
                break;

            case 3:
                periodReqular.setText(getResources().getString(R.string.center_regular_veryIrregular));
                break;

            case 4:
                periodReqular.setText(getResources().getString(R.string.center_regular_notSure));
                break;
        }

        // Case 1 uses the "no disease" string, and each case n from 2 to 10 uses
        // center_disease_(n-1).
        switch (personalCenterBean.getDisease()) {
            case 1:
                disease.setText(getResources().getString(R.string.center_disease_no));
                break;

            case 2:
                disease.setText(getResources().getString(R.string.center_disease_1));
                break;

            case 3:
                disease.setText(getResources().getString(R.string.center_disease_2));
                break;

            case 4:
                disease.setText(getResources().getString(R.string.center_disease_3));
                break;

            case 5:
                disease.setText(getResources().getString(R.string.center_disease_4));
                break;

            case 6:
                disease.setText(getResources().getString(R.string.center_disease_5));
                break;

            case 7:
                disease.setText(getResources().getString(R.string.center_disease_6));
                break;

            case 8:
                disease.setText(getResources().getString(R.string.center_disease_7));
                break;

            case 9:
                disease.setText(getResources().getString(R.string.center_disease_8));
                break;

            case 10:
                disease.setText(getResources().getString(R.string.center_disease_9));
                break;
        }

        switch (personalCenterBean.getPregnancy_history()) {
            case 1:
                history.setText(getResources().getString(R.string.center_input_disease));
                break;

            case 2:
                history.setText(getResources().getString(R.string.center_experience_1));
                break;

            case 3:
                history.setText(getResources().getString(R.string.center_experience_2));
                break;

            case 4:
                history.setText(getResources().getString(R.string.center_experience_3));
                break;

            case 5:
                history.setText(getResources().getString(R.string.center_experience_4));
                break;

            case 6:
                history.setText(getResources().getString(R.string.center_experience_5));
                break;
        }


    }


    @Override
    public void initView() {
        // Must run before the listeners are set, because the view fields are null until bound.
        // Each of the ten views given this listener has a matching case in onNoDoubleClick.
        ButterKnife.bind(this);
        //设置监听
        back.setOnClickListener(this);
        container.setOnClickListener(this);
        personalCenterEdit.setOnClickListener(this);
        personalCenterCycle.setOnClickListener(this);
        personalCenterPeriod.setOnClickListener(this);
        personalCenterPeriodRegularity.setOnClickListener(this);
        personalCenterDisease.setOnClickListener(this);
        timePersonal.setOnClickListener(this);
        childrenPersonal.setOnClickListener(this);
        historyPersonal.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        // Back closes the screen, while the header container and the edit icon both open
        // PersonalInfoActivity. Each of the seven row layouts opens its own picker.
        switch (v.getId()) {
            case R.id.personal_center_back_iv:
                finish();
                break;

            case R.id.personal_center_container_layout:
                ActivityNavigator.skip(this, PersonalInfoActivity.class);
                break;

            case R.id.personal_center_edit_iv:
                ActivityNavigator.skip(this, PersonalInfoActivity.class);
                break;

            case R.id.personal_center_cycle_layout:
                //你输入的周期
                picker.showCyclePicker();
                break;

            case R.id.personal_center_period_layout:
                //你输入的经期
                picker.showSelectPeriodPicker();
                break;

            case R.id.personal_center_period_regularity_layout:
                //你输入的是否有规律
                picker.showPeriodRegularPicker();
                break;

            case R.id.personal_center_disease_layout:
                picker.showDiseasePicker();
                break;

            case R.id.personal_center_time_layout:
                picker.showTimePicker();
                break;

            case R.id.personal_center_children_layout:
                picker.showChildrenPicker();
                break;

            case R.id.personal_center_history_layout:
                picker.showHistoryPicker();
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity as both constructor arguments. Because the picker is rebuilt on
        // every resume, it starts fresh each time the screen returns to the foreground.
        picker = new PersonalCenterPicker(this, this);
    }

    @Override
    public void showPagerFromLocale(PersonalCenterBean personalCenterBean) {
        // Repaints every row, so it can be called again with a newer bean.
        fillData(personalCenterBean);
    }

    @Override
    public void showViewOfSuccess(int type, Object str1, Object str2) {
        // Maps type to row: 1 cycle, 2 period, 3 regularity, 4 disease, 5 preparation time as year
        // and month, 6 children, 7 history. Any other type only logs an error.
        switch (type) {
            case 1:
                setJoinedText(cycle, str1, str2);
                break;

            case 2:
                setJoinedText(period, str1, str2);
                break;

            case 3:
                setJoinedText(periodReqular, str1, str2);
                break;

            case 4:
                setJoinedText(disease, str1, str2);
                break;
            case 5:
                setTimeText(time, str1, str2);
                break;

            case 6:
                setJoinedText(children, str1, str2);
                break;
            case 7:
                setJoinedText(history, str1, str2);
                break;
            default:
                RaiingLog.e("showViewOfSuccess中不包含这个case");
                break;
        }

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    @Override
    public void showLoadingDialog() {
        // The loading text is the "synchronizing" hint; closeLoadingDialog dismisses it through
        // the same base-class dialog helpers.
        showDialog(getResources().getString(R.string.hint_synchronizing));
    }

    @Override
    public void showFinishDialog(boolean success) {
        // The success flag chooses both the message and the boolean passed to MessageDialog.
        if (success) {
            new MessageDialog(this, getResources().getString(R.string.hint_successSynchronize), true, null).show();
        } else {
            new MessageDialog(this, getResources().getString(R.string.hint_failSynchronize), false, null).show();
        }
    }

    @Override
    public void showNetErrorDialog() {
        new MessageDialog(this, getResources().getString(R.string.hint_network), false, null).show();
    }

    @Override
    public void showUciCalcResultPrompt(long result_code) {
        // Checks single bits and stops at the first one set, so the order fixes priority. The
        // forbid bits 37–41 win over the hint bits 32–35. For example, 0x2400000000 has bits 37
        // and 34 set, so only the menses-too-long forbid message appears. The constants need the L
        // suffix because they exceed int range.
        if ((result_code & 0x2000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_menses_too_long);
        } else if ((result_code & 0x4000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_cycle_too_long);
        } else if ((result_code & 0x8000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_no_cycle);
        } else if ((result_code & 0x10000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_cycle_start_time_error);
        } else if ((result_code & 0x20000000000L) != 0) {
            showHintDialog(R.string.calender_frobid_message_default_error);
        } else if ((result_code & 0x100000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_menses_too_short);
        } else if ((result_code & 0x200000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_menses_too_long);
        } else if ((result_code & 0x400000000L) != 0) {
            showHintDialog(R.string.calender_hint_message_cycle_too_short);
        } else if ((result_code & 0x800000000L) != 0) {
            // The last branch only logs, and only when bit 36 is clear. A code whose only set bit
            // among those checked is bit 36 produces no output at all.
            showHintDialog(R.string.calender_hint_message_cycle_too_long);
        } else if ((result_code & 0x1000000000L) == 0) {
            //周期计算状态码不需要处理
            Log.d(TAG, "onEventMainThread: 周期计算状态码不需要处理: " + result_code);
        }

    }

    /**
     * Cancels any earlier hint before showing the new ConfirmDialog, so hints replace each other
     * instead of stacking. The dialog has only a confirm button, and its clicks go to a
     * ConfirmListener built for this activity.
     */
    private void showHintDialog(int hint) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new ConfirmDialog(this, getResources().getString(hint), null, getResources().getString(R.string.button_confirm), new ConfirmListener(this));
        dialog.show();
    }


}
