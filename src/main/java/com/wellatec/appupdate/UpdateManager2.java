/*
 * Runs one update check for the app. Construction requires UpdateConfig to be filled and resolves
 * the language key once; start() asks UpdateInfoFetcher for the update description with this
 * object as listener. On success it picks the localized content and sets the shared
 * UpdateConfig.apkFileName. It then checks package id, version, network state or a local APK, and
 * the dispose type, and finally opens the UpdateManager dialog unless a download is running. An
 * optional UiCallback is told to show or dismiss progress and gets -1 for "no update" or 0 for a
 * failed request.
 */
package com.wellatec.appupdate;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldarix.common.util.RegionUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * [描述]APP升级请求管理类
 */

public class UpdateManager2 implements UpdateInfoFetcher.UpdateInfoListener {
    /**
     * Optional; when null the check runs without any UI feedback except toasts from UpdateManager.
     */
    private UiCallback uiCallback;

    /**
     * Resolved once at construction from region and locale; later locale changes are not picked
     * up.
     */
    private String languageKey; // zh_cn, en_us, default
    private String localizedContent;

    private Application context;

    private UpdateInfoFetcher infoFetcher;


    /**
     * UpdateConfig must be initialized first; any of the four fields being empty makes
     * construction throw NullPointerException.
     */
    public UpdateManager2(Application context){
        this.context = context;
        uiCallback = null;

        //如果在Application初始化了UpdateConfig里面的值则不需要显示调用UpdateConfig.initUpdateConfig方法
        if(TextUtils.isEmpty(UpdateConfig.updateUrl)
                ||TextUtils.isEmpty(UpdateConfig.versionCode)
                ||TextUtils.isEmpty(UpdateConfig.packageName)
                ||TextUtils.isEmpty(UpdateConfig.apkPath )){
            throw new NullPointerException("UpdateConfig.initUpdateConfig\u521d\u59cb\u5316\u5fc5\u987b\u7684\u53c2\u6570\u4e3a\u7a7a\u4e86");
        }
        initialize();
    }

    public UpdateManager2(Application context, UiCallback uiCallback){
        this.context = context;
        this.uiCallback = uiCallback;
        if(TextUtils.isEmpty(UpdateConfig.updateUrl)
                ||TextUtils.isEmpty(UpdateConfig.versionCode)
                ||TextUtils.isEmpty(UpdateConfig.packageName)
                ||TextUtils.isEmpty(UpdateConfig.apkPath )){
            throw new NullPointerException("UpdateConfig.initUpdateConfig\u521d\u59cb\u5316\u5fc5\u987b\u7684\u53c2\u6570\u4e3a\u7a7a\u4e86");
        }
        initialize();
    }

    private void initialize(){
        //通过Locale获取当前语言环境
        languageKey = resolveLanguageKey(context);
        infoFetcher = new UpdateInfoFetcher();
    }
    /**
     * 开始检查升级信息.
     */
    public void start() {
        AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b05-->>");
        // The Application context is passed so the cache write does not hold an Activity.
        infoFetcher.requestNoticeInfo(context, this);
    }

    @Override
    public void onUpdateInfoRequestStart() {
        AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b02");
        if(uiCallback != null) {
            uiCallback.showDialog();
        }
    }

    @Override
    public void onUpdateInfoRequestFailed(int code) {
        if(uiCallback != null) {
            uiCallback.dismissDialog();
            uiCallback.showUpdateResult(code);
        }
    }

    @Override
    public void onUpdateInfoRequestSuccess(UpdateInfo info) {
        if(uiCallback != null) {
            uiCallback.dismissDialog();
        }
        // A failed parse is shown to the user the same way as "no update".
        if (info == null) {
            if(uiCallback != null) {
                uiCallback.showUpdateResult(-1);
            }
            AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b06");
            return;
        }

        Map<String, String> contents = info.getContent();
        // If the content has no entry for the current language key, the check stops silently after
        // the dialog was dismissed; for example, key "en_us" with only zh_cn and default present.
        boolean hasContent = contents.containsKey(languageKey);
        AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b07");
        if (hasContent) {
            localizedContent = contents.get(languageKey);
            AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b08");
            handleUpdateInfo(info);
        }
    }


    private void handleUpdateInfo(UpdateInfo info) {
        try {
            String apkVersion=UpdateConfig.versionCode;
            AppUpdateLog.d("onClick-->>\u672c\u8eab\u5305\u540d"+UpdateConfig.packageName+"\u670d\u52a1\u7aef\u5305\u540d"+info.getApp_id());
            // Set before the version check and shared with ApkDownloader and isLocalApkReady;
            // app_id "com.example.app" with app_version "12" gives "com.example.app12.apk".
            UpdateConfig.apkFileName = info.getApp_id()+info.getApp_version()+".apk";
            // Both conditions are needed: the server package id must equal ours and isCheckUpdate
            // must accept the server version.
            if (UpdateConfig.packageName.equals(info.getApp_id()) && AppUpdateUtils.isCheckUpdate(context,info.getApp_version(), UpdateConfig.versionCode)) {//版本升级
                if(!AppUpdateUtils.isNetworkAvailable(context)){
                    // Offline, the check continues only if a complete local APK of at least the
                    // server version exists; isInstall is false, so nothing is installed here.
                    if(!isLocalApkReady(info.getApp_version(),false)){//是否存在本地升级包并且需要升级
                        AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b012");
                        return;
                    }
                }
                int updateType;
                // Looks up the installed version code first, then "default". If neither key
                // exists, unboxing the null throws and the outer catch ends the check with only a
                // log.
                if(info.getDispose_type().containsKey(apkVersion)){
                    updateType = info.getDispose_type().get(apkVersion);
                }else{
                    updateType = info.getDispose_type().get("default");
                }
                // With {"15":400,"default":200} and installed versionCode "15", updateType is 400
                // and the prompt is suppressed; versionCode "16" gets 200 and continues.
                if(updateType==400){//人为设置期间不需要升级
                    if(uiCallback != null) {
                        uiCallback.showUpdateResult(-1);//仍旧当做没有更新来提示不能及时更新
                    }
                    AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b011");
                    return;
                }
                AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b09"+context);
                if (context != null) {
                    try{
                        // A download already running blocks a second dialog; the toast appears
                        // only when a UiCallback is attached.
                        if(UpdateManager.downloading){
                            AppUpdateLog.d("\u4e0b\u8f7d\u4e2d\u4e0d\u518d\u5f39\u51fa\u66f4\u65b0\u7a97\u53e3");
                            if(uiCallback != null) {
                                Toast.makeText(context, context.getString(R.string.appupdate_update_notification_downloading), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            new UpdateManager(context).show();//弹出更新对话框
                        }
                    }catch(Exception e){
                        if(uiCallback != null) {
                            uiCallback.showUpdateResult(-1);//仍旧当做没有更新来提示不能及时更新
                        }
                        e.printStackTrace();
                        AppUpdateLog.d("onClick-->>\u672a\u77e5\u5f02\u5e38");
                    }
                } else {
                    AppUpdateLog.d("onClick-->>mContext\u4e3a\u7a7a");
                }

            } else {//手机版本不低于服务器版本或者跟服务器的包名不对
                AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b013");
                if(uiCallback != null) {
                    uiCallback.showUpdateResult(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUpdateLog.d("onClick-->>\u68c0\u67e5\u66f4\u65b014");
            AppUpdateLog.d("appUpdate-->>\u6570\u636e\u8bf7\u6c42\u5f02\u5e38-->>"+e.getMessage());
        }

    }

    private String resolveLanguageKey(Context context) {
        // Region takes priority: in China the key is zh_cn whatever the language; elsewhere
        // English maps to en_us and any other language, for example "fr", to default.
        String l = context.getResources().getConfiguration().locale.getLanguage();
        if (RegionUtils.isChina(context)) {
            return "zh_cn";
        } else {
            if (l.equals(Locale.ENGLISH.getLanguage())) return "en_us";
            return "default";
        }
    }


    /**
     * 检测是否存在需要升级的apk文件，存在且isInstall为true时直接安装
     */
    private boolean isLocalApkReady(String version_code,boolean isInstall){
        // True only when the file exists, parses as a package and its versionCode is at least the
        // requested one. An older file is deleted, so local versionCode 12 against "13" removes it
        // and returns false. A non-numeric version makes Integer.valueOf throw, which is caught
        // and gives false.
        File apkFile = new File(AppUpdateUtils.getApkSDPath()+ UpdateConfig.apkFileName);
        if (apkFile.exists()) {
            PackageInfo info = AppUpdateUtils.getApkInfo(context, apkFile.getPath());//检查文件的完整性
            if(info!=null){
                try{
                    if(info.versionCode>=Integer.valueOf(version_code)){
                        if(isInstall){
                            AppUpdateUtils.installApk(context, apkFile.getPath());
                        }
                        return true;
                    }else{//本地下载过旧
                        AppUpdateLog.d("appUpdate-->>\u672c\u5730\u4e0b\u8f7d\u7248\u672c\u8fc7\u65e7\u5220\u9664>>"+info.versionCode+"update"+version_code);
                        boolean deleteSuccess =apkFile.delete();
                        AppUpdateLog.d("appUpdate-->>\u5220\u9664\u662f\u5426\u6210\u529f-->>"+deleteSuccess);
                        return false;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    return false;
                }
            }else{//可能是该路径下的文件并不是apk
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * showUpdateResult gets -1 for no update, a suppressed update or an unusable response, and the
     * fetcher's code (always 0) for a failed request.
     */
    public interface UiCallback{
        void showDialog();

        void dismissDialog();

        void showUpdateResult(int code);

    }
}
