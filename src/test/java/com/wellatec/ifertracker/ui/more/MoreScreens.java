package com.wellatec.ifertracker.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.database2.CycleDbManager;
import com.wellatec.ifertracker.model.UserCycleEntity;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * A signed-in start for the More tab's screens: an account on the server, stored in the app as an earlier login
 * and first start leave it (token, profile, the first cycle, the home guide seen); then the More tab's entries.
 */
public final class MoreScreens {

    private MoreScreens() {
    }

    /** Ann: 28-day cycles, 5-day periods, 165 cm, 55 kg, born 1990-01-01. */
    public static PersonalCenterBean profile() {
        return new PersonalCenterBean("Ann", 2, "", "", 631152000L, 1650, 55000, 5, 28, 1, 1, 12, 0, 1, "");
    }

    /** Puts an account with a valid token and the profile on the server and stores it in the app. */
    public static StubServer.Account storeAccount(StubServer server, PersonalCenterBean profile) throws Exception {
        AppStart.prepare(server.baseUrl());
        StubServer.Account account = new StubServer.Account();
        account.uuid = "0123456789abcdef0123456789abcdef";
        account.email = "ann@example.com";
        account.password = "secret1";
        server.accounts.put(account.uuid, account);
        StubServer.Token token = new StubServer.Token();
        token.uuid = account.uuid;
        token.access = "token-" + System.nanoTime();
        token.created = System.currentTimeMillis() / 1000;
        token.expires = token.created + 86400;
        server.tokens.put(token.access, token);
        AccountManager.getInstance().saveAccountInfo(account.uuid, token.access);
        AppPrefHelper.getInstance().setTokenCreateTime(token.created);
        AppPrefHelper.getInstance().setTokenValidTime(86400);
        AccountManager.getInstance().saveToLocal(profile);
        account.profile.putAll(com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(profile)));
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        AppPreferences.saveShowGuidancePageState_5_6_7(true);
        // The cycle the first start created, begun two days ago (the only one: earlier tests' cycles go).
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, -2);
        int zone = TimeZone.getDefault().getOffset(start.getTimeInMillis()) / 1000;
        CycleDbManager cycles = CycleDbManager.getInstance(account.uuid);
        cycles.deleteCycleByTime(0);
        cycles.insertCycleEntity(new UserCycleEntity((int) (start.getTimeInMillis() / 1000), zone, "1",
                profile.getMenses_cycle_days(), profile.getMenses_days(), 10, 14, 15, 0, 0, 0, (int) token.created));
        return account;
    }

    /** Starts the app, which opens the main screen, and opens the More tab's entry. */
    public static Activity openFromMore(StubServer server, int entryId) throws Exception {
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(entryId).performClick();
        return AppStart.next(main);
    }

    /** Clicks a view of a screen that was clicked less than its double-click guard (500 ms) ago. */
    public static void clickAgain(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    /** Sets the first column of the picker dialog on top to the index and confirms it. */
    public static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        views(root, NumberPicker.class).get(0).setValue(index);
        tap(root, root.getContext().getString(android.R.string.ok));
    }

    /** Clicks the view showing the text. */
    public static void tap(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Whether one of the dialogs shown shows the text. */
    public static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
                if (dialog.isShowing() && text.contentEquals(view.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Gives a request that might have been sent 300 ms to come back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until the condition holds (the server answers on its own thread), at most 4 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
