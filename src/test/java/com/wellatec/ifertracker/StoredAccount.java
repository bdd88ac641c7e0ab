package com.wellatec.ifertracker;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.wellatec.eventlibrary.database.EventDatabase;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.IntBinaryOperator;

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
        // A new process: the account's databases are opened anew, not those of an earlier test's account.
        for (Class<?> database : new Class<?>[]{CycleDbManager.class, BbtDbManager.class, EventDatabase.class}) {
            ReflectionHelpers.setStaticField(database, "instance", null);
        }
        // The device is on Wi-Fi, with the type name a device reports (the app's network check reads it).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return a;
    }

    /**
     * Stores cycles in the account's cycle.db and cbbt.db as an earlier sync leaves them: consecutive cycles of the
     * given lengths whose last one covers today, each day measured with {@code temperature.apply(cycle, day)}
     * (0.001 C, 0 for none). Returns the cycles' start times (s). Call after signIn, before AppStart.launch.
     */
    public static long[] storeCycles(String uuid, int[] lengths, IntBinaryOperator temperature) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CycleDbManager.initialize(RuntimeEnvironment.getApplication());
        BbtDbManager.initialize(RuntimeEnvironment.getApplication());
        int zone = TimeZone.getDefault().getRawOffset() / 1000;
        long now = System.currentTimeMillis() / 1000, today = (now + zone) / 86400 * 86400 - zone;
        int total = 0;
        for (int length : lengths) total += length;
        long start = today - (total - 3) * 86400L;
        long[] starts = new long[lengths.length];
        ArrayList<UserCycleEntity> cycles = new ArrayList<>();
        ArrayList<UserBbtEntity> bbts = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            starts[i] = start;
            int ovu = lengths[i] - 14;
            cycles.add(new UserCycleEntity((int) start, zone, "1", lengths[i], 5, ovu - 5, ovu, ovu + 1, 0, 0, 2, (int) now));
            for (int d = 0; d < lengths[i] && start + d * 86400L <= today; d++) {
                int value = temperature.applyAsInt(i, d);
                if (value > 0) {
                    bbts.add(new UserBbtEntity((int) (start + d * 86400L), value, zone, "1", d < 5 ? 15 : 2, d + 1,
                            0, 0, 0, 0, 0, 0, 0, 0, new byte[0], (int) now));
                }
            }
            start += lengths[i] * 86400L;
        }
        CycleDbManager.getInstance(uuid).insertOrUpdateCycle(cycles);
        BbtDbManager.getInstance(uuid).insertBbt(bbts);
        return starts;
    }
}
