/*
 * Puts three nights of readings on the thermometer and connects it to reach the upload screen
 * under the zh-rCN locale. There the classroom text must show the first article, and the next
 * button must move to the following one. Disconnecting during the transfer and idling the looper
 * must then lead to UploadingDataFailActivity.
 */
package com.wellatec.ifertracker.sync;

import android.app.Activity;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataFailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In Chinese the upload screen shows the server's classroom articles, one at a time, while the transfer runs. */
@Config(qualifiers = "zh-rCN")
public class SyncBrokenOffTest extends BoundThermometerCase {
    @Test
    public void aTransferTheThermometerBreaksOffEndsOnTheFailScreen() throws Exception {
        nights(3);
        Activity uploading = connect((MainActivity) AppStart.next(AppStart.launch(server.baseUrl())));
        TextView classroom = uploading.findViewById(R.id.pregnancy_classroom_description_tv);
        String first = "Open the app in the morning to upload the night's readings.";
        // The text is filled only once the server's articles arrive, so the test waits for the
        // first one before tapping next.
        assertTrue(AppStart.until(() -> first.equals(classroom.getText().toString())));
        uploading.findViewById(R.id.pregnancy_classroom_next_tv).performClick();
        assertEquals("Put it on before sleep and keep it on all night.", classroom.getText().toString());
        thermometer.disconnect();
        ShadowLooper.idleMainLooper();
        Activity fail = AppStart.next(uploading);
        assertTrue(fail instanceof UploadingDataFailActivity);
        AppStart.screenshot(fail, "sync-fail");
    }
}
