/*
 * Sets up process-wide state when the app starts. It first publishes itself through static fields,
 * then checks four runtime permissions. Only if all four are already granted does it go on to
 * initialize settings, logging, folders, storage, networking, updates, image loading, analytics
 * and SDK configuration in a fixed order. If any permission is missing, onCreate returns right
 * after the check, so none of those components are set up and permissionsGranted stays false. The
 * class is also the log sink for the pregnancy module and the event-log SDK, forwarding their
 * messages to RaiingLog with a prefix. MultiDex is installed in attachBaseContext, which runs
 * before onCreate.
 */
package com.wellatec.lemon.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.android.volley.wellatec.WellatecRequestQueue;
import com.meldarix.pregnancymodule.LogCallbackPreg;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.wellatec.appupdate.AppUpdateLog;
import com.wellatec.appupdate.AppUpdater;
import com.wellatec.core.alg.AlgAdapter;
import com.wellatec.eventlog.SdkConfig;
import com.wellatec.eventlog.SdkLogger;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.constants.AppConstants;
import com.wellatec.lemon.file.FileUtils;
import com.wellatec.lemon.log.LogUtils;
import com.wellatec.lemon.net.config.UrlConstants;
import com.wellatec.lemon.repository.AccountSettings;
import com.wellatec.lemon.repository.CacheSettings;
import com.wellatec.lemon.repository.ConfigSettings;
import com.wellatec.lemon.repository.DailyHValueSettings;
import com.wellatec.lemon.repository.DataSettings;
import com.wellatec.lemon.repository.DeviceSettings;
import com.wellatec.lemon.repository.GeneralSettings;
import com.wellatec.lemon.repository.NotificationSettings;
import com.wellatec.lemon.repository.PreTestSettings;
import com.wellatec.lemon.repository.RecordSettings;
import com.wellatec.lemon.repository.TemperatureSettings;
import com.wellatec.lemon.repository.UserSettings;
import com.wellatec.lemon.store.cache.CacheManager;
import com.wellatec.lemon.store.database.DatabaseHelper;
import com.wellatec.lemon.store.database.DatabaseManager;
import com.wellatec.lemon.token.DeviceTokenManager;
import com.wellatec.lemon.ui.remind.RemindEventListener;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.util.LogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.xutils.x;

public class WellatecApplication extends Application implements LogCallbackPreg, SdkLogger.LogPrinter {

    /**
     * Assigned at the very start of onCreate, before the permission check, so it is set even when
     * the rest of startup is skipped; it is null until onCreate runs.
     */
    public static WellatecApplication instance;
    public static Context appContext;
    private static final String TAG = "WellatecApplication";
    /**
     * Result of the checkPermissions call in onCreate; false means that none of the initialization
     * after the check ran in this process.
     */
    public static boolean permissionsGranted = false;


    /*
     * (non-Javadoc) Override onCreate method of superclass, This method will be
     * called when app loaded.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //1.赋值application实例
        instance = this;
        appContext = this;

        // Application.onCreate runs once per process, so permissions granted later do not trigger
        // this initialization until the process starts again.
        permissionsGranted = checkPermissions();
        if (!permissionsGranted) {
            Log.d(TAG, "onCreate: 检测权限：不是所有权限都授权了");
            return;
        }

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        //2.初始化本地化配置文件
        UserSettings.initialize(this);

        //3.日志初始化
        String uuid = "";
        UserSettings settings = UserSettings.getInstance();
        if (settings != null) {
            uuid = settings.getUUID();
        }
        // With no stored account the log path is still set up, using the empty uuid as its
        // argument.
        if (TextUtils.isEmpty(uuid)) {
            Log.d(TAG, "启动程序时shared中没有账号");
            LogUtils.intLogPath(uuid, this);
        } else {
            //有uuid,则上传以前的日志文件
            LogUtils.intLogPath(uuid, this);
            LogUtils.uploadLogOneday(uuid, this, true);
        }

        //4.初始化文件夹
        FileUtils.initFile();

        //5.初始化配置
        AppConfig.initConfig();

        //6.初始化示例
        initDataStores();
        initRepositories();
        MobclickAgent.setDebugMode(true);
        // initVolley and initUpdater both set VolleyLog's printer and call
        // WellatecRequestQueue.initInstance; the later call in initUpdater leaves
        // UpdateVolleyLogPrinter as the active printer.
        initVolley();
        initLogger();
        initUpdater();
        initImageLoader();

        //请求token
        DeviceTokenManager.requestDeviceToken();
        //初始化第三方登录分享SDK
        initSocialPlatforms();
        // 关闭在MobclickAgent.onResume 自动统计时长功能
        MobclickAgent.openActivityDurationTrack(false);
        //初始化imageloder
        initImageLoader();
        //初始化算法日志
        initAlgLog();

        // initAppConfig reads the instance field assigned at the top of onCreate, so it must run
        // after that assignment.
        initAppConfig();
        initPregnancyConfig();
        //注册EventBus
        RemindEventListener eventListener = new RemindEventListener();
        // The listener is kept only in a local variable, so this class holds no reference that
        // could later unregister it from the default bus.
        EventBus.getDefault().register(eventListener);

    }

    /**
     * Fills the event-log SDK's static configuration and makes this object its printer, so the
     * SDK's output arrives in printD and printE; the MAC address and device id are set to empty
     * strings here.
     */
    private void initAppConfig(){
        SdkConfig.appId = AppConstants.APP_ID;
        SdkConfig.context = instance;
        SdkConfig.serverUrl = UrlConstants.EVENT_SERVER_URL;
        SdkConfig.appKey = UrlConstants.EVENT_APP_KEY;
        SdkConfig.appSecret = UrlConstants.EVENT_APP_SECRET;
        SdkConfig.apiVersion = "v3";  //默认版本号
        SdkConfig.macAddress = "";
        SdkConfig.deviceId = "";
        SdkLogger.setLogPrint(this);
    }

    /**
     * Points the pregnancy module's log callback at logPreg and copies its key, secret and wall
     * URLs from UrlConstants.
     */
    private void initPregnancyConfig(){
        PregnancyConfig.logCallback = this;
        PregnancyConfig.APP_SECRET = UrlConstants.PREGNANCY_APP_SECRET;
        PregnancyConfig.APP_KEY = UrlConstants.PREGNANCY_APP_KEY;
        PregnancyConfig.WALL_BASE_URL = UrlConstants.PREGNANCY_WALL_BASE_URL;
        PregnancyConfig.WALL_COVER_URL= UrlConstants.PREGNANCY_WALL_COVER_URL;
    }

    /**
     * 检测权限
     */
    private boolean checkPermissions() {

        // All four must be granted. For example, if three of the four are granted,
        // permissionsHaveIcount ends at 3, which differs from permissionsLength 4, so the method
        // returns false and onCreate stops early.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        int permissionsLength = permissions.length;
        int permissionsHaveIcount = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsHaveIcount++;
            }
        }

        if (permissionsHaveIcount == permissionsLength) {
            Log.d(TAG, "checkNeedsPermission: 所有权限都已授权");
        } else {
            Log.d(TAG, "checkNeedsPermission: 不是所有权限都授权");
        }

        return permissionsHaveIcount == permissionsLength;
    }

    /**
     * Registers credentials with PlatformConfig for the three social login and sharing platforms.
     */
    private void initSocialPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Installs a VolleyLogPrinter bound to this application and builds the shared request queue
     * with this as its context.
     */
    private void initVolley() {

        VolleyLog.setmPrintLog(new VolleyLogPrinter(this));
        //实例化Volley请求队列
        WellatecRequestQueue.initInstance(this);
    }

    /**
     * The log path comes from LanguageUtils; MainActivity calls AlgAdapter.initialize again with
     * the same path.
     */
    private void initAlgLog() {
        AlgAdapter.initialize(this, LanguageUtils.getAlgLogPath());
    }

    private void initImageLoader() {
        // 8 * 1024 * 1024 = 8,388,608 bytes (8 MiB), used both for the memory cache object and for
        // the configured memory cache size.
        int memoryCacheSize = 8 * 1024 * 1024;
        File cacheDir = getCacheDir();
        // Thread priority is NORM_PRIORITY - 2 = 3, and LIFO order loads the most recently
        // requested images first. The disk cache in getCacheDir() is capped at 50 MiB and 100
        // files. The downloader uses a 5,000 ms connect timeout and a 30,000 ms read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.c.a.a.b.a.g(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .diskCacheSize(50 * 1024 * 1024)//硬盘缓存50MB
                .diskCacheFileNameGenerator(new com.c.a.a.a.b.c())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new com.c.a.a.a.a.c(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();

        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // of ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    /**
     * initialize Store Layer Manager
     */
    private void initDataStores() {
        DatabaseManager.initialize(this);
        DatabaseHelper.initialize(this);
        CacheManager.initialize(this);

    }

    /**
     * initialize Repositories Layer Manager
     */
    private void initRepositories() {
        // setting
        AccountSettings.initialize(this);
        DataSettings.initialize(this);
        RecordSettings.initialize(this);
        TemperatureSettings.initialize(this);
        PreTestSettings.initialize(this);// preTestSettings
        NotificationSettings.initialize(this);// notificationSettings
        ConfigSettings.initialize(this);// config Settings

        //获取一天内用户的H值
        DailyHValueSettings.initialize(this);

        GeneralSettings.initialize(this);
        DeviceSettings.initialize(this);
        CacheSettings.initialize(this);
        // Initializes the xUtils library with this application as its context.
        x.Ext.init(this);
    }

    /**
     * Routes LogHelper output through a UtilLogPrinter bound to this application.
     */
    private void initLogger() {

        //设置日志打印函数
        LogHelper.setmPrintLog(new UtilLogPrinter(this));
    }

    /**
     * Sets the update log callback, then passes the update URL, download directory and an icon
     * resource to AppUpdater. After that it replaces the Volley printer and creates the request
     * queue again.
     */
    private void initUpdater() {

        // Plain concatenation inserts no separator, so the update directory is APP_DIR immediately
        // followed by appupdate.
        String apkPath = AppConstants.APP_DIR + "appupdate";

        //设置app升级的日志回调
        AppUpdateLog.setmPrintLog(new AppUpdateLogPrinter(this));
        //设置AppUpdater的默认配置
        AppUpdater.initUpdateConfig(getApplicationContext(), UrlConstants.APP_UPDATE_URL, apkPath,
                R.drawable.setting_icon_about_logo);

        //设置VolleyLog
        VolleyLog.setmPrintLog(new UpdateVolleyLogPrinter(this));
        //设置Volley请求网络队列，便于取消请求
        WellatecRequestQueue.initInstance(this);
    }

    @Override
    public void logPreg(String tag, String msg) {
        // Each pregnancy module message is written at debug level as the prefix, tag and message
        // joined by -->> separators.
        RaiingLog.d("pregnancyLog-->>" + tag+"-->>"+msg);
    }

    /**
     * Debug output from the event-log SDK gets the EventLog-->> prefix; printE uses the same
     * prefix at error level.
     */
    @Override
    public void printD(String msg) {
        RaiingLog.d("EventLog-->>" + msg);
    }

    @Override
    public void printE(String msg) {
        RaiingLog.e("EventLog-->>" + msg);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can be loaded during startup.
        MultiDex.install(this);
    }
}
