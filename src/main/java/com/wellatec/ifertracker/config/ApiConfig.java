/*
 * Holds the app's server endpoint paths, web page addresses, client identity strings and version
 * tags as static fields, with no methods. The API_ path constants are final and relative, with no
 * leading slash, while the host and page addresses are non-final statics that any class can
 * reassign at runtime. Several fields are built from other fields during class initialization,
 * which runs once from top to bottom, so each derived value keeps whatever its source held at that
 * moment. The source-only annotation ChoiceOption groups three int constants.
 */
package com.wellatec.ifertracker.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @文件名称：ApiConfig
 * @文件描述：API接口配置类
 */
public class ApiConfig {

    /**
     * API路径：请求token信息
     */
    public static final String API_USER_RE_TOKEN = "user/reToken";

    /**
     * API路径：验证token是否有效
     */
    public static final String API_USER_TOKEN_VALID = "user/tokenIsValid";

    /**
     * API路径：用户注册
     */
    public static final String API_USER_REGISTER = "user/register";

    /**
     * API路径：验证是否注册
     */
    public static final String API_SMS_REGISTER = "sms/register";

    /**
     * API路径：发送短信
     */
    public static final String API_SMS_PASSWORD = "sms/password";

    /**
     * API路径：验证验证码
     */
    public static final String API_SMS_VERIFY = "sms/verify";

    /**
     * API路径：获取用户信息
     */
    public static final String API_USER_INFO = "user/infoForIfertracker";

    /**
     * API路径：更改密码
     */
    public static final String API_USER_UPDATE_PWD = "user/updatePwd";

    /**
     * API路径：重置手机号
     */
    public static final String API_USER_RESET_MOBILE = "user/resetMobile";

    /**
     * API路径：获取体温数据列表
     */
    public static final String API_DATA_LIST_THERMOMETER = "data/listIthermonitor";

    /**
     * API路径：gps上传
     */
    public static final String API_USER_GPS = "user/gps";

    /**
     * API路径：重置密码
     */
    public static final String API_USER_RESET_PWD = "user/resetPwd";

    /**
     * API路径：上传地理位置
     */
    public static final String API_USER_UPDATE_LOCATION = "user/updateLocation";

    /**
     * API路径：上传经纬度信息
     */
    public static final String API_USER_GPS_ALT = "user/gps";

    /**
     * API路径：退出登录
     */
    public static final String API_USER_LOGOUT = "user/logout";

    /**
     * API路径：获取酸度值信息
     */
    public static final String API_DATA_ACR_LIST = "data/getAcrList";

    /**
     * API路径：获取酸度值数量
     */
    public static final String API_DATA_ACR_NUMBER = "data/getAcrNumber";

    /**
     * API路径：获取基础体温
     */
    public static final String API_DATA_CBBT_LISTS = "data/getCbbtLists";

    /**
     * API路径：获取guuid
     */
    public static final String API_TEMP_GET_GUUID = "temp/getGuuid";

    /**
     * API路径：上传数据
     */
    public static final String API_TEMP_UPLOAD_DBBT = "temp/uploadDbbt";

    /**
     * API路径：上传手机模型
     */
    public static final String API_USER_UPDATE_PHONE_MODEL = "user/updatePhoneModel";

    /**
     * API路径：获取线上时间
     */
    public static final String API_CACHE_GET_TIME = "cache/getTime";

    /**
     * API路径：上传附件
     */
    public static final String API_FILE_UPLOAD = "file/upload";

    /**
     * API路径：删除附件
     */
    public static final String API_FILE_DELETE = "file/delete";

    /**
     * 用户协议页面
     */
    public static String AGREEMENT_URL_EN = "https://wv4.examplevendor.example/agreement/app/locale/en";
    /**
     * Chinese-locale counterpart of AGREEMENT_URL_EN; like that field it is non-final, so it can
     * be reassigned after class initialization.
     */
    public static String AGREEMENT_URL_CN = "https://wv4.examplevendor.example/agreement/app/locale/cn";
    /** 注册页面的用户协议 */
    public static String TERMS_URL = AGREEMENT_URL_EN;
    /**
     * Copied from AGREEMENT_URL_CN once, when the class initializes, just as TERMS_URL is copied
     * from AGREEMENT_URL_EN. Reassigning AGREEMENT_URL_CN later does not change this field, so
     * both must be set when the agreement page moves.
     */
    public static String TERMS_URL_CN = AGREEMENT_URL_CN;

    /**
     *  API接口请求方式：POST
     */
    public static final String HTTP_METHOD_POST = "post";

    /**
     * EMAIL_REGISTER_URL below is initialized from this field. It must stay declared after this
     * line, because a simple-name forward reference to a static field does not compile.
     */
    public static String REGISTER_WEB_URL = "https://www.examplevendor.example/wv/register";
    /** 网页邮箱注册 */
    public static String EMAIL_REGISTER_URL = REGISTER_WEB_URL;

    /**
     * A plain name string, not an address; like the other non-final fields it can be overwritten
     * at runtime.
     */
    public static String CLOUD_PRODUCT_NAME = "examplevendor_yunlv";

    /**
     * 静态资源服务器域名
     */
    public static String STATIC_RESOURCE_URL = "https://static.examplevendor.example";

    /**
     * Paired with INFO_URL_EN_US below; the two differ only in the trailing locale segment.
     */
    public static String INFO_URL_ZH_CN = "https://wv4.examplevendor.example/info/android7/locale/zh_cn";

    public static String INFO_URL_EN_US = "https://wv4.examplevendor.example/info/android7/locale/en_us";

    /**
     * Points at a public IP-information service that answers in JSON.
     */
    public static String IP_INFO_URL = "https://ipinfo.io/json";

    /**
     * Address of a JSON document rather than of a web page.
     */
    public static String DOMAIN_CONFIG_URL = "https://files0test.examplevendor.example/255/domain.json";

    /**
     * English variant of FIND_PASSWORD_URL; the two differ only by the extra language segment in
     * the path.
     */
    public static  String FIND_PASSWORD_URL_EN = "https://www.examplevendor.example/en/findpwd/email";

    public static  String FIND_PASSWORD_URL = "https://www.examplevendor.example/findpwd/email";

    /**
     * The addresses from here to HELP_PAGE_109_URL are independent literals, none derived from
     * WEBSITE_URL, so changing this host does not update them.
     */
    public static  String WEBSITE_URL = "https://www.examplevendor.example";
    public static  String SHOP_GOODS_20_URL = "https://www.examplevendor.example/shop/detail/goods/20";
    /**
     * The number in this name matches the page file name in the address; the other HELP_PAGE_ and
     * SHOP_GOODS_ fields follow the same naming.
     */
    public static  String  HELP_PAGE_320_URL = "https://r.examplevendor.example/320.html";
    public static  String  SHOP_GOODS_23_URL = "https://www.examplevendor.example/shop/detail/goods/23";
    public static  String   SHOP_GOODS_22_URL = "https://www.examplevendor.example/shop/detail/goods/22";
    public static  String   HELP_PAGE_321_URL = "https://r.examplevendor.example/321.html";
    public static  String   SHOP_GOODS_24_URL = "https://www.examplevendor.example/shop/detail/goods/24";

    /**
     * 云服务接口域名
     */
    public static  String CLOUD_API_BASE_URL = "https://cloudxapi4.examplevendor.example/";

    /**
     * Upload target for app logs, served by a script endpoint on its own host rather than under
     * CLOUD_API_BASE_URL.
     */
    public static  String APP_LOG_UPLOAD_URL = "https://applog4.examplevendor.example/uplog.php";

    public static  String   SURVEY_REGISTER_URL = "https://wv4.examplevendor.example/survey/appRegisterForIfertracker";

    public static  String  HELP_PAGE_340_URL = "https://r.examplevendor.example/340.html";

    public static  String  HELP_PAGE_341_URL = "https://r.examplevendor.example/341.html";

    /**
     * Public and non-final like the URL fields, so any class can reassign it at runtime.
     */
    public static  String   SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static  String   CLIENT_APP_KEY = "YOUR_CLIENT_APP_KEY";
    /**
     *
     * 微博网页
     */
    public static  String WEIBO_PAGE_URL = "https://social.examplevendor.example/iFertracker";

    /**
     * Unlike the other addresses, this host is not under the vendor's domain.
     */
    public static  String   SURVEY_FINISHED_URL = "https://survey.appRegisterForIfertracker.finished/";

    /**
     * Holds only a file name, with no host or directory.
     */
    public static  String   FIRMWARE_CONFIG_FILE = "firmware01_20.json";

    /**
     * Like CLOUD_API_BASE_URL, this ends in a slash, and the API_ path constants carry no leading
     * slash, so concatenating the two gives exactly one separator, e.g. base plus "user/login".
     */
    public static  String FORUM_API_BASE_URL = "https://forumapi4.examplevendor.example/";

    /**
     * Public, static and non-final, so its value is whatever was last assigned anywhere in the
     * app.
     */
    public static  String   CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static  String   SIGN_APP_KEY = "YOUR_SIGN_APP_KEY";

    public static  String  HELP_PAGE_109_URL = "https://r.examplevendor.example/109.html";
    /**
     * API接口版本
     */
    public static final String API_VERSION = "V3";

    /**
     * API平台名称：android
     */
    public static final String PLATFORM_NAME = "android";

    /**
     * 客户端版本号
     */
    public static final String CLIENT_VERSION = "1.00";

    /**
     * API路径：获取备孕文章详情
     */
    public static final String API_ARTICLE_PREPARE_PREGNANT = "article/preparePregnant";

    /**
     * API路径：获取备孕文章列表
     */
    public static final String API_ARTICLE_PREPARE_PREGNANT_LIST = "article/preparePregnantList";

    /**
     * API路径：获取文章内容
     */
    public static final String API_ARTICLE_SHOW = "article/show";

    /**
     * API路径：获取最新活动列表
     */
    public static final String API_LABEL_NEW_ACTIVITY_LIST = "label/newActivityList";

    /**
     * API路径：获取最火活动列表
     */
    public static final String API_LABEL_HOT_ACTIVITY = "label/hotActivity";

    /**
     * API路径：获取活动文章
     */
    public static final String API_ARTICLE = "article";

    /**
     * API路径：上传头像
     */
    public static final String API_USER_UPLOAD_AVATAR = "user/uploadAvatar";

    /**
     * API路径：获取用户信息
     */
    public static final String API_USER_INFO_V2 = "user/infoForIfertracker";

    /**
     * API路径：更改用户信息
     */
    public static final String API_USER_UPDATE_INFO = "user/updateInfoForIfertracker";

    /**
     * API路径：提交问题贡献
     */
    public static final String API_EMAIL_CONTACT = "email/contact";

    /**
     * API路径：更新短信，验证是否注册
     */
    public static final String API_SMS_UPDATE = "sms/update";

    /**
     * API路径：重置手机号
     */
    public static final String API_USER_RESET_MOBILE_V2 = "user/resetMobile";

    /**
     * API路径：用户注册(国外)
     */
    public static final String API_USER_REGISTER_FOREIGN = "user/registerForForeign";

    /**
     * API路径：提交问题到邮箱
     */
    public static final String API_EMAIL_CONTACT_ALT = "email/contact";

    /**
     * API路径：更改密码
     */
    public static final String API_USER_UPDATE_PWD_V2 = "user/updatePwd";

    /**
     * API路径：获取用户是否激活
     */
    public static final String API_USER_ACTIVE_STATE = "user/activeState";

    /**
     * API路径：发送激活邮件
     */
    public static final String API_EMAIL_RESEND_ACTIVE = "email/reSendActive";

    /**
     * API路径：获取问题分类列表
     */
    public static final String API_CATEGORY_PROBLEM_LIST = "category/listForProblem";

    /**
     * API路径：获取问题的最新文章列表
     */
    public static final String API_ARTICLE_PROBLEM_LIST = "article/getProblemList";

    /**
     * API路径：退出登录
     */
    public static final String API_USER_LOGOUT_V2 = "user/logout";

    /**
     * API路径：获取学院课程列表
     */
    public static final String API_ARTICLE_CLASSROOM_LIST = "article/classroomList";

    /**
     * API路径：登陆
     */
    public static final String API_USER_LOGIN = "user/login";





    /**
     * 固件升级文件根目录路径
     */
    public static String FIRMWARE_BASE_URL = ApiConfig.STATIC_RESOURCE_URL + "/firmware/android/lemon/";
    /**
     * 监控文档更新信息
     */
    public static String MAINTENANCE_DOCUMENT_URL = ApiConfig.STATIC_RESOURCE_URL + "/app/android/maintenance/lemon/document_0101.json";

    /**
     * SOURCE retention means the compiler discards the annotation, so it never appears in the
     * class file and cannot be read by reflection. Its fields are still usable at runtime, as
     * ApiConfig.ChoiceOption.VALUE_1 and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceOption {
        /**
         * Fields in an annotation type are implicitly public static final, so VALUE_1 to VALUE_3
         * are the compile-time constants 1, 2 and 3.
         */
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
    }

    /**
     * app升级文件地址
     */
    public static String APP_UPDATE_INFO_URL = ApiConfig.STATIC_RESOURCE_URL + "/app/android/update/lemon/lemon_android_0100.json";
}
