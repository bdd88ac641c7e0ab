/*
 * Something that can start a sync; EventSyncManager's timer task calls startSync on each
 * registered instance.
 */
package com.wellatec.eventlibrary.sync;

public interface Syncable {
    void startSync();
}
