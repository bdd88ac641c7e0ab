/*
 * Shows a web page whose address and title arrive as intent extras, and refuses to start without
 * an address. A loading dialog is shown before the page loads, and each finished page closes it.
 * WebPageClient records where a redirect first lands, in originalUrl. The back key uses that
 * address and the requested url to decide between stepping back in WebView history and leaving the
 * screen. A failed main-frame load shows a dialog whose action finishes the activity.
 */
package com.wellatec.ifertracker.ui.more;

import android.annotation.SuppressLint;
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

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.AppUtils;

import darks.log.raiing.RaiingLog;

public class CommonWebViewActivity extends BaseActivity2 {

    private static final String TAG = "CommonWebViewActivity";

    private WebView webView;
    private String title;
    private String url;
    private ImageView backView;
    private TextView titleView;
    private FinishDialog errorDialog;
    /**
     * Written only by WebPageClient. It is the page treated as the start of browsing when the
     * requested url redirected elsewhere, and it stays null if no redirect was seen.
     */
    private String originalUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_base_web_view);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing; a missing title just leaves the layout's default text
            // in place.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString("title");
                url = bundle.getString("url");
            }
        }

        // A null or empty url throws, so this screen never shows a blank WebView. Any caller that
        // starts it must supply the "url" extra.
        if (TextUtils.isEmpty(url)) {
            RaiingLog.e(TAG + ": initView-->url为空");
            throw new RuntimeException(": initView-->url为空");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.base_web_view);
        backView = (ImageView) findViewById(R.id.base_web_view_back_iv);
        titleView = (TextView) findViewById(R.id.base_web_view_title_tv);

        // The title may use the screen width minus 40dp on each side, which keeps it clear of the
        // back button. For example, if dip2px(40) gives 120 on a 1080px-wide screen, the maximum
        // width is 1080 − 240 = 840px.
        int titlePaddingLeft = AppUtils.dip2px(40);
        int titleMaxWidth = AppUtils.getWithPx() - 2 * titlePaddingLeft;
        Log.d(TAG, "initView: titlePaddingLeft: " + titlePaddingLeft + "back.getWidth(): " + backView.getWidth());
        titleView.setMaxWidth(titleMaxWidth);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backView.setOnClickListener(this);

        // The dialog stays up until WebPageClient.onPageFinished calls closeDialog.
        showDialog(getResources().getString(R.string.hint_loading), true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Always fetch from the network instead of the WebView cache, so each visit shows the
        // current page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebPageClient());
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.base_web_view_back_iv:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through WebView history and returns control to the default
        // handling only once the page reached is the start page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                Log.d(TAG, "onKeyDown: this.url: " + url + "webView.getUrl(): " + webView.getUrl());


                // When the requested address is the site's home URL, only that exact address
                // counts as the start page.
                if (TextUtils.equals(url, ApiConfig.WEBSITE_URL)) {
                    if (TextUtils.equals(ApiConfig.WEBSITE_URL, webView.getUrl())) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        webView.goBack();
                        return true;
                    }
                } else {
                    Log.d(TAG, "onKeyDown: originalUrl->" + originalUrl + "webView.getUrl()->" + webView.getUrl());
                    // 已回到起始页面时交给系统处理返回键
                    if (TextUtils.equals(originalUrl, webView.getUrl()) || TextUtils.equals(url, webView.getUrl())) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        webView.goBack();
                        return true;
                    }
                }


            } else {
                // With no history to go back to, the default handling runs, which normally closes
                // the activity.
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the dialog here keeps it from outliving the activity's window. Only the most
        // recently created error dialog is referenced.
        if (errorDialog != null) {
            errorDialog.cancel();
            errorDialog = null;
        }

    }

    class WebPageClient extends WebViewClient {
        /**
         * These counters live on the single client set in initView, so they count finished pages
         * for the whole life of the screen.
         */
        int pageFinishCount = 0;
        long firstPageFinishedTime;
        long secondPageFinishedTime;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinishCount++;

            // The first finished page differs from the requested url only after a redirect, so its
            // address is taken as the start page.
            if (pageFinishCount == 1) {
                firstPageFinishedTime = System.currentTimeMillis();
                if (!TextUtils.equals(CommonWebViewActivity.this.url, url)) {    //重定向页面
                    CommonWebViewActivity.this.originalUrl = url;
                }
            }
            if (pageFinishCount == 2) {
                secondPageFinishedTime = System.currentTimeMillis();
                // A second page that finishes within 800 ms of the first is treated as one more
                // redirect hop. For example, if the first page finishes at t=1000 and the second
                // at t=1500, the gap is 500 < 800, so the second address becomes originalUrl.
                // Third and later pages never change it.
                if (firstPageFinishedTime != 0 && (secondPageFinishedTime - firstPageFinishedTime) < 800) {
                    CommonWebViewActivity.this.originalUrl = url;
                }
            }

            android.util.Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");

            // Runs on every finished page, so the loading dialog closes after the first one.
            closeDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other subresources are ignored; only a failed main
            // document shows the dialog.
            if (!request.isForMainFrame()) {
                return;
            }
            // No dialog is built for an activity that is already closing, since showing it then
            // would have no window to attach to.
            if (CommonWebViewActivity.this.isFinishing() || CommonWebViewActivity.this.isDestroyed()) {
                return;
            }

            // The dialog's action finishes the activity, so a failed load always ends on leaving
            // this screen.
            errorDialog = new FinishDialog(CommonWebViewActivity.this, getResources().getString(R.string.hint_failLoad), false,
                    new FinishDialog.FinishActionListener() {
                        @Override
                        public void finishAct() {
                            CommonWebViewActivity.this.finish();
                        }
                    });
            errorDialog.show();
        }
    }
}
