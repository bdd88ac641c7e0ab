package com.wellatec.eventlibrary.header.event;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.eventlibrary.header.EventHeader;

import java.io.Serializable;

/**
 * Symptom event split into a high part and a low part.
 */
public class SymptomEvent extends EventHeader implements Serializable {
    /**
     * symptom_type_h / symptom_type_l:症状类型的高、低两部分
     */
    private long symptomTypeH;
    /**
     * Static, so the low part is shared by every instance; setting it on one event changes it for
     * all.
     */
    private static long symptomTypeL;

    private String jsonString;

    public long getSymptomTypeH() {
        return symptomTypeH;
    }

    public void setSymptomTypeH(long symptomTypeH) {
        this.symptomTypeH = symptomTypeH;
        // Only a change to the high part rebuilds jsonString; setting the low part afterwards
        // leaves jsonString with the old low value.
        jsonString = convert2json(symptomTypeH);
    }

    public long getSymptomTypeL() {
        return symptomTypeL;
    }

    public void setSymptomTypeL(long symptomTypeL) {
        SymptomEvent.symptomTypeL = symptomTypeL;
    }

    public String getJsonString() {
        return jsonString;
    }


    /**
     * Reads the shared low part at call time, so the result depends on whichever instance set it
     * last.
     */
    public static String convert2json(long symptomTypeH) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("symptom_type_h", symptomTypeH);
        jsonObject.put("symptom_type_l", symptomTypeL);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "EventSetSymptom{" +
                "symptomTypeL=" + symptomTypeL +
                ", symptomTypeH=" + symptomTypeH +
                '}' +
                " " +
                super.toString();
    }
}
