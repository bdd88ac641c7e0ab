/*
 * Drives a calendar screen that shows a selected day, lets the user confirm or deny that day as
 * the first or last day of menstruation, and opens the health records for it. The launch time
 * comes from the intent into the static launchUnixTime, is checked for null, and then seeds
 * refreshCalendarUi once the views are bound. Menstruation edits go to CycleManager with a
 * UciResultCallback. Its success path flips the yes/no selection and sets needsRefresh, and its
 * status bits become dialogs in showCycleStatusHint. EventBus events and onResume also go through
 * needsRefresh and moveToSelectedMonth to scroll the calendar back to the selected month.
 * toggleBottomLayout switches the bottom panel by day type and loads the day's events on a worker
 * thread, posting the result back to the UI thread.
 */
package com.wellatec.ifertracker.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.MensDetailPanel;
import com.wellatec.ifertracker.callback.UciResultCallback;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.data.CalendarEvent;
import com.wellatec.ifertracker.data.TestDataGenerator;
import com.wellatec.ifertracker.event.TimestampEvent;
import com.wellatec.ifertracker.constants.CycleConstants;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.health.HealthyInformationActivity;
import com.wellatec.ifertracker.ui.widget.CollapseScrollView;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.log.LogTag;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历主界面
 *
 */
public class CalendarActivity extends BaseActivity2 implements View.OnClickListener {
	private static final String TAG11 = "CalendarActivity-->>";

	/** 日期类型 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CycleDayType {
		/**
		 * 类型-未来
		 */
		int FUTURE = 0;
		/** 类型-经期 */
		int MENSES = 1;
		/** 类型-非经期 */
		int NON_MENSES = 2;
	}
	/** 是否需要刷新日历 */
	public boolean needsRefresh = false;

	/**
	 * Launch time as a Unix timestamp, read from the "UNIX" extra. It is static, so it is shared
	 * by every instance of this activity, and onDestroy resets it to null.
	 */
	public static Long launchUnixTime;
	/** 月经详情布局 */
	public LinearLayout mensDetailLayout;
	/** 日历状态 */
	public CalendarEvent calendarState = new CalendarEvent();
	/** 月经详情布局帮助类 */
	public MensDetailPanel layoutHelper;
	/** 未来的月经预测布局 */
	public RelativeLayout featureLayout;
	/** 合并后的日历自定义控件 */
	public CollapseScrollView calendarScrollView;
	/** 确认月经第一天和最后一天的布局 */
	private LinearLayout mensFirstEndLayout;
	/** 底部日历事件布局 */
	private RelativeLayout eventLayout;
	/** 底部的月经布局和健康记录事件布局的父容器 */
	private LinearLayout mensLayout;
	/** 今日图标 */
	private ImageView todayIcon;
	/** 日历左侧标题文本 */
	private TextView dateTitleText;
	/** 是否是月经第一天的 left选中状态, left 代表否, right代表是 */
	private TextView mensStartNoText;
	/** 是否是月经第一天的right选中状态, left 代表否, right代表是 */
	private TextView mensStartYesText;
	/** 是否是月经最后天的 left选中状态, left 代表否, right代表是 */
	private TextView mensEndNoText;
	/** 是否是月经最后天的 right选中状态, left 代表否, right代表是 */
	private TextView mensEndYesText;
	/**
	 * The dialogs are kept in fields so that onDestroy can cancel any that are still showing.
	 */
	private FinishDialog successDialog;
	private ConfirmDialog hintDialog;
	private ConfirmDialog updateErrorDialog;
	/** 标题帮助提示布局 */
	private RelativeLayout titleArrowUpLayout;
	/** 标题帮助提示内容文本 */
	private TextView helpContentText;
	/** 日历范围的左边界 */
	private long rangeStart = CycleConstants.BASE_EPOCH_SEC;
	/** 日历范围的右边界 */
	private long rangeEnd = 0;
	/**
	 * Clickable container that CalendarEventPanel renders into; its visibility follows whether the
	 * selected day has any events.
	 */
	private LinearLayout eventList;
	/**底部右侧日历事件或者添加健康记录按钮*/
	private RelativeLayout eventRecordLayout;
	/**事件编辑键*/
	private ImageView eventEditIcon;
	/**无事件时的提示文本*/
	private TextView eventNoneText;
	/** 月经布局子视图 */
	private LinearLayout mensInfoLayout;
	/** 事件UI帮助类实例 */
	private CalendarEventPanel eventListView;

	@UiThread
	private static void moveToSelectedMonth(CollapseScrollView scrollView) {
		// getSelectedUnix is in seconds, hence the multiply by 1000 before it goes to Calendar,
		// which works in milliseconds in the default time zone.
		long time = scrollView.getSelectedUnix();
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(time * 1000);
		scrollView.moveToYearMonth(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), true);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_calendar);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Log.d(TAG11, "dealLogicBeforeInitView: why log is gone ");
		// 注册EventBus事件接受
		EventBus.getDefault().register(this);
		// If the intent has no extras, launchUnixTime keeps its previous static value.
		// Bundle.getLong yields 0 when only the key is missing, so the value is then 0, not null.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				launchUnixTime = bundle.getLong("UNIX");
			}
		}
		// Runs before the views are built, so a null launch time fails here rather than at the
		// unboxing in initCalendarContent's refreshCalendarUi call.
		checkUnixArgument();
	}

	@Override
	public void initView() {
		bindViews();
	}

	@Override
	public void dealLogicAfterInitView() {
		// 初始化日历的显示
		initCalendarContent();
	}

	/**
	 * 做初始化动作的时候, 判断当前传递过来的时间是否有效, 为null直接抛出异常
	 */
	private void checkUnixArgument() {
		if (null == launchUnixTime) {
			throw new RuntimeException("传递的参数不能为null");
		}
	}

	/**
	 * 绑定view对象实例
	 */
	private void bindViews() {
		// 日历中央区域捆绑代码
		calendarScrollView = (CollapseScrollView) findViewById(R.id.collapse_scrollview_layout);
		// 设置日历顶部导航布局------------------------------------------
		findViewById(R.id.calendar_title_content).setOnClickListener(this);
		findViewById(R.id.calendar_title_help).setOnClickListener(this);
		todayIcon = (ImageView) findViewById(R.id.calendar_title_today);
		todayIcon.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		titleArrowUpLayout = (RelativeLayout) findViewById(R.id.calendar_title_arrow_up);
		helpContentText = (TextView) findViewById(R.id.calendar_help_content);
		dateTitleText = (TextView) findViewById(R.id.calendar_title_date);
		mensStartNoText = (TextView) findViewById(R.id.mens_start_no);
		mensStartYesText = (TextView) findViewById(R.id.mens_start_yes);
		mensStartNoText.setOnClickListener(this);
		mensStartYesText.setOnClickListener(this);
		mensEndNoText = (TextView) findViewById(R.id.mens_end_no);
		mensEndYesText = (TextView) findViewById(R.id.mens_end_yes);
		mensEndNoText.setOnClickListener(this);
		mensEndYesText.setOnClickListener(this);
		// 确认月经的顶部条条
		mensDetailLayout = (LinearLayout) findViewById(R.id.mens_detail);
		// The detail panel starts hidden; a click on mens_detail_toggle flips it between VISIBLE
		// and GONE.
		mensDetailLayout.setVisibility(View.GONE);
		RelativeLayout toggleButton = (RelativeLayout) findViewById(R.id.mens_detail_toggle);
		toggleButton.setOnClickListener(this);
		findViewById(R.id.turn_back_today).setOnClickListener(this);
		// 日历事件编辑键
		eventEditIcon = (ImageView) findViewById(R.id.event_edit);
		eventEditIcon.setOnClickListener(this);
		eventNoneText = (TextView) findViewById(R.id.event_none_tv);
		// 日历事件列表
		eventList = (LinearLayout) findViewById(R.id.event_list);
		// The list itself is clickable and, like the edit icon, opens the health record screen in
		// onNoDoubleClick.
		eventList.setOnClickListener(this);
		// 日历事件一级布局
		eventLayout = (RelativeLayout) findViewById(R.id.event_layout);
		eventRecordLayout = (RelativeLayout) findViewById(R.id.event_record_layout);
		// 月经预测一级布局
		featureLayout = (RelativeLayout) findViewById(R.id.feature_layout);
		// 月经二级布局
		mensLayout = (LinearLayout) findViewById(R.id.mens_layout);
		// 需要确认月经开始和结束的确认条
		mensFirstEndLayout = (LinearLayout) findViewById(R.id.mens_layout_first_end);
		mensInfoLayout = (LinearLayout) findViewById(R.id.mens_info_ll);
	}

	/** 初始化日历的UI内容 */
	private void initCalendarContent() {
		// Needs bindViews to have run first, because refreshCalendarUi and the today icon below
		// both use the bound views.
		layoutHelper = new MensDetailPanel(this);
		layoutHelper.initLayout();
		eventListView = new CalendarEventPanel();
		// The panel renders into eventList, which loadEventList later fills through updateEventUI.
		eventListView.initUi(eventList);
		// 刷新日历UI
		refreshCalendarUi(launchUnixTime);
		// 设置日历右上角 今天 图标
		if (AppUtils.isChinese()) {
			todayIcon.setImageResource(R.drawable.selector_today_ch);
		} else {
			todayIcon.setImageResource(R.drawable.selector_today_en);
		}
	}

	/**
	 * 刷新日历界面上的内容(顶部日历选择，排卵标识等), 右边界小于左边界时抛出异常
	 * 
	 * @param unix 将要在日历上显示的时间点,
	 */
	private void refreshCalendarUi(long unix) {
		// The right boundary is recomputed from the global cycle data on every refresh, while the
		// left boundary stays at CycleConstants.BASE_EPOCH_SEC.
		rangeEnd = TestDataGenerator.getValidMonth(CycleManager.getInstance().getAllGlobalData());
		Log.d(TAG11, "updateUIData: 日历范围-->左边界: " + rangeStart + " ,右边界: " + rangeEnd);
		if (rangeEnd < rangeStart) {
			throw new RuntimeException("updateUIData: 日历范围-->左边界: " + rangeStart + " ,右边界: " + rangeEnd);
		}
		calendarScrollView.setPagerBoundary(rangeStart, rangeEnd);
		// 判断选中日期是否是今天-->>设置今天图标的显隐性
		setToDayIconState(calendarScrollView.cellSelectedIsToday());
		// 重新设置标题
		setDateTitle(unix);
		// The title color, like the today icon state, comes from the scroll view's current
		// selection. The unix argument only drives the title text and the two static layout
		// updates below.
		CommonUtils.setTitleColor(this, calendarScrollView.getSelectedDayType(), calendarScrollView.getSelectedDayForecastState());
		// 更新日历中央区域-状态条件布局的数据显隐--------------------------------------
		CollapseScrollView.updateCalendarLayout(unix, this);
		// ---------------------更新经期规律信息的显隐--------------------------------------
		CollapseScrollView.updateMensInfo(unix, this);
	}

	/**
	 * 设置日历顶部标题的日期
	 * 
	 * @param dateTime 时间戳,BBT的Unix
	 */
	@UiThread
	public void setDateTitle(final long dateTime) {
		dateTitleText.setText(DateUtils.getYMD(dateTime));
	}

	/**
	 * 设置日历界面今天图标的显隐
	 * @param visibility true:隐藏, false:可见
	 */
	@UiThread
	public void setToDayIconState(boolean visibility) {
		// INVISIBLE hides the icon but keeps its layout space, unlike GONE.
		todayIcon.setVisibility(visibility?View.INVISIBLE:View.VISIBLE);
	}


	@Override
	public void onNoDoubleClick(View v) {
		// uuid and unix are read up front for the four menstruation buttons; the other cases
		// ignore them.
		String uuid = AppPrefHelper.getInstance().getUUID();
		long unix = calendarScrollView.getSelectedUnix();
		switch (v.getId()) {
		// 点击月经底部的展开条条---------------------------------------------------
			case R.id.mens_detail_toggle:
				Log.d(TAG11, "单击了日历页面 月经详情布局 ");
				mensDetailLayout.setVisibility(mensDetailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
		// 点击底部添加事件按钮 ---------------------------------------------------
		case R.id.event_list:
		case R.id.event_edit:// 健康记录时间跳转,
			Log.d(TAG11, "日历界面单击了事件编辑按钮或事件列表");
			Bundle bundle = new Bundle();
			LogTag.debug("点击健康记录-->>" + DateUtils.getTime(calendarScrollView.selectedUnix));
			// The health record screen receives the selected time under the "unixTime" key, read
			// straight from the selectedUnix field.
			bundle.putLong("unixTime", calendarScrollView.selectedUnix);
			ActivityNavigator.skip(this, HealthyInformationActivity.class, bundle);
			break;
		// 点击帮助问号的编码---------------------------------------------------
			case R.id.calendar_title_help:
				Log.d(TAG11, "单击了日历标题的 问号按钮");
				setHelpVisible(true);
				break;
		// 回到今天----------------------------------------------------
			case R.id.turn_back_today:
				Log.d(TAG11, "单击了 回今天 按钮");
				// Same action as the title's today icon.
				calendarScrollView.moveToToday();
				break;
		// 点击返回----------------------------------------------------
			case R.id.title_back:
				Log.d(TAG11, "单击了日历标题的 返回按钮");
				finish();
				break;
		// 回到今天----------------------------------------------------
			case R.id.calendar_title_today:
				Log.d(TAG11, "单击了日历标题的 今天按钮");
				calendarScrollView.moveToToday();
				break;
		// 选择时间----------------------------------------------------
			case R.id.calendar_title_content:
				Log.d(TAG11, "单击了日历标题的 内容按钮");
				showDatePicker();
				break;
		// 月经第一天 否 按钮----------------------------------------------------
			case R.id.mens_start_no:
				Log.d(TAG11, "单击了日历标题的 否 按钮(月经第一天)-->>" + mensStartNoText.isSelected());
				// Tapping the option that is already selected sends nothing. The selection itself
				// only changes after CycleManager reports success, in setStartSelectedYesUI.
				if (!mensStartNoText.isSelected()) {
					updateMensStart(uuid, unix, false);
				}
				break;
		// 月经第一天 是 按钮----------------------------------------------------
			case R.id.mens_start_yes:
				Log.d(TAG11, "单击了日历标题的 是 按钮(月经第一天)-->>" + mensStartYesText.isSelected());
				if (!mensStartYesText.isSelected()) {
					updateMensStart(uuid, unix, true);
				}
				break;
		// 月经最后一天 否 按钮----------------------------------------------------
			case R.id.mens_end_no:
				Log.d(TAG11, "单击了日历界面的 否 按钮(月经最后一天)-->>" + mensEndNoText.isSelected());
				// Same guard as the start buttons, with setEndSelectedYesUI updating the selection
				// on success.
				if (!mensEndNoText.isSelected()) {
					updateMensEnd(uuid, unix, false);
				}
				break;
		// 月经最后一天 是 按钮----------------------------------------------------
			case R.id.mens_end_yes:
				Log.d(TAG11, "单击了日历标题的 是 按钮(月经最后一天)-->>" + mensEndYesText.isSelected());
				if (!mensEndYesText.isSelected()) {
					updateMensEnd(uuid, unix, true);
				}
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the help overlay is up, every touch is swallowed and reaches no view. The overlay
		// closes on ACTION_UP, so the tap that dismisses help does not also press a button.
		if (isHelpVisible()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				setHelpVisible(false);
			}
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 是否帮助内容是否可见
	 * 
	 * @return true: 可见, false: 隐藏
	 */
	private boolean isHelpVisible() {
		return titleArrowUpLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置帮助提示层的显隐
	 * 
	 * @param visible true:可见 , false:隐藏
	 */
	private void setHelpVisible(boolean visible) {
		titleArrowUpLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		helpContentText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 单击了日历界面的内容按钮, 用来选择需要显示的日期
	 */
	private void showDatePicker() {
		// The picker opens on the currently selected time.
		long unix = calendarScrollView.getSelectedUnix();
		String dateTitle = getString(R.string.calendar_alert_dateTitle);
		com.bigkoo.pickerview.l pickerDialog = new com.bigkoo.pickerview.l<>(this, com.bigkoo.pickerview.l.b_2.YEAR_MONTH, dateTitle, unix);
		pickerDialog.setOnYMDSelectListener(new com.bigkoo.pickerview.l.a_2() {
			@Override
			public void onYMDSelect(Calendar calendar, int year, int month, int day) {
				// Only picks at or above this fixed second threshold move the calendar; earlier
				// picks are dropped without feedback.
				if (calendar.getTimeInMillis() / 1000l >= 1262275200L) {
					calendarScrollView.moveToYearMonth(year, month, false);
				}
			}
			// This variant is left empty, so only the variant that also carries a day moves the
			// calendar.
			@Override
			public void onYMDSelect(Calendar calendar, int year, int month) {
			}
		});
		// The bounds reuse the same range given to setPagerBoundary in refreshCalendarUi.
		pickerDialog.setMinTime(rangeStart);
		pickerDialog.setMaxTime(rangeEnd);
		pickerDialog.show();
	}



	/**
	 * Yes and no stay mutually exclusive: selecting one always deselects the other.
	 */
	public void setStartSelectedYesUI(boolean selected) {
		LogTag.debug("=========设置月经开始UI?-->>" + selected);
		mensStartYesText.setSelected(selected);
		mensStartNoText.setSelected(!selected);
	}


	/**
	 * 更新月经的开始时间
	 *
	 * @param uuid 用户uuid
	 * @param unix 选中日期的unix时间戳
	 * @param isYes true:是, false:否
	 */
	private void updateMensStart(String uuid, long unix, final boolean isYes) {
		LogTag.debug("=========设置月经开始Logic?-->>" + isYes);
		// The progress dialog stays up until the success or failure callback calls closeDialog.
		showDialog(getResources().getString(R.string.hint_updateing), false);
		CycleManager.getInstance().setCycleStartDay(uuid, unix, isYes, new UciResultCallback() {
			@Override
			public void onCompleteSuccess() {
				closeDialog();
				showUpdateSuccess();
				LogTag.debug("=========设置月经开始Logic?-->>" + isYes + "成功?-->>" + true);
				setStartSelectedYesUI(isYes);
				// needsRefresh is set just before checkRefreshUi so the calendar scrolls back to
				// the selected month at once. checkRefreshUi clears the flag again before
				// refreshUI redraws.
				needsRefresh = true;
				checkRefreshUi(calendarScrollView);
				calendarScrollView.refreshUI();
			}

			@Override
			public void onCompleteFailed(int errorCode) {
				LogTag.debug("=========设置月经开始Logic?-->>" + isYes + "成功?-->>" + false);
				closeDialog();
				// Error code -7 only closes the progress dialog and shows nothing else. Every
				// other code goes to showCycleUpdateError, which still drops 20006 and 20007.
				if (errorCode != -7) {
					showCycleUpdateError(errorCode);
				}
			}

			@Override
			public void onUciResultCallback(long algResult) {
				// The status bits are turned into a hint or error dialog by showCycleStatusHint.
				showCycleStatusHint(algResult);
			}
		});
	}

	/**
	 * 更改月经结束的确定条件选项
	 * 
	 * @param selected true:选中了
	 */
	public void setEndSelectedYesUI(boolean selected) {
		LogTag.debug("=========设置月经结束UI?-->>" + selected);
		mensEndYesText.setSelected(selected);
		mensEndNoText.setSelected(!selected);
	}

	/**
	 * 更新月经结束
	 * 
	 * @param uuid 用户uuid
	 * @param unix 最后一天的unix时间戳
	 * @param isYes true:是, false:否
	 */
	private void updateMensEnd(String uuid, final long unix, final boolean isYes) {
		LogTag.debug("=========设置月经结束Logic?-->>" + isYes + ", selectedTime__>>" + unix + ", 格式化-->>" + DateUtils.getTime(unix));
		showDialog(getResources().getString(R.string.hint_updateing), false);
		CycleManager.getInstance().setMensesEndDay(uuid, unix, isYes, new UciResultCallback() {
			@Override
			public void onCompleteSuccess() {
				LogTag.debug("=========设置月经结束Logic?-->>" + isYes + "成功?-->>" + true);
				closeDialog();
				showUpdateSuccess();
				// Same success path as updateMensStart, but for the end-day yes/no pair.
				setEndSelectedYesUI(isYes);
				needsRefresh = true;
				checkRefreshUi(calendarScrollView);
				calendarScrollView.refreshUI();
			}

			@Override
			public void onCompleteFailed(int errorCode) {
				LogTag.debug("=========设置月经结束Logic?-->>" + isYes + "成功?-->>" + false);
				closeDialog();
				if (errorCode != -7) {
					showCycleUpdateError(errorCode);
				}
			}

			@Override
			public void onUciResultCallback(long algResult) {
				showCycleStatusHint(algResult);
			}
		});
	}

	/**
	 * 显示更新周期发生了异常, 让用户确定
	 */
	private void showCycleUpdateError(int errorCode) {
		Log.d(TAG11, "showUpdateCycleFailed: code: " + errorCode);
		// These two codes return before any dialog is built.
		if (errorCode == 20006 || errorCode == 20007) {
			Log.d(TAG11, "handleAlgException: token失效了,不在弹出主界面的异常退出弹框");
			return;
		} else {
			String message;
			// -1 selects the network error text; any other code gets the generic update-failure
			// text.
			if (errorCode == -1) {
				message = getResources().getString(R.string.calender_hint_message_update_cycle_network_error);
			} else {
				message = getResources().getString(R.string.calender_hint_message_update_cycle_failed);
			}
			final String messageFinal = message;
			// runOnUiThread runs the block at once when already on the UI thread and posts it
			// there otherwise, so this method also works when called from a callback thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateErrorDialog = new ConfirmDialog(CalendarActivity.this,
							getResources().getString(R.string.hint_title_error), messageFinal,
							getResources().getString(R.string.button_confirm), null);
					updateErrorDialog.show();
				}
			});
		}
	}

	/**
	 * 显示更新成功的提示
	 */
	private void showUpdateSuccess() {
		// A new success dialog is built for each update; the field only keeps the latest one for
		// onDestroy.
		successDialog = new FinishDialog(this, getString(R.string.hint_successUpdate), true, null);
		successDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册 EventBus 事件接受
		EventBus.getDefault().unregister(this);
		// Reset here so a stale launch time does not carry over to a later launch.
		launchUnixTime = null;
		if (null != hintDialog) {
			hintDialog.cancel();
			hintDialog = null;
		}
		if (null != updateErrorDialog) {
			updateErrorDialog.cancel();
			updateErrorDialog = null;
		}
		if (null != successDialog) {
			successDialog.cancel();
			successDialog = null;
		}
	}

	/**
	 * FUTURE shows only the forecast layout and loads no events. MENSES and NON_MENSES differ only
	 * in whether the first/last-day confirmation bar is shown. cycleHandleResult decides the
	 * menstruation info row. An unknown dayType logs an error and leaves every layout as it was.
	 */
	public void toggleBottomLayout(@CycleDayType int dayType, long time, int cycleHandleResult) {
		switch (dayType) {
		// =========================未来日期,显示月经预测一级布局
			case CycleDayType.FUTURE:
				LogTag.debug("显示未来日期布局");
				featureLayout.setVisibility(View.VISIBLE);
				mensLayout.setVisibility(View.GONE);
				eventLayout.setVisibility(View.GONE);
				break;
		// =========================经期,显示月经二级布局顶部操作布局
			case CycleDayType.MENSES:
				LogTag.debug("显示经期布局");
				featureLayout.setVisibility(View.GONE);
				mensLayout.setVisibility(View.VISIBLE);
				// 显示月经第一天和最后一天的确认布局
				mensFirstEndLayout.setVisibility(View.VISIBLE);
				loadEventList(time);
				updateMensInfoVisibility(cycleHandleResult);
				break;
		// =========================非经期,显示月经二级布局
			case CycleDayType.NON_MENSES:
				LogTag.debug("显示非经期布局");
				featureLayout.setVisibility(View.GONE);
				mensLayout.setVisibility(View.VISIBLE);
				// 不显示月经第一天的布局
				mensFirstEndLayout.setVisibility(View.GONE);
				loadEventList(time);
				updateMensInfoVisibility(cycleHandleResult);
				break;
			default:
				LogTag.error("异常了!!!!");
				break;
		}

	}

	/**
	 * 需要判断是否需要需要显示月经信息
	 * 
	 * @param dayType 日期类型
	 */
	private void updateMensInfoVisibility(int dayType) {
		// The value checked is the cycleHandleResult passed in from toggleBottomLayout, classified
		// by CycleDataUtils.isMensDayType.
		if (CycleDataUtils.isMensDayType(dayType)) {
			mensInfoLayout.setVisibility(View.VISIBLE);
		} else {
			mensInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新日历事件UI布局的显隐，如果{@code noEvent}为true,则隐藏事件列表，否则显示事件列表
	 * 
	 * @param noEvent 是否没有事件需要显示
	 */
	private void setEventPanelState(boolean noEvent) {
		// The record layout and edit icon are shown in both cases; only the hint text and the
		// list's visibility depend on noEvent.
		eventLayout.setVisibility(View.VISIBLE);
		eventRecordLayout.setVisibility(View.VISIBLE);
		eventEditIcon.setVisibility(View.VISIBLE);
		if (noEvent) {
			eventNoneText.setText(getResources().getString(R.string.calender_text_log));
		} else {
			eventNoneText.setText(getResources().getString(R.string.daily_text_log));
		}
		eventList.setVisibility(noEvent ? View.GONE : View.VISIBLE);
	}

	/**
	 * 更新日历事件UI，如果{@code noEvent}为true,则隐藏事件列表，否则显示事件列表
	 * 
	 * @param noEvent 是否没有事件需要显示
	 */
	private void showEventPanel(boolean noEvent) {
		setEventPanelState(noEvent);
		eventLayout.setVisibility(View.VISIBLE);
		eventList.setVisibility(noEvent ? View.GONE : View.VISIBLE);
	}

	/**
	 * 加载事件列表,依据unix是否属于事件数据,日历里面显示的事件布局显隐
	 * 
	 * @param unix 选中和待重载的日期的unix
	 */
	@UiThread
	private void loadEventList(final long unix) {
		// Each call queries on a fresh background thread. The result is posted back with
		// runOnUiThread because views may only be touched on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				final ArrayList list = CommonUtils.getEventLemonManagerInstance()
						.queryHealthyRecordEventAndMensInfoListByTime(unix);
				LogTag.debug("==========有健康记录事件事件?-->>" + !CollectionUtils.isEmpty(list)
						+ ", 格式化-->>" + DateUtils.getTime(unix));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty result hides the list and shows the no-event text. Otherwise
						// the list is made visible before updateEventUI fills it.
						if (!CollectionUtils.isEmpty(list)) {
							showEventPanel(false);
							eventListView.updateEventUI(list);
						}else{
							showEventPanel(true);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 检查是否需要刷新
		checkRefreshUi(calendarScrollView);
	}

	/**
	 * 检查日历是否需要刷新,如果needsRefresh为true, 则刷新日历, 并将needsRefresh置为false.
	 * 
	 * @param scrollView 接受重新刷新的日历布局实例
	 */
	public void checkRefreshUi(CollapseScrollView scrollView) {
		// The flag is cleared before moving, so back-to-back calls move the calendar only once per
		// request.
		if (needsRefresh) {
			needsRefresh = false;
			moveToSelectedMonth(scrollView);
		}
	}

	/** EventBus的事件接受 */
	public void onEventMainThread(TimestampEvent event) {
		LogTag.debug("========日历界面 健康记录页面数据 和经期详情 事件做更改 ============>>" + DateUtils.getTime(event.timestamp));
		// 刷新日历
		needsRefresh = true;
		// This calls moveToSelectedMonth directly without clearing needsRefresh. The flag stays
		// true, so the next checkRefreshUi, such as the one in onResume, moves the calendar again.
		moveToSelectedMonth(calendarScrollView);
	}

	/** EventBus的事件接受 */
	public void onEventMainThread(ReservedNotify event) {
		LogTag.debug("========更新日历页面====== bbt库生理周期更新了 ======>>" + DateUtils.getTime(calendarScrollView.getSelectedUnix()));
		// 刷新日历
		needsRefresh = true;
		// Unlike the TimestampEvent handler, this goes through checkRefreshUi, which clears the
		// flag.
		checkRefreshUi(calendarScrollView);
	}

	/**
	 * 根据周期计算返回的状态码判定显示UI
	 * 
	 * @param algResult 周期计算状态码
	 */
	private void showCycleStatusHint(long algResult) {
		// Bits are tested in a fixed order and the first match decides. The five blocking bits
		// give an error-titled dialog and the four warning bits a hint-titled one. For example,
		// with both 0x2000000000 and 0x100000000 set, only the menses-too-long error is shown.
		int stringId = -1;
		boolean forbid = true;
		if ((algResult & 0x2000000000L) != 0) { // 经期长度太长了
			stringId = R.string.calender_frobid_message_menses_too_long;
		} else if ((algResult & 0x4000000000L) != 0) { // 周期长度太长了
			stringId = R.string.calender_frobid_message_cycle_too_long;
		} else if ((algResult & 0x8000000000L) != 0) { // 还没有周期
			stringId = R.string.calender_frobid_message_no_cycle;
		} else if ((algResult & 0x10000000000L) != 0) { // 周期起始时间有错
			stringId = R.string.calender_frobid_message_cycle_start_time_error;
		} else if ((algResult & 0x20000000000L) != 0) { // 默认错误信息
			stringId = R.string.calender_frobid_message_default_error;
		} else if ((algResult & 0x100000000L) != 0) { // 经期长度太短了，警告
			forbid = false;
			stringId = R.string.calender_hint_message_menses_too_short;
		} else if ((algResult & 0x200000000L) != 0) { // 经期长度太长了，警告
			forbid = false;
			stringId = R.string.calender_hint_message_menses_too_long;
		} else if ((algResult & 0x400000000L) != 0) { // 周期长度太短了，警告
			forbid = false;
			stringId = R.string.calender_hint_message_cycle_too_short;
		} else if ((algResult & 0x800000000L) != 0) { // 周期长度太长了，警告
			forbid = false;
			stringId = R.string.calender_hint_message_cycle_too_long;
		} else if ((algResult & 0x1000000000L) != 0) {
			return;
		} else {
			Log.d(TAG11, "onEventMainThread: 周期计算状态码不需要处理: " + algResult);
			return;
		}

		showHintDialog(stringId, forbid);
	}

	/**
	 * 显示提示框
	 *
	 * @param stringId 提示信息字符串ID
	 * @param error true:显示错误提示框, false:显示普通提示框
	 */
	private void showHintDialog(int stringId, boolean error) {
		// Any earlier hint dialog is cancelled first, so this field holds at most one at a time.
		if (null != hintDialog) {
			hintDialog.cancel();
			hintDialog = null;
		}
		String title = getResources().getString(error ? R.string.hint_title_error : R.string.hint_title_hint);
		hintDialog = new ConfirmDialog(CalendarActivity.this,
				title,
				getResources().getString(stringId),
				getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
					}
				});
		hintDialog.show();
	}
}
