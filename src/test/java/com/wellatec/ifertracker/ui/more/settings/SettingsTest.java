/*
 * Drives the settings screen and the screens it opens under Robolectric with native graphics, so
 * screenshots can be taken, against a fresh StubServer per test. Every test reaches Settings the
 * same way, through openSettings, and then opens one row with open. Outcomes are checked in
 * preferences, in the server's account record, tokens and sent messages, and in dialogs found by
 * searching their view trees for a given text. Covered are units, the chart midline and its
 * Fahrenheit display, password change, email and phone binding and their refusals, resending
 * activation mail, the about screen and logout.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.c_2;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.MidlinePreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.more.settings.bind.BindEmailActivity;
import com.wellatec.ifertracker.ui.more.settings.bind.BindPhoneActivity;
import com.wellatec.ifertracker.ui.more.settings.passwd.ModifyPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Mobile number of the account stored for every test.
     */
    private static final String MOBILE = "13800000002";
    private StubServer server;
    private StubServer.Account account;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        // The account is stored before any screen opens; tests that need no phone or an
        // unactivated email change it and the preferences before calling openSettings.
        account = AppStart.storeAccount(server, MOBILE, AppStart.profile(), -1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the start through the More tab to the settings screen. */
    private static Activity openSettings(String serverUrl) throws Exception {
        Activity main = AppStart.next(AppStart.launch(serverUrl));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.main_more_rb).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.more_setting_tv).performClick();
        Activity settings = AppStart.next(main);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /**
     * Clicks the view with that id and returns the activity it started.
     */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppStart.next(from);
    }

    /**
     * True only for a dialog that is not null, is showing, and has a TextView with exactly this
     * text somewhere in its window.
     */
    static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text char for char, or null when none does; contentEquals lets styled text match too.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                View found = find(((ViewGroup) view).getChildAt(n), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void unitChoicesAreSavedAndShownAgainAfterARestart() throws Exception {
        Activity settings = openSettings(server.baseUrl());
        AppStart.screenshot(settings, "settings");
        UnitSelectView temperature = settings.findViewById(R.id.setting_temperature_unit);
        // Right is Celsius, and choosing left stores false for the temperature unit below.
        assertTrue("Celsius is the first choice", ((RadioButton) temperature.findViewById(R.id.right_button)).isChecked());
        temperature.findViewById(R.id.left_button).performClick();
        settings.findViewById(R.id.setting_weight_unit).findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(false, UnitPreferences.getTemperatureUnit());
        assertEquals(false, UnitPreferences.getWeightUnit());
        // Height was not touched, so it keeps its stored true.
        assertEquals(true, UnitPreferences.getHeightUnit());

        Activity again = openSettings(server.baseUrl());
        assertTrue(((RadioButton) again.findViewById(R.id.setting_temperature_unit).findViewById(R.id.left_button)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.setting_weight_unit).findViewById(R.id.right_button)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.setting_height_unit).findViewById(R.id.left_button)).isChecked());
        // Puts temperature and weight back to their first choices so the stored units do not carry
        // into later tests.
        again.findViewById(R.id.setting_temperature_unit).findViewById(R.id.right_button).performClick();
        again.findViewById(R.id.setting_weight_unit).findViewById(R.id.left_button).performClick();
    }

    @Test
    public void theMidlinePickedIsStoredAndShown() throws Exception {
        Activity midline = open(openSettings(server.baseUrl()), R.id.setting_midline_Rl);
        assertTrue(midline instanceof ChartMidlineActivity);
        midline.findViewById(R.id.midline_layout).performClick();
        // The latest dialog is the midline picker; it is cast to c_2 to choose an item directly
        // instead of scrolling.
        c_2<?> picker = (c_2<?>) ShadowDialog.getLatestDialog();
        picker.setSelectItem(10);
        find(picker.getWindow().getDecorView(), midline.getString(android.R.string.ok)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("36.5", ((TextView) midline.findViewById(R.id.midline_value)).getText().toString());
        // The midline is stored in thousandths, so "36.5" is kept as 36500.
        assertEquals(36500, MidlinePreferences.getMidline(true));
        AppStart.screenshot(midline, "settings-midline");
    }

    @Test
    public void changedPasswordIsTheOneTheServerTakesAndTheNewTokenIsKept() throws Exception {
        Activity modify = open(openSettings(server.baseUrl()), R.id.setting_modify_password_layout);
        assertTrue(modify instanceof ModifyPasswordActivity);
        ((EditText) modify.findViewById(R.id.modify_password_old_password_et)).setText("secret1");
        ((EditText) modify.findViewById(R.id.modify_password_new_password_et)).setText("better22");
        AppStart.screenshot(modify, "settings-password");
        modify.findViewById(R.id.modify_password_confirm_btn).performClick();
        String done = modify.getString(R.string.revise_hint_success);
        // The success dialog appears only after the server replies, so the dialog check goes
        // through AppStart.until.
        assertTrue("success shown", AppStart.until(() -> shows(ShadowDialog.getLatestDialog(), done)));
        assertEquals("better22", account.password);
        assertEquals("better22", AppPrefHelper.getInstance().getPassword());
        // The server issues a new token on password change, and the token now in preferences must
        // be one the server knows.
        assertTrue("the stored token is the new one", server.tokens.containsKey(AppPrefHelper.getInstance().getAccessToken()));
    }

    @Test
    public void bindingAnEmailSendsItToTheServerWhichMailsTheActivation() throws Exception {
        Activity settings = openSettings(server.baseUrl());
        Activity bind = open(settings, R.id.setting_email_tv);
        // Settings is paused by hand so that resuming it later runs its resume path, which is
        // where the email row is expected to be refreshed.
        AppStart.controllerOf(settings).pause();
        assertTrue(bind instanceof BindEmailActivity);
        // An address the server refuses is told, and the screen stays for it to be corrected.
        ((EditText) bind.findViewById(R.id.bind_email_et)).setText("anna.example.org");
        bind.findViewById(R.id.bind_email_confirm).performClick();
        String refused = bind.getString(R.string.hint_defaultError);
        assertTrue("refused", AppStart.until(() -> shows(ShadowDialog.getLatestDialog(), refused)));
        // A refused address leaves the screen open and the server's account with no email.
        assertTrue(!bind.isFinishing() && account.email == null);
        // Clicks closer than half a second apart count as one.
        Thread.sleep(600);
        ((EditText) bind.findViewById(R.id.bind_email_et)).setText("anna@example.org");
        AppStart.screenshot(bind, "settings-bind-email");
        bind.findViewById(R.id.bind_email_confirm).performClick();
        assertTrue("bound and closed", AppStart.until(bind::isFinishing));
        assertEquals("anna@example.org", account.email);
        // The server's message to the address carries the activation link.
        assertTrue(server.lastMessage("anna@example.org").contains("email/active?code="));

        // Back on Settings, the address shows with the row that sends the activation mail again.
        AppStart.controllerOf(settings).resume();
        assertEquals("anna@example.org", ((TextView) settings.findViewById(R.id.setting_email_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_email_activate_layout).getVisibility());
        AppStart.screenshot(settings, "settings-email-bound");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void bindingAPhoneTakesTheSmsCodeTheServerSent() throws Exception {
        // Both the server account and the preferences lose the phone, so Settings shows the bind
        // row.
        account.mobile = null;
        AppPrefHelper.getInstance().setTel("");
        Activity settings = openSettings(server.baseUrl());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_bind_layout).getVisibility());
        Activity bind = open(settings, R.id.setting_bind_layout);
        assertTrue(bind instanceof BindPhoneActivity);
        ((EditText) bind.findViewById(R.id.bind_phone_et)).setText("13900000003");
        bind.findViewById(R.id.bind_phone_send_code_btn).performClick();
        assertTrue("code sent", AppStart.until(() -> server.lastMessage("13900000003") != null));
        String sms = server.lastMessage("13900000003");
        ((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText(sms.substring(sms.length() - 6));
        AppStart.screenshot(bind, "settings-bind-phone");
        // Waits past the half-second window in which repeated clicks count as one.
        Thread.sleep(600);
        bind.findViewById(R.id.bind_phone_confirm_btn).performClick();
        String done = bind.getString(R.string.binding_status_success);
        assertTrue("bound", AppStart.until(() -> shows(ShadowDialog.getLatestDialog(), done)));
        assertEquals("13900000003", account.mobile);
        assertEquals("13900000003", AppPrefHelper.getInstance().getTel());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheScreensMessageAndNothingIsSent() throws Exception {
        Activity modify = open(openSettings(server.baseUrl()), R.id.setting_modify_password_layout);
        ((EditText) modify.findViewById(R.id.modify_password_old_password_et)).setText("wrong11");
        ((EditText) modify.findViewById(R.id.modify_password_new_password_et)).setText("better22");
        modify.findViewById(R.id.modify_password_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(ShadowDialog.getLatestDialog(), modify.getString(R.string.revise_hint_pw_wrong)));
        assertEquals("secret1", account.password);
        assertEquals("secret1", AppPrefHelper.getInstance().getPassword());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aWrongSmsCodeIsRefusedWithTheServersReasonAndThePhoneStaysUnbound() throws Exception {
        account.mobile = null;
        AppPrefHelper.getInstance().setTel("");
        Activity bind = open(openSettings(server.baseUrl()), R.id.setting_bind_layout);
        ((EditText) bind.findViewById(R.id.bind_phone_et)).setText("13900000005");
        bind.findViewById(R.id.bind_phone_send_code_btn).performClick();
        assertTrue("code sent", AppStart.until(() -> server.lastMessage("13900000005") != null));
        String sms = server.lastMessage("13900000005");
        // A code sure to differ from the real one: if the sent code is 000000 use 111111,
        // otherwise 000000.
        String wrong = sms.endsWith("000000") ? "111111" : "000000";
        ((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText(wrong);
        Thread.sleep(600);
        bind.findViewById(R.id.bind_phone_confirm_btn).performClick();
        String refused = bind.getString(R.string.code_wrong);
        assertTrue("refused", AppStart.until(() -> shows(ShadowDialog.getLatestDialog(), refused)));
        assertEquals(null, account.mobile);
        // A refused code leaves the stored phone as the empty string set at the start.
        assertEquals("", AppPrefHelper.getInstance().getTel());
    }

    @Test
    public void aMidlineSetInCelsiusIsShownConvertedOnceTheUnitIsFahrenheit() throws Exception {
        // 36.5 degrees Celsius stored in thousandths, marked as a Celsius value.
        MidlinePreferences.setMidline(36500);
        MidlinePreferences.setTemUnit(true);
        Activity settings = openSettings(server.baseUrl());
        settings.findViewById(R.id.setting_temperature_unit).findViewById(R.id.left_button).performClick();
        Activity midline = open(settings, R.id.setting_midline_Rl);
        try {
            // 36.5 °C in Fahrenheit is 36.5 × 9 / 5 + 32 = 97.7, shown once left (Fahrenheit) is
            // chosen.
            assertEquals("97.7", ((TextView) midline.findViewById(R.id.midline_value)).getText().toString());
        } finally {
            // Runs even when the assertion fails, so Celsius is stored again and later tests do
            // not start in Fahrenheit.
            UnitPreferences.saveTemperatureUnit(true);
        }
    }

    @Test
    public void anUnactivatedEmailOffersToSendTheActivationMailAgain() throws Exception {
        account.email = "anna@example.org";
        AppPrefHelper.getInstance().setEmail("anna@example.org");
        // Email activation state 2 makes Settings show the row offering to resend the activation
        // mail.
        AppPrefHelper.getInstance().setEmailActive(2);
        Activity settings = openSettings(server.baseUrl());
        View activate = settings.findViewById(R.id.setting_email_activate_layout);
        assertEquals(View.VISIBLE, activate.getVisibility());
        activate.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The first click only opens a choice dialog; the retry button in it is what sends the
        // request.
        find(choice.getWindow().getDecorView(), settings.getString(R.string.set_alert_activation_button_retry)).performClick();
        String sent = settings.getString(R.string.set_hint_send_success);
        assertTrue("sent", AppStart.until(() -> shows(ShadowDialog.getLatestDialog(), sent)));
        assertTrue(server.lastMessage("anna@example.org").contains("email/active?code="));
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity about = open(openSettings(server.baseUrl()), R.id.setting_about_layout);
        assertTrue(about instanceof AboutActivity);
        assertTrue(((TextView) about.findViewById(R.id.about_version_name_tv)).getText().toString().endsWith(" 3.0.20.16568"));
        AppStart.screenshot(about, "settings-about");
    }

    @Test
    public void logoutReturnsToTheWelcomeScreenAndForgetsTheAccount() throws Exception {
        Activity settings = openSettings(server.baseUrl());
        Activity launch = open(settings, R.id.setting_exit_btn);
        assertTrue(launch instanceof LaunchActivity);
        // Logout clears the stored uuid to the empty string.
        assertEquals("", AppPrefHelper.getInstance().getUUID());
    }

    @Test
    public void logoutAlsoDropsTheAccountHeldInMemory() throws Exception {
        open(openSettings(server.baseUrl()), R.id.setting_exit_btn);
        // Besides preferences, the in-memory account that AccountManager holds loses its uuid.
        assertEquals(null, AccountManager.getInstance().getAccountInfo().getUuid());
    }
}
