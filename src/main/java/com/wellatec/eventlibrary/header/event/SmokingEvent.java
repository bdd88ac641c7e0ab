/*
 * Adds a count to the event header; setTobacco stores it and rebuilds jsonString under the key
 * tobacco, null until that first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class SmokingEvent extends EventHeader implements Serializable {
    /**
     * tobacco:吸烟数量
     */
    private int tobacco;

    private String jsonString;

    public int getTobacco() {
        return tobacco;
    }

    public void setTobacco(int tobacco) {
        this.tobacco = tobacco;
        jsonString = convert2json(tobacco);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so no instance is needed; 5 becomes an object with tobacco 5.
     */
    public static String convert2json(int tobacco) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tobacco", tobacco);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetSmokingNumber{" +
                "tobacco=" + tobacco +
                '}' +
                " " +
                super.toString();
    }
}
