/*
 * Builds the add-reminder form. The user picks a time and a repeat value through pickers run by
 * RemindAddPresenter, types a name and optional content, sets an on/off switch and saves. The
 * presenter calls back timePickerData and repeatPickerData to fill the text views, and saveFinish
 * to close the screen. The name, time and repeat views share one TextWatcher, afterTextChanged,
 * which keeps the save button disabled until all three hold text.
 */
package com.wellatec.lemon.ui.remind;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarix.common.util.TimeFormatUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.DateUtil;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.widget.SlideSwitchView;

import java.util.Date;

/**
 * 功能:提醒添加<br>
 * 类名: RemindAddActivity <br>
 */
public class RemindAddActivity extends BaseActivity implements TextWatcher,RemindAddView {
    private static final String logTag = "RemindAddActivity";
    //时间
    private TextView timeView;
    //重复
    private TextView repeatView;
    //开关
    private SlideSwitchView switchView;
    //名字
    private EditText nameEdit;
    //内容
    private EditText contentEdit;
    //控制器
    private RemindAddPresenter presenter;
    //保存
    private Button saveButton;

    /**
     * 功能:内容输入框焦点变化监听<br>
     */
    private View.OnFocusChangeListener  focusListener = new RemindAddFocusListener(this);

    /**
     * @param view 点击事件
     *             功能:无重复点击 <br>
     *             方法: onNoDoubleClick <br>
     */
    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            // 返回，提示页面
            case R.id.remind_add_back_iv:
                finish();
                break;
            // 点击时间添加
            case R.id.remind_add_time_rl:
                presenter.showTimePicker();
                break;

            case R.id.remind_add_repeat_rl:
                // 点击重复添加
                presenter.showRepeatPicker();
                break;

            // 保存
            case R.id.remind_add_save_btn:
                // Passes content, name and switch state in that order; content may be empty, since
                // only name, time and repeat gate the button.
                presenter.save(contentEdit.getText().toString().trim(),nameEdit.getText().toString().trim(),switchView.getState());
                break;
            default:
                break;
        }
    }

    /**
     * 功能:设置布局<br>
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind_add);
        //初始化界面中所有控件的监听器，用于点击屏幕空白处时隐藏输入法键盘
        setupUI(this,findViewById((R.id.remind_add_container_layout)));
    }

    @Override
    public void dealLogicBeforeInitView() {
        Log.d(logTag,"dealLogicBeforeInitView: ");
    }

    @Override
    public void initView() {
        Log.d(logTag,"initView: ");
        ImageView backView = (ImageView) findViewById(R.id.remind_add_back_iv);
        timeView = (TextView) findViewById(R.id.remind_add_time_tv);
        repeatView = (TextView) findViewById(R.id.remind_add_repeat_tv);
        switchView = (SlideSwitchView) findViewById(R.id.remind_add_switch_ssv);
        nameEdit = (EditText) findViewById(R.id.remind_add_name_et);
        contentEdit = (EditText) findViewById(R.id.remind_add_et);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.remind_add_time_rl);
        RelativeLayout repeatLayout = (RelativeLayout) findViewById(R.id.remind_add_repeat_rl);
        saveButton = (Button) findViewById(R.id.remind_add_save_btn);

        //控制器
        presenter = new RemindAddPresenter(this,this);

        timeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        //显示按钮为不可点样式
        saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
        saveButton.setEnabled(false);

        // Caps the name at 10 characters; the filter truncates longer typed or pasted input.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Content has no text watcher, only the focus listener, so typing content never changes
        // the save button.
        contentEdit.setOnFocusChangeListener(focusListener);
        nameEdit.addTextChangedListener(this);
        // Because the time and repeat text views are watched, setting a picker result with setText
        // also re-runs afterTextChanged.
        timeView.addTextChangedListener(this);
        repeatView.addTextChangedListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    /**
     * @param calendar 选择时间
     *                 方法: timePickerData <br>
     */
    @Override
    public void timePickerData(Date calendar) {
        String time;
        // In Chinese the Date goes to DateUtil; otherwise TimeFormatUtil takes epoch seconds, so
        // 1,700,000,000,000 ms becomes 1,700,000,000.
        if (LanguageUtils.isChinese()) {
            time = DateUtil.getTimeYMDHM(calendar);
        } else {
            time = TimeFormatUtil.getYMDHM(calendar.getTime()/1000l, this);
        }
        // This setText fires afterTextChanged, so choosing a time can enable save once name and
        // repeat are filled.
        timeView.setText(time);
    }

    /**
     * @param calendar 选择重复
     *                 方法: repeatPickerData <br>
     */
    @Override
    public void repeatPickerData(String calendar) {
        // The repeat text is shown exactly as the presenter supplies it.
        repeatView.setText(calendar);
    }

    @Override
    public void saveFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag,"onDestroy: ");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * @param s 变化后字符串
     *          功能:名称、时间和重复均不为空时，保存按钮可点击；否则不可点击
     *          方法: afterTextChanged <br>
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Re-reads all three fields on any change, so the argument is not used. For example, name
        // "Pill" with a time set but repeat blank keeps save disabled.
        String nameNumber = nameEdit.getText().toString().trim();
        String timeNumber = timeView.getText().toString().trim();
        String repeatNumber = repeatView.getText().toString().trim();

        if (TextUtils.isEmpty(nameNumber) || TextUtils.isEmpty(timeNumber) || TextUtils.isEmpty(repeatNumber)) {
            saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            saveButton.setEnabled(false);
        } else {
            saveButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            saveButton.setEnabled(true);
        }
    }
}
