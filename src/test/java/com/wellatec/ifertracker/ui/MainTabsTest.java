/*
 * Drives the main screen end to end under Robolectric against a StubServer. Each test gets a fresh
 * server and a stored account from storeAccount, launches the app through AppStart, and then acts
 * on the shared activity field. The test first taps through the guide overlay and waits for
 * today's card. It then switches tabs through tab, which checks that exactly one tab fragment is
 * visible, and follows each started screen through nextStarted and open. Screenshots are written
 * only in native graphics mode, so the same run also works without images.
 */
package com.wellatec.ifertracker.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.constants.FragmentTags;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.chart.ChartVerticalFragment;
import com.wellatec.ifertracker.ui.chart.MyCycleFragment;
import com.wellatec.ifertracker.ui.device.SearchDeviceActivity;
import com.wellatec.ifertracker.ui.home.CycleFragment;
import com.wellatec.ifertracker.ui.home.DeviceFragment;
import com.wellatec.ifertracker.ui.home.HomeFragment;
import com.wellatec.ifertracker.ui.home.MoreFragment;
import com.wellatec.ifertracker.ui.more.helpcenter.center.HelpCenterActivity;
import com.wellatec.ifertracker.ui.more.latestevents.LatestActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.center.PersonalCenterActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeActivity;
import com.wellatec.ifertracker.ui.more.settings.SettingActivity;
import com.wellatec.ifertracker.ui.remind.RemindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, from the start with a stored account: the guide, today's home card, the four tabs, the bind
 * button and each More entry. Run with -Drobolectric.graphicsMode=NATIVE to get a screenshot of each under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Created anew for each test in storeAccount and stopped in stopServer, so no server state
     * carries over from one test to the next; the app reaches it only through baseUrl().
     */
    private StubServer server;
    /**
     * Set by the test right after launch and read by tab, nextStarted and open, so those helpers
     * may only be called once it holds the running MainActivity.
     */
    private MainActivity activity;

    @Before
    public void storeAccount() throws Exception {
        server = new StubServer();
        server.start(0);
        // An earlier run of the app, with its permissions, stored the account, the profile and one cycle started two
        // days ago: today is its third day, inside the five-day period. The guide was not shown yet.
        AppStart.prepare(server.baseUrl());
        AppStart.storeAccount(server, "13800000081", new PersonalCenterBean("Ann", 0, "", "", -1, 160, 50,
                5, 28, 1, 0, 0, 0, 0, ""), 2);
        // Writing false here is what makes the launched main screen lay the guide over home; the
        // loop in the test ends once the app has written true.
        AppPreferences.saveShowGuidancePageState_1_2_3_4(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fromTheStartEachTabShowsItsScreenAndEachEntryOpensItsScreen() throws Exception {
        // AppStart.next returns the activity the splash screen started; the cast fails the test at
        // once if that is not MainActivity.
        activity = (MainActivity) AppStart.next(AppStart.launch(server.baseUrl()));
        assertEquals(3, activity.getIntent().getIntExtra("from_flag", 0));
        // Home is found by its container id rather than by tag, and the same instance is kept so
        // its visibility can be checked again after the other tabs.
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.main_content_fy);
        assertTrue(home.isVisible());

        // The first start lays the guide over the home screen; each tap moves on, the last one ends it.
        for (int i = 0; i < 10 && !AppPreferences.getShowGuidancePageState_1_2_3_4(); i++) {
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                if (window instanceof RelativeLayout) {
                    window.performClick();
                }
            }
            idle();
        }
        assertTrue(AppPreferences.getShowGuidancePageState_1_2_3_4());

        // After the guide the stored cycle is loaded: today's card reads the third period day.
        // The cycles are read on a worker thread; the card is filled when it is done.
        String expected = activity.getString(R.string.daily_attribute_periodDay_in, 3);
        // The card is read twice in the condition because todayCardDay gives null while no pager
        // page sits at the scroll offset yet.
        AppStart.until(() -> todayCardDay(home) != null && expected.contentEquals(todayCardDay(home).getText()));
        TextView dayText = todayCardDay(home);
        // The null check turns a missing card into an assertion failure with a readable message
        // rather than a NullPointerException.
        assertEquals(expected, dayText == null ? null : dayText.getText().toString());
        screenshot(activity, "tabs-home");

        Fragment cycle = tab(R.id.main_cycle_rb, FragmentTags.CYCLE_TAG, "tabs-cycle");
        assertTrue(cycle instanceof CycleFragment);
        // The cycle tab holds its chart and its own cycle list as child fragments, so they are
        // found through its child fragment manager, not the activity's.
        assertTrue(cycle.getChildFragmentManager().findFragmentById(R.id.cycle_chart_fl) instanceof ChartVerticalFragment);
        assertTrue(cycle.getChildFragmentManager().findFragmentById(R.id.cycle_my_fl) instanceof MyCycleFragment);

        Fragment device = tab(R.id.main_ifert_rb, FragmentTags.DEVICE_TAG, "tabs-device");
        assertTrue(device instanceof DeviceFragment);
        device.getView().findViewById(R.id.device_bind_tv).performClick();
        // nextStarted skips started intents that name no component, so this checks the first real
        // screen the bind button opened.
        assertEquals(SearchDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());

        Fragment more = tab(R.id.main_more_rb, FragmentTags.MORE_TAG, "tabs-more");
        assertTrue(more instanceof MoreFragment);
        // entries and screens are paired by index: the n-th button must start the n-th activity,
        // so both arrays must keep the same order.
        int[] entries = {R.id.more_personal_center_tv, R.id.more_remind_tv, R.id.more_latest_tv,
                R.id.more_pregnancy_knowledge_tv, R.id.more_help_center_tv, R.id.more_setting_tv};
        List<Class<? extends Activity>> screens = Arrays.asList(PersonalCenterActivity.class, RemindActivity.class, LatestActivity.class,
                PregnancyKnowledgeActivity.class, HelpCenterActivity.class, SettingActivity.class);
        for (int i = 0; i < entries.length; i++) {
            more.getView().findViewById(entries[i]).performClick();
            // open takes the started intent off the queue, so each entry is checked against
            // exactly the activity its own tap started.
            open(screens.get(i));
        }

        activity.findViewById(R.id.main_home_rb).performClick();
        idle();
        // Going back to home must show the same home instance found at the start and hide the more
        // tab again.
        assertTrue(home.isVisible() && !more.isVisible());
    }

    /** Checks the tab's button, then returns the fragment shown under the tag, which must be the only one visible. */
    private Fragment tab(int buttonId, String tag, String screenshot) throws IOException {
        activity.findViewById(buttonId).performClick();
        // Runs the main looper one second ahead, so work the click posts, even with a short delay,
        // has run before the fragment is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment shown = activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(shown.isVisible());
        // A tag with no fragment yet, such as a tab never opened, counts as hidden; the tag is the
        // assertion message, so a failure names the tab that is still visible.
        for (String other : new String[]{FragmentTags.HOME_TAG, FragmentTags.CYCLE_TAG, FragmentTags.DEVICE_TAG, FragmentTags.MORE_TAG}) {
            Fragment f = activity.getFragmentManager().findFragmentByTag(other);
            assertTrue(other, f == null || f == shown || !f.isVisible());
        }
        screenshot(activity, screenshot);
        return shown;
    }

    /** The next activity the main screen started (its other intents name no component). */
    private Intent nextStarted() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Started intents without a component are dropped until one naming an activity class comes
        // up; running out gives null and fails the assertion below.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** Opens the screen that the main screen started last, which must be the given one, and closes it again. */
    private void open(Class<? extends Activity> screen) throws IOException {
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and making it visible, using
        // the very intent the main screen sent, so its extras reach it.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, started).setup();
        idle();
        assertTrue(opened.get().getWindow().getDecorView().isShown());
        screenshot(opened.get(), "tabs-" + screen.getSimpleName());
        // Tearing each screen down before the next entry keeps only one opened screen alive at a
        // time.
        opened.pause().stop().destroy();
    }

    /** Saves what the activity shows under target/screens when run with -Drobolectric.graphicsMode=NATIVE. */
    private static void screenshot(Activity shown, String name) throws IOException {
        // In every other graphics mode nothing is written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            AppStart.screenshot(shown, name);
        }
    }

    /** The day line of the date pager's current page, the one it opens on: today. */
    private static TextView todayCardDay(HomeFragment home) {
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.day_status_date_cvp);
        // The pager also keeps neighbouring pages as children. The page on screen is the one whose
        // left edge equals the scroll offset: with pages at 0, 1080 and 2160 and scrollX 1080, it
        // is the middle one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.day_status_info_center_tv) != null) {
                return (TextView) page.findViewById(R.id.day_status_info_center_tv);
            }
        }
        // null while no laid-out page sits at the scroll offset or it has no day line; the caller
        // treats that as not ready yet.
        return null;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper.
        ShadowLooper.idleMainLooper();
    }
}
