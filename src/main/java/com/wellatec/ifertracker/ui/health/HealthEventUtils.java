/*
 * Static helpers for the health record screen. They load a day's records on a worker thread and
 * hand them to the activity on the UI thread. They write or delete a single event through the
 * event manager's offline calls, then post a TimestampEvent on the default EventBus. They also
 * drive the sleep-time picker, whose methods share one scheme: unixTime is in seconds and is
 * multiplied by 1000 before use as epoch milliseconds. setPickerDefaultTime seeds the opening
 * time, and clampSelectedTime runs on every scroll and on the final selection to keep the time
 * inside the allowed window. getImageViewResourceId is a pure lookup from event type and value to
 * a selected or normal drawable.
 */
package com.wellatec.ifertracker.ui.health;

import android.support.annotation.Nullable;
import android.util.Log;

import com.bigkoo.pickerview.i;
import com.bigkoo.pickerview.view.c_2;
import com.meldarix.array.CollectionUtils;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.manager.LemonEventManager;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.event.TimestampEvent;
import com.wellatec.ifertracker.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * description : 事件保存操作类
 */

public class HealthEventUtils {

    /**
     * Tag for the android.util.Log calls in this class; the EventLog call in createOrUpdateEvent
     * does not use it.
     */
    private static final String logTag = "com.wellatec.ifertracker.ui.health.e";
    public static long selectedTime;

    /**
     * desc: 初始化所有的健康记录的显示View，以适配不同记录的显示
     */
    public static void initHealthyView(final HealthyInformationActivity activity,
                                       final long unixTime) {
        // Both queries run on a newly started background thread, and only the view update is
        // posted back to the UI thread. No handle to the thread is kept, so nothing can wait on it
        // or cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LemonEventManager mgr = CommonUtils.getEventLemonManagerInstance();
                // definedText is written directly from the worker thread, before the record list
                // query runs and before anything is posted to the UI thread.
                activity.definedText = mgr.queryCustomContent(unixTime);
                // The records are queried with the same unixTime, in seconds, as the custom
                // content. The list is final so the UI runnable below can capture it.
                final ArrayList<UserEventEntity> list = mgr.queryHealthyRecordEventListByTime(unixTime);
                // View changes must happen on the UI thread, so the decision between reset and
                // update is posted there rather than made on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CollectionUtils.isEmpty(list)) {
                            Log.d(logTag, "\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u5230\u7684\u4e8b\u4ef6\u4e3a\u7a7a");
                            // When no records come back, the activity falls back to its default
                            // views instead of passing an empty result to the presenter.
                            activity.resetToDefaults();
                        } else {
                            activity.presenter.updateEventUI(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 更新事件-->>离线保存后发送刷新通知
     */
    public static void createOrUpdateEvent(int eventType, long unixTime, String content) {
        // Edits the most recent stored event of this type at unixTime if there is one, and
        // otherwise creates a new one. It then saves the event offline and notifies listeners; all
        // of this runs on the caller's thread.
        LemonEventManager mgr = CommonUtils.getEventLemonManagerInstance();
        ArrayList<UserEventEntity> list = mgr.queryEventFromEventType(unixTime, eventType);
        UserEventEntity lastBean = null;
        if (!CollectionUtils.isEmpty(list)) {
            // When several events of this type exist for the time, the last one in the returned
            // list becomes the base, and earlier ones are left untouched.
            lastBean = list.get(list.size() - 1);
        }
        // lastBean stays null when the query found nothing, and the log line below reports that
        // case as a new event.
        UserEventEntity eventBean = LemonEventUtil.initCommonCreateOrUpdateData(lastBean, unixTime);
        // Type and remarks are set after the common data is built, so the caller's values replace
        // whatever initCommonCreateOrUpdateData put in these two fields.
        eventBean.setType(eventType);
        eventBean.setRemarks_str(content);
        EventLog.d("\u6570\u636e\u5e93\u64cd\u4f5c-->>\u66f4\u65b0\u4e8b\u4ef6, \u65b0\u4e8b\u4ef6?-->>" + (lastBean == null) + ", \u4e8b\u4ef6\u5185\u5bb9-->>" + eventBean);
        mgr.createOrUpdateEventOffLine(eventBean);
        // Posted only after the save call returns, carrying the same unixTime so subscribers know
        // which day to refresh.
        EventBus.getDefault().post(new TimestampEvent(unixTime));
    }

    /**
     * desc:删除事件
     */
    static void deleteEvent(int eventType, long unixTime) {
        LemonEventManager mgr = CommonUtils.getEventLemonManagerInstance();
        // Deletes by time and type offline. It then posts the same TimestampEvent as
        // createOrUpdateEvent, so a delete and a save trigger the same refresh.
        mgr.deleteEventOffLine(unixTime, eventType);
        EventBus.getDefault().post(new TimestampEvent(unixTime));
    }

    /**
     * desc: 显示睡眠时间选择器
     */
    static void showSleepTimePicker(final HealthyInformationActivity activity,
                                    final int index, final int previousValue, final long unixTime) {
        Log.d(logTag, "setSleepPickerParameter: unixTime: " + unixTime);
        Calendar calendar = Calendar.getInstance();
        // unixTime is in seconds; multiplying by 1000 gives epoch milliseconds for Date, and the
        // calendar then supplies the record's year.
        Date date = new Date(unixTime * 1000);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // The year range runs from the year before the record's year up to that year. This lets a
        // record early in January still pick a late-evening time on the last day of the previous
        // year, which the clamping below allows.
        final i picker = new i(activity, i.b_2.ALL, year - 1, year);
        picker.setTitle(activity.getResources().getString(R.string.addRemind_text_time));
        picker.setCyclic(true, false);
        picker.setOnTimeSelectListener(new i.a_2() {
            @Override
            public void onTimeSelect(Date date) {
                // The final selection is clamped before it is reported. index is passed through
                // unchanged, so the activity knows which entry the value belongs to.
                date = clampSelectedTime(date, unixTime, picker);
                // Milliseconds are divided by 1000 and narrowed to int, matching the seconds form
                // in which previousValue arrives.
                activity.showSleepTimeResult(index, (int) (date.getTime() / 1000));
            }
        });
        picker.hideButton();
        // The default time is set after the select listener is attached and before show(), so the
        // picker opens on the saved value or on the type's default.
        setPickerDefaultTime(index, previousValue, unixTime, picker);
        // The slipping listener set through picker.a runs clampSelectedTime while the user
        // scrolls. Here only the picker reset done inside clampSelectedTime has an effect, because
        // its returned Date is not used.
        picker.a.setSlippingListener(new c_2.a_2() {
            @Override
            public void onSlippingTime(Date date) {
                clampSelectedTime(date, unixTime, picker);
            }
        });
        picker.show();
    }

    /**
     * desc: 设置日历选择器的默认显示时间
     * 对于入睡时间默认为前一天的23：00
     * 对于起床时间默认为当天的8：00
     */
    private static void setPickerDefaultTime(int sleepType, int previousRecord,
                                             long unixTime, i picker) {
        // Worked example: for a unixTime on day D, the begin calendar becomes D-1 at 23:00:00 and
        // the end calendar becomes D at 08:00:00. Milliseconds stay 0 because unixTime times 1000
        // is a whole number of seconds.
        Calendar compareBeginCalendar = Calendar.getInstance();
        long milliUnixTime = unixTime * 1000;
        compareBeginCalendar.setTimeInMillis(milliUnixTime);
        compareBeginCalendar.add(Calendar.DATE, -1);
        compareBeginCalendar.set(Calendar.HOUR_OF_DAY, 23);
        compareBeginCalendar.set(Calendar.MINUTE, 0);
        compareBeginCalendar.set(Calendar.SECOND, 0);
        Calendar compareEndCalendar = Calendar.getInstance();
        compareEndCalendar.setTimeInMillis(milliUnixTime);
        compareEndCalendar.set(Calendar.HOUR_OF_DAY, 8);
        compareEndCalendar.set(Calendar.MINUTE, 0);
        compareEndCalendar.set(Calendar.SECOND, 0);
        // A previousRecord of 0 means no saved time, so the default is chosen by type: sleepType 1
        // opens at the previous night's 23:00, and any other value opens at 08:00 on the same day.
        if (previousRecord == 0) {
            picker.setTime(sleepType == 1 ? new Date(compareBeginCalendar.getTimeInMillis()) :
                    new Date(compareEndCalendar.getTimeInMillis()));
        } else {
            // The cast to long comes before the multiply because the product overflows int; for
            // example, 1,600,000,000 times 1000 is far above the int maximum of about 2.1 billion.
            picker.setTime(new Date((long) previousRecord * 1000));
        }
    }

    /**
     * desc: 将选中的时间限制在允许的范围内，越界时同时重置选择器
     */
    @Nullable
    private static Date clampSelectedTime(Date date, long unixTime, i picker) {
        // The lower bound is two days before unixTime at 23:59:59, one second before the previous
        // day begins. For a record on day D, any time from D-1 00:00:00 onward passes this check.
        Calendar beginCalendar = Calendar.getInstance();
        long milliUnixTime = unixTime * 1000;
        beginCalendar.setTimeInMillis(milliUnixTime);
        beginCalendar.add(Calendar.DATE, -2);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 23);
        beginCalendar.set(Calendar.MINUTE, 59);
        beginCalendar.set(Calendar.SECOND, 59);
        // The upper bound is the last second of unixTime's own day, D 23:59:59.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(milliUnixTime);
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        // 处理在设置时间选择器的边界值，不让越界
        if (date.getTime() < beginCalendar.getTimeInMillis()) {
            // A selection that is too early snaps to 00:00:00 of the previous day, the earliest
            // accepted time. The picker is moved there as well, so the wheel and the returned
            // value agree.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTimeInMillis(milliUnixTime);
            newCalendar.add(Calendar.DATE, -1);
            newCalendar.set(Calendar.HOUR_OF_DAY, 0);
            newCalendar.set(Calendar.MINUTE, 0);
            newCalendar.set(Calendar.SECOND, 0);
            date = new Date(newCalendar.getTimeInMillis());
            picker.setTime(date);
        }
        // 选中日期当天已经过去时，不能超过当天的23:59
        if (endCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            if (date.getTime() > endCalendar.getTimeInMillis()) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(milliUnixTime);
                newCalendar.set(Calendar.HOUR_OF_DAY, 23);
                newCalendar.set(Calendar.MINUTE, 59);
                // Seconds are set to 0, so an over-limit choice lands on 23:59:00, 59 seconds
                // inside the bound checked just above.
                newCalendar.set(Calendar.SECOND, 0);
                date = new Date(newCalendar.getTimeInMillis());
                picker.setTime(date);
            }
        } else {
            // 选中日期当天还未过去时，不能超过当前的系统时间
            if (date.getTime() > new Date().getTime()) {
                Date now = new Date();
                picker.setTime(now);
                Log.e(logTag, "onTimeSelect: date--\u5728\u5f53\u524d\u7cfb\u7edf\u65f6\u95f4\u4e4b\u540e\u7684\u5904\u7406\u903b\u8f91:" + date);
                date = now;
            }
        }
        // Returns the input date when no bound was crossed; otherwise it returns the replacement
        // date, which was also pushed to the picker.
        return date;
    }

    /**
     * desc: 根据特定的事件类型获取对应的资源名字
     */
    public static int getImageViewResourceId(int eventType, int eventValue, boolean isSelected) {
        // -1 is returned whenever the type or the value matches no branch, so callers receive -1
        // rather than a drawable id for unknown input.
        int resourceId = -1;
        switch (eventType) {
            case 65542:
                // 宫颈
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_cervical1_select :
                            R.drawable.health_button_cervical1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_cervical2_select :
                            R.drawable.health_button_cervical2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_cervical3_select :
                            R.drawable.health_button_cervical3_normal;
                }
                // A second, separate chain handles values 1001 to 1003 after the chain for 1 to 3.
                // The two ranges do not overlap, so at most one assignment happens for any value.
                if (eventValue == 1001) {
                    resourceId = isSelected ? R.drawable.health_button_cervical4_select :
                            R.drawable.health_button_cervical4_normal;
                } else if (eventValue == 1002) {
                    resourceId = isSelected ? R.drawable.health_button_cervical5_select :
                            R.drawable.health_button_cervical5_normal;
                } else if (eventValue == 1003) {
                    resourceId = isSelected ? R.drawable.health_button_cervical6_select :
                            R.drawable.health_button_cervical6_normal;
                }
                break;
            case 65543:
                // 激素
                if (eventValue == 0) {
                    resourceId = isSelected ? R.drawable.health_button_lh1_select :
                            R.drawable.health_button_lh1_normal;
                } else if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_lh2_select :
                            R.drawable.health_button_lh2_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_lh3_select :
                            R.drawable.health_button_lh3_normal;
                }
                break;
            case 327684:
                // HCG
                if (eventValue == 0) {
                    resourceId = isSelected ? R.drawable.health_button_hcg1_select :
                            R.drawable.health_button_hcg1_normal;
                } else if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_hcg2_select :
                            R.drawable.health_button_hcg2_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_hcg3_select :
                            R.drawable.health_button_hcg3_normal;
                }
                break;
            case 131075:
                // 睡眠
                if (eventValue == 4) {
                    resourceId = isSelected ? R.drawable.health_button_sleep1_select :
                            R.drawable.health_button_sleep1_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_sleep2_select :
                            R.drawable.health_button_sleep2_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_sleep3_select :
                            R.drawable.health_button_sleep3_normal;
                } else if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_sleep4_select :
                            R.drawable.health_button_sleep4_normal;
                }
                break;
            case 131076:
                // 运动强度
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_fitness1_select :
                            R.drawable.health_button_fitness1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_fitness2_select :
                            R.drawable.health_button_fitness2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_fitness3_select :
                            R.drawable.health_button_fitness3_normal;
                }
                break;
            case 131077:
                // 抽烟
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_smoke1_select :
                            R.drawable.health_button_smoke1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_smoke2_select :
                            R.drawable.health_button_smoke2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_smoke3_select :
                            R.drawable.health_button_smoke3_normal;
                } else if (eventValue == 4) {
                    resourceId = isSelected ? R.drawable.health_button_smoke4_select :
                            R.drawable.health_button_smoke4_normal;
                }
                break;
            case 131078:
                // 喝酒
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_drink1_select :
                            R.drawable.health_button_drink1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_drink2_select :
                            R.drawable.health_button_drink2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_drink3_select :
                            R.drawable.health_button_drink3_normal;
                }
                break;
            case 196610:
                //情绪
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_mood1_select :
                            R.drawable.health_button_mood1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_mood2_select :
                            R.drawable.health_button_mood2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_mood3_select :
                            R.drawable.health_button_mood3_normal;
                } else if (eventValue == 4) {
                    resourceId = isSelected ? R.drawable.health_button_mood4_select :
                            R.drawable.health_button_mood4_normal;
                } else if (eventValue == 5) {
                    resourceId = isSelected ? R.drawable.health_button_mood5_select :
                            R.drawable.health_button_mood5_normal;
                }
                break;
            case 196609:
                //压力
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_pressure1_select :
                            R.drawable.health_button_pressure1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_pressure2_select :
                            R.drawable.health_button_pressure2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_pressure3_select :
                            R.drawable.health_button_pressure3_normal;
                }
                break;
            case 327683:
                //性爱
                if (eventValue == 1) {
                    resourceId = isSelected ? R.drawable.health_button_love1_select :
                            R.drawable.health_button_love1_normal;
                } else if (eventValue == 2) {
                    resourceId = isSelected ? R.drawable.health_button_love2_select :
                            R.drawable.health_button_love2_normal;
                } else if (eventValue == 3) {
                    resourceId = isSelected ? R.drawable.health_button_love3_select :
                            R.drawable.health_button_love3_normal;
                } else if (eventValue == 4) {
                    resourceId = isSelected ? R.drawable.health_button_love4_select :
                            R.drawable.health_button_love4_normal;
                }
                break;
        }
        // In every branch, isSelected chooses between the _select and _normal variants of the same
        // image.
        return resourceId;
    }
}
