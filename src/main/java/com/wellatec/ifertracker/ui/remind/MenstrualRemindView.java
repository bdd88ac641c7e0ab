/*
 * Shows the menstrual reminder page inside MainActivity3 and leaves its logic to a
 * MenstrualRemindPresenter. The constructor inflates the layout and wires the views, then builds
 * and starts a presenter. onShow builds and starts a fresh presenter each time the page appears.
 * The presenter writes back through setTimeText and setMenstrualText, and tapping the time row
 * sends the stored tag to presenter.selectTime.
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
import com.wellatec.ifertracker.ui.mvp.main.presenter.IPMenstrualRemind;
import com.wellatec.ifertracker.ui.mvp.main.presenter.IPMyRemind;
import com.wellatec.ifertracker.ui.mvp.main.impl.MenstrualRemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.IMenstrualRemindView;

/**
 * 月经期提醒视图类
 * 
 */
public class MenstrualRemindView extends BaseScrollLayout implements View.OnClickListener, IMenstrualRemindView {
	/* 返回按钮 */
	private TextView remindButton;
	/* 标题 */
	private TextView menstrualText;
	/* 时间文本 */
	private TextView timeText;
	private LinearLayout remindLayout;
	private IPMenstrualRemind presenter;

	public MenstrualRemindView(Context context) {
		this(context, null);
	}

	public MenstrualRemindView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenstrualRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attaching to this layout makes the inflated views its children, so the lookups in
		// initViews only work after this line.
		LayoutInflater.from(context).inflate(R.layout.menstrual_remind_show, this, true);

		initViews();
		initPresenter();

	}

	private void initPresenter() {
		// Each call replaces the earlier presenter, so onClick reaches the newest one.
		presenter = new MenstrualRemindPresenter(this, ((MainActivity3) powerManager).mainData);
		presenter.start();
	}

	private void initViews() {
		remindButton = (TextView) findViewById(2131428035);
		menstrualText = (TextView) findViewById(R.id.menstrual_Text);
		timeText = (TextView) findViewById(2131428040);
		remindLayout = (LinearLayout) findViewById(R.id.ll_menstrual_time);

		remindButton.setOnClickListener(this);
		menstrualText.setOnClickListener(this);
		remindLayout.setOnClickListener(this);

	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing; postInvalidate asks for another pass, so the
		// scroll advances frame by frame until computeScrollOffset returns false.
		if (cycleView.computeScrollOffset()) {
			scrollTo(cycleView.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		initPresenter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131428035:
			if (!AppUtil.isFastClick()) {
				goBack();
			}
			break;
		case R.id.ll_menstrual_time:
			if (!AppUtil.isFastClick()) {
				// The tag round-trips through a string: a stored Integer 7 becomes "7" and parses
				// back to 7, so setTimeText must have set it first.
				presenter.selectTime(Integer.parseInt(String.valueOf(timeText.getTag())), powerManager);
			}
			break;
		}
	}

	@Override
	public void setTimeText(String time_text, int time_tag) {
		timeText.setText(time_text);
		timeText.setTag(time_tag);
	}

	@Override
	public void setMenstrualText(String menstrualTxt) {
		this.menstrualText.setText(menstrualTxt);
	}

	@Override
	public IPMyRemind getIPMyRemind() {
		return ((MainActivity3) powerManager).remindView.mainData;
	}

}
