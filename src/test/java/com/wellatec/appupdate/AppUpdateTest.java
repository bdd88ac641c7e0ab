package com.wellatec.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.dialoglibrary.moduledialog.WellatecModuleDialogActivity;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks at start: a newer release on the server and a maintenance notice, each shown in the dialog screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject texts(String text) {
        return new JSONObject().fluentPut("zh_cn", text).fluentPut("en_us", text).fluentPut("default", text);
    }

    /** The dialog screen the start opened, or null when it opened none within the wait. */
    private static Intent dialogIntent() throws InterruptedException {
        Intent[] found = new Intent[1];
        AppStart.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && WellatecModuleDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void newerReleaseIsOfferedAndDownloadedButAnUnverifiedPackageIsNotInstalled() throws Exception {
        server.publishApp(new JSONObject().fluentPut("app_version", "16600").fluentPut("app_id", "com.wellatec.ifertracker")
                .fluentPut("title", texts("Version 3.1")).fluentPut("content", texts("Faster sync and a new chart."))
                .fluentPut("dispose_type", new JSONObject().fluentPut("default", 100)), "not a signed package".getBytes());
        AppStart.launch(server.baseUrl());
        Intent intent = dialogIntent();
        ActivityController<WellatecModuleDialogActivity> dialog =
                Robolectric.buildActivity(WellatecModuleDialogActivity.class, intent).setup();
        assertEquals("Faster sync and a new chart.", ((TextView) dialog.get().findViewById(R.id.notice_content)).getText().toString());
        AppStart.screenshot(dialog.get(), "update-dialog");

        dialog.get().findViewById(R.id.notice_detail_btn).performClick();
        dialog.pause().stop().destroy();
        // The package is fetched to the update folder, then refused: it does not carry the app's signature.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.appupdate_update_download_fail);
        assertTrue(AppStart.until(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(install == null || !Intent.ACTION_VIEW.equals(install.getAction()));
    }

    @Test
    public void noticeWithRepeatTimeOneShowsOnceAndNotOnTheNextStart() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        server.notices.add(new JSONObject().fluentPut("message_id", 7).fluentPut("repeat_time", 1)
                .fluentPut("time_range", new JSONObject().fluentPut("begin", now - 3600).fluentPut("end", now + 3600))
                .fluentPut("subject", texts("Maintenance tonight")).fluentPut("content", texts("The service pauses from 2 to 3 am.")));
        AppStart.launch(server.baseUrl());
        ActivityController<WellatecModuleDialogActivity> dialog =
                Robolectric.buildActivity(WellatecModuleDialogActivity.class, dialogIntent()).setup();
        assertEquals("Maintenance tonight", ((TextView) dialog.get().findViewById(R.id.notice_title)).getText().toString());
        AppStart.screenshot(dialog.get(), "notice-dialog");
        dialog.get().findViewById(R.id.notice_cancle_btn).performClick();
        dialog.pause().stop().destroy();

        AppStart.launch(server.baseUrl());
        assertNull(dialogIntent());
    }
}
