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
import com.wellatec.ifertracker.ui.upload.UploadFirmwareActivity;
import com.wellatec.ifertracker.ui.upload.UploadFirmwareFailActivity;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
