package com.umeng.socialize;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;

/**
 * Stand-in for the Umeng share SDK's self-check tool: each check shows its finding in a plain
 * dialog (signature MD5, Sina redirect URL, whether a platform's keys and callback screen are set).
 */
public class UmengTool {

    public static void getSignature(Context context) {
        String text;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder md5 = new StringBuilder();
            if (signatures != null && signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                    md5.append(String.format("%02x", b));
                }
            }
            text = md5.length() > 0 ? "signature: " + md5 : "the package is not signed";
        } catch (Exception e) {
            text = "signature: " + e;
        }
        show(context, text);
    }

    public static void getREDICRECT_URL(Context context) {
        String[] sina = PlatformConfig.KEYS.get(SHARE_MEDIA.SINA);
        show(context, sina == null ? "Sina Weibo is not configured" : "redirect url: " + sina[2]);
    }

    public static void checkWx(Context context) {
        check(context, SHARE_MEDIA.WEIXIN, context.getPackageName() + ".wxapi.WXEntryActivity");
    }

    public static void checkQQ(Context context) {
        check(context, SHARE_MEDIA.QQ, null);
    }

    public static void checkAlipay(Context context) {
        show(context, "Alipay is not configured");
    }

    private static void check(Context context, SHARE_MEDIA platform, String callbackActivity) {
        String text = PlatformConfig.KEYS.containsKey(platform) ? platform + " keys are set" : platform + " is not configured";
        if (callbackActivity != null) {
            try {
                context.getPackageManager().getActivityInfo(new ComponentName(context, callbackActivity), 0);
                text += "; " + callbackActivity + " is declared";
            } catch (PackageManager.NameNotFoundException e) {
                text += "; " + callbackActivity + " is not declared";
            }
        }
        show(context, text);
    }

    private static void show(Context context, String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
