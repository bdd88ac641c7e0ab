package com.wellatec.appupdate;

import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldarix.dialoglibrary.moduledialog.WellatecModuleDialogActivity;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.notice_library.NoticeShowCounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks at start: a newer release on the server and a maintenance notice, each shown in the dialog screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateTest.ApkDataSource.class)
public class AppUpdateTest {
    /**
     * The platform's APK signature verifier maps the file and wraps the mapping in Android's own DirectByteBuffer,
     * which the JVM does not let it build; this reads the same bytes instead, so the verifier checks the real file.
     */
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    public static class ApkDataSource {
        @RealObject Object real;

        @Implementation
        protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
                throws Exception {
            FileChannel file = new FileInputStream((FileDescriptor) ReflectionHelpers.getField(real, "mFd")).getChannel();
            long start = (long) ReflectionHelpers.getField(real, "mFilePosition") + offset;
            ByteBuffer data = ByteBuffer.allocate(size);
            while (data.hasRemaining() && file.read(data, start + data.position()) > 0) { }
            digester.getClass().getMethod("consume", ByteBuffer.class).invoke(digester, data.flip());
        }
    }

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
        return started(next -> next.getComponent() != null
                && WellatecModuleDialogActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** The first activity the start opened that is {@code wanted}, or null when it opened none within the wait. */
    private static Intent started(Predicate<Intent> wanted) throws InterruptedException {
        Intent[] found = new Intent[1];
        AppStart.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && wanted.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Publishes release 16600 (update.apk, a signed package; see the README), opens the dialog the start shows and
     * asks for the download, the installed app carrying the given signature.
     */
    private void offerAndDownload(Signature installed, boolean screenshot) throws Exception {
        server.publishApp(new JSONObject().fluentPut("app_version", "16600").fluentPut("app_id", "com.wellatec.ifertracker")
                .fluentPut("title", texts("Version 3.1")).fluentPut("content", texts("Faster sync and a new chart."))
                .fluentPut("dispose_type", new JSONObject().fluentPut("default", 100)), resource("update.apk"));
        AppStart.launch(server.baseUrl());
        ActivityController<WellatecModuleDialogActivity> dialog =
                Robolectric.buildActivity(WellatecModuleDialogActivity.class, dialogIntent()).setup();
        assertEquals("Faster sync and a new chart.", ((TextView) dialog.get().findViewById(R.id.notice_content)).getText().toString());
        if (screenshot) AppStart.screenshot(dialog.get(), "update-dialog");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.wellatec.ifertracker")
                .signatures = new Signature[] {installed};
        dialog.get().findViewById(R.id.notice_detail_btn).performClick();
        dialog.pause().stop().destroy();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AppUpdateTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void newerSignedReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        // The app fixed its folders in the first test of this JVM; the phone's storage, which the file provider
        // serves, is that one here too, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.APP_ROOT).getParent());
        offerAndDownload(new Signature(resource("update.cer")), true);
        Intent[] install = new Intent[1];
        assertTrue(AppStart.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.wellatec.ifertracker.fileprovider", install[0].getData().getAuthority());
        // The URI serves the package downloaded to the update folder.
        File apk = new File(AppUpdateUtils.getApkSDPath() + UpdateConfig.apkFileName);
        assertEquals("com.wellatec.ifertracker16600.apk", apk.getName());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(resource("update.apk"), in.readAllBytes());
        }
        assertTrue(apk.delete());
    }

    @Test
    public void aPackageSignedByAnotherCertificateIsDownloadedButNotInstalled() throws Exception {
        offerAndDownload(new Signature("another signer".getBytes()), false);
        // The package is fetched to the update folder, then refused: it does not carry the app's signature.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.appupdate_update_download_fail);
        assertTrue(AppStart.until(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(AppUpdateUtils.getApkSDPath() + UpdateConfig.apkFileName).exists());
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
        // A configuration change recreates the dialog screen; the notice is not closed, so not counted.
        dialog.recreate();
        assertEquals(0, NoticeShowCounts.getNoticeTimes(RuntimeEnvironment.getApplication(), "7"));
        dialog.get().findViewById(R.id.notice_cancle_btn).performClick();
        dialog.pause().stop().destroy();

        AppStart.launch(server.baseUrl());
        assertNull(dialogIntent());
    }

    @Test
    public void aForcedNoticeWithRepeatTimeOneOpensItsLinkOnce() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String link = server.baseUrl() + "survey";
        server.notices.add(new JSONObject().fluentPut("message_id", 8).fluentPut("repeat_time", 1).fluentPut("is_force", 1)
                .fluentPut("time_range", new JSONObject().fluentPut("begin", now - 3600).fluentPut("end", now + 3600))
                .fluentPut("subject", texts("Survey")).fluentPut("content", texts("Tell us how you sleep."))
                .fluentPut("detail", texts(link)));
        AppStart.launch(server.baseUrl());
        assertTrue(started(next -> link.equals(String.valueOf(next.getData()))) != null);

        AppStart.launch(server.baseUrl());
        assertNull(started(next -> link.equals(String.valueOf(next.getData()))));
    }
}
