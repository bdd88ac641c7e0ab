/*
 * Shows one stored reminder, passed in the intent as a serialized RemindEvent under
 * "RemindEntity", and lets the user edit it. The fields shown depend on the reminder type. Type 6
 * is the user-defined kind, with an editable name, a note and a delete button. Types 3 and 4 show
 * an advance-days row in place of the repeat row, and types 1 to 5 keep a fixed name. Clicks go to
 * RemindInfoPresenter, and picker results come back through the RemindInfoView methods. Text
 * watchers on name, time and repeat keep the save button enabled only when the required fields are
 * filled.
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

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.widget.SlideSwitchView;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.util.TimeUtils;

import java.util.Date;

/**
 * @des 提醒信息编辑界面
 */
public class RemindInfoActivity extends BaseActivity2 implements TextWatcher,RemindInfoView {
    private static final String TAG = "RemindInfoActivity";
    private static final int UNSET_VALUE = 0;
    /** 删除按钮 */
    private Button deleteButton;

    /** 名称编辑框 */
    private EditText nameEditText;
    /** 提醒时间 */
    private TextView timeText;

    private TextView repeatText;
    /** 开关 */
    private SlideSwitchView slideSwitch;
    /** 备注编辑 */
    private EditText remarkEditText;

    /** 保存按钮 */
    private Button saveButton;

    /** 提前多少天提醒*/
    private RelativeLayout forwardLayout;
    /** 提醒相应的presenter*/
    private RemindInfoPresenter presenter;
    /** 重复布局*/
    private RelativeLayout repeatLayout;
    /** 提前多长时间提醒*/
    private TextView forwardText;




    /**
     * Each tappable row or button maps to one presenter action; the back arrow just closes the
     * screen.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.remind_info_time_rl:
                presenter.dealTimePicker();
                break;
            case R.id.remind_info_repeat_rl:
                presenter.dealLogicOfRepeat();
                break;
            case R.id.remind_info_forward_rl:
                presenter.dealForward();
                break;
            case R.id.remind_back_iv:
                finish();
                break;
            case R.id.remind_info_del_btn:
                presenter.dealDelete();
                break;
            // Save passes the switch state, then the note and the name, each trimmed of
            // surrounding whitespace.
            case R.id.remind_info_save_btn:
                //保存
                presenter.dealSave(slideSwitch.getState(),remarkEditText.getText().toString().trim(),nameEditText.getText().toString().trim());
                break;
        }
    }



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind_info);
        setupUI(this, findViewById(R.id.remind_info_container_layout));
    }

    @Override
    public void initView() {
        ImageView backArrowImageView = (ImageView) findViewById(R.id.remind_back_iv);
        saveButton = (Button) findViewById(R.id.remind_info_save_btn);
        nameEditText = (EditText) findViewById(R.id.remind_info_name_et);
        timeText = (TextView) findViewById(R.id.remind_info_time_tv);
        repeatText = (TextView) findViewById(R.id.remind_info_repeat_tv);
        slideSwitch = (SlideSwitchView) findViewById(R.id.remind_info_switch_ssv);
        remarkEditText = (EditText) findViewById(R.id.remind_info_remark_et);
        deleteButton = (Button) findViewById(R.id.remind_info_del_btn);
        deleteButton.setOnClickListener(this);
        //时间选择器
        RelativeLayout timePickerLayout = (RelativeLayout) findViewById(R.id.remind_info_time_rl);
        //提前天数选择器
        forwardLayout = (RelativeLayout) findViewById(R.id.remind_info_forward_rl);
        forwardText = (TextView) findViewById(R.id.remind_info_forward_tv);
        forwardLayout.setOnClickListener(this);
        timePickerLayout.setOnClickListener(this);
        //重复选择器
        repeatLayout = (RelativeLayout) findViewById(R.id.remind_info_repeat_rl);
        repeatLayout.setOnClickListener(this);
        backArrowImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Besides the 10-character cap on the name, the name, time and repeat texts all share this
        // activity as watcher. afterTextChanged re-reads all three, whichever one changed.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //名称
        nameEditText.addTextChangedListener(this);
        //时间
        timeText.addTextChangedListener(this);
        //重复
        repeatText.addTextChangedListener(this);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // 得到提醒实体,初始化界面
        RemindEvent entity = (RemindEvent) getIntent().getExtras().getSerializable("RemindEntity");
        // With no entity the method returns before presenter is created and before any field is
        // filled.
        if (null == entity) {
            // 从主界面获取的提醒实体为null
            Log.e(TAG, "initView: 从提醒列表主界面获取的提醒实体为null!");
            return;
        }
        presenter = new RemindInfoPresenter(this,entity,this);
        int remindType = entity.getType();
        // Visibility is set first, so afterTextChanged, when fired by the setText calls below,
        // already sees whether the repeat row is shown.
        updateVisibilityByType(remindType);
        if (remindType == 6){
            // For type 6 the name and note come from the JSON remark written by
            // RemindAddPresenter.save. A null parse result only logs and leaves both fields unset.
            RemindRemark remark = JSON.parseObject(entity.getRemark(),RemindRemark.class);
            if (remark != null){
                nameEditText.setText(TextUtils.isEmpty(remark.getCustom_name())?"":remark.getCustom_name());
                nameEditText.setTextColor(getResources().getColor(R.color.c0_1));
                remarkEditText.setText(TextUtils.isEmpty(remark.getRemark())?"":remark.getRemark());
            }else {
                Log.e(TAG, "dealLogicAfterInitView: 自定义提醒解析字符串获得的实体remindRemark为null");
            }
        }else {
            // Types 1 to 5 get a fixed localized name; any other type leaves the name untouched.
            switch (remindType){
                case 1:
                    nameEditText.setText(getResources().getString(R.string.editRemind_button_wear));
                    break;
                case 2:
                    nameEditText.setText(getResources().getString(R.string.remind_button_data));
                    break;
                case 3:
                    nameEditText.setText(getResources().getString(R.string.remind_button_period));
                    break;
                case 4:
                    nameEditText.setText(getResources().getString(R.string.remind_button_fertile));
                    break;
                case 5:
                    nameEditText.setText(getResources().getString(R.string.remind_button_battery));
                    break;
            }
        }

        int effect_time = entity.getEffect_time();
        if (effect_time > 0) {
            // 设置提醒时间
            if (remindType == 6){
                // Type 6 holds seconds since the epoch; multiplying by 1000L in long arithmetic
                // avoids int overflow, since 1,700,000,000 × 1000 is far above 2,147,483,647.
                // Other types are formatted by TimeUtils.secondsToHourMiunute instead.
                String dateStr = DateUtils.getTimeYMDHM(new Date(entity.getEffect_time() * 1000L));
                timeText.setText(dateStr);
            }else {
                String effectStr = TimeUtils.secondsToHourMiunute(entity.getEffect_time());
                timeText.setText(effectStr);
            }
        } else {
            Log.e(TAG, "initView: 获得的提醒时间<0,无效");
        }

        // 设置提醒开关状态
        slideSwitch.setState(entity.getEnable() == 1);

        //设置重复显示
        if (remindType == 6){
            // The repeat text is filled by type. Type 6 decodes its interval value. Types 1 and 2
            // always show the second repeat string. Type 5 turns interval 1 or 2 into one of two
            // battery texts. Types 3 and 4 are left alone, since their repeat row is hidden.
            repeatText.setTextColor(getResources().getColor(R.color.c0_1));
            repeatText.setText(getRepeatDescription(entity));
        }else if (remindType == 1 || remindType == 2) {
            repeatText.setText(getResources().getString(R.string.addRemind_repeat_content_2));
        } else if (remindType == 5) {
            repeatText.setTextColor(getResources().getColor(R.color.c0_1));
            if (entity.getRepeat_interval() == 1) {
                repeatText.setText(getResources().getString(R.string.editRemind_alert_repeat_time1));
            } else if (entity.getRepeat_interval() == 2) {
                repeatText.setText(getResources().getString(R.string.editRemind_alert_repeat_time2));
            } else {
                Log.e(TAG, "initView: 更换电池的提醒频次获取值错误" + " entity.getRepeat_interval(): " + entity.getRepeat_interval());
            }
        }
        // 设置提前多少天的提醒
        if (remindType == 3 || remindType == 4) {
            // The advance-days text is filled only for types 3 and 4 and only when the count is
            // positive. A count of 1 uses the singular string and larger counts use the plural,
            // each formatted with the count.
            int i = entity.getForward_time();
            if (i > 0) {
                if (i == 1) {
                    forwardText.setText(getString(R.string.text_day_number, i));
                } else {
                    forwardText.setText(getString(R.string.text_day_numbers, i));
                }
            }
        }

    }

    /**
     * Reverses the position-to-value switch in RemindAddPresenter.showRepeatPicker: 0, 1, 7, 30
     * and 365 map back to the five repeat strings. Any other value logs and returns an empty
     * string, which afterTextChanged treats as a missing repeat while the repeat row is visible.
     */
    private String getRepeatDescription(RemindEvent entity) {
        String repeat = "";
        int i = entity.getRepeat_interval();
        switch (i) {
            case 0:
                repeat = getResources().getString(R.string.addRemind_repeat_content_1);
                break;
            case 1:
                repeat = getResources().getString(R.string.addRemind_repeat_content_2);
                break;
            case 7:
                repeat = getResources().getString(R.string.addRemind_repeat_content_3);
                break;
            case 30:
                repeat = getResources().getString(R.string.addRemind_repeat_content_4);
                break;
            case 365:
                repeat = getResources().getString(R.string.addRemind_repeat_content_5);
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 entity.getRepeat_interval()  " + entity.getRepeat_interval());
                break;
        }
        return repeat;
    }

    /**
     * @param type 提醒类型
     * @des 分类别显示,不显示的项为GONE,不占布局空间
     */
    private void updateVisibilityByType(int type) {
        // Types 3 and 4 swap the repeat row for the advance-days row; GONE also drops the repeat
        // text from the save check in afterTextChanged.
        if (type == 3 || type == 4) {
            forwardLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.GONE);
        } else {
            forwardLayout.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.VISIBLE);
        }
        // Type 6 and above get the note field and the delete button; lower types also lock the
        // name field so the fixed name cannot be edited.
        if (type >= 6){
            remarkEditText.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            remarkEditText.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            nameEditText.setFocusable(false);
            nameEditText.setEnabled(false);
        }
    }

    /**
     * The battery interval and the repeat choice share repeatText, since only one of them applies
     * to a given type.
     */
    @Override
    public void batteryPickerData(String text) {
        repeatText.setText(text);
    }

    @Override
    public void repeatPickerData(String text) {
        repeatText.setText(text);
    }

    /**
     * Formats with DateUtils.getTimeYMDHM, the same full date-and-time form used for type 6 when
     * the screen loads.
     */
    @Override
    public void timePickerOfDefineData(Date date) {
        String time = DateUtils.getTimeYMDHM(date);
        timeText.setText(time);
    }

    @Override
    public void timePickerData(int hour, int minutes, String textHour, String textMinute) {
        // Pads single-digit minutes, so textMinute is expected without a leading zero: hour 8 with
        // minute 5 shows "8:05", and minute 15 shows "8:15". The hour text is shown as given.
        if (minutes <= 9) {
            timeText.setText(textHour + ":0" + textMinute);
        } else {
            timeText.setText(textHour + ":" + textMinute);
        }
    }

    @Override
    public void forwardDayPickerData(String text) {
        forwardText.setText(text);
    }

    @Override
    public void deleteRemind() {
        finish();
    }

    @Override
    public void saveFinish() {
        finish();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only when name and time are non-blank and, while the repeat row is
        // visible, repeat is non-blank too. For type 3 an empty repeat text still allows saving.
        // The light red background marks the disabled state.
        String name = nameEditText.getText().toString().trim();
        String time = timeText.getText().toString().trim();
        String repeat = repeatText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(time) || (repeatLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(repeat))){
            saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            saveButton.setEnabled(false);
        }else {
            saveButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            saveButton.setEnabled(true);
        }
    }


}
