/*
 * Shows the app name and version and opens the privacy policy page. initView composes the version
 * label and registers the activity as the click listener for the back button and the privacy row.
 * A click on the privacy row puts a title and a URL into a bundle and opens CommonWebViewActivity
 * with it. The Chinese or default URL is chosen by getLocale, which compares the country of the
 * application's current configuration with China's.
 */
package com.wellatec.lemon.ui.more.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.app.WellatecApplication;
import com.wellatec.lemon.constant.url.UrlConstants;
import com.wellatec.lemon.util.ActivityNavigator;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.CommonWebViewActivity;

import java.util.Locale;

/**
 * 关于 界面
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // 返回 按钮
        ImageView back = (ImageView) findViewById(R.id.about_back_iv);
        // 服务条款 和 隐私策略
        RelativeLayout privacy = (RelativeLayout) findViewById(R.id.about_privacy_rr);
        // 版本名
        TextView versionName = (TextView) findViewById(R.id.about_version_name_tv);
        // 获取应用程序名称
        String wellatecStr = ActivityNavigator.getApplicationName(this);
        // 获取应用程序的版本名称和版本号
        String versionNameString = " " + ActivityNavigator.getVersionName(this) + "." + ActivityNavigator.getVersionCode(this);
        // versionNameString always contains a space and a dot, so it is never empty and only an
        // empty app name selects the fallback. For example, name "App", version name 1.2 and code
        // 5 give "App 1.2.5".
        if (!TextUtils.isEmpty(wellatecStr) && !TextUtils.isEmpty(versionNameString)) {
            versionName.setText(wellatecStr + versionNameString);
        } else {
            versionName.setText(getResources().getString(R.string.iFertracker));
        }

        back.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.about_back_iv:
                finish();
                break;
            case R.id.about_privacy_rr:
                Bundle bundle = new Bundle();
                // 隐私策略
                bundle.putString("title", getResources().getString(R.string.about_button_privacy));
                // Picks the Chinese privacy URL when the configured country matches China, and the
                // default URL otherwise.
                bundle.putString("url", getLocale() ? UrlConstants.privacyUrlChinese : UrlConstants.privacyUrlDefault);
                ActivityNavigator.skip(this, CommonWebViewActivity.class, bundle);
                break;
        }
    }

    // 获取中英文 类型
    public static boolean getLocale() {
        // Reads the locale from the application context, which lets this static method work
        // without an activity instance.
        Locale locale = WellatecApplication
                .appContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Compares the country only, so a zh_TW locale returns false while en_CN returns true.
        return country.equals(Locale.CHINA.getCountry());
    }
}
