/*
 * Three Robolectric tests cover custom records of type 131073 in the event library. The first two
 * call configure to point the static EventConfig at a temporary folder, then build a record with
 * LemonEventUtil, store it and query it back through DbManagerRegistry. One runs with external
 * storage mounted and checks the database file on disk. The other runs with storage removed and
 * checks that the record is still found while no per-user folder appears. The third only converts
 * a record to upload parameters and stores nothing.
 */
package com.wellatec.eventlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.database.EventDatabase;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.eventlibrary.db.DbManagerRegistry;
import com.wellatec.eventlibrary.db.EventDbManager;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.event.extra.EventDetail;
import com.wellatec.eventlibrary.header.event.CustomImagesEvent;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A custom health record is saved in the user's EventDb.db under EventConfig.rootPath and read back through the
 * library's query class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDbStoreQueryTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so one test's database is
     * never seen by another.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /** Configured the way WellatecApplication.initEventLibrary does it. */
    private void configure() {
        // The trailing separator is needed because paths are built as rootPath + uuid, as the file
        // check below shows.
        EventConfig.rootPath = root.getRoot().getAbsolutePath() + File.separator;
        EventConfig.appContext = RuntimeEnvironment.getApplication();
        // Both printers discard their text, so the library's logging prints nothing during the
        // tests.
        EventLog.setLogPrint(new EventLog.LogPrinter() {
            @Override
            public void printD(String log) {
            }

            @Override
            public void printE(String log) {
            }
        });
    }

    @Test
    public void customEventIsStoredAndQueriedBack() {
        // Set before configure and before any database is opened, since the second test shows that
        // storage state decides where the record goes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        configure();

        String uuid = "2C8E4E7A-0D5B-4C1E-9F3A-6B7D8E9F0A1B";
        long day = 1700000000L;
        // Built the way HealthEventUtils.createOrUpdateEvent builds a new record.
        UserEventEntity event = LemonEventUtil.initCommonCreateOrUpdateData(null, day);
        event.setType(131073);
        // 11 is the length of "walked 5 km", which the query must return as detail_len.
        event.setRemarks_str(CustomImagesEvent.convert2json("walked 5 km", 11, null));
        assertTrue(EventDatabase.getInstance(uuid).insertOrUpdateUserEvent(event));
        assertTrue(new File(EventConfig.rootPath + uuid, "EventDb.db").length() > 0);

        List<EventDetail> custom = DbManagerRegistry.getDataDBManager(uuid).queryAllEventPCustom();
        assertEquals(1, custom.size());
        assertEquals("walked 5 km", custom.get(0).getDetail());
        assertEquals(11, custom.get(0).getDetail_len());
        // A freshly created record still counts as waiting for upload.
        assertEquals(1, DbManagerRegistry.getDataDBManager(uuid).queryAllEventPCustomByNeedUpload().size());
    }

    @Test
    public void withoutExternalStorageARecordIsKeptInTheAppsOwnDatabase() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        configure();
        String uuid = "5D1F0C2B-7A3E-4B6C-8D9E-0F1A2B3C4D5E";
        UserEventEntity event = LemonEventUtil.initCommonCreateOrUpdateData(null, 1700000000L);
        event.setType(131073);
        event.setRemarks_str(CustomImagesEvent.convert2json("slept badly", 11, null));
        // 11 is also the length of "slept badly".
        assertTrue(new EventDbManager(uuid).insertOrUpdateUserEvent(event));
        assertEquals(1, DbManagerRegistry.getDataDBManager(uuid).queryAllEventPCustom().size());
        // With storage removed, nothing is written under rootPath.
        assertFalse(new File(EventConfig.rootPath + uuid).exists());
    }

    @Test
    public void customEventWithoutImageListIsConvertedForUpload() {
        // Remarks as CycleUtils.ueiToEventEntity writes them for a custom record: no detail_images.
        UserEventEntity event = LemonEventUtil.initCommonCreateOrUpdateData(null, 1700000000L);
        event.setType(131073);
        event.setRemarks_str("{\"detail\":\"walked 5 km\",\"detail_len\":11}");
        JSONObject params = LemonEventUtil.getRequestParamsFormLemonEventData(event);
        assertEquals("walked 5 km", params.getString("detail"));
        // With detail_images missing from the remarks, the parameters still carry an empty array.
        assertEquals(0, params.getJSONArray("detail_images").size());
    }
}
