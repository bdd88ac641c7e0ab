/*
 * Shows the account panel, a scrolling layout whose data work is delegated to an AccountPresenter.
 * The constructor inflates the layout and registers click handling on the back text,
 * change-password text, activate row, logout text and bind button. It then builds the presenter
 * from the host MainActivity3's shared mainData. The presenter reports back through the
 * AccountView methods here: email text, bind-button label, activate-row visibility, loading state,
 * toasts and the jump to the guide screen. Every onClick case first drops taps rejected by
 * AppUtil.isFastClick. The register, password, activate and bind cases also need network access,
 * and without it they show a network_error toast instead. The host context must be a
 * MainActivity3, because it is cast in several places.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.NetworkUtils;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.account.AccountChangePasswordView;
import com.wellatec.ifertracker.ui.account.RegisterAccountView;
import com.wellatec.ifertracker.ui.mvp.guide.GuideActivity3;
import com.wellatec.ifertracker.ui.mvp.main.contract.AccountPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.AccountPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.view.AccountView;

public class MyAccountView extends BaseScrollLayout implements View.OnClickListener, AccountView {

	/**
	 * loadingText's visibility marks a pending request, and a tap on logoutText hands logout to
	 * the presenter.
	 */
	private TextView backText, emailText,changePasswordText,loadingText,logoutText;
	private Button bindQqButton;
	private LinearLayout headerLayout,accountLayout,activateLayout;
	private RegisterAccountView registerView;
	private AccountChangePasswordView changePasswordView;
	/**
	 * Public field; the activate row opens this panel, but only when the network is available.
	 */
	public MyActivateView activateView;
	
	/**
	 * Replaced on every refresh by initPresenter, so nothing it holds survives a refresh.
	 */
	private AccountPresenter presenter;

	public MyAccountView(Context context) {
		this(context, null);
	}

	public MyAccountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating attaches the layout to this view, so the lookups in initViews must follow it.
		// initPresenter comes last because the AccountView setters the presenter receives use
		// fields that initViews assigns.
		LayoutInflater.from(context).inflate(R.layout.ui_account_view2, this, true);
		initViews();
		initPresenter();
	}

	private void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.ui_account_layout_header);
		accountLayout = (LinearLayout) findViewById(R.id.ui_account_view_account);
		activateLayout = (LinearLayout) findViewById(R.id.ui_account_view_activate);
		registerView = (RegisterAccountView) findViewById(R.id.my_register_view);
		changePasswordView = (AccountChangePasswordView) findViewById(R.id.ui_account_change_password_view);
		activateView = (MyActivateView) findViewById(R.id.my_myactivate_view);
		//  头部的返回文字
		backText = (TextView) findViewById(R.id.ui_account_text_back);
		// 头部的邮箱
		emailText = (TextView) findViewById(R.id.ui_account_text_email);
		//密码修改
		changePasswordText = (TextView) findViewById(R.id.ui_my_account_view_password_text);
		// 加载动画的View
		loadingText = (TextView) findViewById(R.id.ui_my_account_loading_text);
		//注销按钮
		logoutText = (TextView) findViewById(R.id.ui_account_button_quitaccount);
		bindQqButton = (Button) findViewById(R.id.ui_account_QQ);

		// Only these five views get this listener; onClick dispatches on their ids.
		backText.setOnClickListener(this);
		changePasswordText.setOnClickListener(this);
		activateLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		bindQqButton.setOnClickListener(this);
		
	}

	private void initPresenter() {
		// Country codes are compared by suffix: a zh_CN locale gives "CN" and skips this branch,
		// while any other country hides the binding row here.
		if (!getResources().getConfiguration().locale.getCountry().endsWith("CN")) {
			findViewById(R.id.ui_account_view_binding).setVisibility(GONE);
		}
		// This call hides the binding row for every locale, so the row stays hidden after
		// initPresenter runs.
		findViewById(R.id.ui_account_view_binding).setVisibility(GONE);
		//	完成数据的初始化
		presenter = new AccountPresenterImpl(this, ((MainActivity3) getContext()).mainData);
		presenter.init();
	}

	@Override
	public void refresh() {
		// Builds a new presenter and runs init again against the current mainData, before the base
		// class refresh.
		initPresenter();
		super.refresh();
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
		
		case R.id.my_register_view:
			if (AppUtil.isFastClick()) {
				return;
			}
			IfertrackerApp.logger.debug("onClick-->>账户界面-->>注册");
			if (!NetworkUtils.isNetworkAvailable(IfertrackerApp.appContext)) {
				Toast.makeText(getContext(), IfertrackerApp.appContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			} else {
				registerView.show();
			}
			break;
			
		case R.id.ui_account_text_back:
			if (AppUtil.isFastClick()) {
				return;
			}
			IfertrackerApp.logger.debug("onClick-->>账户界面-->>返回键");
			close();
			break;
			
		case R.id.ui_my_account_view_password_text:
			if (AppUtil.isFastClick()) {
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(IfertrackerApp.appContext)) {
				Toast.makeText(getContext(), IfertrackerApp.appContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			} else {
				changePasswordView.show();
			}
			break;
			
		case R.id.ui_account_view_activate:
			if (AppUtil.isFastClick()) {
				return;
			}
			IfertrackerApp.logger.debug("onClick-->>账户界面-->>激活账号");
			// Logs whether activateView is null before the show call below uses it.
			IfertrackerApp.logger.error("mMyActivateView为空-->>>" + (activateView == null ? true : false));
			
			if (!NetworkUtils.isNetworkAvailable(IfertrackerApp.appContext)) {
				Toast.makeText(getContext(), IfertrackerApp.appContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			} else {
				activateView.show();
			}
			break;
			
		case R.id.ui_account_button_quitaccount:
			if (AppUtil.isFastClick()) {
				return;
			}
			IfertrackerApp.logger.debug("onClick-->>账户界面-->>注销");
			
			// Logout has no network check; the presenter receives the host activity.
			presenter.logout((MainActivity3) getContext());
			
			break;
			
		case R.id.ui_account_QQ:
			if (AppUtil.isFastClick()) {
				return;
			}
			IfertrackerApp.logger.debug("onClick-->>账户界面-->>绑定qq");
			if (!NetworkUtils.isNetworkAvailable(IfertrackerApp.appContext)) {
				Toast.makeText(getContext(), IfertrackerApp.appContext.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			} else {
				// The button label stands in for the bound state. If it reads ui_account_unbind,
				// which setBindQqState sets when bound, true is passed; any other label passes
				// false.
				if (bindQqButton.getText().equals(getContext().getResources().getString(R.string.ui_account_unbind))) {
					presenter.updateQqBinding(true);
				} else {
					presenter.updateQqBinding(false);
				}
			}
			break;
			
			

		default:
			break;
		}
	}



	@Override
	public void setEmailText(String emailText) {
		this.emailText.setText(emailText);
	}

	@Override
	public void setBindQqState(boolean isBind) {
		if (isBind) {
			bindQqButton.setText(getContext().getResources().getString(R.string.ui_account_unbind));
		} else {
			bindQqButton.setText(getContext().getResources().getString(R.string.ui_account_bind));
		}
	}

	@Override
	public void setActivateVisible(boolean isVisible) {
		activateLayout.setVisibility(isVisible ? VISIBLE : GONE);
	}

	@Override
	public void navigateToGuide() {
		// Held in a final local so the delayed Runnable finishes the same activity that started
		// the guide.
		final MainActivity3 mainActivity = (MainActivity3) getContext();
		Intent intent = new Intent(mainActivity, GuideActivity3.class);
		intent.putExtra("which", "MainActivity3");
		mainActivity.startActivity(intent);
		// finish runs about 1000 ms later through this view's message queue, after the guide
		// activity has been asked to start.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mainActivity.finish();
			}
		}, 1000);
	}
	
	@Override
	public MainActivity3 getActivity() {
		return (MainActivity3) getContext();
	}

	@Override
	public void setLoading(boolean isLoading) {
		// INVISIBLE keeps the text's layout space, so neighbours do not shift. The bind button
		// stops accepting clicks while loading, which blocks repeat requests.
		loadingText.setVisibility(isLoading ? VISIBLE : INVISIBLE);
		bindQqButton.setClickable(!isLoading);
	}

	@Override
	public void showToast(String text) {
		// The toast uses the host activity returned by getActivity.
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
}
