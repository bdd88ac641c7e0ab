/*
 * A form page for adding a custom reminder: the name is typed, and the date and count are chosen
 * from dialogs. A chosen date or count is shown as text on dateText or countText, and its numeric
 * value is kept in that view's tag. The save click parses those tags and passes them, with the
 * name, to AddNewRemindPresenter. resetFields clears the form and builds a fresh presenter both in
 * the constructor and on every onShow, so each visit starts empty. When onRemindSaved is called,
 * the page closes and the reminder list of the host MainActivity3 reloads.
 */
package com.wellatec.ifertracker.ui.remind;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.utils.AppUtil;
import com.wellatec.ifertracker.ui.mvp.util.StringUtils;
import com.wellatec.ifertracker.ui.mvp.main.BaseScrollLayout;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.impl.AddNewRemindPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.view.IAddNewRemindView;
import com.wellatec.ifertracker.ui.mvp.main.widget.DateSelectDialog;
import com.wellatec.ifertracker.ui.mvp.main.widget.NumberSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 添加自定义提醒页面
 */
public class AddNewRemindView extends BaseScrollLayout implements View.OnClickListener, IAddNewRemindView {

    private LinearLayout nameRow, dateRow, countRow; // 名字行视图,日期行视图,次数行视图
    private TextView backButton, saveButton;   // 后退按钮视图,保存视图
    /**
     * A null tag on either view means nothing has been picked yet; saving needs both tags.
     */
    TextView countText, dateText;   // 次数视图,日期视图
    private EditText nameInput; // 名字输入框

    private com.wellatec.ifertracker.ui.mvp.main.presenter.AddNewRemindPresenter presenter;

    public AddNewRemindView(Context context) {
        this(context, null);
    }

    public AddNewRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindViews must run before resetFields, which reads nameInput, dateText and countText.
     */
    public AddNewRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 载入添加自定义提醒页面,并添加为该类组件
        LayoutInflater.from(context).inflate(R.layout.add_new_remind_layout, this, true);
        // 初始化页面控件
        bindViews();
        // 重置各种状态
        resetFields();
    }

    /**
     * 重置各种状态
     */
    private void resetFields() {
        // The cursor moves to the end of the current text, then every field and tag is cleared
        // back to the empty state.
        nameInput.setSelection(nameInput.getText().length());
        nameInput.setText(null);
        dateText.setText(null);
        dateText.setTag(null);
        countText.setText(null);
        countText.setTag(null);
        // The cast means this view only works inside MainActivity3; any other host throws
        // ClassCastException here.
        presenter = new AddNewRemindPresenterImpl(this, ((MainActivity3) powerManager).mainData);
    }

    /**
     * 初始化页面控件
     */
    private void bindViews() {
        backButton = (TextView) findViewById(R.id.add_remind_back);
        saveButton = (TextView) findViewById(R.id.add_remind_save);

        dateText = (TextView) findViewById(R.id.add_new_remind_date_value);
        countText = (TextView) findViewById(R.id.add_new_remind_cycle_value);

        nameInput = (EditText) findViewById(R.id.add_remind_name);

        nameRow = (LinearLayout) findViewById(R.id.add_new_remind_name_row);
        dateRow = (LinearLayout) findViewById(R.id.add_new_remind_date_row);
        countRow = (LinearLayout) findViewById(R.id.add_new_remind_cycle_row);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        dateRow.setOnClickListener(this);
        countRow.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        resetFields();
    }

    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 显示日期选择框
     */
    private void showDatePicker() {
        // 隐藏输入法
        AppUtil.switchSoftInput(powerManager, false);
        // The date dialog is given the current moment in the default locale, and this view is
        // passed to DateSelectListener.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        DateSelectDialog dialog = new DateSelectDialog(new DateSelectListener(this), calendar, powerManager);
        dialog.show();
    }

    /**
     * 显示次数选择框
     */
    private void showCountPicker() {
        // With no earlier choice, the dialog starts at position 1. Otherwise it starts at the
        // stored tag minus one; for example, tag 4 gives position 3.
        int cache = 1;
        if (countText.getTag() != null) {
            cache = Integer.parseInt(String.valueOf(countText.getTag())) - 1;
        }
        // 隐藏输入法
        AppUtil.switchSoftInput(powerManager, false);
        List<String> countList = new ArrayList<String>();
        // Builds eight entries: index 0 is the reset label, and indexes 1 to 7 are the number
        // followed by the unit text, such as 3 plus the unit.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                countList.add(powerManager.getString(R.string.str_reminder_alert_select_reset));
            } else {
                countList.add(i + powerManager.getString(R.string.str_reminder_alert_Unit_reset));
            }

        }
        NumberSelectDialog numberDialog = new NumberSelectDialog(new CountSelectListener(this), cache, countList, powerManager);
        numberDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_remind_back:
                // isFastClick drops taps that come too soon after the previous one; every branch
                // below uses the same guard.
                if (!AppUtil.isFastClick()) {
                    closePage();
                }
                break;
            case R.id.add_remind_save:
                if (!AppUtil.isFastClick()) {
                    // A name that StringUtils judges empty or blank gets the same prompt as a
                    // missing date or count.
                    String name = nameInput.getText().toString();
                    // 检查输入是否合法
                    if (StringUtils.isEmpty(name) || StringUtils.isBlank(name)) {
                        showToast(IfertrackerApp.appContext.getString(R.string.str_please_enter_data));
                    } else if (dateText.getTag() != null && countText.getTag() != null) {
                        // The date tag is sent as is, while the count tag is sent minus one, so
                        // tag 3 sends 2. parseInt throws NumberFormatException if a tag is not
                        // numeric text.
                        presenter.saveRemind(name, Integer.parseInt(String.valueOf(dateText.getTag())),
                                Integer.parseInt(String.valueOf(countText.getTag())) - 1);
                    } else {
                        showToast(IfertrackerApp.appContext.getString(R.string.str_please_enter_data));
                    }
                }
                break;
            case R.id.add_new_remind_name_row:
                if (!AppUtil.isFastClick()) {
                    // Tapping anywhere on the name row opens the soft keyboard for nameInput.
                    AppUtil.switchSoftInputForView(powerManager, nameInput, true);
                }
                break;
            case R.id.add_new_remind_date_row:
                if (!AppUtil.isFastClick()) {
                    showDatePicker();
                }
                break;
            case R.id.add_new_remind_cycle_row:
                if (!AppUtil.isFastClick()) {
                    showCountPicker();
                }
                break;
            default:
                break;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(powerManager, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRemindSaved() {
        // Closes this page first, then asks the host's reminder list presenter to load its data
        // again.
        closePage();
        ((MainActivity3) powerManager).remindView.presenter.loadData();
    }

    /**
     * Gives callers the host activity held in powerManager.
     */
    public Activity getActivity() {
        return powerManager;
    }
}
