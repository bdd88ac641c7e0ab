/*
 * Shows the About screen: an app name and version label, a back button, and a privacy entry that
 * opens a web page whose URL depends on the language. The activity is the click listener for both
 * views, and onNoDoubleClick handles those clicks. On each resume in a non-Chinese language, the
 * content block is hidden and the blank view is resized to 40% of the screen height.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

/**
 * <p> 描述：关于 <p>
 */
public class AboutActivity extends BaseActivity2 {

    private LinearLayout contentLayout;
    private View emptyView;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {
        //返回
        ImageView backImage = (ImageView) findViewById(R.id.about_back_iv);

        //隐藏内容
        contentLayout = (LinearLayout) findViewById(R.id.about_content_ll);
        //空白view
        emptyView = findViewById(R.id.empty_view_iv);

        //隐私声明
        RelativeLayout privacy = (RelativeLayout) findViewById(R.id.about_privacy_rr);

        //版本
        TextView versionName = (TextView) findViewById(R.id.about_version_name_tv);
        //获取App名称
        String appName = ActivityNavigator.getApplicationName(this);
        //获取App版本
        String versionStr = " " + ActivityNavigator.getVersionName(this) + "." + ActivityNavigator.getVersionCode(this);
        // versionStr always starts with a space, so it is never empty and only a blank app name
        // leads to the fallback string. For example, version name 1.2 and code 34 give " 1.2.34".
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(versionStr)) {
            versionName.setText(appName + versionStr);
        } else {
            versionName.setText(getResources().getString(R.string.iFertracker));
        }

        backImage.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否是中文
        if (!AppUtils.isChinese()) {
            contentLayout.setVisibility(View.GONE);
            //重新设置空白view
            ViewGroup.LayoutParams para = emptyView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A 1920-pixel-tall screen gives a 768-pixel blank view.
            para.height = (int) (dm.heightPixels * 0.4);
            emptyView.setLayoutParams(para);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.about_back_iv:
                finish();
                break;
            case R.id.about_privacy_rr:
                //隐私声明
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.about_button_privacy));
                // The language is checked again at click time, so the URL matches the current
                // language rather than the one at creation.
                bundle.putString("url", AppUtils.isChinese() ?
                        ApiConfig.AGREEMENT_URL_CN
                        :
                        ApiConfig.AGREEMENT_URL_EN);
                ActivityNavigator.skip(this, CommonWebViewActivity.class, bundle);
                break;
        }
    }
}
