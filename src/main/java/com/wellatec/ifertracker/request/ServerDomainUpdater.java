/*
 * Keeps the app's server base URLs current and masks them in URLs. requestDomainURL skips when
 * offline or when the last successful fetch was within 300 seconds. Otherwise it issues a GET, and
 * on success records the time and passes the JSON to handleDomainResult. That method overwrites
 * static base-URL fields in ApiConfig and other modules for each key that is present. covertURL
 * reads the same ApiConfig fields to replace the current base inside a URL with a label for
 * production, test or backup.
 */
package com.wellatec.ifertracker.request;

import android.text.TextUtils;
import android.util.Log;

import com.meldarix.array.util.NetworkUtils;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.push.PushConstants;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

/**
 * des : 更新后台域名
 */
public class ServerDomainUpdater {

    private static final String LOG_TAG = "UpdateServerDomain";

    /**
     * 请求域名接口，根据返回值更新各个域名地址
     */
    public static void requestDomainURL() {

        /** 当前无网络不发起 */
        if (!NetworkUtils.isNetworkAvailable(WellatecApplication.appContext)) {
            RaiingLog.d(LOG_TAG + "requestDomainURL-->> 当前无网络,不执行下载");
            return;
        }
        /**
         * 如果距离上次请求域名时间不超过5分钟,不请求
         */
        int ts = (int) (System.currentTimeMillis() / 1000);
        // The stored time is written only in onSuccessResponse, so after a failed request the next
        // call tries again at once.
        int oldTs = AppPreferences.getDomainURLTime();
        // Example: last success at 1000 and now 1200 gives a gap of 200, which is within 300, so
        // no request is made. Because abs is used, a stored time up to 300 seconds in the future
        // also blocks.
        if (Math.abs(oldTs - ts) <= 300) {
            return;
        }

        // No request parameters are passed; the callback does all the handling.
        WellatecRequestHelper.wellatecGetJsonRequest(ApiConfig.DOMAIN_CONFIG_URL, null,new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                /**
                 * 记录下载成功时间
                 */
                AppPreferences.saveDomainURLTime();

                Log.e(LOG_TAG,"requestDomainURL onSuccessResponse: "+response.toString());

                handleDomainResult(response);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                // Failure is only logged. Fields keep their current values and no time is
                // recorded.
                RaiingLog.e(LOG_TAG + "requestDomainURL-->>异常-->>" + ApiConfig.DOMAIN_CONFIG_URL + " 请求异常-->>" + errorCode);
            }

            @Override
            public void onStartRequest() {

            }
        });
    }

    /**
     * 分析和保存域名信息
     *
     * @param response json
     */
    private static void handleDomainResult(JSONObject response) {
        // A null response leaves every field unchanged.
        if (response == null) {
            RaiingLog.d("handleDomainResult参数为null");
            return;
        }

        // optString returns an empty string for a missing key, so an absent key leaves its field
        // as it was.
        String cloudx = response.optString("cloudx"); //cloudapi
        if (!TextUtils.isEmpty(cloudx)) {
            // A slash is appended, turning "x" into "x/", and that one string is assigned to all
            // four static fields below.
            cloudx += "/";

            ApiConfig.CLOUD_API_BASE_URL = cloudx;

            EventConfig.apiKey = cloudx;

            PushConstants.BASE_URL = cloudx;

            BBTLibManager.sdkVersion = cloudx;
        }

        String applog = response.optString("applog");// 上传日志的接口
        if (!TextUtils.isEmpty(applog)) {
            // The log upload URL is the returned host with "/uplog.php" appended.
            applog += "/uplog.php";
            ApiConfig.APP_LOG_UPLOAD_URL = applog;
        }

        String staticDomain = response.optString("static"); //静态文件存储服务器
        if (!TextUtils.isEmpty(staticDomain)) {
            // Unlike the cloud and forum values, no trailing slash is added here, and covertURL
            // compares against this value as stored.
            ApiConfig.STATIC_RESOURCE_URL = staticDomain;
        }

        String forumapi = response.optString("forum"); //好孕墙后台
        if (!TextUtils.isEmpty(forumapi)) {
            forumapi += "/";
            // 基本URL地址
            ApiConfig.FORUM_API_BASE_URL = forumapi;
            // The pregnancy module's wall base is copied from the field just set, so both hold the
            // same string.
            PregnancyConfig.WALL_BASE_URL = ApiConfig.FORUM_API_BASE_URL;
        }

    }


    /**
     * 转译URL,将域名转成特定字符串
     *
     * @param url 被转译的地址
     * @return 转译后的url,正式环境：正式域名,其他环境：测试或备用域名
     */
    public static String covertURL(String url) {
        // Null and empty input both return an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        /**
         * 获得域名
         */
        String cloudx = ApiConfig.CLOUD_API_BASE_URL; //区分正式和测试环境
        // Bases are checked in the order cloud, log, static, forum. The first base found in the
        // URL is the only one replaced. Each base is compared against fixed addresses to choose a
        // label, and any other value gets the backup label.
        if (!TextUtils.isEmpty(cloudx) && url.contains(cloudx)) {
            if ("https://cloudxapi4.vendor.example/".equals(cloudx)) {
                return url.replaceAll(cloudx, "正式域名");
            } else if ("https://cloudxapitest.vendor.example/".equals(cloudx)) {
                return url.replaceAll(cloudx, "测试域名");
            } else {
                return url.replaceAll(cloudx, "备用域名");
            }
        }

        String log = ApiConfig.APP_LOG_UPLOAD_URL; //区分正式和测试环境
        if (!TextUtils.isEmpty(log) && url.contains(log)) {
            if ("https://applog4.vendor.example/uplog.php".equals(log)) {
                return url.replaceAll(log, "正式log域名");
            } else if ("https://applogtest.vendor.example/uplog.php".equals(log)) {
                return url.replaceAll(log, "测试log域名");
            } else {
                return url.replaceAll(log, "备用log域名");
            }
        }

        String sta = ApiConfig.STATIC_RESOURCE_URL; //区分正式和其他环境
        if (!TextUtils.isEmpty(sta) && url.contains(sta)) {
            if ("https://static.vendor.example".equals(sta)) {
                return url.replaceAll(sta, "正式静态域名");
            } else {
                return url.replaceAll(sta, "备用静态域名");
            }
        }

        String forumapi = ApiConfig.FORUM_API_BASE_URL; //区分正式和测试环境
        if (!TextUtils.isEmpty(forumapi) && url.contains(forumapi)) {
            if ("https://forumapi4.vendor.example/".equals(forumapi)) {
                return url.replaceAll(forumapi, "正式好孕墙域名");
            } else if ("https://forumapitest.vendor.example/".equals(forumapi)) {
                return url.replaceAll(forumapi, "测试好孕墙域名");
            } else {
                return url.replaceAll(forumapi, "备用好孕墙域名");
            }
        }

        // A URL containing none of the current bases is returned unchanged.
        return url;

    }


}
