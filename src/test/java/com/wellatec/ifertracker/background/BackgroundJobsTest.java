package com.wellatec.ifertracker.background;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does on its own after a start with a stored account. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        server.geo.put("127.0.0.1", new JSONObject().fluentPut("city", "Hangzhou").fluentPut("region", "Zhejiang")
                .fluentPut("country", "CN"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27415);
        here.setLongitude(120.15515);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void afterTheStartTheServerHoldsThePushTokenLocationAndLogAndAnExpiredTokenIsRefreshed() throws Exception {
        StubServer.Account account = AppStart.storeAccount(server, "13800000031");
        // Yesterday's log, left by the last run.
        File log = new File(StoragePaths.LOG_DIR + account.uuid, "log_yesterday.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "synced 8 readings".getBytes(StandardCharsets.UTF_8));
        Activity splash = AppStart.launch(server.baseUrl());
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        Activity main = AppStart.next(splash);
        AppStart.until(() -> account.push != null && account.location != null && account.gps != null);
        assertTrue(account.push + " " + account.location + " " + account.gps, account.push != null && account.location != null && account.gps != null);
        assertEquals("umeng", account.push.getString("push_type"));
        assertTrue(account.push.getString("device_token").length() > 0);
        assertEquals("CN", account.location.getString("country_code"));
        assertEquals("Hangzhou", account.location.getString("city"));
        assertEquals(30.27, account.gps.getDoubleValue("latitude"), 0.01);
        assertTrue(AppStart.until(() -> server.logs.size() == 1));
        assertTrue(server.logs.get(0).name, server.logs.get(0).name.startsWith(account.uuid + "_") && server.logs.get(0).name.endsWith(".zip"));

        // A request with an expired token: the token is refreshed and the request replayed.
        String before = AppPrefHelper.getInstance().getAccessToken();
        server.tokens.get(before).expires = System.currentTimeMillis() / 1000 - 1;
        main.findViewById(R.id.main_more_rb).performClick();
        AppStart.until(() -> main.findViewById(R.id.more_pregnancy_knowledge_tv) != null);
        main.findViewById(R.id.more_pregnancy_knowledge_tv).performClick();
        Activity list = AppStart.next(main);
        ListView listView = list.findViewById(R.id.pull_refresh_lv);
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() == 3 + 2));
        assertNotEquals(before, AppPrefHelper.getInstance().getAccessToken());
        assertTrue(server.tokens.containsKey(AppPrefHelper.getInstance().getAccessToken()));
    }
}
