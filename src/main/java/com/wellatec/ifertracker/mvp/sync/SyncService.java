/*
 * Bound service that talks to its client through a Messenger backed by SyncHandler. startTimers
 * reads the reminder data from the main activity. It then schedules three repeating timer tasks
 * for user, event and BBT sync, each with a staggered first delay and a shared five-minute period.
 * The sync methods check the network and then start a syncer with a callback bound to this
 * service. Event and BBT failures are reported to clientMessenger. onDestroy cancels every timer
 * that was started.
 */
package com.wellatec.ifertracker.mvp.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.constant.PostType;
import com.wellatec.ifertracker.ui.mvp.main.model.MainData;
import com.wellatec.ifertracker.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SyncService extends Service {

	 private Messenger messenger;
     /**
      * Built in the constructor so the Messenger returned by onBind hands incoming messages to it.
      */
     SyncHandler syncHandler;    
     //同步用户数据定时器
	 private Timer userSyncTimer;    
	 private TimerTask userSyncTask;
	  //event事件同步--事件
	 private Timer eventSyncTimer;    
	 private TimerTask eventSyncTask;    
	 //bbt 同步
	 private Timer bbtSyncTimer;    
	 private TimerTask bbtSyncTask;
	 
	 /**
	  * First runs are staggered: events at 2 s, BBT at 13 s and user at 15 s, so the three syncs
	  * do not start together.
	  */
	 private final long userSyncDelay = 1000*15;   //首次同步用户数据的延迟  
	 private final long eventSyncDelay = 1000*2;   //首次同步事件数据的延迟  
	 private final long bbtSyncDelay = 1000*13;   //首次同步bbt数据的延迟 
	    
	 /**
	  * 1000 * 60 * 5 = 300,000 ms, so each task repeats every five minutes after its first run.
	  */
	 private final long syncPeriod = 1000*60*5;   //同步轮询周期 

	 /**
	  * syncEvents and syncBbt send on this without a null check, so it must be set before they run
	  * without a network.
	  */
	 public Messenger clientMessenger = null;  //记录客户端的messenger
	 
	 public MainData remindData ;
	 
	 /**
	  * Static so other classes can read it; syncEvents sets it to 1 before starting the event
	  * syncer.
	  */
	 public static int syncing = 0; //0表示未在同步事件，1表示正在同步事件
	 
	public SyncService() {
		syncHandler = new SyncHandler(this);
		messenger = new Messenger(syncHandler);
	}

	//客户端调用bindService来绑定服务
	@Override
	public IBinder onBind(Intent intent) {		
		//将Messenger的Binder对象传递给客户端用于通信
		return messenger.getBinder();
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	//启用同步时间定时器
	public void startTimers(){	 
		 IfertrackerApp.logger.info("============启动服务==============");
		 // Requires the main activity to be registered with the application. The syncers created
		 // later all receive this reference.
		 remindData = ((IfertrackerApp) getApplication()).getMainActivity().mainData;
		
	     try {
		     // A cancelled Timer cannot be scheduled again, so each timer is cancelled and
		     // replaced, keeping repeated calls from leaving duplicate schedules running.
		     if(userSyncTimer != null){		    	 		    	
		    	 userSyncTimer.cancel();
		    }	    
		    
		    userSyncTimer = new Timer();
			userSyncTask = new UserSyncTask(this);			 
		    userSyncTimer.schedule(userSyncTask,userSyncDelay, syncPeriod);  //这里设置同步周期
		    
		    if(eventSyncTimer != null){
		    	eventSyncTimer.cancel();
		    }
		    
		    eventSyncTimer = new Timer();
		    eventSyncTask = new EventSyncTask(this);		   
		    eventSyncTimer.schedule(eventSyncTask,eventSyncDelay, syncPeriod); //这里设置同步周期
		    
		    if(bbtSyncTimer != null){
		    	bbtSyncTimer.cancel();
		    }
		    
		    bbtSyncTimer = new Timer();
		    bbtSyncTask = new BbtSyncTask(this);
		    bbtSyncTimer.schedule(bbtSyncTask, bbtSyncDelay, syncPeriod);  //同步bbt数据周期
		    
	     }catch(Exception e) { 
	    	 IfertrackerApp.logger.error("计时器异常");
	    	 e.printStackTrace(); 
	     } 
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
	
    //同步用户
    public synchronized void syncUser(){
    	   if(!NetworkUtils.isNetworkAvailable(((IfertrackerApp) getApplication()).getMainActivity())){
   			IfertrackerApp.logger.error("当前无网络,同步暂停-->>同步用户失败,错误代号为-->>"+PostType.NO_NETWORK);
   			return;   			
   		}
       UserSyncer syncer = new UserSyncer();      
       syncer.sync(new UserSyncCallback(this));
    }
    
    //同步事件
    public synchronized void syncEvents(){
    	if(!NetworkUtils.isNetworkAvailable(((IfertrackerApp) getApplication()).getMainActivity())){
    		// what = 5 here and 7 in syncBbt let the client tell which sync lacked a network; arg1
    		// carries the NO_NETWORK code.
    		Message msg = Message.obtain(null, 5, PostType.NO_NETWORK, 0);
    		try {     
    			//给Activity发消息
                clientMessenger.send(msg);     
            } catch (RemoteException e) {     
                e.printStackTrace();     
            }
    		
    		IfertrackerApp.logger.error("当前无网络,同步暂停-->>同步事件失败,错误代号为-->>"+PostType.NO_NETWORK);
    		return;   			
    	}
    	// Set before the syncer starts so readers see a sync in progress.
    	syncing = 1;
    	IfertrackerApp.logger.error("同步事件-->>开始同步事件1");
    	EventSyncer eventSyncer = new EventSyncer(remindData); 
    	eventSyncer.sync(new EventSyncCallback(this));
    	
    }
    
    //同步bbt
    public synchronized void syncBbt(){
    	if(!NetworkUtils.isNetworkAvailable(((IfertrackerApp) getApplication()).getMainActivity())){
    		Message msg = Message.obtain(null, 7, PostType.NO_NETWORK, 0);
    		try {     
    			//给Activity发消息
                clientMessenger.send(msg);     
            } catch (RemoteException e) {     
                e.printStackTrace();     
            }
    		
    		IfertrackerApp.logger.error("当前无网络,同步暂停-->>同步BBT失败,错误代号为-->>"+PostType.NO_NETWORK);
    		return;   			
    	}
    	BbtSyncer bbtSyncer = new BbtSyncer(remindData);
    	bbtSyncer.sync(new BbtSyncCallback(this));
    }
    
	@Override
	public void onDestroy() {
		IfertrackerApp.logger.info("===========终止服务=============");
		// The null checks cover a service destroyed before startTimers ever ran.
		if(userSyncTimer != null){			
			userSyncTimer.cancel();
	    }
		if(eventSyncTimer != null) {
			eventSyncTimer.cancel();
		}
		if(bbtSyncTimer != null) {
			bbtSyncTimer.cancel();
		}
		
		super.onDestroy();
	 
	}
	
}
