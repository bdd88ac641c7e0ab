/*
 * Turns a reminder broadcast into a status-bar notification. onReceive takes the serialized
 * RemindEvent from the "RemindEntity" extra, and notification builds the title and text from its
 * type. User-defined type 6 shows its stored name with its time and repeat text; types 1 to 5 show
 * fixed strings. Tapping the notification opens MainActivity. For type 5 the receiver also calls
 * RemindManager.initAlarm after posting.
 */
package com.wellatec.ifertracker.ui.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.ui.MainActivity;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.util.TimeUtils;

import java.util.Date;

/**
 * @des 接收提醒广播并显示通知
 */
public class RemindReceiver extends BroadcastReceiver {
    private static final String TAG = "RemindReceiver";
    public RemindReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RemindEvent entity = (RemindEvent) intent
                .getSerializableExtra("RemindEntity");
        // A missing extra is only logged, so there is no notification and no initAlarm call.
        if (null == entity) {
            Log.e(TAG, "onReceive: 提醒实体为null,不做处理");
            return;
        }
        Log.d(TAG, "onReceive: REMIND_CLOCK" + entity.toString());
        notification(context, entity);
        // A monthly reminder's alarm fires once; reschedule to set its next date.
        if (entity.getType() == 5) {
            // Uses the application context rather than the receiver's. It runs after the
            // notification is posted, so a failure here comes too late to stop the notification.
            new RemindManager().initAlarm(WellatecApplication.appContext);
        }
    }
    /**
     * 显示提醒通知
     */
    public void notification(Context context, RemindEvent item) {
        /** 通知栏标题 */
        String title = getRemindTitle(item,context);
        // effectTime and subTitle reach the notification only for type 6; other types take their
        // text from getTips.
        String effectTime = getEffectTime(item);
        String subTitle = getRemindSubtitle(context,item);
        /** 通知管理器 */
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        /** 通知构造器 */
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        // For type 6 the content text joins time and repeat text with a single space; the ticker
        // repeats the title.
        mBuilder.setContentTitle(title)
                .setContentText(
                        item.getType() == 6 ?effectTime+" " +subTitle:getTips(item.getType(),context))
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(
                R.drawable.setting_icon_about_logo);
        Intent mIntent = new Intent(context,
                MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP with
        // SINGLE_TOP brings back an existing MainActivity instead of stacking another one.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every reminder uses request code 0, so FLAG_UPDATE_CURRENT updates one shared
        // PendingIntent. The intent carries no extras, so all taps behave alike.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_icon_about_logo);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setAutoCancel(true);
        // The reminder id is used as the notification id: a reminder that fires again replaces its
        // own earlier notification, while different reminders appear side by side.
        mNotificationManager.notify(item.getId(),
                mBuilder.build());
    }

    /**
     * Type 6 takes its title from custom_name in the JSON remark; the title is empty when the name
     * is missing or the parse returns null. Types 1 to 5 use fixed strings, and any other type
     * gets an empty title.
     */
    private String getRemindTitle(RemindEvent entity ,Context context) {
        String title = "";
        if (entity.getType() == 6){
            RemindRemark remark = JSON.parseObject(entity.getRemark(),RemindRemark.class);
            if (remark != null){
                title = TextUtils.isEmpty(remark.getCustom_name())?"":remark.getCustom_name();
            }else {
                Log.e(TAG, "dealLogicAfterInitView: 自定义提醒解析字符串获得的实体remindRemark为null");
            }
        }else {
            switch (entity.getType()){
                case 1:
                    title = context.getResources().getString(R.string.remind_button_wear);
                    break;
                case 2:
                    title = context.getResources().getString(R.string.remind_button_data);
                    break;
                case 3:
                    title = context.getResources().getString(R.string.remind_button_period);
                    break;
                case 4:
                    title = context.getResources().getString(R.string.remind_button_fertile);
                    break;
                case 5:
                    title = context.getResources().getString(R.string.remind_button_battery);
                    break;
            }
        }

        return title;
    }
    /**
     * 获取提醒类型对应的提示文字
     */
    public String getTips(int type,Context context) {
        String title = "";
        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.remind_hint_wear);
                break;
            case 2:
                title = context.getResources().getString(R.string.remind_hint_uploadData);
                break;
            case 3:
                title = context.getResources().getString(R.string.remind_hint_periodCome);
                break;
            case 4:
                title = context.getResources().getString(R.string.remind_hint_fertileCome);
                break;
            case 5:
                title = context.getResources().getString(R.string.remind_hint_changeBattery);
                break;
        }
        return title;
    }
    private String getEffectTime(RemindEvent entity) {
        String effectTime = "";
        int i = entity.getEffect_time();
        // A non-positive time logs and yields an empty string. Type 6 stores seconds since the
        // epoch and is widened with 1000L before becoming a Date, which avoids int overflow. Other
        // types go to TimeUtils.secondsToHourMiunute.
        if (i > 0) {
            // 获得提醒时间
            effectTime = entity.getType() == 6 ? DateUtils.getTimeYMDHM(new Date(entity.getEffect_time() * 1000L)): TimeUtils.secondsToHourMiunute(entity.getEffect_time());
        } else {
            Log.e(TAG, "getEffectTime: 获得的提醒时间<0,无效");
        }
        return effectTime;
    }
    /**
     * Follows the same type rules as the repeat row in RemindInfoActivity. Types 3, 4 and unknown
     * types give an empty string, and type 5 accepts only interval 1 or 2.
     */
    private String getRemindSubtitle(Context context,RemindEvent entity) {
        String text = "";
        int remindType = entity.getType();
        if (remindType == 6){
            text = getCustomRepeatText(context,entity);
        }else if (remindType == 1 || remindType == 2) {
            text = context.getResources().getString(R.string.addRemind_repeat_content_2);
        } else if (remindType == 5) {
            int interval = entity.getRepeat_interval();
            if (interval == 1) {
                text = context.getResources().getString(R.string.editRemind_alert_repeat_time1);
            } else if (interval == 2) {
                text = context.getResources().getString(R.string.editRemind_alert_repeat_time2);
            } else {
                Log.e(TAG, "getRepeatTimes: 更换电池的提醒频次获取值错误" + " entity.getRepeat_interval(): " + interval);
            }
        }
        return text;
    }
    /**
     * Decodes the values written by RemindAddPresenter.showRepeatPicker: 0, 1, 7, 30 and 365 pick
     * the five repeat strings. Anything else logs and returns empty, which leaves just the time
     * and a trailing space in the type 6 text.
     */
    private String getCustomRepeatText(Context context,RemindEvent event) {
        String repeat = "";
        int i = event.getRepeat_interval();
        switch (i) {
            case 0:
                repeat = context.getResources().getString(R.string.addRemind_repeat_content_1);
                break;
            case 1:
                repeat = context.getResources().getString(R.string.addRemind_repeat_content_2);
                break;
            case 7:
                repeat = context.getResources().getString(R.string.addRemind_repeat_content_3);
                break;
            case 30:
                repeat = context.getResources().getString(R.string.addRemind_repeat_content_4);
                break;
            case 365:
                repeat = context.getResources().getString(R.string.addRemind_repeat_content_5);
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 entity.getRepeat_interval()  " + event.getRepeat_interval());
                break;
        }
        return repeat;
    }

}
