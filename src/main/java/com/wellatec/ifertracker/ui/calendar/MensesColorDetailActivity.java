/*
 * Shows a static detail screen whose only action is the back button, which finishes the activity.
 * The period content text is made visible only when AppUtils.isChinese() returns true.
 */
package com.wellatec.ifertracker.ui.calendar;

import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.AppUtils;

public class MensesColorDetailActivity extends BaseActivity2 implements View.OnClickListener {

	private static final String TAG = "MensesColorDetailActivity";
	private TextView periodContentText;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mens_color_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.title_back).setOnClickListener(this);
		periodContentText = (TextView) findViewById(R.id.period_content_tv);
		// Visibility is only ever raised here, so for other languages the text keeps the
		// visibility the layout gives it.
		if (AppUtils.isChinese()) {
			periodContentText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
