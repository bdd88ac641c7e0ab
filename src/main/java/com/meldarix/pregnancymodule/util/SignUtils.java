/*
 * Builds a request signature as the lowercase hex SHA-1 of appSecret, nonce and the decimal
 * timestamp joined in that order. An empty secret, an empty nonce or a negative timestamp is
 * logged and gives null instead.
 */
package com.meldarix.pregnancymodule.util;

import android.text.TextUtils;

import com.meldarix.pregnancymodule.PregnancyConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功    能：签名工具类
 */
public class SignUtils {

    private static final String TAG = "SignUtils";


    /**
     * 获取签名
     */
    public static String signature(String appSecret, String nonce, long timestamp) {
        if (TextUtils.isEmpty(appSecret)) {
            PregnancyConfig.logCallback.logPreg(TAG,"传入的appSecret为空");
            return null;
        }

        if (TextUtils.isEmpty(nonce)) {
            PregnancyConfig.logCallback.logPreg(TAG,"传入的nonce为空");
            return null;
        }

        if (timestamp < 0) {
            PregnancyConfig.logCallback.logPreg(TAG,"传入的timestamp小于0,值为: " + timestamp);
            return null;
        }

        // The timestamp is appended as decimal text, so secret "s", nonce "n" and timestamp 42
        // hash the string "sn42".
        String temp = appSecret + nonce + timestamp;

        return SHA1(temp);

    }

    /**
     * 使用SHA1摘要
     *
     * @param signatureString 签名，字串形式
     */
    private static String SHA1(String signatureString) {

        if (TextUtils.isEmpty(signatureString)) {
            PregnancyConfig.logCallback.logPreg(TAG,"传入的参数为空");
            return "";
        } else {

            StringBuffer hexString;
            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                // getBytes uses the platform default charset, so non-ASCII input hashes to
                // whatever bytes that encoding produces.
                sha.update(signatureString.getBytes());
                byte messageDigest[] = sha.digest();
                hexString = new StringBuffer();
                // 字节数组转换为 十六进制 数
                for (byte aMessageDigest : messageDigest) {
                    // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes ff. Values
                    // under 16 get a leading 0 so every byte takes two digits and the result is
                    // always 40 characters.
                    String shaHex = Integer.toHexString(aMessageDigest & 0xFF);
                    if (shaHex.length() < 2) {
                        hexString.append(0);
                    }
                    hexString.append(shaHex);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
