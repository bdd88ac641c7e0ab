/*
 * Shows a static color legend screen. Its only handled click is the back button, which finishes
 * the activity, and its period explanation text is made visible only when LanguageUtils reports a
 * Chinese locale.
 */
package com.wellatec.lemon.ui.calendar;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * 颜色说明界面
 */
public class MensesColorDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "MensesColorDetailActivity";


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mens_color_detail);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView()
    {
        findViewById(R.id.title_back).setOnClickListener(this);

        //经期说明文字只在中文环境下显示
        periodContentText = (TextView) findViewById(R.id.period_content_tv);
        // Only VISIBLE is ever set here, so in other languages the text keeps the visibility given
        // by the layout.
        if (LanguageUtils.isChinese()) {
            periodContentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private TextView periodContentText;

    @Override
    public void onNoDoubleClick(View view) {
        // Only title_back is handled; any other click falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.title_back:
                Log.d(LOG_TAG, "单击了返回键");
                finish();
                break;

        }
    }
}
