/*
 * Shows the activation panel, a scrolling frame with a title text that acts as the back control, a
 * status subtitle and an activate button. The constructor inflates the layout, looks up the views,
 * then builds an ActivatePresenter on the host MainActivity3's mainData and runs its init.
 * Presenter updates arrive through the ActivateView setters, which post their work with the
 * activity's runOnUiThread, so those setters can be called from a background thread.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.contract.ActivatePresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.ActivatePresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.view.ActivateView;

public class MyActivateView extends BaseScrollFrame implements View.OnClickListener, ActivateView {

	private ActivatePresenter presenter;
	Button activateButton;
	/**
	 * Public fields; tapping titleText closes the panel.
	 */
	public TextView titleText,subtitleText;

	public MyActivateView(Context context) {
		this(context, null);
	}

	public MyActivateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyActivateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.ui_activate_view2, this, true);
		// The views are found first, because the presenter's setters write to them.
		initViews();
		initPresenter();
	}

	private void initPresenter() {
	
		presenter = new ActivatePresenterImpl(this, ((MainActivity3) getContext()).mainData);
		presenter.init();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.ui_my_activate_text_backlogin);
		subtitleText = (TextView) findViewById(R.id.ui_activate_account_text);
		activateButton = (Button) findViewById(R.id.ui_activate_button);
		titleText.setOnClickListener(this);
		activateButton.setOnClickListener(this);
	}

	@Override
	public void computeScroll() {
		// While the inherited scroller is still running, each frame scrolls horizontally to its
		// current x and posts another redraw. This repeats until computeScrollOffset returns
		// false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_my_activate_text_backlogin:
			if (AppUtil.isFastClick()) {
				return;
			}
			close();
			break;

		case R.id.ui_activate_button:
			if (AppUtil.isFastClick()) {
				return;
			}
			presenter.activate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setStatusText(final String statussText) {
		((MainActivity3) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				subtitleText.setText(statussText);
				subtitleText.invalidate();
			}
		});
	}

	@Override
	public void setTitleText(final String titleText) {
		((MainActivity3) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Qualified with MyActivateView.this because the parameter shadows the field of
				// the same name.
				MyActivateView.this.titleText.setText(titleText);
				MyActivateView.this.titleText.invalidate();
			}
		});
	}

	@Override
	public void setActiveClickable(final boolean isVisible) {
		((MainActivity3) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Despite the parameter name, this changes only whether the button accepts clicks,
				// never its visibility.
				activateButton.setClickable(isVisible);
				activateButton.invalidate();
			}
		});
	}

	@Override
	public void showToast(String text) {
		// Uses the application context and is not posted through runOnUiThread, unlike the three
		// setters above.
		Toast.makeText(IfertrackerApp.appContext, text, Toast.LENGTH_LONG).show();
	}
}
