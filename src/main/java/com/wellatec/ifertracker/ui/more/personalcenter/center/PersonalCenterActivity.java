/*
 * Shows the user's personal-center profile and lets each row open an editor held by a presenter.
 * The presenter is created on every resume and calls back through PersonalCenterView.
 * showPagerFromLocale fills all rows from a stored bean, and showViewOfSuccess rewrites one row
 * after an edit. The other callbacks show the sync loading, finish and network dialogs, or a
 * prompt for a cycle-calculation status code. Dialog references are kept in fields so that
 * onDestroy can cancel them.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.center;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.ImageDisplayer;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.ui.more.personalcenter.info.PersonalInfoActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import darks.log.raiing.RaiingLog;

import java.util.Date;

/**
 * Bound views are package-private so the generated ViewBinder can assign them. Clicks on the ten
 * row, header, edit and back views all arrive in onNoDoubleClick, which switches on the view id.
 */
public class PersonalCenterActivity extends BaseActivity2 implements PersonalCenterView {

    /**
     * Tag for the Log.d calls that trace the stored regularity, disease and history codes and
     * ignored status codes.
     */
    private static final String TAG = "PersonalCenterAct";

    /**
     * Supplies the layout whose ids the ViewBinder resolves, so it has to be set before initView
     * binds.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personal_center);
    }

    // 周期
    @Bind(R.id.personal_center_cycle_layout)
    RelativeLayout personalCenterCycle;

    @Bind(R.id.personal_center_cycle_tv)
    TextView cycle;

    //经期
    @Bind(R.id.personal_center_period_layout)
    RelativeLayout personalCenterPeriod;

    @Bind(R.id.personal_center_period_tv)
    TextView period;

    // 经期规律
    @Bind(R.id.personal_center_period_regularity_layout)
    LinearLayout personalCenterPeriodRegularity;

    @Bind(R.id.personal_center_period_regularity_tv)
    TextView periodReqular;

    // 病史
    @Bind(R.id.personal_center_disease_layout)
    LinearLayout personalCenterDisease;

    @Bind(R.id.personal_center_disease_tv)
    TextView disease;

    //备孕时间
    @Bind(R.id.personal_center_time_layout)
    RelativeLayout timePersonal;

    @Bind(R.id.personal_center_time_tv)
    TextView time;

    // 宝宝个数
    @Bind(R.id.personal_center_children_layout)
    RelativeLayout childrenPersonal;

    @Bind(R.id.personal_center_children_tv)
    TextView children;

    // 孕育史
    @Bind(R.id.personal_center_history_layout)
    LinearLayout historyPersonal;

    @Bind(R.id.personal_center_history_tv)
    TextView history;

    /**
     * Header container; tapping it does the same thing as the edit icon.
     */
    @Bind(R.id.personal_center_container_layout)
    LinearLayout container;

    @Bind(R.id.personal_center_photo_iv)
    ImageView photo;

    @Bind(R.id.personal_center_back_iv)
    ImageView back;

    @Bind(R.id.personal_center_edit_iv)
    ImageView personalCenterEdit;

    @Bind(R.id.personal_center_nickname_tv)
    TextView nickname;

    @Bind(R.id.personal_center_birthday_tv)
    TextView birthday;

    /**
     * Reassigned in onResume; every picker click and every data callback goes through the instance
     * current at that moment.
     */
    private PersonalCenterPresenter presenter;

    /**
     * Only one prompt dialog is kept: showPromptDialog cancels the previous one before creating
     * the next.
     */
    private ConfirmDialog promptDialog;// 提示信息Dialog
    /**
     * Success and failure dialogs are created afresh on each showFinishDialog call; the field
     * holds the latest one for onDestroy.
     */
    private FinishDialog successDialog;// 同步成功Dialog
    private FinishDialog failDialog;// 同步失败Dialog


    /**
     * Holds the most recent network-error dialog so it can be cancelled when the activity is
     * destroyed.
     */
    private FinishDialog networkDialog;//网络错误

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // Binding has to come first, since the listener calls below dereference the fields that
        // this step assigns.
        ButterKnife.bind(this);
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
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.personal_center_back_iv:
                finish();
                break;
            case R.id.personal_center_container_layout:
            case R.id.personal_center_edit_iv:
                // Shares one branch with the container case through fall-through, so both ids lead
                // to PersonalInfoActivity.
                ActivityNavigator.skip(this, PersonalInfoActivity.class);
                break;
            case R.id.personal_center_children_layout://宝宝数量
                // Relies on presenter having been created in onResume; row clicks reach here only
                // while the activity is shown.
                presenter.showBabyNumPicker();
                break;
            case R.id.personal_center_cycle_layout:
                presenter.showMensesCycleLenPicker();
                break;
            case R.id.personal_center_period_layout:
                presenter.showMensesLenPicker();
                break;
            case R.id.personal_center_period_regularity_layout:
                presenter.showMensesRegularPicker();
                break;
            case R.id.personal_center_disease_layout://病史
                presenter.showDiseasePicker();
                break;
            case R.id.personal_center_time_layout:
                presenter.showPreparePregnantTimePicker();
                break;
            case R.id.personal_center_history_layout://孕育史
                presenter.showPregnancyHistoryPicker();
                break;
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is built on each resume, including returns from PersonalInfoActivity, so
        // the screen is reloaded with whatever the edit screen saved.
        presenter = new PersonalCenterPresenter(this, this);
    }

    //设置年月的显示
    private void setYearMonthText(TextView showTV, Object year, Object month) {
        // A missing year or month leaves the time row's existing text unchanged, and only logs.
        if (year == null || month == null) {
            RaiingLog.e("备孕时间中年或者月为空");
            return;
        }
        // Both values are parsed from their string form, so a non-numeric value throws
        // NumberFormatException here.
        int Iyear = Integer.parseInt(year.toString());
        int Imonth = Integer.parseInt(month.toString());
        // A zero year is dropped, and the month is then always shown, even when it is zero.
        // Examples: (0,5) gives "5"+month unit, (2,0) gives "2"+year unit, and (1,3) gives both
        // parts.
        String yearStr = Iyear == 0 ? "" : Iyear + getResources().getString(R.string.text_year);
        String monthStr;
        if (Iyear == 0) {
            monthStr = Imonth + getResources().getString(R.string.text_month);
        } else {
            if (Imonth == 0) {
                monthStr = "";
            } else {
                monthStr = Imonth + getResources().getString(R.string.text_month);
            }
        }

        // Same formatting as the prepare-pregnant-time branch of fillPersonalInfo, but taking year
        // and month separately instead of a total month count.
        showTV.setText(yearStr + monthStr);

    }

    /**
     * 对填写过的字段拼接单位
     *
     * @param showTV Textview
     * @param value  输入的值
     * @param unit   拼接的单位
     */
    private void setJoinedText(TextView showTV, Object value, Object unit) {
        // A null value leaves the row untouched. A null unit shows the bare value, so value 3 with
        // unit " days" shows "3 days" and with a null unit shows "3".
        if (value != null && unit == null) {
            showTV.setText(value.toString());
        } else if (value != null) {
            showTV.setText(value.toString() + unit.toString());
        }

    }

    private void fillPersonalInfo(PersonalCenterBean personalCenterBean) {

        // Memory and disk caching avoid reloading the avatar on every resume. The same placeholder
        // drawable is used while loading, on failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.account_button_photo_big)
                .showImageOnLoading(R.drawable.account_button_photo_big)
                .showImageForEmptyUri(R.drawable.account_button_photo_big)
                .displayer(new ImageDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(personalCenterBean.getUser_img(), photo, options);

        // A null nickname is shown as an empty field instead of the text "null".
        nickname.setText(personalCenterBean.getNick() == null ? "" : personalCenterBean.getNick());

        // The bean stores the birthday in seconds, and Date expects milliseconds, hence the factor
        // of 1000. Because getBirthday returns a long, the product does not overflow int.
        String date = DateUtils.getTime1(new Date(personalCenterBean.getBirthday() * 1000));
        birthday.setText(TextUtils.isEmpty(date) ? "" : date);// 生日

        int mensesCycle = personalCenterBean.getMenses_cycle_days();
        RaiingLog.e("mensesCycleDays" + mensesCycle);
        // A count of exactly 1 uses the singular day format and every other count the plural
        // format. A value of 0 is then blanked in the next line.
        String mensesCycleDays = mensesCycle == 1 ? getString(R.string.text_day_number, mensesCycle) : getString(R.string.text_day_numbers, mensesCycle);
        cycle.setText(mensesCycle == 0 ? "" : mensesCycleDays);// 经期周期
        int mensesDays = personalCenterBean.getMenses_days();
        String menses_days = mensesDays == 1 ? getResources().getString(R.string.text_day_number, mensesDays) : getResources().getString(R.string.text_day_numbers, mensesDays);
        period.setText(mensesDays == 0 ? "" : menses_days);// 经期天数

        int preparePregnantTime = personalCenterBean.getPrepare_pregnant_time();
        // The grey hint reads as one year and stays visible whenever the row text is empty, for
        // example after a negative stored time.
        String joined_st = 1 + getString(R.string.text_year);// 备孕时长 年月
        time.setHint(joined_st);
        time.setHintTextColor(Color.rgb(0x98, 0x98, 0x98));
        // A negative total means unset (NOT_SET is -1) and clears the row. Otherwise the total is
        // treated as months.
        if (preparePregnantTime < 0) {
            time.setText("");
        } else {
            // Splits the total months. 27 gives month 3 and year (27-3)/12 = 2, so it shows
            // "2"+year unit + "3"+month unit. 12 gives year 1 and no month part. 5 gives only
            // "5"+month unit. 0 gives "0"+month unit.
            int yearMonth = preparePregnantTime % 12;
            int year = (preparePregnantTime - yearMonth) / 12;

            String yearStr = year == 0 ? "" : year + getResources().getString(R.string.text_year);// 备孕时长 年
            String monthStr;
            if (year == 0) {
                monthStr = yearMonth + getResources().getString(R.string.text_month);
            } else {
                if (yearMonth == 0) {
                    monthStr = "";
                } else {
                    monthStr = yearMonth + getResources().getString(R.string.text_month);
                }
            }

            String joinedStr = yearStr + monthStr;
            time.setText(joinedStr);
        }
        int baby_num = personalCenterBean.getBaby_num();
        // A negative count means unset and is blanked, while 0 children is shown as "0".
        children.setText(baby_num < 0 ? "" : String.valueOf(baby_num));
        Log.d(TAG, "personalCenterBean.getMenses_is_regular()   :" + personalCenterBean.getMenses_is_regular());

        Log.d(TAG, "personalCenterBean.getDisease()   :" + personalCenterBean.getDisease());

        Log.d(TAG, "personalCenterBean.getPregnancy_history()   :" + personalCenterBean.getPregnancy_history());

        // Codes 1 to 4 map to the four regularity strings. Any other code, including the bean's
        // default 0, leaves the row's current text as it is.
        switch (personalCenterBean.getMenses_is_regular()) {
            case 1:// 规律波动
                periodReqular.setText(getResources().getString(R.string.center_regular_fluctuation));
                break;
            case 2:// 不规律
                periodReqular.setText(getResources().getString(R.string.center_regular_Irregular));
                break;
            case 3:// 很不规律
                periodReqular.setText(getResources().getString(R.string.center_regular_veryIrregular));
                break;
            case 4:// 不确定
                periodReqular.setText(getResources().getString(R.string.center_regular_notSure));
                break;
        }

        // Codes 1 to 10 select the "no disease" string or one of nine disease strings. Unlisted
        // codes leave the row unchanged.
        switch (personalCenterBean.getDisease()) {
            case 1:// 无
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
            default:
                break;
        }

        // Code 1 reuses the disease "none" string. Codes 2 to 6 select the five experience
        // strings, and anything else leaves the row unchanged.
        switch (personalCenterBean.getPregnancy_history()) {
            case 1:// 无
                history.setText(getResources().getString(R.string.center_disease_no));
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
            default:
                break;
        }
    }

    /**
     * 拉取本地数据成功
     *
     * @param pagerFromLocale 本地数据
     */
    @Override
    public void showPagerFromLocale(PersonalCenterBean pagerFromLocale) {
        // Fills every row at once from the stored bean, whereas showViewOfSuccess updates a single
        // row.
        fillPersonalInfo(pagerFromLocale);
    }

    /**
     * 更新单个控件的显示
     */
    @Override
    public void showViewOfSuccess(int type, Object value, Object unit) {
        // Type ids 1 to 7 match the rows in layout order: cycle, period, regularity, disease,
        // time, children and history. An unknown type only logs.
        switch (type) {
            case 1:
                setJoinedText(cycle, value, unit);
                break;
            case 2:
                setJoinedText(period, value, unit);
                break;
            case 3:
                setJoinedText(periodReqular, value, unit);
                break;
            case 4:
                setJoinedText(disease, value, unit);
                break;
            case 5:
                // For the time row, value is the year and unit is the month, so it goes through
                // the year/month formatter instead of plain concatenation.
                setYearMonthText(time, value, unit);
                break;
            case 6:
                setJoinedText(children, value, unit);
                break;
            case 7:
                setJoinedText(history, value, unit);
                break;
            default:
                RaiingLog.e("showViewOfSuccess中不包含这个case");
                break;
        }
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    @Override
    public void showLoadingDialog() {
        // The second argument is false; the base-class showDialog and closeDialog share the
        // loading dialog between this method and closeLoadingDialog.
        showDialog(getResources().getString(R.string.hint_synchronizing), false);
    }

    @Override
    public void showFinishDialog(boolean isSuccess) {
        // The boolean passed to each FinishDialog matches the outcome: true for the success
        // message, false for the failure one.
        if (isSuccess) {
            // 同步成功
            successDialog = new FinishDialog(this, getResources().getString(R.string.hint_successSynchronize), true, null);
            successDialog.show();

        } else {
            // 同步失败
            failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failSynchronize), false, null);
            failDialog.show();
        }
    }

    @Override
    public void showNetErrorDialog() {
        // Uses the same failure style as a failed sync, with the network hint text.
        networkDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
        networkDialog.show();

    }

    @Override
    public void showUciCalcResultPrompt(long stateCode) {

        // Checks run from the forbid bits down to the hint bits, and only the first bit found
        // produces a dialog. A code with both the menses-too-long forbid bit and a hint bit
        // therefore shows only the forbid message. Of the forbid prompts, only menses-too-long
        // uses the hint title.
        if ((stateCode & 0x2000000000l) != 0) {// 经期过长禁止模块
            showPromptDialog(R.string.calender_frobid_message_menses_too_long, false);
        } else if ((stateCode & 0x4000000000l) != 0) {// 周期过长禁止模块
            showPromptDialog(R.string.calender_frobid_message_cycle_too_long, true);
        } else if ((stateCode & 0x8000000000l) != 0) {// 无周期禁止模块
            showPromptDialog(R.string.calender_frobid_message_no_cycle, true);
        } else if ((stateCode & 0x10000000000l) != 0) {// 周期开始时间错误禁止模块
            showPromptDialog(R.string.calender_frobid_message_cycle_start_time_error, true);
        } else if ((stateCode & 0x20000000000l) != 0) {// default禁止模块
            showPromptDialog(R.string.calender_frobid_message_default_error, true);

        } else if ((stateCode & 0x100000000l) != 0) {// 经期过短提醒
            showPromptDialog(R.string.calender_hint_message_menses_too_short, false);
        } else if ((stateCode & 0x200000000l) != 0) {// 经期过长提醒
            showPromptDialog(R.string.calender_hint_message_menses_too_long, false);
        } else if ((stateCode & 0x400000000l) != 0) {// 周期过短提醒
            showPromptDialog(R.string.calender_hint_message_cycle_too_short, false);
        } else if ((stateCode & 0x800000000l) != 0) {// 周期过长提醒
            showPromptDialog(R.string.calender_hint_message_cycle_too_long, false);
        } else if ((stateCode & 0x1000000000l) != 0) {
            // 此状态码不做处理
        } else {
            // Codes with none of the checked bits are only logged.
            Log.d(TAG, "onEventMainThread: 周期计算状态码不需要处理: " + stateCode);
        }
    }

    /**
     * 显示提示框
     *
     * @param stringId 提示内容
     * @param needFix  是否以错误标题显示
     */
    private void showPromptDialog(int stringId, boolean needFix) {
        // Cancels any prompt still on screen so that successive status codes never stack dialogs.
        if (promptDialog != null) {
            promptDialog.cancel();
            promptDialog = null;
        }
        String finishHint;
        if (needFix) {
            finishHint = getResources().getString(R.string.hint_title_error);
        } else {
            finishHint = getResources().getString(R.string.hint_title_hint);
        }
        // The confirm callback is empty, so the button simply dismisses the prompt; the needFix
        // flag only chooses between the error title and the hint title.
        promptDialog = new ConfirmDialog(this, finishHint, getResources().getString(stringId), getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        promptDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Each tracked dialog is cancelled and cleared, so none is left attached to the finished
        // activity.
        super.onDestroy();

        if (promptDialog != null) {
            promptDialog.cancel();
            promptDialog = null;
        }
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }

        if (networkDialog != null) {
            networkDialog.cancel();
            networkDialog = null;
        }

    }


}
