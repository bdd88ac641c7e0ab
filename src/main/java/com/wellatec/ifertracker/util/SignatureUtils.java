/*
 * Produces a request signature: the SHA-1 of appSecret, nonce and timestamp concatenated in that
 * order, as 40 lowercase hex characters. An empty secret or nonce, or a negative timestamp, is
 * logged and yields null.
 */
package com.wellatec.ifertracker.util;

import android.text.TextUtils;

import darks.log.raiing.RaiingLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用来获得签名的工具类
 */
public class SignatureUtils {
    public static String signature(String appSecret, String nonce, long timestamp) {
        if (TextUtils.isEmpty(appSecret)) {
            RaiingLog.e("传入的appSecret为空");
            return null;
        }
        if (TextUtils.isEmpty(nonce)) {
            RaiingLog.e("传入的nonce为空");
            return null;
        }

        if (timestamp < 0) {
            RaiingLog.e("传入的timestamp小于0,值为: " + timestamp);
            return null;
        }
        // The timestamp is appended as its decimal text. For example, secret "s", nonce "n" and
        // 123 give "sn123" before hashing.
        return sha1Hex(appSecret + nonce + timestamp);
    }

    private static String sha1Hex(String parameter) {
        if (TextUtils.isEmpty(parameter)) {
            RaiingLog.e("传入的参数为空");
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII input hashes as that
            // charset encodes it.
            digest.update(parameter.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte mHash : hash) {
                // Masking with 0xff makes negative bytes positive, e.g. -1 becomes "ff". One-digit
                // results are padded, e.g. 0x0a becomes "0a", so each byte contributes exactly two
                // characters.
                String hex = Integer.toHexString(0xff & mHash);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
