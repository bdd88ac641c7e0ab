/*
 * Static example screen: it shows the activity_example_chart layout, and its back button finishes
 * the activity.
 */
package com.wellatec.ifertracker.ui.chart;

import android.view.View;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

public class ExampleChartActivity extends BaseActivity2 {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_example_chart);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        // The activity itself is the click listener, and the click is dispatched to
        // onNoDoubleClick below.
        findViewById(R.id.title_back).setOnClickListener(this);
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
        }
    }

}
