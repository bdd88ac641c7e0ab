/*
 * Exercises the temperature algorithm library under Robolectric with a plain Application. One test
 * feeds two synced nights through BBTLibManager's storage-upload calls. It checks the per-night
 * results passed to the callback and kept by DbbtCache. Another seeds DbbtCache's preferences
 * directly to test merging, and a third runs UciCalculator and then CbbtCalculator on cycles with
 * a clear temperature shift. The last checks MBBTSurface's argument codes. All times are Unix
 * seconds.
 */
package com.wellatec.bbtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.meldarix.array.date.DateUtils;
import com.wellatec.advert.TemperatureEntity;
import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.DBBT_T;
import com.wellatec.bbtalg.mbbt.MBBTSurface;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_CYCLE_START_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtlib.algorithm.cbbt.CbbtCalculator;
import com.wellatec.bbtlib.device.DeviceCallback;
import com.wellatec.bbtlib.device.DeviceInfo;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.bbtlib.prefs.DbbtCache;
import com.wellatec.bbtlib.uci.UciCalculator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The algorithm path: a synced night's readings become that day's BBT (DBBT, cached for upload),
 * and cycle starts with a cycle's temperatures become cycles whose ovulation day the temperatures
 * show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbtAlgorithmTest {

    private static final long DAY = 86400;

    @Test
    public void nightReadingsBecomeDailyBbt() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager must be initialized with the app and a working folder before getInstance is
        // called.
        BBTLibManager.initialize(app, new File(app.getFilesDir(), "alg").getPath());
        BBTLibManager manager = BBTLibManager.getInstance();
        // "user-1" is the key under which DbbtCache later holds the results.
        manager.verifyCapacity("user-1", "token", "http://127.0.0.1/", "key", "secret");
        final ArrayList<RAW_DBBT_T> dbbts = new ArrayList<>();
        // Only the final chronicle callback is needed; SyncCallback supplies empty bodies for all
        // the others.
        manager.setCallback(new SyncCallback() {
            @Override
            public void didFinishedUploadChronicleData(String sn, ArrayList<RAW_DBBT_T> data) {
                dbbts.addAll(data);
            }
        });

        // Two nights from 23:00 to 06:30, every 5 minutes; each starts with three warming readings.
        long midnight = DateUtils.getTodayUnix() - 3 * DAY;
        List<TemperatureEntity> readings = new ArrayList<>();
        int[] night = {36500, 36800};
        for (int n = 0; n < 2; n++) {
            // 23:00 of night n. The inner loop runs in 300 s steps up to 7.5 hours later
            // inclusive, giving 91 readings a night. The first three readings (offsets 0, 300 and
            // 600 s, all below 900) read 35200.
            long from = midnight + n * DAY + 23 * 3600;
            for (long t = from; t <= from + 7 * 3600 + 1800; t += 300) {
                int temp = t < from + 900 ? 35200 : night[n];
                readings.add(new TemperatureEntity((int) t, temp, temp + 150));
            }
        }
        // Progress, data and completion are sent in that order. The results and the cache are
        // checked right after completion, so the calculation finishes before
        // onStorageUploadCompleted returns.
        manager.onStorageUploadProgress("SN1", 1, 0);
        manager.onStorageUploadData("SN1", readings);
        manager.onStorageUploadCompleted("SN1");

        assertEquals(2, dbbts.size());
        // Each night's value is its steady temperature, unaffected by the three warming readings.
        assertEquals(36500, dbbts.get(0).value);
        assertEquals(36800, dbbts.get(1).value);
        assertEquals(63, dbbts.get(1).wearGrade);
        // This is the last reading of night 1: midnight + 86400 + 82800 + 27000, which equals
        // midnight + 2 days + 6.5 hours.
        assertEquals(midnight + 2 * DAY + 6 * 3600 + 1800, dbbts.get(1).wakeUpTime);
        assertEquals(2, DbbtCache.getDBBTs("user-1").size());
    }

    @Test
    public void aCachedDbbtLackingAFieldDoesNotCostTheOthersOnTheNextSave() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialized before its preferences are seeded, and then read through the same store.
        DbbtCache.initialize(app);
        // Two cached records; the second lacks wearTime and removeTime.
        app.getSharedPreferences("user-2cache_spf", Context.MODE_PRIVATE).edit().putString("dbbt_datas_cache", "["
                + "{\"value\":36500,\"time\":1000,\"sleepTime\":900,\"wakeUpTime\":1100,\"timeZone\":28800,"
                + "\"wearGrade\":63,\"algVersion\":\"1.0.0\",\"wearTime\":900,\"removeTime\":1100},"
                + "{\"value\":36600,\"time\":2000,\"sleepTime\":1900,\"wakeUpTime\":2100,\"timeZone\":28800,"
                + "\"wearGrade\":63,\"algVersion\":\"1.0.0\"}]").commit();
        List<RAW_DBBT_T> next = new ArrayList<>();
        // The new record's time is 3000.
        next.add(new RAW_DBBT_T(36700, 3000, 2900, 3100, 2900, 3100, 63, 28800, "1.0.0"));
        // Saving merges the new record with what is already cached for user-2.
        DbbtCache.saveDBBTs("user-2", next);

        ArrayList<RAW_DBBT_T> cached = DbbtCache.getDBBTs("user-2");
        // The complete cached record (time 1000) and the new one (time 3000) remain, while the
        // record lacking wearTime and removeTime (time 2000) is not kept.
        assertEquals(2, cached.size());
        assertEquals(1000, cached.get(0).time);
        assertEquals(3000, cached.get(1).time);
    }

    @Test
    public void cycleStartsAndTemperaturesGiveCycles() {
        // The local time zone offset, which is passed into every record.
        long tz = DateUtils.getTimeZone();
        long first = DateUtils.getTodayUnix() - 40 * DAY;
        long second = first + 30 * DAY;
        ArrayList<UEI_HEADER_T> starts = new ArrayList<>();
        // Two cycle starts, 30 days apart.
        starts.add(new UEI_CYCLE_START_T(65537, 2, first, tz, first, tz, 1));
        starts.add(new UEI_CYCLE_START_T(65537, 2, second, tz, second, tz, 1));
        // Low temperatures up to day 18, high from day 19 on.
        ArrayList<MBBT_T> mbbts = new ArrayList<>();
        // One MBBT per day from the first start: days 0–17 read 36300, and days 18–29 read 36800.
        for (int d = 0; d < 30; d++) {
            long t = first + d * DAY;
            mbbts.add(new MBBT_T(d < 18 ? 36300 : 36800, (int) t, (int) t, (int) tz, 63, "1.0.0", 0, new byte[0]));
        }
        String log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "alg").getPath();

        final ArrayList<UCI_T> ucis = new ArrayList<>();
        // Passes no earlier cycles and null as the third argument. The results arrive through the
        // callback, which has filled ucis by the time this call returns.
        new UciCalculator().startUCICalculate(mbbts, new ArrayList<ACR_T>(), null, starts, 5, 28, log,
                new UciCalculator.UciResultCallback() {
                    @Override
                    public void onUciResult(long exceptionCode, ArrayList<UCI_T> uciEntities) {
                        ucis.addAll(uciEntities);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        assertEquals(2, ucis.size());
        // 30 is the gap between the two starts. The second cycle has no later start, and its 28
        // matches the 28 passed to the calculator.
        assertEquals(30, ucis.get(0).cycleDays);
        assertEquals(28, ucis.get(1).cycleDays);

        // This step needs the cycles from the UCI step, so the two calculations must run in this
        // order.
        CbbtCalculator.CbbtResult result = new CbbtCalculator().startCBBTCalculate(mbbts, ucis, 28, 5, log);
        assertNotNull(result);
        ACR_T cycle = result.getAcrs().get(0);
        assertEquals(first, cycle.startTime);
        // Day 18 is the first high reading.
        assertEquals(18, cycle.ovulationDayOffset);
        // One CBBT is produced for each day of MBBT input.
        assertEquals(30, result.getCbbts().size());
    }

    /**
     * Gives every DeviceCallback method an empty body, so tests override only the events they
     * watch.
     */
    private static class SyncCallback implements DeviceCallback {
        public void didUpdateBLEState(int bleState) {
        }

        public void didFoundDeviceWithDeviceSN(String deviceSN) {
        }

        public void didConnectedDevice(String deviceSN) {
        }

        public void didDisconnectedDevice(String deviceSN) {
        }

        public void didUploadDeviceInfo(String deviceSN, DeviceInfo deviceInfo) {
        }

        /**
         * Fully qualified because this entity type differs from the TemperatureEntity imported for
         * the readings.
         */
        public void didUploadTemperatureData(List<com.wellatec.bbtlib.entity.TemperatureEntity> datas) {
        }

        public void didUploadProgress(String deviceSN, int x, int total) {
        }

        public void didUpdateStatusForUpdateFirmwareWithState(int updateSatus) {
        }

        public void didUpdateProgressForUpdateFirmwareWithProgress(int progress) {
        }

        public void didFinishedUploadChronicleData(String sn, ArrayList<RAW_DBBT_T> data) {
        }
    }

    @Test
    public void theWrappersRefuseMissingInputsBeforeTheNativeCode() {
        MBBTSurface surface = new MBBTSurface();
        // Null and empty inputs are answered with codes in Java; only the empty list counts as
        // success.
        assertEquals(MBBTSurface.CODE_NULL_LIST, surface.setDBBTs(null));
        assertEquals(MBBTSurface.CODE_NULL_ARGUMENT, surface.setLastMBBT(null));
        assertEquals(MBBTSurface.CODE_SUCCESS, surface.setDBBTs(new ArrayList<DBBT_T>()));
    }
}
