/*
 * Sends profile edits and avatar uploads for the personal centre. Both chooseRequest overloads
 * post to user/updateInfoForIfertracker, nesting the profile fields under data with uuid and
 * access_token beside it. One overload copies a whole PersonalCenterBean; the other sets a single
 * field chosen by one of the seven *_TYPE constants. headPortraitRequest builds a RequestMap
 * holding a signed JSON request string and the image File, and sends it through
 * wellatecPostByteArrayRequest. Results reach the caller only through RequestCallback; input that
 * fails a check is logged and nothing is sent.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.wellatec.RequestMap;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.SignatureUtils;

import darks.log.raiing.RaiingLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心相关调用.
 */

public class PersonalCenterApi {

    private static final String TAG = "PersonalCenterAPI";

    //经期天数
    public static final int MENSES_DAYS_TYPE = 1;

    //月经周期
    public static final int MENSES_CYCLE_DAYS_TYPE = 2;

    //月经周期是否规律
    public static final int MENSES_IS_REGULAR_TYPE = 3;

    //不孕疾病类型
    public static final int DISEASE_TYPE = 4;

    //怀孕准备时间
    public static final int PREPARE_PREGNANT_TIME_TYPE = 5;

    //宝宝数量
    public static final int BABY_NUM_TYPE = 6;

    //怀孕史
    public static final int PREGNANCY_HISTORY_TYPE = 7;


    /**
     * user/updateInfoForIfertracker接口的封装.
     *
     * @param bean 用户修改后的所有资料的集合
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param requestBack 接口回调函数
     */
    public static void chooseRequest(PersonalCenterBean bean, String uuid, String accessToken, RequestCallback requestBack) {
        // bean is dereferenced without a null check. A null bean raises NullPointerException,
        // which is not caught because the catch handles only JSONException.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        try {
            JSONObject params = new JSONObject();

            // Null text fields become "" so their keys stay present; numeric and other fields are
            // put exactly as the getters return them.
            params.put("nick", bean.getNick() == null ? "" : bean.getNick());

            params.put("description", bean.getDescription() == null ? "" : bean.getDescription());

            params.put("true_name", bean.getTrue_name() == null ? "" : bean.getTrue_name());

            params.put("profession", bean.getProfession());

            params.put("birthday", bean.getBirthday());

            params.put("the_height", bean.getThe_height());

            params.put("the_weight", bean.getThe_weight());

            params.put("menses_days", bean.getMenses_days());

            params.put("menses_cycle_days", bean.getMenses_cycle_days());

            params.put("menses_is_regular", bean.getMenses_is_regular());

            params.put("disease", bean.getDisease());

            // A negative baby_num or prepare_pregnant_time is omitted from data rather than sent.
            if (bean.getBaby_num() >= 0) {
                params.put("baby_num", bean.getBaby_num());
            }

            if (bean.getPrepare_pregnant_time() >= 0) {
                params.put("prepare_pregnant_time", bean.getPrepare_pregnant_time());
            }

            params.put("pregnancy_history", bean.getPregnancy_history());

            JSONObject paramsOfData = new JSONObject();
            // 资料放在data下, uuid和access_token放在外层
            paramsOfData.put("data", params);
            paramsOfData.put("uuid", uuid);
            paramsOfData.put("access_token", accessToken);
            Log.e(TAG, "chooseRequest: paramsOfData:  " + paramsOfData.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/updateInfoForIfertracker", paramsOfData, requestBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * user/updateInfoForIfertracker接口的封装.
     *
     * @param value       修改后的值
     * @param type        修改的类型
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param requestBack 接口回调函数
     */
    public static void chooseRequest(int value, int type, String uuid, String accessToken, RequestCallback requestBack) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        // Only -1 means "no value" and suppresses the request. Other negative values such as -2
        // are still sent.
        if (value == -1) {  //如果值为-1,则不执行网络请求
            Log.d(TAG, "chooseRequest: attributeValue为-1,不执行请求网络");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // A type matching no case adds nothing, so a type of 8 still sends
            // {"data":{},"uuid":...,"access_token":...}.
            switch (type) {
                case MENSES_DAYS_TYPE:  //经期
                    params.put("menses_days", value);
                    break;

                case MENSES_CYCLE_DAYS_TYPE:  //月经周期
                    params.put("menses_cycle_days", value);
                    break;

                case MENSES_IS_REGULAR_TYPE:  //月经是否规律
                    params.put("menses_is_regular", value);
                    break;

                case DISEASE_TYPE:  //不孕疾病类型
                    params.put("disease", value);
                    break;

                case PREPARE_PREGNANT_TIME_TYPE:  //怀孕准备时间
                    params.put("prepare_pregnant_time", value);
                    break;

                case BABY_NUM_TYPE:  //宝宝数量
                    params.put("baby_num", value);
                    break;

                case PREGNANCY_HISTORY_TYPE:  //怀孕史
                    params.put("pregnancy_history", value);
                    break;
            }
            JSONObject paramsOfData = new JSONObject();
            // 资料放在data下, uuid和access_token放在外层
            paramsOfData.put("data", params);
            paramsOfData.put("uuid", uuid);
            paramsOfData.put("access_token", accessToken);
            Log.e(TAG, "chooseRequest: paramsOfData:  " + paramsOfData.names());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/updateInfoForIfertracker", paramsOfData, requestBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * user/uploadAvatar方法封装，用于修改头像.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param filePath    所要上传的文件路径
     * @param requestBack 接口回调函数
     */
    public static void headPortraitRequest(String uuid, String accessToken, String filePath, RequestCallback requestBack) {
        // uuid, access token and filePath must be non-empty; nothing is uploaded otherwise.
        RaiingLog.e("headPortraitRequest进入方法");
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            RaiingLog.e("所要上传的文件路径不能为空");
            return;
        }
        try {
            RequestMap map = new RequestMap();
            File file = new File(filePath);
            // Whether the file exists is only logged. A missing file is still placed in the map
            // and passed on.
            Log.e(TAG, "file.exists():  " + file.exists());
            JSONObject rawparam = new JSONObject();
            // The request JSON carries its own signature fields: app_key, a time in whole seconds,
            // a nonce from CommonUtils.getUUID and version "1.00".
            rawparam.put("app_key", ApiConfig.CLIENT_APP_KEY);
            String uuidString = CommonUtils.getUUID();
            long currenttime = System.currentTimeMillis() / 1000L;
            // Dividing milliseconds by 1000L drops the fraction, so for example 5999 ms becomes 5
            // seconds before the cast to int.
            int currentTimeSecond = (int) currenttime;
            rawparam.put("current_time", currentTimeSecond);
            rawparam.put("nonce", uuidString);
            rawparam.put("version", "1.00");
            // The signature is computed from the same nonce and second count that are put into the
            // JSON, so the signed values and the sent values match.
            String signatureString = SignatureUtils.signature(ApiConfig.SIGN_SECRET, uuidString, currentTimeSecond);
            rawparam.put("signature", signatureString);

            rawparam.put("uuid", uuid);
            rawparam.put("access_token", accessToken);

            // The helper receives the signed JSON as a string under "request" and the File object
            // under "file".
            map.put("request", rawparam.toString());
            map.put("file", file);

            RaiingLog.e("filePath:　　" + filePath);
            WellatecRequestHelper.wellatecPostByteArrayRequest("user/uploadAvatar", map, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e("Exception catch:　　" + e.toString());
        }
    }
}
