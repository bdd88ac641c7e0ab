/*
 * Holds shared names and values for the module's HTTP layer: request parameter keys, wall endpoint
 * paths, cache refresh intervals in seconds and image-loader URI prefixes. The cover URL is copied
 * from PregnancyConfig when this class initialises.
 */
package com.meldarix.pregnancymodule.constant;

import com.meldarix.pregnancymodule.PregnancyConfig;

/**
 * 广场模块专用常量类
 */
public class PregnancyModuleConstants {

    public static final String APP_VERSION = "1.00";

    // Public Parameters
    public static String HTTP_PARAM_KEY_ACCESS_TOKEN = "access_token";
    /**
     * Like access_token above, these parameter names are static but not final, so any code can
     * reassign them at runtime.
     */
    public static String HTTP_PARAM_KEY_VERSION = "version";
    public static String HTTP_PARAM_KEY_UUID = "uuid";
    public static String HTTP_PARAM_KEY_TIMESTAMP = "timestamp";
    public static String HTTP_PARAM_KEY_NONCE = "nonce";
    public static String HTTP_PARAM_KEY_SIGNATURE = "signature";
    public static String HTTP_PARAM_KEY_APP_KEY = "app_key";
    public static String HTTP_PARAM_KEY_FILE = "file";
    public static String HTTP_PARAM_KEY_IMGID = "imgId";
    public static String HTTP_PARAM_KEY_V_UUID = "v_uuid";

    /**
     * 60 * 60 * 24 = 86400 seconds, one day. HandlePregnancyHttp compares these values with
     * differences of times in seconds to decide whether a cached result is old enough to fetch
     * again.
     */
    public static final int TIPS_REREQUEST_INTERVAL = 60 * 60 * 24;
    public static final int PREG_DATA_REREQUEST_INTERVAL = 60 * 60 * 24;
    public static final int PEOPLE_COUNT_DATA_REREQUEST_INTERVAL = 60 * 60 * 24;

    public static final String WALL_ACTIVITY_DETAIL_URL = PregnancyConfig.WALL_COVER_URL;
    /**
     * Prefixes for building Universal Image Loader URIs that point at drawable resources and at
     * local files.
     */
    public static final String IMAGE_LOADER_PREFIX_0 = "drawable://";
    public static final String IMAGE_LOADER_PREFIX_1 = "file:///";

    /**
     * Endpoint paths under pregnancyWall, one per wall operation; the two WALL_PARAM entries below
     * are request parameter keys.
     */
    public static final String WALL_METHOD_GET_STATUS = "pregnancyWall/getStatus";
    public static final String WALL_METHOD_PUBLISH = "pregnancyWall/publish";
    public static final String WALL_METHOD_UPLOAD_IMAGE = "pregnancyWall/upload";
    public static final String WALL_METHOD_DELETE_PICTURE = "pregnancyWall/deletePicture";
    public static final String WALL_METHOD_LIST = "pregnancyWall/list";
    public static final String WALL_METHOD_APPLAUD = "pregnancyWall/applaud";
    public static final String WALL_METHOD_GET_TIPS = "pregnancyWall/getTips";
    public static final String WALL_METHOD_GET_COUNT = "pregnancyWall/getCount";
    public static final String WALL_PARAM_MESSAGE_ID = "messageId";
    public static final String WALL_PARAM_LAST_MESSAGE_ID = "lastMessageId";

}
