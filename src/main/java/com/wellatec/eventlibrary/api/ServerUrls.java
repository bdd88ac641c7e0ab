package com.wellatec.eventlibrary.api;

/**
 * 服务器地址
 */

public class ServerUrls {

    // 国内测试的服务器地址
    public static String domesticTestUrl = "http://203.0.113.10/test/http.json";


    // 国外测试的服务器地址
    public static String overseasTestUrl = "http://203.0.113.20/test/http.json";

}
