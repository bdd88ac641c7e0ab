/*
 * Shows the chart midline temperature setting and opens a picker for it through
 * ChartMidlinePresenter. The value stored for the current temperature unit goes through the
 * presenter's checkMidline. It is then shown divided by 1000 and rounded half-up to one decimal.
 * displayValue is the MidlineView method that lets the presenter write new text into the same
 * label.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.MidlinePreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import java.math.BigDecimal;

/**
 * The chart midline activity.
 */
public class ChartMidlineActivity extends BaseActivity2 implements MidlineView{

    private static final String TAG = "ChartMidlineActivity";

    private ChartMidlinePresenter presenter;
    private RelativeLayout midlineLayout;
    private TextView midlineValue;

    @Override
    public void dealLogicBeforeInitView() {
        // The presenter is created before any views exist, with this activity passed for both of
        // its constructor arguments.
        presenter = new ChartMidlinePresenter(this,this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chart_midline);
    }

    @Override
    public void initView() {
        midlineLayout = (RelativeLayout)findViewById(R.id.midline_layout);
        midlineValue = (TextView)findViewById(R.id.midline_value);
    }

    @Override
    public void dealLogicAfterInitView() {
        int midline = MidlinePreferences.getMidline(UnitPreferences.getTemperatureUnit());
        Log.d(TAG, "dealLogicAfterInitView: midline:　"+midline);
        midline = presenter.checkMidline(midline);
        // The stored integer is in thousandths, so 36,650 becomes 36.65 and HALF_UP shows 36.7;
        // the BigDecimal is built from the float's exact binary value.
        BigDecimal b = new BigDecimal(midline/1000f);
        float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        midlineValue.setText(String.valueOf(f));
        midlineLayout.setOnClickListener(this);
        findViewById(R.id.midline_back_iv).setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only the midline row and the back icon get listeners, so only these two ids arrive here.
        if(v.getId()==R.id.midline_layout){
            presenter.ShowMidlinePicker();
        }else if(v.getId()==R.id.midline_back_iv){
            finish();
        }
    }

    @Override
    public void displayValue(String value) {
        midlineValue.setText(value);
    }
}
