/*
 * Result screen after a temperature upload. It shows the temperature string passed in the intent
 * and, when one is present, a tip chosen from the latest BBT analysis held by AppDataManager. One
 * button just closes; the other posts ChartOpenEvent(1) for the temperature chart, then closes.
 */
package com.wellatec.lemon.ui.upload;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.data.AppDataManager;
import com.wellatec.lemon.data.model.BbtAnalysisResult;
import com.wellatec.lemon.event.ChartOpenEvent;
import com.wellatec.lemon.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class UploadedDataActivity extends BaseActivity {

    private static final String TAG = "UploadedDataActivity";
    private TextView knowText;
    private TextView chartText;
    private TextView temperatureText;
    private TextView tipsText;
    /**
     * Intent extra key for the temperature text, set to temp in the constructor.
     */
    private String extraKey;

    public UploadedDataActivity() {
        extraKey = "temp";
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_upload_data);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        knowText = (TextView) findViewById(R.id.tv_know);
        knowText.setOnClickListener(this);
        chartText = (TextView) findViewById(R.id.tv_chart);
        chartText.setOnClickListener(this);
        temperatureText = (TextView) findViewById(R.id.tv_temperature);
        tipsText = (TextView) findViewById(R.id.tv_temp_tips);
    }

    @Override
    public void dealLogicAfterInitView() {
        String temperature = getIntent().getStringExtra(extraKey);
        temperatureText.setText(temperature);
        // Fetched even when no temperature was passed, but only used if one was; showBbtResult
        // dereferences it, so it must be non-null whenever the extra is present.
        final BbtAnalysisResult bbt = AppDataManager.getInstance().getABBTData();
        if (temperature != null) {
            showBbtResult(bbt);
        }
    }

    private void showBbtResult(BbtAnalysisResult bbt) {
        // Checks run in order and each match overwrites the text, so the last true flag wins: with
        // both the jump and high flags set, result3 is shown; with no flag set, the layout's own
        // text stays.
        if (bbt.isBBTJump()) {
            tipsText.setText(getString(R.string.upload_CBBT_analyze_result1));
        }
        if (bbt.isBBTLow()) {
            tipsText.setText(getString(R.string.upload_CBBT_analyze_result2));
        }
        if (bbt.isBBTHigh()) {
            tipsText.setText(getString(R.string.upload_CBBT_analyze_result3));
        }
        if (bbt.isBBTDiscontinue()) {
            tipsText.setText(getString(R.string.upload_CBBT_analyze_result4));
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know: // 好的我知道了
                finish();
                break;
            case R.id.tv_chart: // 查看基础体温图
                //跳转到体温曲线图
                EventBus.getDefault().post(new ChartOpenEvent(1));
                // The event is posted before finishing, so any subscriber can open the chart once
                // this screen closes.
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: 进入onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: 进入onDestroy");
    }
}
