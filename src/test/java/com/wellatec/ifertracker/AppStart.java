package com.wellatec.ifertracker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.wellatec.ble.BleManagerImpl;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.splash.SplashActivity;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the user's part of a start: writes the app's setting file when a server is given, grants the permissions
 * the app asks for, starts the app again as the splash screen's restart would, and opens SplashActivity.
 */
public final class AppStart {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AppStart() {
    }

    /** @param serverUrl base URL of the server, or null to keep the app's built-in settings */
    public static Activity launch(String serverUrl) throws IOException {
        prepare(serverUrl);
        Activity splash = open(Robolectric.buildActivity(SplashActivity.class));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    /** Does the part of {@link #launch} before the splash screen, e.g. so that a test can store an account first. */
    public static void prepare(String serverUrl) throws IOException {
        // Activities that an earlier test left open belong to its finished environment: they can no longer be
        // destroyed, so they and their fragments are only taken off the app's event bus.
        List<Object> subscribers = new ArrayList<>();
        for (ActivityController<? extends Activity> stale : OPENED) {
            subscribers.add(stale.get());
            for (android.app.Fragment fragment : stale.get().getFragmentManager().getFragments()) {
                subscribers.add(fragment);
                subscribers.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        for (Object stale : subscribers) {
            if (EventBus.getDefault().isRegistered(stale)) {
                EventBus.getDefault().unregister(stale);
            }
        }
        OPENED.clear();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (serverUrl != null) {
            File config = new File(StoragePaths.CONFIG_FILE);
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), configFor(serverUrl).getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The device is on Wi-Fi, the network the app's check knows by its type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The first start ran without the storage grant; the app restarts itself once it is granted.
        app.onCreate();
    }

    /**
     * Switches the phone's Bluetooth. Robolectric makes a new adapter for each test, while the app's BLE manager, made
     * in an earlier test of this JVM, keeps the adapter it was made with: both are switched.
     */
    public static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        Object manager = ReflectionHelpers.getStaticField(BleManagerImpl.class, "instance");
        if (manager != null) {
            shadowOf((BluetoothAdapter) ReflectionHelpers.getField(manager, "bluetoothAdapter")).setEnabled(on);
        }
    }

    /**
     * An account the server knows, with a fresh token and a complete profile, stored in the app as a login leaves
     * it, so that the next start goes to the main screen.
     */
    public static StubServer.Account storeAccount(StubServer server, String mobile) {
        StubServer.Account account = new StubServer.Account();
        account.uuid = java.util.UUID.randomUUID().toString().replace("-", "");
        account.vUuid = account.uuid;
        account.mobile = mobile;
        account.password = "secret1";
        account.profile.put("nick", "Anna");
        account.profile.put("the_height", 165);
        account.profile.put("the_weight", 55);
        account.profile.put("menses_days", 5);
        account.profile.put("menses_cycle_days", 28);
        StubServer.Token token = new StubServer.Token();
        token.uuid = account.uuid;
        token.access = java.util.UUID.randomUUID().toString().replace("-", "");
        token.refresh = java.util.UUID.randomUUID().toString().replace("-", "");
        token.created = System.currentTimeMillis() / 1000;
        token.expires = token.created + server.tokenLifetime;
        server.accounts.put(account.uuid, account);
        server.tokens.put(token.access, token);
        AppPrefHelper.initialize(RuntimeEnvironment.getApplication());
        AppPrefHelper prefs = AppPrefHelper.getInstance();
        prefs.setAccount(mobile);
        prefs.setTel(mobile);
        prefs.setUUID(account.uuid);
        prefs.setAccessToken(token.access);
        prefs.setRefreshToken(token.refresh);
        prefs.setTokenCreateTime(token.created);
        prefs.setTokenValidTime(server.tokenLifetime);
        prefs.setUserInfo(account.profile.toJSONString());
        // As the login leaves it (the manager outlives a test in this JVM, as it would not outlive a restart).
        AccountManager.getInstance().saveAccountInfo(account.uuid, token.access);
        // The cycle the base profile created, begun ten days ago.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CycleDbManager.initialize(RuntimeEnvironment.getApplication());
        CycleDbManager.getInstance(account.uuid).clean();
        int zone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        int today = (int) ((System.currentTimeMillis() / 1000 + zone) / 86400 * 86400 - zone);
        CycleDbManager.getInstance(account.uuid).insertCycleEntity(today - 10 * 86400, zone, "1", 28, 5,
                9, 14, 15, 0, 1, 1, (int) token.created);
        return account;
    }

    /** Starts the app with a stored account (see storeAccount) whose home guide was already seen; returns MainActivity. */
    public static Activity launchWithAccount(StubServer server, String mobile) throws IOException {
        storeAccount(server, mobile);
        Activity splash = launch(server.baseUrl());
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        return next(splash);
    }

    /** The app's setting file that points every address it calls at the server at {@code base}. */
    public static String configFor(String base) {
        return "{\"base_url\":\"" + base + "\",\"forum_url\":\"" + base + "\","
                + "\"firmware_base_url\":\"" + base + "firmware/android/lemon/\","
                + "\"update_url\":\"" + base + "app/android/update/lemon/lemon_android_0100.json\","
                + "\"maintenance_url\":\"" + base + "app/android/maintenance/lemon/document_0101.json\","
                + "\"log_upload_url\":\"" + base + "uplog.php\",\"domain_url\":\"" + base + "domain.json\","
                + "\"location_url\":\"" + base + "ipinfo/json\",\"domestic_test_url\":\"" + base + "test/http.json\","
                + "\"overseas_test_url\":\"" + base + "test/http.json\"}";
    }

    /** Runs the main looper until {@code done} holds, for at most ten seconds of real time (replies come on threads). */
    public static boolean until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the activity that {@code from} started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = open(Robolectric.buildActivity(cls, intent));
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity open(ActivityController<? extends Activity> controller) {
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** The controller of an activity that launch or next opened, to pause, resume or destroy it as the system would. */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException(String.valueOf(activity));
    }

    /** Destroys the activities that launch and next opened, last first, so that none stays subscribed to the app's events. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).destroy();
        }
        OPENED.clear();
    }

    /** Writes what the activity shows to target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
