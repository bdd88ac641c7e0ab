/*
 * Pairs each numeric service result code with a message string made of that code, "->" and a
 * Chinese description, so SUCCESS_MESSAGE reads "0->操作成功". The codes fall into groups by leading
 * digits: -1, 0 and 1 for general status; 20001 to 20060 mostly for account, profile and SMS
 * checks; 30001 to 30024 for upload, locking and binding; 40001 to 40004 for request parameters;
 * and 80001 for database failure. Every field is a static final constant. A caller gets a code's
 * text by choosing the matching _MESSAGE field, because nothing in this class maps one to the
 * other.
 */
package com.wellatec.eventlibrary.api;

/**
 * service错误码
 */

public class ErrorCodes {

    // [-1-1]
    public static final int SYSTEM_BUSY = -1;

    /**
     * The int and the literal join at compile time, giving the constant "-1->系统繁忙". Splitting at
     * the first "->" still yields "-1" and the text, because the leading "-" is followed by "1",
     * not ">".
     */
    public static final String SYSTEM_BUSY_MESSAGE = SYSTEM_BUSY + "->系统繁忙";

    public static final int SUCCESS = 0;

    /**
     * Like every _MESSAGE field, this keeps the numeric prefix, so a logged message still shows
     * which code produced it.
     */
    public static final String SUCCESS_MESSAGE = SUCCESS + "->操作成功";

    public static final int API_VERSION_ERROR = 1;

    /**
     * Code 1 stands apart from the five-digit groups; it is the only positive code below 20001.
     */
    public static final String API_VERSION_ERROR_MESSAGE = API_VERSION_ERROR + "->接口版本错误";

    /**
     * 邮箱格式错误
     */
    public static final int EMAIL_FORMAT_ERROR = 20001;

    /**
     * This message is a constant expression built from EMAIL_FORMAT_ERROR, so changing the int
     * above changes the text too. Other classes inline such constants, and they keep the old
     * string until they are recompiled.
     */
    public static final String EMAIL_FORMAT_ERROR_MESSAGE = EMAIL_FORMAT_ERROR + "->邮箱格式错误";

    /**
     * 邮箱已存在
     */
    public static final int EMAIL_EXISTS = 20002;

    public static final String EMAIL_EXISTS_MESSAGE = EMAIL_EXISTS + "->邮箱已存在";

    /**
     * 密码错误
     */
    public static final int PASSWORD_ERROR = 20003;

    public static final String PASSWORD_ERROR_MESSAGE = PASSWORD_ERROR + "->密码错误";

    /**
     * 邮箱不存在
     */
    public static final int EMAIL_NOT_FOUND = 20004;

    public static final String EMAIL_NOT_FOUND_MESSAGE = EMAIL_NOT_FOUND + "->邮箱不存在";

    /**
     * 验证码错误
     */
    public static final int VERIFICATION_CODE_ERROR = 20005;

    /**
     * The text is the same as SMS_CODE_ERROR_MESSAGE at 20057; only the prefix tells
     * "20005->验证码错误" from "20057->验证码错误". Pick the field by code, never by matching the text.
     */
    public static final String VERIFICATION_CODE_ERROR_MESSAGE = VERIFICATION_CODE_ERROR
            + "->验证码错误";

    /**
     * access_token错误
     */
    public static final int ACCESS_TOKEN_ERROR = 20006;

    /**
     * This is kept apart from ACCESS_TOKEN_EXPIRED (20007), so a wrong token and an expired token
     * can be answered differently.
     */
    public static final String ACCESS_TOKEN_ERROR_MESSAGE = ACCESS_TOKEN_ERROR
            + "->access_token错误";

    /**
     * access_token过期
     */
    public static final int ACCESS_TOKEN_EXPIRED = 20007;

    public static final String ACCESS_TOKEN_EXPIRED_MESSAGE = ACCESS_TOKEN_EXPIRED
            + "->access_token过期";

    /**
     * 用户不存在
     */
    public static final int USER_NOT_FOUND = 20008;

    public static final String USER_NOT_FOUND_MESSAGE = USER_NOT_FOUND + "->用户不存在";

    /**
     * 无权限
     */
    public static final int NO_PERMISSION = 20009;

    public static final String NO_PERMISSION_MESSAGE = NO_PERMISSION + "->无权限";

    /**
     * 属性不存在
     */
    public static final int ATTRIBUTE_NOT_FOUND = 20010;

    public static final String ATTRIBUTE_NOT_FOUND_MESSAGE = ATTRIBUTE_NOT_FOUND + "->属性不存在";

    /**
     * 操作类型错误
     */
    public static final int OPERATION_TYPE_ERROR = 20011;

    public static final String OPERATION_TYPE_ERROR_MESSAGE = OPERATION_TYPE_ERROR
            + "->操作类型错误";

    /**
     * 内容类型错误
     */
    public static final int CONTENT_TYPE_ERROR = 20012;

    public static final String CONTENT_TYPE_ERROR_MESSAGE = CONTENT_TYPE_ERROR + "->内容类型错误";

    /**
     * 用户UUID错误
     */
    public static final int USER_UUID_ERROR = 20013;

    public static final String USER_UUID_ERROR_MESSAGE = USER_UUID_ERROR + "->用户UUID错误";

    /**
     * 同一个帐号下,同昵称匿名用户已存在
     */
    public static final int ANONYMOUS_NICKNAME_EXISTS = 20014;

    /**
     * The description contains an ASCII comma, so parsing a message by splitting on commas would
     * cut it in two. Split only on the first "->".
     */
    public static final String ANONYMOUS_NICKNAME_EXISTS_MESSAGE = ANONYMOUS_NICKNAME_EXISTS
            + "->同一个帐号下,同昵称匿名用户已存在";

    /**
     * 用户注册类别错误
     */
    public static final int USER_REGISTRATION_CATEGORY_ERROR = 20015;

    public static final String USER_REGISTRATION_CATEGORY_ERROR_MESSAGE = USER_REGISTRATION_CATEGORY_ERROR
            + "->用户注册类别错误";

    /**
     * 用户无效,已被禁止.
     */
    public static final int USER_DISABLED = 20016;

    public static final String USER_DISABLED_MESSAGE = USER_DISABLED + "->用户无效,已被禁止.";

    /**
     * 关系代码错误
     */
    public static final int RELATION_CODE_ERROR = 20017;

    public static final String RELATION_CODE_ERROR_MESSAGE = RELATION_CODE_ERROR
            + "->关系代码错误";

    /**
     * 权限代码错误
     */
    public static final int PERMISSION_CODE_ERROR = 20018;

    public static final String PERMISSION_CODE_ERROR_MESSAGE = PERMISSION_CODE_ERROR
            + "->权限代码错误";

    /**
     * 密码长度只能在6-16位之间
     */
    public static final int PASSWORD_LENGTH_ERROR = 20019;

    /**
     * The 6-16 bound exists only in this text, and nothing in this class checks a length. If the
     * accepted range changes elsewhere, this string must be edited by hand to match.
     */
    public static final String PASSWORD_LENGTH_ERROR_MESSAGE = PASSWORD_LENGTH_ERROR
            + "->密码长度只能在6-16位之间";

    /**
     * 昵称长度只能在1-40之间
     */
    public static final int NICKNAME_LENGTH_ERROR = 20020;

    /**
     * The 1-40 nickname bound is likewise descriptive text only. REAL_NAME_LENGTH_ERROR at 20044
     * states the same 1-40 range under its own code.
     */
    public static final String NICKNAME_LENGTH_ERROR_MESSAGE = NICKNAME_LENGTH_ERROR
            + "->昵称长度只能在1-40之间";

    /**
     * 国籍代码错误
     */
    public static final int NATIONALITY_CODE_ERROR = 20021;

    public static final String NATIONALITY_CODE_ERROR_MESSAGE = NATIONALITY_CODE_ERROR
            + "->国籍代码错误";

    /**
     * 语言参数错误
     */
    public static final int LANGUAGE_PARAM_ERROR = 20022;

    public static final String LANGUAGE_PARAM_ERROR_MESSAGE = LANGUAGE_PARAM_ERROR
            + "->语言参数错误";

    /**
     * 注册类别错误
     */
    public static final int REGISTRATION_CATEGORY_ERROR = 20023;

    public static final String REGISTRATION_CATEGORY_ERROR_MESSAGE = REGISTRATION_CATEGORY_ERROR
            + "->注册类别错误";

    /**
     * 出生日期不合法
     */
    public static final int BIRTH_DATE_ERROR = 20024;

    public static final String BIRTH_DATE_ERROR_MESSAGE = BIRTH_DATE_ERROR + "->出生日期不合法";

    /**
     * 身高只能在20-300CM之间
     */
    public static final int HEIGHT_ERROR = 20025;

    /**
     * The bounds are in centimetres, so 175 lies inside 20-300 and 15 does not. The constant
     * states the rule but enforces nothing.
     */
    public static final String HEIGHT_ERROR_MESSAGE = HEIGHT_ERROR + "->身高只能在20-300CM之间";

    /**
     * 体重只能在500-500000G之间
     */
    public static final int WEIGHT_ERROR = 20026;

    /**
     * The unit is grams: 500 G is 0.5 kg and 500000 G is 500 kg, so a 70 kg body weight is 70000
     * in these units.
     */
    public static final String WEIGHT_ERROR_MESSAGE = WEIGHT_ERROR + "->体重只能在500-500000G之间";

    /**
     * 血型错误
     */
    public static final int BLOOD_TYPE_ERROR = 20027;

    public static final String BLOOD_TYPE_ERROR_MESSAGE = BLOOD_TYPE_ERROR + "->血型错误";

    /**
     * 性别错误
     */
    public static final int GENDER_ERROR = 20028;

    public static final String GENDER_ERROR_MESSAGE = GENDER_ERROR + "->性别错误";

    /**
     * 病史错误
     */
    public static final int MEDICAL_HISTORY_ERROR = 20029;

    public static final String MEDICAL_HISTORY_ERROR_MESSAGE = MEDICAL_HISTORY_ERROR + "->病史错误";

    /**
     * 疫苗接种史错误
     */
    public static final int VACCINATION_HISTORY_ERROR = 20030;

    public static final String VACCINATION_HISTORY_ERROR_MESSAGE = VACCINATION_HISTORY_ERROR
            + "->疫苗接种史错误";

    /**
     * 月经周期长度只能在1-999天之间
     */
    public static final int MENSTRUAL_CYCLE_LENGTH_ERROR = 20031;

    /**
     * The cycle-length bound (1-999 days) is wider than the duration bound at 20032 (1-99 days).
     * The two are separate codes, so each field's failure is reported on its own.
     */
    public static final String MENSTRUAL_CYCLE_LENGTH_ERROR_MESSAGE = MENSTRUAL_CYCLE_LENGTH_ERROR
            + "->月经周期长度只能在1-999天之间";

    /**
     * 月经持续时间只能在1-99天之间
     */
    public static final int MENSTRUAL_DURATION_ERROR = 20032;

    public static final String MENSTRUAL_DURATION_ERROR_MESSAGE = MENSTRUAL_DURATION_ERROR
            + "->月经持续时间只能在1-99天之间";

    /**
     * 上次月经时间不合法
     */
    public static final int LAST_MENSTRUATION_DATE_ERROR = 20033;

    public static final String LAST_MENSTRUATION_DATE_ERROR_MESSAGE = LAST_MENSTRUATION_DATE_ERROR
            + "->上次月经时间不合法";

    /**
     * 排卵期开始日不合法
     */
    public static final int OVULATION_START_DATE_ERROR = 20034;

    public static final String OVULATION_START_DATE_ERROR_MESSAGE = OVULATION_START_DATE_ERROR
            + "->排卵期开始日不合法";

    /**
     * 排卵期结束日不合法
     */
    public static final int OVULATION_END_DATE_ERROR = 20035;

    /**
     * Start date, end date and ovulation day each have their own code (20034 to 20036), so the
     * failing field can be told apart without reading the text.
     */
    public static final String OVULATION_END_DATE_ERROR_MESSAGE = OVULATION_END_DATE_ERROR
            + "->排卵期结束日不合法";

    /**
     * 排卵日不合法
     */
    public static final int OVULATION_DAY_ERROR = 20036;

    public static final String OVULATION_DAY_ERROR_MESSAGE = OVULATION_DAY_ERROR + "->排卵日不合法";

    /**
     * 睡眠开始时间不合法
     */
    public static final int SLEEP_START_TIME_ERROR = 20037;

    public static final String SLEEP_START_TIME_ERROR_MESSAGE = SLEEP_START_TIME_ERROR
            + "->睡眠开始时间不合法";

    /**
     * 睡眠结束时间不合法
     */
    public static final int SLEEP_END_TIME_ERROR = 20038;

    /**
     * The sleep start and end errors sit in the 2xxxx profile group. The generic START_TIME_ERROR
     * and END_TIME_ERROR are 30023 and 30024 in the data group.
     */
    public static final String SLEEP_END_TIME_ERROR_MESSAGE = SLEEP_END_TIME_ERROR
            + "->睡眠结束时间不合法";

    /**
     * 月经初潮年龄只能在1-300之间
     */
    public static final int MENARCHE_AGE_ERROR = 20039;

    public static final String MENARCHE_AGE_ERROR_MESSAGE = MENARCHE_AGE_ERROR
            + "->月经初潮年龄只能在1-300之间";

    /**
     * 旧密码只能在6-16位之间
     */
    public static final int OLD_PASSWORD_LENGTH_ERROR = 20040;

    public static final String OLD_PASSWORD_LENGTH_ERROR_MESSAGE = OLD_PASSWORD_LENGTH_ERROR
            + "->旧密码只能在6-16位之间";

    /**
     * 新密码只能在6-16位之间
     */
    public static final int NEW_PASSWORD_LENGTH_ERROR = 20041;

    /**
     * Old and new passwords share the 6-16 bound of PASSWORD_LENGTH_ERROR but have their own codes
     * (20040, 20041), so the response names which field failed.
     */
    public static final String NEW_PASSWORD_LENGTH_ERROR_MESSAGE = NEW_PASSWORD_LENGTH_ERROR
            + "->新密码只能在6-16位之间";

    /**
     * 旧密码错误
     */
    public static final int OLD_PASSWORD_ERROR = 20042;

    public static final String OLD_PASSWORD_ERROR_MESSAGE = OLD_PASSWORD_ERROR + "->旧密码错误";

    /**
     * 手机号码格式错误
     */
    public static final int PHONE_FORMAT_ERROR = 20043;

    /**
     * This is the first of three phone-format codes: 20043, 20047 and 20050 carry nearly identical
     * texts, so code comparisons must list the exact int wanted.
     */
    public static final String PHONE_FORMAT_ERROR_MESSAGE = PHONE_FORMAT_ERROR + "->手机号码格式错误";

    /**
     * 真实姓名只能在1-40位之间
     */
    public static final int REAL_NAME_LENGTH_ERROR = 20044;

    public static final String REAL_NAME_LENGTH_ERROR_MESSAGE = REAL_NAME_LENGTH_ERROR
            + "->真实姓名只能在1-40位之间";

    /**
     * 婚姻状况不合法
     */
    public static final int MARITAL_STATUS_ERROR = 20045;

    public static final String MARITAL_STATUS_ERROR_MESSAGE = MARITAL_STATUS_ERROR
            + "->婚姻状况不合法";

    /**
     * 生育状况不合法
     */
    public static final int FERTILITY_STATUS_ERROR = 20046;

    public static final String FERTILITY_STATUS_ERROR_MESSAGE = FERTILITY_STATUS_ERROR
            + "->生育状况不合法";


    /**
     * This has no doc comment; its message text is the only description of what it means.
     */
    public static final int PHONE_FORMAT_INVALID = 20047;

    public static final String PHONE_FORMAT_INVALID_MESSAGE = PHONE_FORMAT_INVALID
            + "->手机号码格式不正确";


    public static final int AVATAR_FILE_ERROR = 20048;

    public static final String AVATAR_FILE_ERROR_MESSAGE = AVATAR_FILE_ERROR + "->头像文件错误";

    /**
     * 手机号格式不正确
     */
    public static final int PHONE_NUMBER_FORMAT_INVALID = 20050;

    /**
     * After 20048 the numbering resumes at 20050, and later it jumps from 20052 to 20057. The ints
     * are not contiguous, so a code cannot be derived by counting fields.
     */
    public static final String PHONE_NUMBER_FORMAT_INVALID_MESSAGE = PHONE_NUMBER_FORMAT_INVALID
            + "->手机号格式不正确";

    /**
     * 该手机号已存在
     */
    public static final int PHONE_NUMBER_EXISTS = 20051;

    public static final String PHONE_NUMBER_EXISTS_MESSAGE = PHONE_NUMBER_EXISTS + "->该手机号已存在";

    /**
     * 该手机号不存在
     */
    public static final int PHONE_NUMBER_NOT_FOUND = 20052;

    public static final String PHONE_NUMBER_NOT_FOUND_MESSAGE = PHONE_NUMBER_NOT_FOUND
            + "->该手机号不存在";

    /**
     * 验证码错误
     */
    public static final int SMS_CODE_ERROR = 20057;

    public static final String SMS_CODE_ERROR_MESSAGE = SMS_CODE_ERROR + "->验证码错误";

    /**
     * 验证码发送失败
     */
    public static final int SMS_SEND_FAILED = 20058;

    /**
     * A failed send (20058) and a rate-limited send (20059) are distinct codes. Only the second
     * tells the user to retry later.
     */
    public static final String SMS_SEND_FAILED_MESSAGE = SMS_SEND_FAILED + "->验证码发送失败";

    /**
     * 验证码发送过于频繁，请稍后再试
     */
    public static final int SMS_SEND_TOO_FREQUENT = 20059;

    /**
     * This text uses a full-width comma "，" where ANONYMOUS_NICKNAME_EXISTS_MESSAGE uses an ASCII
     * one; any text matching must allow for both.
     */
    public static final String SMS_SEND_TOO_FREQUENT_MESSAGE = SMS_SEND_TOO_FREQUENT
            + "->验证码发送过于频繁，请稍后再试";

    /**
     * 生成请求接口的参数异常
     */
    public static final int REQUEST_PARAMS_GENERATION_ERROR = 20060;

    /**
     * 20060 is the highest 2xxxx code here. Unlike the field-validation codes above, it describes
     * a failure while generating request parameters, not a bad value.
     */
    public static final String REQUEST_PARAMS_GENERATION_ERROR_MESSAGE = REQUEST_PARAMS_GENERATION_ERROR
            + "->生成请求接口的参数异常";

    /**
     * 上传数据为空
     */
    public static final int UPLOAD_DATA_EMPTY = 30001;

    /**
     * The 3xxxx group starts here and runs without a break from 30001 to 30024, covering upload
     * contents, data ranges, event locks, device and mail failures, third-party binding and time
     * parameters.
     */
    public static final String UPLOAD_DATA_EMPTY_MESSAGE = UPLOAD_DATA_EMPTY + "->上传数据为空";

    /**
     * 数据范围已创建
     */
    public static final int DATA_RANGE_EXISTS = 30002;

    /**
     * Creating an existing range (30002) and using an absent range (30003) are distinct outcomes
     * with separate codes.
     */
    public static final String DATA_RANGE_EXISTS_MESSAGE = DATA_RANGE_EXISTS + "->数据范围已创建";

    /**
     * 数据范围不存在
     */
    public static final int DATA_RANGE_NOT_FOUND = 30003;

    public static final String DATA_RANGE_NOT_FOUND_MESSAGE = DATA_RANGE_NOT_FOUND
            + "->数据范围不存在";

    /**
     * 用户事件已锁定
     */
    public static final int USER_EVENT_LOCKED = 30004;

    /**
     * Locking has four outcomes with separate codes: locked (30004), invalid lock token (30005),
     * lock expired (30020) and wrong lock type (30021).
     */
    public static final String USER_EVENT_LOCKED_MESSAGE = USER_EVENT_LOCKED + "->用户事件已锁定";

    /**
     * 事件锁令牌无效
     */
    public static final int EVENT_LOCK_TOKEN_INVALID = 30005;

    public static final String EVENT_LOCK_TOKEN_INVALID_MESSAGE = EVENT_LOCK_TOKEN_INVALID
            + "->事件锁令牌无效";

    /**
     * 注销设备失败
     */
    public static final int DEVICE_UNREGISTER_FAILED = 30006;

    public static final String DEVICE_UNREGISTER_FAILED_MESSAGE = DEVICE_UNREGISTER_FAILED
            + "->注销设备失败";

    /**
     * 发送邮件失败
     */
    public static final int EMAIL_SEND_FAILED = 30007;

    public static final String EMAIL_SEND_FAILED_MESSAGE = EMAIL_SEND_FAILED + "->发送邮件失败";

    /**
     * 分享数据不合法
     */
    public static final int SHARE_DATA_INVALID = 30008;

    public static final String SHARE_DATA_INVALID_MESSAGE = SHARE_DATA_INVALID + "->分享数据不合法";

    /**
     * json数据错误
     */
    public static final int JSON_DATA_ERROR = 30009;

    public static final String JSON_DATA_ERROR_MESSAGE = JSON_DATA_ERROR + "->json数据错误";

    /**
     * openid不存在
     */
    public static final int OPENID_NOT_FOUND = 30010;

    public static final String OPENID_NOT_FOUND_MESSAGE = OPENID_NOT_FOUND + "->openid不存在";

    /**
     * openid已被关联
     */
    public static final int OPENID_ALREADY_BOUND = 30011;

    public static final String OPENID_ALREADY_BOUND_MESSAGE = OPENID_ALREADY_BOUND
            + "->openid已被关联";

    /**
     * 绑定关系不存在
     */
    public static final int BINDING_NOT_FOUND = 30012;

    public static final String BINDING_NOT_FOUND_MESSAGE = BINDING_NOT_FOUND + "->绑定关系不存在";

    /**
     * 上传数据重复
     */
    public static final int UPLOAD_DATA_DUPLICATE = 30013;

    /**
     * Duplicate uploads (30013) differ from empty uploads (30001) and badly formatted uploads
     * (30022). All three concern the upload body.
     */
    public static final String UPLOAD_DATA_DUPLICATE_MESSAGE = UPLOAD_DATA_DUPLICATE + "->上传数据重复";

    /**
     * 第三方平台不存在
     */
    public static final int THIRD_PARTY_PLATFORM_NOT_FOUND = 30014;

    /**
     * The line break after "=" does not change the value, which still reads "30014->第三方平台不存在".
     */
    public static final String THIRD_PARTY_PLATFORM_NOT_FOUND_MESSAGE =
            THIRD_PARTY_PLATFORM_NOT_FOUND + "->第三方平台不存在";

    /**
     * 缺少时间参数
     */
    public static final int MISSING_TIME_PARAM = 30015;

    public static final String MISSING_TIME_PARAM_MESSAGE = MISSING_TIME_PARAM + "->缺少时间参数";

    /**
     * 保存上传文件异常
     */
    public static final int UPLOAD_FILE_SAVE_ERROR = 30016;

    public static final String UPLOAD_FILE_SAVE_ERROR_MESSAGE = UPLOAD_FILE_SAVE_ERROR
            + "->保存上传文件异常";

    /**
     * 第三方app_key未通过验证
     */
    public static final int THIRD_PARTY_APP_KEY_INVALID = 30017;

    /**
     * The app_key check failing (30017) is separate from the 4xxxx PARAM_AUTH_ERROR at 40003; each
     * has its own message.
     */
    public static final String THIRD_PARTY_APP_KEY_INVALID_MESSAGE = THIRD_PARTY_APP_KEY_INVALID
            + "->第三方app_key未通过验证";

    /**
     * 同用户同名数据集已存在
     */
    public static final int DATASET_NAME_EXISTS = 30018;

    public static final String DATASET_NAME_EXISTS_MESSAGE = DATASET_NAME_EXISTS
            + "->同用户同名数据集已存在";

    /**
     * 不存在有效数据集
     */
    public static final int NO_VALID_DATASET = 30019;

    /**
     * A clash on a dataset name for the same user (30018) and the absence of any valid dataset
     * (30019) are reported separately.
     */
    public static final String NO_VALID_DATASET_MESSAGE = NO_VALID_DATASET + "->不存在有效数据集";

    /**
     * 锁超出有效期
     */
    public static final int LOCK_EXPIRED = 30020;

    public static final String LOCK_EXPIRED_MESSAGE = LOCK_EXPIRED + "->锁超出有效期";

    /**
     * 锁类型错误
     */
    public static final int LOCK_TYPE_ERROR = 30021;

    public static final String LOCK_TYPE_ERROR_MESSAGE = LOCK_TYPE_ERROR + "->锁类型错误";

    /**
     * 上传数据格式错误
     */
    public static final int UPLOAD_DATA_FORMAT_ERROR = 30022;

    public static final String UPLOAD_DATA_FORMAT_ERROR_MESSAGE = UPLOAD_DATA_FORMAT_ERROR
            + "->上传数据格式错误";

    /**
     * 开始时间错误
     */
    public static final int START_TIME_ERROR = 30023;

    public static final String START_TIME_ERROR_MESSAGE = START_TIME_ERROR + "->开始时间错误";

    /**
     * 结束时间错误
     */
    public static final int END_TIME_ERROR = 30024;

    public static final String END_TIME_ERROR_MESSAGE = END_TIME_ERROR + "->结束时间错误";

    // [40001-...]
    /**
     * 参数KEY错误
     */
    public static final int PARAM_KEY_ERROR = 40001;

    /**
     * Key errors (40001) and value errors (40002) are separate, so a response shows whether a
     * parameter's name or its content was rejected.
     */
    public static final String PARAM_KEY_ERROR_MESSAGE = PARAM_KEY_ERROR + "->参数KEY错误";

    /**
     * 参数VALUE错误
     */
    public static final int PARAM_VALUE_ERROR = 40002;

    public static final String PARAM_VALUE_ERROR_MESSAGE = PARAM_VALUE_ERROR + "->参数VALUE错误";

    /**
     * 参数AUTH错误
     */
    public static final int PARAM_AUTH_ERROR = 40003;

    public static final String PARAM_AUTH_ERROR_MESSAGE = PARAM_AUTH_ERROR + "->参数AUTH错误";

    /**
     * VALES 不存在
     */
    public static final int VALUES_NOT_FOUND = 40004;

    public static final String VALUES_NOT_FOUND_MESSAGE = VALUES_NOT_FOUND + "->VALES 不存在";

    // [80001-...]
    /**
     * 数据库操作失败
     */
    public static final int DATABASE_OPERATION_FAILED = 80001;

    /**
     * 80001 is the only code in the 8xxxx range. It is not paired with the general SYSTEM_BUSY
     * code -1.
     */
    public static final String DATABASE_OPERATION_FAILED_MESSAGE = DATABASE_OPERATION_FAILED
            + "->数据库操作失败";

    /**
     * RESULT_CODE_95 and RESULT_CODE_94 are plain ints with no _MESSAGE partner, and they lie
     * outside every range above, so this class offers no text for them.
     */
    public static final int RESULT_CODE_95 = 95;
    public static final int RESULT_CODE_94 = 94;

}
