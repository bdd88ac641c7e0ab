/*
 * Lets the splash presenter ask its screen to handle a server clock mismatch.
 */
package com.wellatec.ifertracker.ui.splash;

public interface SplashView {
    void timeErrorLogout();
}
