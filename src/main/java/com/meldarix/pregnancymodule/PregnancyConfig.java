/*
 * Static settings the host app assigns before opening this module's screens. Every field starts
 * out null. logCallback is called without a null check by BaseActivity and the detail screen, so
 * it must be set first.
 */
package com.meldarix.pregnancymodule;

public class PregnancyConfig {

    /**
     * 接口基类：必填参数
     */
    public static String WALL_BASE_URL;
    /**
     * 接口封面：必填参数
     */
    public static String WALL_COVER_URL;
    /**
     * 接口appkey：必填参数
     */
    public static String APP_KEY;
    /**
     * 接口SECRET：必填参数
     */
    public static String APP_SECRET;
    /**
     * 系统权限提示框title：必填参数
     */
    public static String PERMISSION_TIPS;
    /**
     * 获取系统权限：相机权限的提示信息:必填参数
     */
    public static String CAMERA_PERMISSION_TIPS;
    /**
     * 获取系统权限：手机读取权限的提示信息:必填参数
     */
    public static String PHONE_PERMISSION_TIPS;
    /**
     *用户点击取消操作提示信息：必填参数
     */
    public static String BUTTON_CANCEL;
    /**
     *底部导航导航条的标题：必填参数
     */
    public static String SET_TITLE;
    /**
     * log打印
     */
    public static LogCallbackPreg logCallback;


}
