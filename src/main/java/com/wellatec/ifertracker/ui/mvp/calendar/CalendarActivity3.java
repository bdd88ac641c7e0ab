/*
 * Runs a diary calendar screen with three parts: a five-page ring of month pages in a ViewPager, a
 * detail panel for the selected day, and buttons that mark the start or end of a menstrual period.
 * onCreate restores the profile and main data, loadCycleData builds five month adapters centred on
 * the selected day's month, and setupViewPager binds them and asks the presenter for that day's
 * data. A start or end toggle flips its button, builds a server parameter map and a local event
 * record, and passes both to syncCycleEvent, which starts an EventSyncer under EventSyncer.LOCK.
 * Results come back through handleCycleSaveResult, which stores the cycle data, rebuilds the pages
 * and syncs user and cycle info. Most view updates are posted with runOnUiThread, so sync
 * callbacks may call them from other threads.
 */
package com.wellatec.ifertracker.ui.mvp.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.constants.ErrorCodes;
import com.wellatec.ifertracker.storage.profile.ProfileInfo;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.mvp.model.CycleInfo;
import com.wellatec.ifertracker.mvp.sync.DataSyncer;
import com.wellatec.ifertracker.mvp.sync.EventSyncer;
import com.wellatec.ifertracker.mvp.sync.UserSyncer;
import com.wellatec.ifertracker.ui.mvp.main.model.MainData;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记
 */
public class CalendarActivity3 extends Activity implements View.OnClickListener, OnCalendarDateClickListener {

	/** 中间页面的索引 */
	public int centerPageIndex = 2;
	/** 选中日期的unix时间 */
	public int selectedDay = -1;
	/** 选中日期周期的索引 */
	public int selectedIndex = 0;
	/** 历史记录的栈 */
	public Stack historyStack = new Stack();
	/** 展示数据的ScrollView */
	private ScrollView contentScrollView;

	/**
	 * Created again each time setupViewPager or refreshViews runs. The click handlers and
	 * onBackPressed use it, so it must exist before the first click, which onCreate ensures
	 * through setupViewPager.
	 */
	private CalendarPresenter presenter;
	/** 请求的开始时间 */
	public long requestStartTime = 0;
	/** 可编辑日记内容的视图 */
	private RelativeLayout editLayout;
	/** 不可编辑日记内容的视图 */
	private LinearLayout viewLayout;
	/** 标题栏上的日期 */
	TextView headerDateText;
	/** 当前中间页面的位置 */
	public int centerDay = 497;
	/** 用户信息 */
	public ProfileInfo profileInfo;
	/** 用户信息 */
	MainData mainData;
	/** 上一个，下一个影藏的左右按钮 */
	private ImageButton previousButton, nextButton;
	/**
	 * Pager positions are virtual: a position modulo pageAdapters.length picks the adapter. The
	 * start position 497 gives 497 % 5 = 2, which is centerPageIndex, so the selected month is
	 * shown first.
	 */
	private ViewPager calendarPager;
	/** 页的数量 */
	private int pageCount = 5;
	/** 月经开始按钮 */
	private Button menstrualStartButton;
	/** 月经结束按钮 */
	private Button menstrualEndButton;
	/** 上一个页面动画的方向 */
	private SlideDirection slideDirection = SlideDirection.NO_SILDE;
	/** 月经的数据 */
	private Map menstrualData;
	/**
	 * Maps a day's unix seconds to a stored cycle start time. The start and end handlers look it
	 * up by selectedDay and fall back to selectedDay itself when there is no entry, because
	 * unboxing a null Integer throws and is caught.
	 */
	private Map cycleStartMap;
	/** 返回的按钮 */
	private TextView backButton;
	/**
	 * Set to 1 by syncCycleEvent and back to 0 at the end of handleCycleSaveResult. While it is 1,
	 * a sync request with bindProgress false is dropped.
	 */
	public int syncInProgress = 0;

	/**
	 * loadCycleData reads profileInfo's user id, so both objects must be restored first. The
	 * adapters are built before setContentView and bindViews, and setupViewPager needs both the
	 * views and the adapters, so this order must stay.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle keys match the ones onSaveInstanceState writes, so a recreated activity gets
		// back the same objects it had.
		if (savedInstanceState == null) {
			// 获取用户传递的data
			profileInfo = (ProfileInfo) getIntent().getExtras().getSerializable("mProfileInfoEntity");
			mainData = (MainData) getIntent().getExtras().getSerializable("mMainData");
		} else {
			profileInfo = (ProfileInfo) savedInstanceState.getSerializable("mProfileInfoEntity");
			mainData = (MainData) savedInstanceState.getSerializable("mMainData");
		}
		IfertrackerApp.logger.debug("CalendarActivity3-->>onCreate-->>" + (savedInstanceState == null));
		centerPageIndex = 2;
		// The selection is reset to today on every create; loadCycleData uses this day to choose
		// which months the five pages hold.
		selectedDay = CalendarDateUtil.getTodayUnix();
		loadCycleData();
		setContentView(R.layout.activity_calendar_view);
		bindViews();
		setupViewPager();
	}

	/**
	 * Sets the pager's size, shows the centre page without the listener attached, resets the
	 * detail panel to read-only mode, and creates the presenter before loading the day's data.
	 */
	private void setupViewPager() {
		pagerAdapter = new CalendarPagerAdapter(pageAdapters);
		// Keeping two pages alive on each side of the current one matches the five adapters: the
		// centre page plus two on either side.
		calendarPager.setOffscreenPageLimit(2);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The pager height is six times one seventh of the screen width. For example, a 1080 px
		// wide screen gives 1080 / 7 * 6 = 925.7, truncated to 925 px.
		int realWidth = (int) ((metrics.widthPixels / 7f) * 6f);
		IfertrackerApp.logger.debug("日历-->>metrics.widthPixels->>" + metrics.widthPixels + ", heightPixels-->>" + metrics.heightPixels);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, realWidth);
		params.addRule(RelativeLayout.BELOW, R.id.calendar_calendarTitleLayout);
		calendarPager.setLayoutParams(params);

		calendarPager.setAdapter(pagerAdapter);
		// With centerDay 497 and five adapters, 497 % 5 = 2, so the title shows the year and month
		// of the centre page.
		int adalterIndex = centerDay % pageAdapters.length;
		headerDateText.setText(CalendarDateUtil.formatMonthTitle(pageAdapters[adalterIndex].monthData.getYear(), pageAdapters[adalterIndex].monthData.getMonth()));

		// pageChangeEnabled is false only across this programmatic jump. The page-change listener
		// is registered afterwards, so this first jump happens before that listener is attached.
		pageChangeEnabled = false;
		calendarPager.setCurrentItem(centerDay);
		pageChangeEnabled = true;
		calendarPager.setOnPageChangeListener(new CalendarPageChangeListener(this));
		editLayout.setVisibility(View.GONE);
		viewLayout.setVisibility(View.VISIBLE);
		periodLayout.setVisibility(View.VISIBLE);
		cycleInfoLayout.setVisibility(View.VISIBLE);
		periodLayout.setVisibility(View.VISIBLE);
		// The presenter receives this activity, so it is built only after bindViews has filled the
		// view fields it may touch.
		presenter = new CalendarPresenterImpl(this);
		presenter.loadDayData();
		updateCycleButtons();
	}

	/**
	 * Used after a cycle save, once loadCycleData has rebuilt pageAdapters. It installs a fresh
	 * pager adapter and returns to centerDay, but unlike setupViewPager it does not resize the
	 * pager or attach a listener.
	 */
	private void refreshViews() {
		int adalterIndex = centerDay % pageAdapters.length;
		headerDateText.setText(CalendarDateUtil.formatMonthTitle(pageAdapters[adalterIndex].monthData.getYear(), pageAdapters[adalterIndex].monthData.getMonth()));
		pagerAdapter.pages = pageAdapters;
		// A new adapter instance makes setAdapter drop the pages built from the old month data.
		pagerAdapter = new CalendarPagerAdapter(pageAdapters);
		calendarPager.setAdapter(pagerAdapter);
		pageChangeEnabled = false;
		calendarPager.setCurrentItem(centerDay);
		pageChangeEnabled = true;
		editLayout.setVisibility(View.GONE);
		viewLayout.setVisibility(View.VISIBLE);
		cycleInfoLayout.setVisibility(View.VISIBLE);
		periodLayout.setVisibility(View.VISIBLE);
		presenter = new CalendarPresenterImpl(this);
		presenter.loadDayData();
		updateCycleButtons();
	}

	/**
	 * Reads the period state of the selected day in the centre month. State 0 selects the start
	 * button, state 2 selects the end button, and any other value clears both; the two icons
	 * switch to match. selectedIndex must be a valid index into that month's day list, or get
	 * throws.
	 */
	private void updateCycleButtons() {
		int menstruationState = pageAdapters[centerPageIndex].monthData.getDays().get(selectedIndex).getPeriodState();
		IfertrackerApp.logger.debug("日历-->>单击的的日期的生理周期状态为-->>" + menstruationState);
		if (menstruationState == 0) {
			// 月经开始
			endIconView.setImageResource(R.drawable.calendar_mark3);
			startIconView.setImageResource(R.drawable.calendar_mark4);

			menstrualStartButton.setSelected(true);
			menstrualEndButton.setSelected(false);
		} else if (menstruationState == 2) {
			// 月经结束
			endIconView.setImageResource(R.drawable.calendar_mark2);
			startIconView.setImageResource(R.drawable.calendar_mark5);
			menstrualEndButton.setSelected(true);
			menstrualStartButton.setSelected(false);

		} else {
			// 日期的状态未知
			menstrualStartButton.setSelected(false);
			menstrualEndButton.setSelected(false);
			endIconView.setImageResource(R.drawable.calendar_mark3);
			startIconView.setImageResource(R.drawable.calendar_mark5);
		}
	}

	/**
	 * Loads the user's menstrual data and cycle start times, then fills five month pages. The
	 * month counter starts three months before the selected month and is advanced before each page
	 * is built, so the pages hold the selected month minus two through plus two, with the selected
	 * month at index 2.
	 */
	private void loadCycleData() {

		DataSyncer manager = new DataSyncer();
		menstrualData = manager.getMenstrualData(profileInfo.getUserId());
		cycleStartMap = manager.getCycleStartTimes(profileInfo.getUserId());
		pageAdapters = new CalendarMonthAdapter[pageCount];
		// These values are reset so that pager position 497 maps again to adapter 2, where the
		// selected month is placed below.
		centerPageIndex = 2;
		centerDay = 497;
		// 初始化五张数据
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// selectedDay is in seconds. Multiplying by the long literal 1000l keeps the product in
		// long, so it cannot overflow an int.
		calendar.setTimeInMillis(selectedDay * 1000l);
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		// Months one to three wrap into the previous year. For example, February of year Y becomes
		// November of Y-1, and the loop then builds December Y-1, January Y, February Y, March Y
		// and April Y.
		if (monthOfYear == 3) {
			year--;
			monthOfYear = 12;
		} else if (monthOfYear == 2) {
			year--;
			monthOfYear = 11;
		} else if (monthOfYear == 1) {
			year--;
			monthOfYear = 10;
		} else {
			monthOfYear -= 3;
		}

		// The month is advanced before each page is built, with December rolling over to January
		// of the next year.
		for (int i = 0; i < pageCount; i++) {
			if (monthOfYear == 12) {
				year++;
				monthOfYear = 1;
			} else {
				monthOfYear++;
			}
			IfertrackerApp.logger.debug("日历-->>初始化数据,年--->>" + year + ",月-->>" + monthOfYear);
			CalendarMonth periodInfo = manager.getMonthData(year, monthOfYear, profileInfo.getUserId(), menstrualData);
			pageAdapters[i] = new CalendarMonthAdapter(this, this, periodInfo);
		}
		// onDateClick treats a nextPeriodStart of -1 as absent and then falls back to
		// nextPeriodEnd.
		nextPeriodStart = manager.getPeriodTime(1, profileInfo.getUserId());
		nextPeriodEnd = manager.getPeriodTime(0, profileInfo.getUserId());

		LinkedList<CalendarDay> listCalendarDay1 = pageAdapters[centerPageIndex].monthData.getDays();
		// Finds the selected day's position in the centre month's day list; updateCycleButtons and
		// onDateClick index the list with it.
		selectedIndex = manager.findDayIndex(selectedDay, listCalendarDay1);
	}

	/**
	 * Quick repeat presses are ignored. An open hint dialog is dismissed first and uses up the
	 * press. Otherwise the handler on top of historyStack handles it. If the stack is empty, peek
	 * throws EmptyStackException and the catch block finishes the screen; any exception thrown by
	 * handleBack takes the same path.
	 */
	@Override
	public void onBackPressed() {
		if (AppUtil.isFastClick()) {
			return;
		}
		// The dialog's dismissed flag tells whether it is still showing; the field is cleared so
		// the next press goes on to the history stack.
		if (hintDialog != null && !hintDialog.dismissed) {
			IfertrackerApp.logger.debug("日历-->>点击返回键时-->>隐藏?号的弹框");
			hintDialog.dismiss();
			hintDialog = null;
			return;
		} else {
			try {
				IfertrackerApp.logger.debug("日历-->>点击返回键");
				BackHandler container = (BackHandler) historyStack.peek();
				container.handleBack(this);
			} catch (Exception e) {
				IfertrackerApp.logger.info("日历-->>栈堆为空了");
				// Typed weight and temperature are saved before leaving, and the result carries
				// whether any cycle data changed and which day was selected.
				presenter.saveInput(weightInput.getText().toString(), temperatureInput.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("isDataChange", dataChanged);
				intent.putExtra("selectedDay", selectedDay);
				setResult(RESULT_OK, intent);
				super.onBackPressed();
			}
		}
	}

	/**
	 * Routes clicks by view id, and most rows ignore quick repeats through AppUtil.isFastClick.
	 * Each toggle row passes the opposite of its check mark's current visibility, so a visible
	 * mark asks the presenter to turn that section off.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 日期的上一页
		case R.id.calendar_previousButton:
			if (!AppUtil.isFastClick()) {
				// Moves the pager one position back; the registered page-change listener then
				// receives the change as if it were a swipe.
				int item = calendarPager.getCurrentItem() - 1;
				calendarPager.setCurrentItem(item);
			}
			break;
		// 日期的下一页
		case R.id.calendar_nextButton:
			if (!AppUtil.isFastClick()) {
				int item = calendarPager.getCurrentItem() + 1;
				calendarPager.setCurrentItem(item);
			}
			break;
		// 点击返回按钮
		case R.id.calendar_backButton:
			onBackPressed();
			break;
		// 月经开始
		case R.id.calendar_menstrualStartButton:
			if (!AppUtil.isFastClick()) {
				onMenstrualStartClick();
			}
			break;
		// 月经结束
		case R.id.calendar_menstrualEndButton:
			if (!AppUtil.isFastClick()) {
				onMenstrualEndClick();
			}
			break;
		// 宫颈粘液
		case R.id.calendar_menstrualMucousInfoRow:
			// The check view is visible when the section is on, so the argument requests the
			// opposite state.
			presenter.toggleMucus(mucusCheckView.getVisibility() != View.VISIBLE);
			break;
		// 药物
		case R.id.calendar_menstrualMedicalRow:
			presenter.toggleMedicine(emotionCheckView.getVisibility() != View.VISIBLE);
			break;
		// 症状
		case R.id.calendar_menstrualSymptomsRow:
			presenter.toggleSymptoms(symptomCheckView.getVisibility() != View.VISIBLE);
			break;
		// 测试
		case R.id.calendar_menstrualTestReocrdRow:
			presenter.toggleTest(testCheckView.getVisibility() != View.VISIBLE);
			break;
		// 点击选择宫颈粘液
		case R.id.calendarMucusSelectRow:
			if (!AppUtil.isFastClick()) {
				cervicalMucusView.show(this);
			}
			break;
		case R.id.calendarCullViewRow:
			if (!AppUtil.isFastClick()) {
				presenter.selectCullView();
			}
			break;
		// 点击添加体重
		case R.id.calendarWeightRow:
			if (!AppUtil.isFastClick()) {
				// The row click moves focus into its input and opens the soft keyboard.
				weightInput.requestFocus();
				AppUtil.setSoftInputVisible(this, temperatureInput, true);
			}
			break;
		case R.id.calendarTemperatureRow:
			if (!AppUtil.isFastClick()) {
				temperatureInput.requestFocus();
				AppUtil.setSoftInputVisible(this, temperatureInput, true);
			}
			break;
		case R.id.calendarEmotionRow:
			if (!AppUtil.isFastClick()) {
				emotionsView.show(this);
			}
			break;
		case R.id.calendarTestViewRow:
			if (!AppUtil.isFastClick()) {
				testSelectView.show(this);
			}
			break;
		case R.id.calendarExerciseRow:
			if (!AppUtil.isFastClick()) {
				symptomsView.show(this);
			}
			break;
		}
	}

	/**
	 * The event time is the day start of the stored cycle start for selectedDay, or selectedDay
	 * itself when there is none, plus the seconds already passed today. For example, a click at
	 * 10:30 adds 37800 seconds. The button is flipped before the maps are built, so both maps
	 * reflect the new state, and the sync runs with bindProgress true.
	 */
	private void onMenstrualStartClick() {
		boolean hasError = false;
		Map params = new HashMap();
		Map mapParamsDB = new HashMap();
		int dateTime = (int) (System.currentTimeMillis() / 1000);
		int selectedDayTemp = -1;
		try {
			// A missing entry makes the unboxing throw, which sends control to the fallback in the
			// catch block.
			int tempInt = (Integer) cycleStartMap.get(selectedDay);
			selectedDayTemp = AppUtil.getDayStart(tempInt) + (dateTime - AppUtil.getDayStart(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
			selectedDayTemp = selectedDay + (dateTime - AppUtil.getDayStart(dateTime));
		}

		// The toggle happens at once; handleCycleSaveResult flips it back if saving fails.
		menstrualStartButton.setSelected(!menstrualStartButton.isSelected());

		IfertrackerApp.logger.debug("日历-->>月经开始-->>" + menstrualStartButton.isSelected() + ",月经开始时间为-->>" + AppUtil.formatDate(selectedDayTemp) + ", selectedDayTemp-->>"
				+ selectedDayTemp);

		// 提交给服务器
		showProgress(true, getString(R.string.waiting));
		params.put("addActionSetCycleStart", "add");
		params.put("addActionSetCycleStart_startTime", "" + selectedDayTemp);
		// The server flag is the opposite of the new selection, while the local JSON's confirm
		// field below holds the selection itself.
		params.put("addActionSetCycleStart_YesOrNo", !menstrualStartButton.isSelected());
		mapParamsDB.put(com.wellatec.ifertracker.ui.mvp.database.EventDbManager.KEY_EVENT_TYPE, "BBTMenstrualSetPeriodStart");
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("sd", "" + selectedDayTemp);
			jsonParams.put("confirm", menstrualStartButton.isSelected());

		} catch (JSONException e) {
			e.printStackTrace();
			hasError = true;
		}
		if (!hasError) {
			mapParamsDB.put(com.wellatec.ifertracker.ui.mvp.database.EventDbManager.KEY_EVENT_CONTENT, jsonParams.toString());
		} else {
			// A JSON failure ends the click here by throwing, so syncCycleEvent is never reached
			// for it.
			throw new NullPointerException("JSON异常");
		}
		syncCycleEvent(true, true, menstrualStartButton, params, mapParamsDB, true);

	}

	/**
	 * Works the same way as onMenstrualStartClick, but uses the period-end action keys and stores
	 * the time under "ped" in the local event JSON.
	 */
	private void onMenstrualEndClick() {
		boolean hasError = false;
		Map params = new HashMap();
		Map mapParamsDB = new HashMap();
		int selectedDayTemp = -1;

		int dateTime = (int) (System.currentTimeMillis() / 1000);
		try {
			int tempInt = (Integer) cycleStartMap.get(selectedDay);
			selectedDayTemp = AppUtil.getDayStart(tempInt) + (dateTime - AppUtil.getDayStart(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
			selectedDayTemp = selectedDay + (dateTime - AppUtil.getDayStart(dateTime));
		}

		menstrualEndButton.setSelected(!menstrualEndButton.isSelected());

		IfertrackerApp.logger.debug("日历-->>月经结束-->>" + menstrualEndButton.isSelected() + ",月经结束时间为-->>" + AppUtil.formatDate(selectedDayTemp) + ", selectedDayTemp-->>"
				+ selectedDayTemp);

		// 提交给服务器
		showProgress(true, getString(R.string.waiting));
		params.put("addActionSetMensesEnd", "add");
		params.put("addActionSetMensesEnd_endTime", "" + selectedDayTemp);
		params.put("addActionSetMensesEnd_YesOrNo", !menstrualEndButton.isSelected());
		mapParamsDB.put(com.wellatec.ifertracker.ui.mvp.database.EventDbManager.KEY_EVENT_TYPE, "BBTMenstrualSetMensesEnd");
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("ped", "" + selectedDayTemp);
			jsonParams.put("confirm", menstrualEndButton.isSelected());
		} catch (JSONException e) {
			e.printStackTrace();
			hasError = true;
		}
		if (!hasError) {
			mapParamsDB.put(com.wellatec.ifertracker.ui.mvp.database.EventDbManager.KEY_EVENT_CONTENT, jsonParams.toString());
		} else {
			throw new NullPointerException("JSON异常");
		}
		syncCycleEvent(true, true, menstrualEndButton, params, mapParamsDB, true);

	}

	/** 判断应该是向左还是向右滑 */
	private void updateSlideDirection(int newPosition) {
		// A position above centerDay means a move right and a position below means a move left; an
		// equal position keeps the old direction. The new position becomes centerDay, which
		// slidePages later uses through the direction it reads and resets.
		if (newPosition > centerDay) {
			slideDirection = SlideDirection.RIGHT;
		} else if (newPosition < centerDay) {
			slideDirection = SlideDirection.LEFT;
		}
		centerDay = newPosition;
	}

	/**
	 * Refills the two pages farthest from the current one: the page two ahead is shown relative to
	 * the current page with showMonthAfter, and the page two behind with showMonthBefore. Both
	 * indices wrap around the ring. For example, realPosition 4 gives position1 = 4 + 2 - 5 = 1
	 * and position2 = 2, and realPosition 0 gives position1 = 2 and position2 = 0 - 2 + 5 = 3.
	 */
	private void slidePages(int position) {
		// Takes the adapter's current page array back, so later index lookups see the same objects
		// the pager holds.
		pageAdapters = (CalendarMonthAdapter[]) pagerAdapter.getPages();
		int realPosition = position % pageAdapters.length;
		int position1 = -1;
		int position2 = -1;
		// The limit 4 equals pageCount - 1 only while pageCount is 5.
		if (realPosition + 2 > 4) {
			position1 = realPosition + 2 - pageCount;
		} else {
			position1 = realPosition + 2;
		}
		if (realPosition - 2 < 0) {
			position2 = realPosition - 2 + pageCount;
		} else {
			position2 = realPosition - 2;
		}
		IfertrackerApp.logger.debug("修改的位置为realPosition-->>" + realPosition + ", position1-->>" + position1 + ",position2-->>" + position2);
		if (slideDirection == SlideDirection.RIGHT) {
			pageAdapters[position1].showMonthAfter(pageAdapters[realPosition], menstrualData, profileInfo.getUserId());
			pageAdapters[position2].showMonthBefore(pageAdapters[realPosition], menstrualData, profileInfo.getUserId());
		} else if (slideDirection == SlideDirection.LEFT) {
			pageAdapters[position1].showMonthAfter(pageAdapters[realPosition], menstrualData, profileInfo.getUserId());
			pageAdapters[position2].showMonthBefore(pageAdapters[realPosition], menstrualData, profileInfo.getUserId());
		}
		// Resetting to NO_SILDE means a repeated call with no new direction leaves every page
		// unchanged.
		slideDirection = SlideDirection.NO_SILDE;
	}

	/**
	 * First saves the inputs for the day being left, then records the new selection. The reference
	 * date is one day before nextPeriodStart, or one day before nextPeriodEnd when the start is
	 * -1, and hasDayWithinPeriod checks the clicked day against it. When the start is -1, the
	 * cycle info block stays visible and only the period block switches. isWithinPeriod picks the
	 * editable or read-only panel.
	 */
	@Override
	public synchronized void onDateClick(CalendarDay date, int dateIndex, int unix) {
		IfertrackerApp.logger.debug("日历--clickDate->>" + date + ", index-->>" + dateIndex + ", unix-->>" + unix + " ,格式化后-->>" + AppUtil.formatDate(unix));
		presenter.saveInput(weightInput.getText().toString(), temperatureInput.getText().toString());
		selectedIndex = dateIndex;
		selectedDay = unix;
		// dateIndex must index the centre month's day list, since the lookup always uses
		// centerPageIndex.
		CalendarDay dateTemp = pageAdapters[centerPageIndex].monthData.getDays().get(selectedIndex);
		boolean isDateWithinPeriod = CalendarDateUtil.isWithinPeriod(dateTemp.getYear(), dateTemp.getMonth(), dateTemp.getDay());
		if (nextPeriodStart == -1) {
			Calendar calendar = Calendar.getInstance();
			// Calendar.add with DATE steps back one calendar day in local time, rather than
			// subtracting a fixed 86400 seconds.
			calendar.setTimeInMillis(nextPeriodEnd * 1000l);
			calendar.add(Calendar.DATE, -1);
			long unixDateTemp = calendar.getTimeInMillis() / 1000;
			boolean hasDateWithinPeriod = CalendarDateUtil.hasDayWithinPeriod(dateTemp.getYear(), dateTemp.getMonth(), dateTemp.getDay(), (int) unixDateTemp);
			cycleInfoLayout.setVisibility(View.VISIBLE);
			if (hasDateWithinPeriod) {
				periodLayout.setVisibility(View.VISIBLE);
			} else {
				periodLayout.setVisibility(View.GONE);
			}
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(nextPeriodStart * 1000l);
			calendar.add(Calendar.DATE, -1);
			long unixDateTemp = calendar.getTimeInMillis() / 1000;
			boolean hasDateWithinPeriod = CalendarDateUtil.hasDayWithinPeriod(dateTemp.getYear(), dateTemp.getMonth(), dateTemp.getDay(), (int) unixDateTemp);
			if (hasDateWithinPeriod) {
				cycleInfoLayout.setVisibility(View.VISIBLE);
				periodLayout.setVisibility(View.VISIBLE);
			} else {
				cycleInfoLayout.setVisibility(View.GONE);
				periodLayout.setVisibility(View.GONE);
			}
		}
		editLayout.setVisibility(isDateWithinPeriod ? View.VISIBLE : View.GONE);
		viewLayout.setVisibility(isDateWithinPeriod ? View.GONE : View.VISIBLE);
		updateCycleButtons();
		// In the editable case the panel is left as it is; only the read-only case is cleared and
		// reloaded from the presenter.
		if (!isDateWithinPeriod) {
			// 不是经期内
			resetAllViews();
			presenter.loadDayData();
		}
		// dipToPx of 0 gives 0, so this scrolls the detail panel back to the top after each click.
		contentScrollView.smoothScrollTo(0, AppUtil.dipToPx(this, 0f));
		temperatureInput.clearFocus();
		weightInput.clearFocus();

	}

	/**
	 * Writes the same two keys that onCreate reads when savedInstanceState is not null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mProfileInfoEntity", profileInfo);
		outState.putSerializable("mMainData", mainData);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);

	}

	private RelativeLayout cycleInfoLayout;
	private RelativeLayout periodLayout;
	private View mucusRow;
	ImageView mucusIconView;
	ImageView mucusCheckView;
	private TextView mucusLabel;
	private View emotionRow;
	ImageView emotionIconView;
	ImageView emotionCheckView;
	private TextView emotionLabel;
	private View symptomRow;
	ImageView symptomIconView;
	ImageView symptomCheckView;
	private TextView symptomLabel;
	private View testRow;
	private TextView testLabel;
	private View noteRow;
	private ImageView noteIconView;
	private TextView noteCheckView;
	TextView noteLabel;
	private View sexRow;

	private View weightRow;
	private View temperatureRow;
	private View mucusSelectRow;
	ImageView mucusSelectIcon;
	ImageView mucusSelectCheck;
	private TextView mucusSelectLabel;

	private View medicineRow;
	ImageView medicineIcon;
	ImageView medicineCheck;
	private TextView medicineLabel;

	ImageView testIconView;
	ImageView testCheckView;
	private TextView testTextLabel;
	private View exerciseRow;
	ImageView exerciseIcon;
	ImageView exerciseCheck;
	public CalendarCervicalMucusSelectView cervicalMucusView;
	public CalendarEmotionsSelectView emotionsView;
	public CalendarTestSelectView testSelectView;
	public CalendarSymptomsSelectView symptomsView;
	/**
	 * onBackPressed dismisses this dialog and clears the field while its dismissed flag is false.
	 */
	public ChoiceDialog hintDialog;
	AlertDialog confirmDialog;
	AlertDialog cancelDialog;
	private ImageView sexIcon;
	private TextView sexValueLabel;
	ImageView weightIcon;
	private EditText weightInput;
	private TextView weightLabel;
	private ImageView temperatureIcon;
	private EditText temperatureInput;
	private TextView temperatureLabel;
	ImageView testTemperatureIcon;
	private ImageView startIconView;
	private ImageView endIconView;
	/**
	 * -1 here makes onDateClick use nextPeriodEnd instead; both values are refreshed by
	 * loadCycleData.
	 */
	public int nextPeriodStart;
	public int nextPeriodEnd;
	/** 用户信息是否修改 */
	public boolean dataChanged;
	/** 页面数据 */
	public CalendarMonthAdapter[] pageAdapters;
	/** 分发页面数据 */
	private CalendarPagerAdapter pagerAdapter;
	/** 是否可以启动页面切换 */
	boolean pageChangeEnabled = true;

	/**
	 * 绑定界面控件
	 */
	private void bindViews() {
		// Must run after setContentView, because findViewById searches the layout set there. It
		// registers this activity as the click listener for the pager arrows, the back button, the
		// detail rows and both period buttons, which is how onClick receives every id it switches
		// on.
		calendarPager = (ViewPager) findViewById(R.id.calendar_viewPager);
		previousButton = (ImageButton) findViewById(R.id.calendar_previousButton);
		nextButton = (ImageButton) findViewById(R.id.calendar_nextButton);
		backButton = ((TextView) findViewById(R.id.calendar_backButton));

		headerDateText = ((TextView) findViewById(R.id.calendar_currentMonthTextView));
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		mucusRow = findViewById(R.id.calendar_menstrualMucousInfoRow);
		mucusRow.setOnClickListener(this);
		mucusIconView = (ImageView) findViewById(R.id.calendar_menstrualMucousInfoIcon);
		mucusCheckView = (ImageView) findViewById(R.id.calendar_menstrualMucousInfoCheck);

		mucusLabel = (TextView) findViewById(R.id.calendar_menstrualMucousInfoLabel);
		emotionRow = findViewById(R.id.calendar_menstrualMedicalRow);
		emotionRow.setOnClickListener(this);
		emotionIconView = (ImageView) findViewById(R.id.calendar_menstrualMedicalIcon);
		emotionCheckView = (ImageView) findViewById(R.id.calendar_menstrualMedicalCheck);

		emotionLabel = (TextView) findViewById(R.id.calendar_menstrualMedicalLabel);
		symptomRow = findViewById(R.id.calendar_menstrualSymptomsRow);
		symptomRow.setOnClickListener(this);
		symptomIconView = (ImageView) findViewById(R.id.calendar_menstrualSymptomsIcon);
		symptomCheckView = (ImageView) findViewById(R.id.calendar_menstrualSymptomsCheck);
		symptomLabel = (TextView) findViewById(R.id.calendar_menstrualSymptomsLabel);
		testRow = findViewById(R.id.calendar_menstrualTestReocrdRow);
		testRow.setOnClickListener(this);
		testIconView = (ImageView) findViewById(R.id.calendar_menstrualTestReocrdIcon);
		testCheckView = (ImageView) findViewById(R.id.calendar_menstrualTestReocrdCheck);
		testTextLabel = (TextView) findViewById(R.id.calendar_menstrualTestReocrdLabel);

		noteRow = findViewById(R.id.calendarCullViewRow);
		noteRow.setOnClickListener(this);
		noteIconView = (ImageView) findViewById(R.id.calendar_cullViewIcon);
		noteLabel = (TextView) findViewById(R.id.calendar_cullViewLabel);
		noteCheckView = (TextView) findViewById(R.id.calendarCullViewCheck);

		sexRow = findViewById(R.id.calendarWeightRow);
		sexRow.setOnClickListener(this);
		sexIcon = (ImageView) findViewById(R.id.calendar_weightIcon);
		weightInput = (EditText) findViewById(R.id.calendar_weightValueText);
		weightLabel = (TextView) findViewById(R.id.calendar_weightLabel);

		temperatureRow = findViewById(R.id.calendarTemperatureRow);
		temperatureRow.setOnClickListener(this);
		temperatureIcon = (ImageView) findViewById(R.id.calendar_temperatureIcon);
		temperatureInput = (EditText) findViewById(R.id.calendarTemperatureValueText);
		temperatureLabel = (TextView) findViewById(R.id.calendarTemperatureLabel);

		mucusSelectRow = findViewById(R.id.calendarMucusSelectRow);
		mucusSelectRow.setOnClickListener(this);
		mucusSelectIcon = (ImageView) findViewById(R.id.calendar_mucusSelectIcon);
		mucusSelectCheck = (ImageView) findViewById(R.id.calendar_mucusSelectCheck);
		mucusSelectLabel = (TextView) findViewById(R.id.calendar_mucusSelectLabel);
		// The selection views come from the layout and are opened from onClick with show(this);
		// resetAllViews clears their state.
		cervicalMucusView = (CalendarCervicalMucusSelectView) findViewById(R.id.calendar_mucusSelectValueView);

		medicineRow = findViewById(R.id.calendarEmotionRow);
		medicineRow.setOnClickListener(this);
		medicineIcon = (ImageView) findViewById(R.id.calendar_emotionIcon);
		medicineCheck = (ImageView) findViewById(R.id.calendar_emotionCheck);
		medicineLabel = (TextView) findViewById(R.id.calendar_emotionLabel);
		emotionsView = (CalendarEmotionsSelectView) findViewById(R.id.calendarEmotionValueView);
		exerciseRow = findViewById(R.id.calendarExerciseRow);
		exerciseRow.setOnClickListener(this);
		exerciseIcon = (ImageView) findViewById(R.id.calendar_exerciseIcon);
		exerciseCheck = (ImageView) findViewById(R.id.calendar_exerciseCheck);
		sexValueLabel = (TextView) findViewById(R.id.calendar_exerciseLabel);
		symptomsView = (CalendarSymptomsSelectView) findViewById(R.id.calendarSymptomsValueView);
		weightRow = findViewById(R.id.calendarTestViewRow);
		weightRow.setOnClickListener(this);
		weightIcon = (ImageView) findViewById(R.id.calendar_testIcon);
		testTemperatureIcon = (ImageView) findViewById(R.id.calendarTest_temperatureIcon);
		testLabel = (TextView) findViewById(R.id.calendar_testLabel);
		testSelectView = (CalendarTestSelectView) findViewById(R.id.calendarTestSelectValueView);

		cycleInfoLayout = (RelativeLayout) findViewById(R.id.calendar_menstrualCycleInfoView);
		periodLayout = (RelativeLayout) findViewById(R.id.calendar_menstrualDateView);

		editLayout = (RelativeLayout) findViewById(R.id.calendar_viewEditLayout);
		viewLayout = (LinearLayout) findViewById(R.id.calendar_viewViewLayout);
		contentScrollView = (ScrollView) findViewById(R.id.calendar_scrollViewContent);

		menstrualStartButton = (Button) findViewById(R.id.calendar_menstrualStartButton);
		menstrualStartButton.setOnClickListener(this);
		menstrualEndButton = (Button) findViewById(R.id.calendar_menstrualEndButton);

		startIconView = (ImageView) findViewById(R.id.calendar_menstrualStartIcon);
		endIconView = (ImageView) findViewById(R.id.calendar_menstrualEndIcon);
		menstrualEndButton.setOnClickListener(this);

	}

	/**
	 * The section visibility calls are posted to the UI thread and take effect later, while the
	 * text and selection resets below run immediately on the calling thread. The mucus selection
	 * becomes -1 and the emotion, test and symptom states become empty collections.
	 */
	public void resetAllViews() {
		setLoadingVisible(false);

		setCycleSectionVisible(false);
		setDialogVisible(false);

		setSymptomSectionVisible(false);

		setEmotionSectionVisible(false);
		setTestSectionVisible(false);
		setMucusSectionVisible(false);
		setNoteSectionVisible(false);

		showMessage(null);

		setWeightText(null);
		setNoteText(null);

		cervicalMucusView.setSelectedValue(-1);
		emotionsView.setState(new HashSet<Integer>());
		testSelectView.setState(new HashMap<Integer, Float>());
		symptomsView.setState(new HashSet<Integer>());
	}

	/**
	 * Runs under EventSyncer.LOCK so the in-progress check and its update cannot interleave with
	 * another caller holding that lock. A request is skipped only when a sync is already running
	 * and bindProgress is false; both callers here pass true. The start time is recorded for
	 * logRequestDuration, and the callback carries every argument back for handleCycleSaveResult.
	 */
	public void syncCycleEvent(boolean isSet, boolean isAdd, Button button,
			Map params, Map paramsDB, boolean bindProgress) {
		synchronized (EventSyncer.LOCK){
			if(syncInProgress==1&&!bindProgress){
				IfertrackerApp.logger.debug("日历-->>事件的同步,但是已有在同步了,取消此次同步");
				return;
			}
			syncInProgress = 1;
			requestStartTime = System.currentTimeMillis();
			EventSyncer eventMag = new EventSyncer(mainData);
			eventMag.sync(new EventSyncCallback(this, isSet,
					params, button, paramsDB, isAdd));
		}
	}

	/**
	 * Posting to the UI thread lets sync callbacks show or hide progress from any thread.
	 */
	public void showProgress(boolean pShoworHide, String pText) {
		runOnUiThread(new ProgressTask(this, pShoworHide, pText));
	}

	/**
	 * Integer division reports whole seconds; for example, 2500 ms is logged as 2.
	 */
	final void logRequestDuration() {
		long requestEndTime = System.currentTimeMillis();
		long requestDuration = requestEndTime - requestStartTime;
		IfertrackerApp.logger.debug("日历-->>请求时间-->>" + (requestDuration / 1000) + "秒");
	}

	public void showErrorMessage(boolean pShoworHide, String pText) {
		runOnUiThread(new ErrorMessageTask(this, pShoworHide, pText));

	}

	/**
	 * Moves the cycle result onto the UI thread through CycleResultTask, passing the button and
	 * the event record along so the task can settle the save.
	 */
	public void onCycleResult(boolean result, Button button, int day,
			long unixTime, com.wellatec.ifertracker.mvp.model.CycleCalculation cycleData,
			Map mapParamsDB) {
		runOnUiThread(new CycleResultTask(this, result, button, cycleData,
				mapParamsDB, day, unixTime));
	}

	/**
	 * On success, saves the cycle JSON and the event record; a -1 id from either counts as
	 * failure. It then marks data as changed, updates the next period start, copies the cycle and
	 * period lengths into the stored profile, rebuilds the pages and syncs user and cycle data. On
	 * failure, it flips the button back. Every path ends by logging the duration, hiding progress
	 * and clearing syncInProgress.
	 */
	public void handleCycleSaveResult(boolean isAdd, Button button,
			boolean result, com.wellatec.ifertracker.mvp.model.CycleCalculation cycleData,
			Map mapParamsDB) {
		IfertrackerApp.logger.error("日历-->>月算法后-->>执行了结果为--->>" + result
				+ ", mapParamsDB为空-->>" + mapParamsDB);
		if (result) {
			// 插入成功
			com.wellatec.ifertracker.ui.mvp.database.EventDbManager dbManager = com.wellatec.ifertracker.ui.mvp.database.EventDbManager
					.getInstance(IfertrackerApp.appContext, profileInfo.getUserId());
			com.wellatec.ifertracker.mvp.model.JsonUtil gsonUtil = new com.wellatec.ifertracker.mvp.model.JsonUtil();
			String cycleDataString = gsonUtil.toJson(cycleData.getCycleData());
			long cycleId = dbManager.saveCycleData(cycleDataString, "u", true);
			// -2 is the value used when there is no event record, so a null map passes the -1
			// check below.
			long eventId = -2;
			if (mapParamsDB != null) {
				eventId = dbManager.saveEvent(mapParamsDB);
			}
			if (cycleId != -1 && eventId != -1) {
				IfertrackerApp.logger.debug("日历--->>经期修改操作成功,存数据的是否为空-->>");
				dataChanged = true;
				DataSyncer manager = new DataSyncer();
				int nextPeriodStart = manager.calculateNextPeriodStart(isAdd, mainData.getNextPeriodStart());
				mainData.setNextPeriodStart(nextPeriodStart);
				CycleInfo cycleInfoDB = manager.parseCycleInfo(cycleDataString);
				int physiologicalCycleLength = cycleInfoDB.getCycleLength();
				int periodLength = cycleInfoDB.getPeriodLength();
				// The profile content map gets both lengths as strings, is turned into JSON, and
				// is written both to mainData and to ProfileDao, keeping memory and storage the
				// same.
				Map mapProfile = mainData.getUser().getProfile().getContentMap();
				mapProfile.put("physiologicalCycleLength", ""
						+ physiologicalCycleLength);
				mapProfile.put("periodLength", "" + periodLength);
				String contentProfile = AppUtil.mapToJson(mapProfile);
				mainData.getUser().getProfile().setContent(contentProfile);
				com.wellatec.ifertracker.storage.profile.ProfileDao dao = com.wellatec.ifertracker.storage.profile.ProfileDao
						.getInstance(IfertrackerApp.appContext);
				dao.updateContent(contentProfile,
						mainData.getUser().getProfile().getUserId());
				// loadCycleData recomputes menstrualData, the pages and selectedIndex from
				// selectedDay, so the redraw that follows shows the newly saved cycle.
				loadCycleData();
				// 刷新页面
				refreshViews();
				setupViewPager();
				// 同步数据

				UserSyncer userSyncer = new UserSyncer();
				userSyncer.syncUserInfo(new UserSyncCallback(this));

				com.wellatec.ifertracker.mvp.sync.CycleSyncer syncManager = new com.wellatec.ifertracker.mvp.sync.CycleSyncer(
						mainData);
				syncManager.sync(new CycleSyncCallback(this));
			} else {
				// This undoes the optimistic toggle made in the click handler, and the error
				// message adds CYCLE_SAVE_FAILED to the failure text.
				if (button != null) {
					button.setSelected(!button.isSelected());
				}
				IfertrackerApp.logger.debug("日历--->>经期插入成功?-->>" + cycleId
						+ ", 月算法事件-->>" + eventId);
				showErrorMessage(true, IfertrackerApp.appContext.getResources()
						.getString(R.string.failed).toString()
						+ ErrorCodes.CYCLE_SAVE_FAILED);
			}
		} else {
			// 插入经期不成功
			if (button != null) {
				button.setSelected(!button.isSelected());
			}

		}
		// This runs on every path, so syncInProgress is cleared and the waiting indicator is
		// hidden even after a failed save.
		logRequestDuration();
		showProgress(false, getString(R.string.waiting));
		syncInProgress = 0;
	}

	/**
	 * Like the other section setters below, this only posts a task, so it is safe to call from
	 * sync or presenter callbacks off the main thread.
	 */
	public void setSymptomSectionVisible(boolean isVisible) {
		runOnUiThread(new SymptomSectionVisibilityTask(this, isVisible));
	}

	public void setCycleSectionVisible(boolean isVisible) {
		runOnUiThread(new CycleSectionVisibilityTask(this, isVisible));
	}

	public void setLoadingVisible(boolean visible) {
		runOnUiThread(new LoadingVisibilityTask(this, visible));
	}

	public void setDialogVisible(boolean show) {
		runOnUiThread(new DialogVisibilityTask(this, show));
	}

	/** 显示消息 */
	public void showMessage(final String message) {
		runOnUiThread(new MessageTask(this, message));
	}

	/**
	 * Unlike the posted setters, this writes weightInput's text directly, so it must be called on
	 * the main thread.
	 */
	public void setNoteText(String note) {
		weightInput.setText(note);
	}

	/**
	 * Writes temperatureInput's text directly without posting, so it must also be called on the
	 * main thread.
	 */
	public void setWeightText(String weight) {
		temperatureInput.setText(weight);
	}

	/** 是否显示用户选择的每日情绪的内容 */
	public void setEmotionSectionVisible(boolean visible) {
		runOnUiThread(new EmotionSectionVisibilityTask(this, visible));
	}

	/** 是否显示用户选择的每日的测试的内容 */
	public void setTestSectionVisible(boolean visible) {
		runOnUiThread(new TestSectionVisibilityTask(this, visible));
	}

	/** 是否显示用户选择的每日宫颈粘液的view */
	public void setMucusSectionVisible(boolean visible) {
		runOnUiThread(new MucusSectionVisibilityTask(this, visible));
	}

	/** 显示备注信息 */
	public void setNoteSectionVisible(boolean visible) {
		runOnUiThread(new NoteSectionVisibilityTask(this, visible));
	}

	/**
	 * Posts the message to the UI thread through DialogMessageTask, so callers on any thread can
	 * use it.
	 */
	public void showDialogMessage(String message) {
		runOnUiThread(new DialogMessageTask(this, message));
	}
}
