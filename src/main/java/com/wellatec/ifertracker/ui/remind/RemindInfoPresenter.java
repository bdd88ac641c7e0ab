/*
 * Lets the user edit one stored reminder and then save or delete it. The constructor reads the
 * user's UUID and copies the entity's repeat interval, time of day, forward days and date into
 * picker indexes and fields. The public deal methods each open a picker chosen by the entity's
 * type, and every selection is kept in a temporary field and passed to the view. dealSave copies
 * onto the entity only the temporary values that were actually picked, writes it through the
 * database manager for that UUID and tells the view. dealDelete removes the row and cancels the
 * reminder's alarm.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.c_2;
import com.bigkoo.pickerview.i;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**提醒信息呈现器,基本信息的逻辑处理
 */
public class RemindInfoPresenter {
    private static final String TAG = "RemindInfoPresenter";
    private static final int SECONDS_PER_HOUR = 60 * 60; // 3600 秒每小时
    private static final int SECONDS_PER_MINUTE = 60; // 60 秒每分钟
    /**
     * Marks an hour or minute that has not been picked; dealSave compares against it before
     * changing the time of day.
     */
    private static final int INVALID = -1;
    private Context context;//上下文对象
    private RemindEvent entity;//提醒实体
    private RemindInfoView view;//提醒信息控件
    private String uuid;//用户的唯一标识
    /**
     * Stays null until the date picker reports a selection, and dealSave only overwrites the
     * effect time when it is set.
     */
    private Date pickedDate;//选择的日期,选择器选择后的临时存储，只有date类型使用
    /**
     * Each stays -1 until its picker reports a selection, and dealSave only copies values above
     * -1, so an untouched picker leaves the entity's stored value in place.
     */
    private int repeatDays = -1,forwardDays=-1,remindCount=-1;//提醒的重复天数或者提前天数或者总提醒次数
    /**
     * Both must differ from INVALID for dealSave to replace the time of day; opening the picker
     * without selecting leaves them at -1.
     */
    private int pickedHour=-1,pickedMinute=-1;// 保存时间选择器拿到的数据，未考虑确认，取消事件

    /**
     * Seeded from the entity's effect time and updated on each hour/minute selection, so reopening
     * the picker starts at the last choice.
     */
    private int hour, minute;// 小时和分钟
    /**
     * Defaults used until loadEntityFields overwrites them; a repeat interval other than 0, 1, 7,
     * 30 or 365 keeps index 2.
     */
    private int repeatIndex = 2,remindCountIndex=1,forwardIndex=1;// 重复方式、提醒次数的picker 的数据索引和最初的提醒前的天数索引
    /**
     * Shared by the remind-count and forward-day pickers, so it holds whichever of them was built
     * last.
     */
    private c_2<String> picker;//弹出框
    /**
     * Used as the date picker's starting position and replaced by each accepted selection, so
     * reopening shows the last pick rather than the stored time.
     */
    private Date effectDate;//date类型专用的一个时间记录，一开始是提醒时间，选择后就是picker中的时间
    /**
     * 带参数的构造方法
     * @param context       上下文
     * @param entity        提醒实体      RemindEvent
     * @param view          信息修改界面
     */
    public RemindInfoPresenter(Context context, RemindEvent entity, RemindInfoView view) {
        this.context = context;
        this.entity = entity;
        this.view = view;
        // Runs inside the constructor because every picker, and the save and delete paths, read
        // the fields it fills.
        loadUuid();
    }

    /**
     * 加载uuid并且初始化一些实体属性
     */
    private void loadUuid() {
        uuid = AppPrefHelper.getInstance().getUUID();
        loadEntityFields();
    }

    /**
     * 加载实体变量属性到界面
     */
    private void loadEntityFields() {
        // 重复方式控件
        int repeat_interval = entity.getRepeat_interval();
        // Maps the stored repeat interval in days to its position in the repeat options; for
        // example 30 gives index 3, and unknown values leave the default index.
        switch (repeat_interval) {
            case 0:
                repeatIndex = 0;
                break;
            case 1:
                repeatIndex = 1;
                break;
            case 7:
                repeatIndex = 2;
                break;
            case 30:
                repeatIndex = 3;
                break;
            case 365:
                repeatIndex = 4;
                break;
            default:
                break;
        }
        //时间点控件
        int effect_time = entity.getEffect_time();
        // Effect time is read as seconds since midnight here: 30600 gives hour 8 and minute (30600
        // - 28800) / 60 = 30. For type 6 it holds epoch seconds, and that type never opens the
        // hour/minute picker that uses these two values.
        hour = effect_time / SECONDS_PER_HOUR;
        minute = (effect_time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        //提前天数控件
        forwardIndex = entity.getForward_time()-1;
        //提醒次数控件
        remindCountIndex = entity.getRepeat_interval()-1;
        //日期控件
        effectDate = new Date(entity.getEffect_time()*1000L);
    }


    /**
     * 重复方式的逻辑对pickerView封装
     */
    public void dealLogicOfRepeat() {
        // Type 6 chooses a repeat interval in days and type 5 a remind count; any other type only
        // logs.
        if (entity.getType() == 6) {
            showRepeatPicker();
        } else if (entity.getType() == 5) {
            showRemindCountPicker();
        } else {
            Log.d(TAG, "提醒频次有误");
        }
    }

    /**
     * 重复方式pickerView显示
     */
    private void showRepeatPicker() {
        // Recomputed from the entity's saved interval, so the picker opens at the stored value
        // even after an unsaved earlier selection.
        repeatIndex = findRepeatIndex(entity);
        ArrayList<String> numbers = buildRepeatOptions();
        final c_2<String> repeatPicker = new c_2<String>(context,
                context.getResources().getString(R.string.addRemind_repeat_title), numbers);
        repeatPicker.setSelectItem(repeatIndex);
        repeatPicker.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object item, int options1) {
                // Inverse of findRepeatIndex: index 2 becomes 7 days and index 4 becomes 365. The
                // order of strings in buildRepeatOptions has to follow this mapping.
                repeatIndex = options1;
                switch (repeatIndex) {
                    case 0:
                        repeatDays = 0;
                        break;
                    case 1:
                        repeatDays = 1;
                        break;
                    case 2:
                        repeatDays = 7;
                        break;
                    case 3:
                        repeatDays = 30;
                        break;
                    case 4:
                        repeatDays = 365;
                        break;
                    default:
                        break;
                }
                // The selection is already recorded above this check, so it still reaches dealSave
                // when there is no view or no item.
                if (view == null || item == null) {
                    return;
                }
                view.repeatPickerData(item.toString());
            }

            @Override
            public void onDoubleSelect(Object item, int options1, Object item1, int option2) {

            }
        });
        repeatPicker.show();
    }

    /**
     * 获取指定的索引
     *
     * @return          重复方式的索引
     */
    private int findRepeatIndex(RemindEvent remindEvent) {
        // Index 2, the 7-day option, is the fallback for any interval not in the table.
        int indexFinal = 2;
        switch (remindEvent.getRepeat_interval()) {
            case 0:  //0 天
                indexFinal = 0;
                break;
            case 1:  //1 天
                indexFinal = 1;
                break;
            case 7:  //7 天
                indexFinal = 2;
                break;
            case 30:  //30 天
                indexFinal = 3;
                break;
            case 365:  //365 天
                indexFinal = 4;
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 mEntity.getRepeat_interval()  " + remindEvent.getRepeat_interval());
                break;
        }
        return indexFinal;
    }

    /**
     * 设置重复上选择器的选项
     *
     * @return 重复选线的集合
     */
    private ArrayList<String> buildRepeatOptions() {
        // The five strings are listed in index order 0 to 4, matching the day mapping in the
        // selection listener.
        String[] repeatTimes = {
                context.getString(R.string.addRemind_repeat_content_1),
                context.getString(R.string.addRemind_repeat_content_2),
                context.getString(R.string.addRemind_repeat_content_3),
                context.getString(R.string.addRemind_repeat_content_4),
                context.getString(R.string.addRemind_repeat_content_5)};
        return new ArrayList<String>(Arrays.asList(repeatTimes));
    }

    /**
     * 提醒次数的picker显示
     */
    private void showRemindCountPicker() {
        // Two options, so the selected index is 0 or 1 and the saved remind count is 1 or 2.
        ArrayList<String> remindArray = new ArrayList<>();
        remindArray.add(context.getResources().getString(R.string.editRemind_alert_repeat_time1));
        remindArray.add(context.getResources().getString(R.string.editRemind_alert_repeat_time2));
        picker = new c_2<>(
                context, context.getResources().getString(R.string.editRemind_remind_count), remindArray);
        picker.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object item, int options1) {
                //电池提醒选择次数
                remindCountIndex = options1;
                // Index 0 means one reminder and index 1 means two.
                remindCount = remindCountIndex+1;
                if (view == null || item == null) {
                    return;
                }
                view.batteryPickerData(item.toString());
            }

            @Override
            public void onDoubleSelect(Object item, int options1, Object item1, int option2) {
            }
        });
        // Opens at the index loaded from the entity, or at the last selection if one was made.
        picker.setSelectItem(remindCountIndex);
        picker.show();
    }

    /**
     * 时间选择器picker逻辑封装
     */
    public void dealTimePicker() {
        // Custom type 6 reminders pick a full date and time; every other type picks only an hour
        // and minute.
        if (entity.getType() == 6) {
            showDatePicker();
        } else {
            showHourMinutePicker();
        }
    }

    /**
     * date类型的日期选择器封装
     */
    private void showDatePicker() {
        /******************时间选择器*************/
        Calendar calendar = Calendar.getInstance();
        Date timeNow = new Date();// 获取当前的系统时间
        calendar.setTime(timeNow);// 时间转换
        // The picker spans the previous, current and next calendar year.
        int year = calendar.get(Calendar.YEAR);

        //普通日历显示
        final i pvTime = new i(context, i.b_2.ALL, year - 1, year + 1);
        //控制时间是否循环显示
        pvTime.setCyclic(true, false);
        pvTime.setTitle(context.getResources().getString(R.string.addRemind_text_time));
        //设置选中时间回调
        pvTime.setOnTimeSelectListener(new i.a_2() {
            @Override
            public void onTimeSelect(Date date) {
                // A null view also ends here, before any field changes.
                if (date == null || view == null) {
                    Log.e(TAG, "onTimeSelect() called with: date 为null");
                    return;
                }
                // The reference time is the current minute with seconds zeroed; milliseconds are
                // not cleared.
                Calendar calendarNow = Calendar.getInstance();
                calendarNow.set(Calendar.SECOND, 0);
                Date dateNow = calendarNow.getTime();
                //判断选择的日期是不是过期了,如果选择日期比现在时间早，并且不是原来的提醒时间，
                //那么PickedDate 就会是现在时间
                if (date.compareTo(dateNow) == -1 && date.compareTo(new Date(entity.getEffect_time() * 1000L)) != 0) {
                    // For example, with a stored time of 09:00 yesterday, picking 09:00 yesterday
                    // keeps it, while picking 10:00 yesterday stores the current minute instead.
                    effectDate = dateNow;
                    pickedDate = dateNow;
                    view.timePickerOfDefineData(dateNow);
                } else {
                    effectDate = date;
                    pickedDate = date;
                    view.timePickerOfDefineData(date);
                }
            }
        });
        //隐藏确定、取消按钮
        pvTime.hideButton();
        //滑动到比现在早的时间时,回到现在时间
        pvTime.a.setSlippingListener(new com.bigkoo.pickerview.view.c_2.a_2() {
            @Override
            public void onSlippingTime(Date date) {
                Date date1 = new Date();
                long timesPicker = date.getTime();
                long timesNow = date1.getTime();
                if (timesPicker < timesNow) {
                    pvTime.setTime(date1);
                }
            }
        });
        //设置当前时间显示
        pvTime.setTime(effectDate);
        //显示选择框
        pvTime.show();
    }

    /**
     * 显示小时分钟的picker
     */
    private void showHourMinutePicker() {
        // 时刻选择框
        ArrayList<Integer> hours = new ArrayList<>();
        // Both lists start at 0, so each option index equals its value and the selected indexes
        // are stored directly as hour and minute.
        for (int i = 0; i <= 23; i++) {
            hours.add(i);
        }
        ArrayList<Integer> minutes = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minutes.add(i);
        }
        final c_2<Integer> picker = new c_2<Integer>(
                context,
                context.getResources().getString(R.string.addRemind_text_time), hours, minutes);
        picker.setOnSelectListener(new c_2.a_2() {

            @Override
            public void onDoubleSelect(Object item, int options1, Object item1, int option2) {
                // hour and minute move the picker's start position, while pickedHour and
                // pickedMinute tell dealSave that a time was chosen.
                hour = options1;
                minute = option2;
                pickedHour = options1;
                pickedMinute = option2;
                if (view == null) {
                    return;
                }
                view.timePickerData(options1, option2, item.toString(), item1.toString());
            }

            @Override
            public void onSingleSelect(Object item, int options1) {
            }
        });
        // 设置指定位置
        picker.setSelectItem(hour, minute);
        picker.show();
    }


    /**
     * 提前天数选择器逻辑封装
     */
    public void dealForward() {
        // Forward days apply only to types 3 and 4; other types show nothing.
        if (entity.getType() == 3 || entity.getType() == 4) {
            showForwardPicker();
        }
    }

    /**
     * 显示提前天数的picker
     */
    private void showForwardPicker() {
        /***********************提醒天***********************/
        forwardIndex = entity.getForward_time()-1;
        // Options run from 1 to 5 days with the singular string for 1, so list index i - 1 holds i
        // days.
        ArrayList<String> days = new ArrayList<>();
        int advanceDay = 5;
        for (int i = 1; i <= advanceDay; i++) {
            if (i == 1) {
                days.add(context.getString(R.string.text_day_number, i));
            } else {
                days.add(context.getString(R.string.text_day_numbers, i));
            }
        }

        picker = new c_2<>(
                context, context.getResources().getString(R.string.editRemind_advance_day), days);
        picker.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object item, int options1) {
                //选择提前天数
                forwardIndex = options1;
                // Index 0 means one day ahead, so the stored forward time runs from 1 to 5.
                forwardDays = forwardIndex + 1;
                if (view == null || item == null) {
                    return;
                }
                view.forwardDayPickerData(item.toString());
            }

            @Override
            public void onDoubleSelect(Object item, int options1, Object item1, int option2) {

            }
        });
        // Opens at the entity's stored forward time minus one, or at the last selection.
        picker.setSelectItem(forwardIndex);
        picker.show();
    }

    /**
     * 删除图标逻辑处理
     */
    public void dealDelete() {
        // The UUID read at construction selects the user's database.
        RemindDataBaseManager manager = RemindDataBaseManager.getInstance(uuid);
        int id = entity.getId();
        // 删除该条提醒事件action
        boolean isSuccessDelAction = manager.deleteRemindEventAction(id);
        // The view is told and the alarm with this id cancelled only when the database delete
        // succeeds; on failure the alarm stays scheduled.
        if (isSuccessDelAction) {
            // 删除成功
            if (view != null) {
                view.deleteRemind();
            }
            //取消这个提醒
            RemindManager.timedReminderCancel(context, id);
            Log.d(TAG, "onNoDoubleClick: 删除提醒成功");
        } else {
            Log.e(TAG, "onNoDoubleClick: 删除提醒失败");
        }

    }

    /**
     * 保存并更新提醒到数据库
     *
     * @param isEnableChecked   是否勾选开启提醒
     * @param remarkEditText    绑定备注edit
     * @param customEditText    绑定自定义提醒名edit
     */
    public void dealSave(boolean isEnableChecked, String remarkEditText, String customEditText) {
        // Operate time is stored in milliseconds, while effect times are kept in seconds.
        long currentTime = System.currentTimeMillis();
        RemindDataBaseManager manager = RemindDataBaseManager.getInstance(uuid);
        //1.检查提醒实体主键ID
        if (entity.getId() <= 0) {
            // A non-positive id ends the save before anything on the entity changes, since the
            // update needs an existing row.
            Log.d(TAG, "传入的id有异常");
            return;
        }
        //2.对事件做具体设置
        entity.setOperate_time(currentTime);
        //改变日期或时间
        if (entity.getType() == 6) {
            if(pickedDate!=null){
                // Milliseconds are divided by 1000 into the epoch seconds that loadEntityFields
                // and the alarm code read back.
                entity.setEffect_time((int) (pickedDate.getTime() / 1000));
            }
        } else {
            if (pickedHour != INVALID && pickedMinute != INVALID) {
                // Applied only when both hour and minute were picked; the conversion itself is
                // done by TimeUtils.
                entity.setEffect_time(TimeUtils.timeToMillSeconds(pickedHour, pickedMinute));
            }
        }

        // 改变重复天数或者提醒次数
        if (entity.getType() == 6) {
            // Type 6 stores days between repeats in the repeat interval, while type 5 stores its
            // remind count in the same field.
            if(repeatDays>-1){
                entity.setRepeat_interval(repeatDays);
            }
        }else if(entity.getType() == 5){
            if(remindCount>-1){
                entity.setRepeat_interval(remindCount);
            }
        }
        //改变预设提醒事件的提前天数
        if(entity.getType() == 3||entity.getType() == 4){
           // Forward days are written only for the cycle-based types 3 and 4.
           if(forwardDays>-1){
               entity.setForward_time(forwardDays);
           }
        }
        //勾选开启
        if(isEnableChecked){
            // 1 means enabled and 2 disabled; RemindManager sets an alarm only when the value is
            // 1.
            entity.setEnable(1);
        }else{
            entity.setEnable(2);
        }

        //存储备注和自定义提醒名到实体
        if (entity.getType() == 6) {
            // Only type 6 rewrites the remark, as a JSON object with keys remark and custom_name;
            // other types keep their existing remark.
            JSONObject remark = new JSONObject();
            remark.put("remark", remarkEditText);
            remark.put("custom_name", customEditText);
            entity.setRemark(remark.toJSONString());
        }
        //3.更新到数据库
        if (manager.updateRemindEventAction(entity)) {
            // The view is finished only after a successful update; a failed one is just logged.
            if (view != null) {
                view.saveFinish();
            }
        } else {
            Log.e(TAG, "onNoDoubleClick: 更新提醒事件时保存失败");
        }
    }

}
