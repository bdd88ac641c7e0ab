/*
 * Adds a duration to the event header; setLength stores it and rebuilds jsonString under the key
 * length, which stays null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class SportsLengthEvent extends EventHeader implements Serializable {
    /**
     * length:运动时长
     */
    private int length;

    private String jsonString;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
        jsonString = convert2json(length);
    }

    public String getJsonString() {
        return jsonString;
    }


    /**
     * Static, so the JSON is available without an instance; 30 becomes an object with length 30.
     */
    public static String convert2json(int length) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("length", length);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetSportsLength{" +
                "length=" + length +
                '}' +
                " " +
                super.toString();
    }
}
