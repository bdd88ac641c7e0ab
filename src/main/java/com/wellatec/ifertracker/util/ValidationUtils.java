/*
 * Checks user input with regular expressions and length limits before it is used: email, password,
 * phone number, digits, six-digit code and name. A further helper scans the installed packages for
 * one fixed package name. Each string check first returns false for null or empty input, then
 * usually trims the value and requires the whole string to match. The password checks share the 6
 * to 12 character bounds defined as constants.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证辅助类
 */
public class ValidationUtils {
    /**
     * 密码最小范围
     */
    private static final int minPasswordLength = 6;
    /**
     * 密码最大范围
     */
    private static final int maxPasswordLength = 12;

    /**
     * 验证是否为电子邮箱.
     *
     * @param str 待处理的字符串.
     * @return 是否为电子邮箱.
     */
    public static boolean isEmail(String str) {
        // Null and empty both return false, so the trim below never sees null.
        if (TextUtils.isEmpty(str))
            return false;

        str = str.trim();
        // 正则表达式规则
        String rule = "^\\w+([+-.]\\w+)*@\\w+([.]\\w{2,})([.]\\w{2,4})?$";
        // 正则表达式的模式
        Pattern p = Pattern.compile(rule);
        // 正则表达式的匹配器
        Matcher m = p.matcher(str);
        // 进行正则匹配
        return m.matches();
    }

    /**
     * 密码验证
     *
     * @param password eg:abc123456@#$qq
     */
    public static boolean isPassword(final String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        String pwd = password.trim();
        // Accepts 6 to 12 characters from the 7-bit ASCII range after trimming, so "abc123" passes
        // and any non-ASCII character fails. The rule is rebuilt from the length constants on each
        // call.
        String rule = "^[\\x00-\\x7F]{" + minPasswordLength + "," + maxPasswordLength + "}$";
        // 正则表达式的模式
        Pattern p = Pattern.compile(rule);
        // 正则表达式的匹配器
        Matcher m = p.matcher(pwd);
        // 进行正则匹配
        return m.matches();
    }

    /**
     * 验证字符串是否超过某个范围
     */
    public static boolean checkPasswordLength(final String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Unlike isPassword, the length is taken without trimming, so surrounding spaces count
        // toward the 6 to 12 limit.
        int len = password.length();
        return len >= minPasswordLength && len <= maxPasswordLength;
    }

    /**
     * 正则表达式：验证手机号
     */
    public static boolean isMobilePhone(final String mobilePhone) {
        if (TextUtils.isEmpty(mobilePhone)) {
            return false;
        }
        // Requires exactly 11 digits starting with 1 after trimming, for example "13800000000".
        String regex = "^1\\d{10}$";
        return Pattern.matches(regex, mobilePhone.trim());
    }

    /**
     * 正则表达式：验证是否为纯数字
     */
    public static boolean isNumberVerify(final String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String str = number.trim();
        String rule = "^[0-9]*$";
        // 正则表达式的模式
        Pattern p = Pattern.compile(rule);
        // 正则表达式的匹配器
        Matcher m = p.matcher(str);
        // 进行正则匹配
        return m.matches();
    }

    /**
     * 正则表达式：验证6位数字验证码
     */
    public static boolean isCodeVerify(final String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String str = code.trim();
        // matches() must cover the whole trimmed string, so exactly six digits pass; "1234567" and
        // "12345a" fail.
        String rule = "^[0-9]{6}";
        // 正则表达式的模式
        Pattern p = Pattern.compile(rule);
        // 正则表达式的匹配器
        Matcher m = p.matcher(str);
        // 进行正则匹配
        return m.matches();
    }

    //判断姓名合法性
    public static boolean isRealNameVerify(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return false;
        }
        String str = realName.trim();
        // Accepts 2 to 10 characters in the CJK ideograph range U+4E00 to U+9FA5; Latin letters,
        // spaces inside the name and longer names fail.
        String rule = "[\u4E00-\u9FA5]{2,10}";

        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 检查是否安装微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for an exact package-name match and stops at the first
        // hit. A null list returns false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
