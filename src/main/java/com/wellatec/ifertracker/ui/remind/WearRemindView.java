/*
 * Shows the wearing reminder page inside MainActivity3 and hands its logic to a
 * WearRemindPresenter. Views are inflated and wired first, then a presenter is built and started,
 * and onShow rebuilds it each time the page appears. The presenter fills the time row through
 * setTimeText, which stores the hours as the label's tag. Tapping the row passes that number back
 * to presenter.selectTime.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.presenter.IPWearRemind;
import com.wellatec.ifertracker.ui.mvp.main.impl.WearRemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.IWearRemindView;

/**
 *
 * 佩戴提醒视图类
 *
 */
public class WearRemindView extends BaseScrollLayout implements View.OnClickListener, IWearRemindView {
	/* 返回按钮 */
	private TextView backButton;
	/* 时间文本 */
	private TextView timeText;
	private LinearLayout wearLayout;
	private IPWearRemind presenter;

	public WearRemindView(Context context) {
		this(context, null);
	}

	public WearRemindView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WearRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.wear_remind_show, this, true);
		initViews();
		initPresenter();

	}

	private void initPresenter() {
		presenter = new WearRemindPresenter(this, ((MainActivity3) powerManager).mainData);
		presenter.start();
	}

	private void initViews() {
		backButton = (TextView) findViewById(2131428287);
		timeText = (TextView) findViewById(2131428290);
		wearLayout = (LinearLayout) findViewById(R.id.ll_wear_time);

		backButton.setOnClickListener(this);
		wearLayout.setOnClickListener(this);

	}

	@Override
	public void onShow() {
		super.onShow();
		initPresenter();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw pass; posting an invalidate keeps the scroll animating until
		// computeScrollOffset reports it has finished.
		if (cycleView.computeScrollOffset()) {
			scrollTo(cycleView.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131428287:
			if (!AppUtil.isFastClick()) {
				goBack();
			}
			break;
		case 2131428290:
			if (!AppUtil.isFastClick()) {

			}
			break;
		case R.id.ll_wear_time:
			if (!AppUtil.isFastClick()) {
				// The Integer hours tag set by setTimeText, such as 2, becomes "2" and parses back
				// to 2; with no tag it would become "null" and fail to parse.
				int repeat = Integer.parseInt(String.valueOf(timeText.getTag()));
                presenter.selectTime(repeat, powerManager);
			}
			break;
		}
	}

	@Override
	public void setTimeText(String wearText, Integer hours) {
		this.timeText.setText(wearText);
		this.timeText.setTag(hours);
	}


}
