/*
 * Adds a cycle day count to the event header; setDays stores it and rebuilds jsonString as an
 * object with the single key days, so jsonString is null until setDays is first called.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class CycleLengthEvent extends EventHeader implements Serializable {

    /**
     * days:周期天数
     */
    private int days;

    private String jsonString;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
        jsonString = buildCycleJson(days);
    }


    public String getJsonString() {
        return jsonString;
    }


    /**
     * Private, so outside code gets this JSON only through setDays followed by getJsonString.
     */
    private String buildCycleJson(int days) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("days", days);
        return jsonObject.toString();
    }


    @Override
    public String toString() {
        return "EventSetCycleLength{" +
                "days=" + days +
                '}' +
                " " +
                super.toString();
    }

}
