/*
 * Drives the add-reminder screen: two pickers collect a start time and a repeat period into
 * fields, and save turns them into a user-defined reminder (type 6) in the per-user reminder
 * database. showTimePicker fills selectedTime, and showRepeatPicker fills repeatInterval and
 * repeatIndex. save reads both fields, so a time must be picked before save is called. Results go
 * back to the screen through RemindAddView; view may be null, so each call through it is checked
 * first.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.i;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * @des 添加提醒
 */
public class RemindAddPresenter {
    private static final String TAG = "RemindAddPresenter";
    private Context context;
    private RemindAddView view;
    /** 重复周期 */
    private int repeatInterval = -1;
    /** 重复周期选择器选择的索引 */
    private int repeatIndex = 2;
    /**
     * Set only by the onTimeSelect callback below; save divides it by 1000, so it must be non-null
     * by then.
     */
    private Date selectedTime;
    public RemindAddPresenter(Context context,RemindAddView view){
        this.context = context;
        this.view = view;
    }

    /**
     * 选择时间
     */
    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        final i timePicker = new i(context,
                i.b_2.ALL, currentYear - 1, currentYear + 1);
        timePicker.setCyclic(true, false);
        timePicker.setTitle(context.getResources().getString(R.string.addRemind_text_time));
        timePicker.setOnTimeSelectListener(new i.a_2() {
            @Override
            public void onTimeSelect(Date date) {
                if (null != date){
                    if (view != null){
                        // Past picks are clamped to now, with seconds zeroed but milliseconds left
                        // as they are. For example, at 10:15:42 a pick of 10:10 becomes 10:15:00
                        // plus the current milliseconds, while a pick of 10:20 is kept.
                        Calendar selectedCal = Calendar.getInstance();
                        selectedCal.set(Calendar.SECOND,0);
                        Date currentDate =  selectedCal.getTime();
                        // Date.compareTo returns -1 exactly when date is earlier, so a time equal
                        // to currentDate is kept as picked.
                        if (date.compareTo(currentDate) == -1){
                            date = currentDate;
                        }
                        view.timePickerData(date);
                    }
                    // Stored even when view is null, though the clamp above runs only when view is
                    // non-null.
                    selectedTime = date;
                }else {
                    Log.e(TAG, "onTimeSelect() called with: date 为null");
                }

            }
        });
        timePicker.hideButton();
        timePicker.a.setSlippingListener(new com.bigkoo.pickerview.view.c_2.a_2() {

            @Override
            public void onSlippingTime(Date date) {
                // Compared against the exact current instant, not the seconds-zeroed time used in
                // onTimeSelect; any slid time earlier than this instant sends currentDate to
                // timePicker.setTime.
                Date currentDate = new Date();
                if (date.getTime() < currentDate.getTime()){
                    timePicker.setTime(currentDate);
                }
            }
        });
        timePicker.show();
    }
    /**
     * 处理重复选择弹出框逻辑
     */
    public void showRepeatPicker() {
        ArrayList<String> items = buildRepeatItems();
        com.bigkoo.pickerview.c_2 repeatPicker = new com.bigkoo.pickerview.c_2<>(this.context,
                context.getResources().getString(R.string.addRemind_repeat_title), items);
        // repeatIndex starts at 2 and then holds the last chosen position, so reopening the picker
        // passes the previous choice to setSelectItem.
        repeatPicker.setSelectItem(repeatIndex);
        repeatPicker.setOnSelectListener(new com.bigkoo.pickerview.c_2.a_2() {
            @Override
            public void onSingleSelect(Object item, int position) {// 单项选择器回调
                repeatIndex = position;
                if (view != null){
                    view.repeatPickerData(TextUtils.isEmpty(item.toString()) ? "" : item.toString());
                }
                // Positions map to stored repeat values in the order built by buildRepeatItems:
                // 0→0, 1→1, 2→7, 3→30, 4→365. RemindInfoActivity.getRepeatDescription and
                // RemindReceiver.getCustomRepeatText decode the same values, so all three must
                // change together. Any other position leaves repeatInterval as it was.
                switch (position) {
                    case 0:
                        repeatInterval = 0;
                         break;
                    case 1:
                        repeatInterval = 1;
                        break;
                    case 2:
                        repeatInterval =7 ;
                        break;
                    case 3:
                        repeatInterval =30;
                        break;
                    case 4:
                        repeatInterval =365;
                        break;
                }
            }
            @Override
            public void onDoubleSelect(Object option1Item, int option1Position, Object option2Item, int option2Position) {
                // 两项选择器回调
            }
        });
        repeatPicker.show();

    }
    private ArrayList<String> buildRepeatItems() {
        // The order of these five strings fixes what each picker position means in onSingleSelect.
        String[] array = {context.getString(R.string.addRemind_repeat_content_1), context.getString(R.string.addRemind_repeat_content_2),
                context.getString(R.string.addRemind_repeat_content_3), context.getString(R.string.addRemind_repeat_content_4),
                context.getString(R.string.addRemind_repeat_content_5)};
        return new ArrayList<String>(Arrays.asList(array));
    }

    /**
     * 保存提醒数据
     */
    public void save(String remark,String name,boolean enable) {
        long currentMillis = System.currentTimeMillis();
        RemindDataBaseManager rdb = RemindDataBaseManager.getInstance(AppPrefHelper.getInstance().getUUID());
        RemindEvent entity = new RemindEvent();
        JSONObject remindRemark = new JSONObject();
        //存储备注信息到remark
        remindRemark.put("remark",remark);
        // The keys remark and custom_name are read back through RemindRemark.getRemark and
        // getCustom_name by the info screen and the notification receiver.
        remindRemark.put("custom_name",name);
        // Enabled is stored as 1 and disabled as 2, not 0; RemindInfoActivity treats only 1 as on.
        int enableStatus = enable ? 1 : 2;
        // Type 6 marks a user-defined reminder. The time goes in as whole seconds with
        // milliseconds cut off, e.g. 1,700,000,000,123 ms becomes 1,700,000,000, which still fits
        // an int.
        entity.setData(currentMillis, 6, CommonUtils.getUUID(),
                (int) (selectedTime.getTime() / 1000), repeatInterval, 0, enableStatus, remindRemark.toJSONString());
        // The screen is told to finish only when createRemindEventAction reports success; on
        // failure nothing further happens.
        boolean isCreate = rdb.createRemindEventAction(entity);
        if(isCreate && view != null){
            view.saveFinish();
        }
    }

}
