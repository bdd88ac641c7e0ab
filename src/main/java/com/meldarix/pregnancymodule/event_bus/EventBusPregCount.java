/*
 * EventBus event carrying the pregCount value posted by HandlePregnancyHttp.getPregCount.
 */
package com.meldarix.pregnancymodule.event_bus;

public class EventBusPregCount {
    public int pregCount;

    public EventBusPregCount(int pregCount) {
        this.pregCount = pregCount;
    }
}
