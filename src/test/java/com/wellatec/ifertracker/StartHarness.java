/*
 * Runs the app under Robolectric from its start and follows up to five screens, printing each
 * screen's class and the screenshot path AppStart returns for it. A stub server is started on a
 * free port only when no server.url property is given, and only that server is stopped at the end.
 */
package com.wellatec.ifertracker;

import android.app.Activity;

import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: {@code mvn test -Dtest=StartHarness [-Dserver.url=http://127.0.0.1:PORT/]}.
 * Without a server address it starts the server replacement on this machine. Follows the screens from
 * SplashActivity on and saves a screenshot of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("server.url");
        StubServer server = null;
        if (url == null) {
            server = new StubServer();
            // Port 0 lets the system choose a free port; baseUrl then reports the address actually
            // bound.
            server.start(0);
            url = server.baseUrl();
        }
        Activity activity = AppStart.launch(url);
        // The walk ends after five screens or as soon as AppStart.next gives null.
        for (int i = 1; activity != null && i <= 5; i++) {
            System.out.println("screen " + i + ": " + activity.getClass().getName() + " -> "
                    + AppStart.screenshot(activity, i + "-" + activity.getClass().getSimpleName()));
            activity = AppStart.next(activity);
        }
        if (server != null) {
            server.stop();
        }
    }
}
