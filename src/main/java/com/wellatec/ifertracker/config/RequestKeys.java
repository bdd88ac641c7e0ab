package com.wellatec.ifertracker.config;

/**
 * @文件名称：RequestKeys
 * @文件描述：请求Key类，定义请求中参数KEY值
 */
public class RequestKeys {

    /**
     * 数组长度
     */
    public static final String EXTRA_LEN = "extra_len";

    /**
     * 数组数据
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";
    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";

    /**
     * 时区
     */
    public static final String GPS_TIME_ZONE = "gps_time_zone";
    /**
     * 区域
     */
    public static final String AREA = "area";
    /**
     * 当前时间
     */
    public static final String CURRENT_TIME = "current_time";
    /**
     * 随机数
     */
    public static final String NONCE = "nonce";
    /**
     * 接口版本
     */
    public static final String VERSION = "version";
    /**
     * 签名字符串
     */
    public static final String SIGNATURE = "signature";
    /**
     * 错误码
     */
    public static final String ERR_CODE = "errcode";
    /**
     * 邮箱地址KEY
     */
    public static final String EMAIL_PARAM = "email";
    /**
     * 密码KEY
     */
    public static final String PASSWORD_PARAM = "password";

    /**
     * 请求KEY:注册类别
     */
    public static final String REGIST_TYPE = "regist_type";

    /**
     * 请求KEY:GPS类型
     */
    public static final String GPS_TYPE = "gps_type";

    /**
     * 请求KEY:代码类型
     */
    public static final String CODE_TYPE = "code_type";

    /**
     * 请求KEY:代码
     */
    public static final String CODE = "code";

    /**
     * 请求KEY:数据
     */
    public static final String DATA = "data";
    /**
     * 请求KEY:昵称
     */
    public static final String NICK = "nick";
    /**
     * 请求KEY:职业
     */
    public static final String PROFESSION = "profession";
    /**
     * 请求KEY:描述
     */
    public static final String DESCRIPTION = "description";
    /**
     * 请求KEY:真实姓名
     */
    public static final String TRUE_NAME = "true_name";
    /**
     * 请求KEY:生日
     */
    public static final String BIRTHDAY = "birthday";
    /**
     * 请求KEY:身高
     */
    public static final String HEIGHT = "the_height";
    /**
     * 请求KEY:体重
     */
    public static final String WEIGHT = "the_weight";
    /**
     * 请求KEY:月经天数
     */
    public static final String MENSES_DAYS = "menses_days";
    /**
     * 请求KEY:月经周期
     */
    public static final String MENSES_CYCLE_DAYS = "menses_cycle_days";
    /**
     * 请求KEY:月经周期是否规律
     */
    public static final String MENSES_IS_REGULAR = "menses_is_regular";
    /**
     * 请求KEY:怀孕问题
     */
    public static final String DISEASE = "disease";
    /**
     * 请求KEY:备孕时间
     */
    public static final String PREPARE_PREGNANT_TIME = "prepare_pregnant_time";
    /**
     * 请求KEY:宝宝数量
     */
    public static final String BABY_NUM = "baby_num";
    /**
     * 请求KEY:怀孕历史
     */
    public static final String PREGNANCY_HISTORY = "pregnancy_history";
    /**
     * 请求KEY:基础体温平均值
     */
    public static final String BBT_AVERAGE = "bbt_average";
    /**
     * 请求KEY：新密码
     */
    public static final String NEW_PASSWORD = "new_pwd";
    /**
     * 请求KEY:国家代码
     */
    public static final String NATION_CODE = "nation_code";
    /**
     * 请求KEY:语言
     */
    public static final String LANGUAGE = "language";
    /**
     * 请求KEY:总数
     */
    public static final String TOTAL_NUMBER = "total_number";
    /**
     * 请求KEY:刷新令牌
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    /**
     * 请求KEY:请求
     */
    public static final String REQUEST = "request";
    /**
     * 请求KEY:文件
     */
    public static final String FILE = "file";
    /**
     * 请求KEY:页
     */
    public static final String PAGE = "page";
    /**
     * 请求KEY:数量
     */
    public static final String COUNT = "count";
    /**
     * 请求KEY:编号
     */
    public static final String MIN_ID = "min_id";
    /**
     * 请求KEY:期限
     */
    public static final String PERIOD = "period";
    /**
     * 请求KEY:标题
     */
    public static final String TITLE = "title";
    /**
     * 请求KEY:aid
     */
    public static final String AID = "aid";
    /**
     * 请求KEY:开始时间
     */
    public static final String BEGIN_TIME = "begin_time";
    /**
     * 请求KEY:结束时间
     */
    public static final String END_TIME = "end_time";
    /**
     * 请求KEY：用户旧密码
     */
    public static final String OLD_PASSWORD = "old_pwd";
    /**
     * 请求KEY：设备版本ID
     */
    public static final String V_UUID = "v_uuid";
    /**
     * 请求KEY：设备实例号
     */
    public static final String DEVICE_TOKEN = "device_token";
    /**
     * 请求KEY: Push Sdk的版本号
     */
    public static final String PUSH_SDK_VERSION = "push_sdk_version";
    /**
     * 请求KEY:系统版本
     */
    public static final String SYSTEM_VERSION = "system_version";
    /**
     * 请求KEY:设备型号
     */
    public static final String DEVICE_MODEL = "device_model";
    /**
     * 请求KEY:设备品牌
     */
    public static final String DEVICE_BRAND = "device_brand";
    /**
     * 请求KEY:推送类型
     */
    public static final String PUSH_TYPE = "push_type";
    /**
     * 请求KEY:消息内容
     */
    public static final String TICKER = "ticker";
    /**
     * 请求KEY:文本
     */
    public static final String TEXT = "text";
    /**
     * 请求KEY:推送模式
     */
    public static final String PRODUCTION_MODE = "production_mode";
    /**
     * 请求KEY:用户图片
     */
    public static final String USER_IMG = "user_img";
    /**
     * 请求KEY:内容
     */
    public static final String CONTENT = "content";
    /**
     * 请求KEY:国家
     */
    public static final String NATION = "nation";
    /**
     * 请求KEY:省
     */
    public static final String PROVINCE = "province";
    /**
     * 请求KEY:城市
     */
    public static final String CITY = "city";

    /**
     * 请求KEY:区域代码
     */
    public static final String MOBILE_CODE = "mobile_code";
    /**
     * 请求KEY:国家代码
     */
    public static final String COUNTRY_CODE = "country_code";
    /**
     * 请求KEY:日期
     */
    public static final String DATE = "date";
    /**
     * 请求KEY:ID
     */
    public static final String ID_PARAM = "id";
    /**
     * 请求KEY:图片URL
     */
    public static final String IMG_URL = "img_url";
    /**
     * 请求KEY:网络URL
     */
    public static final String WEB_URL = "web_url";
    /**
     * 请求KEY:错误消息
     */
    public static final String ERR_MSG = "errmsg";
    /**
     * 请求KEY:令牌创建时间
     */
    public static final String TOKEN_CREATE_TIME = "token_create_time";
    /**
     * 请求KEY:令牌有效时间
     */
    public static final String TOKEN_VALID_TIME = "token_valid_time";
    /**
     * 请求KEY:令牌有效
     */
    public static final String TOKEN_IS_VALID = "token_is_valid";
    /**
     * 请求KEY：访问令牌
     */
    public static final String ACCESS_TOKEN_PARAM = "access_token";
    /**
     * 请求KEY:刷新令牌
     */
    public static final String RE_TOKEN_PARAM = "re_token";
    /**
     * 请求KEY:手机
     */
    public static final String MOBILE = "mobile";
    /**
     * 请求KEY:值
     */
    public static final String VALUE_PARAM = "value";
    /**
     * 请求KEY:类型
     */
    public static final String TYPE = "type";
    /**
     * 请求KEY:应用标识
     */
    public static final String APP_KEY_PARAM = "app_key";
    /**
     * 请求KEY:唯一标识符
     */
    public static final String UUID_PARAM = "uuid";
    /**
     * 请求KEY:fid
     */
    public static final String FID = "fid";

    /**
     * 请求KEY:算法版本号
     */
    public static final String ALG_VERSION = "alg_version";

    /**
     * 请求KEY:时区
     */
    public static final String TIME_ZONE = "time_zone";

    /**
     * 请求KEY:开始时间
     */
    public static final String START_TIME = "start_time";

    /**
     * 请求KEY:睡眠时间
     */
    public static final String SLEEP_TIME = "sleep_time";

    /**
     * 请求KEY:起床时间
     */
    public static final String WAKEUP_TIME = "wakeup_time";

    /**
     * 请求KEY:佩戴质量
     */
    public static final String WEAR_GRADE = "wear_grade";

    /**
     * 请求KEY:经期时长
     */
    public static final String MENSE_DAYS = "mense_days";

    /**
     * 请求KEY:周期长度
     */
    public static final String CYCLE_DAYS = "cycle_days";

    /**
     * 请求KEY:排卵期开始时间difference
     */
    public static final String EASY_PREG_START_OFFSET = "easy_preg_start_offset";

    /**
     * 请求KEY:排卵日difference
     */
    public static final String OVULATION_DAY_OFFSET = "ovulation_day_offset";

    /**
     * 请求KEY:排卵期结束时间difference
     */
    public static final String EASY_PREG_END_OFFSET = "easy_preg_end_offset";

    /**
     * 请求KEY:标记
     */
    public static final String FLAG = "flag";

    /**
     * 请求KEY:怀孕时间
     */
    public static final String PREG_TIME = "preg_time";

    /**
     * 请求KEY：数据来源
     */
    public static final String ORIGIN = "origin";

    /**
     * 请求KEY:更新时间
     */
    public static final String UPDATE_TIME = "update_time";

    /**
     * 请求KEY:时间
     */
    public static final String TIME = "time";

    /**
     * 请求KEY:周期阶段
     */
    public static final String DAY_TYPE = "day_type";

    /**
     * 请求KEY:周期天
     */
    public static final String DAY_IN_CYCLE = "day_in_cycle";

    /**
     * 请求KEY:滤泡期天
     */
    public static final String DAY_IN_FOLLICULAR = "day_in_follicular";

    /**
     * 请求KEY:黄体期天
     */
    public static final String DAY_IN_LUTEAL = "day_in_luteal";

    /**
     * 请求KEY:怀孕标志
     */
    public static final String PREG_SIGN = "preg_sign";

    /**
     * 请求KEY:排卵概率
     */
    public static final String OVU_RATE = "ovu_rate";

    /**
     * 请求KEY:黄体期时长
     */
    public static final String LUTEAL_PHASE = "luteal_phase";

    /**
     * 请求KEY:滤泡期时长
     */
    public static final String FOLLICULAR_PHASE = "follicular_phase";
}
