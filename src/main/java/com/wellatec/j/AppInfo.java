package com.wellatec.j;

/**
 * 当前工程的版本信息 【当前版本：1.2】
 */
public class AppInfo {
    //版本名：正常应用发布版本名
    public final static String VERSION_NAME = "1.2";
    //版本号：当前BUILD号
    public final static String BUILD_NUMBER = "1495";
}
