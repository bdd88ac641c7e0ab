/*
 * Shows and edits one custom reminder, chosen by the position field, and drives a
 * ShowCustomerRemindPresenter. Unlike the other reminder pages, the constructor only inflates and
 * wires views, and the presenter is created in onShow from the current position. So setPosition
 * has to be called before the page is shown, and the click handlers rely on onShow having run. The
 * presenter fills the content, time and repeat through the setters, keeping the numbers as view
 * tags. Leaving through goBack saves the edited content together with those tags.
 */
package com.wellatec.ifertracker.ui.remind;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.presenter.IPShowCustomerRemind;
import com.wellatec.ifertracker.ui.mvp.main.impl.ShowCustomerRemindPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.IShowCustomerRemindView;

public class ShowCustomerRemindView extends BaseScrollLayout implements View.OnClickListener, IShowCustomerRemindView {
	/* 返回按钮 */
	private TextView backButton;
	/* 删除按钮 */
	private TextView deleteButton;
	/* 时间文本 */
	private TextView timeText;
	/* 重复 */
	private TextView repeatText;
	/* 标题输入框 */
	private EditText contentEdit;
	private int position;
	private IPShowCustomerRemind presenter;

	public ShowCustomerRemindView(Context context) {
		this(context, null);
	}

	public ShowCustomerRemindView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowCustomerRemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.remind_show_customer, this, true);
		initViews();
	}

	private void initPresenter() {
		// getPosition is read here, at show time, so a position set later only takes effect on the
		// next onShow.
		presenter = new ShowCustomerRemindPresenter(this, ((MainActivity3) powerManager).mainData, getPosition());
		presenter.start();
	}

	private void initViews() {
		backButton = (TextView) findViewById(2131428142);
		deleteButton = (TextView) findViewById(R.id.tv_show_delete);
		timeText = (TextView) findViewById(R.id.tv_show_time_select);
		repeatText = (TextView) findViewById(R.id.tv_show_repeat_select);
		contentEdit = (EditText) findViewById(R.id.et_show_content);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		timeText.setOnClickListener(this);
		repeatText.setOnClickListener(this);
	}

	@Override
	public void onShow() {
		super.onShow();
		initPresenter();
	}

	@Override
	public void goBack() {
		// Saving happens after the base goBack has run; the repeat tag is passed minus one, so a
		// stored tag of 3 is saved as 2, and both tags must already be set for parsing to succeed.
		super.goBack();
		presenter.save(contentEdit.getText().toString(), Integer.parseInt(String.valueOf(timeText.getTag())),
				Integer.parseInt(String.valueOf(repeatText.getTag())) - 1, powerManager);
	}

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
		case 2131428142:
			if (!AppUtil.isFastClick()) {
				IfertrackerApp.logger.debug("提醒-->>显示自定义提醒-->>单击返回键");
				goBack();
			}
			break;
		case R.id.tv_show_delete:
			if (!AppUtil.isFastClick()) {
				IfertrackerApp.logger.debug("提醒-->>显示自定义提醒-->>单击删除键");
				presenter.delete(powerManager);
			}
			break;
		case R.id.tv_show_time_select:
			if (!AppUtil.isFastClick()) {
				IfertrackerApp.logger.debug("提醒-->>显示自定义提醒-->>时间选择");
				// Here the arguments are (activity, tag), the reverse of the order used by the
				// other reminder pages' selectTime.
				presenter.selectTime(powerManager, Integer.parseInt(String.valueOf(timeText.getTag())));
			}
			break;
		case R.id.tv_show_repeat_select:
			if (!AppUtil.isFastClick()) {
				IfertrackerApp.logger.debug("提醒-->>显示自定义提醒-->>重复次数");
				// With no repeat tag yet the picker starts at 1; otherwise the tag is shifted down
				// by one, so tag 4 opens the picker at 3, the same shift goBack applies when
				// saving.
				int position = 1;
				if (repeatText.getTag() != null) {
					position = Integer.parseInt(String.valueOf(repeatText.getTag())) - 1;
				}
				presenter.selectRepeat(powerManager, position);
			}
			break;
		}
	}

	@Override
	public void setTimeText(String timeText, int timeTag) {
		this.timeText.setText(timeText);
		this.timeText.setTag(timeTag);
	}

	@Override
	public void setRepeatText(String repeatText, int repeatTag) {
		this.repeatText.setText(repeatText);
		this.repeatText.setTag(repeatTag);
	}

	@Override
	public void setTextTitle(String text) {
		contentEdit.setText(text);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(powerManager, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Exposes powerManager as an Activity; this class also uses it as the toast context and as the
	 * MainActivity3 whose mainData the presenter receives.
	 */
	public Activity getActivity() {
		return powerManager;
	}

}
