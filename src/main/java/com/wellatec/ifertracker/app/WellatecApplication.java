/*
 * Sets up the app's singletons once per process in onCreate: preferences, databases, networking,
 * push, analytics, image loading, Bluetooth and several feature libraries. Setup runs only after
 * the storage-write permission check passes; otherwise onCreate stops right after storing the two
 * static context references. Order matters in places. AppPrefHelper is initialized before the uuid
 * is read for log upload, ConfigLoader runs before that upload, and the shared-preference helpers
 * are set up before the library setup that follows. The class is also the log sink for the
 * pregnancy and event libraries, routing their output to RaiingLog.
 */
package com.wellatec.ifertracker.app;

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
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.wellatec.appupdate.AppUpdateLog;
import com.wellatec.appupdate.UpdateConfig;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.ble.BleManagerImpl;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.SharedPrefHelper;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.ServerDomainUpdater;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.logupload.LogUploader;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.prefs.LatestActivityHomePreferences;
import com.wellatec.ifertracker.prefs.LatestActivityPreferences;
import com.wellatec.ifertracker.prefs.LocationPreferences;
import com.wellatec.ifertracker.prefs.LocationPrefs;
import com.wellatec.ifertracker.prefs.MidlinePreferences;
import com.wellatec.ifertracker.prefs.PregnancyClassroomPrefs;
import com.wellatec.ifertracker.prefs.PregnancyKnowledgePrefs;
import com.wellatec.ifertracker.prefs.PreparePregnantPrefs;
import com.wellatec.ifertracker.prefs.TipsSharePrefs;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.push.UmengPushManager;
import com.wellatec.ifertracker.storage.FileInitializer;
import com.wellatec.ifertracker.ui.remind.RemindManager;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.ToastUtil;
import com.wellatec.log.LogSink;
import com.wellatec.notice_library.NoticeLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.xutils.x;

/**
 * <b>function:</b> 应用程序入口类
 * <p>
 * NOTE：在程序启动的时候统一初始化一些单例类
 * <p>
 * 1.初始化数据请求层(包括所有的数据库对象)
 * <p>
 * 2.初始化所有的sharePreference
 * <p>
 * 3.初始化硬件操作类
 */
public class WellatecApplication extends Application implements LogCallbackPreg, EventLog.LogPrinter {

    /**
     * Both statics are assigned before the permission check, so they are set even when the rest of
     * onCreate is skipped.
     */
    public static Context appContext;
    public static WellatecApplication application;
    /**
     * False means onCreate returned early and none of the later setup ran in this process.
     */
    public static boolean permissionsGranted;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        appContext = this;

        permissionsGranted = checkPermissions();
        // Returning here leaves preferences, databases, HTTP queue, push and Bluetooth
        // uninitialized until the process starts again.
        if (!permissionsGranted) {
            Log.d(TAG, "onCreate: 检测权限：不是所有权限都授权了");
            return;
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        x.Ext.init(this);

        // Must precede the uuid read below and any AccountManager.getInstance call, whose
        // constructor reads AppPrefHelper.
        AppPrefHelper.initialize(this);

        com.wellatec.bbtlib.prefs.SharedPrefHelper.initialize(this);

        String uuid = "";
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        if (appPrefHelper != null) {
            uuid = appPrefHelper.getUUID();
        }
        // The settings come first, so the daily log upload goes to the configured address.
        ConfigLoader.initConfig();
        // Both branches set up the log path the same way; only a stored uuid also uploads one
        // day's log.
        if (TextUtils.isEmpty(uuid)) {
            Log.d(TAG, "启动程序时shared中没有账号");
            LogUploader.intLogPath(uuid, WellatecApplication.this, true);
        } else {
            LogUploader.intLogPath(uuid, WellatecApplication.this, true);
            LogUploader.uploadLogOneday(uuid, WellatecApplication.this, true);
        }

        FileInitializer.initFile();

        //   1.数据管理类初始化与数据库初始化
        initDataLayer();

        // NOTE shared类的初始化
        initSharedPrefs();
        //  2.volley http请求初始化
        initVolley();

        // 通知库初始化
        initNoticeLibrary();

        // 应用更新库初始化
        initAppUpdate();

        // 图片加载工具类的初始化
        initImageLoader();

        // 友盟注册推送
        registerPush();

        // 友盟、微信、微博、qq初始化
        initSocialConfig();

        //  NOTE 3.友盟初始化,
        // 根据友盟使用手册，openActivityDurationTrack参数为true表示：开启自动模式
        // 所有的Activity在会添加一个Activity名称的页面事件。
        // 设置为false表示：开启手动模式
        MobclickAgent.openActivityDurationTrack(false);

        initImageLoader();

        // ble init
        initBle();

        // Runs after initSharedPrefs, which has already initialized the event library's
        // SharedPrefHelper.
        initEventLibrary();

        initPregnancyConfig();

        // 用以处理事件提醒的一系列操作
        RemindManager remindManager = new RemindManager();
        // The RemindManager is referenced only through this EventBus registration, not through any
        // field.
        EventBus.getDefault().register(remindManager);

        ToastUtil.initialize(this);

        // 初始化友盟分享
        UMShareAPI.get(this);
    }

    /**
     * 注册推送服务
     */
    private void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // On success the device token goes to UmengPushManager.bindDeviceToken; failures are only
        // logged.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                RaiingLog.d("WellatecApplicationonSuccess: 友盟注册成功,deviceToken-->" + deviceToken);
                UmengPushManager.bindDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                RaiingLog.d("WellatecApplication友盟注册失败, s->" + s + " s1->" + s1);
            }

        });
    }

    /**
     * 初始化事件库
     */
    private void initEventLibrary() {

        // Points the event library at the app's database directory and the ApiConfig values, and
        // sets the event library's log output to this class.
        EventConfig.rootPath = StoragePaths.DB_DIR;
        EventConfig.appContext = WellatecApplication.application;
        EventConfig.apiKey = ApiConfig.CLOUD_API_BASE_URL;
        EventConfig.debugSecretKey = ApiConfig.SIGN_SECRET;
        EventConfig.debugSecretIv = ApiConfig.CLIENT_APP_KEY;
        EventConfig.apiVersion = "v3";
        EventConfig.releaseSecretIv = "";
        EventConfig.releaseSecretKey = "";

        // 添加log插入
        EventLog.setLogPrint(this);
    }

    /**
     * 孕期的配置工作
     */
    private void initPregnancyConfig() {
        // Resource strings are read once here, so the pregnancy module gets the texts for the
        // locale active at startup.
        PregnancyConfig.logCallback = this;
        PregnancyConfig.APP_SECRET = ApiConfig.CLIENT_SECRET;
        PregnancyConfig.APP_KEY = ApiConfig.SIGN_APP_KEY;
        PregnancyConfig.WALL_BASE_URL = ApiConfig.FORUM_API_BASE_URL;
        PregnancyConfig.WALL_COVER_URL = ApiConfig.HELP_PAGE_109_URL;

        PregnancyConfig.PERMISSION_TIPS = getResources().getString(R.string.permission_tips);
        PregnancyConfig.CAMERA_PERMISSION_TIPS = getResources().getString(R.string.camera_permission_tips);
        PregnancyConfig.SET_TITLE = getResources().getString(R.string.set_title);
        PregnancyConfig.BUTTON_CANCEL = getResources().getString(R.string.button_cancel);
        PregnancyConfig.PHONE_PERMISSION_TIPS = getResources().getString(R.string.phone_permission_tips);
    }

    /**
     * Counts how many listed permissions are granted and returns true only when all are. With the
     * single storage permission listed, 1 of 1 gives true and 0 of 1 gives false.
     */
    private boolean checkPermissions() {

        String[] permissions = new String[]{  // 所需权限集合
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        int count = 0;  // 授权的个数
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), p)
                    == PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if (count == permissions.length) {
            Log.d(TAG, "checkNeedsPermission: 所有权限都已授权");
        } else {
            Log.d(TAG, "checkNeedsPermission: 不是所有权限都授权");
        }
        return count == permissions.length;
    }

    /**
     * 各个社交平台的密钥设置
     */
    private void initSocialConfig() {

        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    /**
     * 初始化volley
     */
    private void initVolley() {

        // Routes Volley logging into RaiingLog before the request queue is created.
        VolleyLog.setPrintLog(new VolleyLog.PrintLog() {

            @Override
            public void print(String text) {
                RaiingLog.d(text);
            }
        });
        // volley初始化
        WellatecRequestQueue.initInstance(this);
    }

    /**
     * 初始化Ble
     */
    private void initBle() {

        // The BBT library gets the app context and the algorithm log path before the BLE log sink
        // is attached.
        BBTLibManager.initialize(this, AppUtils.getAlgLogPath());
        BBTLibManager.sdkVersion = ApiConfig.CLOUD_API_BASE_URL;

        BleManagerImpl.getInstance().setLogInterface(new LogSink() {
            @Override
            public void onLog(String log) {
                // Each BLE log line goes both to RaiingLog and to logcat at error level.
                RaiingLog.d("BleLog-->>" + log);
                Log.e(TAG, "BleLog-->> " + log);
            }
        });
    }

    private void initImageLoader() {
        // imageLoader.init
        File cacheDir = new File(getExternalCacheDir(), "image");
        // If the "image" subfolder cannot be created, the cache falls back to the external cache
        // root.
        if (!cacheDir.exists()) {
            boolean isSuccess = cacheDir.mkdirs();
            if (!isSuccess) {
                RaiingLog.d("创建image loader缓存路径失败");
                cacheDir = getExternalCacheDir();
            }
        }

        ImageLoaderConfiguration config;
        // Three loader threads; 8 MiB memory cache (8 * 1024 * 1024 = 8388608 bytes); 50 MiB and
        // 100 files on disk; MD5 file names; LIFO order, so the latest requested image loads
        // first; 5 s connect and 30 s read timeouts.
        config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(8 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Shared-preference的初始化工作
     */
    private void initSharedPrefs() {
        // Each helper gets the application context; LocationPrefs is among them and is later used
        // by LogoutManager when unbinding push.
        PregnancyClassroomPrefs.initialize(this);
        LatestActivityPreferences.initialize(this);
        PregnancyKnowledgePrefs.initialize(this);
        UnitPreferences.initialize(this);
        TipsSharePrefs.initialize(this);
        PreparePregnantPrefs.initialize(this);
        LocationPreferences.initialize(this);
        LocationPrefs.initialize(this);
        AppPreferences.initialize(this);
        DevicePreferences.initialize(this);
        LatestActivityHomePreferences.initialize(this);
        PregnancySharedPreferences.initialize(this);
        SharedPrefHelper.initialize(this);
        MidlinePreferences.initialize(this);
    }

    /**
     * 数据库管理类的初始化工作
     */
    private void initDataLayer() {

        // 初始化bbt管理类
        BbtDbManager.initialize(this);
        // Sets up the database managers that LogoutManager later looks up per uuid to clean.
        CycleDbManager.initialize(this);
        RemindDataBaseManager.initialize(this);
    }

    /**
     * 通知库的配置
     */
    private void initNoticeLibrary() {
        // Routes notice-library logging into RaiingLog.
        NoticeLog.setmPrintLog(new NoticeLog.LogPrinter() {
            @Override
            public void print(Object logString) {
                RaiingLog.d(logString);
            }
        });
    }

    /**
     * app更新库配置
     */
    private void initAppUpdate() {

        // Joined by plain concatenation, so the download folder sits directly under
        // StoragePaths.APP_ROOT as that string is written.
        String destFileDir = StoragePaths.APP_ROOT + "appUpdate";

        AppUpdateLog.setmPrintLog(new AppUpdateLog.LogPrinter() {
            @Override
            public void print(Object str) {
                RaiingLog.d("appUpdate-->>" + str);
            }
        });

        // Configures the update library with the update-info URL, the download folder and the logo
        // drawable.
        UpdateConfig.initUpdateConfig(getApplicationContext(), ApiConfig.APP_UPDATE_INFO_URL,
                destFileDir, R.drawable.setting_icon_about_logo);
        // initAppUpdate runs after initVolley in onCreate, so this printer, which passes the text
        // through ServerDomainUpdater.covertURL, is the one set last.
        VolleyLog.setPrintLog(new VolleyLog.PrintLog() {
            @Override
            public void print(String text) {
                RaiingLog.d("volleyLog-->>" + ServerDomainUpdater.covertURL(text));
            }
        });
        WellatecRequestQueue.initInstance(this);
    }

    /**
     * Receives pregnancy-module logs because initPregnancyConfig sets this object as
     * PregnancyConfig.logCallback.
     */
    @Override
    public void logPreg(String des, String log) {
        RaiingLog.d("pregnancyLog-->>" + des + "-->>" + log);
    }

    /**
     * Receives event-library logs because initEventLibrary passes this object to
     * EventLog.setLogPrint.
     */
    @Override
    public void printD(String log) {
        RaiingLog.d("EventLog-->>" + log);
    }

    @Override
    public void printE(String log) {
        RaiingLog.e("EventLog-->>" + log);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load before any setup code
        // uses them.
        MultiDex.install(this);
    }

    /**
     * Declared last, but as a static field it is already set when onCreate and checkPermissions
     * use it.
     */
    private static final String TAG = "WellatecApplication";
}
