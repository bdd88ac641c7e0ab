/*
 * Displays one answer's HTML with a back button and a title. dealLogicBeforeInitView copies
 * content, title and is_deal from the extras. initView configures the WebView, rewrites the HTML's
 * images through HtmlUtil.handleHtmlImage using the screen width in dp, loads the result as a
 * string, and attaches ProblemWebViewClient and ProblemWebChromeClient. dealLogicAfterInitView
 * sets the title.
 */
package com.wellatec.lemon.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.HtmlUtil;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;

/**
 * <p>
 * 描述：显示web的(点击进入)
 * </p>
 */
public class CommonProblemWebActivity extends BaseActivity {
    private static final String TAG = "CommonProblemWebActivi";
    private String content;
    private String title;
    private boolean isDeal;
    private TextView titleView;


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
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                content = bundle.getString("content");
                title = bundle.getString("title");
                isDeal=bundle.getBoolean("is_deal");
            }
        }

    }

    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    @Override
    public void initView() {
        WebView webView = (WebView) this.findViewById(R.id.base_web_view);
        titleView = (TextView) this.findViewById(R.id.base_web_view_title_tv);

        int withPx = LanguageUtils.getWithPx(getApplicationContext());
        int dip2px = dip2px(getApplicationContext(), 44 * 2);
        // Caps the title at the LanguageUtils.getWithPx value minus 88 dp in pixels, the same
        // sizing the problem list screen uses.
        titleView.setMaxWidth(withPx - dip2px);
        ImageView backImage = (ImageView) this.findViewById(R.id.base_web_view_back_iv);
        backImage.setOnClickListener(this);
        // The loading dialog is opened before the page loads; nothing in this class closes it.
        showDialog(getResources().getString(R.string.hint_loading));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // With empty content nothing is loaded and neither client is attached.
        if (TextUtils.isEmpty(content)) {
            Log.e(TAG, "initView: 获得的html,content为空");
            return;
        }
        //更改html图片大小
        String s = HtmlUtil.handleHtmlImage(content, getScreenWidth(),isDeal);
        // A null base URL with loadDataWithBaseURL loads the rewritten HTML string directly as
        // UTF-8 text/html.
        webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
        webView.setWebViewClient(new ProblemWebViewClient(this));
        webView.setWebChromeClient(new ProblemWebChromeClient(this));

    }

    @Override
    public void dealLogicAfterInitView() {
        // The title is set only when non-empty; otherwise the layout's default text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


    /**
     * 获得屏幕宽度
     *
     * @return 返回宽度
     */
    public int getScreenWidth() {

        // Returns the width in dp, not pixels: pixel width divided by density, plus 0.5, then
        // truncated. A 1080-pixel screen at density 3.0 gives 360.5, so the result is 360.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float density = this.getResources().getDisplayMetrics().density;
        return (int) (display.getWidth() / density + 0.5f);
    }

}
