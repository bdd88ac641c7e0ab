/*
 * Adds a length in days to the event header; setDays stores it and rebuilds jsonString as an
 * object with the key days, null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class MensLengthEvent extends EventHeader implements Serializable {

    /**
     * days:经期天数
     */
    private int days;

    private String jsonString;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
        jsonString = buildMensLengthJson(days);
    }


    public String getJsonString() {
        return jsonString;
    }


    /**
     * Private, so the JSON is reached from outside only through setDays then getJsonString.
     */
    private String buildMensLengthJson(int days) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("days", days);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetMensLength{" +
                "days=" + days +
                '}' +
                " " +
                super.toString();
    }
}
