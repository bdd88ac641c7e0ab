/*
 * Settings page. The constructor inflates the layout and binds the header, rate, shop, feedback,
 * version, test and temperature-unit views. applyLocale then shows or hides the shop entry by
 * device country and creates and initialises a SettingsPresenterImpl. Taps on bound views go
 * through onClick: back leaves the page, rate opens a ChoiceDialog, feedback, shop and test start
 * activities, and version shows the embedded AboutView. onBack closes a still-open rate dialog
 * before leaving, and setBBTUnit writes the unit label.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.TestHttp;
import com.wellatec.ifertracker.ui.mvp.feeback.FeedBackActivity;
import com.wellatec.ifertracker.ui.mvp.main.impl.SettingsPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.presenter.SettingsPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.SettingsView;
import com.wellatec.ifertracker.ui.setting.AboutView;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;

import java.util.Locale;

public class MySettingsView extends BaseScrollLayout implements View.OnClickListener, SettingsView {

    private TextView backText;

    /**
     * 版本
     */
    private TextView versionText;

    private TextView shopText;

    private ImageView shopIcon;

    private TextView testText;

    private TextView feedbackText;

    private SettingsPresenter presenter;
    
    /**
     * Package-private, unlike the other views; in this class only setBBTUnit writes it.
     */
    TextView bbtUnitText;

    /**
     * 评价按钮
     */
    private LinearLayout rateLayout;

    private AboutView aboutView;
    
	/**
	 * Holds the rate dialog once shown, so that onBack can close it before leaving the page.
	 */
	private ChoiceDialog dialog;

    public MySettingsView(Context context) {
        this(context, null);
    }

    public MySettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public MySettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.my_settings_layout3, this,
				true);
		bindViews();
		// applyLocale must follow bindViews, because it dereferences shopText and shopIcon.
		applyLocale();
	}

    private void applyLocale() {
        // Only the country code of the app context's current locale is compared with China's; any
        // other country shows the shop text and icon.
        if (IfertrackerApp.appContext
				.getResources().getConfiguration().locale.getCountry().equals(Locale.CHINA.getCountry())) { // 判断区域
            shopText.setVisibility(View.GONE);
            shopIcon.setVisibility(View.GONE);
        } else {
            shopText.setVisibility(View.VISIBLE);
            shopIcon.setVisibility(View.VISIBLE);
        }
        // The presenter is created and initialised only after every view is bound.
        presenter = new SettingsPresenterImpl(this);

        presenter.init();
    }

    private void bindViews() {
        aboutView = (AboutView) findViewById(R.id.about_view); // 关于页面

        // 头部
        rateLayout = (LinearLayout) findViewById(R.id.rate_app_parent_view); // 评价
        backText = (TextView) findViewById(R.id.ifer_left_header_action); // 返回上个页面

        shopText = (TextView) findViewById(R.id.visit_shop_text); // 访问商店
        shopIcon = (ImageView) findViewById(R.id.visit_shop_icon); // 图标

        versionText = (TextView) findViewById(R.id.version_text); // 版本
        feedbackText = (TextView) findViewById(R.id.feedback_text); // 反馈

         testText = (TextView) findViewById(R.id.test_text); // 测试
        
        bbtUnitText  =  (TextView) findViewById(R.id.bbt_unit_text);

        rateLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        shopText.setOnClickListener(this);
        versionText.setOnClickListener(this);
        testText.setOnClickListener(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ifer_left_header_action: // 左侧头部按钮

                if (!AppUtil.isFastDoubleClick()) {
                    onBack();
                }
                break;
            case R.id.rate_app_parent_view: // 评价我们，显示回复框

            	showDialog();
                break;
            case R.id.feedback_text: // 反馈

                if (!AppUtil.isFastDoubleClick()) {
                	openFeedback();
                }
                
                break;
            case R.id.visit_shop_text: // 访问商店


                if (!AppUtil.isFastDoubleClick()) {
                    Uri uri = null;
                    // The same country test as applyLocale chooses the shop page, which is opened
                    // through ACTION_VIEW by whatever app handles the URI.
                    if (IfertrackerApp.appContext
					        .getResources().getConfiguration().locale.getCountry().equals(Locale.CHINA.getCountry())) { // 判断区域
                        uri = Uri.parse("http://www.store.example/shop");
                    } else {
                        uri = Uri.parse("http://www.amazon.com/shops/example-store");
                    }

                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }

                break;
            case R.id.version_text: // 版本

                if (!AppUtil.isFastDoubleClick()) {
                    aboutView.show();
                }

                break;
            case R.id.test_text:

                // Starts TestHttp from the host activity; this case does not consult
                // AppUtil.isFastDoubleClick.
                intent = new Intent(activity, TestHttp.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Requires activity to be a MainActivity3. The lock is disabled on mainData first, and the
     * result comes back to the host under request code 1004.
     */
    private void openFeedback(){
    	Intent intent;
    	intent = new Intent(getContext(), FeedBackActivity.class);
    	((MainActivity3)activity).mainData.setLockEnabled(false);
    	activity.startActivityForResult(intent, 1004);
    }

    
    @Override
    public void onBack() {
    	// A dialog that is not yet dismissed is closed and its reference dropped, so the next Back
    	// reaches super.onBack. A dialog that is null, or already dismissed, also goes straight to
    	// super.onBack.
    	if(dialog != null && !dialog.dismissed){
    		dialog.dismiss();
    		dialog = null;
    	}else{
    		super.onBack();
    	}
    }
    
	private void showDialog(){
		String title = activity.getString(R.string.your_avatar_dialog_title);
		String camera = activity
				.getString(R.string.rate_dialog_title_rate_it_now);
		String gallery = activity
				.getString(R.string.rate_dialog_title_remind_me_later);

		// The activity theme is reset to AppBaseTheme before the dialog is built.
		activity.setTheme(R.style.AppBaseTheme); // 设置为默认的主题

		// The two buttons read rate-it-now and remind-me-later, and a RateDialogListener is built
		// on this view. The returned dialog is kept in the dialog field for onBack.
		dialog = ChoiceDialog.createBuilder(activity, activity.getFragmentManager()).setTitle(title).setButtons(camera, gallery)
				.setCancelable(true).setListener(new RateDialogListener(this)).show();
	}    

	@Override
	public void setBBTUnit(String unit) {
		bbtUnitText.setText(unit);
		
	}
}
