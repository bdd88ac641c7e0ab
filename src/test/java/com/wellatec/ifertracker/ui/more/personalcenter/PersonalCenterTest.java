/*
 * Drives the personal center and personal info screens under Robolectric against a fresh
 * StubServer, with the account stored before the More tab is opened. Pickers and fields are
 * changed on screen, and the results are checked in the server's copy of the profile, in the local
 * cycle database and stored profile, and on a second opening of the screens. One test feeds a
 * generated gallery photo through the crop and upload, and another stops the server to show that a
 * failed or unneeded sync leaves the stored profile unchanged.
 */
package com.wellatec.ifertracker.ui.more.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.database2.CycleDbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.wellatec.ifertracker.ui.more.MoreScreens.clickAgain;
import static com.wellatec.ifertracker.ui.more.MoreScreens.dialogShows;
import static com.wellatec.ifertracker.ui.more.MoreScreens.openFromMore;
import static com.wellatec.ifertracker.ui.more.MoreScreens.pick;
import static com.wellatec.ifertracker.ui.more.MoreScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal center and personal info screens, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * A new server per test; the avatar test relies on its files map holding just the one upload
     * made there.
     */
    private StubServer server;
    /**
     * The server's copy of this account; its profile JSON is where every sent change is checked.
     */
    private StubServer.Account account;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        server.start(0);
        AppStart.prepare(server.baseUrl());
        account = AppStart.storeAccount(server, "13800000072", AppStart.profile(), 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void profileFieldsChangedThroughThePickersReachTheServerAndStayAfterARestart() throws Exception {
        Activity center = openFromMore(server, R.id.more_personal_center_tv);
        // Cycle length 28 -> 30 days: the cycles are computed again, then the profile is sent.
        center.findViewById(R.id.personal_center_cycle_layout).performClick();
        // The picker index is the day count minus 14, so 30 days is item 16.
        pick(30 - 14);
        AppStart.until(() -> account.profile.getIntValue("menses_cycle_days") == 30);
        // The first cycle in the local database must carry the new length too, which shows that
        // the cycles were recomputed and not only the profile sent.
        AppStart.until(() -> CycleDbManager.getInstance(account.uuid).queryCycleListByTime(0).get(0).getCycle_days() == 30);
        assertEquals(30, CycleDbManager.getInstance(account.uuid).queryCycleListByTime(0).get(0).getCycle_days());
        // The row shows the new value once the server's reply reaches the screen.
        AppStart.until(() -> center.getString(R.string.text_day_numbers, 30).equals(text(center, R.id.personal_center_cycle_tv)));
        assertEquals(center.getString(R.string.text_day_numbers, 30), text(center, R.id.personal_center_cycle_tv));
        // Known conditions: none -> thyroid disorder.
        clickAgain(center.findViewById(R.id.personal_center_disease_layout));
        // Item 2 is stored as disease value 3 and shown later with the center_disease_2 text, so
        // the stored value is one above the picker index.
        pick(2);
        AppStart.until(() -> account.profile.getIntValue("disease") == 3);

        // The info screen: height 165 -> 170 cm and a new nickname, sent on save.
        clickAgain(center.findViewById(R.id.personal_center_edit_iv));
        Activity info = AppStart.next(center);
        info.findViewById(R.id.personal_center_edit_height_layout).performClick();
        // The height picker index is centimetres minus 100, so item 70 is 170 cm.
        pick(170 - 100);
        ((EditText) info.findViewById(R.id.personal_center_nickname_et)).setText("Annie");
        clickAgain(info.findViewById(R.id.personal_center_edit_save_tv));
        AppStart.until(() -> "Annie".equals(account.profile.getString("nick")));
        // 170 cm reaches the server as 1700, and the info screen turns it back into "170cm" below.
        assertEquals(1700, account.profile.getIntValue("the_height"));
        // Saving the info screen sends the whole profile, and the cycle length changed earlier
        // must come through unchanged.
        assertEquals(30, account.profile.getIntValue("menses_cycle_days"));

        // The app started again shows them.
        Activity again = openFromMore(server, R.id.more_personal_center_tv);
        assertEquals("Annie", text(again, R.id.personal_center_nickname_tv));
        assertEquals(again.getString(R.string.text_day_numbers, 30), text(again, R.id.personal_center_cycle_tv));
        assertEquals(again.getString(R.string.center_disease_2), text(again, R.id.personal_center_disease_tv));
        again.findViewById(R.id.personal_center_container_layout).performClick();
        assertEquals("170cm", text(AppStart.next(again), R.id.personal_center_edit_height_tv));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        Activity center = openFromMore(server, R.id.more_personal_center_tv);
        center.findViewById(R.id.personal_center_edit_iv).performClick();
        Activity info = AppStart.next(center);
        info.findViewById(R.id.personal_center_edit_head_portrait_iv).performClick();
        // Lets the photo choice dialog appear before its option is tapped by its text.
        ShadowLooper.idleMainLooper();
        tap(info.getWindow().getDecorView(), info.getString(R.string.alert_addImage_photos));
        ShadowLooper.idleMainLooper();

        // The gallery is asked for through startActivityForResult, so its answer is supplied with
        // receiveResult rather than by opening another screen.
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.jpg");
        // A plain 640 by 480 image in one colour, so the crop size and the colour can both be
        // checked after the upload.
        Bitmap blue = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AppStart.until(() -> account.profile.containsKey("user_img") && !account.profile.getString("user_img").isEmpty());
        // Only one file is uploaded in this test, so the first stored file is the avatar.
        StubServer.StoredFile uploaded = server.files.values().iterator().next();
        Bitmap sent = BitmapFactory.decodeByteArray(uploaded.bytes, 0, uploaded.bytes.length);
        // The 640 by 480 picture reaches the server cropped to 320 by 320.
        assertEquals(320, sent.getWidth());
        assertEquals(320, sent.getHeight());
        ImageView head = info.findViewById(R.id.personal_center_edit_head_portrait_iv);
        AppStart.until(() -> head.getDrawable() instanceof RoundedDrawable);
        Bitmap shown = ((RoundedDrawable) head.getDrawable()).getSourceBitmap();
        // The red channel of the colour is 0x33; JPEG is lossy, so the shown centre pixel may
        // differ by up to 8.
        assertEquals(0x33, (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) >> 16) & 0xFF, 8);
        // The local profile must hold the same image path the server stored, so the avatar
        // survives a restart.
        assertEquals(account.profile.getString("user_img"), AccountManager.getPersonalCenterBeanFromLocal().getUser_img());
    }

    @Test
    public void unchangedOrUnsentChoicesAndAnEmptyNicknameLeaveTheStoredProfileAsItWas() throws Exception {
        Activity center = openFromMore(server, R.id.more_personal_center_tv);
        // The server is stopped after the screen has loaded, so any sync from here on fails.
        server.stop();
        // Choosing the value already stored sends nothing, so the missing server goes unnoticed.
        center.findViewById(R.id.personal_center_children_layout).performClick();
        // Item 0 is taken as the value already stored, so no request is made.
        pick(0);
        long picked = System.currentTimeMillis();
        // Gives any failure dialog 300 ms to appear before checking that none did.
        AppStart.until(() -> System.currentTimeMillis() - picked > 300);
        assertFalse(dialogShows(center.getString(R.string.hint_failSynchronize)));
        // A new value that cannot be sent is reported, and the stored profile keeps the old one.
        clickAgain(center.findViewById(R.id.personal_center_history_layout));
        pick(3);
        AppStart.until(() -> dialogShows(center.getString(R.string.hint_failSynchronize)));
        assertTrue(dialogShows(center.getString(R.string.hint_failSynchronize)));
        // The stored history stays 1 and its row keeps the "none" text, as the failed send changes
        // nothing locally.
        assertEquals(1, AccountManager.getPersonalCenterBeanFromLocal().getPregnancy_history());
        assertEquals(center.getString(R.string.center_disease_no), text(center, R.id.personal_center_history_tv));

        clickAgain(center.findViewById(R.id.personal_center_edit_iv));
        Activity info = AppStart.next(center);
        ((EditText) info.findViewById(R.id.personal_center_nickname_et)).setText(" ");
        info.findViewById(R.id.personal_center_edit_save_tv).performClick();
        assertTrue(dialogShows(info.getString(R.string.profile_hint_noNickname)));
        // Leaving with an unsaved change asks whether to save it.
        ((EditText) info.findViewById(R.id.personal_center_nickname_et)).setText("Annie");
        clickAgain(info.findViewById(R.id.personal_center_edit_back_iv));
        assertTrue(dialogShows(info.getString(R.string.profile_error_save)));
        assertFalse(info.isFinishing());
        // Nothing was saved, so the locally stored nickname is still the original one.
        assertEquals("Ann", AccountManager.getPersonalCenterBeanFromLocal().getNick());
        // Restarted so that stop() after the test has a running server to stop.
        server.start(0);
    }

    /**
     * Reads a TextView's text as a plain String for comparisons.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
