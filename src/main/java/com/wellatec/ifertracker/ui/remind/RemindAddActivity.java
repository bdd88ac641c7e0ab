/*
 * Form for a new reminder: a name of at most 10 characters, a time and a repeat rule, plus
 * optional content and an on/off switch. Tapping the time or repeat row asks the presenter for a
 * picker. The presenter writes the choice back through timePickerData or repeatPickerData. Save
 * stays disabled, with the light background, until name, time and repeat all hold non-blank text.
 * The TextWatcher attached to those three views re-checks this after every change. Save hands the
 * trimmed content, the trimmed name and the switch state to the presenter, which closes the screen
 * through saveFinish.
 */
package com.wellatec.ifertracker.ui.remind;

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

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.SlideSwitchView;
import com.meldarix.array.date.DateUtils;

import java.util.Date;

/**
 * @desc 提醒界面
 */
public class RemindAddActivity extends BaseActivity2 implements TextWatcher, RemindAddView {


    private static final String TAG = "RemindAddActivity";
    private TextView timeText, repeatText;
    private Button saveButton;
    private EditText nameEdit, contentEdit;
    private SlideSwitchView switchView;
    private RemindAddPresenter presenter;


    @Override
    public void dealLogicBeforeInitView() {
        Log.d(TAG, "dealLogicBeforeInitView: ");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind_add);
        setupUI(this, findViewById(R.id.remind_add_container_layout));
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.remind_add_time_rl:
                presenter.showTimePicker();
                break;

            case R.id.remind_add_repeat_rl:
                presenter.showRepeatPicker();
                break;

            case R.id.remind_add_save_btn:
                // Argument order is content first, then name, then the switch state.
                presenter.save(contentEdit.getText().toString().trim(),
                        nameEdit.getText().toString().trim(), switchView.getState());
                break;

            case R.id.remind_add_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        Log.d(TAG, "initView: ");
        ImageView backView = (ImageView) findViewById(R.id.remind_add_back_iv);
        timeText = (TextView) findViewById(R.id.remind_add_time_tv);
        repeatText = (TextView) findViewById(R.id.remind_add_repeat_tv);
        switchView = (SlideSwitchView) findViewById(R.id.remind_add_switch_ssv);
        nameEdit = (EditText) findViewById(R.id.remind_add_name_et);
        contentEdit = (EditText) findViewById(R.id.remind_add_et);
        RelativeLayout timeRl = (RelativeLayout) findViewById(R.id.remind_add_time_rl);
        RelativeLayout repeatRl = (RelativeLayout) findViewById(R.id.remind_add_repeat_rl);
        saveButton = (Button) findViewById(R.id.remind_add_save_btn);
        // The presenter is created before any click listener is attached, so a click never finds
        // it null.
        presenter = new RemindAddPresenter(this, this);
        timeRl.setOnClickListener(this);
        repeatRl.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Starts disabled until afterTextChanged sees all three fields filled.
        saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
        saveButton.setEnabled(false);
        //设置过滤器
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //添加焦点监听
        contentEdit.setOnFocusChangeListener(focusListener);
        //添加文本改变监听
        nameEdit.addTextChangedListener(this);
        // setText from the pickers also fires afterTextChanged, so choosing a time or repeat can
        // enable Save without any typing.
        timeText.addTextChangedListener(this);
        repeatText.addTextChangedListener(this);
    }


    /**
     * While the content field has focus its hint is moved into the view's tag and cleared. On
     * focus loss it is read back from the tag, so restoring depends on an earlier focus gain
     * having stored it.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because this listener is only attached to contentEdit.
            EditText editText = (EditText) v;
            if (hasFocus) {
                // getHint().toString() relies on the field having a hint set.
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            } else {
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * 时间选择的显示
     */
    @Override
    public void timePickerData(Date date) {
        // DateUtils.getTimeYMDHM formats the chosen date; setting the text re-runs the Save check.
        String remindTimeStr = DateUtils.getTimeYMDHM(date);
        timeText.setText(remindTimeStr);
    }

    @Override
    public void repeatPickerData(String content) {
        repeatText.setText(content);
    }

    @Override
    public void saveFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty, e.g. a name of "   " keeps Save
        // disabled.
        String nameStr = nameEdit.getText().toString().trim();
        String timeStr = timeText.getText().toString().trim();
        String repeatStr = repeatText.getText().toString().trim();

        //当名称时间和重复都有的时候才可以点击按钮

        if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(repeatStr)) {
            // Background and enabled state change together, so the button's look always matches
            // whether it can be pressed.
            saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            saveButton.setEnabled(false);
        } else {
            saveButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            saveButton.setEnabled(true);
        }

    }
}
