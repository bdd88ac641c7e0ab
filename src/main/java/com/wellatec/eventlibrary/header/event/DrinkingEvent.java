/*
 * Adds an int amount to the event header; setAlcohol stores it and rebuilds jsonString under the
 * key alcohol, which stays null until the setter runs.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class DrinkingEvent extends EventHeader implements Serializable {
    /**
     * alcohol:量
     */
    private int alcohol;

    private String jsonString;

    public int getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(int alcohol) {
        this.alcohol = alcohol;
        jsonString = convert2json(alcohol);
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so the JSON can be made without an instance; 2 becomes an object with alcohol set to
     * 2.
     */
    public static String convert2json(int alcohol) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("alcohol", alcohol);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetDrinkingNumber{" +
                "alcohol=" + alcohol +
                '}' +
                " " +
                super.toString();
    }
}
