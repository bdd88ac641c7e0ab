package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

/**
 * Stand-in for the Umeng push SDK's PushAgent. No push channel is reachable here, so register
 * makes the device token itself: 44 random hex characters, made once per install and kept in the
 * app's preferences, handed to the callback on the main thread. Until then getRegistrationId is
 * empty, as in the SDK. onAppStart (a launch count sent to the push service) has nothing to send.
 */
public class PushAgent {
    private static final String KEY = "device_token";
    private static PushAgent instance;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token()));
    }

    private synchronized String token() {
        String token = prefs.getString(KEY, "");
        if (token.isEmpty()) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            prefs.edit().putString(KEY, token).apply();
        }
        return token;
    }

    public String getRegistrationId() {
        return prefs.getString(KEY, "");
    }

    public void onAppStart() {
    }
}
