/*
 * Adds a stress level to the event header; setStress stores it and rebuilds jsonString under the
 * key stress_level, null until the first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class StressEvent extends EventHeader implements Serializable {
    /**
     * stress_level:压力程度
     */
    private int stress;

    private String jsonString;

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
        jsonString = convert2json(stress);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * The key stress_level differs from the field name stress; 4 becomes an object with
     * stress_level 4.
     */
    public static String convert2json(int stress) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stress_level", stress);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetStress{" +
                "stress=" + stress +
                '}' +
                " " +
                super.toString();
    }
}
