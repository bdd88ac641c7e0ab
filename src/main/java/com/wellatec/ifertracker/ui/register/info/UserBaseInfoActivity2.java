/*
 * Second profile step: collects the cycle length, period length and last period start date. It
 * adds them to the PersonalCenterBean passed from UserBaseInfoActivity and asks
 * UserBaseInfoPresenter to save it. The bean is re-read from the intent on each onResume. The
 * three display texts share this activity as TextWatcher, so afterTextChanged enables the finish
 * button once the cycle and last-period texts are filled. jumpNext sends Chinese-language users to
 * SurveyActivity and others straight to MainActivity, both with from_flag 2, and requestFailedTips
 * turns error codes into dialogs.
 */
package com.wellatec.ifertracker.ui.register.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.c_2;
import com.bigkoo.pickerview.m;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.ui.register.SurveyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户信息补充，月经信息
 */
public class UserBaseInfoActivity2 extends BaseActivity2 implements TextWatcher, RegisterView {

	private static final String LOG_TAG = "UserBaseInfoActivity2";
	/**
	 * Inclusive edges of the middle range used by cycleDescription.
	 */
	public static final int CYCLE_LOWER_BOUND = 21;
	public static final int CYCLE_UPPER_BOUND = 35;
	private static final int DEFAULT_CYCLE_DAYS = 14;
	private static final int DEFAULT_PERIOD_DAYS = 4;

	// 周期
	int cycleDays = -1;
	// 月经持续天数
	int periodDays = -1;
	// 上次月经开始时间
	int lastPeriodDate ;
	/**
	 * Picker rows count from each list's first value: cycle rows start at 14 days, so index 14
	 * selects 28 days; period rows start at 1 day, so index 4 selects 5 days.
	 */
	int cycleSelectedIndex = 14;
	int periodSelectedIndex = 4;

	private TextView finishButton;
	TextView tipsText;
	TextView latestPeriodText;
	TextView periodLengthText;
	TextView cycleLengthText;

	private int fromFlag;

	private PersonalCenterBean userInfo;

	private UserBaseInfoPresenter presenter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_base_information_second);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// The value read here is replaced with 2 in jumpNext before it is passed on.
			fromFlag = bundle.getInt("from_flag");
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.base_information_second_back_iv).setOnClickListener(this);
		cycleLengthText = (TextView) findViewById(R.id.base_cycle_length_tv);
		// All three display texts share this watcher, so afterTextChanged re-checks the finish
		// button whenever any of them changes.
		cycleLengthText.addTextChangedListener(this);
		periodLengthText = (TextView) findViewById(R.id.base_period_length_tv);
		periodLengthText.addTextChangedListener(this);
		latestPeriodText = (TextView) findViewById(R.id.base_latest_period_tv);
		latestPeriodText.addTextChangedListener(this);
		RelativeLayout cycleLayout = (RelativeLayout) findViewById(R.id.base_info_cycle_rl);
		RelativeLayout periodLayout = (RelativeLayout) findViewById(R.id.base_info_period_rl);
		RelativeLayout latestPeriodLayout = (RelativeLayout) findViewById(R.id.base_info_latest_period_rl);
		cycleLayout.setOnClickListener(this);
		periodLayout.setOnClickListener(this);
		latestPeriodLayout.setOnClickListener(this);
		tipsText = (TextView) findViewById(R.id.base_info_tips_tv);
		finishButton = (TextView) findViewById(R.id.base_info_finish_tv);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		presenter = new UserBaseInfoPresenter(this, this);
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.base_information_second_back_iv:
				finish();
				break;

			case R.id.base_info_cycle_rl:// 选择周期
				showCyclePicker();
				break;
			case R.id.base_info_period_rl:// 持续天数
				showPeriodPicker();
				break;
			case R.id.base_info_latest_period_rl:// 上次月经日期
				showLastPeriodPicker();
				break;

			case R.id.base_info_finish_tv:// 完成
				// validateInput returns true when an item is missing and checks only the cycle and
				// last-period texts, so periodDays may still hold its initial -1 here.
				if (!validateInput()) {
					// userInfo is the bean loaded in onResume, carrying the first step's values;
					// these three fields are added before it is saved.
					userInfo.setMenses_cycle_days(cycleDays);
					userInfo.setMenses_days(periodDays);
					userInfo.setLast_Mens_Date(lastPeriodDate);
					presenter.saveUserBaseInfo(userInfo);
				}
				break;
		}
	}

	/**
	 * 选择上次月经时间
	 */
	private void showLastPeriodPicker() {
		// The start value and upper bound are now in seconds. The lower bound is the current time
		// of day on the first day of 2015, because Calendar.set leaves the time fields unchanged.
		long time = (new Date()).getTime() / 1000;
		m pvCustomTime = new m(this, m.b_2.YEAR_MONTH_DAY,
				getResources().getString(R.string.mensInfo_alert_lastPeriod_title), time, true);
		pvCustomTime.setCancelable(true);
		pvCustomTime.setMaxTime(new Date().getTime() / 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.set(2015, 0, 1);/*2015/1/1*/
		pvCustomTime.setMinTime(calendar.getTimeInMillis() / 1000);// 2015年之后的日子
		pvCustomTime.setOnYMDSelectListener(new LastPeriodSelectListener(this));
		pvCustomTime.show();
	}

	/**
	 * 选择一个周期
	 */
	private void showCyclePicker() {

		// 月经周期选择器
		List<String> cycleList = new ArrayList<>();
		// 77 rows cover 14 to 90 days; a row's index is the day count minus 14, which is how
		// cycleSelectedIndex maps to a value.
		for (int i = 14; i <= 90; i++) {
			cycleList.add(getString(R.string.mensInfo_alert_cycle_content1, i));
		}
		c_2 pickerView = new c_2(this, getResources().getString(R.string.mensInfo_alert_cycle_title), cycleList);
		pickerView.setOnSelectListener(new CycleSelectListener(this));
		pickerView.setSelectItem(cycleSelectedIndex);
		pickerView.show();

	}

	/**
	 * 显示出血的天数
	 */
	private void showPeriodPicker() {
		List<String> periodList = new ArrayList<>();
		// 14 rows cover 1 to 14 days; a row's index is the day count minus 1.
		for (int i = 1; i <= 14; i++) {
			periodList.add(getString(R.string.mensInfo_alert_cycle_content2, i));
		}
		c_2 pickerView = new c_2(this, getResources().getString(R.string.mensInfo_alert_period_title), periodList);
		pickerView.setOnSelectListener(new PeriodSelectListener(this));
		pickerView.setSelectItem(periodSelectedIndex);
		pickerView.show();
	}

	/**
	 * 根据周期显示描述文本
	 */
	final String cycleDescription (int cycleDays) {

		String description = "";
		// The three branches cover every int, so the empty default is never returned: 20 gives
		// text_1, 21 through 35 give text_2, and 36 gives text_3.
		if (cycleDays < CYCLE_LOWER_BOUND) {
			description = getResources().getString(R.string.mensInfo_text_1);
		} else if (cycleDays >= CYCLE_LOWER_BOUND && cycleDays <= CYCLE_UPPER_BOUND) {
			description = getResources().getString(R.string.mensInfo_text_2);
		} else if (cycleDays > CYCLE_UPPER_BOUND) {
			description = getResources().getString(R.string.mensInfo_text_3);
		}
		return description;
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// Cycle is checked before last period, and only the first missing item shows a toast;
		// period length is not required, as in afterTextChanged.
		if (TextUtils.isEmpty(cycleLengthText.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity2.this, R.string.profile_hint_noCycle, Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(latestPeriodText.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity2.this, R.string.profile_hint_noMense, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		userInfo = null;
		// Re-read on every resume from the userBaseInfo extra set by UserBaseInfoActivity; without
		// that extra the field is null.
		userInfo = (PersonalCenterBean) getIntent().getSerializableExtra("userBaseInfo");
	}

	@Override
	public void jumpNext() {
		Log.d(LOG_TAG, "jumpNext: 跳转到MainActivity界面");
		// from_flag is fixed at 2 here, whatever value arrived in the intent.
		fromFlag = 2;
		// The Chinese branch goes to SurveyActivity, which loads its page only for a China country
		// locale; other languages go to MainActivity with NEW_TASK and CLEAR_TASK, dropping the
		// registration screens.
		if (AppUtils.isChinese()) {// 中文
			Bundle bundle = new Bundle();
			bundle.putInt("from_flag", fromFlag);
			ActivityNavigator.skip(UserBaseInfoActivity2.this, SurveyActivity.class, bundle);
		} else {// 其他语言
			Intent intent_home = new Intent(UserBaseInfoActivity2.this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from_flag", fromFlag);
			intent_home.putExtras(bundle);
			intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent_home);
		}
	}

	@Override
	public void showLoading() {

		//自定义loadingDialog
		showDialog(getResources().getString(R.string.hint_waiting), false);

	}

	@Override
	public void hideLoading() {

		//关闭
		closeDialog();
	}

	@Override
	public void requestFailedTips(int errorCode) {
		// Only 1003 gets the network message; every other code shows the generic save failure.
		switch (errorCode) {
			case 1003:// 网络问题
				new FinishDialog(this, getString(R.string.hint_network), false, null).show();
				break;
			default:
				new FinishDialog(this,getString(R.string.hint_failSave),false,null).show();
				break;

		}
	}

	public void showFinishLoading(boolean isSuccess) {
		// Success and failure differ in their message and in the boolean passed to FinishDialog.
		if (isSuccess) {
			new FinishDialog(this,getString(R.string.hint_successSave),true,null).show();
		} else {
			new FinishDialog(this,getString(R.string.hint_failSave),false,null).show();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String latest = latestPeriodText.getText().toString();
		String cycle = cycleLengthText.getText().toString();
		// Requires the same two texts as validateInput; the listener is re-set only in the enabled
		// branch because View.setOnClickListener would make the button clickable again.
		if (TextUtils.isEmpty(latest) || TextUtils.isEmpty(cycle)) {

			finishButton.setClickable(false);
			finishButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
		} else {
			finishButton.setClickable(true);
			finishButton.setOnClickListener(this);
			finishButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
		}
	}
}
