/*
 * Starts one event sync for the account saved in AppPrefHelper and reports the outcome to the
 * caller. activeUpdate is the public entry; syncEvents reads the UUID and access token, builds an
 * EventSynchronizer, wires its completion listener to the caller's CompleteCallback, and only then
 * starts the sync.
 */
package com.wellatec.ifertracker.ui.health;

import com.wellatec.eventlibrary.sync.CompleteListener;
import com.wellatec.eventlibrary.sync.EventSynchronizer;
import com.wellatec.ifertracker.callback.CompleteCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

public class HealthEventSync {
    private static final String TAG = "HealthyEventSync";

    private static void syncEvents(final CompleteCallback callback) {

        String uuid = AppPrefHelper.getInstance().getUUID();
        String accessToken = AppPrefHelper.getInstance().getAccessToken();
        EventSynchronizer eventSync = new EventSynchronizer(uuid, uuid, accessToken);
        eventSync.setSyncEventCallBak(new CompleteListener() {
            @Override
            public void onCompleteSuccess() {
                // A null callback is allowed; the result is then dropped.
                if(callback != null) {
                    callback.onCompleteSuccess();
                }
            }

            @Override
            public void onCompleteFailed(int errorCode) {
                if(callback != null) {
                    callback.onCompleteFailed(errorCode);
                }
            }
        });
        eventSync.startSync();
    }

    public static void activeUpdate(final CompleteCallback callback) {
        syncEvents(callback);
    }
}
