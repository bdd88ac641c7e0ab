/*
 * Schedules or cancels one AlarmManager alarm per stored reminder. After register, each
 * ReservedNotify event makes initAlarm load every reminder for the current UUID and hand those
 * with a positive effect time to a method chosen by type. That method computes the next trigger
 * Calendar and, when the entity's enable value is 1, sets the alarm, otherwise cancels it; daily
 * and custom reminders use repeating alarms, monthly and cycle reminders one-shot alarms. Every
 * alarm is a broadcast to RemindReceiver with action REMIND_CLOCK and the event id as request
 * code, so setting an event's alarm replaces its previous one and timedReminderCancel matches it
 * by id alone.
 */
package com.wellatec.ifertracker.ui.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.cycle.CycleManager;
import com.wellatec.ifertracker.notify.ReservedNotify;
import com.wellatec.ifertracker.data.AcrInfo;
import com.wellatec.ifertracker.data.AllGlobalData;
import com.wellatec.ifertracker.data.CycleInfo;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.util.TimeUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**提醒管理类,负责创建定时器
 */
public class RemindManager {
    private static final String TAG = "RemindManger";
    private static final boolean DEBUG = false;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;//一天的毫秒数
    private static final long DAY_SECONDS = 24 * 60 * 60L;//一天的秒数
    private static final int SECONDS_PER_HOUR = 60 * 60; // 3600 秒每小时
    private static final int SECONDS_PER_MINUTE = 60; // 60 秒每分钟。
    private static final int ZERO = 0;//0
    private static final long SECOND_MILLIS = 1000L;//1秒的毫秒数
    /**
     * Must be called before onEventMainThread receives anything; EventBus finds that handler by
     * its name and runs it on the main thread.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**接收到通知后再去设置各种闹钟
     * @param event      重置闹钟通知
     */
    public void onEventMainThread(ReservedNotify event) {
        if (event == null) {
            return;
        }
        initAlarm(WellatecApplication.appContext);
    }

    /**
     * 获取所有的提醒事件，然后遍历分别设置闹钟
     * @param context
     */
    public void initAlarm(Context context) {
        // The UUID selects which user's reminder table is read.
        String uuid = AppPrefHelper.getInstance().getUUID();
        RemindDataBaseManager manager = RemindDataBaseManager.getInstance(uuid);
        List<RemindEvent> remindEventList = manager.queryAllRemindEventAction();
            for (int i = 0; i < remindEventList.size(); i++) {
                RemindEvent entity = remindEventList.get(i);
                int effect_time = entity.getEffect_time();
                // Read once per event and compared with effect_time in the daily and monthly
                // paths, which treat both as seconds of the day.
                int nowHourAndMinute = TimeUtils.getNowHourAndMinute();
                // Events with an effect time of zero or less are skipped, and so is every event
                // when the current-time value is zero; a skipped event keeps whatever alarm it
                // already had.
                if (effect_time > ZERO && nowHourAndMinute > ZERO) {
                    int id = entity.getId();//ID
                    int type = entity.getType();//提醒事件类型
                    // Each branch does its own enable check, so disabling and cancelling happen
                    // inside the chosen method, not here.
                    switch (type) {
                        case 1:
                        case 2:   // 每日提醒
                            scheduleDailyRemind(context, entity, effect_time, nowHourAndMinute, id, type);
                            break;
                        case 3:
                        case 4:  // 周期相关的提醒
                            scheduleCycleRemind(context, entity, effect_time, id, type);
                            break;
                        case 5:  // 按月的提醒
                            scheduleMonthlyRemind(context, entity, effect_time, nowHourAndMinute, id);
                            break;
                        case 6:  //自定义的提醒
                            scheduleCustomRemind(context, entity, effect_time, id);
                            break;
                        default:
                            break;
                    }
                }
            }

    }



    /**
     * 该方法作用是对type = 6的提醒事情进行逻辑处理
     * 重复天数不为0但是时间点 <= 当前时间时，从起始日按重复天数推算出下一个未到的那一天按原时间点设置闹钟
     * @param context
     * @param entity
     * @param effect_time               当前事件的秒数
     * @param id                        当前事件的主键id
     */
    private void scheduleCustomRemind(Context context, RemindEvent entity, int effect_time, int id) {
        // Stays null when a one-time reminder has already passed; that branch sets enable to 2, so
        // the final check cancels instead of handing a null calendar to setRepeatingAlarm.
        Calendar calendar = null;
        if (entity.getRepeat_interval() == 0) {
            // 重复天数为 0 的时候进行处理
            long effectTimeMillis = effect_time * SECOND_MILLIS;
            // A one-time reminder is scheduled only while its moment is still in the future.
            if (effectTimeMillis > System.currentTimeMillis()) {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(effectTimeMillis);
                // Hour and minute are written back unchanged, so the only effect is to clear the
                // seconds; milliseconds stay.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
            }else{
                //重复天数为0,该次闹钟已经过期。把提醒的开关设置为 false，不再保存闹钟
                AppPrefHelper appPrefHelper = null;
                // If the preferences helper cannot be obtained, the method returns without
                // touching the database or the alarm.
                try {
                    appPrefHelper = AppPrefHelper.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (appPrefHelper == null){
                    RaiingLog.d(TAG + "remindType6: instance居然为null,不执行数据库操作");
                    return;
                }
                String saveUUID = appPrefHelper.getUUID();
                RemindDataBaseManager remindDataBaseManager = RemindDataBaseManager.getInstance(saveUUID);
                entity.setEnable(2);
                // Only the enable column is written; a failure is logged and the alarm is still
                // cancelled below.
                boolean isSuccess = remindDataBaseManager.updateRemindEventEnableAttrAction(id, entity.getEnable());
                if (!isSuccess) {
                    Log.e(TAG, "自定义提醒事件重复次数为0时,当已经过期后把该提醒开关设置为false! 失败了!  " + id);
                }
            }
        }else{
            // 重复天数不为 0 的时候的处理
            long currentTimeMillis = System.currentTimeMillis();
            // effect_time is an int of epoch seconds; multiplying by the long constant keeps the
            // product in long.
            long effectTimeMillis = effect_time * SECOND_MILLIS;
            if(effectTimeMillis>currentTimeMillis){
                //事件时间点没过时,把事件的时间点设置成提醒的时间
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(effectTimeMillis);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
            } else {
                //事件时间点已经过期了
                //1. 先计算重复天数之后的提醒点
                long intervalMillis = entity.getRepeat_interval() * DAY_MILLIS;
                // Jumps whole intervals past now: with the start on day 0 at 09:00, interval 7
                // days and now day 10 at 12:00, 10.125 / 7 gives 1, plus 1 gives 2, so the target
                // is day 14. An exact multiple also moves one interval ahead, so remindMillis is
                // always later than now.
                long remindMillis = effectTimeMillis + ((currentTimeMillis - effectTimeMillis) / intervalMillis + 1) * intervalMillis;
                // For example, with repeat 7 and a passed time, the next alarm is the next day on the
                // seven-day schedule from the start that is still ahead, at the event's original hour and minute.
                calendar = Calendar.getInstance();
                // Only the date is taken from remindMillis; hour and minute are re-read from the
                // original time, so adding fixed 24-hour multiples across a daylight-saving change
                // does not shift the alarm's clock time.
                calendar.setTimeInMillis(remindMillis);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // 在年月日之后还得取事件的小时、分钟
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTimeInMillis(effectTimeMillis);
                int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = timeCalendar.get(Calendar.MINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
            }

        }
        // 判断开关为true的时候设置闹钟
        if (entity.getEnable() == 1) {
            // The repeat interval in days becomes the alarm's repeat period, so later repeats are
            // spaced by fixed milliseconds from this first trigger.
            setRepeatingAlarm(context, calendar, entity.getRepeat_interval() * DAY_MILLIS, entity);
        } else {
            //开关为false的时候取消闹钟
            timedReminderCancel(context, id);
        }

    }

    /**
     * 创建日历提醒,并设置下一次月初时间
     *
     * @param context
     * @param entity
     * @param effect_time               提醒时间
     * @param nowHourAndMinute          当前时间（时间，分钟）
     * @param id                        事件id
     */
    private void scheduleMonthlyRemind(Context context, RemindEvent entity, int effect_time, int nowHourAndMinute, int id) {
        // Only repeat intervals 1 and 2 are scheduled: 1 targets the 1st of each month, and 2
        // targets both the 1st and the 15th.
        int repeat_interval = entity.getRepeat_interval();
        Calendar calendar = Calendar.getInstance();
        if (repeat_interval == 1|| repeat_interval == 2) {
        // 当号数大于1号，或等于1号又小于选择的时间,视为下个月,选择发送的是下个月的第一天,把时间设置为下个月
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || (effect_time <= nowHourAndMinute && calendar.get(Calendar.DAY_OF_MONTH) == 1)) {
                // Move into the next month before pinning the day to 1, unless today is the 1st
                // and the time is still ahead (the current minute counts as passed, so a firing
                // alarm's reschedule moves on).
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // For example, on 20 March, or on 1 March after the set time, the target becomes 1
                // April.
                calendar.add(Calendar.MONTH, 1);
            }
            // Also reached when today is the 1st and the time is still ahead, which keeps today's
            // date.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // 小时和分钟部分
            int hour = effect_time / SECONDS_PER_HOUR;
            int minute = (effect_time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            if (entity.getEnable() == 1) {
                // Months differ in length, so this fires once; RemindReceiver sets the next one.
                setExactAlarm(context, calendar, entity);
            } else {
                timedReminderCancel(context, id);
            }
        }

        // Built separately from the current time so it can be compared with the 1st-of-month
        // target computed above.
        Calendar newCalendar = Calendar.getInstance();
        if (repeat_interval == 2) {
            // 当号数大于15号，或等于15号又小于选择的时间,视为下个月,时间点设置为下个月的15号
            if (newCalendar.get(Calendar.DAY_OF_MONTH) > 15 || (newCalendar.get(Calendar.DAY_OF_MONTH) == 15 && effect_time <= nowHourAndMinute)) {
                // After the 15th, or on the 15th once the time has passed, the target moves to
                // next month's 15th.
                newCalendar.add(Calendar.MONTH, 1);
            }
            newCalendar.set(Calendar.DAY_OF_MONTH, 15);
            // 小时和分钟部分
            int hour = effect_time / SECONDS_PER_HOUR;
            int minute = (effect_time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            newCalendar.set(Calendar.HOUR_OF_DAY, hour);
            newCalendar.set(Calendar.MINUTE, minute);
            newCalendar.set(Calendar.SECOND, 0);

            if (entity.getEnable() == 1) {
                // Both dates share the reminder's one alarm: the 15th takes it only when it comes
                // before the next 1st, and the firing sets the other.
                if (newCalendar.before(calendar)) {
                    // Uses the same request code as the 1st-of-month alarm, so it replaces it: on
                    // the 10th this month's 15th wins, while on the 20th next month's 15th falls
                    // after the next 1st and the 1st stays set.
                    setExactAlarm(context, newCalendar, entity);
                }
            } else {
                timedReminderCancel(context, id);
            }
        }
    }

    /**
     * 当遇到排卵期，易孕期的时候，提醒天数需要转换成绝对的自然日
     *
     * @param context
     * @param entity
     * @param effect_time               提醒时间
     * @param id                        事件主键
     * @param type                      提醒事件类型
     */
    private void scheduleCycleRemind(Context context, RemindEvent entity, int effect_time, int id, int type) {
        // Without cycle data the method returns without setting or cancelling any alarm.
        AllGlobalData allGlobalData = CycleManager.getInstance().getAllGlobalData();
        if (allGlobalData == null) {
            RaiingLog.e(TAG + "updateCycleInfoAlarm--> 获取到的全部的周期数据为null");
            return;
        }

        CopyOnWriteArrayList<CycleInfo> cycleInfoList = allGlobalData.cycleInfoList;
        int size = cycleInfoList.size();
        // The second-to-last cycle gives the first candidate and the last cycle the fallback, so
        // both must exist.
        if (size < 2) {
            RaiingLog.e(TAG + "updateCycleInfoAlarm--> 获取到的周期个数小于2");
            return;
        }
        CycleInfo cycleInfo2 = cycleInfoList.get(size - 2);
        CycleInfo cycleInfo1 = cycleInfoList.get(size - 1);

        AcrInfo acrInfo2 = cycleInfo2.acrInfo;
        AcrInfo acrInfo1 = cycleInfo1.acrInfo;
        // If either cycle lacks acrInfo, nothing is scheduled or cancelled.
        if (acrInfo2 != null && acrInfo1 != null) {
            long specialDays = 0;

            // Type 3 targets the cycle's startTime and type 4 adds easyPregStartOffset - 1 days;
            // both are epoch seconds, since they are multiplied by SECOND_MILLIS below.
            if (type == 3) {
                specialDays = acrInfo2.startTime;
            } else {
                // easy_preg_start_offse属性是从1开始计数，如果是在该起始点，则单独展示。也就是说输出值 -1是准确的偏移量
                // 例如如果偏移为 1，那么实际上没有偏移，起始就是 当前周期的开始时间，所以应该为0，得 1-1
                specialDays = acrInfo2.startTime + (acrInfo2.easyPregStartOffset - 1) * DAY_SECONDS;
            }

            Calendar calendar = Calendar.getInstance();
            // The target day moves back by forward_time days and takes the reminder's time of day:
            // a start on the 20th, forward time 2 and effect_time 30600 give the 18th at 08:30.
            calendar.setTimeInMillis(specialDays * SECOND_MILLIS);
            calendar.add(Calendar.DAY_OF_MONTH, -entity.getForward_time());
            int newHour = effect_time / SECONDS_PER_HOUR;
            int minute = (effect_time - newHour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            calendar.set(Calendar.HOUR_OF_DAY, newHour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, ZERO);
            long calendarTimeInMillis = calendar.getTimeInMillis();
            long now = System.currentTimeMillis();
            // A past target falls back to the last cycle; if that is also past, the method returns
            // before the enable check, leaving any earlier alarm untouched.
            if (calendarTimeInMillis <= now) {
                // 已经过期时改用最后一个周期计算
                if (type == 3) {
                    specialDays = acrInfo1.startTime;
                } else {
                    specialDays = acrInfo1.startTime + (acrInfo1.easyPregStartOffset - 1) * DAY_SECONDS;
                }
                calendar.setTimeInMillis(specialDays * SECOND_MILLIS);
                calendar.add(Calendar.DAY_OF_MONTH, -entity.getForward_time());
                calendar.set(Calendar.HOUR_OF_DAY, newHour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, ZERO);
                long timeInMillis = calendar.getTimeInMillis();
                if (timeInMillis <= now) {
                    return;
                }
            }
            if (entity.getEnable() == 1) {
                setExactAlarm(context, calendar, entity);
            } else {
                timedReminderCancel(context, id);
            }
        }
    }

    /**
     * 设置每日提醒的闹钟,今天的时间点已过则从明天开始
     *
     * @param context
     * @param entity
     * @param effect_time           每日提醒的时间(秒)
     * @param nowHourAndMinute      当前的时间
     * @param id                    事件的主键
     * @param type                  提醒事件类型
     */
    private void scheduleDailyRemind(Context context, RemindEvent entity, int effect_time, int nowHourAndMinute, int id, int type) {
        Calendar calendar;
        long now = System.currentTimeMillis();
        // An equal value counts as passed and moves the reminder to tomorrow.
        if (effect_time > nowHourAndMinute) {// effect_time
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = effect_time / SECONDS_PER_HOUR;
            int minute = (effect_time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        } else {
            calendar = Calendar.getInstance();
            // Adds 24 hours to now in milliseconds and then replaces only the time of day, giving
            // tomorrow at the reminder's hour and minute.
            long totalSeconds = now + DAY_MILLIS;
            calendar.setTimeInMillis(totalSeconds);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = effect_time / SECONDS_PER_HOUR;
            int minute = (effect_time - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        }


        if (entity.getEnable() == 1) {
            // Repeats every 24 hours from the first trigger.
            setRepeatingAlarm(context, calendar, DAY_MILLIS, entity);
        } else {
            timedReminderCancel(context, id);
        }
    }

    /**
     * 设置隔一定时间间隔的重复闹钟
     *
     * @param context
     * @param calendar
     * @param intervalMillis 重复的时间间隔(毫秒)
     * @param entity         提醒实体类
     */
    private static void setRepeatingAlarm(Context context, Calendar calendar, long intervalMillis, RemindEvent entity) {
        // Without an entity no intent can be built, so nothing is scheduled.
        if (entity == null) {
            Log.e(TAG, "timedOneReminder: 提醒事件的实体为null,不能发送广播");
            return;
        }
        // Action, target class and request code must match timedReminderCancel for a cancel to
        // find this alarm; the entity extra takes no part in that match.
        Intent intent = new Intent();
        intent.setAction("REMIND_CLOCK");
        intent.setClass(context, RemindReceiver.class);
        intent.putExtra("RemindEntity", entity);
        // FLAG_UPDATE_CURRENT refreshes the extra of an existing PendingIntent with the same id,
        // so the receiver gets the latest entity.
        PendingIntent sender = PendingIntent.getBroadcast(context, entity.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; the first trigger is the
        // calendar's millisecond value.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, sender);
        String alarmDesStatic = "提醒的最终TimedReminder-> " +
                "  year:  " + calendar.get(Calendar.YEAR) +
                "  month:  " + calendar.get(Calendar.MONTH) +
                "  day:  " + calendar.get(Calendar.DAY_OF_MONTH) +
                "  hour:　" + calendar.get(Calendar.HOUR_OF_DAY) +
                "　　minute：　" + calendar.get(Calendar.MINUTE) +
                "  second：　" + calendar.get(Calendar.SECOND) +
                "毫秒值: " + calendar.getTimeInMillis();
    }

    /**
     * 设置指定时间的闹钟
     * @param context
     * @param calendar
     * @param entity        设置闹钟执行的提醒对象
     */
    private static void setExactAlarm(Context context, Calendar calendar, RemindEvent entity) {
        if (entity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("REMIND_CLOCK");
        intent.setClass(context, RemindReceiver.class);
        intent.putExtra("RemindEntity", entity);
        // Same request code and intent as setRepeatingAlarm, so a one-shot alarm replaces a
        // repeating one for the same id and the reverse.
        PendingIntent sender = PendingIntent.getBroadcast(context, entity.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 在指定时刻触发一次
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        String alarmDesStatic = calendar.getTimeInMillis() + " year->" + calendar.get(Calendar.YEAR) +
                " month->" + calendar.get(Calendar.MONTH) +
                " day->" + calendar.get(Calendar.DAY_OF_MONTH) +
                " hour->" + calendar.get(Calendar.HOUR_OF_DAY) +
                " minute->" + calendar.get(Calendar.MINUTE);

    }

    /**
     * 取消该提醒的所有定时器
     *
     * @param context
     * @param id
     */
    public static void timedReminderCancel(Context context, int id) {
        // Carries no extra; PendingIntent matching ignores extras, so this equals the intent used
        // when the alarm was set.
        Intent intent = new Intent();
        intent.setAction("REMIND_CLOCK");
        intent.setClass(context, RemindReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes the matching alarm whether it was set as repeating or one-shot.
        am.cancel(sender);
    }
}
