/*
 * Shows an activity detail page in a WebView. The URL comes from the launching intent's extras
 * under BUNDLE_KEY_DETAIL_URL, is read in the base class's pre-view hook and is loaded once the
 * views are bound. Both the back key and the on-screen back button first step back through the
 * WebView history and close the screen only when there is no page left to go back to. Page starts,
 * page finishes and resource loads are logged through PregnancyConfig.logCallback.
 */
package com.meldarix.pregnancymodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivityDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 记录log标记
     */
    private static final String TAG = "ActivityDetailsActivity";
    /**
     * 活动详情传入标记
     */
    public static final String BUNDLE_KEY_DETAIL_URL = "detailUrl";

    /**
     * 展示活动详情的WebView
     */
    private WebView mWebWv;

    /**
     * 活动详情链接URL
     */
    private String detailUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_activity_detail);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        // The url is read from the intent whenever it has not been set yet, including after recreation.
        if (detailUrl == null) {
            Intent fromAdapterIntent = getIntent();
            Bundle bundle = fromAdapterIntent.getExtras();
            if (bundle != null) {
                // Intents without extras leave detailUrl null, and that null is what gets logged
                // and passed to loadUrl.
                detailUrl = bundle.getString(BUNDLE_KEY_DETAIL_URL);
            }
        }
    }

    @Override
    public void initView() {
        mWebWv = (WebView) findViewById(R.id.web_wv);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        PregnancyConfig.logCallback.logPreg(TAG, "detailUrl-->>" + detailUrl);
        // Settings and clients are applied before loadUrl so that the first page load already uses
        // them.
        setWebview(mWebWv);
        mWebWv.loadUrl(detailUrl);

    }

    /**
     * 设置webview
     *
     * @param webView 展示的webview
     */
    private void setWebview(WebView webView) {
        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode zooms pages out to fit the screen width;
        // JavaScript is enabled so scripted pages run.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so that page is
                // not shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                PregnancyConfig.logCallback.logPreg(TAG, "onPageStarted-->>" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PregnancyConfig.logCallback.logPreg(TAG, "onPageFinished-->>" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                PregnancyConfig.logCallback.logPreg(TAG, "onLoadResource-->>" + url);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // false means the WebView went back one page, so the screen stays open.
        boolean result = handleBackPressed();
        if (result) {
            super.onBackPressed();
        }
    }

    /**
     * 处理返回键逻辑
     *
     * @return true：WebView页面加载到头、false：WebView还会goBack
     */
    public boolean handleBackPressed() {
        // Example: after following two links the history holds three pages, so two back presses
        // step back and only the third closes the screen.
        if (mWebWv.canGoBack()) {
            mWebWv.goBack();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // 返回按钮点击事件
            PregnancyConfig.logCallback.logPreg(TAG,"活动详情页面-->>用户点击了返回");
            // Shares the back-key logic, so this button also walks the WebView history before
            // finishing.
            boolean result = handleBackPressed();
            if(result == true){
                finish();
            }
        }
    }
}
