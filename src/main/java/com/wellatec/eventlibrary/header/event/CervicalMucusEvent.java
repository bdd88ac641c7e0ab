/*
 * Adds two int readings to the event header and keeps a JSON text of them in step:
 * setCervicalMucusData stores both values and rebuilds jsonString, which stays null until that
 * first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class CervicalMucusEvent extends EventHeader implements Serializable {
    /**
     * 性状
     */
    private int property;

    /**
     * 多少
     */
    private int quantity;

    private String jsonString;

    public int getProperty() {
        return property;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCervicalMucusData(int property, int quantity) {
        this.property = property;
        this.quantity = quantity;
        jsonString = convert2json(property, quantity);
    }


    public String getJsonString() {
        return jsonString;
    }

    /**
     * Static, so the same JSON can be built without an instance; property 2 and quantity 3 give an
     * object holding those two values under the keys property and quantity.
     */
    public static String convert2json(int property, int quantity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("property", property);
        jsonObject.put("quantity", quantity);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetCervicalMucus{" +
                "property=" + property +
                ", quantity=" + quantity +
                ", jsonString='" + jsonString + '\'' +
                '}' +
                " " +
                super.toString();
    }

}
