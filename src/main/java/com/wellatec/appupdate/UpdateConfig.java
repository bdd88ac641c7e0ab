/*
 * Holds the update settings in static fields that the rest of the update code reads.
 * initUpdateConfig must run before an update check. It rejects missing arguments, stores the
 * update URL, and reads the package name and installed versionCode from the context. It then
 * stores the apk name and icon and checks the required values a second time.
 */
package com.wellatec.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 功能描述：app升级的配置类
 *
 */
public class UpdateConfig {
    public static final String SDK_VERSION = "1.0.2";
    /**
     * apk的保存路径
     */
    public static String apkPath;
    /**
     * 包名
     */
    public static String packageName;
    /**
     * 接口地址
     */
    public static String updateUrl;
    /**
     * app版本号
     */
    public static String versionCode;
    /**
     * apk的名称
     */
    public static String apkFileName;
    /**
     * app的图标
     */
    public static int iconResId;

    /**
     * 功能描述：sdk各种参数初始化设置
     * @param context 应用上下文
     * @param updateUrl apk更新的地址
     * @param apkFileName apk的保存路径
     * @param iconResId apk图标地址
     *
     * @explain 1、需要 应用上下文，apk更新的地址，apk的保存路径。apk图标地址。
     *          2、packageName是分析里面应用上下文获得，而version的得到是检测了桌面apk是否有packageInfo。获得了versioncode
     *          3、判断空和非空属性
     */
    public static void initUpdateConfig(
            Context context,
            String updateUrl,
            String apkFileName,
            int iconResId
    ) {
        // Logs through AppUpdateLog, so a LogPrinter must already be set or this throws.
        AppUpdateLog.d("appupdate version" + SDK_VERSION);
        //1、合法性检查
        if (context == null
                || TextUtils.isEmpty(updateUrl)
                || TextUtils.isEmpty(apkFileName)
                || iconResId == 0
                ){
            // Empty strings count as missing, and an icon id of 0 is refused; the download
            // notification uses this id as its icon.
            throw new NullPointerException("UpdateConfig.initUpdateConfig  参数不能为空不能为空");
        }

        //2、如果应用，将地址赋值到本地的属性中
        UpdateConfig.updateUrl = updateUrl;
       //获得包名
        packageName = context.getPackageName();
        // 得到，如果有效则赋值给UpdateConfig.versionCode，当前版本
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // The integer code becomes text, for example 37 becomes "37", and UpdateManager uses
            // it as a key into the server's dispose_type map. If the package lookup fails, the
            // exception is only printed and versionCode keeps its previous value, which is null on
            // a first call; the check below then rejects it.
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //apk的保存路径
        UpdateConfig.apkPath = apkFileName;
        UpdateConfig.iconResId = iconResId;

        //判断全局的参数屏蔽
        if (TextUtils.isEmpty(updateUrl)
                || TextUtils.isEmpty(versionCode)
                || TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(apkFileName)) {
            // Since the arguments were checked above, in practice this catches an unset
            // versionCode or package name.
            throw new NullPointerException("UpdateConfig.initUpdateConfig初始化必须的参数为空了");
        }

        AppUpdateLog.d("mAppUpdateUrl :" + updateUrl + "   mPackageName:"
                + packageName + "   mVersionCode:" + versionCode + "   mApkPath :" + apkFileName);
    }
}
