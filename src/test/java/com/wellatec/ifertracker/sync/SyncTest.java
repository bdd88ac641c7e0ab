package com.wellatec.ifertracker.sync;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.StoredAccount;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.prefs.DevicePreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.upload.UploadedDataActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataFailActivity;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.meldarix.array.date.DateUtils;
import android.widget.TextView;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubdevice.Thermometer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private StubServer server;
    private Thermometer thermometer;
    private String uuid;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        thermometer = new Thermometer("A123456", "C0:11:22:33:44:55");
        AppStart.bluetooth(true);
        AppStart.prepare(server.baseUrl());
        uuid = StoredAccount.signIn(server, "13800000000", "secret1").uuid;
        DevicePreferences.setSN(uuid, thermometer.sn);
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        // An earlier run stored one cycle, started ten days ago.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, -10);
        int zone = TimeZone.getDefault().getOffset(start.getTimeInMillis()) / 1000;
        CycleDbManager.getInstance(uuid).clean();
        BbtDbManager.getInstance(uuid).clean();
        CycleDbManager.getInstance(uuid).insertCycleEntity(new UserCycleEntity((int) (start.getTimeInMillis() / 1000),
                zone, "1", 28, 5, 10, 14, 15, 0, 0, 0, (int) (System.currentTimeMillis() / 1000)));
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

    @Test
    public void threeNightsOnTheThermometerBecomeDailyTemperaturesOnTheServerAndHome() throws Exception {
        int[] wakes = nights(3);
        MainActivity main = (MainActivity) AppStart.next(AppStart.launch(server.baseUrl()));
        Activity uploading = connect(main);
        assertTrue(uploading instanceof UploadingDataActivity);
        AppStart.screenshot(uploading, "sync-uploading");

        await(() -> shadowOf(uploading).peekNextStartedActivity() != null);
        Activity uploaded = AppStart.next(uploading);
        assertTrue(uploaded instanceof UploadedDataActivity);
        assertTrue(thermometer.records.isEmpty());
        // One daily temperature a night in cbbt.db, for the day each night ended, rising with the readings.
        List<UserBbtEntity> days = BbtDbManager.getInstance(uuid).queryBbtListByRange(wakes[0] - 86400, wakes[2] + 86400);
        assertEquals(3, days.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(DateUtils.getTimeAt0000(wakes[i]), days.get(i).getTime());
        }
        assertTrue(days.get(0).getV1() < days.get(1).getV1() && days.get(1).getV1() < days.get(2).getV1());
        // The upload screen shows today's temperature, the last of them.
        assertEquals(CommonUtils.getTemperature3(days.get(2).getV1(), true, uploaded),
                ((TextView) uploaded.findViewById(R.id.tv_temperature)).getText().toString());
        AppStart.screenshot(uploaded, "sync-uploaded");
        // The server holds the nights' temperatures and the daily ones.
        StubServer.Account account = server.accounts.get(uuid);
        assertEquals(3, account.dbbt.size());
        assertEquals(3, account.cbbt.size());
        assertEquals(days.get(2).getV1(), account.cbbt.lastEntry().getValue().getIntValue("value"));

        uploaded.findViewById(R.id.tv_know).performClick();
        ShadowLooper.idleMainLooper();
        AppStart.screenshot(main, "sync-home");
    }

    @Test
    public void aTransferTheThermometerBreaksOffEndsOnTheFailScreen() throws Exception {
        nights(3);
        Activity uploading = connect((MainActivity) AppStart.next(AppStart.launch(server.baseUrl())));
        thermometer.disconnect();
        ShadowLooper.idleMainLooper();
        Activity fail = AppStart.next(uploading);
        assertTrue(fail instanceof UploadingDataFailActivity);
        AppStart.screenshot(fail, "sync-fail");
    }

    /** Lets the home screen find the bound thermometer; returns the upload screen the main screen opens. */
    private Activity connect(MainActivity main) throws InterruptedException {
        await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        thermometer.advertise();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppStart.next(main);
    }

    /** Nights of readings, one each half minute for four hours, the last ending two minutes ago; returns their ends. */
    private int[] nights(int n) {
        int[] ends = new int[n];
        int last = (int) (System.currentTimeMillis() / 1000) - 120;
        for (int night = 0; night < n; night++) {
            ends[night] = last - 86400 * (n - 1 - night);
            int start = ends[night] - 30 * 479;
            for (int m = 0; m < 480; m++) {
                thermometer.records.add(new int[]{start + 30 * m, 36200 + 150 * night + (m % 7) * 10, 31000});
            }
        }
        return ends;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
