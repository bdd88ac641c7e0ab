/*
 * A generic web page screen. It reads "title" and "url" extras and loads the url into a WebView
 * with JavaScript on. A loading dialog stays open until the first page finishes. PageWebViewClient
 * keeps every link inside the view and records originalUrl, the address a redirect ends on.
 * onKeyDown uses originalUrl to decide whether back closes the screen or goes back one page. A
 * main-frame load error shows a failure dialog, and onDestroy dismisses it.
 */
package com.wellatec.lemon.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.common.constant.UrlConstants;
import com.wellatec.lemon.ui.base.BaseActivity;

import com.meldarix.dialoglibrary.dialog.MessageDialog;

import darks.log.raiing.RaiingLog;

/**
 * 通用WebView界面，根据传入的title和url加载网页
 * 返回键处理：页面经过重定向后，若已回到原始地址则关闭界面，否则在网页内后退
 */
public class CommonWebViewActivity extends BaseActivity {

    private static final String TAG = "CommonWebViewActivity";

    private WebView webView;
    /**
     * Set only by PageWebViewClient.onPageFinished. It stays null when no redirect is seen.
     */
    private String originalUrl;
    private String  title;
    private String  url; //需要加载的url
    private MessageDialog loadingDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_base_web_view);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                title = extras.getString("title");
                url = extras.getString("url");
            }
        }

        // A missing or empty url throws, so the screen never opens without an address.
        if (TextUtils.isEmpty(url)) {
            RaiingLog.e(TAG + ": initView-->" + "url为空");
            throw new RuntimeException(": initView-->" + "url为空");
        }
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.base_web_view);
        ImageView webBack = (ImageView) findViewById(R.id.base_web_view_back_iv);
        TextView webTitle = (TextView) findViewById(R.id.base_web_view_title_tv);
        if (!TextUtils.isEmpty(title)) {
            webTitle.setText(title);
        }

        webBack.setOnClickListener(this);

        //初始化进度条dialog
        showDialog(getResources().getString(R.string.hint_loading));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        // LOAD_NO_CACHE fetches each page from the network and never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);

        webView.loadUrl(url);

        webView.setWebViewClient(new PageWebViewClient());
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.base_web_view_back_iv:
                finish();
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only while the WebView has history. Otherwise the activity's normal back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            Log.d(TAG, "onKeyDown: this.url: " + url + "webView.getUrl(): " + webView.getUrl());
            // For the entry page, only the exact entry address closes the screen. Any other page
            // goes back one step.
            if (TextUtils.equals(url, UrlConstants.ENTRY_PAGE_URL)) {
                if (TextUtils.equals(UrlConstants.ENTRY_PAGE_URL, webView.getUrl())) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    webView.goBack();
                    return true;
                }
            } else {
                Log.d(TAG, "onKeyDown: originalUrl->" + originalUrl + "webView.getUrl()->" + webView.getUrl());
                // The screen closes when the current page is the requested url or the recorded
                // redirect target. So a redirect chain never leads back to the page that
                // redirected.
                if (TextUtils.equals(originalUrl, webView.getUrl()) || TextUtils.equals(url, webView.getUrl())) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    webView.goBack();
                    return true;
                }
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 在当前页面内加载链接，并记录重定向后的地址
     */
    class PageWebViewClient extends WebViewClient {

        /**
         * Counts finished page loads. Only the first two loads affect originalUrl.
         */
        int pageLoadCount = 0;
        long pageStartTime;
        long pageEndTime;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in the same view and returns true, so no link is passed to another
            // app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoadCount++;

            // On the first finish, a url that differs from the requested one means a redirect
            // happened, and the landing address is recorded.
            if (pageLoadCount == 1) {
                pageStartTime = System.currentTimeMillis();
                if (!TextUtils.equals(CommonWebViewActivity.this.url, url)) {
                    originalUrl = url;
                }
            }

            if (pageLoadCount == 2) {
                pageEndTime = System.currentTimeMillis();
                // A second finish soon after the first is also treated as a redirect. For example,
                // a first finish at 1000 ms and a second at 1500 ms give 500 < 800, so the second
                // url becomes originalUrl. A second finish at 2000 ms gives 1000, and originalUrl
                // is not changed.
                if (pageStartTime != 0 && (pageEndTime - pageStartTime < 800)) {
                    originalUrl = url;
                }
            }
            Log.d(TAG, "onPageFinished() called with: " + "view = [" + view + "], url = [" + url + "]");
            closeDialog(); //页面加载完成,关闭进度条
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from sub-resources such as images or scripts are ignored. Only a failed main
            // page shows the dialog.
            if (!request.isForMainFrame()) {
                return;
            }
            // The dialog is kept in a field so onDestroy can cancel it if it is still open when
            // the activity goes away.
            loadingDialog = new MessageDialog(CommonWebViewActivity.this,
                    getResources().getString(R.string.hint_failLoad), false, new RetryListener(this));
            loadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any open failure dialog and clears the field, so the dialog does not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.cancelDialog();
            loadingDialog = null;
        }
    }
}
