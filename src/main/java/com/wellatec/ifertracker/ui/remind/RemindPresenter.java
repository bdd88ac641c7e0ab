/*
 * Builds the reminder list for a RemindListView from the local reminder database. initRemindEvent
 * fills two caller-owned lists: custom reminders (type 6) and all others. It then switches off
 * custom one-shot reminders whose effect time has passed and reloads, so both lists match the
 * database after those writes. Custom reminders are sorted newest-edited first, the others are
 * appended, the combined list goes to the view, and the reminder alarms are re-initialized last.
 */
package com.wellatec.ifertracker.ui.remind;

import android.content.Context;
import android.util.Log;

import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemindPresenter {
    /**
     * Effect times are kept in seconds but compared with System.currentTimeMillis, so they are
     * scaled by this factor.
     */
    private static final long MILLIS_PER_SECOND = 1000; //每秒的毫秒数
    private static final String LOG_TAG = "RemindPresenter";
    private RemindListView view;
    private Context context;

    public RemindPresenter(Context context, RemindListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载本地数据库数据并展示
     */
    public void initRemindEvent(List<RemindEvent> myList,  List<RemindEvent> otherList) {

        //从数据库中读取到多条提醒事件（只需要读取人为设定的提醒事件就好了）
        if (!loadRemindEvents(myList, otherList)) {
            Log.e(LOG_TAG, "onResume: 查询数据库失败,获得的提醒集合为空");
            return;
        }

        //查询所有的TypeValue==6的自定义提醒，如果遍历到其中的 重复次数repeats为0时，如果当前时间已经超过effect_time（意味着设定的已过期）,则把该提醒事件的enable字段设置为2-false
        disableExpiredRemind(myList);

        //重新从数据库中读取到多条提醒事件（只需要读取人为设定的提醒事件就好了）
        if (!loadRemindEvents(myList, otherList)) {
            Log.e(LOG_TAG, "onResume: 查询数据库失败,获得的提醒集合为空");
            return;
        }

        for (int i = 0; i < myList.size(); i++) {
            RemindEvent remindEvent = myList.get(i);
            Log.d(LOG_TAG, "自定义的提醒的集合" + remindEvent.getOperate_time() + remindEvent.getRemark());
        }
        //对自定义提醒事件的集合进行排序，按照最后进行修改的时间倒序排序，最新修改时间的自定义事件排在最上面
        sortByOperateTime(myList);

        //把其他提醒放到集合后面
        myList.addAll(otherList);

        // myList now holds the sorted custom reminders followed by the others in query order. With
        // no view attached, only the alarm setup below still runs.
        if (view != null) {
            view.showList(myList);
        }

        //初始化提醒闹钟
        new RemindManager().initAlarm(WellatecApplication.appContext);



    }


    //对自定义提醒事件的集合进行排序，按照最后进行修改的时间倒序排序，最新修改时间的自定义事件排在最上面
    private void sortByOperateTime(List<RemindEvent> remindEventList) {
        // Returns 1 when o1 was edited earlier, which puts later times first: operate times 5, 9,
        // 7 become 9, 7, 5. Ties return 0 and keep their query order, because the sort is stable.
        Collections.sort(remindEventList, new Comparator<RemindEvent>() {
            @Override
            public int compare(RemindEvent o1, RemindEvent o2) {
                if (o1.getOperate_time() < o2.getOperate_time()) {
                    return 1;
                } else if (o1.getOperate_time() == o2.getOperate_time()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    //disable 过期提醒
    private void disableExpiredRemind(List<RemindEvent> remindEventList) {
        RemindDataBaseManager remindDataManager;
        for (RemindEvent remindEvent : remindEventList) {
            //遍历自定义提醒，如果其中的 重复次数repeats为0时，
            // 如果当前时间已经超过effect_time（意味着设定的已过期）,
            // 则把该提醒事件的enable字段设置为2-false
            if (remindEvent == null) {
                Log.e(LOG_TAG, "onResume: 遍历得到的自定义提醒为null");
            } else {
                // Only reminders with a repeat interval of 0 can expire; repeating ones are left
                // alone whatever their effect time.
                if (remindEvent.getRepeat_interval() == 0) {
                    // Example: an effect time of 1000 seconds becomes 1,000,000 ms, and it counts
                    // as expired from that exact instant on.
                    long effectTime = remindEvent.getEffect_time() * MILLIS_PER_SECOND;
                    if (effectTime <= System.currentTimeMillis()) {
                        // Enable 1 means on and 2 means off; reminders already at 2 skip the
                        // database write.
                        if (remindEvent.getEnable() == 1) {
                            //是否已经打开了这个自定义提醒
                            remindDataManager = RemindDataBaseManager.getInstance(AppPrefHelper.getInstance().getUUID());
                            if (remindDataManager.updateRemindEventEnableAttrAction(remindEvent.getId(),2)) {
                                // The in-memory object changes only after the database write
                                // succeeds. On failure it stays enabled and loads as enabled again
                                // on the reload.
                                remindEvent.setEnable(2);
                                Log.d(LOG_TAG, "自定义提醒事件重复次数为0时,当已经过期后把该提醒开关设置为false 成功了!  " + remindEvent.getId());

                            //修改数据库成功了，把 此自定义事件的 勾选给关了。
                            } else {
                                Log.e(LOG_TAG, "自定义提醒事件重复次数为0时,当已经过期后把该提醒开关设置为false! 失败了!  " + remindEvent.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean loadRemindEvents(List<RemindEvent> myList, List<RemindEvent> otherList) {

        if (myList == null){
            myList = new ArrayList<>();
        }
        if (otherList == null){
            otherList = new ArrayList<>();
        }
        // Both lists are cleared and refilled in place, so the second load in initRemindEvent
        // replaces the first instead of adding to it.
        myList.clear();
        otherList.clear();

        RemindDataBaseManager remindDataManager = RemindDataBaseManager.getInstance(AppPrefHelper.getInstance().getUUID());
        List<RemindEvent> resultList = remindDataManager.queryAllRemindEventAction();

        if (resultList == null) {
            Log.e(LOG_TAG, "onResume: 从数据库读取到的提醒事件的集合为null");
            // A null query result is the only failure; an empty result returns true with both
            // lists empty.
            return false;
        } else {
            for (RemindEvent remindEvent : resultList) {
                if (remindEvent.getType() == 6) {
                    //加载自定义提醒
                    myList.add(remindEvent);
                } else {
                    //加载其他提醒
                    otherList.add(remindEvent);
                }
            }
        }

        return true;

    }
}
