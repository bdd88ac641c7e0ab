/*
 * Shows a cancel/confirm screen listing cycle dates, filled in initView with six copies of one
 * fixed date string through CycleListAdapter.
 */
package com.wellatec.lemon.ui.upload;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.adapter.CycleListAdapter;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.ArrayList;

public class ChooseOtherCycleActivity extends BaseActivity {
    private ListView listView;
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
        ((TextView) findViewById(R.id.choose_other_cycle_cancel_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.choose_other_cycle_confirm_tv)).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.choose_other_cycle_lv);

        cycleDates = new ArrayList<>();
        // The list always holds six identical entries; no data source is read.
        for (int i = 0; i < 6; i++) {
            cycleDates.add("2015.08.26");
        }
        CycleListAdapter adapter = new CycleListAdapter(this);
        adapter.setData(cycleDates);
        // prepareAfterSetData is called after setData and before the adapter is attached to the
        // list.
        adapter.prepareAfterSetData();
        listView.setAdapter(adapter);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.choose_other_cycle_cancel_tv:
                finish();
                break;
            // Confirm ends the activity exactly like cancel; no selection is returned to the
            // caller.
            case R.id.choose_other_cycle_confirm_tv:
                finish();
                break;
        }
    }
}
