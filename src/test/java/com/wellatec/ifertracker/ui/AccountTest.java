/*
 * Runs account flows through the real screens from the start, against a stub server started fresh
 * for each test. The flows are log in and out, refused logins, registration by phone and by
 * e-mail, and a password reset. A screen is opened by taking the intent the previous screen
 * started and building that activity with Robolectric, since started activities are only recorded.
 * The helpers type into fields, tap with the screens' double-tap guard respected, confirm picker
 * dialogs, and search dialog view trees for a text.
 */
package com.wellatec.ifertracker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.get_back_password.ForgetPasswordActivity;
import com.wellatec.ifertracker.ui.get_back_password.ResetPasswordActivity;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.ui.more.settings.SettingActivity;
import com.wellatec.ifertracker.ui.register.SurveyActivity;
import com.wellatec.ifertracker.ui.register.email.EmailRegisterActivity;
import com.wellatec.ifertracker.ui.register.info.UserBaseInfoActivity;
import com.wellatec.ifertracker.ui.register.info.UserBaseInfoActivity2;
import com.wellatec.ifertracker.ui.register.phone.PhoneRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in and out, a refused login, registration by phone through the profile screens and by e-mail, and a reset
 * password, each from the app's start on against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StubServer server;
    /**
     * The last tapped screen and the time of the tap, so click waits only when the same screen is
     * tapped again within the guard.
     */
    private Activity clicked;
    private long clickedAt;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        server.start(0);
    }

    @After
    public void stop() {
        // The preferences object outlives the test's application, as it would the app's process.
        AppPrefHelper.getInstance().clearSharedPref();
        server.stop();
    }

    @Test
    public void logInToMainScreenAndTheAccountSurvivesARestart() throws Exception {
        StubServer.Account account = account("13800000001", "secret1");
        account.acr.put(1L, new JSONObject());
        assertEquals(MainActivity.class, started(logIn("13800000001", "secret1")));
        assertEquals(account.uuid, AppPrefHelper.getInstance().getUUID());
        assertEquals("Ann", AccountManager.getPersonalCenterBeanFromLocal().getNick());

        // A second launch with the saved preferences goes straight to MainActivity, which shows
        // the account survived the restart.
        assertEquals(MainActivity.class, started(AppStart.launch(server.baseUrl())));
    }

    @Test
    public void logOutFromSettingsReturnsToTheWelcomeScreen() throws Exception {
        account("13800000001", "secret1").acr.put(1L, new JSONObject());
        Activity login = logIn("13800000001", "secret1");
        assertEquals(MainActivity.class, started(login));
        // The main screen's home tab does not open here yet; its More tab starts the settings screen.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.setting_exit_btn);
        assertEquals(LaunchActivity.class, started(settings));
        // Logging out leaves an empty uuid, and the next start stops at the welcome screen.
        assertEquals("", AppPrefHelper.getInstance().getUUID());
        assertEquals(LaunchActivity.class, started(AppStart.launch(server.baseUrl())));
    }

    @Test
    public void loginRefusals() throws Exception {
        account("13800000001", "secret1");
        Activity login = logIn("13800000001", "secret2");
        waitForDialog(login.getString(R.string.login_hint_password_wrong));
        // After a wrong password no screen may start; getNextStartedActivity gives null when none
        // was.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_account_et, "13800000009");
        type(login, R.id.login_password_et, "secret1");
        click(login, R.id.login_login_btn);
        waitForDialog(login.getString(R.string.login_hint_noAccount));

        // With an empty password the button only has its clickable state checked, since click
        // would fail on a control that cannot be tapped.
        type(login, R.id.login_password_et, "");
        assertFalse(login.findViewById(R.id.login_login_btn).isClickable());

        // A clock more than an hour off the server's logs the account out again.
        server.clockOffset = 3700;
        type(login, R.id.login_account_et, "13800000001");
        type(login, R.id.login_password_et, "secret1");
        click(login, R.id.login_login_btn);
        // Other screens may be started first, so intents are taken until LaunchActivity's, which
        // must carry UNIX_TIME_ERROR true. next fails the test if the screens run out before that.
        Intent timeError = next(login);
        while (!timeError.getComponent().getClassName().equals(LaunchActivity.class.getName())) {
            timeError = next(login);
        }
        assertTrue(timeError.getBooleanExtra("UNIX_TIME_ERROR", false));
        assertEquals("", AppPrefHelper.getInstance().getUUID());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByPhoneToMainScreen() throws Exception {
        Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
        click(launch, R.id.main_register_btn);
        // Under zh-rCN the register button leads to PhoneRegisterActivity, whereas the
        // default-locale tests below reach EmailRegisterActivity.
        Activity register = open(next(launch), PhoneRegisterActivity.class);
        type(register, R.id.register_phone_et, "13800000002");
        click(register, R.id.register_send_code_btn);
        // smsCode waits until the server has recorded a code for this key and returns it.
        type(register, R.id.register_code_et, smsCode("register:13800000002"));
        type(register, R.id.register_password_et, "secret1");
        click(register, R.id.register_next_tv);

        Activity info = open(next(register), UserBaseInfoActivity.class);
        type(info, R.id.base_information_nickname_et, "Ann");
        // Each row opens a picker, and confirmPicker only taps OK, so the profile checked at the
        // end holds the values the pickers start with.
        for (int row : new int[]{R.id.base_information_birthday_time_layout, R.id.base_information_weight_layout,
                R.id.base_information_height_layout}) {
            click(info, row);
            confirmPicker();
        }
        click(info, R.id.base_information_next_btn);

        Activity menses = open(next(info), UserBaseInfoActivity2.class);
        for (int row : new int[]{R.id.base_info_cycle_rl, R.id.base_info_period_rl, R.id.base_info_latest_period_rl}) {
            click(menses, row);
            confirmPicker();
        }
        click(menses, R.id.base_info_finish_tv);

        Activity survey = open(next(menses), SurveyActivity.class);
        click(survey, R.id.survey_skip);
        assertEquals(MainActivity.class, started(survey));
        JSONObject profile = server.account("13800000002").profile;
        assertEquals("Ann", profile.getString("nick"));
        assertEquals(28, profile.getIntValue("menses_cycle_days"));
        assertEquals(5, profile.getIntValue("menses_days"));
        assertEquals(1600, profile.getIntValue("the_height"));
        assertEquals(50000, profile.getIntValue("the_weight"));
        assertEquals(28, AccountManager.getPersonalCenterBeanFromLocal().getMenses_cycle_days());
    }

    @Test
    public void registerByEmailToBaseInfo() throws Exception {
        Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
        click(launch, R.id.main_register_btn);
        Activity register = open(next(launch), EmailRegisterActivity.class);
        type(register, R.id.email_register_email_et, "ann@example.com");
        type(register, R.id.register_pwd_et, "secret1");
        click(register, R.id.email_register_next_tv);
        assertEquals(UserBaseInfoActivity.class, started(register));
        assertEquals(server.account("ann@example.com").uuid, AppPrefHelper.getInstance().getUUID());
    }

    @Test
    public void registerByEmailTypedWithATrailingSpace() throws Exception {
        Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
        click(launch, R.id.main_register_btn);
        Activity register = open(next(launch), EmailRegisterActivity.class);
        // The account is then looked up on the server under the address without the space, so the
        // typed space must not reach the server.
        type(register, R.id.email_register_email_et, "ann@example.com ");
        type(register, R.id.register_pwd_et, "secret1");
        click(register, R.id.email_register_next_tv);
        assertEquals(UserBaseInfoActivity.class, started(register));
        assertEquals(server.account("ann@example.com").uuid, AppPrefHelper.getInstance().getUUID());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        StubServer.Account account = account("13800000001", "secret1");
        Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
        click(launch, R.id.main_login_btn);
        Activity login = open(next(launch), LoginActivity.class);
        click(login, R.id.login_miss_password_btn);
        Activity forget = open(next(login), ForgetPasswordActivity.class);
        type(forget, R.id.miss_password_phone_phone_et, "13800000001");
        click(forget, R.id.miss_password_phone_send_code_btn);
        type(forget, R.id.miss_password_phone_code_et, smsCode("password:13800000001"));
        click(forget, R.id.miss_password_phone_next_btn);

        Activity reset = open(next(forget), ResetPasswordActivity.class);
        type(reset, R.id.reset_password_password_et, "secret9");
        click(reset, R.id.reset_password_confirm_btn);
        assertEquals(LoginActivity.class, started(reset));
        // account.password is the server's record, which the reset changed.
        assertEquals("secret9", account.password);
    }

    private StubServer.Account account(String mobile, String password) {
        StubServer.Account account = new StubServer.Account();
        // Every account made here gets the same fixed uuid, used for both uuid and vUuid; each
        // test creates at most one.
        account.uuid = account.vUuid = "0123456789abcdef0123456789abcdef";
        account.mobile = mobile;
        account.mobileCode = "+86";
        account.password = password;
        account.profile.putAll(JSON.parseObject("{\"nick\":\"Ann\",\"true_name\":\"\",\"profession\":0,"
                + "\"description\":\"\",\"the_height\":1600,\"the_weight\":50000,\"user_img\":\"\","
                + "\"menses_days\":5,\"menses_cycle_days\":28}"));
        server.accounts.put(account.uuid, account);
        return account;
    }

    /** From the start to the login screen, where the account and password are typed and sent. */
    private Activity logIn(String account, String password) throws Exception {
        Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
        click(launch, R.id.main_login_btn);
        Activity login = open(next(launch), LoginActivity.class);
        type(login, R.id.login_account_et, account);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_login_btn);
        return login;
    }

    private String smsCode(String key) throws InterruptedException {
        AppStart.until(() -> server.smsCodes.containsKey(key));
        return server.smsCodes.get(key);
    }

    /** Waits for the screen that {@code from} starts. */
    private static Intent next(Activity from) throws InterruptedException {
        // The peek waits without removing the intent. getNextStartedActivity then takes it, so
        // each intent is returned once, and the message names the screen that started nothing.
        assertTrue(from.getClass().getSimpleName() + " started no screen",
                AppStart.until(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    private static Class<?> started(Activity from) throws ClassNotFoundException, InterruptedException {
        // Loads the class the next started intent names, so tests can compare screens by class.
        return Class.forName(next(from).getComponent().getClassName());
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Checks that the intent targets the expected class, then builds that activity with it and
        // runs it through setup to a resumed state.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screens take a second tap only 500 ms after the last one. */
    private void click(Activity activity, int id) throws InterruptedException {
        // For a tap on the same screen 200 ms after the last one, wait is 510 - 200 = 310 ms and
        // the thread sleeps that long. The extra 10 ms keeps the tap clear of the 500 ms guard. A
        // tap on another screen never waits.
        long wait = clickedAt + 510 - System.currentTimeMillis();
        if (activity == clicked && wait > 0) {
            Thread.sleep(wait);
        }
        clicked = activity;
        clickedAt = System.currentTimeMillis();
        View view = activity.findViewById(id);
        // A disabled or non-clickable control fails the test instead of being tapped with no
        // effect.
        assertTrue("tap on a disabled control", view.isEnabled() && view.isClickable());
        view.performClick();
        idle();
    }

    private static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Finds the picker's button by the platform's OK text in the dialog's view tree and taps
        // it.
        find(picker.getWindow().getDecorView(), picker.getContext().getString(android.R.string.ok)).performClick();
        idle();
    }

    private static void waitForDialog(String text) throws InterruptedException {
        assertTrue(text, AppStart.until(() -> shown(text)));
    }

    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that are no longer showing are skipped by the isShowing check.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView with exactly this text. Buttons are
        // TextViews, so a dialog's OK button is found this way too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the main looper's pending tasks, then sleeps 10 ms so other threads can get on. An
        // interrupt is turned into an IllegalStateException, since callers such as confirmPicker
        // declare no checked exception.
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
