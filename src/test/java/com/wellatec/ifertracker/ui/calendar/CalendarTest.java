package com.wellatec.ifertracker.ui.calendar;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.StoredAccount;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.health.HealthyInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calendar opened from home, and the day's records that HealthyInformationActivity stores and syncs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalendarTest {

    private static final int SEX = 327683, DRINKING = 131078;

    private StubServer server;
    private StubServer.Account account;

    @After
    public void tearDown() {
        AppStart.closeAll();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts with a stored account and two stored cycles, and opens the calendar from home on today. */
    private CalendarActivity openCalendar() throws Exception {
        server = new StubServer();
        server.start(0);
        account = StoredAccount.signIn(server, "13800000021", "secret1");
        StoredAccount.storeCycles(account.uuid, new int[]{28, 28}, (cycle, day) -> 36400);
        Activity splash = AppStart.launch(server.baseUrl());
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        MainActivity main = (MainActivity) AppStart.next(splash);
        AppStart.idleUntil(() -> !main.flagEnabled);
        main.findViewById(R.id.day_status_calendar_tv).performClick();
        return (CalendarActivity) AppStart.next(main);
    }

    /** type -> state of the account's events in EventDb.db. */
    private Map<Integer, Integer> storedEvents() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(EventConfig.rootPath + account.uuid + "/EventDb.db", null,
                SQLiteDatabase.OPEN_READONLY);
        Map<Integer, Integer> events = new TreeMap<>();
        try (Cursor c = db.rawQuery("SELECT type, state FROM user_event", null)) {
            while (c.moveToNext()) {
                events.put(c.getInt(0), c.getInt(1));
            }
        } finally {
            db.close();
        }
        return events;
    }

    /** type -> status of the account's events on the server. */
    private Map<Integer, Integer> serverEvents() {
        Map<Integer, Integer> events = new TreeMap<>();
        synchronized (server) {
            account.events.values().forEach(e -> events.put(e.getIntValue("type"), e.getIntValue("status")));
        }
        return events;
    }

    @Test
    public void aDayRecordedFromTheCalendarIsStoredShownAndSynced() throws Exception {
        CalendarActivity calendar = openCalendar();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_none_tv).getVisibility());
        AppStart.screenshot(calendar, "calendar");

        calendar.findViewById(R.id.event_edit).performClick();
        AppStart.controllerOf(calendar).pause();
        Activity health = AppStart.next(calendar);
        assertTrue(health instanceof HealthyInformationActivity);
        health.findViewById(R.id.include_love_iv_01).performClick();
        AppStart.idleUntil(() -> serverEvents().size() == 1);
        Thread.sleep(600);
        health.findViewById(R.id.include_drink_iv_02).performClick();
        AppStart.idleUntil(() -> serverEvents().size() == 2);
        AppStart.screenshot(health, "calendar-health-record");

        Map<Integer, Integer> stored = new TreeMap<>();
        stored.put(SEX, 1);
        stored.put(DRINKING, 1);
        assertEquals(stored, serverEvents());
        assertEquals(stored.keySet(), storedEvents().keySet());
        synchronized (server) {
            assertTrue(account.events.values().stream().anyMatch(e -> e.getIntValue("alcohol") == 2));
        }

        health.onBackPressed();
        AppStart.controllerOf(calendar).resume();
        AppStart.idleUntil(() -> calendar.findViewById(R.id.event_none_tv).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_sex_layout).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_drinking_layout).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.event_smoking_layout).getVisibility());
        AppStart.screenshot(calendar, "calendar-with-records");
    }
}
