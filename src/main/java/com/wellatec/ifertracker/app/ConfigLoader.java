/*
 * Overrides the app's default endpoint settings from a JSON file at StoragePaths.CONFIG_FILE. It
 * reads the whole file as UTF-8, parses it, and for each recognised key holding a non-empty string
 * assigns that value to the matching static field in ApiConfig or ServerUrls, logging each
 * replacement. A missing file, unreadable or empty content, or invalid JSON leaves every field at
 * its default, and keys that are absent or empty leave their own field untouched. Code that reads
 * these fields before initConfig runs sees the defaults.
 */
package com.wellatec.ifertracker.app;

import android.text.TextUtils;

import com.wellatec.eventlibrary.api.ServerUrls;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.constants.StoragePaths;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取config.json中的配置
 */
public class ConfigLoader {

    /**
     * 初始化配置
     */
    public static void initConfig() {
        // No file is a normal case and only logs, leaving every default in place.
        File configFile = new File(StoragePaths.CONFIG_FILE);
        if(!configFile.exists()){
            RaiingLog.i("====config===不存在config.json文件");
            return;
        }
        String fileContent = readFile(configFile.getAbsolutePath());
        // readFile returns an empty string on any I/O error, so read failures also stop here.
        if (TextUtils.isEmpty(fileContent)) {
            return;
        }


        try {
            RaiingLog.i("====config===config.json内容" + fileContent);
            // The constructor is the only call here that can throw, since the opt methods fall
            // back to defaults; malformed JSON therefore reaches the catch before any field is
            // changed.
            JSONObject obj = new JSONObject(fileContent);
            // optString yields "" for a missing key, so an absent key and an empty value are
            // treated alike and the default stays.
            String base_url = obj.optString("base_url");
            if (!TextUtils.isEmpty(base_url)) {
                RaiingLog.i("====config===BASE_URL被替换为: " + base_url);
                ApiConfig.CLOUD_API_BASE_URL = base_url;
            }else{
                RaiingLog.i("====config===解析config.json文件base_url为空");
            }

            String firmware_base_url = obj.optString("firmware_base_url");
            if (!TextUtils.isEmpty(firmware_base_url)) {
                RaiingLog.i("====config===FIRMWARE_BASE_URL被替换为: " + firmware_base_url);
                ApiConfig.FIRMWARE_BASE_URL = firmware_base_url;
            }else{
                RaiingLog.i("====config===解析config.json文件firmware_base_url为空");
            }

            String firmware_info_name = obj.optString("firmware_info_name");
            if (!TextUtils.isEmpty(firmware_info_name)) {
                RaiingLog.i("====config===FIRMWARE_INFO_NAME被替换为: " + firmware_info_name);
                ApiConfig.FIRMWARE_CONFIG_FILE = firmware_info_name;
            }else{
                RaiingLog.i("====config===解析config.json文件firmware_info_name为空");
            }
            String update_url = obj.optString("update_url");
            if (!TextUtils.isEmpty(update_url)) {
                RaiingLog.i("====config===UPDATE_URL被替换为: " + update_url);
                ApiConfig.APP_UPDATE_INFO_URL = update_url;
            }else{
                RaiingLog.i("====config===解析config.json文件update_url为空");
            }

            String maintenance_url = obj.optString("maintenance_url");
            if (!TextUtils.isEmpty(maintenance_url)) {
                RaiingLog.i("====config===MAINTENANCE_URL被替换为: " + maintenance_url);
                ApiConfig.MAINTENANCE_DOCUMENT_URL = maintenance_url;
            }else{
                RaiingLog.i("====config===解析config.json文件maintenance_url为空");
            }
            // Hosts that the keys above do not cover.
            String forum_url = optConfig(obj, "forum_url");
            if (forum_url != null) {
                ApiConfig.FORUM_API_BASE_URL = forum_url;
            }
            String log_upload_url = optConfig(obj, "log_upload_url");
            if (log_upload_url != null) {
                ApiConfig.APP_LOG_UPLOAD_URL = log_upload_url;
            }
            String domain_url = optConfig(obj, "domain_url");
            if (domain_url != null) {
                ApiConfig.DOMAIN_CONFIG_URL = domain_url;
            }
            String location_url = optConfig(obj, "location_url");
            if (location_url != null) {
                ApiConfig.IP_INFO_URL = location_url;
            }
            String domestic_test_url = optConfig(obj, "domestic_test_url");
            if (domestic_test_url != null) {
                ServerUrls.domesticTestUrl = domestic_test_url;
            }
            String overseas_test_url = optConfig(obj, "overseas_test_url");
            if (overseas_test_url != null) {
                ServerUrls.overseasTestUrl = overseas_test_url;
            }
            RaiingLog.i("====config===解析config.json文件成功");
        } catch (JSONException e) {
            RaiingLog.i("====config===解析config.json文件出错");
            e.printStackTrace();
        }
    }

    /**
     * @return config.json中key的值, 没有或为空时为null
     */
    private static String optConfig(JSONObject obj, String key) {
        // For example "forum_url": "" or no forum_url key gives null, and the caller leaves the
        // field unchanged.
        String value = obj.optString(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        RaiingLog.i("====config===" + key + "被替换为: " + value);
        return value;
    }

    /**
     * 读取本地的文件
     */
    private static String readFile(String fileName) {
        // The buffer is sized from available() and decoded as UTF-8; any exception is printed and
        // the initial empty string is returned.
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
}
