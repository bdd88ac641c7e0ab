/*
 * Holds process-wide static settings for the event library. setConfig checks and stores the
 * application context, server mode and storage folder, and installs the log printer into EventLog.
 * setConfigDebug can switch the debug flag and key pair at any later time. setConfig must run
 * before EventLog.d or e is used, because those throw while no printer is set. Every field is
 * public static, so all callers share one configuration with no locking.
 */
package com.wellatec.eventlibrary;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class EventConfig {
    //获取事件列表
    public static final String LISTS_PATH = "event/listsForIfertracker";

    //上传
    public static final String UPLOAD_PATH = "event/upload";

    //删除
    public static final String DELETE_PATH = "event/delete";

    //修改
    public static final String UPDATE_PATH = "event/update";

    //api的版本v3
    public static String apiVersion = "v3";

    //调试模式还是正式模式
    public static boolean debug = true;

    /**
     * Overwritten by the mode passed to setConfig; 2 is what readers see before that call.
     */
    public static int serverMode = 2;

    public static String apiKey;
    //由setConfigDebug按当前模式设置
    public static String debugSecretKey;
    public static String debugSecretIv;
    public static String releaseSecretKey;
    public static String releaseSecretIv;

    public static Context appContext;
    public static String rootPath;

    /**
     * 设置整个事件库的配置
     *
     * @param app
     * @param mode 服务器模式
     * @param path 数据库存储的文件夹路径
     * @param log  日志输出
     */
    public static void setConfig(Context app, int mode, String path, EventLog.LogPrinter log) {
        // All checks run before any field is written, so a rejected call leaves the previous
        // configuration untouched. Every failure, even a non-null but wrong value, is reported as
        // a NullPointerException.
        if (app == null || !(app instanceof Application))
            throw new NullPointerException("事件库context不能为空, 必须是application");
        if (TextUtils.isEmpty(path))
            throw new NullPointerException("事件库path不能为空");
        if (log == null)
            throw new NullPointerException("事件库log打印不能为空");
        // 检测是否是文件夹路径
        if (!path.matches("/(.+?/)*$"))
            throw new NullPointerException("事件库path不是一个文件夹路径:" + path);

        // Only reached once path fits the folder pattern. matches() needs the whole string to be
        // '/' followed by segments that each end in '/'. So "/data/events/" passes, while
        // "/data/events" and "data/" throw.
        appContext = app;
        serverMode = mode;
        rootPath = path;
        //设置日志打印
        EventLog.setLogPrint(log);
    }

    /**
     * 在更新事件的过程中，可以实时变的参数
     *
     * @param isDebug 是否为调试模式
     */
    public static void setConfigDebug(boolean isDebug) {
        // May be called repeatedly. Each call overwrites the flag and both debug key fields, so
        // readers see the mode of the last call.
        debug = isDebug;
        if (isDebug) {
            debugSecretKey = "DEBUG_SECRET_KEY_PLACEHOLDER";
            debugSecretIv = "DEBUG_SECRET_IV_PLACEHOLDER";
        } else {
            debugSecretKey = "RELEASE_SECRET_KEY_PLACEHOLDER";
            debugSecretIv = "RELEASE_SECRET_IV_PLACEHOLDER";
        }
    }

}
