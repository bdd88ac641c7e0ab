/*
 * Shows two test cards for the selected calendar day; each opens a cancelable choice dialog about
 * when the test is taken, with its own listener built from this view. The constructor inflates the
 * layout, binds the login hint and both cards, then creates a TestPresenterImpl from the host
 * activity. The open dialog is stored in the activity's hintDialog field, which the overridden
 * onDetachFromActivity dismisses and clears. setState posts a TestStateUpdater to the UI thread
 * with the status map.
 */
package com.wellatec.ifertracker.ui.mvp.calendar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;

import java.util.Map;

/**
 * 日历界面点击当前日期后，显示测试时间选择view
 */
public class CalendarTestSelectView extends ScrollableFrameLayout implements View.OnClickListener {
    public TestPresenter presenter;
    /**
     * Host activity from the cast context. It also holds hintDialog, which is shared by the
     * dialogs opened here and the detach logic.
     */
    CalendarActivity3 activity;
    /**
     * Action label and subtext for each card; package-private, so other classes in this package
     * can set them through this view.
     */
    TextView firstActionText;
    TextView firstActionSubtext;
    TextView secondActionText;
    TextView secondActionSubtext;
    private TextView loginText;
    private View firstActionView;
    private View secondActionView;

    public CalendarTestSelectView(Context context) {
        this(context, null);
    }

    public CalendarTestSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Same order as in the symptoms view: cast, inflate, bind, then presenter. A context that is
     * not a CalendarActivity3 throws ClassCastException.
     */
    public CalendarTestSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (CalendarActivity3) context;
        LayoutInflater.from(context).inflate(R.layout.calendar_test_select, this, true);
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TestPresenterImpl(activity);
    }

    private void bindViews() {
        loginText = (TextView) findViewById(R.id.calendar_select_login_hint);
        loginText.setOnClickListener(this);
        firstActionView = findViewById(R.id.item_test_card_first);
        firstActionView.setOnClickListener(this);
        firstActionText = (TextView) findViewById(R.id.item_test_card_first_action_text);
        firstActionSubtext = (TextView) findViewById(R.id.item_test_card_first_action_subtext);
        secondActionView = findViewById(R.id.item_test_card_second);
        secondActionView.setOnClickListener(this);
        secondActionText = (TextView) findViewById(R.id.item_test_card_second_action_text);
        secondActionSubtext = (TextView) findViewById(R.id.item_test_card_second_action_subtext);
    }

    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onDetachFromActivity(Activity activity) {
        // Passes the stored activity up to the parent, not the argument.
        super.onDetachFromActivity(this.activity);

        // Skips a dialog already marked dismissed so it is not dismissed twice. Clearing the field
        // afterwards keeps a later detach from touching the same dialog.
        if (null != this.activity.hintDialog && !this.activity.hintDialog.dismissed) {
            this.activity.hintDialog.dismiss();
            this.activity.hintDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_select_login_hint:
                if (!AppUtil.isFastDoubleClick()) {
                    onDetachFromActivity(activity);
                }
                break;
            case R.id.item_test_card_first:
                showFirstDialog();
                break;
            case R.id.item_test_card_second:
                showSecondDialog();
                break;

        }

    }

    /**
     * Builds the dialog from string resources: a title, the basal body temperature message, and
     * two hints as the choices. The returned dialog replaces any earlier hintDialog reference.
     */
    private void showFirstDialog() {
        String title = activity.getString(R.string.calendar_dialog_title);
        String message = activity.getString(R.string.calendar_basal_body_temperature);
        String hintOne = activity.getString(R.string.calendar_before_get_up);
        String hintTwo = activity.getString(R.string.calendar_hours_after_you_fall_asleep);
        activity.setTheme(2131623936);
        activity.hintDialog = ChoiceDialog.createBuilder(activity, activity.getFragmentManager()).setTitle(title).
                setContent(message, hintOne, hintTwo).
                setCancelable(true).setOnChoiceListener(new FirstDialogListener(this)).show();
    }

    /**
     * Same shape as showFirstDialog, but with the urine ovulation test message and hints, and a
     * SecondDialogListener to receive the choice.
     */
    private void showSecondDialog() {
        String title = activity.getString(R.string.calendar_dialog_title);
        String message = activity.getString(R.string.calendar_urine_ovulation_tests);
        String hintOne = activity.getString(R.string.calendar_whenever_necessary);
        String hintTwo = activity.getString(R.string.calendar_whatever_time_of_day);
        activity.setTheme(2131623936);
        activity.hintDialog = ChoiceDialog.createBuilder(activity, activity.getFragmentManager()).setTitle(title)
                .setContent(message, hintOne, hintTwo).setCancelable(true).setOnChoiceListener(new SecondDialogListener(this)).show();
    }

    /**
     * 设置测试按键点击后的状态
     */
    public void setState(Map statusMap) {
        // The map's key and value types are not declared, and the map goes unchanged to
        // TestStateUpdater. It runs on the UI thread, at once if the caller is already there and
        // queued otherwise.
        activity.runOnUiThread(new TestStateUpdater(this, statusMap));
    }
}
