/*
 * Builds the new-user form: a name field, year, month and day rows that each open a picker dialog,
 * a back button, and a submit button that passes the raw texts to a presenter. The constructor
 * inflates the layout, binds the views and then creates the presenter. Loading state and toasts
 * are posted through powerManager.runOnUiThread, so callers need not be on the UI thread.
 * Horizontal sliding is driven by the inherited cycleView in computeScroll.
 */
package com.wellatec.ifertracker.ui.mvp.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.common.ErrorCodes;
import com.wellatec.ifertracker.ui.mvp.guide.presenter.UserCreatePresenter;
import com.wellatec.ifertracker.ui.mvp.guide.presenter.UserCreatePresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.widget.BirthdayPickerDialog;
import com.wellatec.ifertracker.ui.mvp.main.widget.NameInputFilter;
import com.wellatec.ifertracker.ui.mvp.main.widget.NumberPickerDialog;
import com.wellatec.ifertracker.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UserCreateLayout extends BaseScrollLayout implements View.OnClickListener, UserCreateView {

	private TextView backButton;
	private EditText nameEdit;
	private LinearLayout birthdayRow, monthRow, dayRow;
	private Button submitButton;
	TextView yearText, monthText, dayText;
	private UserCreatePresenter presenter;
	
	/**
	 * Birthday as Unix seconds in decimal text. When it is non-null the birthday picker starts at
	 * this instant, and submit always sends it as the first argument, possibly null.
	 */
	String timestamp;
	
	public UserCreateLayout(Context context) {
		this(context, null);
	}

	public UserCreateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UserCreateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// attachToRoot is true, so the inflated children belong to this layout and initViews can
		// find them by id; initViews must run after this call.
		LayoutInflater.from(context).inflate(R.layout.layout_user_create, this, true);
		
		initViews();
		initPresenter();
	}
	
	private void initPresenter() {
		// The context is cast to GuideActivity3, so this layout must be created with that activity
		// as its context or construction throws ClassCastException.
		presenter = new UserCreatePresenterImpl((GuideActivity3) getContext(), this);
		
		InputFilter[] filters = {new NameInputFilter()};
		nameEdit.setSelection(nameEdit.getText().length());
		nameEdit.setFilters(filters);
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.userCreateBack);
		yearText = (TextView) findViewById(R.id.userCreateYearText);
		monthText = (TextView) findViewById(R.id.userCreateMonthText);
		dayText = (TextView) findViewById(R.id.userCreateDayText);
		birthdayRow = (LinearLayout) findViewById(R.id.userCreateYear);
		monthRow = (LinearLayout) findViewById(R.id.userCreateMonth);
		dayRow = (LinearLayout) findViewById(R.id.userCreateDay);
		submitButton = (Button) findViewById(R.id.userCreateSubmit);
		nameEdit = (EditText) findViewById(R.id.userCreateName);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		monthRow.setOnClickListener(this);
		dayRow.setOnClickListener(this);
	}

	@Override
	public void clearInputs() {
		super.clearInputs();
		
		// Null shows an empty field. Tags on monthText and dayText are not touched, so the pickers
		// still read any tag left on them.
		nameEdit.setText(null);
		yearText.setText(null);
		monthText.setText(null);
		dayText.setText(null);
	}
	
	@Override
	public void goBack() {
		super.goBack();
	}
	
	/**
	 * 滑动相关
	 */
	@Override
	public void computeScroll() {
		// Runs each frame while cycleView animates: the view jumps to its current x with y held at
		// 0, and postInvalidate asks for another frame until computeScrollOffset returns false.
		if (cycleView.computeScrollOffset()) {
		    scrollTo(cycleView.getCurrX(), 0);
		    postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		AppUtil.setWakeLock(powerManager, true);
		switch (v.getId()) {
		case R.id.userCreateBack:
			goBack();
			break;
		case R.id.userCreateYear:
			showBirthdayPicker();
			break;
		case R.id.userCreateMonth:
			showMonthPicker();
			break;
		case R.id.userCreateDay:
			showDayPicker();
			break;
		case R.id.userCreateSubmit:
			// The texts are sent exactly as shown, so unset fields arrive as empty strings.
			presenter.createUser(timestamp, nameEdit.getText().toString(), yearText.getText().toString(), monthText.getText().toString(), dayText.getText().toString());
			break;
		default:
			break;
		}
	}
	
	AlertDialog dialog;
	
	private void showBirthdayPicker() {
		Calendar curr = Calendar.getInstance(Locale.getDefault());
		
		Calendar min = Calendar.getInstance(Locale.getDefault());
		Calendar max = Calendar.getInstance(Locale.getDefault());
		// Example: opened at 12:00:00, min is the same moment one year earlier and max is 12:00:03
		// today.
		min.set(Calendar.YEAR, min.get(Calendar.YEAR) - 1);
		max.setTimeInMillis(max.getTimeInMillis() + 3000);
		
		// set the current time
		if (timestamp != null) {
			// Seconds are scaled by 1000 to milliseconds. Long.parseLong throws
			// NumberFormatException on non-numeric text, and it is not caught here.
			curr.setTimeInMillis(Long.parseLong(timestamp) * 1000);
		}
		
		BirthdayPickerDialog pickerDialog = new BirthdayPickerDialog(new BirthdayListener(this), curr, powerManager, min, max);
		pickerDialog.show();
	}
	
	private void showMonthPicker() {
		List<String> texts = new ArrayList<String>();
		for (int i = ErrorCodes.MIN_MONTH; i <= ErrorCodes.MAX_MONTH; i++) {
			texts.add(i + "");
		}
		
		// The tag is read as a number counted from one while list positions count from zero, so a
		// tag of "5" gives index 4. A missing or unparsable tag, or "0", leaves -1 and the default
		// below is used.
		int index = -1;
		if (monthText.getTag() != null) {
			try {
				index = Integer.parseInt(String.valueOf(monthText.getTag())) - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no usable tag the picker opens at position 11, the twelfth entry.
		if (index == -1) index = 11;
		
		NumberPickerDialog pickerDialog = new NumberPickerDialog(new MonthListener(this), index, texts, powerManager);
		pickerDialog.show();
	}
	
	private void showDayPicker() {
		List<String> texts = new ArrayList<String>();
		for (int i = ErrorCodes.MIN_DAY; i <= ErrorCodes.MAX_DAY; i++) {
			texts.add(i + "");
		}
		
		int index = -1;
		if (dayText.getTag() != null) {
			try {
				index = Integer.parseInt(String.valueOf(dayText.getTag())) - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Same rule as the month picker, defaulting to position 3, the fourth entry.
		if (index == -1) index = 3;
		NumberPickerDialog pickerDialog = new NumberPickerDialog(new DayListener(this), index, texts, powerManager);
		pickerDialog.show();
	}
	
	@Override
	public void setLoading(boolean loading) {
		powerManager.runOnUiThread(new SetLoadingRunnable(this, loading));
	}
	
	@Override
	public void showToast(String msg) {
		powerManager.runOnUiThread(new ShowToastRunnable(this, msg));
	}

}
