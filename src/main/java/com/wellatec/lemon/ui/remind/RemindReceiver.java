/*
 * Turns a reminder alarm broadcast into a system notification. onReceive reads the RemindEntity
 * from the "RemindEntity" extra and hands it to notification. The title comes from the reminder
 * type or, for custom reminders, from the JSON remark. The body is either the time plus the repeat
 * text (type 6) or a fixed hint per type. Tapping the notification opens MainActivity and
 * dismisses the notification, and the reminder id serves as the notification id.
 */
package com.wellatec.lemon.ui.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.data.model.RemindEntity;
import com.wellatec.lemon.util.DateUtil;
import com.wellatec.lemon.util.TimeUtil;
import com.wellatec.lemon.ui.MainActivity;

import java.util.Date;

/**
 * <p>Description:提醒闹钟广播的接收者 </p>
 */
public class RemindReceiver extends BroadcastReceiver {
    private static final String TAG = "RemindReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得从广播中携带的提醒实体
        RemindEntity entity = (RemindEntity) intent.getSerializableExtra("RemindEntity");
        // A broadcast without the entity posts nothing.
        if (entity == null) {
            Log.e(TAG, "onReceive: 提醒实体为null,不做处理");
        } else {
            Log.d(TAG, "onReceive: REMIND_CLOCK" + entity.toString());
            //处理notification 通知处理
            this.notification(context, entity);
        }
    }

    /*
      * 系统通知
      * */
    public void notification(Context context, RemindEntity entity) {

        /** 指定提醒内容 **/
        String title = getRemindTitle(entity, context);//提醒名称
        String hHan_mm = getEffectTimeText(entity);//提醒时间
        // Time and repeat text are computed for every type, but only the custom-reminder body uses
        // them.
        String repeatDes = getRepeatDescription(context, entity);//重复描述

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        //设置消息的展示样式 , Android原始样式
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        // Ticker and title share the reminder name. For type 6 the body reads "<time> <repeat>",
        // and for other types getTips supplies a fixed hint.
        nBuilder.setContentTitle(title)
                .setContentText(entity.getType() == 6 ? (hHan_mm + " " + repeatDes) : this
                        .getTips(entity.getType(), context)).setTicker(title)//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                // 优先级
                .setPriority(Notification.PRIORITY_DEFAULT)
                // true，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)//设置默认的振动
                .setSmallIcon(R.drawable.setting_icon_about_logo);

        // NEW_TASK is needed because a receiver context has no activity task. CLEAR_TOP with
        // SINGLE_TOP brings back an existing MainActivity instead of stacking a new one.
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent,
        // since every one opens the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(pendingIntent);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_icon_about_logo));
        //点击通知后自动消失
        nBuilder.setAutoCancel(true);
        Notification notification = nBuilder.build();
        // Using the reminder id as the notification id means a later alarm for the same reminder
        // replaces its earlier notification, while different reminders appear side by side.
        int notification_Id = entity.getId();
        manager.notify(notification_Id, notification);
    }

    /**
     * 获得提醒的名称内容
     *
     * @param entity 提醒实体
     * @return 提醒名称
     */
    private String getRemindTitle(RemindEntity entity, Context context) {
        // Unknown types, and custom reminders whose remark fails to parse or has no custom name,
        // give an empty title.
        String mTitle = "";
        //提醒名称 描述
        if (entity.getType() == 6) {
            RemindRemark remindRemark = JSON.parseObject(entity.getRemark(), RemindRemark.class);
            if (remindRemark != null) {
                mTitle = TextUtils.isEmpty(remindRemark.getCustom_name()) ? "" : remindRemark.getCustom_name();
            } else {
                Log.e(TAG, "dealLogicAfterInitView: 自定义提醒解析字符串获得的实体remindRemark为null");
            }
        } else {
            switch (entity.getType()) {
                case 1://戴上设备提醒
                    mTitle = context.getResources().getString(R.string.remind_button_wear);
                    break;
                case 2: //同步数据提醒
                    mTitle = context.getResources().getString(R.string.remind_button_data);
                    break;
                case 3://经期提醒
                    mTitle = context.getResources().getString(R.string.remind_button_period);
                    break;
                case 4: //受孕提醒
                    mTitle = context.getResources().getString(R.string.remind_button_fertile);
                    break;
                case 5: //更换电池提醒
                    mTitle = context.getResources().getString(R.string.remind_button_battery);
                default:
                    break;
            }

        }
        return mTitle;
    }

    /**
     * 根据类型获得提醒的提示文字
     *
     * @param type 提醒类型
     * @return 提示文字
     */
    public String getTips(int type, Context context) {
        // Types outside 1 to 5, including custom reminders, get an empty hint.
        String tips = "";
        switch (type) {
            case 1://穿戴设备提醒
                tips = context.getResources().getString(R.string.remind_hint_wear);
                break;
            case 2: //同步数据提醒
                tips = context.getResources().getString(R.string.remind_hint_uploadData);
                break;
            case 3://经期提醒
                tips = context.getResources().getString(R.string.remind_hint_periodCome);
                break;
            case 4: //受孕提醒
                tips = context.getResources().getString(R.string.remind_hint_fertileCome);
                break;
            case 5: //更换电池提醒
                tips = context.getResources().getString(R.string.remind_hint_changeBattery);
                break;
            default:
                break;
        }
        return tips;
    }

    /**
     * 获得提醒的提醒的时间内容
     *
     * @param entity 提醒实体
     * @return 提醒时间
     */
    private String getEffectTimeText(RemindEntity entity) {
        String mTimeText = "";
        //提醒时间 描述
        if (entity.getEffect_time() > 0) {
            if (entity.getType() == 6) {
                // Custom reminders always format through DateUtil here, whatever the language. The
                // seconds value is scaled to milliseconds in long arithmetic.
                mTimeText = DateUtil.getTimeYMDHM(new Date(entity.getEffect_time() * 1000L));
            } else {
                // Built-in reminders format effect_time through TimeUtil.secondsToHourMiunute.
                mTimeText = TimeUtil.secondsToHourMiunute(entity.getEffect_time());
            }
        } else {
            // A time of zero or less yields an empty string, so a custom body then starts with the
            // separating space.
            Log.e(TAG, "getEffectTime: 获得的提醒时间<0,无效");
        }
        return mTimeText;
    }

    /**
     * 获得重复的说明
     *
     * @param entity 提醒实体
     * @return 重复说明
     */
    private String getRepeatDescription(Context context, RemindEntity entity) {

        String mRepeatText = "";
        int type = entity.getType();

        // Types 3 and 4 match none of the branches and return an empty string.
        if (type == 6) {
            //具体获得重复间隔
            mRepeatText = getRepeatIntervalText(context, entity);
        } else {
            //设备和同步提醒，直接显示为“每天”，不显示具体间隔天数
            if (type == 1 || type == 2) {
                //重复描述
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_2);
            } else if (type == 5) {
                //更换电池提醒
                int repeat_interval = entity.getRepeat_interval();
                // Battery intervals 1 and 2 pick between two frequency texts. Other values are
                // logged and return empty.
                if (repeat_interval == 1) {
                    mRepeatText = context.getResources().getString(R.string.editRemind_alert_repeat_time1);
                } else if (repeat_interval == 2) {
                    mRepeatText = context.getResources().getString(R.string.editRemind_alert_repeat_time2);
                } else {
                    Log.e(TAG, "getRepeatTimes: 更换电池的提醒频次获取值错误 entity.getRepeat_interval(): " + repeat_interval);
                }
            }
        }
        return mRepeatText;
    }

    /**
     * 获得自定义提醒的重复间隔的说明
     *
     * @param entity 提醒实体
     * @return 重复间隔的说明
     */
    private String getRepeatIntervalText(Context context, RemindEntity entity) {

        String mRepeatText = "";
        // The interval counts days: 0 once, 1 daily, 7 weekly, 30 monthly, 365 yearly. Any other
        // value, such as 14, returns empty.
        switch (entity.getRepeat_interval()) {
            case 0:
                //只提醒一次
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_1);
                break;
            case 1:
                //每天
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_2);
                break;
            case 30:
                //每月
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_4);
                break;
            case 7:
                //每周
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_3);
                break;
            case 365:
                //每年
                mRepeatText = context.getResources().getString(R.string.addRemind_repeat_content_5);
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 entity.getRepeat_interval()  " + entity.getRepeat_interval());
                break;
        }
        return mRepeatText;
    }

}
