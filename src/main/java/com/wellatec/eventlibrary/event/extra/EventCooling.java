package com.wellatec.eventlibrary.event.extra;

import com.wellatec.eventlibrary.header.EventHeader;

/**
 * Description：降温事件<br/>
 */
public class EventCooling extends EventHeader {

    /**
     *  有效时间
     */
    private int effectTime;

    public EventCooling() {
    }

    /**
     * The first eight arguments go to the header's eight slots in order, as in EventDetail and
     * EventMedicine, so the third lands in the header's unused size slot.
     */
    public EventCooling(int cls, int type, int state, long create_time, long update_time, long source, long height_time, int remarks_len, int effectTime) {
        super(cls, type, state, create_time, update_time, source, height_time, remarks_len);
        this.effectTime = effectTime;
    }

    public EventCooling(int id, String uuid, int cls, int type, long create_time, long update_time, long source, long height_time, int remarks_len, int effectTime) {
        super(id, uuid, cls, type, create_time, update_time, source, height_time, remarks_len);
        this.effectTime = effectTime;
    }

    /**
     * The getter and setter keep the snake_case name effect_time even though the field is
     * camelCase.
     */
    public int getEffect_time() {
        return effectTime;
    }

    public void setEffect_time(int effectTime) {
        this.effectTime = effectTime;
    }

    @Override
    public String toString() {
        // The text says EventPCooling, not the class name, so a search of logs by class name will
        // miss it.
        return "EventPCooling{" +
                "effect_time=" + effectTime +
                "} " + super.toString();
    }
}
