/*
 * Builds a signature as the lowercase hex SHA-1 of appSecret, nonce and timestamp joined in that
 * order, returning null when the secret or nonce is empty or the timestamp is negative.
 */
package com.wellatec.eventlibrary.api;

import android.text.TextUtils;

import com.wellatec.eventlibrary.EventLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成签名的工具类
 */

public class SignatureUtil {

    /**
     * 生成签名
     * @param appSecret appSecret
     * @param nonce nonce
     * @param timestamp timestamp
     * @return sha1Hex(appSecret + nonce + timestamp)
     */
    public static String signature(String appSecret, String nonce, long timestamp) {
        if (TextUtils.isEmpty(appSecret)) {
            EventLog.error("传入的appSecret为空");
            return null;
        }
        if (TextUtils.isEmpty(nonce)) {
            EventLog.error("传入的nonce为空");
            return null;
        }
        if (timestamp < 0) {
            EventLog.error("传入的timestamp小于0,值为: " + timestamp);
            return null;
        }
        // The timestamp is appended as decimal text: secret ab, nonce 12 and timestamp 5 give the
        // string ab125.
        StringBuilder builder = new StringBuilder();
        builder.append(appSecret);
        builder.append(nonce);
        builder.append(timestamp);
        return sha1Hex(builder.toString());
    }

    /**
     * 原始SHA-1方法
     * @param data data
     * @return 十六进制的SHA-1字符串
     */
    private static String sha1Hex(String data) {
        String encryString = "";
        if(TextUtils.isEmpty(data)){
            EventLog.error("传入的参数为空");
            return encryString;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when SHA-1 is unavailable or data is empty.
            return encryString;
        }
        md.update(data.getBytes());
        byte b[] = md.digest();
        int i;
        StringBuilder buf = new StringBuilder();
        for (byte aB : b) {
            // Adds 256 to negative bytes to get 0 to 255, then pads values under 16 with a zero,
            // so each byte gives two digits (-1 gives ff, 10 gives 0a) and 20 bytes give 40
            // characters.
            i = aB;
            if (i < 0) {
                i += 256;
            }

            if (i < 16) {
                buf.append("0");
            }

            buf.append(Integer.toHexString(i));
        }
        encryString = buf.toString();
        return encryString;
    }
}
