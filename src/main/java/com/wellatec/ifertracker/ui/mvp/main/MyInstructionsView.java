/*
 * Shows the user manual, a bundled HTML asset loaded into a WebView. The device locale chooses
 * between the Chinese and English files, and the back text closes the panel. Unlike the other
 * panels, this one animates its scroll vertically.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.mvp.main.contract.DetailPage;

public class MyInstructionsView extends BaseScrollLayout implements View.OnClickListener, DetailPage {

	private TextView backText;
	private WebView webView;
    public Activity activity;

	public MyInstructionsView(Context context) {
		this(context, null);
	}

	public MyInstructionsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyInstructionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.ui_instruction_view, this, true);
		// The cast throws ClassCastException unless the context is an Activity.
		activity = (Activity) context;
        initViews();
        loadManual();
        
	}

	private void loadManual() {
		setWidth(false);
		setWebview(webView);
		// Country code "CN" selects the Chinese manual. A zh_TW locale gives "TW" and loads the
		// English one.
		if (getResources().getConfiguration().locale.getCountry().endsWith("CN")) {
			webView.loadUrl("file:///android_asset/UserManualCN.htm");
		} else {
			webView.loadUrl("file:///android_asset/UserManualEN.htm");
		}
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void close() {
		super.close();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.ui_instruction_back_text);
		backText.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.ui_instruction_webview);
	}

	@Override
	public void computeScroll() {
		if (cycleView.computeScrollOffset()) {
			// Uses getCurrY with x fixed at 0, so the animation runs vertically rather than
			// horizontally.
			scrollTo(0, cycleView.getCurrY());
			postInvalidate();
		}
	}

	private void setWebview(WebView webview) {
		WebSettings settings = webview.getSettings();
		// A wide viewport together with overview mode lays the page out at its declared width and
		// opens it zoomed out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_instruction_back_text:
			close();
			break;
		default:
			break;
		}
	}
}
