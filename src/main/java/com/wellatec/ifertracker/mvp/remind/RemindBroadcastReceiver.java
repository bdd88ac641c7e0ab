/*
 * Broadcast receiver that drives reminders through three actions. An alarm broadcast posts a
 * notification, and tapping it sends the notification action back to this receiver. That action
 * opens MainActivity3 and passes along the reminder extras. After boot it rebuilds reminder data
 * from DataSyncer and hands it to RemindScheduler to schedule again.
 */
package com.wellatec.ifertracker.mvp.remind;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.bg;

import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.data.entity.ProfileInfo;
import com.wellatec.ifertracker.mvp.cycle.CycleInfo;
import com.wellatec.ifertracker.mvp.sync.DataSyncer;
import com.wellatec.ifertracker.ui.mvp.guide.model.GeneralSession;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.main.model.MainData;
import com.wellatec.ifertracker.ui.mvp.main.model.RecordSummary;
import com.wellatec.ifertracker.util.AppUtil;

import org.json.JSONException;

public class RemindBroadcastReceiver extends BroadcastReceiver{

	//处理的action: com.wellatec.ifertracker.ALARM, com.wellatec.ifertracker.NOTIFICATION, 开机广播android.intent.action.BOOT_COMPLETED
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent==null) {
			IfertrackerApp.logger.error("===提醒-->>RemindBroadcastReceiver的intent为空=====");
			return;
		}
		String action = intent.getAction();
		IfertrackerApp.logger.info("提醒-->>提醒的action为--->>"+action);
		// Actions matching none of the three branches are only logged.
		if (action.equals("com.wellatec.ifertracker.ALARM")) {
			showNotification(context,intent);
		}else if (action.equals("com.wellatec.ifertracker.NOTIFICATION")) {
			//此处可以直接打开activityMain
			Intent intent3 = new Intent(context,MainActivity3.class);
			// SINGLE_TOP with CLEAR_TOP reuses a running MainActivity3 instead of stacking a new
			// one, and NEW_TASK is needed because a receiver's context is not an activity.
			intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
	                | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Forwards every extra, including the from=notification tag that showNotification
			// added.
			intent3.putExtras(intent.getExtras());
			context.startActivity(intent3);
		}else if(action.equals("android.intent.action.BOOT_COMPLETED")){
			// Alarms set through AlarmManager are cleared on reboot, so reminders are rebuilt and
			// scheduled again here.
			MainData mRemindData = buildRemindData(context);
			if (mRemindData != null) {
				RemindScheduler remindScheduler = new RemindScheduler();
				remindScheduler.schedule(mRemindData,context);
			}
		}
	}
	/**
	 * Returns null when no profile is stored or the record summary cannot be parsed; missing cycle
	 * info falls back to the app default instead.
	 */
	private MainData buildRemindData(Context context) {
		MainData mRemindData = new MainData();
		//-----------------获取数据-----------------
		DataSyncer dataSyncer = new DataSyncer();
		GeneralSession mGeneralSession = new GeneralSession();

		ProfileInfo mProfileInfoEntity = dataSyncer.getProfileInfo();
		if (mProfileInfoEntity == null) {
			IfertrackerApp.logger.error("====提醒-->>mProfileInfoEntity为空=====");
			return null;
		}

		CycleInfo cycleInfo = dataSyncer.getCycleInfo(mProfileInfoEntity.getUserId(),true);
		if (cycleInfo == null) {
			cycleInfo = AppUtil.getDefaultCycleInfo();
		}
		RecordSummary mRecordSummaryEntity;
		try {
			// Session assembly sits inside the try, so a JSON failure discards the partial data
			// and the caller schedules nothing.
			mRecordSummaryEntity = dataSyncer.getRecordSummary(mProfileInfoEntity.getUserId()); //records
			//-----------------封装数据----------------
			mGeneralSession.setProfileInfo(mProfileInfoEntity);
			mRemindData.setSession(mGeneralSession);
			//recordSummary
			mRemindData.setRecordSummary(mRecordSummaryEntity);
			//cycleInfo
			mRemindData.setCycleInfo(cycleInfo);
			return mRemindData;
		} catch (JSONException e) {
			e.printStackTrace();
			IfertrackerApp.logger.error("====提醒-->>JSON异常,这里理论上时不可能出现的=====");
			return null;
		}
	}
	/**
	 * 添加NotificationManager
	 */
	public void showNotification(Context context,Intent intent){
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), 2130837679);
		// Expects extras with title, content and requestCode; an absent requestCode reads as 0.
		Bundle bundle = intent.getExtras();
		//获取传过来的提醒数据
		String title = bundle.getString("title");
		String content = bundle.getString("content");
		int requestCode = bundle.getInt("requestCode");
		IfertrackerApp.logger.info("提醒-->>执行通知为--title>>"+title+", 内容-->>"+content);
		bg builder = new bg(context);
		builder.a(2130837679);
		builder.a(title);
		builder.b(content);
		builder.a(largeIcon);
		builder.a(true);
		builder.b(-1);
		//通知行为
		Intent notificationIntent = new Intent(context, MainActivity3.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks the extras so the activity can tell it was opened from a notification.
		bundle.putString("from", "notification");
		notificationIntent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); //打开MainActivity3的intent,未设置到通知上
		Intent notificationIntent2 = new Intent("com.wellatec.ifertracker.NOTIFICATION");
		notificationIntent2.putExtras(bundle);
		// requestCode serves as both the broadcast request code and the notification id. Two
		// reminders with requestCode 3 share one notification: the second replaces the first, and
		// FLAG_UPDATE_CURRENT swaps in its extras.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, requestCode,
				notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT); //用来进行广播的intent
		builder.a(pendingIntent2);
		NotificationManager systemService = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		systemService.notify(requestCode, builder.a());
	}
}
