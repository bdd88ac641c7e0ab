/*
 * Shows the about page: the app version, a user-agreement link and an update check. The
 * constructor inflates the layout, wires the three clickable views and writes the version text.
 * Tapping check update first tests the network, then runs a FirmwareChecker with an UpdateListener
 * bound to this view. showDialog and dismissDialog manage one loading dialog built by
 * createDialog. Opening the agreement disables mainData and starts UserAgreementActivity for a
 * result.
 */
package com.wellatec.ifertracker.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.update.FirmwareChecker;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.util.NetworkUtils;
import com.wellatec.ifertracker.ui.UserAgreementActivity;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;

/**
 * 
 * 关于视图类
 * 
 */
public class AboutView extends BaseScrollLayout implements View.OnClickListener {
	/* 检查更新按钮 */
	private Button checkUpdateButton;
	/* 用户协议按钮 */
	private Button agreementButton;
	/* 返回按钮 */
	private TextView backText;
	/* 版本号显示 */
	private TextView versionText;
	private Dialog loadingDialog;

	public AboutView(Context context) {
		this(context, null);
	}

	public AboutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AboutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.activity_about, this, true);

		initViews();
		// showVersion must follow initViews because it writes into versionText, which is only
		// looked up there.
		showVersion();
	}

	/**
	 * 初始化控件和绑定事件
	 */
	private void initViews() {
		checkUpdateButton = (Button) findViewById(R.id.btn_about_check_update);
		agreementButton = (Button) findViewById(R.id.btn_about_user_agreement);
		backText = (TextView) findViewById(R.id.tv_about_back);
		versionText = (TextView) findViewById(R.id.tv_about_version);

		checkUpdateButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	/**
	 * 显示版本号
	 */
	private void showVersion() {
		String versionName = AppUtil.getVersionName(powerManager);
		int versionCode = AppUtil.getVersionCode(powerManager);
		// Name and code are joined by two spaces, so name 1.2 and code 12 give "1.2  12".
		versionText.setText(versionName + "  " + versionCode);
	}

	@Override
	public void computeScroll() {
		if (cycleView.computeScrollOffset()) {
			scrollTo(cycleView.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_back:
			if (!AppUtil.isFastClick()) {
				goBack();
			}
			break;
		case R.id.btn_about_check_update:
			if (!AppUtil.isFastClick()) {
				IfertrackerApp.logger.debug("onClick-->>检查更新");
				checkUpdate();
			}
			break;
		case R.id.btn_about_user_agreement:
			if (!AppUtil.isFastClick()) {
				openAgreement();
			}
			break;
		}
	}

	/**
	 * 打开用户协议
	 */
	private void openAgreement() {
		Intent it = new Intent(powerManager, UserAgreementActivity.class);
		((MainActivity3) powerManager).mainData.setEnabled(false);
		// The result returns to the activity's onActivityResult with request code 1005; nothing in
		// this class re-enables mainData.
		powerManager.startActivityForResult(it, 1005);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// -1 means no network connection
		if (NetworkUtils.getNetworkType(powerManager) != -1) {
			// Any network type other than -1 counts as connected and starts the check; otherwise a
			// short network-error toast is shown and no checker is created.
			startUpdateCheck();
		} else {
			IfertrackerApp.logger.debug("onClick-->>检查更新4");
			Toast.makeText(powerManager, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始检查更新
	 */
	private void startUpdateCheck() {
		IfertrackerApp.logger.debug("onClick-->>检查更新3");
		FirmwareChecker checker = new FirmwareChecker(powerManager, new UpdateListener(this), null);
		checker.check();
	}

	final void showDialog() {
		// Each call builds a new dialog and overwrites the field, so dismissDialog only closes the
		// most recent one.
		loadingDialog = createDialog();
		loadingDialog.show();
	}

	final void dismissDialog() {
		// The null check lets this be called before any dialog has been shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 创建提示框
	 */
	protected Dialog createDialog() {
		// Inflated with no parent, then used as the AlertDialog's whole content, with its text set
		// to the checking-update string.
		LayoutInflater inflater = powerManager.getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.common_dialog, null);
		TextView contentText = (TextView) dialogLayout.findViewById(R.id.tv_common_dialog_render_text);
		contentText.setText(powerManager.getResources().getString(R.string.checking_update));
		return new AlertDialog.Builder(powerManager).setView(dialogLayout).create();
	}

}
