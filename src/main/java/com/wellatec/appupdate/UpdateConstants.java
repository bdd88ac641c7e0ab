/*
 * Shared constants for the update flow. They cover the JSON keys of the server's update response
 * and the language keys for its localized title and content. They also cover dispose types that
 * choose how an update is shown, SharedPreferences names for the cached response, and dialog state
 * codes. LANG_DEFAULT also serves as the fallback key of the dispose_type map.
 */
package com.wellatec.appupdate;

/**
 * 功能描述：更新用到的的全局静态常量配置.
 */
public class UpdateConstants {

    public static final String LOG_TAG = "appupdate-->>";

    public static final String HTTP_LOG_TAG = "http_request-->>";

    //=====服务器端中json数据里面的匹配各种类型的key=========
    /**
     * 版本更新控制主键
     */
    public static final String KEY_VERSION = "version";
    /**
     *默认的版本号
     */
    public static final String DEFAULT_VERSION = "1.0";
    /**
     * APP应用的版本号
     */
    public static final String KEY_APP_VERSION = "app_version";
    /**
     * APPid
     */
    public static final String KEY_APP_ID = "app_id";
    /**
     * APP更新的提示标题
     */
    public static final String KEY_TITLE = "title";
    /**
     * APP更行的提示内容
     */
    public static final String KEY_CONTENT = "content";
    /**
     * 下载文件地址
     */
    public static final String KEY_URL = "url";
    /**
     * 处理类型的 key
     */
    public static final String KEY_DISPOSE_TYPE = "dispose_type";

    /**
     * 中文zh_cn
     */
    public static final String LANG_CHINESE = "zh_cn";

    /**
     * 英文en_us
     */
    public static final String LANG_ENGLISH = "en_us";
    /**
     * 默认
     */
    public static final String LANG_DEFAULT = "default";

    //=====/服务器端中json数据里面的匹配各种类型的key=========

    public static final int DISPOSE_TYPE_100 = 100;
    public static final int DISPOSE_TYPE_200 = 200;
    /**
     * UpdateManager compares dispose types only against this value: 300 gives the full-screen
     * progress activity, and any other value gives the notification.
     */
    public static final int DISPOSE_FORCE_UPDATE = 300;
    public static final int DISPOSE_TYPE_400 = 400;

    //=====本地存储时候的key=================

    public static final String PREFS_NAME = "updatejson_shared";
    /**
     * showUpdateDialog reads the cached update JSON from PREFS_NAME under this key; an empty value
     * means no dialog.
     */
    public static final String PREF_KEY_UPDATE_JSON = "updatejson";
    public static final String PREF_KEY_SAVE_DATE = "updatejson_saveDate";

    //=============/本地存储时候的key=================

    //================状态==================
    public static final int STATUS_ERROR = -1;

    /**
     * CANCEL and DEFAULT share the value 0, so a dialog state of 0 is handled as cancel.
     */
    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_DEFAULT  = 0;
    public static final int STATUS_UPDATE = 1;
    public static final int STATUS_BACK = 2;
    public static final int STATUS_OTHER = 3;
    //=====================/状态====================
}
