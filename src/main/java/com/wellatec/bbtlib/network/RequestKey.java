/*
 * Constant strings for the backend: JSON field names, fixed field values and endpoint paths
 * relative to the base URL. WellatecRequestHelper uses a subset of them to build the common
 * request fields and to read errcode and the token refresh reply.
 */
package com.wellatec.bbtlib.network;

/**
 * <p/>
 * 后台服务器上需要的字段名称
 */
public class RequestKey {

    /**
     * Field for the server-issued uuid; addCommonParams sends WellatecRequestHelper.uuid under it.
     */
    public static final String UUID = "uuid";
    public static final String PREG_TIME = "preg_time";

    public static final String FLAG = "flag";
    public static final String ORIGIN = "origin";
    /**
     * addCommonParams writes the zone offset in seconds here, e.g. 28800 for UTC+8.
     */
    public static final String TIME_ZONE = "time_zone";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_LEN = "extra_len";
    public static final String RAW_TIME = "raw_time";
    /**
     * In a token refresh reply, this key holds the object whose access_token and refresh_token
     * fields are read.
     */
    public static final String VALUE = "value";
    public static final String TIME = "time";
    public static final String SLEEP_TIME = "sleep_time";
    public static final String WAKEUP_TIME = "wakeup_time";

    public static final String ALG_VERSION = "alg_version";
    public static final String DATA = "data";
    public static final String UNIQUE_KEY = "unique_key";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String LOCK_LIB = "lock_lib";
    public static final String LOCK_TYPE = "lock_type";
    public static final String LOCK_TOKEN = "lock_token";
    public static final String OPENID = "openid";

    /**
     * Sent with the whole seconds since the epoch that are used to compute SIGNATURE.
     */
    public static final String CURRENT_TIME = "current_time";
    /**
     * Carries the value from SignatureUtil.signature over appSecret, NONCE and CURRENT_TIME.
     */
    public static final String SIGNATURE = "signature";
    public static final String APP_TYPE = "app_type";
    /**
     * The nonce value sent here is also one of the signature inputs.
     */
    public static final String NONCE = "nonce";
    public static final String OEM = "oem";
    public static final String RANDOM_STR = "random_str";
    /**
     * Same string as DEVICE_TYPE_ANDROID_ALT; addCommonParams uses the ALT constant as the
     * DEVICE_TYPE value.
     */
    public static final String DEVICE_TYPE_ANDROID = "android";
    /**
     * Equals the literal that addCommonParams writes under OEM, which spells it out rather than
     * using this constant.
     */
    public static final String OEM_POST = "post";
    public static final String APP_TYPE_V3 = "v3";


    public static final String DEFAULT_SECRET_SHORT = "123456";
    public static final String DEFAULT_SECRET_LONG = "1234567890123456";

    /**
     * addCommonParams sends VERSION_1_00, not this value, under VERSION.
     */
    public static final String VERSION_1_0 = "1.0";

    public static final String DEVICE_TYPE_ANDROID_ALT = "android";
    public static final String APP_VER = "app_ver";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_NUMBER = "device_number";
    public static final String LANGUAGE = "language";
    public static final String VERSION = "version";

    public static final String SDK_TERRACE = "sdk_terrace";
    public static final String SDK_VERSION = "sdk_version";


    public static final String TIMESTAMP = "timestamp";
    public static final String LUTEAL_PHASE = "luteal_phase";
    public static final String FOLLICULAR_PHASE = "follicular_phase";
    public static final String BBT_AVERAGE = "bbt_average";


    /** BBT上传的接口 */
    public static final String URL_UPLOAD = "bbt/upload";

    /**
     * Endpoint paths such as this one have no leading slash and are appended directly to the base
     * URL by wellatecJSONObjectRequest.
     */
    public static final String URL_UPLOAD_DBBT = "bbt/uploadDbbt";

    public static final String URL_UPLOAD_RD = "bbt/uploadRd";

    public static final String URL_UPLOAD_MBBT = "bbt/uploadMbbt";

    public static final String URL_GET_BBT_LIST = "bbt/getBbtList";

    public static final String URL_UPLOAD_UCI = "bbt/uploadUci";

    public static final String URL_UPLOAD_LOG= "bbt/uploadLog";

    public static final String BASE_URL_TEST = "https://api-test.example/";

    public static final String VERSION_1_00 = "1.00";

    /**
     * addCommonParams puts null under this key, which removes it from the body.
     */
    public static final String V_UUID = "v_uuid";

    public static final String APP_KEY = "app_key";
    /**
     * Used both as the request field for the current token and as the key read from a refresh
     * reply's value object.
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * Every reply handled by the helper must carry this integer; 0 is success, and 20006 or 20007
     * start a token refresh.
     */
    public static final String ERRCODE = "errcode";

    public static final String STATUS = "status";

    public static final String MBBT = "mbbt";

    public static final String DBBT = "dbbt";
    public static final String WEAR_GRADE = "wear_grade";
    public static final String USER_DATA = "user_data";

    public static final String ACR_DATA = "acr_data";
    public static final String UCI_DATA = "uci_data";

    public static final String URL_UPLOAD_CBBT = "bbt/uploadCbbt";

    public static final String URL_UPLOAD_ACR = "bbt/uploadAcr";

    public static final String MBBT_DATA = "mbbt_data";

    public static final String CBBT_DATA = "cbbt_data";

    public static final String EVENT_DATA = "event_data";

    public static final String DAY_TYPE = "day_type";

    public static final String DAY_IN_CYCLE = "day_in_cycle";

    public static final String PREG_SIGN = "preg_sign";

    public static final String OVU_RATE = "ovu_rate";

    public static final String DAY_IN_FOLLICULAR = "day_in_follicular";

    public static final String DAY_IN_LUTEAL = "day_in_luteal";

    public static final String MENSE_DAYS = "mense_days";

    public static final String CYCLE_DAYS = "cycle_days";

    public static final String EASY_PREG_START_OFFSET = "easy_preg_start_offset";

    public static final String OVULATION_DAY_OFFSET = "ovulation_day_offset";

    public static final String EASY_PREG_END_OFFSET = "easy_preg_end_offset";

    public static final String URL_LOCK_DEL= "lock/del";

    /** 用户信息更新接口 */
    public static final String URL_USER_UPDATE= "user/update";

    /** 查看用户信息接口 */
    public static final String URL_USER_QUERY= "user/query";

    /** 锁绑定 */
    public static final String URL_LOCK_ADD = "lock/add";

}
