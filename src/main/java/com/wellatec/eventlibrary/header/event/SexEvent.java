/*
 * Adds a type code to the event header; setSexType stores it and rebuilds jsonString under the key
 * sex_type, null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class SexEvent extends EventHeader implements Serializable {
    /**
     * sexType:类型
     */
    private int sexType;

    private String jsonString;

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
        jsonString = convert2json(sexType);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so no instance is needed; 1 becomes an object with sex_type 1.
     */
    public static String convert2json(int sexType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sex_type", sexType);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetSex{" +
                "sexType=" + sexType +
                '}' +
                " " +
                super.toString();
    }

}
