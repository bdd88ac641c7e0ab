/*
 * Publishes firmware and goes through offerFirmware to the update screen. It then waits until the
 * thermometer holds an image and compares it byte for byte with the published one. One more second
 * of looper time must show the restart area, with the tip starting with the restart text.
 */
package com.wellatec.ifertracker.sync;


import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import android.view.View;
import java.util.concurrent.TimeUnit;
import com.wellatec.ifertracker.R;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The firmware update of the thermometer, from the start, after a sync. */
public class FirmwareUpdateTest extends BoundThermometerCase {
    @Test
    public void aNewerFirmwareOnTheServerIsOfferedAfterASyncAndSentToTheThermometer() throws Exception {
        byte[] bin = publishFirmware();
        UploadFirmwareActivity upload = offerFirmware();
        // until returns once the thermometer stores an image, and assertArrayEquals then compares
        // it with the 1500 bytes publishFirmware made.
        AppStart.until(() -> thermometer.image != null);
        assertArrayEquals(bin, thermometer.image);
        // Once the device reports the image complete, the screen counts down the thermometer's restart.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_firmware_restart).getVisibility());
        assertTrue(((TextView) upload.findViewById(R.id.tv_firmware_tips)).getText().toString()
                .startsWith(upload.getString(R.string.firmware_text_restart)));
        AppStart.screenshot(upload, "firmware-restart");
    }
}
