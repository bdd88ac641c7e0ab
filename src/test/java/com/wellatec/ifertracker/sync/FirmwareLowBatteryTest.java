/*
 * Drives a firmware update with the bound thermometer's battery at 40 and checks three things: the
 * upload screen's tip shows the low-battery status, the thermometer never receives an image, and
 * once the link drops the upload screen starts the fail screen only once. The `thermometer` field
 * and the `publishFirmware` and `offerFirmware` helpers come from `BoundThermometerCase`, while
 * `AppStart` waits on conditions and steps from one started activity to the next.
 */
package com.wellatec.ifertracker.sync;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareFailActivity;
import java.util.concurrent.TimeUnit;
import com.wellatec.ifertracker.R;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirmwareLowBatteryTest extends BoundThermometerCase {
    @Test
    public void withTheBatteryUnderHalfTheUpdateEndsOnTheFailScreen() throws Exception {
        publishFirmware();
        thermometer.battery = 40;
        UploadFirmwareActivity upload = offerFirmware();
        // Polls rather than asserting at once, because the tip changes only after the offer screen
        // has opened.
        AppStart.until(() -> upload.getString(R.string.firmware_status_lowBattery).contentEquals(
                ((TextView) upload.findViewById(R.id.tv_firmware_tips)).getText()));
        assertEquals(upload.getString(R.string.firmware_status_lowBattery),
                ((TextView) upload.findViewById(R.id.tv_firmware_tips)).getText().toString());
        // A null image means no firmware was sent to the thermometer.
        assertEquals(null, thermometer.image);
        // The thermometer drops the link after the error, as it usually does: one fail screen opens, not two.
        thermometer.disconnect();
        // Runs the main-looper tasks due within 5 seconds of simulated time, so that every
        // reaction to the disconnect has started its activity before the starts are read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity fail = AppStart.next(upload);
        assertTrue(fail instanceof UploadFirmwareFailActivity);
        // Drains every start left after the first one; another fail-screen start here would be the
        // duplicate that the disconnect must not cause.
        for (Intent more; (more = shadowOf(upload).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(upload, UploadFirmwareFailActivity.class), more.getComponent());
        }
        AppStart.screenshot(fail, "firmware-fail");
    }
}
