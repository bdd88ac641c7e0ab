/*
 * Application subclass that runs a fixed startup sequence when the process starts. It migrates an
 * old data directory, configures logging and may upload logs, starts a background thread, and
 * registers services. It then sets up update checks and analytics, queues startup tasks and cleans
 * the cache. The static logger and appContext fields are filled here for other classes to use. The
 * main activity is stored by setter so services can reach it later.
 */
package com.wellatec.ifertracker.application;

import android.app.Application;
import android.content.Context;

import com.b.a.ac;
import com.wellatec.ifertracker.config.AppPaths;
import com.wellatec.ifertracker.manager.AppInitializer;
import com.wellatec.ifertracker.manager.AppShutdown;
import com.wellatec.ifertracker.manager.ServiceRegistry;
import com.wellatec.ifertracker.mvp.sync.LogSyncManager;
import com.wellatec.ifertracker.ui.mvp.main.MainActivity3;
import com.wellatec.ifertracker.ui.mvp.prefs.PrefsUtils;
import com.wellatec.ifertracker.ui.mvp.util.StringUtils;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.util.NetworkUtils;
import com.wellatec.task.TaskRunner;
import com.wellatec.update.ConfigLoader;
import com.wellatec.update.UpdateChecker;

import darks.log.Logger;

import java.io.File;
import java.util.Map;

/**
 * 1. 初始化logger
 * 2. 初始化app
 * 3. 持有mainactivity
 * 4. 后台线程启动
 * 5. service注册
 * 
 */
public class IfertrackerApp extends Application {
	
	/**
	 * Stays null until setMainActivity is called, so getMainActivity callers such as SyncService
	 * need the activity to have registered itself first.
	 */
	private MainActivity3 mainActivity = null;
	
	public static Logger logger;
	public static Context appContext;
	public static String documentUrl = "https://maintenance.example/app/android/document_0101.json";
	
	public MainActivity3 getMainActivity() {
		return mainActivity;
	}
	
	public void setMainActivity(MainActivity3 mainActivity) {
		this.mainActivity = mainActivity;
	}
	 
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before clearOldCache, which hands appContext to PrefsUtils; moving it
		// later would pass null.
		appContext = this;
		
		//1. 旧数据目录迁移
		clearOldCache(); 
		//2. log配置处理 以及log上传
		initLogger();
		//3. 开启后台线程
		startBackgroundThread();
		//4. 服务注册
		ServiceRegistry.getInstance().register(this);
		//5. 更新相关
		initUpdates();
		//6. 后台初始化任务
		initBackgroundTasks();
		//7. 清除缓存
		CacheCleaner.run();
	}

	private void initBackgroundTasks() {
		TaskRunner.execute(new InitTask(this));
	}

	private void initUpdates() {
		// Download folder for updates, placed under the same base path as the log config.
		String tempPath = AppPaths.basePath + "appupdate";
		ConfigLoader.load(new UpdateCallback(this));
		//设置版本更新的地址、下载位置和图标资源id
		UpdateChecker.check(getApplicationContext(), "https://update.example/update/app/android/app_0100.json", tempPath, 2130837679);
		ac.a(new AnalyticsInitTask(this));
		com.b.a.a.d
				.a(this);
	}

	private void startBackgroundThread() {
		new Thread(new BackgroundThreadTask(this)).start();
	}

	private void clearOldCache() {
		if (PrefsUtils.needsMigration(appContext)) {
			File oldPath = new File(AppPaths.basePath);
			// The flag below is set whether or not the directory existed, so the rename is tried
			// at most once per migration.
			if (oldPath.exists()) {
				// 旧目录改名,名称后加当前时间戳
				oldPath.renameTo(new File(oldPath.getAbsolutePath() + System.currentTimeMillis()));
			}
			PrefsUtils.markMigrated(appContext);
		}
	}
	/**
	 * 程序终结的时候执行
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		logger.info("退出程序--onTerminate>>");
		// Shutdown must run first because nothing after killProcess executes.
		AppShutdown.getInstance().shutdown();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * 初始化log系统
	 */
	private void initLogger() {
		AppInitializer.init();
		Logger.Android.setApplication(this); 
		// The properties file is read from basePath, which clearOldCache may just have renamed
		// aside.
		Logger.Android.setConfigPath(AppPaths.basePath + "logd.properties");
		Logger.Android.registerCrashHandler();
		// Static logger used by other classes such as RemindBroadcastReceiver and SyncService, so
		// it is only valid once this method has run.
		logger = Logger.getLogger("rt");
		Map shareUserInfo = PrefsUtils.getUserInfo(this);
		// A missing entry becomes an empty string, so the upload branch is skipped.
		String userId = shareUserInfo.get("account_uuid") == null ? "" : String.valueOf(shareUserInfo.get("account_uuid"));
		logger.info("launch-->>shared中的用户信息为-->>"+shareUserInfo);
		logLaunchInfo();
		// Logs are uploaded only when a user id is stored and Wi-Fi is connected; with no Wi-Fi an
		// error is logged and the upload is skipped.
		if(!StringUtils.isEmpty(userId)){
			LogSyncManager logSyncManager = new LogSyncManager();
			logSyncManager.setUserId(userId);
			if (!NetworkUtils.isWifiConnected(appContext)) {
				logger.error("同步log-->>当前没有wifi,结束log上传任务");
			}else {
				logSyncManager.uploadLogs(userId);
			}
		}
	}
	/**
	 * 记录启动时的手机信息和联网状态
	 */
	private void logLaunchInfo() {
		logger.info("launch-->>手机信息--->>"+AppUtil.getPhoneInfo(-1));
		// AppPaths.init runs here, after initLogger already built the config path from basePath.
		AppPaths.init();
		logger.info("launch-->>联网状态---wifi-->>"+NetworkUtils.isWifiConnected(this)+" , ,mobile-->>"+NetworkUtils.isMobileConnected(this)+" ,network-->>"+NetworkUtils.isNetworkAvailable(this));
	}
}
