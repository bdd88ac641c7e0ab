/*
 * Shows a survey web page after registration, with a skip link that leads to the main screen.
 * onCreate takes the incoming bundle from the launching intent, or after recreation from the copy
 * saved under "bundle" in onSaveInstanceState. It then finds the views and calls loadSurveyPage.
 * The page loads only when a network is available and the device country matches China's;
 * otherwise a dialog appears or the web view stays empty. When the user skips, the bundle's
 * from_flag is handed on to MainActivity.
 */
package com.wellatec.ifertracker.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.meldarix.array.util.NetworkUtils;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import java.util.Locale;

/**
 * 问卷调查页面
 */
public class SurveyActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String LOG_TAG = "SurveyActivity-->>";

    private WebView webView;
    Bundle bundle;
    String url = ApiConfig.SURVEY_REGISTER_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null savedInstanceState means a first launch, so extras come from the intent;
        // otherwise the bundle stored by onSaveInstanceState is used, and onClick later reads
        // from_flag from whichever was kept.
        if (null == savedInstanceState) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState.getBundle("bundle");
        }
        // Layout and view lookup happen here directly; the setContentLayout and initView overrides
        // below do nothing.
        setContentView(R.layout.activity_survey);
        initViews();
        initData();
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    private void initViews() {

        webView = (WebView) findViewById(R.id.webView_survey);
        TextView skip = (TextView) findViewById(R.id.survey_skip);
        skip.setOnClickListener(this);
    }

    private void initData() {

        loadSurveyPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("bundle", bundle);
    }

    void loadSurveyPage() {
        // Without a network the page is not loaded at all, and the dialog is given a
        // SurveyRetryListener built on this activity.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            new FinishDialog(this, getResources().getString(R.string.hint_network), false, new SurveyRetryListener(this)).show();
        } else {
            configureWebView(webView);
            // 判断当前地区
            Locale locale = getResources().getConfiguration().locale;
            // Only the country part of the locale is compared, so a zh_TW locale does not match
            // while en_CN does; when there is no match the web view is left empty.
            String language = locale.getCountry();
            if (language.equals(Locale.CHINA.getCountry())) {
                webView.loadUrl(ApiConfig.SURVEY_REGISTER_URL);
            }
        }
    }

    private void configureWebView(WebView webView) {

        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width; JavaScript is
        // enabled, and SurveyWebViewClient receives this activity.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new SurveyWebViewClient(this));
    }

    @Override
    public void onBackPressed() {
        if (handleBackPressed()) {
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * 跳过按钮，跳转到主页面
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.survey_skip:// 点击跳过
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle_home = new Bundle();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // from_flag is copied from the bundle kept in onCreate, so the main screen sees
                // the value this activity was started with; NEW_TASK with CLEAR_TASK starts
                // MainActivity in a fresh task without the registration screens behind it.
                bundle_home.putInt("from_flag", bundle.getInt("from_flag"));
                intent.putExtras(bundle_home);
                startActivity(intent);
                finish();

                break;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    /**
     * 处理点击返回键的逻辑
     */
    public boolean handleBackPressed() {

        // Returns false after stepping back in the web history, and true only when there is no
        // earlier page to go back to.
        boolean handled;
        if (webView.canGoBack()) {
            webView.goBack();
            handled = false;
        } else {
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
