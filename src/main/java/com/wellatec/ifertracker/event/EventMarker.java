package com.wellatec.ifertracker.event;

// Marker event without payload
public class EventMarker {
}
