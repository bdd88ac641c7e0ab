/*
 * Offers three cervical mucus options, dry, sticky and wet, each a row whose icon visibility marks
 * it as chosen, and sends taps to a presenter as option numbers 0, 1 and 2. The presenter field is
 * public and not assigned in this class, so it must be set before any option row is tapped.
 * Selection updates come back through setSelectedOption and are applied on the UI thread by a
 * posted runnable. Sliding uses the inherited cycleView.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.ui.mvp.guide.widget.ToastHelper;
import com.wellatec.ifertracker.ui.mvp.main.presenter.CervicalMucusPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.CervicalMucusView;

public class CervicalMucusSelectView extends BaseScrollLayout implements View.OnClickListener, CervicalMucusView {

	// views
	private TextView backText;
	TextView dryText, stickyText, wetText;
	private RelativeLayout dryRow, stickyRow, wetRow;
	ImageView dryIcon, stickyIcon, wetIcon;
	
	public CervicalMucusPresenter presenter;
	
	public CervicalMucusSelectView(Context context) {
		this(context, null);
	}

	public CervicalMucusSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CervicalMucusSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.layout_cervical_mucus_select, this, true);
		initViews();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.goBack);
		dryRow = (RelativeLayout) findViewById(R.id.cervicalMucusDry);
		dryText = (TextView) findViewById(R.id.cervicalMucusDryText);
		dryIcon = (ImageView) findViewById(R.id.cervicalMucusDryIcon);
		stickyRow = (RelativeLayout) findViewById(R.id.cervicalMucusSticky);
		stickyText = (TextView) findViewById(R.id.cervicalMucusStickyText);
		stickyIcon = (ImageView) findViewById(R.id.cervicalMucusStickyIcon);
		wetRow = (RelativeLayout) findViewById(R.id.cervicalMucusWet);
		wetText = (TextView) findViewById(R.id.cervicalMucusWetText);
		wetIcon = (ImageView) findViewById(R.id.cervicalMucusWetIcon);
		
		backText.setOnClickListener(this);
		dryRow.setOnClickListener(this);
		stickyRow.setOnClickListener(this);
		wetRow.setOnClickListener(this);
	}
	
	/**
	 * 滑动相关
	 */
	@Override
	public void computeScroll() {
		if (cycleView.computeScrollOffset()) {
		    scrollTo(cycleView.getCurrX(), 0);
		    postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			goBack();
			break;
		case R.id.cervicalMucusDry:
			// The second argument is true when the tapped option's icon is showing, so the
			// presenter gets both the option number and whether that option is currently marked.
			presenter.selectOption(0, dryIcon.getVisibility() == VISIBLE);
			break;
		case R.id.cervicalMucusSticky:
			presenter.selectOption(1, stickyIcon.getVisibility() == VISIBLE);
			break;
		case R.id.cervicalMucusWet:
			presenter.selectOption(2, wetIcon.getVisibility() == VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void setSelectedOption(int option) {
		// The option number is handed to SetOptionRunnable and run on the UI thread, so the
		// presenter may call this from any thread.
		powerManager.runOnUiThread(new SetOptionRunnable(this, option));
	}
	
	@Override
	public void showToast(String msg) {
		// Unlike setSelectedOption, this is not posted; it shows the message directly with the
		// application context and a duration of 1000.
		ToastHelper.show(IfertrackerApp.appContext, msg, 1000);
	}
	
}
