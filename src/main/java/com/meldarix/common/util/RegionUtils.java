/*
 * Derives language and country checks from the locale in the context's resource configuration, so
 * an app-level locale override counts.
 */
package com.meldarix.common.util;

import android.content.Context;

import java.util.Locale;

/**
 * 地区与语言工具类, 以应用当前的语言设置为准
 */
public class RegionUtils {

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** 语言是否是中文 */
    public static boolean isChinese(Context context) {
        return "zh".equals(getLocale(context).getLanguage());
    }

    /** 地区是否是中国 */
    public static boolean isChina(Context context) {
        // Checks only the country, whatever the language is.
        return "CN".equals(getLocale(context).getCountry());
    }

    /** 请求参数用的语言, cn 或 en */
    public static String getLanguage(Context context) {
        // Any Chinese variant maps to "cn", and every other language maps to "en".
        return isChinese(context) ? "cn" : "en";
    }

    /** 系统的国家代码, e.g. CN, US */
    public static String getSystemCode(Context context) {
        return getLocale(context).getCountry();
    }
}
