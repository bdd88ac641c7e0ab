/*
 * Adds four int readings to the event header: pain level, colour, consistency and amount.
 * setMensInfoData stores all four at once and rebuilds jsonString; with no separate setters the
 * values and the JSON always change together, and jsonString is null before the first call.
 */
package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

public class MensInfoEvent extends EventHeader implements Serializable {
    /**
     * 疼痛程度
     */
    private int painLevel;

    /**
     * 血颜色
     */
    private int color;

    /**
     * 血稠度
     */
    private int bloodQuality;

    /**
     * 血量
     */
    private int quantity;

    private String jsonString;

    public int getColor() {
        return color;
    }


    public int getBloodQuality() {
        return bloodQuality;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPainLevel() {
        return painLevel;
    }


    /**
     * Parameter order is color, bloodQuality, quantity, painLevel, unlike the field order; the
     * static below takes the same order.
     */
    public void setMensInfoData(int color, int bloodQuality, int quantity, int painLevel) {
        this.color = color;
        this.bloodQuality = bloodQuality;
        this.quantity = quantity;
        this.painLevel = painLevel;
        jsonString = convert2json(color, bloodQuality, quantity, painLevel);
    }


    public String getJsonString() {
        return jsonString;
    }

    /**
     * Keys are pain_level, quantity, color and blood_quality; callers of this static must keep the
     * argument order above or values land under the wrong keys.
     */
    public static String convert2json(int color, int bloodQuality, int quantity, int painLevel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pain_level", painLevel);
        jsonObject.put("quantity", quantity);
        jsonObject.put("color", color);
        jsonObject.put("blood_quality", bloodQuality);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetMensInfo{" +
                "painLevel=" + painLevel +
                ", color=" + color +
                ", bloodQuality=" + bloodQuality +
                ", quantity=" + quantity +
                '}' +
                " " +
                super.toString();
    }
}
