/*
 * Shows the user's reminders as rows with a label, a one-line summary and an on/off switch, and
 * writes switch changes back to the reminder database. getView builds the label and summary from
 * each RemindEvent's type, remark, repeat interval, forward time and effect time. Flipping a
 * switch starts a worker thread that updates the enable flag through RemindDataBaseManager,
 * updates the in-memory event on success and then calls RemindManager.initAlarm. When a database
 * update fails, a message to the handler redraws the list so the switch is reset from the stored
 * value.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.ui.remind.RemindManager;
import com.wellatec.ifertracker.ui.remind.RemindRemark;
import com.wellatec.ifertracker.ui.widget.SlideSwitchView;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 功能:提醒列表的
 */

public class RemindAdapter extends BaseAdapter {

    private Context context;
    private List<RemindEvent> items;
    /**
     * Holds one row view per position for the adapter's whole life. getView ignores convertView
     * and reuses only the view cached for its own position.
     */
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    /**
     * Opened for the UUID of the account that is current when the adapter is built.
     */
    private final RemindDataBaseManager remindDao;
    /**
     * Declared long, so int second values multiplied by it become long instead of overflowing int;
     * 2,000,000,000 seconds × 1000 would not fit in an int.
     */
    private final static long MILLIS_PER_SECOND = 1000;
    private static final int MSG_REFRESH = 0;


    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the adapter. The worker threads use it to get notifyDataSetChanged run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    notifyDataSetChanged();
                    break;
            }
        }
    };
    private static final String TAG = "RemindAdapter";

    public RemindAdapter(Context context, List<RemindEvent> items) {
        this.context = context;
        this.items = items;
        remindDao = RemindDataBaseManager.getInstance(AccountManager.getInstance().getUUID());
    }

    /**
     * Only swaps the reference, so callers must call notifyDataSetChanged. Cached row views stay
     * keyed by position and are rebound on the next getView.
     */
    public void setData(List<RemindEvent> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemindEvent getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RemindEvent remindEntity = items.get(position);
        RemindHolder remindHolder = null;
        // The first bind of a position inflates and caches a new row. Later binds of that position
        // reuse it and only refresh its contents below.
        if (viewCache.get(position) == null) {
            Log.e(TAG, "position1 = " + position);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.activity_remind_list_item, null);
            remindHolder = new RemindHolder();
            remindHolder.labelView = (TextView) convertView.findViewById(R.id.remind_list_item_label_tv);
            remindHolder.infoView = (TextView) convertView.findViewById(R.id.remind_list_item_info_tv);
            remindHolder.switchView = (SlideSwitchView) convertView.findViewById(R.id.remind_list_item_switch_ssv);
            viewCache.put(position, convertView);
            convertView.setTag(remindHolder);
        } else {
            Log.e(TAG, "position2 = " + position);
            convertView = viewCache.get(position);
            remindHolder = (RemindHolder) convertView.getTag();
        }

        // An enable value of 1 means on; any other value, such as the 2 written by close, shows
        // off.
        remindHolder.switchView.setState(remindEntity.getEnable() == 1);
        // Set again on each bind so the listener captures this position's event object.
        remindHolder.switchView.setSlideListener(new SlideSwitchView.SlideListener() {
            @Override
            public void open(SlideSwitchView slideSwitchView) {
                // The database write runs off the calling thread. On failure the event keeps its
                // old enable value, so the posted redraw resets the switch from it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean result = remindDao.updateRemindEventEnableAttrAction(remindEntity.getId(),
                                1);
                        if (result) {
                            // The in-memory event changes only after the database has accepted the
                            // write, keeping the two in step.
                            remindEntity.setEnable(1);
                            //如果是自定义提醒, 如果过期了并且重复次数为0的话, 把提醒改到当天
                            adjustExpiredEffectTime(remindEntity);
                            // The effect time is adjusted first, then alarms are rebuilt using the
                            // application context, not the adapter's context.
                            new RemindManager().initAlarm(WellatecApplication.appContext);
                            Log.d(TAG, "open: 更新提醒事件的开属性成功!  " + remindEntity.getId() + "  " +
                                    remindEntity.getEnable());
                        } else {
                            handler.sendEmptyMessage(MSG_REFRESH);
                            Log.e(TAG, "open: 更新提醒事件的开属性失败!  " + remindEntity.getId() + "  " +
                                    remindEntity.getEnable());
                        }

                    }
                }.start();
            }

            @Override
            public void close(SlideSwitchView slideSwitchView) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean b1 = remindDao.updateRemindEventEnableAttrAction(remindEntity.getId(),
                                2);
                        if (b1) {
                            // 2 is the value close stores for off; the success path posts no
                            // redraw.
                            remindEntity.setEnable(2);
                            new RemindManager().initAlarm(WellatecApplication.appContext);
                            Log.d(TAG, "open: 更新提醒事件的关属性成功!  " + remindEntity.getId() + "  " +
                                    remindEntity.getEnable());
                        } else {
                            handler.sendEmptyMessage(MSG_REFRESH);
                            Log.e(TAG, "open: 更新提醒事件的关属性失败!  " + remindEntity.getId() + "  " +
                                    remindEntity.getEnable());
                        }

                    }
                }.start();
            }
        });

        if (null != items && items.size() > 0) {

            //处理标签
            String remark = remindEntity.getRemark();
            // The label is only written when the remark is non-empty; otherwise the row keeps
            // whatever its label view already held.
            if (!TextUtils.isEmpty(remark)) {
                if (remindEntity.getType() == 6) {
                    // Type 6 takes its label from the custom_name field of the JSON remark; types
                    // 1 to 5 use fixed string resources.
                    RemindRemark remindRemark = JSON.parseObject(remark, RemindRemark.class);
                    remindHolder.labelView.setText(remindRemark.getCustom_name());

                } else {
                    switch (remindEntity.getType()) {
                        case 2:
                            remindHolder.labelView.setText(context.getResources().getString(R.string.remind_button_data));
                            break;
                        case 3:    // 经前经期提醒
                            remindHolder.labelView.setText(context.getResources().getString(R.string.remind_button_period));
                            break;
                        case 4:     // 排卵期提醒
                            remindHolder.labelView.setText(context.getResources().getString(R.string.remind_button_fertile));
                            break;
                        case 5:      // 电量提醒
                            remindHolder.labelView.setText(context.getResources().getString(R.string.remind_button_battery));
                            break;

                        case 1:     // 佩戴提醒
                            remindHolder.labelView.setText(context.getResources().getString(R.string.remind_button_wear));
                            break;
                        default:
                            break;
                    }
                }
            }

            //处理信息
            Log.d(TAG, "getView: remindEntity.getEnable():" + remindEntity.getEnable());
            if (remindEntity.getType() == 6) {
                RemindRemark remindRemark = JSON.parseObject(remindEntity.getRemark(), RemindRemark.class);
                if (remindRemark != null) {

                    // The effect time is stored in seconds, and 1000L keeps the millisecond
                    // product in long range.
                    String timeYMDHM = DateUtils.getTimeYMDHM(new Date(remindEntity.getEffect_time() * 1000L));
                    // The summary is the repeat text followed by the remind_comma string formatted
                    // with the date and time; an unknown interval adds nothing.
                    String repeatContent = getRepeatText(context, remindEntity);
                    String gotConnect = context.getString(R.string.remind_comma, timeYMDHM);
                    String infoText = (TextUtils.isEmpty(repeatContent) ? "" : repeatContent) + gotConnect;
                    remindHolder.infoView.setText(infoText);

                } else {
                    Log.e(TAG, "dealLogicAfterInitView: 自定义提醒解析字符串获得的实体remindRemark为null");
                }

            } else if (remindEntity.getType() == 5) {
                String repeatTimes = "";
                // For type 5, only intervals 1 and 2 have a text; any other value leaves just the
                // formatted time.
                if (remindEntity.getRepeat_interval() == 1) {
                    repeatTimes = context.getResources().getString(R.string.editRemind_alert_repeat_time1);
                } else if (remindEntity.getRepeat_interval() == 2) {
                    repeatTimes = context.getResources().getString(R.string.editRemind_alert_repeat_time2);
                }

                // Here the effect time goes to TimeUtils.secondsToHourMiunute for an
                // hour-and-minute text instead of a full date.
                String time = TimeUtils.secondsToHourMiunute(remindEntity.getEffect_time());
                String gotConnect = context.getString(R.string.remind_comma, time);
                String infoText = repeatTimes + gotConnect;
                remindHolder.infoView.setText(infoText);

            } else if (remindEntity.getType() == 3
                    || remindEntity.getType() == 4) {

                // A forward time of 1 uses the singular string and any other value the plural one,
                // both formatted with the number; for example, 3 selects
                // remind_button_forwardTimes with 3.
                String forwardTimes = remindEntity.getForward_time() == 1 ? context.getString(R.string.remind_button_forwardTime, remindEntity.getForward_time()) :
                        context.getString(R.string.remind_button_forwardTimes, remindEntity.getForward_time());
                String time = TimeUtils.secondsToHourMiunute(remindEntity.getEffect_time());
                String gotConnect = context.getString(R.string.remind_comma, time);
                String infoText = forwardTimes + gotConnect;
                remindHolder.infoView.setText(infoText);

            } else if (remindEntity.getType() == 1
                    || remindEntity.getType() == 2) {
                // Types 1 and 2 always show the same repeat text that getRepeatText gives for an
                // interval of 1.
                String repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_2);
                String time = TimeUtils.secondsToHourMiunute(remindEntity.getEffect_time());
                String gotConnect = context.getString(R.string.remind_comma, time);
                String infoText = repeatTimes + gotConnect;
                remindHolder.infoView.setText(infoText);
            }
        }

        return convertView;
    }

    /**
     * Maps the repeat interval to its text: 0, 1, 7, 30 and 365 each have a string, and any other
     * value is logged and yields an empty string.
     */
    private String getRepeatText(Context context, RemindEvent remindEntity) {


        String repeatTimes = "";
        switch (remindEntity.getRepeat_interval()) {
            case 0:
                repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_1);
                break;
            case 1:
                repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_2);
                break;
            case 7:
                repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_3);
                break;
            case 30:
                repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_4);
                break;
            case 365:
                repeatTimes = context.getResources().getString(R.string.addRemind_repeat_content_5);
                break;
            default:
                Log.e(TAG, "repeatTimes: 初始化获得的重复次数不正确 entity.getRepeat_interval()  " + remindEntity.getRepeat_interval());
                break;

        }
        return repeatTimes;
    }


    private static class RemindHolder {

        TextView labelView;
        TextView infoView;
        SlideSwitchView switchView;
    }

    /**
     * 功能:  adjustExpiredEffectTime 首先判断是否是过期,不过期直接返回; 如果是已过期,判断是否是自定义提醒,不是的话直接返回;
     */
    private void adjustExpiredEffectTime(RemindEvent remindEntity) {

        //首先判断是否是过期,不过期直接返回; 如果是已过期,判断是否是自定义提醒,不是的话直接返回;
        int type = remindEntity.getType();
        // Runs on the worker thread started by open. The move applies only when the type is 6, the
        // repeat interval is 0 and the stored time is at or before now.
        int repeat_interval = remindEntity.getRepeat_interval();
        int effect_time = remindEntity.getEffect_time();

        long timeMillis = System.currentTimeMillis();
        if (type == 6 && repeat_interval == 0
                && (effect_time * MILLIS_PER_SECOND) <= timeMillis) {
            //如果是过期的提醒,调整为当天的时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(remindEntity.getEffect_time() * MILLIS_PER_SECOND);
            // Keeps only the old hour and minute, then places them on today's date with seconds
            // set to 0.
            int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour_of_day);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            Log.d(TAG, "updateRemind: 过期,调整为今天的提醒时分 calendar: " + calendar.getTimeInMillis());
            // Worked example: an old time of 08:30 checked at 10:00 gives today at 08:30, which
            // has already passed, so it becomes tomorrow at 08:30. Checked at 07:00, it stays
            // today at 08:30.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
                Log.d(TAG, "updateRemind: 如果调整为今天的提醒时分时,提醒还是过期的话,把时间再加一天 calendar: " + calendar.getTimeInMillis());
            }
            // The division drops the milliseconds left over from the current time, so the stored
            // seconds still end at 0. The result is stored as int seconds.
            boolean result = remindDao.updateRemindEventEffectTimeAttrAction(remindEntity.getId(), (int) (calendar.getTimeInMillis() / MILLIS_PER_SECOND));
            if (result) {
                remindEntity.setEffect_time((int) (calendar.getTimeInMillis() / MILLIS_PER_SECOND));
                Log.d(TAG, "run: 自定义提醒,重复次数为0的话,如果打开时更新数据库成功!");
            } else {
                // On failure the event keeps its old time and a redraw is posted, while the enable
                // flag has already been written as 1.
                handler.sendEmptyMessage(MSG_REFRESH);
                Log.e(TAG, "run: 自定义提醒,重复次数为0的话,如果打开时更新数据库失败!");
            }
        }

    }

}
