package com.wellatec.ifertracker.background;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.wellatec.bbtlib.error.FilePathConfig;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.push.PushConstants;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.more.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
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
        // A new process takes the push base from the settings when it first uses it; this JVM keeps the last test's.
        PushConstants.BASE_URL = server.baseUrl();
        server.geo.put("127.0.0.1", new JSONObject().fluentPut("city", "Hangzhou").fluentPut("region", "Zhejiang")
                .fluentPut("country", "CN"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled for the last-known location to be offered to the app.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27415);
        here.setLongitude(120.15515);
        here.setTime(System.currentTimeMillis());
        // The position is timestamped now; its latitude is checked to within 0.01 once the server
        // holds it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void afterTheStartTheServerHoldsPushTokenLocationAndLogAndTheTokenIsRefreshedOrTheAppLogsOut() throws Exception {
        // Another account on the server, with a cycle begun ten days ago, which logs in on this phone at the end.
        StubServer.Account next = AppStart.storeAccount(server, "13800000033", AppStart.profile(), -1);
        // Times are in seconds: begun is 10 × 86400 = 864000 seconds, ten days, before now.
        long now = System.currentTimeMillis() / 1000, begun = now - 10 * 86400L;
        // The cycle record is keyed by its start time on the second account, so the app finds a
        // running cycle when that account logs in at the end.
        next.acr.put(begun, JSON.parseObject("{alg_version:'1',time_zone:0,start_time:" + begun + ",mense_days:5,cycle_days:28,"
                + "easy_preg_start_offset:9,ovulation_day_offset:14,easy_preg_end_offset:15,preg_time:0,flag:0,origin:2,update_time:" + now + "}"));
        // This is the account the app starts with, as the checks on its push, location and uploads
        // show.
        StubServer.Account account = AppStart.storeAccount(server, "13800000031", AppStart.profile(), 10);
        // Yesterday's log, left by the last run.
        File log = new File(StoragePaths.LOG_DIR + account.uuid, "log_yesterday.txt");
        // The log sits in a directory named after the account's uuid, and the upload found later
        // is named with that uuid too.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "synced 8 readings".getBytes(StandardCharsets.UTF_8));
        // Today's raw readings, more than 170 KB.
        byte[] raw = new byte[200 * 1024];
        // A fixed seed gives the same bytes on every run, and the upload is compared against them
        // byte for byte.
        new Random(3).nextBytes(raw);
        // The file name joins the uuid, today's date as yyyy-MM-dd and "_1.sttc".
        File rawFile = new File(FilePathConfig.RAW_TEMPERATURE_DIR, account.uuid + "-"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(new Date()) + "_1.sttc");
        rawFile.getParentFile().mkdirs();
        Files.write(rawFile.toPath(), raw);
        Activity splash = AppStart.launch(server.baseUrl());
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        Activity main = AppStart.next(splash);
        AppStart.until(() -> account.push != null && account.location != null && account.gps != null);
        // The message lists all three values, so a failure shows which one never arrived.
        assertTrue(account.push + " " + account.location + " " + account.gps, account.push != null && account.location != null && account.gps != null);
        assertEquals("umeng", account.push.getString("push_type"));
        assertTrue(account.push.getString("device_token").length() > 0);
        assertEquals("CN", account.location.getString("country_code"));
        assertEquals("Hangzhou", account.location.getString("city"));
        assertEquals(30.27, account.gps.getDoubleValue("latitude"), 0.01);
        assertTrue(AppStart.until(() -> server.logs.size() == 1));
        // The single upload must be a zip named after the account's uuid followed by an
        // underscore.
        assertTrue(server.logs.get(0).name, server.logs.get(0).name.startsWith(account.uuid + "_") && server.logs.get(0).name.endsWith(".zip"));
        assertTrue(AppStart.until(() -> account.rawData.size() == 1));
        // The raw file reaches the server unchanged.
        assertArrayEquals(raw, (byte[]) account.rawData.get(0).get("data"));

        // A request with an expired token: the token is refreshed and the request replayed.
        String before = AppPrefHelper.getInstance().getAccessToken();
        // The stored token is expired on the server, so the knowledge list's request meets it.
        server.tokens.get(before).expires = System.currentTimeMillis() / 1000 - 1;
        main.findViewById(R.id.main_more_rb).performClick();
        // The More tab's views are built after the tab is clicked, so the test polls for the entry
        // before clicking it.
        AppStart.until(() -> main.findViewById(R.id.more_pregnancy_knowledge_tv) != null);
        main.findViewById(R.id.more_pregnancy_knowledge_tv).performClick();
        Activity list = AppStart.next(main);
        ListView listView = list.findViewById(R.id.pull_refresh_lv);
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() == 3 + 2));
        // The list only fills once the request went through, and by then the stored token has been
        // replaced with one the server knows.
        assertNotEquals(before, AppPrefHelper.getInstance().getAccessToken());
        assertTrue(server.tokens.containsKey(AppPrefHelper.getInstance().getAccessToken()));

        // The server forgets the account's tokens: the refresh is refused and the app logs out to LaunchActivity.
        server.tokens.clear();
        ((RefreshListView) listView).getFooterView().performClick();
        // Logout starts a new screen from the main screen; the test waits for that start before
        // checking.
        assertTrue(AppStart.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        // Logging out clears the stored token to the empty string.
        assertEquals("", AppPrefHelper.getInstance().getAccessToken());
        Activity launch = AppStart.next(main);
        assertTrue(launch instanceof LaunchActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(launch.getString(R.string.notice_error_account_logout),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg1_tv)).getText().toString());
        // A screenshot of the logout dialog on LaunchActivity, saved under this name.
        AppStart.screenshot(launch, "background-token-refused");

        // The other account logs in on the same phone: its push token is bound too.
        launch.findViewById(R.id.main_login_btn).performClick();
        Activity login = AppStart.next(launch);
        ((EditText) login.findViewById(R.id.login_account_et)).setText(next.mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(next.password);
        login.findViewById(R.id.login_login_btn).performClick();
        // Login starts the next screen only after the server answers, so the test polls for it.
        AppStart.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(AppStart.next(login) instanceof MainActivity);
        assertTrue(AppStart.until(() -> next.push != null));
        // Both accounts bind the same device token, since it belongs to this phone rather than to
        // an account.
        assertEquals(account.push.getString("device_token"), next.push.getString("device_token"));
    }

    @Test
    public void aZipLeftFromAnEarlierRunIsSentAndRemovedWhenThereAreNoNewLogs() throws Exception {
        // Zips wait in the logzip directory under the app's cache between runs.
        File zipDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logzip");
        zipDir.mkdirs();
        File left = new File(zipDir, "left.zip");
        Files.write(left.toPath(), "zip".getBytes(StandardCharsets.UTF_8));
        // No new log files are passed, so only the leftover zip has something to send.
        com.meldarix.uploadloglibrary.LogUploader.uploadLog(RuntimeEnvironment.getApplication(), new File[0],
                zipDir.getPath(), "new.zip", server.baseUrl() + "uplog.php", false, null, null, () -> { });
        // The leftover zip is sent under its own name and deleted once sent.
        assertTrue(AppStart.until(() -> server.logs.size() == 1 && !left.exists()));
        assertEquals("left.zip", server.logs.get(0).name);
    }

    @Test
    public void aFailedRequestFetchesTheDomainsAndLaterRequestsGoToTheServedBases() throws Exception {
        StubServer.Account account = AppStart.storeAccount(server, "13800000032", AppStart.profile(), 10);
        // A server started and then stopped leaves a base URL whose port is closed.
        StubServer gone = new StubServer();
        gone.start(0);
        gone.stop();
        // The push base points at the closed port too, so push requests fail as well.
        PushConstants.BASE_URL = gone.baseUrl();
        // Every address of the settings is a closed port but the domain file's.
        File config = new File(StoragePaths.CONFIG_FILE);
        config.getParentFile().mkdirs();
        // Every address in the settings points at the closed port except the domain file's, which
        // points at the live server.
        Files.write(config.toPath(), AppStart.configFor(gone.baseUrl()).replace(gone.baseUrl() + "domain.json",
                server.baseUrl() + "domain.json").getBytes(StandardCharsets.UTF_8));
        // No base is passed here, so the addresses come from the settings file written above.
        Activity splash = AppStart.launch(null);
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        AppStart.next(splash);
        // The push token and position can only arrive after the app switched to the bases it was
        // served.
        assertTrue(AppStart.until(() -> account.push != null && account.gps != null));
        // After the fetch, the static API, wall and log upload addresses all point at the live
        // server.
        assertEquals(server.baseUrl(), ApiConfig.CLOUD_API_BASE_URL);
        assertEquals(server.baseUrl(), PregnancyConfig.WALL_BASE_URL);
        assertEquals(server.baseUrl() + "uplog.php", ApiConfig.APP_LOG_UPLOAD_URL);
    }
}
