/*
 * startSync posts a String event on the default EventBus for any String subscribers.
 */
package com.meldarix.pregnancymodule.http;

import de.greenrobot.event.EventBus;

public class PregWallSync {

    public static void startSync() {
        EventBus.getDefault().post("");

    }

    public static void stopSync() {
    }

}
