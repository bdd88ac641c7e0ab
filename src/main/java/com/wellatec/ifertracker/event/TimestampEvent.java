/*
 * Event carrying one long timestamp in a public, mutable field.
 */
package com.wellatec.ifertracker.event;

public class TimestampEvent {
    public long timestamp;
    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
