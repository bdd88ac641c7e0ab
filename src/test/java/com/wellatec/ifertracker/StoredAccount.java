package com.wellatec.ifertracker;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The state a user's earlier login leaves: an account on the server, stored in the app, on a device on Wi-Fi. */
public final class StoredAccount {

    private StoredAccount() {
    }

    /**
     * Makes an account with a complete profile and a fresh token on the server and stores it in the app as a login
     * does (account, password, uuid, tokens, profile), so that the next start goes on to MainActivity. Call before
     * AppStart.launch.
     */
    public static StubServer.Account signIn(StubServer server, String mobile, String password) {
        StubServer.Account a = new StubServer.Account();
        a.uuid = UUID.randomUUID().toString().replace("-", "");
        a.vUuid = a.uuid;
        a.mobile = mobile;
        a.mobileCode = "+86";
        a.password = password;
        a.profile.fluentPut("nick", "Anna").fluentPut("true_name", "").fluentPut("description", "").fluentPut("user_img", "")
                .fluentPut("profession", 1).fluentPut("the_height", 165).fluentPut("the_weight", 55)
                .fluentPut("menses_days", 5).fluentPut("menses_cycle_days", 28);
        StubServer.Token t = new StubServer.Token();
        t.uuid = a.uuid;
        t.access = UUID.randomUUID().toString().replace("-", "");
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        t.created = System.currentTimeMillis() / 1000;
        t.expires = t.created + server.tokenLifetime;
        synchronized (server) {
            server.accounts.put(a.uuid, a);
            server.tokens.put(t.access, t);
        }
        Application app = RuntimeEnvironment.getApplication();
        AppPrefHelper.initialize(app);
        AppPrefHelper prefs = AppPrefHelper.getInstance();
        prefs.clearSharedPref();
        prefs.setAccount(mobile);
        prefs.setPassword(password);
        prefs.setUUID(a.uuid);
        prefs.setAccessToken(t.access);
        prefs.setRefreshToken(t.refresh);
        prefs.setTokenCreateTime(t.created);
        prefs.setTokenValidTime(server.tokenLifetime);
        prefs.setTel(mobile);
        prefs.setEmail("");
        prefs.setUserInfo(a.profile.toJSONString());
        AccountManager.getInstance().saveAccountInfo(a.uuid, t.access);
        // The device is on Wi-Fi, with the type name a device reports (the app's network check reads it).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return a;
    }
}
