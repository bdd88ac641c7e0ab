/*
 * Checks that, with no stored account, the start leads to LaunchActivity and that its login and
 * register buttons each start the matching screen. The test reads the intents Robolectric records
 * rather than opening the screens. The stub server runs on a free port and is stopped in finally
 * even when an assertion fails.
 */
package com.wellatec.ifertracker;

import android.app.Activity;
import android.content.Intent;

import com.wellatec.ifertracker.ui.LaunchActivity;
import com.wellatec.ifertracker.ui.login.LoginActivity;
import com.wellatec.ifertracker.ui.register.email.EmailRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutAccountTheStartReachesTheWelcomeScreenWhoseButtonsOpenLoginAndRegister() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        try {
            // launch gives the first screen, and next follows it to the screen that one starts,
            // which must be the welcome screen.
            Activity launch = AppStart.next(AppStart.launch(server.baseUrl()));
            assertTrue(launch instanceof LaunchActivity);

            launch.findViewById(R.id.main_login_btn).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

            // Clicks closer together than the screen's double-click guard are dropped.
            Thread.sleep(600);
            launch.findViewById(R.id.main_register_btn).performClick();
            // getNextStartedActivity removes the intent it returns, so this reads the register
            // intent and not the login one already taken above.
            Intent register = shadowOf(launch).getNextStartedActivity();
            assertEquals(EmailRegisterActivity.class.getName(), register.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
