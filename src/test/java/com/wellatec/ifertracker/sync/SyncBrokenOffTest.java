package com.wellatec.ifertracker.sync;

import android.app.Activity;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.upload.UploadingDataFailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertTrue;

public class SyncBrokenOffTest extends BoundThermometerCase {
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
}
