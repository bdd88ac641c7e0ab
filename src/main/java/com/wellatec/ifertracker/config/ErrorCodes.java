/*
 * Pairs numeric server result codes with fixed message strings. Each message starts with its code
 * and "->", e.g. 20003 pairs with "20003->密码错误". The codes fall in bands: 0 for success, 1 for the
 * interface version, -1 for system busy, 20001–20059 for account, profile and verification checks,
 * 30001–30024 for upload, data-set, lock and binding checks, and 40001–40004 for request-parameter
 * checks. The class also carries paging sizes, event API paths and version tags. All fields are
 * static final with literal values, so the compiler copies them into the classes that use them,
 * and changing a value means recompiling those classes.
 */
package com.wellatec.ifertracker.config;

/**
 * @文件名称：ErrorCodes
 * @文件描述：错误代码类，常用错误代码的定义
 */
public class ErrorCodes {

    /**
     * 错误代码
     * 操作类型错误
     */
    public static final int OPERATION_TYPE_ERROR = 20011;
    /**
     * 错误消息
     * 操作类型错误
     */
    public static final String OPERATION_TYPE_ERROR_MESSAGE = "20011->操作类型错误";

    /**
     * 错误代码
     * 内容类型错误
     */
    public static final int CONTENT_TYPE_ERROR = 20012;
    /**
     * 错误消息
     * 内容类型错误
     */
    public static final String CONTENT_TYPE_ERROR_MESSAGE = "20012->内容类型错误";

    /**
     * 错误代码
     * 用户UUID错误
     */
    public static final int USER_UUID_ERROR = 20013;
    /**
     * 错误消息
     * 用户UUID错误
     */
    public static final String USER_UUID_ERROR_MESSAGE = "20013->用户UUID错误";

    /**
     * 错误代码
     * 同一个帐号下,同昵称匿名用户已存在
     */
    public static final int NICKNAME_EXISTS = 20014;
    /**
     * 错误消息
     * 同一个帐号下,同昵称匿名用户已存在
     */
    public static final String NICKNAME_EXISTS_MESSAGE = "20014->同一个帐号下,同昵称匿名用户已存在";

    /**
     * 错误代码
     * 用户注册类别错误
     */
    public static final int REGISTER_CATEGORY_ERROR = 20015;
    /**
     * 错误消息
     * 用户注册类别错误
     */
    public static final String REGISTER_CATEGORY_ERROR_MESSAGE = "20015->用户注册类别错误";

    /**
     * 错误代码
     * 用户无效,已被禁止.
     */
    public static final int USER_DISABLED = 20016;
    /**
     * 错误消息
     * 用户无效,已被禁止.
     */
    public static final String USER_DISABLED_MESSAGE = "20016->用户无效,已被禁止.";

    /**
     * 错误代码
     * 关系代码错误
     */
    public static final int RELATION_CODE_ERROR = 20017;
    /**
     * 错误消息
     * 关系代码错误
     */
    public static final String RELATION_CODE_ERROR_MESSAGE = "20017->关系代码错误";

    /**
     * 错误代码
     * 权限代码错误
     */
    public static final int PERMISSION_CODE_ERROR = 20018;
    /**
     * 错误消息
     * 权限代码错误
     */
    public static final String PERMISSION_CODE_ERROR_MESSAGE = "20018->权限代码错误";

    /**
     * 错误代码
     * 密码长度错误
     */
    public static final int PASSWORD_LENGTH_ERROR = 20019;
    /**
     * 错误消息
     * 密码长度错误
     */
    public static final String PASSWORD_LENGTH_ERROR_MESSAGE = "20019->密码长度只能在6-16位之间";

    /**
     * 错误代码
     * 昵称长度错误
     */
    public static final int NICK_LENGTH_ERROR = 20020;
    /**
     * 错误消息
     * 昵称长度错误
     */
    public static final String NICK_LENGTH_ERROR_MESSAGE = "20020->昵称长度只能在1-40之间";

    /**
     * 错误代码
     * 国籍代码错误
     */
    public static final int NATION_CODE_ERROR = 20021;
    /**
     * 错误消息
     * 国籍代码错误
     */
    public static final String NATION_CODE_ERROR_MESSAGE = "20021->国籍代码错误";

    /**
     * 错误代码
     * 语言参数错误
     */
    public static final int LANGUAGE_PARAM_ERROR = 20022;
    /**
     * 错误消息
     * 语言参数错误
     */
    public static final String LANGUAGE_PARAM_ERROR_MESSAGE = "20022->语言参数错误";

    /**
     * 错误代码
     * 注册类别错误
     */
    public static final int REGISTER_TYPE_ERROR = 20023;
    /**
     * 错误消息
     * 注册类别错误
     */
    public static final String REGISTER_TYPE_ERROR_MESSAGE = "20023->注册类别错误";

    /**
     * 错误代码
     * 出生日期不合法
     */
    public static final int BIRTHDAY_INVALID = 20024;
    /**
     * 错误消息
     * 出生日期不合法
     */
    public static final String BIRTHDAY_INVALID_MESSAGE = "20024->出生日期不合法";

    /**
     * 错误代码
     * 身高只能在20-300CM之间
     */
    public static final int HEIGHT_RANGE_ERROR = 20025;
    /**
     * 错误消息
     * 身高只能在20-300CM之间
     */
    public static final String HEIGHT_RANGE_ERROR_MESSAGE = "20025->身高只能在20-300CM之间";

    /**
     * 错误代码
     * 体重只能在500-500000G之间
     */
    public static final int WEIGHT_RANGE_ERROR = 20026;
    /**
     * 错误消息
     * 体重只能在500-500000G之间
     */
    public static final String WEIGHT_RANGE_ERROR_MESSAGE = "20026->体重只能在500-500000G之间";

    /**
     * 错误代码
     * 血型错误
     */
    public static final int BLOOD_TYPE_ERROR = 20027;
    /**
     * 错误消息
     * 血型错误
     */
    public static final String BLOOD_TYPE_ERROR_MESSAGE = "20027->血型错误";

    /**
     * 错误代码
     * 性别错误
     */
    public static final int GENDER_ERROR = 20028;
    /**
     * 错误消息
     * 性别错误
     */
    public static final String GENDER_ERROR_MESSAGE = "20028->性别错误";

    /**
     * 错误代码
     * 病史错误
     */
    public static final int MEDICAL_HISTORY_ERROR = 20029;
    /**
     * 错误消息
     * 病史错误
     */
    public static final String MEDICAL_HISTORY_ERROR_MESSAGE = "20029->病史错误";

    /**
     * 错误代码
     * 疫苗接种史错误
     */
    public static final int VACCINATION_HISTORY_ERROR = 20030;
    /**
     * 错误消息
     * 疫苗接种史错误
     */
    public static final String VACCINATION_HISTORY_ERROR_MESSAGE = "20030->疫苗接种史错误";

    /**
     * 错误代码
     * 月经周期长度只能在1-999天之间
     */
    public static final int MENSES_CYCLE_LENGTH_ERROR = 20031;
    /**
     * 错误消息
     * 月经周期长度只能在1-999天之间
     */
    public static final String MENSES_CYCLE_LENGTH_ERROR_MESSAGE = "20031->月经周期长度只能在1-999天之间";

    /**
     * 错误代码
     * 月经持续时间只能在1-99天之间
     */
    public static final int MENSES_DURATION_ERROR = 20032;
    /**
     * 错误消息
     * 月经持续时间只能在1-99天之间
     */
    public static final String MENSES_DURATION_ERROR_MESSAGE = "20032->月经持续时间只能在1-99天之间";

    /**
     * 错误代码
     * 上次月经时间不合法
     */
    public static final int LAST_MENSES_TIME_INVALID = 20033;
    /**
     * 错误消息
     * 上次月经时间不合法
     */
    public static final String LAST_MENSES_TIME_INVALID_MESSAGE = "20033->上次月经时间不合法";

    /**
     * 错误代码
     * 排卵期开始日不合法
     */
    public static final int OVULATION_START_INVALID = 20034;
    /**
     * 错误消息
     * 排卵期开始日不合法
     */
    public static final String OVULATION_START_INVALID_MESSAGE = "20034->排卵期开始日不合法";

    /**
     * 错误代码
     * 排卵期结束日不合法
     */
    public static final int OVULATION_END_INVALID = 20035;
    /**
     * 错误消息
     * 排卵期结束日不合法
     */
    public static final String OVULATION_END_INVALID_MESSAGE = "20035->排卵期结束日不合法";

    /**
     * 错误代码
     * 排卵日不合法
     */
    public static final int OVULATION_DAY_INVALID = 20036;
    /**
     * 错误消息
     * 排卵日不合法
     */
    public static final String OVULATION_DAY_INVALID_MESSAGE = "20036->排卵日不合法";

    /**
     * 错误代码
     * 系统繁忙
     */
    public static final int SYSTEM_BUSY = -1;
    /**
     * 错误消息
     * 系统繁忙
     */
    public static final String SYSTEM_BUSY_MESSAGE = "-1->系统繁忙";

    //*************************************************//

    /**
     * 错误代码
     * 睡眠开始时间不合法
     */
    public static final int SLEEP_START_INVALID = 20037;
    /**
     * 错误消息
     * 睡眠开始时间不合法
     */
    public static final String SLEEP_START_INVALID_MESSAGE = "20037->睡眠开始时间不合法";

    /**
     * 错误代码
     * 睡眠结束时间不合法
     */
    public static final int SLEEP_END_INVALID = 20038;
    /**
     * 错误消息
     * 睡眠结束时间不合法
     */
    public static final String SLEEP_END_INVALID_MESSAGE = "20038->睡眠结束时间不合法";

    /**
     * 错误代码
     * 月经初潮年龄只能在1-300之间
     */
    public static final int MENARCHE_AGE_ERROR = 20039;
    /**
     * 错误消息
     * 月经初潮年龄只能在1-300之间
     */
    public static final String MENARCHE_AGE_ERROR_MESSAGE = "20039->月经初潮年龄只能在1-300之间";

    /**
     * 错误代码
     * 旧密码只能在6-16位之间
     */
    public static final int OLD_PASSWORD_LENGTH_ERROR = 20040;
    /**
     * 错误消息
     * 旧密码只能在6-16位之间
     */
    public static final String OLD_PASSWORD_LENGTH_ERROR_MESSAGE = "20040->旧密码只能在6-16位之间";

    /**
     * 错误代码
     * 新密码只能在6-16位之间
     */
    public static final int NEW_PASSWORD_LENGTH_ERROR = 20041;
    /**
     * 错误消息
     * 新密码只能在6-16位之间
     */
    public static final String NEW_PASSWORD_LENGTH_ERROR_MESSAGE = "20041->新密码只能在6-16位之间";

    /**
     * 错误代码
     * 旧密码错误
     */
    public static final int OLD_PASSWORD_ERROR = 20042;
    /**
     * 错误消息
     * 旧密码错误
     */
    public static final String OLD_PASSWORD_ERROR_MESSAGE = "20042->旧密码错误";

    /**
     * 错误代码
     * 手机号码格式错误
     */
    public static final int MOBILE_FORMAT_ERROR = 20043;
    /**
     * 错误消息
     * 手机号码格式错误
     */
    public static final String MOBILE_FORMAT_ERROR_MESSAGE = "20043->手机号码格式错误";

    /**
     * 错误代码
     * 真实姓名只能在1-40位之间
     */
    public static final int REAL_NAME_LENGTH_ERROR = 20044;
    /**
     * 错误消息
     * 真实姓名只能在1-40位之间
     */
    public static final String REAL_NAME_LENGTH_ERROR_MESSAGE = "20044->真实姓名只能在1-40位之间";

    /**
     * 错误代码
     * 婚姻状况不合法
     */
    public static final int MARITAL_STATUS_INVALID = 20045;
    /**
     * 错误消息
     * 婚姻状况不合法
     */
    public static final String MARITAL_STATUS_INVALID_MESSAGE = "20045->婚姻状况不合法";

    /**
     * 错误代码
     * 生育状况不合法
     */
    public static final int FERTILITY_STATUS_INVALID = 20046;
    /**
     * 错误消息
     * 生育状况不合法
     */
    public static final String FERTILITY_STATUS_INVALID_MESSAGE = "20046->生育状况不合法";

    /**
     * 错误代码
     * 手机号码格式不正确
     */
    public static final int MOBILE_FORMAT_WRONG = 20047;
    /**
     * 错误消息
     * 手机号码格式不正确
     */
    public static final String MOBILE_FORMAT_WRONG_MESSAGE = "20047->手机号码格式不正确";

    /**
     * 错误代码
     * 头像文件错误
     */
    public static final int AVATAR_FILE_ERROR = 20048;


    /**
     * 错误代码
     * 手机号格式不正确
     */
    public static final int MOBILE_FORMAT_INCORRECT = 20050;
    /**
     * 错误消息
     * 手机号格式不正确
     */
    public static final String MOBILE_FORMAT_INCORRECT_MESSAGE="20050->手机号格式不正确";

    /**
     * 错误代码
     * 该手机号已存在
     */
    public static final int MOBILE_ALREADY_EXISTS = 20051;
    /**
     * 错误消息
     * 该手机号已存在
     */
    public static final String MOBILE_ALREADY_EXISTS_MESSAGE="20051->该手机号已存在";

    /**
     * 错误代码
     * 该手机号不存在
     */
    public static final int MOBILE_NOT_FOUND = 20052;
    /**
     * 错误消息
     * 该手机号不存在
     */
    public static final String MOBILE_NOT_FOUND_MESSAGE="20052->该手机号不存在";

    /**
     * 错误代码
     * 验证码错误
     */
    public static final int VERIFY_CODE_ERROR = 20057;
    /**
     * 错误消息
     * 验证码错误
     */
    public static final String VERIFY_CODE_ERROR_MESSAGE="20057->验证码错误";

    /**
     * 错误代码
     * 验证码发送失败
     */
    public static final int VERIFY_CODE_SEND_FAILED = 20058;
    /**
     * 错误消息
     * 验证码发送失败
     */
    public static final String VERIFY_CODE_SEND_FAILED_MESSAGE="20058->验证码发送失败";

    /**
     * 错误代码
     * 验证码发送过于频繁，请稍后再试
     */
    public static final int VERIFY_CODE_TOO_FREQUENT = 20059;
    /**
     * 错误消息
     * 验证码发送过于频繁，请稍后再试
     */
    public static final String VERIFY_CODE_TOO_FREQUENT_MESSAGE="20059->验证码发送过于频繁，请稍后再试";

    //-------------------------------------------------//

    /**
     * 错误消息
     * 头像文件错误
     */
    public static final String AVATAR_FILE_ERROR_MESSAGE = "20048->头像文件错误";

    /**
     * 错误代码
     * 上传数据为空
     */
    public static final int UPLOAD_DATA_EMPTY = 30001;
    /**
     * 错误消息
     * 上传数据为空
     */
    public static final String UPLOAD_DATA_EMPTY_MESSAGE = "30001->上传数据为空";

    /**
     * 错误代码
     * 数据范围已创建
     */
    public static final int DATA_RANGE_EXISTS = 30002;
    /**
     * 错误消息
     * 数据范围已创建
     */
    public static final String DATA_RANGE_EXISTS_MESSAGE = "30002->数据范围已创建";

    /**
     * 错误代码
     * 不存在该数据范围
     */
    public static final int DATA_RANGE_NOT_FOUND = 30003;
    /**
     * 错误消息
     * 不存在该数据范围
     */
    public static final String DATA_RANGE_NOT_FOUND_MESSAGE = "30003->数据范围不存在";

    /**
     * 错误代码
     * 用户事件已锁定
     */
    public static final int USER_EVENT_LOCKED = 30004;
    /**
     * 错误消息
     * 用户事件已锁定
     */
    public static final String USER_EVENT_LOCKED_MESSAGE = "30004->用户事件已锁定";

    /**
     * 错误代码
     * 事件锁令牌无效
     */
    public static final int EVENT_LOCK_TOKEN_INVALID = 30005;
    /**
     * 错误消息
     * 事件锁令牌无效
     */
    public static final String EVENT_LOCK_TOKEN_INVALID_MESSAGE = "30005->事件锁令牌无效";

    /**
     * 错误代码
     * 注销设备失败
     */
    public static final int DEVICE_LOGOUT_FAILED = 30006;
    /**
     * 错误消息
     * 注销设备失败
     */
    public static final String DEVICE_LOGOUT_FAILED_MESSAGE = "30006->注销设备失败";

    /**
     * 错误代码
     * 发送邮件失败
     */
    public static final int EMAIL_SEND_FAILED = 30007;
    /**
     * 错误消息
     * 发送邮件失败
     */
    public static final String EMAIL_SEND_FAILED_MESSAGE = "30007->发送邮件失败";

    /**
     * 错误代码
     * 分享数据不合法
     */
    public static final int SHARE_DATA_INVALID = 30008;
    /**
     * 错误消息
     * 分享数据不合法
     */
    public static final String SHARE_DATA_INVALID_MESSAGE = "30008->分享数据不合法";

    /**
     * 错误代码
     * json数据错误
     */
    public static final int JSON_DATA_ERROR = 30009;
    /**
     * 错误消息
     * json数据错误
     */
    public static final String JSON_DATA_ERROR_MESSAGE = "30009->json数据错误";

    /**
     * 错误代码
     * openid不存在
     */
    public static final int OPENID_NOT_FOUND = 30010;
    /**
     * 错误消息
     * openid不存在
     */
    public static final String OPENID_NOT_FOUND_MESSAGE = "30010->openid不存在";

    /**
     * 错误代码
     * openid已被关联
     */
    public static final int OPENID_ALREADY_BOUND = 30011;
    /**
     * 错误消息
     * openid已被关联
     */
    public static final String OPENID_ALREADY_BOUND_MESSAGE = "30011->openid已被关联";

    /**
     * 错误代码
     * 绑定关系不存在
     */
    public static final int BINDING_NOT_FOUND = 30012;
    /**
     * 错误消息
     * 绑定关系不存在
     */
    public static final String BINDING_NOT_FOUND_MESSAGE = "30012->绑定关系不存在";

    /**
     * 错误代码
     * 上传数据重复
     */
    public static final int UPLOAD_DATA_DUPLICATE = 30013;
    /**
     * 错误消息
     * 上传数据重复
     */
    public static final String UPLOAD_DATA_DUPLICATE_MESSAGE = "30013->上传数据重复";

    /**
     * 错误代码
     * 第三方平台不存在
     */
    public static final int THIRD_PARTY_PLATFORM_NOT_FOUND = 30014;
    /**
     * 错误消息
     * 第三方平台不存在
     */
    public static final String THIRD_PARTY_PLATFORM_NOT_FOUND_MESSAGE = "30014->第三方平台不存在";

    /**
     * 错误代码
     * 缺少时间参数
     */
    public static final int MISSING_TIME_PARAM = 30015;
    /**
     * 错误消息
     * 缺少时间参数
     */
    public static final String MISSING_TIME_PARAM_MESSAGE = "30015->缺少时间参数";

    /**
     * 错误代码
     * 保存上传文件异常
     */
    public static final int SAVE_UPLOAD_FILE_ERROR = 30016;
    /**
     * 错误消息
     * 保存上传文件异常
     */
    public static final String SAVE_UPLOAD_FILE_ERROR_MESSAGE = "30016->保存上传文件异常";

    /**
     * 错误代码
     * 第三方app_key未通过验证
     */
    public static final int THIRD_PARTY_APP_KEY_INVALID = 30017;
    /**
     * 错误消息
     * 第三方app_key未通过验证
     */
    public static final String THIRD_PARTY_APP_KEY_INVALID_MESSAGE = "30017->第三方app_key未通过验证";

    /**
     * 错误代码
     * 同用户同名数据集已存在
     */
    public static final int DATASET_NAME_EXISTS = 30018;
    /**
     * 错误消息
     * 同用户同名数据集已存在
     */
    public static final String DATASET_NAME_EXISTS_MESSAGE = "30018->同用户同名数据集已存在";

    /**
     * 错误代码
     * 不存在有效数据集
     */
    public static final int VALID_DATASET_NOT_FOUND = 30019;
    /**
     * 错误消息
     * 不存在有效数据集
     */
    public static final String VALID_DATASET_NOT_FOUND_MESSAGE = "30019->不存在有效数据集";

    /**
     * 错误代码
     * 锁超出有效期
     */
    public static final int LOCK_EXPIRED = 30020;
    /**
     * 错误消息
     * 锁超出有效期
     */
    public static final String LOCK_EXPIRED_MESSAGE = "30020->锁超出有效期";

    /**
     * 错误代码
     * 锁类型错误
     */
    public static final int LOCK_TYPE_ERROR = 30021;
    /**
     * 错误消息
     * 锁类型错误
     */
    public static final String LOCK_TYPE_ERROR_MESSAGE = "30021->锁类型错误";

    /**
     * 错误代码
     * 上传数据格式错误
     */
    public static final int UPLOAD_DATA_FORMAT_ERROR = 30022;
    /**
     * 错误消息
     * 上传数据格式错误
     */
    public static final String UPLOAD_DATA_FORMAT_ERROR_MESSAGE = "30022->上传数据格式错误";

    /**
     * 错误代码
     * 开始时间错误
     */
    public static final int START_TIME_ERROR = 30023;
    /**
     * 错误消息
     * 开始时间错误
     */
    public static final String START_TIME_ERROR_MESSAGE = "30023->开始时间错误";

    /**
     * 错误代码
     * 结束时间错误
     */
    public static final int END_TIME_ERROR = 30024;
    /**
     * 错误消息
     * 结束时间错误
     */
    public static final String END_TIME_ERROR_MESSAGE = "30024->结束时间错误";

    /**
     * 错误代码
     * 参数KEY错误
     */
    public static final int PARAM_KEY_ERROR = 40001;
    /**
     * 错误消息
     * 参数KEY错误
     */
    public static final String PARAM_KEY_ERROR_MESSAGE = "40001->参数KEY错误";

    /**
     * 错误代码
     * 参数VALUE错误
     */
    public static final int PARAM_VALUE_ERROR = 40002;
    /**
     * 错误消息
     * 参数VALUE错误
     */
    public static final String PARAM_VALUE_ERROR_MESSAGE = "40002->参数VALUE错误";

    /**
     * 错误代码
     * 参数AUTH错误
     */
    public static final int PARAM_AUTH_ERROR = 40003;
    /**
     * 错误消息
     * 参数AUTH错误
     */
    public static final String PARAM_AUTH_ERROR_MESSAGE = "40003->参数AUTH错误";

    /**
     * 错误代码
     * VALES 不存在
     */
    public static final int VALUES_NOT_EXIST = 40004;
    /**
     * 错误消息
     * VALES 不存在
     */
    public static final String VALUES_NOT_EXIST_MESSAGE = "40004->VALES 不存在";

    /**
     * 分页请求时，允许的最大页面大小（每页的记录数）
     */
    public static final int MAX_PAGE_SIZE = 95;
    /**
     * 分页请求时，默认的页面大小（每页的记录数）
     */
    public static final int DEFAULT_PAGE_SIZE = 94;

    /**
     * API URL路径：事件上传
     */
    public static final String EVENT_UPLOAD_PATH = "event/upload";
    /**
     * API URL路径：事件修改
     */
    public static final String EVENT_UPDATE_PATH = "event/update";
    /**
     * API URL路径：事件列表
     */
    public static final String EVENT_LIST_PATH = "event/lists";
    /**
     * API URL路径：事件删除
     */
    public static final String EVENT_DELETE_PATH = "event/delete";
    /**
     * API 版本号
     */
    public static final String API_VERSION_V3 = "v3";

    /**
     * 版本号01
     */
    public static final int VERSION_1 = 1;

    /**
     * 版本号02
     */
    public static final int VERSION_2 = 2;



    //---------------------------------------------------------------//
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * The message keeps the "code->text" layout with code 0. Splitting at the first "->" yields
     * "0" and "操作成功". This matters for SYSTEM_BUSY_MESSAGE, "-1->系统繁忙": splitting at the first '-'
     * alone would give an empty code.
     */
    public static final String SUCCESS_MESSAGE = "0->操作成功";

    /**
     * 接口版本错误
     */
    public static final int INTERFACE_VERSION_ERROR = 1;
    /**
     * Code 1 equals VERSION_1 in this class, although the two fields are unrelated. A comparison
     * or switch on the int value cannot tell them apart, so result codes and version numbers must
     * be kept in separate variables.
     */
    public static final String INTERFACE_VERSION_ERROR_MESSAGE = "1->接口版本错误";


    /**
     * 邮箱格式错误
     */
    public static final int EMAIL_FORMAT_ERROR = 20001;
    /**
     * Opens the 20001–20010 group, which is declared at the end of the file while 20011 onward
     * appears near the top. Declaration order has no effect on the values.
     */
    public static final String EMAIL_FORMAT_ERROR_MESSAGE = "20001->邮箱格式错误";

    /**
     * 邮箱已存在
     */
    public static final int EMAIL_EXISTS = 20002;
    /**
     * As with every message here, the text after "->" is fixed Chinese wording, so the numeric
     * prefix is the part that identifies the case.
     */
    public static final String EMAIL_EXISTS_MESSAGE = "20002->邮箱已存在";

    /**
     * 密码错误
     */
    public static final int PASSWORD_ERROR = 20003;
    /**
     * Worked split: "20003->密码错误" at "->" gives "20003", which parses back to PASSWORD_ERROR, plus
     * the text "密码错误".
     */
    public static final String PASSWORD_ERROR_MESSAGE = "20003->密码错误";

    /**
     * 邮箱不存在
     */
    public static final int EMAIL_NOT_FOUND = 20004;
    /**
     * Code 20004 for an unknown email is separate from MOBILE_NOT_FOUND (20052), so lookups by
     * email and by mobile number report through different codes.
     */
    public static final String EMAIL_NOT_FOUND_MESSAGE = "20004->邮箱不存在";

    /**
     * 验证码错误
     */
    public static final int CAPTCHA_ERROR = 20005;
    /**
     * The text "验证码错误" is identical to the text of VERIFY_CODE_ERROR_MESSAGE (20057), so the text
     * alone cannot tell the two cases apart. Only the number before "->" does.
     */
    public static final String CAPTCHA_ERROR_MESSAGE = "20005->验证码错误";

    /**
     * access_token错误
     */
    public static final int ACCESS_TOKEN_ERROR = 20006;
    /**
     * 20006 for a wrong token and 20007 for an expired token are adjacent but distinct, so code
     * that treats the two cases differently has to compare the exact int.
     */
    public static final String ACCESS_TOKEN_ERROR_MESSAGE = "20006->access_token错误";

    /**
     * access_token过期
     */
    public static final int ACCESS_TOKEN_EXPIRED = 20007;
    /**
     * The message follows the same "code->text" pattern, with the token field name kept in Latin
     * letters inside the Chinese text.
     */
    public static final String ACCESS_TOKEN_EXPIRED_MESSAGE = "20007->access_token过期";

    /**
     * 用户不存在
     */
    public static final int USER_NOT_FOUND = 20008;
    /**
     * Code 20008 for an unknown user is distinct from USER_DISABLED (20016), which covers an
     * existing user who is barred.
     */
    public static final String USER_NOT_FOUND_MESSAGE = "20008->用户不存在";

    /**
     * 无权限
     */
    public static final int NO_PERMISSION = 20009;
    /**
     * 20009 for a missing permission differs from PERMISSION_CODE_ERROR (20018), which flags a bad
     * permission code value, so the two codes are not interchangeable.
     */
    public static final String NO_PERMISSION_MESSAGE = "20009->无权限";

    /**
     * 属性不存在
     */
    public static final int ATTRIBUTE_NOT_FOUND = 20010;
    /**
     * Closes the 20001–20010 group. The next number, 20011 (OPERATION_TYPE_ERROR), is declared at
     * the top of the class.
     */
    public static final String ATTRIBUTE_NOT_FOUND_MESSAGE = "20010->属性不存在";

}
