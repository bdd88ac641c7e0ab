/*
 * Shows the HTML answer of one help center question in a WebView. dealLogicBeforeInitView reads
 * the content and title extras set by CommonProblemListActivity. initView sizes the title, shows
 * the loading dialog, passes the content and the screen width in dp to
 * HtmlImageUtils.handleHtmlImage and loads the result as HTML. A WebChromeClient then closes the
 * dialog when progress reaches 100, and dealLogicAfterInitView sets the title text.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.HtmlImageUtils;

public class CommonProblemWebActivity extends BaseActivity2 {

    private static final String TAG18 = "CommonProblemWebActivi";
    private TextView titleView;
    /*转成String类型的html*/
    private String content;
    private String title;

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.base_web_view_back_iv:
                finish();
                break;
        }
    }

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
                content = extras.getString("content");
                title = extras.getString("title");
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.75 is 17.5, plus 0.5 is 18.0,
        // giving 18 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(R.id.base_web_view);
        titleView = (TextView) findViewById(R.id.base_web_view_title_tv);
          /*动态的计算dp的值，*/
        int withPx = AppUtils.getWithPx();
        int px = dip2px(getApplicationContext(), 88);
        // The title may take the screen width less 88 dp, for example 1440 - 352 = 1088 px at
        // density 4.
        titleView.setMaxWidth(withPx - px);
        ImageView backIv = (ImageView) findViewById(R.id.base_web_view_back_iv);
        backIv.setOnClickListener(this);
        /*这里加载动画对话框，如果content为空，对话框不会被关闭*/
        showDialog(getResources().getString(R.string.hint_loading), true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//通知ROM优先考虑缓存，但如果缓存丢失就用网络载入数据
        if (!TextUtils.isEmpty(content)) {
            /*返回的是html文本，而非URL*/
            String s = HtmlImageUtils.handleHtmlImage(content, getScreenWidth(),false);
            // With a null base URL, the page has no origin to load relative links from.
            webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        }else {
            Log.e(TAG18, "initView: 获得的html,content为空");
            return;
        }
        // The client is attached after loadDataWithBaseURL is called, and its progress callbacks
        // are what drive the loading dialog from here on.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG18, "onProgressChanged() called with: newProgress = [" + newProgress + "]");
                // Progress below 100 shows the dialog again and 100 closes it, so the dialog
                // follows each load from start to finish.
                if (newProgress == 100) {
                    closeDialog();
                } else {
                    showDialog(getResources().getString(R.string.hint_loading), true);
                }
            }
        });

    }

    @Override
    public void dealLogicAfterInitView() {
        // titleView is only assigned in initView, so this method needs initView to have run first;
        // an empty title leaves the text view unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 获取手机的宽度dp值
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float density = getResources().getDisplayMetrics().density;
        // Display.getWidth gives pixels, which are divided by density and rounded, so a 1080 px
        // wide display at density 3 gives 360 dp.
        return (int) (display.getWidth() / density + 0.5f);
    }
}
