/*
 * Bean holding one parsed update description: target version and package id, title and content
 * texts keyed by language, the APK URL, and a map from installed version code (or "default") to an
 * integer handling type. UpdateInfoFetcher fills it and UpdateManager2 reads it.
 */
package com.wellatec.appupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * [描述]APP升级信息JavaBean
 */

public class UpdateInfo {

    private String version; // APP升级版本

    private String appVersion; // app_version

    private String appId; // app_id

    /**
     * Filled by UpdateInfoFetcher with only the keys zh_cn, en_us and default.
     */
    private Map<String, String> title = new HashMap<String, String>();

    /**
     * Same keys as title; UpdateManager2 looks up its resolved language key here.
     */
    private Map<String, String> content = new HashMap<String, String>();

    private String url; // apk存放地址

    /**
     * Keys are installed version codes or "default"; UpdateManager2 treats the value 400 as "do
     * not prompt".
     */
    private Map<String, Integer> disposeType = new HashMap<String, Integer>(); //400不显示升级

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApp_version() {
        return appVersion;
    }

    public void setApp_version(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getApp_id() {
        return appId;
    }

    public void setApp_id(String appId) {
        this.appId = appId;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    /**
     * Stores the given map reference itself, so later changes by the caller show through the
     * getter.
     */
    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Integer> getDispose_type() {
        return disposeType;
    }

    public void setDispose_type(Map<String, Integer> disposeType) {
        this.disposeType = disposeType;
    }
}
