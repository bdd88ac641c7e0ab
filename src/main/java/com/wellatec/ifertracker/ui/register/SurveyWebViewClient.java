/*
 * Watches the survey WebView's navigation and, once it reaches the finished page, leaves the
 * survey the same way the skip button does.
 */
package com.wellatec.ifertracker.ui.register;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;

/**
 * 问卷提交后页面跳到SURVEY_FINISHED_URL, 此时和点击跳过一样进入主页面
 */
class SurveyWebViewClient extends WebViewClient {
    private final SurveyActivity activity;

    SurveyWebViewClient(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefix match, so the finished URL followed by any query string also counts.
        if (url.startsWith(ApiConfig.SURVEY_FINISHED_URL)) {
            // Clicking survey_skip reuses its handler, so that view must be in SurveyActivity's
            // layout; returning true stops the WebView from loading the page.
            activity.findViewById(R.id.survey_skip).performClick();
            return true;
        }
        return false;
    }
}
