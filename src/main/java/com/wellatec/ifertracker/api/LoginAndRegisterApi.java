/*
 * Wraps the account endpoints: email and mobile registration, login, token refresh and validity
 * checks, profile fetch and update, SMS code sending and checking, and password reset. Each static
 * method first checks its required arguments, then packs snake_case fields into a JSONObject. It
 * passes that object and an endpoint path to WellatecRequestHelper.wellatecJSONObjectRequest,
 * which reports the outcome through the caller's RequestCallback. Apart from the refresh-token
 * check, a failed argument check logs and returns without sending a request or calling the
 * callback. The methods share no state beyond TAG, so they can be called in any order. Calls that
 * need uuid and access_token take them from an earlier login.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.util.ValidationUtils;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册，登录，刷新token相关调用.
 *
 */
public class LoginAndRegisterApi {
    private static final String TAG = "LoginAndRegisterAPI";

    /**
     * user/register方法封装.
     *
     * @param mobile      手机号码
     * @param mobileCode  国家代码
     * @param email       邮箱账号
     * @param password    请求密码
     * @param nick        用户昵称
     * @param nationCode  国家代码
     * @param language    语言
     * @param registType  注册类型
     * @param requestBack 接口回调函数
     */
    public static void emailRegisterUser(String mobile, String mobileCode, String email,
                                         final String password, String nick, String nationCode, String language, String registType, RequestCallback requestBack) {
        // Only email and password are required here. Android's JSONObject.put drops the key when
        // given a null value, so a null nick, nationCode, language, mobile, mobileCode or
        // registType is simply absent from the body.
        if (TextUtils.isEmpty(email)) {
            RaiingLog.e(TAG + "======>email为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            RaiingLog.e(TAG + "======>password为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {

            paramraw.put("email", email);
            paramraw.put("password", password);
            paramraw.put("nick", nick);
            paramraw.put("nation_code", nationCode);
            paramraw.put("language", language);
            paramraw.put("mobile", mobile);
            paramraw.put("mobile_code", mobileCode);
            // The code field is always the integer 987987, not a value from the caller. By
            // contrast, registerForMobile sends the caller's code string to the same endpoint.
            paramraw.put("code", 987987);
            paramraw.put("regist_type", registType);


            // names() yields only the key list, so the password value is not written to the log.
            Log.d(TAG, "user/register=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/register", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非中国区用户邮箱注册协议.
     *
     */
    public static void emailRegister(String email, final String password, String nick, RequestCallback requestBack) {
        // Sends only email, password and nick, with regist_type fixed to "v3_reg", to
        // user/registerForForeign rather than user/register.
        if (TextUtils.isEmpty(email)) {
            RaiingLog.e(TAG + "======>email为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            RaiingLog.e(TAG + "======>password为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("email", email);
            paramraw.put("password", password);
            paramraw.put("nick", nick);
            paramraw.put("regist_type", "v3_reg");

            Log.d(TAG, "user/register=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/registerForForeign", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user/login方法封装.
     *
     * @param account     用户账号
     * @param password    用户密码
     * @param requestBack 接口回调函数
     */
    public static void loginUser(String account, final String password, RequestCallback requestBack) {
        // An empty account or password stops the login before any JSON is built.
        if (TextUtils.isEmpty(account)) {
            RaiingLog.e(TAG + "======>count为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            RaiingLog.e(TAG + "======>password为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            // The account is sent as mobile if ValidationUtils.isNumberVerify accepts it, and as
            // email otherwise. Exactly one of the two keys is therefore present.
            if (ValidationUtils.isNumberVerify(account)) {
                paramraw.put("mobile", account);
            } else {
                paramraw.put("email", account);
            }
            paramraw.put("password", password);
            Log.d(TAG, "user/login=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/login", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>,json字符串组合异常!");
        }
    }

    /**
     * user/reToken方法封装.
     *
     * @param uuid         用户登录成功后获取到的uuid
     * @param accessToken  该用户的授权key
     * @param refreshToken 用于延期access_token的凭证
     * @param requestBack  接口回调函数
     */
    public static void refreshToken(String uuid, String accessToken, String refreshToken, RequestCallback requestBack) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        // Unlike the uuid and token checks, this one does not return. An empty refresh token falls
        // through to the substitution below.
        if (TextUtils.isEmpty(refreshToken)) {
            RaiingLog.e(TAG + "======>refresh_token为空");
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("uuid", uuid);
            paramraw.put("access_token", accessToken);
            // re_token is always present: when no refresh token is given, the access token is sent
            // in its place.
            if (TextUtils.isEmpty(refreshToken)) {
                paramraw.put("re_token", accessToken);
                RaiingLog.e(TAG + "======>refresh_token为空,用access_token来代替");
            } else {
                paramraw.put("re_token", refreshToken);
            }
            Log.d(TAG, "user/reToken=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/reToken", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>,json字符串组合异常!");
        }
    }

    /**
     * user/tokenIsValid方法封装.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param currentTime 用户的系统时间戳
     * @param requestBack 接口回调函数
     */
    public static void validToken(String uuid, String accessToken, long currentTime, RequestCallback requestBack) {
        // uuid, access_token and a positive currentTime are all required. Zero or a negative time
        // is logged and nothing is sent.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        if (currentTime <= 0) {
            RaiingLog.e(TAG + "======>current_time 小于0，非法");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("uuid", uuid);
            paramraw.put("access_token", accessToken);
            paramraw.put("current_time", currentTime);
            Log.d(TAG, "user/reToken=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/tokenIsValid", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>,json字符串组合异常!");
        }
    }

    /**
     * user/infoForIfertracker方法封装.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param requestBack 接口回调函数
     */

    public static void getUserInfo(String uuid, String accessToken, RequestCallback requestBack) {
        // Sends just uuid and access_token to user/infoForIfertracker; getUserInformation below
        // sends the same body to the same path.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("uuid", uuid);
            paramraw.put("access_token", accessToken);
            Log.d(TAG, "user/infoForIfertracker=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/infoForIfertracker", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user/updateInfoForIfertracker方法封装.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param bean        用户修改后的所有资料的集合
     * @param requestBack 接口回调函数
     */
    public static void updateProfileIfertracker2(String uuid, String accessToken, final PersonalCenterBean bean, RequestCallback requestBack) {
        // bean is not null-checked. A null bean throws NullPointerException at the first getter,
        // and that exception leaves the method because the catch handles only JSONException.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        try {
            JSONObject paramraw = new JSONObject();
            // nick, description and true_name are replaced by "" when null, so their keys are
            // always sent. The other getters are stored as returned.
            paramraw.put("nick", bean.getNick() == null ? "" : bean.getNick());
            paramraw.put("profession", bean.getProfession());
            paramraw.put("description", bean.getDescription() == null ? "" : bean.getDescription());
            paramraw.put("true_name", bean.getTrue_name() == null ? "" : bean.getTrue_name());
            paramraw.put("birthday", bean.getBirthday());
            paramraw.put("the_height", bean.getThe_height());
            paramraw.put("the_weight", bean.getThe_weight());
            paramraw.put("menses_days", bean.getMenses_days());
            paramraw.put("menses_cycle_days", bean.getMenses_cycle_days());
            paramraw.put("menses_is_regular", bean.getMenses_is_regular());
            paramraw.put("disease", bean.getDisease());
            // prepare_pregnant_time and baby_num are included only when zero or more. For example,
            // -1 leaves the key out of data entirely.
            if (bean.getPrepare_pregnant_time() >= 0) {
                paramraw.put("prepare_pregnant_time", bean.getPrepare_pregnant_time());
            }

            if (bean.getBaby_num() >= 0) {
                paramraw.put("baby_num", bean.getBaby_num());
            }
            paramraw.put("pregnancy_history", bean.getPregnancy_history());
            // This produces the same body as PersonalCenterApi.chooseRequest with a bean, only
            // with keys added in a different order.
            JSONObject rawparam = new JSONObject();
            // 资料放在data下, uuid和access_token放在外层
            rawparam.put("data", paramraw);
            rawparam.put("uuid", uuid);
            rawparam.put("access_token", accessToken);
            WellatecRequestHelper.wellatecJSONObjectRequest("user/updateInfoForIfertracker", rawparam, requestBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sms/register方法封装.
     *
     * @param mobileCode  手机号码国家代码
     * @param mobile      手机号码
     * @param uuid        用户登录成功后获取到的uuid
     * @param requestBack 接口回调函数
     */
    public static void getSendCode(String uuid, String mobileCode, final String mobile, RequestCallback requestBack) {
        // uuid is not checked; if it is null, put drops the uuid key and only mobile_code and
        // mobile are sent.
        if (TextUtils.isEmpty(mobileCode)) {
            RaiingLog.e(TAG + "======>mobile_code为空");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            RaiingLog.e(TAG + "======>mobile为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("mobile_code", mobileCode);
            paramraw.put("mobile", mobile);
            paramraw.put("uuid", uuid);
            // Unlike the other methods, this logs the full JSON with values, at error level.
            Log.e(TAG, "sms/register=====请求的参数为: " + paramraw.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("sms/register", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sms/password方法封装.
     *
     * @param mobile      手机号码
     * @param uuid        用户登录成功后获取到的uuid
     * @param requestBack 接口回调函数
     */
    public static void getSendCode2(String uuid, final String mobile, RequestCallback requestBack) {
        // Only mobile is required; no mobile_code is sent, and a null uuid drops that key.
        if (TextUtils.isEmpty(mobile)) {
            RaiingLog.e(TAG + "======>mobile为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("mobile", mobile);
            paramraw.put("uuid", uuid);
            Log.e(TAG, "sms/password=====请求的参数为: " + paramraw.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("sms/password", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user/register方法封装.
     *
     * @param mobileCode  手机号码的国家代码
     * @param mobile      手机号码
     * @param code        验证码
     * @param password    请求密码
     * @param language    用户语言
     * @param registType  注册类型
     * @param email       邮箱账号
     * @param requestBack 接口回调函数
     */
    public static void registerForMobile(String mobileCode, final String mobile, String code, String password, String language, String registType, String email, RequestCallback requestBack) {
        // mobileCode, mobile, code and password are required, each checked in that order.
        // language, registType and email are optional, and a null one is left out of the body.
        if (TextUtils.isEmpty(mobileCode)) {
            RaiingLog.e(TAG + "======>mobile_code为空");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            RaiingLog.e(TAG + "======>mobile为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RaiingLog.e(TAG + "======>code为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            RaiingLog.e(TAG + "======>password为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("mobile_code", mobileCode);
            paramraw.put("mobile", mobile);
            paramraw.put("code", code);
            paramraw.put("password", password);
            paramraw.put("language", language);
            paramraw.put("regist_type", registType);
            paramraw.put("email", email);
            Log.e(TAG, "user/register=====请求的参数为: " + paramraw.names());
            // This posts to the same user/register path as emailRegisterUser, but code here is the
            // caller's verification code string.
            WellatecRequestHelper.wellatecJSONObjectRequest("user/register", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user/resetPwd方法封装.
     *
     * @param mobileCode  手机号码的国家代码
     * @param mobile      手机号码
     * @param code        验证码
     * @param password    请求密码
     * @param requestBack 接口回调函数
     */
    public static void resetPassword(String mobileCode, final String mobile, String code, String password, RequestCallback requestBack) {
        // All four arguments must be non-empty; the password travels under the key new_pwd.
        if (TextUtils.isEmpty(mobileCode)) {
            RaiingLog.e(TAG + "======>mobile_code为空");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            RaiingLog.e(TAG + "======>mobile为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RaiingLog.e(TAG + "======>code为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            RaiingLog.e(TAG + "======>new_pwd为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("mobile_code", mobileCode);
            paramraw.put("mobile", mobile);
            paramraw.put("code", code);
            paramraw.put("new_pwd", password);
            Log.d(TAG, "user/resetPwd=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/resetPwd", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * user/infoForIfertracker方法封装.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param requestBack 接口回调函数
     */
    public static void getUserInformation(String uuid, String accessToken, RequestCallback requestBack) {
        // Same checks, body and endpoint as getUserInfo; only the log line differs.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("uuid", uuid);
            paramraw.put("access_token", accessToken);
            Log.d(TAG, "user/=====请求的参数为: " + paramraw.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/infoForIfertracker", paramraw, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信验证码有效性检查接口封装.
     *
     * @param mobileNum   手机号码
     * @param codeType    验证码的类型
     * @param code        验证码
     * @param requestBack 接口回调函数
     */
    public static void verifySMS(String mobileNum, String codeType, String code, RequestCallback requestBack) {
        // The checks run in the order codeType, code, mobile, and log at debug level instead of
        // the error level used elsewhere in this class.
        if (TextUtils.isEmpty(codeType)) {
            RaiingLog.d("传入的参数codeType为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RaiingLog.d("传入的参数code为空");
            return;
        }
        if (TextUtils.isEmpty(mobileNum)) {
            RaiingLog.d("传入的参数mobile为空");
            return;
        }
        JSONObject paramraw = new JSONObject();
        try {
            paramraw.put("mobile", mobileNum);
            paramraw.put("code_type", codeType);
            paramraw.put("code", code);
            WellatecRequestHelper.wellatecJSONObjectRequest("sms/verify", paramraw, requestBack);
        } catch (JSONException e) {
            e.printStackTrace();
            RaiingLog.e("======>验证手机验证码时，json字符串组合异常!");
        }
    }
}
