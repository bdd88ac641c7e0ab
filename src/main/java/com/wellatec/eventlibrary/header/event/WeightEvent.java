/*
 * Adds a weight to the event header as a whole int; setWeigh stores it and rebuilds jsonString
 * under the key weightKg, null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class WeightEvent extends EventHeader implements Serializable {
    /**
     * weightKg:千克
     */
    private int weigh;

    private String jsonString;

    public int getWeigh() {
        return weigh;
    }

    public void setWeigh(int weigh) {
        this.weigh = weigh;
        jsonString = convert2json(weigh);
    }


    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so no instance is needed; 60 becomes an object with weightKg 60, and fractions
     * cannot be expressed.
     */
    public static String convert2json(int weigh) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("weightKg", weigh);
        return jsonObject.toString();
    }
    @Override
    public String toString() {
        return "EventSetWeight{" +
                "weigh=" + weigh +
                '}' +
                " " +
                super.toString();
    }

}
