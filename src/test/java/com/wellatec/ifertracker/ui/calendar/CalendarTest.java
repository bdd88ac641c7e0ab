/*
 * Robolectric tests that start the app against a `StubServer` account with stored cycles, record
 * day events from the calendar's screens and check each record in up to three places: the
 * account's events on the stub server, the `user_event` table of the device's `EventDb.db`, and
 * the calendar's own views. `openCalendar`, or the same setup written inline, has to run first
 * because it fills the `server` and `account` fields that `serverEvents`, `storedEvents`,
 * `mensDetail` and `tearDown` rely on. Every read of the account's server data holds the server's
 * monitor. Two tests check local pieces on their own: the order in which `CycleDbManager` returns
 * cycles, and how `HealthEventDispatcher` handles a record whose remarks are not JSON.
 */
package com.wellatec.ifertracker.ui.calendar;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.health.DefinedActivity;
import com.wellatec.ifertracker.ui.health.HealthEventDispatcher;
import com.wellatec.ifertracker.ui.health.SymptomActivity;
import com.wellatec.ifertracker.ui.health.HealthyInformationActivity;
import com.wellatec.ifertracker.util.CycleDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.TreeMap;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar opened from home, and the day's records that HealthyInformationActivity stores and syncs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalendarTest {

    /**
     * Event type codes as they appear in the `type` column and in the server's event JSON; the
     * tests compare them as plain keys.
     */
    private static final int SEX = 327683, DRINKING = 131078, CUSTOM = 131073, SYMPTOM = 196611, MENS_DETAIL = 65541;

    /**
     * Set by `openCalendar` or by a test's own setup, and null in the test that needs no server,
     * which is why `tearDown` checks it before stopping.
     */
    private StubServer server;
    private StubServer.Account account;

    @After
    public void tearDown() {
        // Activities are closed before the server stops, so nothing left running is still calling
        // a stopped server.
        AppStart.closeAll();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts with a stored account and two stored cycles, and opens the calendar from home on today. */
    private CalendarActivity openCalendar() throws Exception {
        server = new StubServer();
        server.start(0);
        account = AppStart.storeAccount(server, "13800000021", AppStart.profile(), -1);
        // Two 28-day cycles with a flat reading of 36400 every day; these tests look only at
        // events, so the temperature values don't matter.
        AppStart.storeCycles(account.uuid, new int[]{28, 28}, (cycle, day) -> 36400);
        Activity splash = AppStart.launch(server.baseUrl());
        // Saved after launch but before `MainActivity` is reached, so home opens without its guide
        // over the calendar button.
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        MainActivity main = (MainActivity) AppStart.next(splash);
        // Waits until `MainActivity` clears `flagEnabled` before tapping, so that the tap reaches
        // a home screen that has finished its startup work.
        AppStart.until(() -> !main.flagEnabled);
        main.findViewById(R.id.day_status_calendar_tv).performClick();
        return (CalendarActivity) AppStart.next(main);
    }

    /** type -> state of the account's events in EventDb.db. */
    private Map<Integer, Integer> storedEvents() {
        // Opened read-only by path, straight from the test, so the check sees what the app wrote
        // to disk rather than any in-memory state.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(EventConfig.rootPath + account.uuid + "/EventDb.db", null,
                SQLiteDatabase.OPEN_READONLY);
        // Keyed by type, so if the table holds two rows of the same type, the row read last
        // decides that type's state.
        Map<Integer, Integer> events = new TreeMap<>();
        try (Cursor c = db.rawQuery("SELECT type, state FROM user_event", null)) {
            while (c.moveToNext()) {
                events.put(c.getInt(0), c.getInt(1));
            }
        } finally {
            // Runs even when the query throws; the cursor has already been closed by
            // try-with-resources before this line.
            db.close();
        }
        return events;
    }

    /** type -> status of the account's events on the server. */
    private Map<Integer, Integer> serverEvents() {
        Map<Integer, Integer> events = new TreeMap<>();
        // The stub server writes `account.events` from its own threads, so this copy is taken
        // under the same lock the tests use everywhere else.
        synchronized (server) {
            // If two server events share a type, the one visited last wins, so the map's size
            // counts distinct types, not events.
            account.events.values().forEach(e -> events.put(e.getIntValue("type"), e.getIntValue("status")));
        }
        return events;
    }

    @Test
    public void aDayRecordedFromTheCalendarIsStoredShownAndSynced() throws Exception {
        CalendarActivity calendar = openCalendar();
        // The list is hidden while the day has no records.
        assertEquals(View.GONE, calendar.findViewById(R.id.event_list).getVisibility());
        AppStart.screenshot(calendar, "calendar");

        calendar.findViewById(R.id.event_edit).performClick();
        // Pausing the calendar now means the later `resume()` runs its resume path after the
        // records exist, and that is when the list must appear.
        AppStart.controllerOf(calendar).pause();
        Activity health = AppStart.next(calendar);
        assertTrue(health instanceof HealthyInformationActivity);
        health.findViewById(R.id.include_love_iv_01).performClick();
        // Each tap's upload is awaited before the next tap, so the second record is sent on its
        // own and not together with the first.
        AppStart.until(() -> serverEvents().size() == 1);
        // Keeps the two taps at least 600 ms apart in wall-clock time.
        Thread.sleep(600);
        health.findViewById(R.id.include_drink_iv_02).performClick();
        AppStart.until(() -> serverEvents().size() == 2);
        AppStart.screenshot(health, "calendar-health-record");

        Map<Integer, Integer> stored = new TreeMap<>();
        stored.put(SEX, 1);
        stored.put(DRINKING, 1);
        assertEquals(stored, serverEvents());
        // Only the types are compared locally; the server comparison above already pins each state
        // to 1.
        assertEquals(stored.keySet(), storedEvents().keySet());
        synchronized (server) {
            // The second drinking option is sent as `alcohol` 2.
            assertTrue(account.events.values().stream().anyMatch(e -> e.getIntValue("alcohol") == 2));
        }

        health.onBackPressed();
        AppStart.controllerOf(calendar).resume();
        // Waits for the resumed calendar to reload the day and show the list, then checks that
        // only the recorded kinds have rows.
        AppStart.until(() -> calendar.findViewById(R.id.event_list).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_sex_layout).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_drinking_layout).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.event_smoking_layout).getVisibility());
        AppStart.screenshot(calendar, "calendar-with-records");
    }

    @Test
    public void onAFreshInstallTheLoginBringsTheRecordsAndCyclesBackFromTheServer() throws Exception {
        server = new StubServer();
        server.start(0);
        account = AppStart.storeAccount(server, "13800000022", AppStart.profile(), -1);
        // A fresh install: nothing of the account is stored in the app.
        AppPrefHelper.getInstance().clearSharedPref();
        int zone = TimeZone.getDefault().getRawOffset() / 1000;
        // `today` is local midnight in UTC seconds; for example, with `zone` 3600 and `now`
        // 100000, (100000+3600)/86400*86400 = 86400, and 86400−3600 = 82800. Only the raw offset
        // is used, so daylight saving is ignored.
        long now = System.currentTimeMillis() / 1000, today = (now + zone) / 86400 * 86400 - zone;
        long start = today - 30 * 86400L;
        synchronized (server) {
            // Two 28-day cycles starting 30 and 2 days ago, so today is the third day of the
            // second cycle.
            for (long cycleStart : new long[]{start, start + 28 * 86400L}) {
                account.acr.put(cycleStart, JSON.parseObject("{alg_version:'1',time_zone:" + zone + ",start_time:" + cycleStart
                        + ",mense_days:5,cycle_days:28,easy_preg_start_offset:9,ovulation_day_offset:14,"
                        + "easy_preg_end_offset:15,preg_time:0,flag:0,origin:2,update_time:" + now + "}"));
            }
            // One reading per day from `start` to `today` inclusive: 31 entries.
            for (long day = start; day <= today; day += 86400) {
                account.cbbt.put(day, JSON.parseObject("{alg_version:'1',value:36450,time:" + day + ",time_zone:" + zone
                        + ",day_type:2,day_in_cycle:1,day_in_follicular:0,day_in_luteal:0,preg_sign:0,ovu_rate:0,"
                        + "luteal_phase:0,follicular_phase:0,bbt_average:0,extra_len:0,extra_data:'',update_time:" + now + "}"));
            }
            // Two events dated today, one sex and one drinking, for the login to bring back.
            account.events.put("E1", JSON.parseObject("{event_uuid:'E1',type:" + SEX + ",source:2,time:" + today
                    + ",time_zone:" + zone + ",operate_time:" + now + ",operate_time_zone:" + zone + ",sex_type:2,status:1,update_time:" + now + "}"));
            account.events.put("E2", JSON.parseObject("{event_uuid:'E2',type:" + DRINKING + ",source:2,time:" + today
                    + ",time_zone:" + zone + ",operate_time:" + now + ",operate_time_zone:" + zone + ",alcohol:1,status:1,update_time:" + now + "}"));
        }

        Activity welcome = AppStart.next(AppStart.launch(server.baseUrl()));
        welcome.findViewById(R.id.main_login_btn).performClick();
        Activity login = AppStart.next(welcome);
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000022");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        // The guide flag can only be saved once login has started the next activity, which is the
        // same order of steps `openCalendar` uses after launch.
        AppStart.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        MainActivity main = (MainActivity) AppStart.next(login);
        AppStart.until(() -> !main.flagEnabled);

        // The login sync has written both server events into the device's `EventDb.db`.
        assertEquals(new TreeSet<>(Arrays.asList(SEX, DRINKING)), storedEvents().keySet());
        main.findViewById(R.id.day_status_calendar_tv).performClick();
        CalendarActivity calendar = (CalendarActivity) AppStart.next(main);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_sex_layout).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_drinking_layout).getVisibility());
    }

    @Test
    public void aRecordTakenBackIsDeletedOnTheServer() throws Exception {
        CalendarActivity calendar = openCalendar();
        calendar.findViewById(R.id.event_edit).performClick();
        Activity health = AppStart.next(calendar);
        health.findViewById(R.id.include_love_iv_03).performClick();
        AppStart.until(() -> serverEvents().size() == 1);
        Thread.sleep(600);
        // Tapping the chosen option again clears it.
        health.findViewById(R.id.include_love_iv_03).performClick();
        // Waits for the status to change rather than for a count, because taking the record back
        // keeps the event on the server and turns its status from 1 to 2.
        AppStart.until(() -> Integer.valueOf(2).equals(serverEvents().get(SEX)));
        assertEquals(Integer.valueOf(2), serverEvents().get(SEX));
    }

    @Test
    public void aPeriodStartMarkedOnTheCalendarStartsACycleThatDay() throws Exception {
        CalendarActivity calendar = openCalendar();
        // The selected day in Unix seconds; the calendar opens on today, so the new cycle has to
        // start today.
        long day = calendar.calendarScrollView.getSelectedUnix();
        calendar.findViewById(R.id.mens_start_yes).performClick();
        AppStart.until(() -> calendar.findViewById(R.id.mens_start_yes).isSelected());
        assertTrue(calendar.findViewById(R.id.mens_start_yes).isSelected());
        // Passing 0 reads every stored cycle; the last one in the list is the newest by start
        // time.
        ArrayList<UserCycleEntity> cycles = CycleDbManager.getInstance(account.uuid).queryCycleListByTime(0);
        assertEquals(day, cycles.get(cycles.size() - 1).getStart_time());

        // The day's period detail: each tap keeps the other groups' choices, and a second tap clears its own.
        int[] taps = {R.id.mens_amount3, R.id.mens_color2, R.id.mens_pain1, R.id.mens_blood2, R.id.mens_pain1};
        String[] after = {"3,0,0,0", "3,2,0,0", "3,2,1,0", "3,2,1,2", "3,2,0,2"};
        calendar.findViewById(R.id.mens_detail_toggle).performClick();
        for (int i = 0; i < taps.length; i++) {
            // A pause between taps, with the main looper running so that the last sync ends first.
            long resume = System.currentTimeMillis() + 600;
            // Unlike `Thread.sleep`, this wait keeps running the main looper while the 600 ms
            // pass.
            AppStart.until(() -> System.currentTimeMillis() > resume);
            View button = calendar.findViewById(taps[i]);
            button.performClick();
            String expected = after[i];
            // Only the fifth tap, the repeat, leaves its button unselected.
            boolean chosen = i < 4;
            AppStart.until(() -> expected.equals(mensDetail()) && button.isSelected() == chosen);
            assertEquals(expected, mensDetail());
            assertEquals(chosen, button.isSelected());
        }
        AppStart.screenshot(calendar, "calendar-period-detail");
        // The period detail alone is no health record: the home card says the day has none.
        assertFalse(CycleDataUtils.hasHealthyRecordEventThisDay(day));
    }

    /** Amount, colour, pain and blood of the period detail on the server. */
    private String mensDetail() {
        synchronized (server) {
            // Builds a quantity, colour, pain, blood string from the first detail event. It
            // returns an empty string while there is none, which never equals an expected value,
            // so the wait keeps polling.
            return account.events.values().stream().filter(e -> e.getIntValue("type") == MENS_DETAIL).map(e -> e.getIntValue("quantity")
                    + "," + e.getIntValue("color") + "," + e.getIntValue("pain_level") + "," + e.getIntValue("blood_quality"))
                    .findFirst().orElse("");
        }
    }

    @Test
    public void aCustomRecordWithAPhotoIsUploadedWithItsPicture() throws Exception {
        CalendarActivity calendar = openCalendar();
        calendar.findViewById(R.id.event_edit).performClick();
        Activity health = AppStart.next(calendar);
        health.findViewById(R.id.healthy_information_defined).performClick();
        Activity defined = AppStart.next(health);
        assertTrue(defined instanceof DefinedActivity);
        ((EditText) defined.findViewById(R.id.defined_et)).setText("Headache after the run");

        // The plus tile opens the action sheet; "photos" picks a picture from the gallery.
        ViewGroup photos = defined.findViewById(R.id.photo_record_layout);
        // Child 0 of the photo row is the tile with the plus button.
        photos.getChildAt(0).findViewById(R.id.plus).performClick();
        View decor = defined.getWindow().getDecorView();
        String fromPhotos = defined.getString(R.string.alert_addImage_photos);
        // The action sheet is drawn inside the activity's window, so its option is searched for in
        // the decor view, and the wait lasts until the sheet has been laid out.
        AppStart.until(() -> findText(decor, fromPhotos) != null);
        findText(decor, fromPhotos).performClick();
        // Robolectric records the gallery request without opening a gallery, so the test answers
        // it itself below with a 40×30 red JPEG written to a temp file.
        Intent pick = shadowOf(defined).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(defined).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // `photoList` is private and is read by reflection. Both the uploaded file and the one
        // listed photo have to be present before confirming.
        AppStart.until(() -> !server.files.isEmpty() && ((List<?>) ReflectionHelpers.getField(defined, "photoList")).size() == 1);
        assertEquals(1, server.files.size());
        AppStart.screenshot(defined, "calendar-custom-record");

        // Spaces the confirm tap at least 600 ms after the earlier taps.
        Thread.sleep(600);
        defined.findViewById(R.id.information_defined_confirm_tv).performClick();
        AppStart.until(() -> serverEvents().containsKey(CUSTOM));
        synchronized (server) {
            JSONObject custom = account.events.values().stream().filter(e -> e.getIntValue("type") == CUSTOM)
                    .findFirst().get();
            assertTrue(custom.toJSONString(), custom.toJSONString().contains("Headache after the run"));
            // There is exactly one uploaded file, so its key is the first key, and the custom
            // event has to refer to it.
            assertTrue(custom.toJSONString(), custom.toJSONString().contains(server.files.keySet().iterator().next()));
        }
    }

    @Test
    public void symptomsPickedOnTheirScreenAreRecordedAndTheColourLegendOpensItsDetail() throws Exception {
        CalendarActivity calendar = openCalendar();
        // The colour legend opens its detail screen; the calendar stays underneath, so the next
        // tap goes back to it.
        calendar.findViewById(R.id.collapse_scrollview_color_indicator).performClick();
        Activity colours = AppStart.next(calendar);
        assertTrue(colours instanceof MensesColorDetailActivity);
        AppStart.screenshot(colours, "calendar-colour-detail");

        Thread.sleep(600);
        calendar.findViewById(R.id.event_edit).performClick();
        Activity health = AppStart.next(calendar);
        health.findViewById(R.id.healthy_information_symptom).performClick();
        Activity symptoms = AppStart.next(health);
        assertTrue(symptoms instanceof SymptomActivity);
        ((CheckBox) symptoms.findViewById(R.id.symptom_cb_05)).setChecked(true);
        ((CheckBox) symptoms.findViewById(R.id.symptom_cb_06)).setChecked(true);
        AppStart.screenshot(symptoms, "calendar-symptoms");
        symptoms.findViewById(R.id.information_defined_confirm_tv).performClick();
        AppStart.until(() -> serverEvents().containsKey(SYMPTOM));
        synchronized (server) {
            // The two boxes are the flags 1 and 4.
            assertTrue(account.events.values().stream().anyMatch(e -> e.getIntValue("type") == SYMPTOM
                    && e.getLongValue("symptom_type_h") == 5));
        }
        // The symptom is in the device's event table too, not only on the server.
        assertTrue(storedEvents().containsKey(SYMPTOM));
    }

    @Test
    public void storedCyclesAreReadBackInStartOrderWithTheirIds() throws Exception {
        server = new StubServer();
        server.start(0);
        account = AppStart.storeAccount(server, "13800000022", AppStart.profile(), -1);
        CycleDbManager db = CycleDbManager.getInstance(account.uuid);
        // The earlier cycle was synced last, so sync time and start time run in opposite orders.
        int first = 1_600_000_000, second = first + 28 * 86400;
        db.insertOrUpdateCycle(new ArrayList<>(Arrays.asList(
                new UserCycleEntity(first, 0, "1", 28, 5, 9, 14, 15, 0, 0, 2, 2000),
                new UserCycleEntity(second, 0, "1", 28, 5, 9, 14, 15, 0, 0, 2, 1000))));
        ArrayList<UserCycleEntity> cycles = db.queryCycleListByTime(0);
        // The first cycle inserted has the larger last value, yet it still comes back first, so
        // the order follows start time.
        assertEquals(first, cycles.get(0).getStart_time());
        assertEquals(second, cycles.get(1).getStart_time());
        // A positive id shows the database assigned a row id when the cycle was read back.
        assertTrue(cycles.get(0).getId() > 0);
    }

    @Test
    public void aRecordWhoseRemarksAreNotJsonIsSkippedAndTheNextOneIsStillShown() {
        List<String> shown = new ArrayList<>();
        // Only `updateCustom` records anything; every other callback is a no-op, because only
        // custom records are dispatched.
        HealthEventDispatcher dispatcher = new HealthEventDispatcher() {
            public void updateSex(int sexType) {}
            public void updateSleep(long sleepTime, long wakeUpTime, int sleepQuality) {}
            public void updateEarlyTest(int testResult) {}
            public void updateOvuTest(int testResult) {}
            public void updateStress(int stressLevel) {}
            public void updateEmotion(int emotionType) {}
            public void updateWeight(int weightKg) {}
            public void updateDrinking(int alcohol) {}
            public void updateSmoking(int tobacco) {}
            public void updateSport(int length) {}
            public void updateCervical(int property, int quantity) {}
            public void updateCustom(String detail) { shown.add(detail); }
            public void updateSymptom(long symptomTypeH) {}
            public void exception() {}
        };
        // "Headache" is not JSON, so the dispatcher can't read a detail from it.
        UserEventEntity plain = new UserEventEntity();
        plain.setType(CUSTOM);
        plain.setRemarks_str("Headache");
        UserEventEntity custom = new UserEventEntity();
        custom.setType(CUSTOM);
        custom.setRemarks_str("{\"detail\":\"Tired\"}");
        // The record with plain-text remarks comes first in the list, so the assertion shows that
        // a failed record doesn't stop the ones after it.
        dispatcher.updateEventUI(new ArrayList<>(Arrays.asList(plain, custom)));
        assertEquals(Arrays.asList("Tired"), shown);
    }

    /**
     * Depth-first, in child order: returns the first `TextView` whose text equals `text` exactly,
     * or null if there is none, which is what lets callers poll it.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
