/*
 * Shows one reminder's details and lets the user edit, save or delete it. The RemindEntity arrives
 * as the serializable intent extra "RemindEntity". dealLogicAfterInitView builds a
 * RemindInfoPresenter from it, lays out the screen by reminder type (1 wear, 2 sync, 3 period, 4
 * fertile, 5 battery, 6 custom) and fills the name, time, switch, repeat and forward fields. Row
 * clicks go to the presenter, which reports picker results back through the RemindInfoView
 * callbacks that rewrite the text fields. Name, time and repeat text are watched so the save
 * button stays disabled while a required field is blank, and both save and delete end with
 * finish().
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

import com.alibaba.fastjson.JSON;
import com.meldarix.utils.time.TimeFormatUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.data.model.RemindEntity;
import com.wellatec.lemon.util.DateUtil;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.TimeUtil;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.widget.SlideSwitchView;

import java.util.Date;

/**
 * <p>Description: 提醒详情</p>
 */
public class RemindInfoActivity extends BaseActivity implements TextWatcher, RemindInfoView {
    private static final String TAG = "RemindInfoActivity";

    private Button saveButton, deleteButton;
    private EditText nameEdit;//提醒名称
    private TextView timeText;//提醒时间
    private TextView repeatText;//重复
    private SlideSwitchView switchView;//提醒提示
    private EditText remarkEdit;
    /**
     * Created only when the intent carries a non-null entity; every click case except back
     * delegates to it.
     */
    private RemindInfoPresenter presenter;
    
    /**
     * Its visibility decides whether the repeat text counts as a required field in
     * afterTextChanged.
     */
    private RelativeLayout repeatLayout;
    
    
    /**
     * Shown only for period and fertile reminders (types 3 and 4), in place of the repeat row.
     */
    private RelativeLayout forwardLayout;
    private TextView forwardText;
    
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.remind_back_iv:
                this.finish();
                break;

            case R.id.remind_info_time_rl:
                presenter.dealTimePicker();
                break;

            case R.id.remind_info_repeat_rl:
                presenter.dealLogicOfRepeat();
                break;

            case R.id.remind_info_forward_rl:
                presenter.dealForward();
                break;

            case R.id.remind_info_save_btn:
                // Only the switch state, remark and name are read here. Trimming means a name made
                // only of spaces arrives as an empty string.
                presenter.dealSave(switchView.getState(), remarkEdit.getText().toString().trim(),nameEdit.getText().toString().trim());
                break;

            case R.id.remind_info_del_btn:
                presenter.dealDelete();
                break;

            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_remind_info);
        setupUI(this, findViewById(R.id.remind_info_container_layout));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // 返回按钮
        ImageView backIV = (ImageView) findViewById(R.id.remind_back_iv);
        // 保存按钮
        saveButton = (Button) findViewById(R.id.remind_info_save_btn);
        // 编辑名称
        nameEdit = (EditText) findViewById(R.id.remind_info_name_et);
        // 时间
        timeText = (TextView) findViewById(R.id.remind_info_time_tv);
        // 重复
        repeatText = (TextView) findViewById(R.id.remind_info_repeat_tv);
        // 开关
        switchView = (SlideSwitchView) findViewById(R.id.remind_info_switch_ssv);
        // 备注
        remarkEdit = (EditText) findViewById(R.id.remind_info_remark_et);
        // 删除
        deleteButton = (Button) findViewById(R.id.remind_info_del_btn);
        deleteButton.setOnClickListener(this);
        
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.remind_info_time_rl);
        forwardLayout = (RelativeLayout) findViewById(R.id.remind_info_forward_rl);
        forwardText = (TextView) findViewById(R.id.remind_info_forward_tv);
        forwardLayout.setOnClickListener(this);

        timeLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) findViewById(R.id.remind_info_repeat_rl);
        repeatLayout.setOnClickListener(this);
        backIV.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        //输入的字符长度限制
        nameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(60)//60个字符长度
        });
        // The three watchers share afterTextChanged. remarkEdit and forwardText are not watched,
        // so they never change whether save is enabled.
        nameEdit.addTextChangedListener(this);
        timeText.addTextChangedListener(this);
        repeatText.addTextChangedListener(this);
    }

    /**
     * 根据提醒的类型，设置详情界面的UI显示
     *
     * @param type 提醒类型
     */
    private void setupViewsForType(int type) {
        //受孕提醒和经期提醒时，显示设置提醒的时间在前多少天的ui
        if (type == 3 || type == 4) {
            // Period and fertile reminders swap the repeat row for the "days before" row, so their
            // repeat text is never required.
            forwardLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.GONE);
        } else {
            forwardLayout.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.VISIBLE);
        }

        //只有自定义提醒有编辑名称
        if (type >= 6) {
            // Custom reminders (type 6 and above) get a remark field and a delete button.
            remarkEdit.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // Built-in reminders can be neither removed nor renamed: remark and delete are hidden,
            // and the name field loses focus and input.
            remarkEdit.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            //置为不可编辑
            nameEdit.setFocusable(false);
            nameEdit.setEnabled(false);

        }
    }


    /**
     * 获得重复间隔的说明
     *
     * @param entity 提醒实体
     * @return 重复间隔的说明
     */
    private String getRepeatDescription(RemindEntity entity) {

        // Stays empty for any interval other than 0, 1, 7, 30 or 365. For a custom reminder the
        // repeat row is visible, so that empty text keeps the save button disabled.
        String mRepeatText = "";

        switch (entity.getRepeat_interval()) {
            case 0:
                mRepeatText = getResources().getString(R.string.addRemind_repeat_content_1);
                break;
            case 1:
                mRepeatText = getResources().getString(R.string.addRemind_repeat_content_2);
                break;
            case 30:
                mRepeatText = getResources().getString(R.string.addRemind_repeat_content_4);
                break;
            case 7:
                mRepeatText = getResources().getString(R.string.addRemind_repeat_content_3);
                break;
            case 365:
                mRepeatText = getResources().getString(R.string.addRemind_repeat_content_5);
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 entity.getRepeat_interval()  " + entity.getRepeat_interval());
                break;
        }
        return mRepeatText;
    }


    @Override
    public void dealLogicAfterInitView() {
        // The reminder list passes the entity under the key "RemindEntity". If it is missing, only
        // an error is logged and no field is filled.
        RemindEntity entity = (RemindEntity) this.getIntent().getExtras().getSerializable("RemindEntity");
        if (entity == null) {
            Log.e(TAG, "initView: 从提醒列表主界面获取的提醒实体为null!");
        } else {
            presenter = new RemindInfoPresenter(this, entity, this);
            // Visibility is set before any setText below, so afterTextChanged already sees the
            // right repeat-row state when it runs.
            int type = entity.getType();

            //根据提醒类型设置界面显示
            setupViewsForType(type);

            if (type == 6) {
                // For custom reminders the name and remark are stored as JSON in the entity's
                // remark field and parsed into RemindRemark. A null result leaves both fields
                // unset.
                RemindRemark remindRemark = JSON.parseObject(entity.getRemark(), RemindRemark.class);
                if (remindRemark != null) {
                    nameEdit.setText(TextUtils.isEmpty(remindRemark.getCustom_name()) ? "" : remindRemark.getCustom_name());
                    nameEdit.setTextColor(getResources().getColor(R.color.c0_1));
                    remarkEdit.setText(TextUtils.isEmpty(remindRemark.getRemark()) ? "" : remindRemark.getRemark());
                } else {
                    Log.e(TAG, "dealLogicAfterInitView: 自定义提醒解析字符串获得的实体remindRemark为null");
                }
            } else {
                switch (type) {
                    case 1://戴上设备提醒
                        nameEdit.setText(getResources().getString(R.string.remind_button_wear));
                        break;
                    case 2: //同步数据提醒
                        nameEdit.setText(getResources().getString(R.string.remind_button_data));
                        break;
                    case 3://经期提醒
                        nameEdit.setText(getResources().getString(R.string.remind_button_period));
                        break;
                    case 4: //受孕提醒
                        nameEdit.setText(getResources().getString(R.string.remind_button_fertile));
                        break;
                    case 5: //更换电池提醒
                        nameEdit.setText(getResources().getString(R.string.remind_button_battery));
                        break;
                    default:
                        break;
                }
            }

            //时间
            if (entity.getEffect_time() > 0) {
                String timeText;
                if (type == 6) {
                    //根据不同语言类型，转换时间
                    if (LanguageUtils.isChinese()) {
                        // Custom reminders hold a time in epoch seconds. Multiplying by 1000L
                        // keeps the arithmetic in long, e.g. 1,600,000,000 s becomes
                        // 1,600,000,000,000 ms, far past the int limit. The Chinese locale formats
                        // through DateUtil; other languages use TimeFormatUtil, which takes the
                        // seconds value directly.
                        timeText = DateUtil.getTimeYMDHM(new Date(entity.getEffect_time() * 1000L));
                    } else {
                        timeText = TimeFormatUtil.getYMDHM(entity.getEffect_time(), this);
                    }
                    this.timeText.setText(timeText);
                } else {
                    // Built-in reminders pass effect_time to TimeUtil.secondsToHourMiunute, and
                    // the result is shown as the time text.
                    timeText = TimeUtil.secondsToHourMiunute(entity.getEffect_time());
                    this.timeText.setText(timeText);
                }

            } else {
                // With a zero or negative time the time text is not set here.
                Log.e(TAG, "initView: 获得的提醒时间<0,无效");
            }

            //开关
            switchView.setState((entity.getEnable() == 1));

            //重复
            if (type == 6) {
                //重复提醒间隔的说明 描述
                repeatText.setTextColor(getResources().getColor(R.color.c0_1));
                repeatText.setText(this.getRepeatDescription(entity));
            } else {
                // Wear and sync reminders always show the daily text, whatever their stored
                // interval.
                if (type == 1 || type == 2) {
                    repeatText.setText(getResources().getString(R.string.addRemind_repeat_content_2));
                } else if (type == 5) {
                    //更换电池提醒
                    repeatText.setTextColor(getResources().getColor(R.color.c0_1));
                    // Battery reminders use their own scale: interval 1 or 2 selects one of two
                    // frequency texts, and any other value leaves the repeat text unset.
                    if (entity.getRepeat_interval() == 1) {
                        repeatText.setText(getResources().getString(R.string.editRemind_alert_repeat_time1));
                    } else if (entity.getRepeat_interval() == 2) {
                        repeatText.setText(getResources().getString(R.string.editRemind_alert_repeat_time2));
                    } else {
                        Log.e(TAG, "initView: 更换电池的提醒频次获取值错误 entity.getRepeat_interval(): " + entity.getRepeat_interval());
                    }
                }
            }

            //设置提醒的时间在前多少天 描述
            if (type == 3 || type == 4) {
                // A forward time of 3 shows as "3" followed by the text_day string. Zero or less
                // leaves the row text unset.
                if (entity.getForward_time() > 0) {
                    forwardText.setText(entity.getForward_time() + getResources().getString(R.string.text_day));
                }
            }
        }

    }

    @Override
    public void batteryPickerData(String data) {
        // Battery and repeat picker results both land in the repeat text, and that change reruns
        // the save-button check.
        repeatText.setText(data);
    }

    @Override
    public void repeatPickerData(String data) {
        repeatText.setText(data);
    }

    @Override
    public void timePickerOfDefineData(Date data) {

        //时间
        String timeText;
        //根据不同语言类型，转换时间
        if (LanguageUtils.isChinese()) {
            timeText = DateUtil.getTimeYMDHM(data);
        } else {
            // Dividing the Date's milliseconds by 1000 gives the seconds value that
            // TimeFormatUtil.getYMDHM takes, as in the effect_time call above.
            timeText = TimeFormatUtil.getYMDHM(data.getTime() / 1000, this);
        }
        this.timeText.setText(timeText);

    }

    @Override
    public void timePickerData(int hours, int minute, String hoursValue, String minuteValue) {
        // Pads single-digit minutes: hoursValue "8" with minuteValue "5" and minute 5 gives
        // "8:05", while minute 10 with "10" gives "8:10".
        if (minute <= 9) {
            this.timeText.setText(hoursValue + ":0" + minuteValue);
        } else {
            this.timeText.setText(hoursValue + ":" + minuteValue);
        }
    }

    @Override
    public void forwardDayPickerData(String data) {
        forwardText.setText(data);
    }

    @Override
    public void deleteRemind() {
        // Delete and save both close the screen once the presenter reports completion.
        this.finish();
    }

    @Override
    public void saveFinish() {
        this.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 当编辑名称、时间、重复次数任意一个为空时，保存按钮不可点击，并变浅红色；当编辑名称、时间、重复次数都不为空时，保存按钮可点击并变红色
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits to any of the three watched views and rereads all three, so the result
        // does not depend on which one changed. Repeat text counts only while its row is visible,
        // so period and fertile reminders can be saved with it blank.
        String name = nameEdit.getText().toString().trim();
        String timeData = timeText.getText().toString().trim();
        String repeatData = repeatText.getText().toString().trim();
        //若名称、时间、重复中的任何一个为空，表示此时保存按钮不可点击
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(timeData) || (repeatLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(repeatData))) {
            saveButton.setBackgroundResource(R.drawable.shape_light_red_100_btn);
            saveButton.setEnabled(false);
        } else {
            //名称、时间、重复都不为空，保存按钮可点击
            saveButton.setBackgroundResource(R.drawable.shape_red_100_btn);
            saveButton.setEnabled(true);
        }
    }

}
