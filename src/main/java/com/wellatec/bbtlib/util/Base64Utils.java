/*
 * Wraps Android's Base64 so that encoding yields one unbroken line and decoding returns an empty
 * array for null or empty input.
 */
package com.wellatec.bbtlib.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Base64编解码
 */
public class Base64Utils {

    /**
     * 编码成不换行的base64字符串, null返回null
     */
    public static String getBASE64(byte[] data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP keeps line breaks out of the output, so it can travel as a single field value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解码base64字符串, 空串返回长度为0的数组
     */
    public static byte[] getFromBASE64(String data) {
        if (TextUtils.isEmpty(data)) {
            return new byte[0];
        }
        // Android's decoder throws IllegalArgumentException on malformed input; null and "" were
        // already handled above.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
