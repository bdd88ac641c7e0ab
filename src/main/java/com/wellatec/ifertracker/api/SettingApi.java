/*
 * Wraps account-setting requests (SMS code, phone and email binding, password change, logout,
 * email activation) as JSON bodies posted through WellatecRequestHelper, with results going to the
 * caller's RequestCallback. Each request method first requires non-empty uuid and access_token,
 * and some also require their own fields. A failed check is logged and nothing is sent. Two
 * helpers deal with time instead: setSleepTimeRange and getTimeZone1 both compute a window from
 * 18:00 to 17:59:59 the next day in the default time zone and log it, and getTimeZone1 also
 * returns the zone's raw offset in seconds.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置模块信息请求类
 *
 */
public class SettingApi {
    private static final String TAG = "SettingAPI";

    /*
    计算并打印时间范围
     */
    public  void setSleepTimeRange(){
        // Calendar.getInstance starts from the current moment in the default zone, and only the
        // fields set below are replaced, so the millisecond field keeps its current value.
        Calendar c = Calendar.getInstance();

        //开始时间
        c.set(Calendar.YEAR, 1991);     //无关日期
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Integer division by 1000 drops those leftover milliseconds, so the result is whole
        // seconds.
        long startTime = c.getTimeInMillis() / 1000;      //单位转为秒

        //结束时间
        c.set(Calendar.DAY_OF_MONTH, 2);   //第二天
        c.set(Calendar.HOUR_OF_DAY, 17);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        long endTime = c.getTimeInMillis() / 1000;      //单位转为秒

        Log.e(TAG, "setSleepTimeRange: startTime: "+startTime+"  "+"endTime: "+endTime);
    }

    /**
     *
     * @return 时区 x 3600,所得的为秒数
     */
    public static long getTimeZone1() {

        // getRawOffset ignores daylight saving, e.g. UTC+8 gives 28800000 ms, which becomes 28800
        // s, and UTC-5 gives -18000.
        long time1 = (TimeZone.getDefault().getRawOffset()) / 1000;
        // getOffset at the current instant includes daylight saving, so time2 differs from time1
        // only while daylight saving is in effect.
        long time2 = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        Log.e(TAG,"getTimeZone1: time1: "+time1 + "  time2: " + time2 );


        // This repeats the window calculation of setSleepTimeRange as static code; it only feeds
        // the log line and does not change the returned value.
        Calendar c = Calendar.getInstance();

        //开始时间
        c.set(Calendar.YEAR, 1991);     //无关日期
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long startTime = c.getTimeInMillis() / 1000;      //单位转为秒

        //结束时间
        c.set(Calendar.DAY_OF_MONTH, 2);   //第二天
        c.set(Calendar.HOUR_OF_DAY, 17);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        long endTime = c.getTimeInMillis() / 1000;      //单位转为秒

        Log.e(TAG, "setSleepTimeRange: startTime: "+startTime+"  "+"endTime: "+endTime);
        // The raw offset is returned rather than time2, so daylight saving is never included in
        // the result.
        return time1;
    }


    /**
     * 获取短信验证码
     * @param mobile          手机号码
     */
    public static void getVerifyCode(String uuid, String token, String mobile ,String mobile_code, RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            // The try statement is the whole body of this if, so the else below pairs with this if
            // and runs when mobile or mobile_code is empty.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile_code))
                try{
                    JSONObject object = new JSONObject();
                    object.put("uuid", uuid);
                    object.put("access_token", token);
                    object.put("mobile", mobile);
                    object.put("mobile_code", mobile_code);
                    WellatecRequestHelper.wellatecJSONObjectRequest("sms/update", object, callback);
                }catch (Exception e){
                    e.printStackTrace();
            } else {
                RaiingLog.e("mobile或者mobile_code为空!");
            }
        }
    }


    /**
     * 绑定用户的手机号码
     * @param mobile             手机号
     * @param code               获取到的验证码
     */
    public static void bindPhoneNum(String uuid,String token, String mobile, String mobile_code, String code,RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            // This has the same if-try-else shape as getVerifyCode: mobile, code and mobile_code
            // must all be non-empty, or the else logs and nothing is sent.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(mobile_code))
                try {
                JSONObject object = new JSONObject();
                object.put("uuid", uuid);
                object.put("access_token", token);
                object.put("mobile", mobile);
                object.put("mobile_code", mobile_code);
                object.put("code", code);
                // mobile and mobile_code go under the same keys that getVerifyCode uses, with the
                // entered code added.
                WellatecRequestHelper.wellatecJSONObjectRequest("user/resetMobile", object, callback);
            } catch (Exception e) {
                e.printStackTrace();
            } else {
                RaiingLog.e("mobile,code以及mobile_code都不能为空");
            }
        }
    }


    /**
     * 绑定邮箱账号
     * @param email         邮箱账号
     */
    public static void bindEmail(String uuid, String token, String email, RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            // Here the try is the body of the else, so the request goes out only for a non-empty
            // email, and its format is not checked.
            if (TextUtils.isEmpty(email)){
                RaiingLog.e("email不能为空");
            }else
                try {
                JSONObject object = new JSONObject();
                object.put("uuid", uuid);
                object.put("access_token", token);
                object.put("email", email);
                WellatecRequestHelper.wellatecJSONObjectRequest("email/contact", object, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 修改用户的登录密码
     * @param new_pwd          新密码
     * @param old_pwd          旧密码
     */
    public static void updatePassword(String uuid, String token,String new_pwd, String old_pwd, RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            // The try below is this if's body despite its indentation, and the later else belongs
            // to this if, logging when either password is empty.
            if (!TextUtils.isEmpty(new_pwd) && !TextUtils.isEmpty(old_pwd))
        try {
            JSONObject object = new JSONObject();
            object.put("uuid", uuid);
            object.put("access_token", token);
            // Both passwords go into the body as given, and nothing here compares new_pwd with
            // old_pwd.
            object.put("new_pwd", new_pwd);
            object.put("old_pwd", old_pwd);
            WellatecRequestHelper.wellatecJSONObjectRequest("user/updatePwd", object, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
            else {
                RaiingLog.e("new_pwd和old_pwd都不能为空");
            }
        }

    }

    /**
     * 退出该用户
     */
    public static void logout(String uuid, String token, RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            // logout needs only uuid and access_token, and a JSONException here means no request
            // is sent.
            JSONObject object = new JSONObject();
            try {
                object.put("uuid", uuid);
                object.put("access_token", token);
                WellatecRequestHelper.wellatecJSONObjectRequest("user/logout", object, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重新发送邮箱激活
     *
     */
    public static void regainEmailActive(String uuid,String token ,String v_uuid,String language,RequestCallback callback) {

        // Early returns replace nesting here, and uuid is checked before token so that only the
        // first missing value is logged; v_uuid and language are not checked.
        if(TextUtils.isEmpty(uuid)){
            RaiingLog.e("SettingAPI======>uuid为空");
            return ;
        }else if(TextUtils.isEmpty(token)){
            RaiingLog.e("SettingAPI======>access_token为空");
            return ;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("uuid",uuid);
            object.put("access_token",token);
            object.put("v_uuid",v_uuid);
            object.put("language",language);
            // 日志中不输出access_token
            Log.d(TAG,"email/reSendActive=====请求的参数为: "+new JSONObject(object, new String[]{"uuid", "v_uuid", "language"}).toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("email/reSendActive",object,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询邮箱激活状态
     *
     */
    public static void activeEmailState(String uuid,String token,String v_uuid,RequestCallback callback) {

        // The guards run in the same order as in regainEmailActive, and v_uuid is not checked
        // before sending.
        if(TextUtils.isEmpty(uuid)){
            RaiingLog.e("SettingAPI======>uuid为空");
            return ;
        }else if(TextUtils.isEmpty(token)){
            RaiingLog.e("SettingAPI======>access_token为空");
            return ;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("uuid",uuid);
            object.put("access_token",token);
            object.put("v_uuid",v_uuid);
            // 日志中不输出access_token
            Log.d(TAG,"user/activeState=====请求的参数为: "+new JSONObject(object, new String[]{"uuid", "v_uuid"}).toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/activeState",object,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
