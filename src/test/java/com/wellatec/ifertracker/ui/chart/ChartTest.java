/*
 * Robolectric tests of the cycle tab's BBT chart, checked through the indicator text, the day
 * panel and static axis values, on a stub server account whose two stored 28-day cycles make today
 * day 26 of the second. Every test first calls `openCycleTab`, which starts the server, stores the
 * cycles, launches the app and waits until the indicator shows a value. The tests then follow the
 * landscape screen, the midline and unit settings, the colour print with its cycle picker, and the
 * black-and-white print with its save to the gallery. The `find` helper locates views inside
 * dialogs by type and, optionally, by text.
 */
package com.wellatec.ifertracker.ui.chart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.PrintChartBlackAndWhiteActivity;
import com.wellatec.ifertracker.PrintChartColoursActivity;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.entity.BbtChartView;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.IntBinaryOperator;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BBT chart of the cycle tab, its landscape screen, the midline and unit settings, and the printed cycle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChartTest {

    /** Two 28-day cycles: 36.30 C (+0.05 in the second) up to day 15, 0.40 C higher after it. */
    private static final IntBinaryOperator TWO_LEVELS = (cycle, day) -> 36300 + (day > 14 ? 400 : 0) + cycle * 50;

    /**
     * Set by `openCycleTab`, and stopped by `tearDown` once the activities are closed.
     */
    private StubServer server;

    @After
    public void tearDown() {
        AppStart.closeAll();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts with a stored account whose cycles are in cycle.db and cbbt.db, and opens the cycle tab. */
    private MainActivity openCycleTab(IntBinaryOperator temperature) throws Exception {
        server = new StubServer();
        server.start(0);
        StubServer.Account account = AppStart.storeAccount(server, "13800000011", AppStart.profile(), -1);
        // Temperatures are given in thousandths of a degree Celsius, per cycle index and day, and
        // 0 stands for a day without a reading.
        AppStart.storeCycles(account.uuid, new int[]{28, 28}, temperature);
        Activity splash = AppStart.launch(server.baseUrl());
        // A returning user has seen the home guide.
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        MainActivity main = (MainActivity) AppStart.next(splash);
        AppStart.until(() -> !main.flagEnabled);
        main.findViewById(R.id.main_cycle_rb).performClick();
        // `marker` returns "" before the tab is shown and "--" for no data; neither matches digits
        // and dots, so the wait ends only once a reading is displayed.
        AppStart.until(() -> marker(main).matches("[0-9.]+"));
        return main;
    }

    private static String marker(Activity activity) {
        TextView value = activity.findViewById(R.id.tvIndicator_value1);
        // A missing view gives "", so callers can poll before the chart has been inflated.
        return value == null ? "" : value.getText().toString();
    }

    @Test
    public void theCycleTabAndTheLandscapeChartShowTheStoredCycleTemperatures() throws Exception {
        MainActivity main = openCycleTab(TWO_LEVELS);
        // Today is day 26 of the second cycle: 36.30 + 0.40 + 0.05.
        assertEquals("36.75", marker(main));
        // The day panel under the chart shows the selected day, today, too.
        assertEquals("36.75°C", ((TextView) main.findViewById(R.id.base_temp)).getText().toString());
        // The one finished cycle gives the averages and ranges, in whole and tenth days.
        assertEquals("28.0 days", ((TextView) main.findViewById(R.id.average_cycle)).getText().toString());
        assertEquals("Cycle length: 28 to 28 days", ((TextView) main.findViewById(R.id.cycle_range)).getText().toString());
        AppStart.screenshot(main, "chart-cycle-tab");

        main.findViewById(R.id.change_screen).performClick();
        Activity landscape = AppStart.next(main);
        assertTrue(landscape instanceof ChartHorizontalActivity);
        // The landscape screen first shows "--" until its data loads.
        AppStart.until(() -> !"--".equals(marker(landscape)));
        assertEquals("36.75", marker(landscape));
        assertEquals("36.75°C", ((TextView) landscape.findViewById(R.id.base_temp)).getText().toString());
        AppStart.screenshot(landscape, "chart-landscape");
    }

    @Test
    public void theMidlineAndTheUnitSetInTheSettingsChangeWhatTheChartDraws() throws Exception {
        MainActivity main = openCycleTab(TWO_LEVELS);
        // `axisMinY` is a static field, so it holds whatever the last drawn chart set.
        assertEquals(35.8f, ChartVerticalFragment.axisMinY, 0.01f);

        main.findViewById(R.id.main_more_rb).performClick();
        AppStart.until(() -> main.findViewById(R.id.more_setting_tv) != null);
        main.findViewById(R.id.more_setting_tv).performClick();
        // Main is paused so that resuming it after the settings changes runs its resume path with
        // the new midline and unit.
        AppStart.controllerOf(main).pause();
        Activity settings = AppStart.next(main);
        settings.findViewById(R.id.setting_midline_Rl).performClick();
        Activity midline = AppStart.next(settings);
        midline.findViewById(R.id.midline_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's column is found in the dialog's own window. The value is set by the index
        // of "36.8" among the displayed strings, because the index and the shown value are
        // different things.
        NumberPicker column = find(picker.getWindow().getDecorView(), NumberPicker.class);
        column.setValue(Arrays.asList(column.getDisplayedValues()).indexOf("36.8"));
        // Matches the button whose text is the platform's OK string.
        find(picker.getWindow().getDecorView(), Button.class, android.R.string.ok).performClick();
        midline.finish();

        // Fahrenheit is the left choice of the temperature unit.
        Thread.sleep(600);
        settings.findViewById(R.id.setting_temperature_unit).findViewById(R.id.left_button).performClick();
        settings.finish();
        AppStart.controllerOf(main).resume();
        main.findViewById(R.id.main_cycle_rb).performClick();
        // Any value that doesn't start with "36" means the chart has redrawn in Fahrenheit.
        AppStart.until(() -> !marker(main).startsWith("36"));

        // 36.75 C is 98.15 F; the 36.8 C midline is 98.2 F, the axis starting 1.4 F below it.
        assertEquals("98.15", marker(main));
        // 36.8 × 1.8 + 32 = 98.24, shown as 98.2, and 98.2 − 1.4 = 96.8.
        assertEquals(96.8f, ChartVerticalFragment.axisMinY, 0.1f);
        AppStart.screenshot(main, "chart-fahrenheit");
    }

    @Test
    public void theCycleChosenOnThePrintScreenIsDrawnWithItsDates() throws Exception {
        MainActivity main = openCycleTab(TWO_LEVELS);
        // Nothing in the app starts the print screen; it is opened by its intent with a chart height.
        Intent print = new Intent(main, PrintChartColoursActivity.class)
                .putExtra(PrintChartColoursActivity.EXTRA_CHART_HEIGHT, 1000);
        main.startActivity(print);
        Activity colours = AppStart.next(main);
        TextView range = colours.findViewById(R.id.date_range);
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        // Today is day 26 of the second cycle, so that cycle began 25 days ago.
        long secondStart = System.currentTimeMillis() - 25 * 86400000L;
        assertEquals(day.format(new Date(secondStart)) + " ~ " + colours.getString(R.string.text_today), range.getText().toString());

        colours.findViewById(R.id.select_period).performClick();
        // A configuration change recreates the cycle list with its cycles.
        ActivityController<? extends Activity> selectScreen = AppStart.controllerOf(AppStart.next(colours));
        // The picker is recreated before it is used, so the rows it shows come from its recreated
        // state.
        selectScreen.recreate();
        Activity select = selectScreen.get();
        ListView cycles = select.findViewById(R.id.cycle_list);
        // Robolectric builds no list rows without this, so without it the item click below would
        // have no row to hit.
        shadowOf(cycles).populateItems();
        // Newest first: the first cycle is the second row.
        shadowOf(cycles).performItemClick(1);
        select.findViewById(R.id.ok).performClick();
        // The print screen's result is delivered by hand: the select screen's result code and
        // intent are handed back as the answer to the print screen's pending request.
        shadowOf(colours).receiveResult(shadowOf(colours).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Waits until the range no longer starts with the second cycle's start date.
        AppStart.until(() -> !range.getText().toString().startsWith(day.format(new Date(secondStart))));
        // A 28-day cycle ends on its 28th day.
        long firstStart = secondStart - 28 * 86400000L;
        // Day 1 is the start date and day 28 is 27 days later.
        assertEquals(day.format(new Date(firstStart)) + " ~ " + day.format(new Date(firstStart + 27 * 86400000L)),
                range.getText().toString());
        AppStart.screenshot(colours, "chart-print-colours");
    }

    @Test
    public void daysWithoutAReadingShowTheNoDataMark() throws Exception {
        // Every reading is 0, so no day has data.
        MainActivity main = openCycleTab((cycle, day) -> 0);
        AppStart.until(() -> "--".equals(marker(main)));
        assertEquals("--", marker(main));
    }

    @Test
    public void theBlackAndWhitePrintUsesTheChosenUnit() throws Exception {
        MainActivity main = openCycleTab(TWO_LEVELS);
        // `false` selects Fahrenheit; the card's `tempUnit` of 1 below confirms it.
        UnitPreferences.saveTemperatureUnit(false);
        main.startActivity(new Intent(main, PrintChartBlackAndWhiteActivity.class));
        Activity print = AppStart.next(main);
        ViewGroup cards = print.findViewById(R.id.bbt_card_view_layout);
        assertTrue(cards.getChildAt(0) instanceof BbtChartView);
        // 1: the card's scale and points are in Fahrenheit.
        assertEquals(1, (int) ReflectionHelpers.getField(cards.getChildAt(0), "tempUnit"));
        // The print page is drawn into `photo_view`, so the save below waits until that image
        // exists.
        AppStart.until(() -> print.findViewById(R.id.photo_view) != null
                && ((ImageView) print.findViewById(R.id.photo_view)).getDrawable() != null);
        AppStart.screenshot(print, "chart-print-black-and-white");

        // Saving stores the page in the gallery and says so.
        print.findViewById(R.id.print_save).performClick();
        TextView saved = ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv);
        assertEquals(print.getString(R.string.hint_successSave), saved.getText().toString());
        try (Cursor images = print.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            // Exactly one image in the media store shows that the save wrote a single page.
            assertEquals(1, images.getCount());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, int... text) {
        if (type.isInstance(root) && (text.length == 0
                || ((TextView) root).getText().toString().equals(root.getContext().getString(text[0])))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
