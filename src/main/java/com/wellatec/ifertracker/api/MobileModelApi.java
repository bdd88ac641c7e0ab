/*
 * Reports phone, app and paired-device details to user/updatePhoneModel through
 * WellatecRequestHelper, with the reply going to the given RequestCallback. uploadMobileModel
 * checks its strings in a fixed order and stops at the first group that fails, logging through
 * RaiingLog instead of throwing. Of the string parameters, uuid, token, mobile_name,
 * system_version, system_country, app_version and bluetooth_library_version must be non-empty,
 * while the remaining device fields are sent as given.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

/**
 * 上传手机型号及设备信息
 *
 */
public class MobileModelApi {

    public static final int MODEL_VERSION = 2;



    public static void uploadMobileModel(String uuid, String token, String mobile_name, String system_version, String system_country,
                                         String app_version, String bluetooth_library_version, String device_model,
                                         String firmware_version, String hardware_version, String device_sn, String device_battery,
                                          int activeEvent,int dataNums,RequestCallback callback){
        // Checks run from the outside in, so with an empty uuid nothing further is checked and
        // only this first error is logged.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            RaiingLog.e("uuid和access_token都不能为空");
        }else {
            if (TextUtils.isEmpty(mobile_name) || TextUtils.isEmpty(system_version)){
                RaiingLog.e("mobile_name和system_version都不能为空");
            }else {
                if (TextUtils.isEmpty(system_country) || TextUtils.isEmpty(app_version)){
                    RaiingLog.e("system_country和app_version都不能为空");
                }else {
                    // Unlike the pairs above, this field is tested on its own, and an empty value
                    // falls through to the else branch at the end.
                    if (!TextUtils.isEmpty(bluetooth_library_version)) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("uuid", uuid);
                            object.put("access_token", token);
                            object.put("mobile_name", mobile_name);
                            object.put("system_version", system_version);
                            object.put("system_country", system_country);
                            object.put("app_version", app_version);
                            object.put("bluetooth_library_version", bluetooth_library_version);
                            // device_model through device_battery are never checked, and because
                            // they are strings the battery value goes out as text rather than as a
                            // number.
                            object.put("device_model", device_model);
                            object.put("firmware_version", firmware_version);
                            object.put("hardware_version", hardware_version);
                            object.put("device_sn", device_sn);
                            object.put("device_battery", device_battery);
                            // activeEvent and dataNums are ints, so they are sent as JSON numbers
                            // under the snake_case keys.
                            object.put("active_event", activeEvent);
                            object.put("data_nums", dataNums);
                            WellatecRequestHelper.wellatecJSONObjectRequest("user/updatePhoneModel", object, callback);
                        } catch (Exception e) {
                            // Catching Exception covers both the JSONException from put and
                            // anything thrown by the helper call.
                            e.printStackTrace();
                        }
                    }else{
                        RaiingLog.e("bluetooth_library_version不能为空");
                    }
                }
            }
        }
    }


}
