/*
 * Static helpers for the app version, random ids, language, screen size, unit conversion, the
 * algorithm log path and location state. Most of them read from WellatecApplication.appContext, so
 * it must be set before they are called. getAlgLogPath also reads the current account UUID from
 * AppPrefHelper.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meldarix.array.date.DateUtils;
import com.meldarix.common.util.RegionUtils;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * Name: AppUtils
 * Description: 杂项工具类
 */

public class AppUtils {

    /**
     * 获得app的版本
     *
     * @return 返回版本号
     */
    public static String getAppVersion() {
        // Joins two fixed parts into the string "3.0.20.16568".
        return "3.0.20" + "." + 16568;
    }

    /**
     * 获得UUID
     *
     * @return 大写的随机UUID
     */
    public static String getUUID() {
        // Uppercasing uses a fixed locale, so the result does not depend on the device language.
        return UUID.randomUUID().toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 判断语言是否是中文
     *
     * @return true 是中文  false 不是中文
     */
    public static boolean isChinese() {
        return RegionUtils.isChinese(WellatecApplication.appContext);
    }

    /**
     * 得到屏幕宽
     *
     * @return 返回的是像素
     */
    public static int getWithPx() {
        // Width in pixels of the default display, read through the window manager service.
        return ((WindowManager) WellatecApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 得到屏幕高
     *
     * @return 返回的是像素
     */
    public static int getHeightPx() {
        // Height in pixels of the default display, read the same way as the width.
        return ((WindowManager) WellatecApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * dip转换成像素
     *
     * @param dipValue dip的值
     * @return 返回转换得来的像素值
     */
    public static int dip2px(float dipValue) {
        final float scale = WellatecApplication.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. A negative value only truncates toward zero: -10dp
        // gives -27.5 + 0.5 = -27.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 返回算法日志的保存路径
     *
     * @return 日志目录 + 用户UUID + 当前时间
     */
    public static String getAlgLogPath() {
        //获取当前用户UUID
        String uuid = AppPrefHelper.getInstance().getUUID();
        // With no logged-in user, a fixed placeholder id is used so a path can still be built; all
        // such logs share one folder.
        if (TextUtils.isEmpty(uuid)) {
            uuid = "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA";
        }
        //获取当前的时间
        String currentTime = DateUtils.getCurrentTime();
        //拼接保存路径
        return StoragePaths.LOG_DIR + uuid + File.separator + currentTime;
    }

    /**
     * 判断gps是否打开，
     *
     * @return true 打开了
     */
    public static boolean isOPen() {
        // The location service supplies the GPS and network providers that are checked below.
        LocationManager locationManager
                = (LocationManager) WellatecApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being on counts as open, so this is true even when GPS itself is off.
        return gps || network;
    }
}
