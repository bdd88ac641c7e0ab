/*
 * First profile step after registration: collects a nickname, birthday, weight and height, and
 * forwards them unsaved to UserBaseInfoActivity2. They travel in a PersonalCenterBean under
 * userBaseInfo, together with from_flag. Tapping a row opens a picker whose listener class
 * receives this activity. birthday starts at -1 and weight and height at 0 to mean not chosen.
 * validateInput checks the displayed texts and returns true when something is missing, while
 * updateNextButtonState checks the stored numbers. onDestroy resets the height-first and
 * weight-first preferences that the picker methods read.
 */
package com.wellatec.ifertracker.ui.register.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.d_2;
import com.bigkoo.pickerview.k;
import com.bigkoo.pickerview.m;
import com.wellatec.ifertracker.R;
import com.wellatec.log.LogTag;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import java.util.Calendar;
import java.util.Date;

/**
 * 注册后第一次完善的用户信息
 */
public class UserBaseInfoActivity extends BaseActivity2 {

	private static final String LOG_TAG = "UserBaseInfoActivity";

	private final static float defaultStep = 10;
	/*默认身高*/
	int defaultHeight = 160;
	int weightSelected = 0;
	int heightSelected = 0;
	int weightStart = 0;
	int weight;
	int height;
	/**
	 * -1 means no birthday chosen yet; chooseTime otherwise passes this value to the picker as
	 * seconds.
	 */
	int birthday = -1;

	private EditText nicknameEdit;
	private TextView nextButton;
	TextView tipsText;
	TextView birthdayText;
	TextView weightText;
	TextView heightText;
	private ImageView backView;

	private int fromFlag;
	UserBaseInfoPresenter presenter;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_base_information);
		setupUI(this, findViewById(R.id.base_information_container_layout));
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// Without extras, fromFlag stays 0 and is forwarded as 0.
			fromFlag = bundle.getInt("from_flag");
		}
	}

	@Override
	public void initView() {
		backView = (ImageView) findViewById(R.id.base_information_back_iv);
		nextButton = (TextView) findViewById(R.id.base_information_next_btn);
		nicknameEdit = (EditText) findViewById(R.id.base_information_nickname_et);
		tipsText = (TextView) findViewById(R.id.base_info_tips_tv);
		RelativeLayout birthDayLayout = (RelativeLayout) findViewById(R.id.base_information_birthday_time_layout);
		birthDayLayout.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.base_information_birthday_time_tv);
		RelativeLayout weightLayout = (RelativeLayout) findViewById(R.id.base_information_weight_layout);
		weightLayout.setOnClickListener(this);
		weightText = (TextView) findViewById(R.id.base_information_weight_tv);
		RelativeLayout heightLayout = (RelativeLayout) findViewById(R.id.base_information_height_layout);
		heightLayout.setOnClickListener(this);
		heightText = (TextView) findViewById(R.id.base_information_height_tv);
	}

	@Override
	public void dealLogicAfterInitView() {
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.base_information_back_iv:// 返回
				finish();
				break;
			case R.id.base_information_birthday_time_layout:// 生日
				chooseTime();
				break;
			case R.id.base_information_height_layout:// 身高
				showHeightPicker();
				break;
			case R.id.base_information_weight_layout:// 体重
				showWeightPicker();
				break;
			case R.id.base_information_next_btn:// 下一步
				// validateInput returns true when an item is missing, so the negation lets the
				// user proceed only when all four texts are filled.
				if (!validateInput()) {
					Bundle bundle = new Bundle();
					PersonalCenterBean userInfo = new PersonalCenterBean();
					// The nickname goes out untrimmed here, while updateNextButtonState trims it
					// for its emptiness check.
					userInfo.setNick(nicknameEdit.getText().toString());
					userInfo.setBirthday(birthday);
					userInfo.setThe_height(height);
					userInfo.setThe_weight(weight);
					bundle.putSerializable("userBaseInfo", userInfo);
					bundle.putInt("from_flag", fromFlag);
					// 进入第二个信息填写界面
					ActivityNavigator.skip(this, UserBaseInfoActivity2.class, bundle);
				}
				break;
		}
	}

	/**
	 * 选择生日
	 */
	public void chooseTime() {

		Calendar calInitial = Calendar.getInstance();
		// Calendar.set leaves the time fields unchanged, so the lower bound is the current time of
		// day on the first day of 1950, converted to seconds.
		calInitial.set(1950, 0, 1);
		long minTime = calInitial.getTimeInMillis() / 1000;// 最早可选1950年1月1日
		long time = birthday;
		// With no birthday yet, the start value is the current year minus 26, month index 5 (June,
		// since Calendar months start at 0) and day 15, keeping today's time of day.
		if (time == -1) {// 默认时间
			Calendar calendar = Calendar.getInstance();// 当前年份-26年
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 26);
			calendar.set(Calendar.MONTH, 5);// 6月
			calendar.set(Calendar.DAY_OF_MONTH, 15);// 15日
			time = calendar.getTimeInMillis() / 1000;
		}

		m pvCustomTime = new m(this, m.b_2.YEAR_MONTH_DAY, getResources().getString(R.string.public_userInfo_birthday), time, false);
		pvCustomTime.setCancelable(true);
		// The upper bound is now, in seconds, to match the units of the start value and the lower
		// bound.
		pvCustomTime.setMaxTime(new Date().getTime() / 1000);
		pvCustomTime.setMinTime(minTime);
		pvCustomTime.setOnYMDSelectListener(new BirthdaySelectListener(this));
		pvCustomTime.show();

	}

	/**
	 * 选择体重
	 */
	private void showWeightPicker() {
		boolean weightFirst = AppPrefHelper.getInstance().isWeightFirst();
		LogTag.e("weight>>>>----" + weightFirst);
		// The picker gets weightStart compared with 1, weightSelected as its current choice, and
		// weightFirst from the preferences that onDestroy resets.
		k weightPicker = new k(this,
				getResources().getString(R.string.public_userInfo_weight), weightStart == 1, weightSelected, weightFirst);
		weightPicker.setOnSelectListener(new WeightSelectListener(this));
		weightPicker.show();
	}

	/**
	 * 选择身高
	 */
	private void showHeightPicker() {
		boolean heightFirst = AppPrefHelper.getInstance().isHeightFirst();
		d_2 heightPicker = new d_2(this, getResources().getString(R.string.public_userInfo_height), heightSelected, defaultHeight);
		heightPicker.setOnSelectListener(new HeightSelectListener(this));
		heightPicker.show();
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// Checks run in the order nickname, birthday, weight, height, and only the first missing
		// item shows a toast.
		if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity.this, R.string.profile_hint_noNickname, Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(birthdayText.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity.this, R.string.profile_hint_noBirthday, Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(weightText.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity.this, R.string.profile_hint_noWeight, Toast.LENGTH_SHORT).show();
			return true;
		}
		if (TextUtils.isEmpty(heightText.getText().toString())) {
			Toast.makeText(UserBaseInfoActivity.this, R.string.profile_hint_noHeight, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * 更新下一步按钮状态
	 */
	final void updateNextButtonState () {
		// Uses the stored values rather than the texts: birthday must not be -1, height and weight
		// must be above 0, and the trimmed nickname means spaces alone count as empty.
		if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim()) || birthday == -1 || height <= 0 || weight <= 0) {
			nextButton.setClickable(false);
			nextButton.setBackground(getResources().getDrawable(R.drawable.shape_light_red_100_btn));
		} else {
			nextButton.setClickable(true);
			// View.setOnClickListener also marks the view clickable, so calling it in the disabled
			// branch would undo setClickable(false).
			nextButton.setOnClickListener(this);
			nextButton.setBackground(getResources().getDrawable(R.drawable.shape_red_100_btn));
		}
	}

	public void jumpNext() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both flags go back to true when this screen is destroyed, so a later visit starts with
		// the first-time values the picker methods read.
		AppPrefHelper.getInstance().setHeightFirst(true);
		AppPrefHelper.getInstance().setWeightFirst(true);
	}
}
