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
     * Low part of the symptom type, held by each event on its own.
     */
    private long symptomTypeL;

    private String jsonString;

    public long getSymptomTypeH() {
        return symptomTypeH;
    }

    public void setSymptomTypeH(long symptomTypeH) {
        this.symptomTypeH = symptomTypeH;
        // A change to either part rebuilds jsonString.
        jsonString = convert2json(symptomTypeH);
    }

    public long getSymptomTypeL() {
        return symptomTypeL;
    }

    public void setSymptomTypeL(long symptomTypeL) {
        this.symptomTypeL = symptomTypeL;
        jsonString = convert2json(symptomTypeH);
    }

    public String getJsonString() {
        return jsonString;
    }


    /**
     * Reads this event's low part at call time.
     */
    public String convert2json(long symptomTypeH) {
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
