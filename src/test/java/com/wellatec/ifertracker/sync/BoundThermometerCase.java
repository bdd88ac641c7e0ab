/*
 * Base class for the sync and firmware tests. setUp starts a stub server, creates a thermometer
 * with a serial and a Bluetooth address, turns Bluetooth on, prepares the app, stores an account
 * and saves the thermometer's serial under that account's uuid. It also declares BLE support and
 * enables the network location provider. Subclasses then launch the app and drive the device side
 * with offerFirmware, connect and nights. tearDown disconnects the thermometer before closing the
 * app's screens and stopping the server.
 */
package com.wellatec.ifertracker.sync;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import com.wellatec.ifertracker.R;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubdevice.Thermometer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stored account with the thermometer bound, the server replacement and the thermometer stand-in; each test class
 * runs in its own process, as the app's singletons keep the connection they made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoundThermometerCase {
    protected StubServer server;
    protected Thermometer thermometer;
    protected String uuid;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        thermometer = new Thermometer("A123456", "C0:11:22:33:44:55");
        AppStart.bluetooth(true);
        AppStart.prepare(server.baseUrl());
        // An earlier run stored one cycle, started ten days ago.
        uuid = AppStart.storeAccount(server, "13800000000", AppStart.profile(), 10).uuid;
        DevicePreferences.setSN(uuid, thermometer.sn);
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        thermometer.disconnect();
        AppStart.closeAll();
        server.stop();
    }

    /** Puts firmware 01.01.00 for the thermometer's model and hardware on the server; returns its image. */
    protected byte[] publishFirmware() {
        // The fixed seed 7 gives the same 1500 bytes on every run, so a test can compare the image
        // the thermometer receives with the returned array.
        byte[] bin = new byte[1500];
        new Random(7).nextBytes(bin);
        // The firmware name thermometer_010100 is the file offerFirmware looks for under the
        // firmware directory to know the first sync downloaded it.
        JSONObject entry = new JSONObject().fluentPut("firmware_name", "thermometer_010100")
                .fluentPut("firmware_version", "01.01.00").fluentPut("device_type", new JSONArray().fluentAdd("0002"))
                .fluentPut("OID", new JSONArray().fluentAdd("1")).fluentPut("support_hardware", new JSONArray().fluentAdd("01.10"));
        server.publishFirmware(entry, bin);
        return bin;
    }

    /**
     * The first sync after the start fetches the firmware the server offers; the next one offers it, and its confirm
     * button opens the update screen.
     */
    protected UploadFirmwareActivity offerFirmware() throws Exception {
        MainActivity main = (MainActivity) AppStart.next(AppStart.launch(server.baseUrl()));
        // At most two syncs run, and the loop stops once the offer dialog is shown. The first sync
        // follows the launch by itself; only the second is started through the device tab's sync
        // button.
        for (int sync = 0; sync < 2 && offer(main) == null; sync++) {
            if (sync > 0) {
                // The device tab's sync button.
                main.findViewById(R.id.main_ifert_rb).performClick();
                ShadowLooper.idleMainLooper();
                main.findViewById(R.id.tv_syn_data).performClick();
            }
            // Each sync gets one new record from ten minutes ago, so the thermometer always has
            // something to transfer.
            thermometer.records.add(new int[]{(int) (System.currentTimeMillis() / 1000) - 600, 36500, 31000});
            // The thermometer advertises only after the app has registered a BLE scan callback.
            AppStart.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
            thermometer.advertise();
            // The firmware check runs two seconds after the transfer.
            File bin = new File(StoragePaths.FIRMWARE_DIR + "thermometer_010100.bin");
            boolean first = sync == 0;
            // Polls for up to 60 seconds, idling the main looper 100 ms per round. The first round
            // can also end early: once the records are taken and the firmware file exists, the
            // download is done and the offer is left to the next sync.
            for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && offer(main) == null
                    && !(first && thermometer.records.isEmpty() && bin.exists()); ) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // With no offer yet, the thermometer is disconnected and the looper idled, so the
            // second sync starts from a disconnected device.
            if (offer(main) == null) {
                thermometer.disconnect();
                ShadowLooper.idleMainLooper();
            }
        }
        Dialog offer = offer(main);
        assertTrue(offer != null && offer.isShowing());
        // The confirm button has the id personal_center_cancel_tv; checking its label makes sure
        // the tap lands on confirm.
        TextView confirm = offer.findViewById(R.id.personal_center_cancel_tv);
        assertEquals(main.getString(R.string.button_confirm), confirm.getText().toString());
        AppStart.screenshot(main, "firmware-offer");
        confirm.performClick();
        Activity upload = AppStart.next(main);
        assertTrue(upload instanceof UploadFirmwareActivity);
        AppStart.screenshot(upload, "firmware-upload");
        return (UploadFirmwareActivity) upload;
    }

    /** The dialog offering the firmware update, once shown. */
    private static Dialog offer(Activity main) {
        // Only the latest dialog is looked at. It counts as the offer when its title view's text
        // equals notice_upgrade_body; any other dialog, or none, gives null.
        Dialog latest = ShadowDialog.getLatestDialog();
        TextView body = latest == null ? null : latest.findViewById(R.id.personal_center_title_tv);
        return body != null && main.getString(R.string.notice_upgrade_body).contentEquals(body.getText()) ? latest : null;
    }

    /** Lets the home screen find the bound thermometer; returns the upload screen the main screen opens. */
    protected Activity connect(MainActivity main) throws InterruptedException {
        // Waits until the app scans before advertising, as offerFirmware does.
        AppStart.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        thermometer.advertise();
        // The screen the main activity starts after the connection is taken with AppStart.next and
        // returned.
        AppStart.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppStart.next(main);
    }

    /**
     * Nights of readings, one each half minute for four hours, the last ending two minutes ago, or at 17:59 when
     * that night would cross 18:00, where the app's sleep range starts a new day; returns their ends.
     */
    protected int[] nights(int n) {
        // Each night has 480 readings 30 s apart, so it starts 30 * 479 = 14370 s before its end.
        // local is the end's second of the local day. If a night ends at or after 18:00 but starts
        // before it, last moves to 17:59. For an end at 18:10 (local 65400), last drops by 65400 -
        // 64800 + 60 = 660 s.
        int[] ends = new int[n];
        long now = System.currentTimeMillis();
        int last = (int) (now / 1000) - 120;
        int local = Math.floorMod(last + java.util.TimeZone.getDefault().getOffset(now) / 1000, 86400);
        if (local >= 18 * 3600 && local - 30 * 479 < 18 * 3600) {
            last -= local - 18 * 3600 + 60;
        }
        for (int night = 0; night < n; night++) {
            // Nights are one day apart, oldest first, so ends[n - 1] is the latest.
            ends[night] = last - 86400 * (n - 1 - night);
            int start = ends[night] - 30 * 479;
            for (int m = 0; m < 480; m++) {
                // Each night's readings start 150 higher than the night before, plus a step of 0
                // to 60 repeating every seven readings, so every later night reads higher.
                thermometer.records.add(new int[]{start + 30 * m, 36200 + 150 * night + (m % 7) * 10, 31000});
            }
        }
        return ends;
    }
}
