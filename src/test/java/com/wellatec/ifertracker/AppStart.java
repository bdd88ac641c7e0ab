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

import com.alibaba.fastjson.JSON;
import com.wellatec.ble.BleManagerImpl;
import com.wellatec.eventlibrary.database.EventDatabase;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.constants.StoragePaths;
import com.wellatec.ifertracker.database2.BbtDbManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.reminder.RemindDataBaseManager;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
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
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.IntBinaryOperator;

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

    /** Ann: 28-day cycles, 5-day periods, 165 cm, 55 kg, born 1990-01-01. */
    public static PersonalCenterBean profile() {
        return new PersonalCenterBean("Ann", 2, "", "", 631152000L, 1650, 55000, 5, 28, 1, 1, 12, 0, 1, "");
    }

    /**
     * An account the server knows, with password secret1, a fresh token and the profile, stored in the app as a login
     * leaves it, so that the next start goes to the main screen; with one cycle begun {@code cycleBegunDaysAgo} days
     * ago (none when negative). Call before launch.
     */
    public static StubServer.Account storeAccount(StubServer server, String mobile, PersonalCenterBean profile,
                                                  int cycleBegunDaysAgo) {
        StubServer.Account account = new StubServer.Account();
        account.uuid = UUID.randomUUID().toString().replace("-", "");
        account.vUuid = account.uuid;
        account.mobile = mobile;
        account.mobileCode = "+86";
        account.password = "secret1";
        account.profile.putAll(JSON.parseObject(JSON.toJSONString(profile)));
        StubServer.Token token = new StubServer.Token();
        token.uuid = account.uuid;
        token.access = UUID.randomUUID().toString().replace("-", "");
        token.refresh = UUID.randomUUID().toString().replace("-", "");
        token.created = System.currentTimeMillis() / 1000;
        token.expires = token.created + server.tokenLifetime;
        synchronized (server) {
            server.accounts.put(account.uuid, account);
            server.tokens.put(token.access, token);
        }
        Application app = RuntimeEnvironment.getApplication();
        // A new process: the app and its algorithm library read this test's preferences file.
        ReflectionHelpers.setStaticField(AppPrefHelper.class, "instance", null);
        AppPrefHelper.initialize(app);
        AppPrefHelper prefs = AppPrefHelper.getInstance();
        prefs.clearSharedPref();
        prefs.setAccount(mobile);
        prefs.setPassword(account.password);
        prefs.setRefreshToken(token.refresh);
        prefs.setTokenCreateTime(token.created);
        prefs.setTokenValidTime(server.tokenLifetime);
        prefs.setTel(mobile);
        prefs.setEmail("");
        // As the login leaves it (the manager outlives a test in this JVM, as it would not outlive a restart).
        AccountManager.getInstance().saveAccountInfo(account.uuid, token.access);
        AccountManager.getInstance().saveToLocal(profile);
        // A new process: the account's databases are opened anew, not those of an earlier test's account.
        for (Class<?> database : new Class<?>[]{CycleDbManager.class, BbtDbManager.class, EventDatabase.class,
                RemindDataBaseManager.class, com.wellatec.bbtlib.prefs.SharedPrefHelper.class}) {
            ReflectionHelpers.setStaticField(database, "instance", null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CycleDbManager.initialize(app);
        BbtDbManager.initialize(app);
        if (cycleBegunDaysAgo >= 0) {
            int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
            int today = (int) ((token.created + zone) / 86400 * 86400 - zone);
            UserCycleEntity cycle = new UserCycleEntity(today - cycleBegunDaysAgo * 86400, zone, "1",
                    profile.getMenses_cycle_days(), profile.getMenses_days(), 10, 14, 15, 0, 0, 0, (int) token.created);
            CycleDbManager.getInstance(account.uuid).insertCycleEntity(cycle);
        }
        return account;
    }

    /**
     * Stores cycles in the account's cycle.db and cbbt.db as an earlier sync leaves them: consecutive cycles of the
     * given lengths whose last one covers today, each day measured with {@code temperature.apply(cycle, day)}
     * (0.001 C, 0 for none). Returns the cycles' start times (s). Call after storeAccount, before launch.
     */
    public static long[] storeCycles(String uuid, int[] lengths, IntBinaryOperator temperature) {
        int zone = TimeZone.getDefault().getRawOffset() / 1000;
        long now = System.currentTimeMillis() / 1000, today = (now + zone) / 86400 * 86400 - zone;
        int total = 0;
        for (int length : lengths) total += length;
        long start = today - (total - 3) * 86400L;
        long[] starts = new long[lengths.length];
        ArrayList<UserCycleEntity> cycles = new ArrayList<>();
        ArrayList<UserBbtEntity> bbts = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            starts[i] = start;
            int ovu = lengths[i] - 14;
            cycles.add(new UserCycleEntity((int) start, zone, "1", lengths[i], 5, ovu - 5, ovu, ovu + 1, 0, 0, 2, (int) now));
            for (int d = 0; d < lengths[i] && start + d * 86400L <= today; d++) {
                int value = temperature.applyAsInt(i, d);
                if (value > 0) {
                    bbts.add(new UserBbtEntity((int) (start + d * 86400L), value, zone, "1", d < 5 ? 15 : 2, d + 1,
                            0, 0, 0, 0, 0, 0, 0, 0, new byte[0], (int) now));
                }
            }
            start += lengths[i] * 86400L;
        }
        CycleDbManager.getInstance(uuid).insertOrUpdateCycle(cycles);
        BbtDbManager.getInstance(uuid).insertBbt(bbts);
        return starts;
    }

    /** Starts the app with a stored account (see storeAccount) whose home guide was already seen; returns MainActivity. */
    public static Activity launchWithAccount(StubServer server, String mobile) throws IOException {
        storeAccount(server, mobile, profile(), 10);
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
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                // What was posted as it came to hold runs too.
                ShadowLooper.idleMainLooper();
                return true;
            }
            Thread.sleep(10);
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
