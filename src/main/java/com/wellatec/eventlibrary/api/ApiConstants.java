/*
 * Holds fixed protocol strings: the request protocol version, interface version labels, and the
 * device type, platform and oem values. RequestParams2 sends VERSION, DEVICE_TYPE_ANDROID and
 * OEM_POST in every common parameter set.
 */
package com.wellatec.eventlibrary.api;

public class ApiConstants {
    /** 请求协议版本号 */
    public static final String VERSION = "1.00";
    /** 接口版本号-2 */
    public static final String API_VERSION_V2 = "v2";
    /** 接口版本号-3 */
    public static final String API_VERSION_V3 = "v3";

    /** 请求协议版本号-1.0 */
    public static final String PROTOCOL_VERSION_1_0 = "1.0";
    /** Android */
    public static final String DEVICE_TYPE_ANDROID = "android";
    /** 平台 */
    public static final String PLATFORM_ANDROID = "android";
    /** post */
    public static final String OEM_POST = "post";
}
