/*
 * Shows a cancel/confirm bar above a list of cycle dates. initView fills the list with six copies
 * of one date string and hands it to a DateListAdapter. Either button simply closes the screen.
 */
package com.wellatec.ifertracker.ui.upload;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.DateListAdapter;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import java.util.ArrayList;

/**
 * 选择其他周期 Activity
 */
public class ChooseOtherCycleActivity extends BaseActivity2 {

	private ListView cycleListView;
	private ArrayList<String> cycleDates;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choose_other_cycle);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		TextView cancelTv = (TextView) findViewById(R.id.choose_other_cycle_cancel_tv);
		TextView confirmTv = (TextView) findViewById(R.id.choose_other_cycle_confirm_tv);
		cancelTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);

		cycleListView = (ListView) findViewById(R.id.choose_other_cycle_lv);

		// The list must be complete before the adapter gets it, because setData is followed at
		// once by prepareAfterSetData and then setAdapter.
		cycleDates = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			cycleDates.add("2015.08.26");
		}

		DateListAdapter adapter = new DateListAdapter(this);

		adapter.setData(cycleDates);
		adapter.prepareAfterSetData();
		cycleListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onNoDoubleClick(View v) {
		// Cancel and confirm take the same path: both only finish the activity and return no
		// result.
		switch (v.getId()) {
			case R.id.choose_other_cycle_cancel_tv:
				finish();
				break;
			case R.id.choose_other_cycle_confirm_tv:
				finish();
				break;
		}
	}
}
