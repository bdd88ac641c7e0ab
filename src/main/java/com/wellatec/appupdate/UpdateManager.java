/*
 * Drives an in-app update. show() reads the update JSON cached in SharedPreferences, picks the
 * dispose type for the installed versionCode plus localized texts, and opens an UpdateDialog of
 * type 1. The dialog's answer returns as a DialogEvent over EventBus, for which this instance
 * registers in its constructor. Choosing update either installs a matching apk already on storage
 * or starts ApkDownloader with this object as its DownloadCallback. Progress goes to a
 * notification for ordinary updates or to DownProgressActivity for forced ones, while the static
 * downloading flag blocks a second download.
 */
package com.wellatec.appupdate;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.meldarix.common.util.RegionUtils;
import com.meldarix.dialoglibrary.moduledialog.DialogEvent;
import com.meldarix.dialoglibrary.moduledialog.UpdateDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * 功能：apk更新的管理类
 */
public class UpdateManager implements DownloadCallback {

    //全局上下文
    private Application application;

    /**
     * The manager and notification are created only by downloadStartN for a non-forced update. The
     * later callbacks use them in the same branch, so they rely on downloadStartN having run first
     * with the same disposeType.
     */
    private NotificationManager notificationManager;
    // 定义Notification
    private Notification notification;
    //当前下载的标志位
    public static boolean downloading;

    //处理的类型。对应了服务器json中的dispose_type
    private int disposeType = UpdateConstants.DISPOSE_TYPE_400;
    private SharedPreferences prefs;
    /**
     * Set by showUpdateDialog and read when the update button event arrives, so a dialog must have
     * been shown before that event is handled.
     */
    private UpdateInfo updateInfo;

    /**
     * From here onEventMainThread receives every DialogEvent until an unregister path runs. After
     * that, a later show() still opens the dialog, but its buttons no longer reach this instance.
     */
    public UpdateManager(Application application) {

        this.application = application;
        EventBus.getDefault().register(this);
    }

    /**
     * 功能描述：展示版本更新对话框
     *
     * @explain 1、创建一个UpdateDialog 对象
     * 2、没有外部接口调用，只有show内部调用
     * 3、第一步检查sharedPreferences中是否有缓存的更新json
     * 4、再对json解析
     * 5、再获得对应apk版本下，强制升级的类型处理
     * 6、再得到版本更新的提示标题
     * 7、再得到版本更新的提示内容
     * 8、再弹出不同情况下的标题和内容
     */
    private void showUpdateDialog() {

        // 获得sharedPreferences
        prefs = application.getSharedPreferences(UpdateConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // Any exception in parsing or lookup is caught and logged, and no dialog appears. One
        // example is a null dispose type being unboxed when the map has neither the version key
        // nor "default".
        try {
            // 获取本地的更新结果
            String updateJson = prefs.getString(UpdateConstants.PREF_KEY_UPDATE_JSON, "");
            if (TextUtils.isEmpty(updateJson)) // 如果sp中没有，直接返回
            {
                return;
            }

            //解析本地保存的更新json
            this.updateInfo = new UpdateInfoFetcher().parseUpdateInfo1(updateJson);

            // 找到本地当前版本对应的处理类型
            Map<String, Integer> disposeTypeMap = updateInfo.getDispose_type();
            // Example: versionCode "12" with a map of {"12": 300, "default": 100} gives 300, a
            // forced update; versionCode "13" falls back to 100.
            String checkKey = UpdateConfig.versionCode;
            if (disposeTypeMap.containsKey(checkKey)) {
                disposeType = disposeTypeMap.get(checkKey);
            } else {
                disposeType = disposeTypeMap.get(UpdateConstants.LANG_DEFAULT);
            }

            // 最新版本信息的标题
            String language = getLanguageKey(application);
            // Title and content come from their maps under the key from getLanguageKey; a missing
            // key yields null text, with no fallback.
            String title = updateInfo.getTitle().get(language);

            //最新版本信息内容
            String content = updateInfo.getContent().get(language);

            //cancel button
            String cancelMsg = application.getString(R.string.appupdate_error_update_no);
            //ok button
            String confirmMsg = application.getString(R.string.appupdate_error_update_yes);

            //   界面升级的标识类型。 title。    content     cancelMsg    confirmMsg
            new UpdateDialog().initDialog(application, 1, disposeType, title, content, cancelMsg, confirmMsg);

        } catch (Exception e) {
            AppUpdateLog.e("appUpdate-->>异常-->>" + e.getMessage());
        }

    }

    /**
     * 功能描述：获取联网json的语言配置的key
     * @param context
     * @return
     */
    private String getLanguageKey(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        // A China region wins over the device language; otherwise an English locale gives en_us,
        // and every other locale gives the default key.
        if (RegionUtils.isChina(context)) {
            return UpdateConstants.LANG_CHINESE;
        } else if (language.equals(Locale.ENGLISH.getLanguage())) {
            return UpdateConstants.LANG_ENGLISH;
        }
        return UpdateConstants.LANG_DEFAULT;
    }


    /**
     * 功能描述：接收对话框事件回调
     *
     * @param event
     * @explain 1、这儿是接收消息中心 发送的 DialogEvent 消息。
     * 2、通过各种回调方法处理更新逻辑。
     * 3、返回时直接unregister了消息中心。
     * 4、下载成功会进入到downloadSuccessN，失败会进入到downloadFailureN。
     */
    public void onEventMainThread(DialogEvent event) {

        //1、更新类型的判断
        if (event.getType() == 1) {
            // Cancel only logs; the instance stays registered, so a dialog shown later can still
            // be answered.
            if (event.getState() == UpdateConstants.STATUS_CANCEL)  //取消按钮
            {
                AppUpdateLog.d("appUpdate-->>dialog 取消按钮");
            } else if (event.getState() == UpdateConstants.STATUS_UPDATE)  //立即更新按钮
            {
                AppUpdateLog.d("appUpdate-->>dialog 立即更新");
                //正在下载的过程中，禁止再一次下载
                if (downloading) {
                    // downloading is static, shared by every UpdateManager, and set by the start
                    // and progress callbacks, so a second tap during a download only shows this
                    // toast.
                    Toast.makeText(application, application.getString(R.string.appupdate_update_notification_downloading), Toast.LENGTH_SHORT).show();
                    return;
                }
                //app的更新  安装
                if (checkLocalApk(updateInfo.getApp_version(), true) == false) {
                    // checkLocalApk returned false, meaning no stored apk carries the server's
                    // version code, so the apk is downloaded to AppUpdateUtils.getApkSDPath() and
                    // this object receives the callbacks. When it returns true, it has already
                    // started the install.
                    AppUpdateLog.d("appUpdate-->>去下载apk");
                    new ApkDownloader().download(application, updateInfo.getUrl(), AppUpdateUtils.getApkSDPath(), UpdateManager.this);
                }

            } else if (event.getState() == UpdateConstants.STATUS_BACK) // 返回按钮
            {
                // Back ends this update flow for this instance by unregistering.
                AppUpdateLog.d("appUpdate-->>dialog 点击了返回");
                //注销事件
                EventBus.getDefault().unregister(this);
            }
        } else {
            AppUpdateLog.d("appUpdate-->>eventbus-->>发给其他的");
        }
    }


    @Override
    public void downloadStartN(Context context) {

        if (disposeType != UpdateConstants.DISPOSE_FORCE_UPDATE) //非强制更新
        {

            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            // An ongoing notification cannot be swiped away while the download runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // 自定义视图
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.dl_notification);
            notification.contentView.setTextViewText(R.id.notificationTitle,
                    application.getString(R.string.appupdate_update_notification_downloading) + UpdateConfig.apkFileName);
            // The 0 to 100 bar scale matches the percentage computed in downloadIngN.
            notification.contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            // 添加小图标
            notification.icon = UpdateConfig.iconResId;
            notification.tickerText = application.getString(R.string.appupdate_update_notification_download); // 备注信息
            // 发出通知
            notificationManager.notify(0, notification);
        } else // 强制更新，启动进度条界面
        {
            AppUpdateLog.d("appUpdate-->>启动进度条框");
            Intent intent = new Intent(application, DownProgressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK.
            application.startActivity(intent);
        }
        // Set here and again on every progress call; cleared only by success and failure.
        downloading = true;
    }

    @Override
    public void downloadIngN(long fileSize, long curSize) {
        // The multiplication happens in long before the division: 3,500,000 of 10,000,000 bytes
        // gives 350,000,000 / 10,000,000 = 35. A fileSize of 0 makes the long division throw
        // ArithmeticException.
        int progress = (int) (curSize * 100 / fileSize);
        if (disposeType != UpdateConstants.DISPOSE_FORCE_UPDATE) // 非强制更新在通知栏进行进度条更新
        {
            // The same notification id 0 is used for notify and cancel, so each update replaces
            // one entry.
            notification.contentView.setTextViewText(R.id.notificationTitle,
                    String.format(application.getString(R.string.appupdate_update_notification_title), UpdateConfig.apkFileName, progress + "%"));
            AppUpdateLog.d("onClick-->>检查更新16-->>" + progress);
            notification.contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
            // 发出通知
            notificationManager.notify(0, notification);
        } else // 广播发送更新进度
        {
            // DownProgressActivity receives this on the main thread and moves its bar.
            ProgressEvent event = new ProgressEvent(progress);
            EventBus.getDefault().post(event);
        }
        downloading = true;
    }

    @Override
    public void downloadSuccessN() {
        downloading = false;
        if (disposeType != UpdateConstants.DISPOSE_FORCE_UPDATE) // 非强制更新，取消通知栏
        {
            notificationManager.cancel(0);
            AppUpdateLog.d("非强制更新下载成功，取消通知栏进度");
        } else // 取消进度条框
        {
            AppUpdateLog.d("强制更新下载成功");
            // A value of 100 makes DownProgressActivity finish.
            ProgressEvent event = new ProgressEvent(100);
            EventBus.getDefault().post(event);
        }
        // After this, DialogEvents no longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void downloadFailureN() {

        //如果网络可用，弹出框，不可用则不弹框
        boolean reshow = isWifiDataEnable(application);
        if (reshow) {
            // show() re-reads the cached JSON and opens the dialog again; the instance stays
            // registered in this case, so that dialog's buttons still work.
            show();
            AppUpdateLog.d("下载失败网络可用，弹出更新框");
        } else {
            AppUpdateLog.d("下载失败网络不可用，不再弹出更新框");
        }


        if (disposeType != UpdateConstants.DISPOSE_FORCE_UPDATE) // 非强制更新，取消通知栏
        {
            notificationManager.cancel(0);
            AppUpdateLog.d("非强制更新下载失败，取消通知栏进度");
        } else // 取消进度条框
        {
            AppUpdateLog.d("下载失败关闭进度条");
            // Posting 100 closes the progress activity even though the download failed.
            ProgressEvent event = new ProgressEvent(100);
            EventBus.getDefault().post(event);
        }
        downloading = false;
        //关闭事件
        if (!reshow) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 功能描述：检查本地是否有未安装的apk，有则进行安装
     *
     * @param version   更新版本
     * @param isInstall 是否需要安装
     * @return
     */
    private boolean checkLocalApk(String version, boolean isInstall) {

        // The path is plain string concatenation of the directory and apk name, with no separator
        // added.
        File apkFile = new File(AppUpdateUtils.getApkSDPath() + UpdateConfig.apkFileName);
        boolean apkFileExist = apkFile.exists();
        AppUpdateLog.d("appUpdate-->>apk文件是否存在-->>" + apkFileExist + ", 路径为-->>" + apkFile.getAbsolutePath() + ", isInstall-->>" + isInstall);
        if (apkFileExist) {
            PackageInfo pi = AppUpdateUtils.getApkInfo(application, apkFile.getPath());
            AppUpdateLog.d("appUpdate-->>PackageInfo信息是否存在-->>" + (pi == null));
            if (pi != null) {
                // Integer.valueOf throws NumberFormatException when the server version is not a
                // plain integer, and onEventMainThread does not catch it.
                if (pi.versionCode == Integer.valueOf(version)) {
                    if (isInstall) {
                        //注销事件
                        EventBus.getDefault().unregister(this);
                        // Unregistering first ends the dialog flow, because installation takes
                        // over from here.
                        AppUpdateUtils.installApk(application, apkFile.getPath());
                    }
                    return true;
                } else {
                    AppUpdateLog.d("appUpdate-->>本地已下载apk和服务器json中versionCode不一致-->>" + pi.versionCode + ", update-->>" + version);

                    // A stored apk with a different version code is deleted, and returning false
                    // sends the caller to download a fresh one.
                    boolean delete = apkFile.delete();
                    AppUpdateLog.d("appUpdate-->>删除apk文件是否成功-->>" + delete);
                    return false;
                }
            }
        }
        // Also false when no file exists or its package info cannot be read, in which case the
        // file is left in place.
        return false;
    }


    /**
     * 功能描述： wifi
     * @param context
     * @return boolean
     */
    public static boolean isWifiDataEnable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the WiFi network's state is checked, and a connection still being set up counts as
        // available.
        return mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
    }

    /**
     * 功能描述：显示更新
     */
    public void show() {
        // Each call re-reads the cache, so the dialog always reflects the latest stored response.
        AppUpdateLog.e("appUpdate-->>更新弹窗显示");
        showUpdateDialog();
    }
}
