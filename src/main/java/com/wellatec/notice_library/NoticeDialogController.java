/*
 * Turns a list of notice maps into dialogs and tracks how each one ends over EventBus.
 * showNoticeDialog records each message's detail link in detailUrls and opens forced links at
 * once. It builds a dialog for every other message and counts it in openedCount. onEventMainThread
 * then handles one type-2 event per button press: it raises that message's display count through
 * NoticeShowCounts, opens the link for the detail button, and counts the closing. The instance
 * registers itself in its constructor and unregisters once closedCount reaches openedCount, so
 * both methods share the two counters, detailUrl and detailUrls.
 */
package com.wellatec.notice_library;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meldarix.dialoglibrary.moduledialog.DialogEvent;
import com.meldarix.dialoglibrary.moduledialog.UpdateDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装了公告的对话框,用于展示公告信息列表，并设置监听<br/>
 * 根据state,更新注册表。<br/>
 * 根据是否强制来调用详情链接<br/>
 * 注册事件，判断是否需要反注册<br/>
 */
public class NoticeDialogController{
	
	/**提示对话框打开的个数*/
	private int openedCount;
	/**提示对话框关闭的个数*/
	private int closedCount;
		
	/**
	 * Shared scratch value: showNoticeDialog sets it for each message, and the event handler
	 * resets it from detailUrls before calling openDetailUrl, which opens whatever was assigned
	 * last.
	 */
	private String detailUrl;
	/**每条公告id对应的详情链接*/
	private Map<String, String> detailUrls = new HashMap<String, String>();
	private Application application;
	
	/**
	 * Registers with the default EventBus here, so the instance receives dialog events from
	 * construction until the number of handled type-2 events equals the number of dialogs opened.
	 */
	public NoticeDialogController(Application application) {
		super();
		openedCount=0;
		closedCount=0;
		this.application=application;
		EventBus.getDefault().register(this);
	}
	
	/**
	 * 用于提示公告提示框展示的用户点击状态<br/>
	 * 取消<br/>
	 * 详情<br/>
	 * 返回<br/>
	 * @param event
	 */
	public void onEventMainThread(DialogEvent event){		
		// Only type 2, the same value passed to initDialog below, is handled; any other event on
		// the bus is just logged.
		if(event.getType()==2){
			//用户点击了详情或者取消或者返回，都需要更新该条通知的已通知次数+1
			int lastTimes=NoticeShowCounts.getNoticeTimes(application, event.getMessageId());
			// Every button outcome adds one to this message's display count, which parseNotices
			// compares against repeat_time; e.g. a count of 2 becomes 3, so a notice with
			// repeat_time 3 is filtered out on the next fetch.
			NoticeShowCounts.saveNoticeTimes(application, event.getMessageId(), lastTimes+1);
			
			
			//取消按钮
			if(event.getState()==NoticeConstants.STATE_CANCEL){
				NoticeLog.d("notice-->>dialog 取消按钮");
			//详情按钮
			}else if(event.getState()==NoticeConstants.STATE_DETAIL){
				NoticeLog.d("notice-->>dialog 详情按钮");
				// detailUrl is set to the url of the dialog whose event this is.
				detailUrl=detailUrls.get(String.valueOf(event.getMessageId()));
				if(!TextUtils.isEmpty(detailUrl)){
					openDetailUrl();
				}
			//返回状态
			}else if(event.getState()==NoticeConstants.STATE_BACK){
				NoticeLog.d("notice-->>dialog 点击了返回");
			}
			
			//更新关闭通知页面的个数
			closedCount++;
			// Unregistering waits until every opened dialog has reported; e.g. with two dialogs
			// open, the first event gives 1 vs 2 and keeps the subscription, and the second gives
			// 2 vs 2 and unregisters.
			NoticeLog.d("打开的通知窗口个数:"+openedCount+", 关闭个数："+closedCount);
			
			//如果两者个数相等，则进行反注册				
			if(closedCount==openedCount){
				//反注册
				EventBus.getDefault().unregister(this);
			}
		}else{
			NoticeLog.d("notice-->>ventbus-->>发给其他的");
		}		 			
	}
	/**
	 * 根据传递进来的公告信息列表，进行展示对话框的逻辑<br/>
	 * @param messageList
	 */
	public void showNoticeDialog(List<Map<String, String>> messageList) {	
		
		// A null or empty list returns before any dialog is built, so openedCount stays unchanged.
		if(isListEmpty(messageList)){
			NoticeLog.d("notice-->>messageList为空不需要显示对话框");
			return ;
		}
		
		for(Map<String, String> message:messageList){
			String subject=message.get(NoticeConstants.KEY_SUBJECT);
			String content=message.get(NoticeConstants.KEY_CONTENT);
			String id=message.get(NoticeConstants.KEY_MESSAGE_ID);
			detailUrl=message.get(NoticeConstants.KEY_DETAIL);
			// Keyed by the message_id string so the click handler can find this message's link
			// later; a message without a detail entry stores null.
			detailUrls.put(id, detailUrl);
			
			UpdateDialog  dialog = new UpdateDialog();
			String alg = application.getString(R.string.notice_alg_i_see);
			String detail="";
			// Without a link, the second button text stays empty and no confirm color is set.
			if(!TextUtils.isEmpty(detailUrl)){
				detail = application.getString(R.string.notice_detail);
				dialog.setConfirmColor(application.getResources().getColor(R.color.notice_blue));
				// Only the exact string "1" counts as forced; a forced message opens its link
				// directly and gets no dialog, and the opening counts as one display.
				boolean isauto = "1".equals(message.get(NoticeConstants.KEY_IS_FORCE));
				if(isauto){
					NoticeShowCounts.saveNoticeTimes(application, id, NoticeShowCounts.getNoticeTimes(application, id)+1);
					openDetailUrl();
					// continue skips initDialog and the openedCount increment, so forced messages
					// never add to the count that unregistering waits for.
					continue;
				}
			}
			
			// The type 2 passed here is what onEventMainThread checks for, and the id is the key
			// it uses for display counts and detailUrls.
			dialog.initDialog(application, 2, subject, content, alg, detail,id);
			
			//成功显示了一个提示对话框，则让提示框个数+1
			openedCount++;
		}
		
		NoticeLog.d("打开的通知窗口个数:"+openedCount);
	}
	
	/**
	 * 打开详情链接
	 */
	private void openDetailUrl(){
		// Builds a VIEW intent for the current detailUrl; FLAG_ACTIVITY_NEW_TASK is required
		// because the activity is started from an Application context rather than an Activity.
		Uri uri = Uri.parse(detailUrl);
		Intent webIntent = new Intent(Intent.ACTION_VIEW,uri);
		webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(application!=null)
			application.startActivity(webIntent);			
	}
	
	
	/**
	 * 判断列表是否为空<br/>
	 * @param list
	 * @return
	 */
	private <V> boolean isListEmpty(List<V> list){
		if(list==null||list.size()==0)
			return true;
		else
			return false;
	}
}
