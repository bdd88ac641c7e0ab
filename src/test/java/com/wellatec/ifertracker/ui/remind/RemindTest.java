/*
 * Robolectric tests that drive the reminder screens from MainActivity and check the alarms and
 * notifications that result. Each test stores an account and launches the app against a fresh
 * StubServer. It then opens the reminder list by clicking main_more_rb, idling the main looper,
 * and clicking more_remind_tv, always in that order. Reminders are either entered through the add
 * screen with its two picker dialogs or written straight into RemindDataBaseManager before the
 * list is opened. The scheduled alarms are then looked up in ShadowAlarmManager through alarmOf,
 * by the reminder id and the REMIND_CLOCK action, and some are fired by sending their
 * PendingIntent.
 */
package com.wellatec.ifertracker.ui.remind;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.c_2;
import com.bigkoo.pickerview.i;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.reminder.RemindEvent;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.widget.SlideSwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindTest {

    /**
     * Replaced before each test and stopped after it, so no test sees another's server.
     */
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

    @Test
    public void addedRemindersAreListedEnabledOneIsScheduledAndItsAlarmPostsTheNotification() throws Exception {
        // Each test stores a different account number; the later tests look up the reminder
        // database by that account's uuid.
        AppStart.storeAccount(server, "13800000001", AppStart.profile(), -1);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_remind_tv).performClick();
        Activity list = AppStart.next(main);
        AppStart.screenshot(list, "remind-list");
        // The list may already hold entries when first opened (the second test finds a type 1
        // entry without adding one), so the count is compared relative to this baseline.
        int before = ((ListView) list.findViewById(R.id.remind_list_lv)).getAdapter().getCount();

        // Three hours ahead, so the time lies in the future when the reminder is saved; the second
        // reminder is one hour later still.
        long at = System.currentTimeMillis() + 3 * 3600 * 1000L;
        add(list, "Vitamin", "after breakfast", at, 1, true);
        // Spaces the two saves apart in wall-clock time.
        Thread.sleep(600);
        add(list, "Doctor", "", at + 3600 * 1000L, 0, false);

        // The list is opened again from the main screen so its rows are loaded after both saves.
        main.findViewById(R.id.more_remind_tv).performClick();
        Activity again = AppStart.next(main);
        ListView listView = again.findViewById(R.id.remind_list_lv);
        assertEquals(before + 2, listView.getAdapter().getCount());
        List<String> labels = new ArrayList<>();
        for (int n = 0; n < 2; n++) {
            labels.add(((RemindEvent) listView.getAdapter().getItem(n)).getRemark());
        }
        // Doctor, added second, must be at row 0 and Vitamin at row 1; the message prints the
        // labels when the check fails.
        assertTrue(labels.toString(), labels.get(0).contains("Doctor") && labels.get(1).contains("Vitamin"));
        AppStart.screenshot(again, "remind-list-added");

        RemindEvent vitamin = (RemindEvent) listView.getAdapter().getItem(1);
        RemindEvent doctor = (RemindEvent) listView.getAdapter().getItem(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(alarms, vitamin.getId());
        assertNotNull("the enabled reminder is scheduled", alarm);
        // The trigger is the chosen time cut to the whole minute, for example 1,000,000,123,456 ms
        // becomes 1,000,000,080,000 ms, and repeat index 1 gives a daily interval of 86,400,000
        // ms.
        assertEquals(at / 60000 * 60000, alarm.getTriggerAtMs());
        assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());
        // Doctor was saved with the switch off, so no alarm exists for its id.
        assertEquals(null, alarmOf(alarms, doctor.getId()));

        // Sending the PendingIntent stands in for the alarm going off; idling the looper runs
        // whatever that delivery posts.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the reminder id, the same number alarmOf matches as the
        // request code.
        android.app.Notification posted = shadowOf(nm).getNotification(vitamin.getId());
        assertNotNull("the alarm posts a notification", posted);
        assertEquals("Vitamin", shadowOf(posted).getContentTitle().toString());
        // Tapping the notification must lead to MainActivity.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void theListSwitchSchedulesAReminderAndTheEditScreenSwitchesItOff() throws Exception {
        AppStart.storeAccount(server, "13800000004", AppStart.profile(), -1);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_remind_tv).performClick();
        Activity list = AppStart.next(main);
        ListView listView = list.findViewById(R.id.remind_list_lv);
        // The loop does not break, so wearAt ends on the last row of type 1; with no such row it
        // stays -1 and the getItem call fails.
        int wearAt = -1;
        for (int n = 0; n < listView.getAdapter().getCount(); n++) {
            if (((RemindEvent) listView.getAdapter().getItem(n)).getType() == 1) {
                wearAt = n;
            }
        }
        RemindEvent wear = (RemindEvent) listView.getAdapter().getItem(wearAt);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        boolean wasOn = wear.getEnable() == 1;
        // The switch is tapped off first when the entry starts enabled, so the second tap always
        // switches it on and must create the alarm.
        if (wasOn) {
            // getChildAt(wearAt) treats the adapter position as the child index, which holds only
            // while the list shows from its first row.
            tap(listView.getChildAt(wearAt).findViewById(R.id.remind_list_item_switch_ssv));
            assertTrue("switched off", AppStart.until(() -> alarmOf(alarms, wear.getId()) == null));
        }
        tap(listView.getChildAt(wearAt).findViewById(R.id.remind_list_item_switch_ssv));
        assertTrue("switched on and scheduled", AppStart.until(() -> alarmOf(alarms, wear.getId()) != null));
        assertEquals(24 * 3600 * 1000L, alarmOf(alarms, wear.getId()).getIntervalMs());

        // Opening the row must start RemindInfoActivity with the wear name filled in and its
        // switch on.
        listView.performItemClick(listView.getChildAt(wearAt), wearAt, wearAt);
        Activity info = AppStart.next(list);
        assertTrue(info instanceof RemindInfoActivity);
        assertEquals(list.getString(R.string.editRemind_button_wear),
                ((EditText) info.findViewById(R.id.remind_info_name_et)).getText().toString());
        SlideSwitchView onOff = info.findViewById(R.id.remind_info_switch_ssv);
        assertTrue(onOff.getState());
        onOff.setState(false);
        AppStart.screenshot(info, "remind-info");
        // Saving with the switch off must close the screen, store enable as 2 and cancel the
        // alarm, as the checks below show.
        info.findViewById(R.id.remind_info_save_btn).performClick();
        assertTrue(info.isFinishing());

        main.findViewById(R.id.more_remind_tv).performClick();
        Activity again = AppStart.next(main);
        assertEquals(2, ((RemindEvent) ((ListView) again.findViewById(R.id.remind_list_lv)).getAdapter().getItem(wearAt)).getEnable());
        assertEquals("switched off on the edit screen, the alarm is gone", null, alarmOf(alarms, wear.getId()));
    }

    @Test
    public void customRemindersThatArePastAreSwitchedOffWhenOnceAndMovedOnByTheirRepeatOtherwise() throws Exception {
        StubServer.Account account = AppStart.storeAccount(server, "13800000005", AppStart.profile(), -1);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        long now = System.currentTimeMillis();
        // Two hours ago, in seconds; both reminders get this time, with repeat 0 for the first and
        // 7 for the second.
        int past = (int) (now / 1000) - 2 * 3600;
        com.wellatec.ifertracker.reminder.RemindDataBaseManager db =
                com.wellatec.ifertracker.reminder.RemindDataBaseManager.getInstance(account.uuid);
        RemindEvent once = new RemindEvent();
        once.setData(now, 6, "once-1", past, 0, 0, 1, "{\"custom_name\":\"Once\",\"remark\":\"\"}");
        RemindEvent weekly = new RemindEvent();
        weekly.setData(now + 1, 6, "weekly-1", past, 7, 0, 1, "{\"custom_name\":\"Weekly\",\"remark\":\"\"}");
        assertTrue(db.createRemindEventAction(once) && db.createRemindEventAction(weekly));

        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_remind_tv).performClick();
        ListView listView = AppStart.next(main).findViewById(R.id.remind_list_lv);
        // The weekly reminder is expected at row 0 and the one-shot at row 1.
        RemindEvent shownWeekly = (RemindEvent) listView.getAdapter().getItem(0);
        RemindEvent shownOnce = (RemindEvent) listView.getAdapter().getItem(1);
        assertEquals(1, shownWeekly.getEnable());
        // Opening the list alone must turn the past one-shot off (enable 2) and leave the weekly
        // one on.
        assertEquals("a past one-shot is switched off", 2, shownOnce.getEnable());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(null, alarmOf(alarms, shownOnce.getId()));
        ShadowAlarmManager.ScheduledAlarm next = alarmOf(alarms, shownWeekly.getId());
        assertNotNull(next);
        assertEquals(7 * 24 * 3600 * 1000L, next.getIntervalMs());
        // Expected next firing: the start time moved seven calendar days on, with seconds and
        // milliseconds set to zero; for example a start at 10:23:45 gives 10:23:00 a week later.
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.setTimeInMillis(past * 1000L);
        expected.add(java.util.Calendar.DAY_OF_MONTH, 7);
        expected.set(java.util.Calendar.SECOND, 0);
        expected.set(java.util.Calendar.MILLISECOND, 0);
        // Only the milliseconds are cut from the trigger, so the alarm must also fall on a whole
        // minute to match.
        assertEquals("seven days on, at its own time of day", expected.getTimeInMillis(), next.getTriggerAtMs() / 1000 * 1000);
    }

    @Test
    public void aRepeatingCustomReminderKeepsTheDaysOfItsSchedule() throws Exception {
        StubServer.Account account = AppStart.storeAccount(server, "13800000006", AppStart.profile(), -1);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        long now = System.currentTimeMillis();
        // Three days ago, so the next firing is the start plus seven days, four days from now, not
        // seven days from now.
        int past = (int) (now / 1000) - 3 * 24 * 3600;
        RemindEvent weekly = new RemindEvent();
        weekly.setData(now, 6, "weekly-2", past, 7, 0, 1, "{\"custom_name\":\"Weekly\",\"remark\":\"\"}");
        assertTrue(com.wellatec.ifertracker.reminder.RemindDataBaseManager.getInstance(account.uuid).createRemindEventAction(weekly));

        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_remind_tv).performClick();
        ListView listView = AppStart.next(main).findViewById(R.id.remind_list_lv);
        RemindEvent shown = (RemindEvent) listView.getAdapter().getItem(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarmOf(alarms, shown.getId());
        assertNotNull(next);
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.setTimeInMillis(past * 1000L);
        expected.add(java.util.Calendar.DAY_OF_MONTH, 7);
        expected.set(java.util.Calendar.SECOND, 0);
        expected.set(java.util.Calendar.MILLISECOND, 0);
        assertEquals("a week after its start three days ago", expected.getTimeInMillis(), next.getTriggerAtMs() / 1000 * 1000);
    }

    @Test
    public void aTwiceMonthlyReminderFiresOnceOnTheNearerDateAndItsFiringSetsTheNext() throws Exception {
        StubServer.Account account = AppStart.storeAccount(server, "13800000007", AppStart.profile(), -1);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        RemindEvent battery = new RemindEvent();
        // A type 5 entry whose time is 32,400 seconds, 9:00, with repeat 2; the list gives it its
        // own id, so it is found below by uuid.
        battery.setData(System.currentTimeMillis(), 5, "battery-1", 9 * 3600, 2, 0, 1, "{}");
        assertTrue(com.wellatec.ifertracker.reminder.RemindDataBaseManager.getInstance(account.uuid).createRemindEventAction(battery));

        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_remind_tv).performClick();
        ListView listView = AppStart.next(main).findViewById(R.id.remind_list_lv);
        // Stays -1 when no row holds the uuid, and then no alarm matches.
        int id = -1;
        for (int n = 0; n < listView.getAdapter().getCount(); n++) {
            RemindEvent shown = (RemindEvent) listView.getAdapter().getItem(n);
            if ("battery-1".equals(shown.getUuid())) {
                id = shown.getId();
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(alarms, id);
        assertNotNull(alarm);
        assertEquals("months differ in length, so no fixed interval", 0, alarm.getIntervalMs());
        // Minutes are compared, so seconds and milliseconds of the trigger are ignored.
        assertEquals("the nearer of the next 1st and 15th at 9:00", Math.min(nextAtNine(1), nextAtNine(15)),
                alarm.getTriggerAtMs() / 60000 * 60000);

        // The alarm goes off: it is gone, the notification shows and the next date is set.
        ((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id));
        // The old alarm was cancelled just before firing, so any alarm found now was set by the
        // firing itself.
        assertNotNull("the firing sets the next alarm", alarmOf(alarms, id));
    }

    /**
     * Returns the next 9:00 on the given day of the month: this month's date when it is still
     * ahead, otherwise next month's; on the 20th, day 15 gives the 15th of next month and day 1
     * the 1st of next month.
     */
    private static long nextAtNine(int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 9);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        // A time equal to now counts as passed, matching an alarm that must lie in the future.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(java.util.Calendar.MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** A finger's tap on the switch. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Centre of the view in screen coordinates; a view at (100, 200) of size 80 by 40 gives
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events use the same point 10 ms apart, so the view sees no movement between down
        // and up.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent has the given request code and a saved
     * intent with the REMIND_CLOCK action, or null when none matches; alarms without a
     * PendingIntent are skipped.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmOf(ShadowAlarmManager alarms, int id) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            PendingIntent operation = a.operation;
            if (operation != null && shadowOf(operation).getRequestCode() == id
                    && "REMIND_CLOCK".equals(shadowOf(operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Opens the add screen from the list, fills it in through its pickers and saves. */
    private static void add(Activity list, String name, String remark, long at, int repeatIndex, boolean enabled) throws Exception {
        list.findViewById(R.id.remind_add_iv).performClick();
        Activity add = AppStart.next(list);
        ((EditText) add.findViewById(R.id.remind_add_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.remind_add_et)).setText(remark);
        add.findViewById(R.id.remind_add_time_rl).performClick();
        // The latest dialog is cast to i, given the target time and dismissed; the looper is then
        // idled so work posted on dismissal runs.
        i timePicker = (i) ShadowDialog.getLatestDialog();
        timePicker.setTime(new Date(at));
        timePicker.dismiss();
        ShadowLooper.idleMainLooper();
        Thread.sleep(600);
        add.findViewById(R.id.remind_add_repeat_rl).performClick();
        // The repeat dialog is cast to c_2, the given index is selected, and the button labelled
        // with the platform OK string is clicked through click.
        c_2<?> repeatPicker = (c_2<?>) ShadowDialog.getLatestDialog();
        repeatPicker.setSelectItem(repeatIndex);
        click(repeatPicker, add.getString(android.R.string.ok));
        ((SlideSwitchView) add.findViewById(R.id.remind_add_switch_ssv)).setState(enabled);
        AppStart.screenshot(add, "remind-add");
        Thread.sleep(600);
        add.findViewById(R.id.remind_add_save_btn).performClick();
        // The add screen must finish on save; a failed save that leaves it open fails here.
        assertTrue("saved and closed", add.isFinishing());
    }

    /**
     * Finds the first visible view in the dialog's window whose text equals the given text and
     * clicks it, failing with that text when none exists.
     */
    static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /**
     * Depth-first search that returns the first match in child order, or null.
     */
    private static View find(View view, String text) {
        // isShown also requires every ancestor to be visible, so hidden views with the same text
        // are passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                View found = find(((ViewGroup) view).getChildAt(n), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
