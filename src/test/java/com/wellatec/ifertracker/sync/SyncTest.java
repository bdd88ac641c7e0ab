/*
 * Syncs three nights from the thermometer after a start: connect reaches UploadingDataActivity,
 * and that screen then starts UploadedDataActivity. The test checks the local daily temperatures,
 * the temperature on the upload screen, the server's nightly and daily lists, and the temperature
 * on today's home card. All of them must agree with the last day.
 */
package com.wellatec.ifertracker.sync;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.upload.UploadedDataActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataActivity;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.meldarix.array.date.DateUtils;
import android.widget.TextView;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync of the thermometer's readings, from the start. */
public class SyncTest extends BoundThermometerCase {
    @Test
    public void threeNightsOnTheThermometerBecomeDailyTemperaturesOnTheServerAndHome() throws Exception {
        int[] wakes = nights(3);
        MainActivity main = (MainActivity) AppStart.next(AppStart.launch(server.baseUrl()));
        Activity uploading = connect(main);
        assertTrue(String.valueOf(uploading), uploading instanceof UploadingDataActivity);
        AppStart.screenshot(uploading, "sync-uploading");

        AppStart.until(() -> shadowOf(uploading).peekNextStartedActivity() != null);
        Activity uploaded = AppStart.next(uploading);
        assertTrue(uploaded instanceof UploadedDataActivity);
        // The thermometer's record list is empty once the app has read every reading.
        assertTrue(thermometer.records.isEmpty());
        // One daily temperature a night in cbbt.db, for the day each night ended, rising with the readings.
        List<UserBbtEntity> days = BbtDbManager.getInstance(uuid).queryBbtListByRange(wakes[0] - 86400, wakes[2] + 86400);
        assertEquals(3, days.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(DateUtils.getTimeAt0000(wakes[i]), days.get(i).getTime());
        }
        // nights writes each night's readings higher than the one before, so the daily values must
        // rise strictly.
        assertTrue(days.get(0).getV1() < days.get(1).getV1() && days.get(1).getV1() < days.get(2).getV1());
        // The upload screen shows today's temperature, the last of them.
        assertEquals(CommonUtils.getTemperature3(days.get(2).getV1(), true, uploaded),
                ((TextView) uploaded.findViewById(R.id.tv_temperature)).getText().toString());
        AppStart.screenshot(uploaded, "sync-uploaded");
        // The server holds the nights' temperatures and the daily ones.
        StubServer.Account account = server.accounts.get(uuid);
        assertEquals(3, account.dbbt.size());
        assertEquals(3, account.cbbt.size());
        // cbbt is ordered by key, so its last entry is the latest day and must equal the local
        // value for today.
        assertEquals(days.get(2).getV1(), account.cbbt.lastEntry().getValue().getIntValue("value"));

        // Back home, today's card shows the day's temperature next to the analysis.
        uploaded.findViewById(R.id.tv_know).performClick();
        ShadowLooper.idleMainLooper();
        // The pager keeps several pages as children. The one on screen is the child whose left
        // edge equals the pager's scroll offset and that has the info view.
        ViewGroup pager = main.findViewById(R.id.day_status_date_cvp);
        String shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.day_status_info_left_tv) != null) {
                shown = ((TextView) page.findViewById(R.id.day_status_info_left_tv)).getText().toString();
            }
        }
        assertEquals(CommonUtils.getTemperature3(days.get(2).getV1(), true, main), shown);
        AppStart.screenshot(main, "sync-home");
    }
}
