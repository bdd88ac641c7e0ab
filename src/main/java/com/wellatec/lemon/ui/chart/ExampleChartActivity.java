/*
 * Example chart screen showing a fixed layout; its only behavior is closing itself when the title
 * back button is tapped.
 */
package com.wellatec.lemon.ui.chart;

import android.view.View;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * 图表示例的Activity
 */
public class ExampleChartActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_example_chart);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // This activity is registered as the listener; taps arrive in onNoDoubleClick below.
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
