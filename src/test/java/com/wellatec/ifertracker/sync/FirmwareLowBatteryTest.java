/*
 * With the thermometer's battery at 40, the update screen must show the low-battery notice and no
 * image may reach the thermometer. After five seconds of looper time the screen must move on to
 * UploadFirmwareFailActivity.
 */
package com.wellatec.ifertracker.sync;

import android.app.Activity;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareFailActivity;
import java.util.concurrent.TimeUnit;
import com.wellatec.ifertracker.R;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FirmwareLowBatteryTest extends BoundThermometerCase {
    @Test
    public void withTheBatteryUnderHalfTheUpdateEndsOnTheFailScreen() throws Exception {
        publishFirmware();
        // Set before offerFirmware, so the level is already low when the update screen opens.
        thermometer.battery = 40;
        UploadFirmwareActivity upload = offerFirmware();
        AppStart.until(() -> upload.getString(R.string.firmware_status_lowBattery).contentEquals(
                ((TextView) upload.findViewById(R.id.tv_firmware_tips)).getText()));
        assertEquals(upload.getString(R.string.firmware_status_lowBattery),
                ((TextView) upload.findViewById(R.id.tv_firmware_tips)).getText().toString());
        // A null image on the thermometer shows that no firmware was sent.
        assertEquals(null, thermometer.image);
        // Running five seconds of main-looper time lets the screen's delayed tasks run, including
        // the start of the fail screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity fail = AppStart.next(upload);
        assertTrue(fail instanceof UploadFirmwareFailActivity);
        AppStart.screenshot(fail, "firmware-fail");
    }
}
