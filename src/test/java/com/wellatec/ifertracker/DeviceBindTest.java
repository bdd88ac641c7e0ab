/*
 * Robolectric tests that drive device binding through the app's own screens, against a local stub
 * server and a simulated thermometer. setUp starts the server and creates a thermometer with a
 * fixed serial and address. tearDown then disconnects the thermometer, closes the app's screens
 * and stops the server. The first test goes from the main screen's device tab to search, the
 * device list and the bind-success screen, then checks the stored serial, firmware and model, the
 * battery icon and unbinding. The second test checks the search screen's status text when
 * Bluetooth is off, and openSearch is the path both tests share.
 */
package com.wellatec.ifertracker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.device.BindSuccessActivity;
import com.wellatec.ifertracker.ui.device.ChooseDeviceActivity;
import com.wellatec.ifertracker.ui.device.SearchDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubdevice.Thermometer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    private StubServer server;
    private Thermometer thermometer;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Port 0 leaves the port free; the app is launched with the address read back through
        // baseUrl().
        server.start(0);
        // The serial given here is what the assertions later expect after "SN: " and in the stored
        // preferences.
        thermometer = new Thermometer("A123456", "C0:11:22:33:44:55");
    }

    @After
    public void tearDown() {
        // The thermometer is disconnected and the app's screens closed before the server stops, so
        // nothing the app does while closing reaches a stopped server.
        thermometer.disconnect();
        AppStart.closeAll();
        server.stop();
    }

    @Test
    public void theThermometerFoundFromTheDeviceTabIsBoundShownWithItsBatteryAndUnbound() throws Exception {
        // Bluetooth is on here, so the search screen goes on to scan rather than showing the off
        // message the second test checks.
        AppStart.bluetooth(true);
        // The returned uuid is the key every DevicePreferences read below uses.
        String uuid = AppStart.storeAccount(server, "13800000061", AppStart.profile(), -1).uuid;
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        Activity search = openSearch(main);

        // Its advertisements come again and again while the search screen closes: one list screen opens.
        thermometer.advertise();
        thermometer.advertise();
        // Runs the main-thread work the advertisements queued, so the search screen has reacted
        // before its next started screen is taken.
        ShadowLooper.idleMainLooper();
        Activity choose = AppStart.next(search);
        assertTrue(choose instanceof ChooseDeviceActivity);
        // Drains every further start the search screen queued; any second start of
        // ChooseDeviceActivity fails here, which is how one list screen is checked.
        for (Intent more; (more = shadowOf(search).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(search, ChooseDeviceActivity.class), more.getComponent());
        }
        ListView list = choose.findViewById(R.id.bind_device_back_choose_lv);
        // Makes the ListView build its item views, without which getChildAt(0) has nothing to
        // return.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.device_choose_lv_item_container).performClick();
        ShadowLooper.idleMainLooper();
        Activity success = AppStart.next(choose);
        assertTrue(success instanceof BindSuccessActivity);
        assertEquals("SN: A123456", ((TextView) success.findViewById(R.id.bind_success_sn_tv)).getText().toString());
        // Binding has already stored the serial under the account's uuid by the time the success
        // screen shows.
        assertEquals("A123456", DevicePreferences.getSN(uuid));

        success.findViewById(R.id.bind_success_know_tv).performClick();
        // Firmware and model are read after the success screen is dismissed, so the test polls
        // until the firmware revision is stored before checking the model.
        AppStart.until(() -> "01.00".equals(DevicePreferences.getFirmRev(uuid)));
        assertEquals("0002", DevicePreferences.getModelNum(uuid));
        assertEquals("SN: A123456", ((TextView) main.findViewById(R.id.tv_syn_sn)).getText().toString());
        // The device's real-time frames carry its battery, which the device tab shows.
        thermometer.measure((int) (System.currentTimeMillis() / 1000), 36500, 31000);
        ShadowLooper.idleMainLooper();
        ImageView battery = main.findViewById(R.id.battery_iv);
        // getCreatedFromResId tells which drawable resource the icon was set from, so the exact
        // battery level image is compared.
        assertEquals(R.drawable.ifert_icon_power_1, shadowOf(battery.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.tv_unbind).performClick();
        // Clicking this dialog button carries the unbind out, as the cleared serial and the closed
        // connection below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_center_cancel_tv).performClick();
        ShadowLooper.idleMainLooper();
        // After unbinding the stored serial is the empty string rather than the old value.
        assertEquals("", DevicePreferences.getSN(uuid));
        assertFalse(thermometer.isConnected());
    }

    @Test
    public void withBluetoothOffTheSearchScreenSaysSo() throws Exception {
        // With Bluetooth off the search screen shows a status message instead of scanning.
        AppStart.bluetooth(false);
        AppStart.storeAccount(server, "13800000062", AppStart.profile(), -1);
        Activity search = openSearch(AppStart.next(AppStart.launch(server.baseUrl())));
        // The expected text comes from the app's resources, so the check holds in any locale.
        assertEquals(search.getString(R.string.search_status_close_bluetooth),
                ((TextView) search.findViewById(R.id.bind_device_search_tv)).getText().toString());
    }

    /** The device tab's bind entry, as the user takes it on the main screen. */
    private static Activity openSearch(Activity main) {
        // The caller must pass the screen that followed the splash; anything else fails here.
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.main_ifert_rb).performClick();
        // Lets the tab switch finish so the bind entry on the device tab is in place before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_tv).performClick();
        // The search screen is the activity the bind entry started.
        Activity search = AppStart.next(main);
        assertTrue(search instanceof SearchDeviceActivity);
        return search;
    }
}
