/*
 * Shows one of four web pages chosen by the integer extra "from", numbered 0 to 3 in the order of
 * the list above. onCreate binds the views, sets the title and then loads the page, whose address
 * depends on the device locale's country. Network availability is checked once; without a network
 * only a notice is shown and the WebView stays unconfigured. The back key and the close button
 * both go through handleBack, which steps back in the WebView's history before the screen closes.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.NetworkUtils;

/**
 * @description 此画面用来显示html页面
 * @function 1.显示FAQ 2.显示Guide 3.显示Terms of use 4.显示Privacy policy
 */
public class InstructionsActivity extends Activity implements View.OnClickListener {
	private TextView closeButton;
	private TextView noNetworkText;
	private TextView titleText;
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		initViews();
		setupTitle();
	}

	private void initViews() {
		closeButton = (TextView) findViewById(R.id.instructionsClose);
		noNetworkText = (TextView) findViewById(R.id.instructionsNoNetwork);
		titleText = (TextView) findViewById(R.id.instructionsTitle);
		progressBar = (ProgressBar) findViewById(R.id.instructionsProgress);
		closeButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.instructionsWebView);
	}

	// 设置抬头的显示
	private void setupTitle() {
		// A missing extra reads as 0, so the FAQ is the default. A value outside 0 to 3 leaves the
		// layout's own title and loads no page.
		int from = getIntent().getIntExtra("from", 0);
		if (from == 0) {
			titleText.setText(getString(R.string.layout_faq_title));
		} else if (from == 1) {
			titleText.setText(getString(R.string.app_manual_string));
		} else if (from == 2) {
			titleText.setText(getString(R.string.layout_terms_of_use_title));
		} else if (from == 3) {
			titleText.setText(getString(R.string.layout_privacy_policy_title));
		}
		loadPage(from);
	}

	// 加载相应的链接
	private void loadPage(int from) {
		// Checked only here. If the network comes back later, the notice stays until the screen is
		// opened again.
		boolean result = NetworkUtils.isNetworkAvailable(this);
		IfertrackerApp.logger.info("===当前是否有网络=" + result);
		if (!result) {
			noNetworkText.setVisibility(View.VISIBLE);
		} else {
			configureWebView(webView);
			// The country code picks the page set. CN gets the zh_cn pages. CZ gets the cz FAQ and
			// guide from a second host, but the en_us terms and privacy pages. Every other country
			// gets the en_us pages.
			String local = getResources().getConfiguration().locale.getCountry();
			if (local.equals("CN")) {
				if (from == 0) {
					webView.loadUrl("http://www.vendor.example/faq/ifertracker/language/zh_cn");
				} else if (from == 1) {
					webView.loadUrl("http://www.vendor.example/guide/ifertracker/language/zh_cn");
				} else if (from == 2) {
					webView.loadUrl("http://www.vendor.example/terms/app/language/zh_cn");
				} else if (from == 3) {
					webView.loadUrl("http://www.vendor.example/privacy/app/language/zh_cn");
				}
			} else if (local.equals("CZ")) {
				if (from == 0) {
					webView.loadUrl("http://www.vendor-global.example/faq/ifertracker/language/cz");
				} else if (from == 1) {
					webView.loadUrl("http://www.vendor-global.example/guide/ifertracker/language/cz");
				} else if (from == 2) {
					webView.loadUrl("http://www.vendor.example/terms/app/language/en_us");
				} else if (from == 3) {
					webView.loadUrl("http://www.vendor.example/privacy/app/language/en_us");
				}
			} else {
				if (from == 0) {
					webView.loadUrl("http://www.vendor.example/faq/ifertracker/language/en_us");
				} else if (from == 1) {
					webView.loadUrl("http://www.vendor.example/guide/ifertracker/language/en_us");
				} else if (from == 2) {
					webView.loadUrl("http://www.vendor.example/terms/app/language/en_us");
				} else if (from == 3) {
					webView.loadUrl("http://www.vendor.example/privacy/app/language/en_us");
				}
			}
		}
	}

	private void configureWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		// A wide viewport with overview mode lays the page out at its own width and zooms out to
		// fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new InstructionsWebViewClient(this));
	}

	@Override
	public void onBackPressed() {
		boolean result = handleBack();
		// The default back handling runs, and closes the activity, only when the WebView has no
		// page history.
		if (result == true) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instructionsClose:
			// 当页面可以后退是做后退处理，否则关闭该画面
			boolean result = handleBack();
			if (result == true) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 后退逻辑
	public boolean handleBack() {
		// Returns false after stepping the WebView back one page, so the back action is consumed.
		// Returns true when there is no history, and the caller then closes the screen.
		boolean flag = true;
		if (webView.canGoBack()) {
			webView.goBack();
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
